package com.solterio.ashape.shapes;

import com.solterio.util.gfx.geometry.PlaceRect;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * A divider.
 * <p/>
 * Handles the following attributes:
 * <ul>
 *     <li><code>A_PAINT</code> - The color (or texture) of the line. Should be a Paint object.</li>
 *     <li><code>A_PLACE_RECT</code> - placement information</li>
 *     <li><code>A_MIN(MAX|PREF)_XXX</code> where XXX is HEIGHT or WIDTH</li>
 * </ul>
 */
public class DividerAShape extends AbstractAShape
{
	/**
	 * Constructor.
	 */
	public DividerAShape()
	{
	}

	/**
	 * Constructor.
	 *
	 * @param paint The color (or texture) of the line. Should be a Paint object.
	 */
	public DividerAShape(Paint paint)
	{
		this(null, 0, null, paint);
	}

	/**
	 * Constructor.
	 *
	 * @param pr The place rectangle
	 * @param paint The color (or texture) of the line. Should be a Paint object.
	 */
	public DividerAShape(PlaceRect pr, Paint paint)
	{
		// Horizontal flag 0 with a null size sets no size attributes.
		this(pr, 0, null, paint);
	}

	/**
	 * Constructor.
	 *
	 * @param horizontal 0 for a horizontal divider (fixed height), otherwise a vertical one (fixed width).
	 * @param size The width or height of the divider.
	 * @param paint The color (or texture) of the line. Should be a Paint object.
	 */
	public DividerAShape(int horizontal, Integer size, Paint paint)
	{
		this(null, horizontal, size, paint);
	}

	/**
	 * Constructor.
	 * @param pr The place rectangle
	 * @param horizontal 0 for a horizontal divider (fixed height), otherwise a vertical one (fixed width).
	 * @param size The width or height of the divider.
	 * @param paint The color (or texture) of the line. Should be a Paint object.
	 */
	public DividerAShape(PlaceRect pr, int horizontal, Integer size, Paint paint)
	{
		super("divider@"+Math.random());
		setAttribute(A_PLACE_RECT, pr);
		setAttribute(A_PAINT, paint);

		if (size != null) {
			// Size is pinned by setting minimum, preferred and maximum to the same value on one
			// axis only.
			if (horizontal == 0) {
				setAttribute(AbstractAShape.A_MINIMUM_HEIGHT, size);
				setAttribute(AbstractAShape.A_MAXIMUM_HEIGHT, size);
				setAttribute(AbstractAShape.A_PREFERRED_HEIGHT, size);
			} else {
				setAttribute(AbstractAShape.A_MINIMUM_WIDTH, size);
				setAttribute(AbstractAShape.A_MAXIMUM_WIDTH, size);
				setAttribute(AbstractAShape.A_PREFERRED_WIDTH, size);
			}
		}
	}

	public Shape paintShape(Graphics2D g2, Shape clip, Rectangle bounds)
	{
		Paint p = (Paint) getAttribute(A_PAINT);

		Shape pr = getShapeBounds();

		if (p != null) {
			Paint old = g2.getPaint();
			g2.setPaint(p);
			g2.fill(pr);
			g2.setPaint(old);
		}

		// The filled bounds become the hit shape, cropped to the clip, even when no paint is set.
		setHitShape(clip, pr);

		return pr;
	}

	public Shape getHitBounds(boolean allowHardHit)
	{
		return getShapeBounds();
	}

	public Dimension getNaturalSize()
	{
		// No natural size, so any A_PLACE_RECT is resolved without one.
		return null;
	}
}
