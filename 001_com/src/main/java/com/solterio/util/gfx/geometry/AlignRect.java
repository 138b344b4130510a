/*
 * Places a rectangle of a given size inside reference bounds: along each axis an AtRefRangeNumber
 * is evaluated over the span of positions the sized rectangle can take, and the result is then
 * grown by optional resize insets. If no size override is given, both getRect variants hand back
 * the caller's bounds object unchanged. All fields are transient, so state travels as XML through
 * IOUtil in writeObject and readObject, and readResolve may then swap in a known instance.
 */
package com.solterio.util.gfx.geometry;

import com.solterio.util.MigUtil;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.io.IOUtil;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/** Aligns a rectangle of the overriding size within the reference bounds.
 * <p/>
 * This class/object is immutable.
 */
public final class AlignRect implements PlaceRect
{
	/**
	 * Evaluated over the range from bounds.x to the x at which the sized rectangle's right edge
	 * meets the bounds' right edge.
	 */
	private final transient AtRefRangeNumber xAlign;
	private final transient AtRefRangeNumber yAlign;
	private final transient Insets resize;

	private static final long serialVersionUID = 1;

	static // Static Initializer
	{
		IOUtil.setDelegate(AlignRect.class,
				new DefaultPersistenceDelegate(new String[] {"xAlign", "yAlign", "resize"}));
	}

	public AlignRect(AtRefRangeNumber xAlign, AtRefRangeNumber yAlign)
	{
		this(xAlign, yAlign, null);
	}

	public AlignRect(AtRefRangeNumber xAlign, AtRefRangeNumber yAlign, Insets resize)
	{
		// Both alignments must be present because getRect and hashCode use them without null
		// checks.
		if (xAlign == null || yAlign == null)
			throw new IllegalArgumentException("xAlign or yAlign is null!");

		this.xAlign = xAlign;
		this.yAlign = yAlign;
		this.resize = resize;
	}

	public final Rectangle getRect(Rectangle bounds)
	{
		// With no size to align, the bounds are returned as they are, and resize is not applied.
		return bounds;
	}

	public final Rectangle getRect(Rectangle bounds, Dimension sizeOverride)
	{
		if (sizeOverride == null)
			return bounds;

		// Example: bounds x 10, width 100, override width 40 gives the range 10 to 70, the x
		// values at which a 40-wide rectangle touches the left or right edge. If the override is
		// wider than the bounds, the end falls below the start.
		int x = xAlign.getIntValue(bounds.x, bounds.x + bounds.width - sizeOverride.width);
		int y = yAlign.getIntValue(bounds.y, bounds.y + bounds.height - sizeOverride.height);

		Rectangle rect = new Rectangle(x, y, sizeOverride.width, sizeOverride.height);

		if (resize != null) {
			// Applied after positioning, so the insets change the aligned rectangle and not the
			// range it was aligned in.
			GfxUtil.resizeRect(rect, resize, false);
		}

		return rect;
	}

	public final AtRefRangeNumber getXAlign()
	{
		return xAlign;
	}

	public final AtRefRangeNumber getYAlign()
	{
		return yAlign;
	}

	public final Insets getResize()
	{
		if (resize != null)
			return new Insets(resize.top, resize.left, resize.bottom, resize.right);
		return null;
	}

	public final boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;

		AlignRect alignRect = (AlignRect) o;

		if (!MigUtil.equals(xAlign, alignRect.xAlign)) return false;
		if (!MigUtil.equals(yAlign, alignRect.yAlign)) return false;
		if (!MigUtil.equals(resize, alignRect.resize)) return false;

		return true;
	}

	public final int hashCode()
	{
		int result = xAlign.hashCode();
		result = 31 * result + yAlign.hashCode();
		result = 31 * result + (resize != null ? resize.hashCode() : 0);
		return result;
	}

	public final String toString()
	{
		return "xAlign: " + xAlign + ", yAlign: " + yAlign + "\nInsets: " + resize;
	}

	// --- Serialization ---

	/** Make singleton on deserialization if this is a known object.
	 * @return An instance that is the same as this. Can be <code>this</code>.
	 */
	private Object readResolve() throws ObjectStreamException
	{
		// Returns whatever IOUtil recorded for this object during readObject.
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		if (getClass() == AlignRect.class)
			IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws java.io.IOException, ClassNotFoundException
	{
		// The XML is not assigned to any field here; it is handed to IOUtil so that readResolve
		// can return the resulting instance.
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}
}
