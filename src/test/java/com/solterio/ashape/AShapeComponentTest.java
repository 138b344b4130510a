package com.solterio.ashape;

import static org.junit.Assert.assertNotNull;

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

		// No shape has been set, yet both sizes must be computed without throwing.
		assertNotNull(comp.getPreferredSize());
		assertNotNull(panel.getPreferredSize());
	}
}
