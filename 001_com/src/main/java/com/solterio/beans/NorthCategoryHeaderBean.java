/*
 * Sets up a CategoryHeaderBean with defaults for a header on the north side. It has one header
 * level that shows "$gridRowName$" at a fixed size of 25 in the look and feel's label font, a gray
 * line border around cells, and a gradient background between two light grays. Folders overlap
 * their children and knobs show a hand cursor. Serialization writes XML only for this exact class,
 * and readResolve returns the object IOUtil recorded for this instance in readObject.
 */
package com.solterio.beans;

import com.solterio.calendar.header.DefaultSubRowLevel;
import com.solterio.util.gfx.ShapeGradientPaint;
import com.solterio.util.gfx.geometry.AbsRect;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtStart;
import com.solterio.util.io.IOUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

import javax.swing.UIManager;
import javax.swing.border.LineBorder;

public class NorthCategoryHeaderBean extends CategoryHeaderBean
{
	public NorthCategoryHeaderBean()
	{
		// The font comes from UIManager's "Label.font" when the bean is built, so it follows the
		// look and feel active at that moment.
		setHeaderLevels(new DefaultSubRowLevel[] { new DefaultSubRowLevel("$gridRowName$", new AtFixed(25), AbsRect.FILL, null, Color.BLACK, null, 999, UIManager.getFont("Label.font"),
				null, AtFraction.CENTER, new AtStart(6), 1, 0)
		});
		setCellBorder(new LineBorder(Color.GRAY));
		setBackgroundPaint(new ShapeGradientPaint(new Color(204, 204, 204), new Color(230, 230, 230), 90, 1, 0.5f, false));
		setFolderOverlapChildren(true);
		setKnobCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	// <editor-fold defaultstate="collapsed" desc=" Serialization read/write/resolve ">

	private Object readResolve() throws ObjectStreamException
	{
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream oos) throws IOException
	{
		// A subclass instance writes nothing through this method.
		if (this.getClass() == NorthCategoryHeaderBean.class)
			IOUtil.writeAsXML(oos, this);
	}

	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
	{
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(ois));
	}

	private static final long serialVersionUID = 1L;    // </editor-fold>

}
