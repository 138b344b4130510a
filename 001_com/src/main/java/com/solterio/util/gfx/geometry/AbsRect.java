package com.solterio.util.gfx.geometry;

import com.solterio.util.MigUtil;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.geometry.filters.SizeConstraint;
import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.gfx.geometry.numbers.AtStart;
import com.solterio.util.io.IOUtil;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/** A class that calculates a rectangle relative to a reference rectangle from the cached indata.
 *  Either non-quadric (x1, y1, x2, y2) or quadric, where x2 and/or y2 are <code>null</code> (not used). The missing
 *  sides are then taken from the width and height of the reference rectangle or of the overriding size.
 * <p/>
 *  The calculated rectangle can additionally be resized with insets and restricted with size constraints.
 * <p/>
 * This class/object is immutable.
 */
public final class AbsRect implements PlaceRect
{
	/** A quadric rectangle at the fixed position 0, 0. */
	public static final AbsRect NULL = new AbsRect(AtFixed.FIXED0, AtFixed.FIXED0, null, null);

	/** A rectangle that is the same as the reference rectangle. */
	public static final AbsRect FILL = new AbsRect(AtStart.START0, AtStart.START0, AtEnd.END0, AtEnd.END0, null);

	/** A rectangle from {@link AtStart#START1} to {@link AtEnd#END1} on both axes of the reference rectangle. */
	public static final AbsRect FILL_INSIDE = new AbsRect(AtStart.START1, AtStart.START1, AtEnd.END1, AtEnd.END1, null);

	/** A rectangle from {@link AtStart#START0} to {@link AtEnd#END1} on both axes of the reference rectangle. */
	public static final AbsRect FILL_UPPER_LEFT = new AbsRect(AtStart.START0, AtStart.START0, AtEnd.END1, AtEnd.END1, null);

	/**
	 * All fields are transient; the state is written as XML by writeObject through the persistence
	 * delegate registered below, not by default serialization.
	 */
	private final transient AtRefRangeNumber x1;
	private final transient AtRefRangeNumber y1;
	private final transient AtRefRangeNumber x2;
	private final transient AtRefRangeNumber y2;
	private final transient SizeConstraint horizontalSizeConstraint;
	private final transient SizeConstraint verticalSizeConstraint;
	private final transient Insets resize;

	private static final long serialVersionUID = 1;

	static // Static Initializer
	{
		// The property names must match the getters and the full seven-argument constructor, so an
		// XML decoder can rebuild the object; renaming a getter breaks reading and writing.
		IOUtil.setDelegate(AbsRect.class,
				new DefaultPersistenceDelegate(new String[] {"x1", "y1", "x2", "y2", "horizontalSizeConstraint", "verticalSizeConstraint", "resize"}));
	}

	/** Will return a rectangle (relative to reference rectangle) that is docked at a side, i.e. North, West,
	 * South or East. The dock size will be defined by the <code>sizeFactor</code> parameter.
	 *
	 * @param dockSide North(1), West(2), South(3), East(4)
	 * @param sizeFactor Either Integer (pixels) or Float (fraction: 0 -> 1).
	 */
	public AbsRect(int dockSide, Number sizeFactor)
	{
		this(dockSide, sizeFactor, null);
	}

	/** Will return a rectangle (relative to reference rectangle) that is docked at a side, i.e. North, West,
	 * South or East. The dock size will be defined by the <code>sizeFactor</code> parameter and a {@link SizeConstraint}
	 * is applied.
	 *
	 * @param dockSide North(1), West(2), South(3), East(4)
	 * @param sizeFactor Either Integer (pixels) or Float (fraction: 0 -> 1).
	 * @param constraint Any kind of size restriction (grow/shrink) to be applied. If <code>null</code> a default one is used.
	 */
	public AbsRect(int dockSide, Number sizeFactor, SizeConstraint constraint)
	{
		// Only Integer (pixels) and Float (fraction) are accepted; a Double or Long is rejected
		// here rather than being treated as either.
		if (!(sizeFactor instanceof Integer || sizeFactor instanceof Float))
			throw new IllegalArgumentException("Illegal size type: " + sizeFactor);

		// Every branch assigns every final field except resize, and the default throws, so the
		// compiler can prove each final is set exactly once.
		switch (dockSide) {
			default:
				throw new IllegalArgumentException("Illegal dockSide: " + dockSide);

			case 1:		// North
				x1 = AtStart.START0;
				y1 = AtStart.START0;
				x2 = AtEnd.END0;
				// Integer gives a fixed pixel height from the top, for example 20 ends at
				// START+20; Float gives a fraction, for example 0.25f ends a quarter down.
				y2 = sizeFactor instanceof Integer ? new AtStart(sizeFactor.floatValue()) : new AtFraction(sizeFactor.floatValue());
				horizontalSizeConstraint = null;
				verticalSizeConstraint = constraint != null ? constraint : SizeConstraint.SIZE_MIN_MAX_START;
				break;

			case 2:		// West
				x1 = AtStart.START0;
				y1 = AtStart.START0;
				x2 = sizeFactor instanceof Integer ? new AtStart(sizeFactor.floatValue()) : new AtFraction(sizeFactor.floatValue());
				y2 = AtEnd.END0;
				horizontalSizeConstraint = constraint != null ? constraint : SizeConstraint.SIZE_MIN_MAX_START;
				verticalSizeConstraint = null;
				break;

			case 3:		// South
				x1 = AtStart.START0;
				// For South the start is measured back from the end: an Integer of 20 starts at
				// END-20, a Float of 0.25f starts at fraction 0.75.
				y1 = sizeFactor instanceof Integer ? new AtEnd(-sizeFactor.floatValue()) : new AtFraction(1 - sizeFactor.floatValue());
				x2 = AtEnd.END0;
				y2 = AtEnd.END0;
				horizontalSizeConstraint = null;
				verticalSizeConstraint = constraint != null ? constraint : SizeConstraint.SIZE_MIN_MAX_END;
				break;

			case 4:		// East
				// Same as South but on the x axis: the East strip starts sizeFactor pixels, or
				// that fraction, before the right edge.
				x1 = sizeFactor instanceof Integer ? new AtEnd(-sizeFactor.floatValue()) : new AtFraction(1 - sizeFactor.floatValue());
				y1 = AtStart.START0;
				x2 = AtEnd.END0;
				y2 = AtEnd.END0;
				horizontalSizeConstraint = constraint != null ? constraint : SizeConstraint.SIZE_MIN_MAX_END;
				verticalSizeConstraint = null;
				break;
		}
		resize = null;
	}

	/** Will return a rectangle (relative to reference rectangle) that is inset on all four sides with
	 * <code>inset</code>.
	 * @param inset The inset in pixels.
	 */
	public AbsRect(int inset)
	{
		// The far sides use negative AtEnd offsets, so an inset of 5 on a 100 wide reference gives
		// x from 5 to 95.
		this(new AtStart(inset), new AtStart(inset), new AtEnd(-inset), new AtEnd(-inset));
	}

	/** Will return a rectangle (relative to reference rectangle) that is inset on the four sides with
	 * <code>insets</code>.
	 * @param insets The insets in pixels.
	 */
	public AbsRect(Insets insets)
	{
		this(new AtStart(insets.left), new AtStart(insets.top), new AtEnd(-insets.right), new AtEnd(-insets.bottom));
	}

	/** The quadric version. Same as <code>new AbsRect(x1, y1, null, null, null, null, null)</code>.
	 * @param x1 The x1 at number.
	 * @param y1 The y1 at number.
	 */
	public AbsRect(AtRefRangeNumber x1, AtRefRangeNumber y1)
	{
		this(x1, y1, null, null, null, null, null);
	}

	/** The same as <code>new AbsRect(x1, y1, x2, y2, null, null, null)</code>.
	 */
	public AbsRect(AtRefRangeNumber x1, AtRefRangeNumber y1, AtRefRangeNumber x2, AtRefRangeNumber y2)
	{
		this(x1, y1, x2, y2, null, null, null);
	}

	/** The same as <code>new AbsRect(x1, y1, x2, y2, null, null, resize)</code>.
	 */
	public AbsRect(AtRefRangeNumber x1, AtRefRangeNumber y1, AtRefRangeNumber x2, AtRefRangeNumber y2, Insets resize)
	{
		this(x1, y1, x2, y2, null, null, resize);
	}
	
	/** The full constructor. If x2 and/or y2 is null, the rectangle is quadric in that dimension and the size is
	 * taken from the reference rectangle or the overriding size.
	 * @param x1 The x1 position relative to the reference rectangle. May be <code>null</code>.
	 * @param y1 The y1 position relative to the reference rectangle. May be <code>null</code>.
	 * @param x2 The x2 position relative to the reference rectangle. May be <code>null</code>.
	 * @param y2 The y2 position relative to the reference rectangle. May be <code>null</code>.
	 * @param horizontalSizeConstraint A constraint applied to the horizontal range. May be <code>null</code>.
	 * @param verticalSizeConstraint A constraint applied to the vertical range. May be <code>null</code>.
	 * @param resize The insets to grow (positive) on top of the calculated rectangle. May be <code>null</code>.
	 */
	public AbsRect(AtRefRangeNumber x1, AtRefRangeNumber y1, AtRefRangeNumber x2, AtRefRangeNumber y2,
				   SizeConstraint horizontalSizeConstraint, SizeConstraint verticalSizeConstraint, Insets resize)
	{
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.horizontalSizeConstraint = horizontalSizeConstraint;
		this.verticalSizeConstraint = verticalSizeConstraint;
		// The Insets are copied because java.awt.Insets is mutable; sharing the caller's instance
		// would break the immutability of this object.
		this.resize = resize != null ? new Insets(resize.top, resize.left, resize.bottom, resize.right) : null;
	}

	/** Returns the calculated rectangle. This call is equivalent to <code>getRect(bounds, null)</code>.
	 * @param bounds The position and size of the indata reference rectangle. May not be <code>null</code>.
	 * @return The calculated rectangle. Never <code>null</code>.
	 */
	public final Rectangle getRect(Rectangle bounds)
	{
		return getRect(bounds, null);
	}

	/** The calculated rectangle.
	 * @param bounds The rectangle this will be relative to. May not be <code>null</code>.
	 * @param sizeOverride If size should be overridden. If the class is in quadric format this will override the
	 * width and height of the bounds when used.
	 * @return The calculated rectangle. Never <code>null</code>.
	 */
	public final Rectangle getRect(Rectangle bounds, Dimension sizeOverride)
	{
		int rx1 = bounds.x;
		int ry1 = bounds.y;
		// The override only replaces the size used on a quadric axis; start positions and both
		// ends are still resolved against bounds.
		int rw = sizeOverride != null ? sizeOverride.width : bounds.width;
		int rh = sizeOverride != null ? sizeOverride.height : bounds.height;

		// A null start leaves the reference origin, bounds.x or bounds.y, as the start.
		if (x1 != null)
			rx1 = x1.getIntValue(rx1, rx1 + bounds.width);

		if (y1 != null)
			ry1 = y1.getIntValue(ry1, ry1 + bounds.height);

		if (x2 != null) {
			if (x1 != null) {
				// x2 is resolved against the reference range, not against rx1, so the width is the
				// distance between two absolute positions and can be negative if x2 lies before
				// x1.
				int rx2 = x2.getIntValue(bounds.x, bounds.x + bounds.width);
				rw = rx2 - rx1;
			} else {
				// With only an end given, the rectangle is right-aligned: a width of 30 in bounds
				// x 0, width 100 gives x 70. The value of x2 is not used here.
				rx1 = bounds.x + bounds.width - rw;
			}
		}

		if (y2 != null) {
			if (y1 != null) {
				int ry2 = y2.getIntValue(bounds.y, bounds.y + bounds.height);
				rh = ry2 - ry1;
			} else {
				ry1 = bounds.y + bounds.height - rh;
			}
		}

		Rectangle rect = new Rectangle(rx1, ry1, rw, rh);

		// Adjust for resize
		if (resize != null) {
			// The resize is applied before the size constraints, so the constraints limit the
			// grown rectangle.
			GfxUtil.resizeRect(rect, resize, false);
		}

		// Adjust for size constraints. Range dimension 0 is horizontal, 1 is vertical.
		if (horizontalSizeConstraint != null)
			horizontalSizeConstraint.constrain(Range.wrap(rect, 0), bounds.width);

		if (verticalSizeConstraint != null)
			verticalSizeConstraint.constrain(Range.wrap(rect, 1), bounds.height);

		return rect;
	}

	/** Returns a new AbsRect where <code>newResize</code> is added to the current resize insets.
	 */
	public final AbsRect derive(Insets newResize)
	{
		Insets resize2;
		// If either inset is null the other is used as it is; it is copied later by the
		// constructor.
		if (resize == null || newResize == null) {
			resize2 = newResize != null ? newResize : resize;
		} else {
			// Insets are summed per side, for example top 2 plus top 3 gives top 5.
			resize2 = new Insets(resize.top + newResize.top, resize.left + newResize.left, resize.bottom + newResize.bottom, resize.right + newResize.right);
		}
		return new AbsRect(x1, y1, x2, y2, horizontalSizeConstraint, verticalSizeConstraint, resize2);
	}

	/**
	 * @return A defensive copy of the internal insets. Can be <code>null</code>.
	 */
	public final Insets getResize()
	{
		if (resize != null)
			return new Insets(resize.top, resize.left, resize.bottom, resize.right);
		return null;
	}

	public final AtRefRangeNumber getX1()
	{
		return x1;
	}

	public final AtRefRangeNumber getY1()
	{
		return y1;
	}

	public final AtRefRangeNumber getX2()
	{
		return x2;
	}

	public final AtRefRangeNumber getY2()
	{
		return y2;
	}

	public final SizeConstraint getHorizontalSizeConstraint()
	{
		return horizontalSizeConstraint;
	}

	public final SizeConstraint getVerticalSizeConstraint()
	{
		return verticalSizeConstraint;
	}

	public final boolean equals(Object o)
	{
		if (this == o)
			return true;
		// Exact class comparison, so a subclass instance is never equal, keeping equals symmetric.
		if (o == null || o.getClass() != getClass())
			return false;

		AbsRect absRect = (AbsRect) o;

		if (!MigUtil.equals(x1, absRect.x1)) return false;
		if (!MigUtil.equals(y1, absRect.y1)) return false;
		if (!MigUtil.equals(x2, absRect.x2)) return false;
		if (!MigUtil.equals(y2, absRect.y2)) return false;
		if (!MigUtil.equals(horizontalSizeConstraint, absRect.horizontalSizeConstraint)) return false;
		if (!MigUtil.equals(verticalSizeConstraint, absRect.verticalSizeConstraint)) return false;
		if (!MigUtil.equals(resize, absRect.resize)) return false;

		return true;
	}

	public final int hashCode()
	{
		int result = x1 != null ? x1.hashCode() : 0;
		result = 31 * result + (y1 != null ? y1.hashCode() : 0);
		result = 31 * result + (x2 != null ? x2.hashCode() : 0);
		result = 31 * result + (y2 != null ? y2.hashCode() : 0);
		result = 31 * result + (horizontalSizeConstraint != null ? horizontalSizeConstraint.hashCode() : 0);
		result = 31 * result + (verticalSizeConstraint != null ? verticalSizeConstraint.hashCode() : 0);
		result = 31 * result + (resize != null ? resize.hashCode() : 0);
		return result;
	}

	public final String toString()
	{
		return "x1: " + x1 + ", y1: " + y1 + ", x2: " + x2 + ", y2: " + y2 + "\nInsets: " + resize;
	}

	// --- Serialization ---

	/** Make singleton on deserialization if this is a known object.
	 * @return An instance that is the same as this. Can be <code>this</code>.
	 */
	private Object readResolve() throws ObjectStreamException
	{
		// IOUtil may return a known shared instance in place of this, so constants such as FILL
		// stay single after deserialization.
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// Only the exact class is written as XML; the check keeps a subclass from writing through
		// this method.
		if (getClass() == AbsRect.class)
			IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws java.io.IOException, ClassNotFoundException
	{
		// The decoded object's state reaches this instance through IOUtil, and readResolve then
		// returns the instance that should be used.
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}
}
