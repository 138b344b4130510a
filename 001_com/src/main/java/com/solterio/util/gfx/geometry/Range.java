package com.solterio.util.gfx.geometry;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * A range is defined as a start and end value. It can for instance be used to get the
 * x and y-range of a rectangular area.
 */
public class Range implements Serializable {

	/**
	 * The fields are transient because serialization goes through the XML writer in writeObject,
	 * not through default field serialization.
	 */
	private transient float start = 0;
	private transient float end = 0;

	/** Creates a Range with start = end = 0.
	 */
	public Range() {
		this(0, 0);
	}

	/** Creates a Range with a specified <code>start</code> and <code>end</code> value.
	 * @param start The value of the start of the range.
	 * @param end The value of the end of the range.
	 */
	public Range(float start, float end) {
		this.start = start;
		this.end = end;
	}

	/** Returns the value of the start.
	 * @return The value of the start.
	 */
	public float getStart() {
		return start;
	}

	/** Sets the value of the start.
	 * @param start The new start value.
	 */
	public void setStart(float start) {
		this.start = start;
	}

	/** Returns the value of the end.
	 * @return The value of the end.
	 */
	public float getEnd() {
		return end;
	}

	/** Sets the value of the end.
	 * @param end The new end value.
	 */
	public void setEnd(float end) {
		this.end = end;
	}

	protected Object clone()
	{
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot be reached while Range implements Cloneable. Without it, the method returns
			// null instead of throwing.
			return null;
		}
	}

	/**
	 * Tests if an object equals this range. It equals if start and end are equal.
	 */

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (!(o instanceof Range))
			return false;

		// Uses the getters, so a RectRange is compared by its rectangle-derived values rather than
		// by the unused fields.
		if (((Range) o).getStart() == getStart() && ((Range) o).getEnd() == getEnd())
			return true;

		return false;
	}

	/**
	 * Returns a hash code consistent with equals, based on start and end.
	 */
	public int hashCode()
	{
		// Adding 0.0f turns -0.0f into 0.0f, since equals treats them as equal.
		return 31 * Float.floatToIntBits(getStart() + 0.0f) + Float.floatToIntBits(getEnd() + 0.0f);
	}

	// ************************************************
	// Persistence Delegate and Serializable combined.
	// ************************************************

	private Object readResolve() throws ObjectStreamException {
		return com.solterio.util.io.IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// Only the exact class writes XML here, so a subclass such as RectRange writes nothing
		// from this method.
		if(getClass() == com.solterio.util.gfx.geometry.Range.class)
			com.solterio.util.io.IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		com.solterio.util.io.IOUtil.setSerializedObject(this, com.solterio.util.io.IOUtil.readAsXML(in));
	}

	private static final long serialVersionUID = 1L;

	/**
	 * Returns a range that will return it's start and end from a <code>Rectangle</code>
	 * @param r The rectangle
	 * @param xOrY X = 0, Y = 1
	 * @return A new Range
	 */
	public static Range wrap(Rectangle r, int xOrY) {
		// Only 0 selects x. Every other value selects y, and the returned range reads and writes
		// the given rectangle directly.
		return new RectRange(r, xOrY == 0);
	}

	/**
	 * A Range that is backed by the x or y-field of a Rectangle. This means that the
	 * data it contains is synched with a <code>java.awt.Rectangle</code>.
	 */
	public final static class RectRange extends Range {

		private final Rectangle rect;
		private final boolean horizontal;

		public RectRange()
		{
			// The no-argument form starts from an empty rectangle and uses the y-axis.
			rect = new Rectangle();
			horizontal = false;
		}

		private RectRange(Rectangle rect, boolean horizontal)
		{
			this.rect = rect;
			this.horizontal = horizontal;
		}

		public final float getStart()
		{
			// The int field is widened to float, so start is always a whole number for a
			// RectRange.
			return horizontal ? rect.x : rect.y;
		}

		public final void setStart(float start)
		{
			if(horizontal)
				rect.x = (int) start;
			else
				rect.y = (int) start;
		}

		public final float getEnd()
		{
			// End is derived from the rectangle as x + width, so moving the start with setStart
			// also moves the end.
			return horizontal ? rect.x + rect.width : rect.y + rect.height;
		}

		public final void setEnd(float end)
		{
			if(horizontal)
				rect.width = (int) end - rect.x;
			else
				rect.height = (int) end - rect.y;
		}

		private static final long serialVersionUID = 1L;
	}
}
