/*
 * Tests AShapeComponent and AShapeUtil together. A component with no shape set must still lay out,
 * take mouse and key events and paint. The shape loader must refuse an XML document that builds a
 * class other than a shape, and it must read back what saveShape wrote.
 */
package com.solterio.ashape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.solterio.ashape.shapes.RootAShape;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.swing.JPanel;

import org.junit.Test;

public class AShapeComponentTest
{
	@Test
	public void layoutWorksBeforeShapeIsSet()
	{
		JPanel panel = new JPanel();
		AShapeComponent comp = new AShapeComponent();
		panel.add(comp);

		assertNotNull(comp.getPreferredSize());
		assertNotNull(panel.getPreferredSize());
	}

	@Test
	public void inputAndPaintingWorkBeforeShapeIsSet()
	{
		AShapeComponent comp = new AShapeComponent();
		// A non-zero size gives the event and paint paths a real area to work on, and the 40 by 20
		// image below matches it.
		comp.setSize(40, 20);

		// Nothing here is asserted, so the test passes as long as neither event nor the paint call
		// throws while no shape is set.
		comp.dispatchEvent(new MouseEvent(comp, MouseEvent.MOUSE_MOVED, 0L, 0, 5, 5, 0, false));
		comp.dispatchEvent(new KeyEvent(comp, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_A, 'a'));
		comp.paint(new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB).getGraphics());
	}

	@Test
	public void shapeNamingAnotherClassIsRefused() throws IOException
	{
		// This java.beans.XMLDecoder document holds only a java.lang.ProcessBuilder, and loadShape
		// must fail with an IOException instead of building it.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<java version=\"17\" class=\"java.beans.XMLDecoder\">\n"
				+ " <object class=\"java.lang.ProcessBuilder\">\n  <array class=\"java.lang.String\" length=\"0\"/>\n </object>\n</java>\n";
		try {
			AShapeUtil.loadShape(new ByteArrayInputStream(xml.getBytes("UTF-8")), false);
			fail("A shape naming java.lang.ProcessBuilder was loaded");
		} catch (IOException e) {
			// expected
		}
	}

	@Test
	public void savedShapeLoadsAgain() throws IOException
	{
		// For the temporary-file round trip, only the name and the count of top-level sub shapes
		// are compared, so other fields could differ without failing the test.
		RootAShape root = AShapeUtil.createDefaultNoFitShape("test");
		File file = File.createTempFile("shape", ".xml");
		try {
			AShapeUtil.saveShape(root, file.getPath(), true);
			RootAShape loaded = AShapeUtil.loadShape(file.getPath(), true);

			assertEquals(root.getName(), loaded.getName());
			assertEquals(root.getSubShapes().length, loaded.getSubShapes().length);
		} finally {
			// Runs in finally so the temporary file is removed even when an assertion fails.
			file.delete();
		}
	}
}
