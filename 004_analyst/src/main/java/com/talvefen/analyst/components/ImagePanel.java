package com.talvefen.analyst.components;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Panel that paints an image as its background, at its natural size from the top left corner;
 * the panel's children are drawn over it.
 */
public class ImagePanel extends JPanel {

	private final Image image;

	public ImagePanel(Image image) {
		this.image = image;
	}

	@Override
	protected void paintComponent(Graphics g) {
		// The superclass fills the panel's background before the image is drawn over it.
		super.paintComponent(g);
		if (image != null) {
			// Passing this as observer repaints the panel as an incrementally loaded image
			// arrives.
			g.drawImage(image, 0, 0, this);
		}
	}
}
