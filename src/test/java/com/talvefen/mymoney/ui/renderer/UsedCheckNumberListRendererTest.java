package com.talvefen.mymoney.ui.renderer;

import java.awt.image.BufferedImage;

import javax.swing.JComboBox;

import org.junit.Test;

public class UsedCheckNumberListRendererTest {

	/** A check number box with nothing selected paints its empty current value. */
	@Test
	public void paintsABoxWithNothingSelected() {
		JComboBox<String> box = new JComboBox<String>(new String[] { "1001", "1002" });
		box.setRenderer(new UsedCheckNumberListRenderer());
		box.setSelectedItem(null);
		box.setSize(120, 24);
		BufferedImage image = new BufferedImage(120, 24, BufferedImage.TYPE_INT_RGB);
		box.paint(image.getGraphics());
	}
}
