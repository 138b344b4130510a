package com.solterio.util.gfx;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JComponent;

/**
 * This class is used for utilities that help repainting regions
 * that are effected by transitions etc...
 */
public class RepaintRegion
{
	/**
	 * Null means no region yet; it differs from an empty rectangle, which hasBounds reports as
	 * present.
	 */
	private Rectangle bounds = null;

	/**
	 * Create a new repaint region object. You will probably have to do <code>add()</code>
	 * to it before use.
	 */
	public RepaintRegion()
	{
	}

	/**
	 * Create a new repaint region object that is set to have the initial
	 * bounds defined by <code>initBounds</code>.
	 *
	 * @param initBounds The initial bounds that will be used by this
	 *        object. Not that the object will maintain a reference to
	 *        the bounds it is set to.
	 */
	public RepaintRegion(Rectangle initBounds)
	{
		this.bounds = initBounds;
	}

	/**
	 * Add the bounds of the rectangle give to the already defined area.
	 * This method does some null checks for you. If the object is defining
	 * the null area, then <code>rect</code>'s will NOT be held a reference
	 * to when its bounds are set in this object.
	 *
	 * @param rect Any rectangle, null or not.
	 */
	public void add(Rectangle rect)
	{
		if (rect == null)
			return;

		if (bounds == null)
			bounds = new Rectangle(rect);
		else
			bounds.add(rect);
	}

	/**
	 * Add the point given to the already defined area.
	 * This method does some null checks for you. If the object is defining
	 * the null area, then <code>p</code>'s will NOT be held a reference
	 * to when its bounds are set in this object.
	 *
	 * @param p Any point, null or not.
	 */
	public void add(Point p)
	{
		if (p == null)
			return;

		if (bounds == null)
			bounds = new Rectangle(p);
		else
			bounds.add(p);
	}

	/**
	 * Add the bounds of the shape given to the already defined area.
	 * If the object is defining the null area, then the shape's bounds
	 * will NOT be held a reference to when its bounds are set in this object.
	 *
	 * @param shape Any shape.
	 */
	public void add(Shape shape)
	{
		// A Rectangle goes through the copying add; a null shape throws NullPointerException.
		if (shape instanceof Rectangle)
			add((Rectangle) shape);
		else
			add(shape.getBounds());
	}

	public void clear()
	{
		this.bounds = null;
	}

	public boolean hasBounds()
	{
		return bounds != null;
	}

	/**
	 * NOTE! No new instances of Rectangle is created, so this is a fast
	 * call. Just don't mess up the variable this call is assigned to.
	 *
	 * @return NO cloned bound. Not a copy of a this object's bounds, but
	 * it has an internal reference to the bounds field.
	 */
	public Rectangle getBounds()
	{
		return bounds;
	}

	/**
	 * @return An actual clone of this objects bounds field. Not a reference
	 * to the field.
	 */
	public Rectangle getClonedBounds()
	{
		if (bounds != null) {
			return new Rectangle(bounds);
		}
		return null;
	}

	public void repaint(JComponent component)
	{
		// An empty region skips the repaint call.
		if (bounds != null && !bounds.isEmpty()) {
			component.repaint(bounds);
		}
	}

	public boolean contains(int x, int y)
	{
		return bounds != null && bounds.contains(x, y);
	}
}
