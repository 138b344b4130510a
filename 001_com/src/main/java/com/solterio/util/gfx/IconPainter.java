package com.solterio.util.gfx;

/**
 * A scaleable image that is painted in code rather than from an image, e.g. an arrow.
 */
public abstract class IconPainter extends ScaleableImage
{
	/**
	 * A fixed serial version keeps serialized painters readable when compatible changes are made.
	 */
	private static final long serialVersionUID = 1L;
}
