package com.solterio.util.gfx;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.Icon;

/**
 * An icon that can be drawn at any size, e.g. a scaled image or a painted shape.
 */
public abstract class ScaleableImage implements Icon, Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Draws the image scaled to the bounds.
	 */
	public abstract void drawImage(Graphics2D g, int x, int y, int width, int height);

	/**
	 * Draws the image scaled to the bounds.
	 */
	public void drawImage(Graphics2D g, Rectangle bounds)
	{
		// The rectangle is only read. It is neither stored nor changed.
		drawImage(g, bounds.x, bounds.y, bounds.width, bounds.height);
	}

	/**
	 * Draws the image at its icon size.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		// The cast throws ClassCastException for a Graphics that is not a Graphics2D.
		drawImage((Graphics2D) g, x, y, getIconWidth(), getIconHeight());
	}
}
