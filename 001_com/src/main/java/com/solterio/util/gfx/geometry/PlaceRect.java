package com.solterio.util.gfx.geometry;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * Places a rectangle within some bounds.
 */
public interface PlaceRect extends Serializable
{
	/**
	 * Returns the rectangle placed within <code>bounds</code>.
	 *
	 * @param bounds The bounds to place the rectangle within. Not changed.
	 * @return A new rectangle.
	 */
	public Rectangle getRect(Rectangle bounds);

	/**
	 * Returns the rectangle placed within <code>bounds</code>, using <code>sizeOverride</code> as
	 * the size of the rectangle where the placement uses a size.
	 *
	 * @param bounds The bounds to place the rectangle within. Not changed.
	 * @param sizeOverride The size to use or <code>null</code>.
	 * @return A new rectangle.
	 */
	public Rectangle getRect(Rectangle bounds, Dimension sizeOverride);
}
