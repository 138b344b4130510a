/*
 * Adjusts a rectangle so its width-to-height ratio falls between a minimum and a maximum, starting
 * either from the reference bounds or from the rectangle of a wrapped PlaceRect. Both getRect
 * methods copy that rectangle and pass it to correctAspectRatio. That method picks the nearer
 * allowed ratio, blends the exact height for that ratio with the old height by a percent factor,
 * derives the width from the new height, and offsets the result within the original area. State is
 * serialized as XML through IOUtil, because every instance field is transient.
 */
package com.solterio.util.gfx.geometry;

import com.solterio.util.MigUtil;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.io.IOUtil;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/** Keeps an aspect ratio by restraining the width or the height. Can be used to keep a picture in proportion in the center of a bounds.
 * <p/>
 * This class/object is immutable.
 */
public class AspectRatioRect implements PlaceRect
{
	/** Used with {@link #getMode} to get the mode of the PlaceRect.
	 */
	public static final int MODE_SIZE = 2000;

	/** Used with {@link #getMode} to get the mode of the PlaceRect.
	 */
	public static final int MODE_DIMENSION = 2001;

	/**
	 * When null, the reference bounds are the starting rectangle.
	 */
	private final transient PlaceRect placeRect;
	/**
	 * Ratios are width divided by height; a rectangle already inside the range from min to max is
	 * left untouched.
	 */
	private final transient float minAspectRatio;
	private final transient float maxAspectRatio;
	/**
	 * Blend factor: 0 yields the exact target ratio's height, and 1 keeps the original height and
	 * changes only the width.
	 */
	private final transient float percent;
	private final transient int mode;
	/**
	 * When null, the leftover space on that axis is split evenly, which centers the rectangle.
	 */
	private final transient AtRefRangeNumber alignmentX;
	private final transient AtRefRangeNumber alignmentY;

	private static final long serialVersionUID = 1;

	static // Static Initializer
	{
		IOUtil.setDelegate(AspectRatioRect.class,
				new DefaultPersistenceDelegate(new String[] {"placeRect", "minAspectRatio", "maxAspectRatio", "percent", "mode", "alignmentX", "alignmentY"}));
	}

	public AspectRatioRect(float percent)
	{
		// Min and max are both the given ratio, the blend is 0, and the mode is MODE_SIZE, so the
		// oversized side shrinks: a 100x100 rectangle at ratio 2 becomes 100x50 moved down 25, and
		// a 300x100 one becomes 200x100 moved right 50.
		this(null, percent, percent, 0f, MODE_SIZE, null, null);
	}

	public AspectRatioRect(PlaceRect placeRect, float percent, float percent2, int mode)
	{
		// The first float is used as both the minimum and the maximum ratio; the second float is
		// the blend factor.
		this(placeRect, percent, percent, percent2, mode, null, null);
	}

	public AspectRatioRect(PlaceRect placeRect, float minAspectRatio, float maxAspectRatio, float percent, int mode, AtRefRangeNumber alignmentX, AtRefRangeNumber alignmentY)
	{
		this.placeRect = placeRect;
		this.minAspectRatio = minAspectRatio;
		this.maxAspectRatio = maxAspectRatio;
		this.percent = percent;
		this.mode = mode;
		this.alignmentX = alignmentX;
		this.alignmentY = alignmentY;
	}

	protected void correctAspectRatio(Rectangle rect)
	{
		int w = rect.width;
		int h = rect.height;

		// Cursize aspect ratio
		float curAR = (float) w / h;

		float aimForAR;

		if (curAR < minAspectRatio) {
			aimForAR = minAspectRatio;
		} else if (curAR > maxAspectRatio) {
			aimForAR = maxAspectRatio;
		} else {
			return;
		}

		// Outside MODE_DIMENSION the blend flips when the ratio must shrink, so one percent value
		// keeps the result inside the original area in both directions.
		float correction = mode == MODE_DIMENSION || aimForAR > curAR ? percent : 1 - percent;

		float newHeight = w / aimForAR;
		// Example: 100x100 aiming for 2 with blend 0 gives a height of 50 and a width of 2 x 50 =
		// 100.
		newHeight = newHeight + (h - newHeight) * correction;

		rect.height = (int) (newHeight + 0.5f);
		rect.width = (int) (aimForAR * newHeight + 0.5f);

		// The offsets use the pre-correction size; the shift (w - width) >> 1 is half the freed
		// space and turns negative if the rectangle grew.
		rect.x += ((alignmentX == null) ? ((w - rect.width) >> 1) : alignmentX.getIntValue(0, w - rect.width));
		rect.y += ((alignmentY == null) ? ((h - rect.height) >> 1) : alignmentY.getIntValue(0, h - rect.height));
	}

	public Rectangle getRect(Rectangle bounds)
	{
		// The copy keeps correctAspectRatio from changing the caller's bounds or the wrapped
		// PlaceRect's result.
		Rectangle rect = new Rectangle(placeRect != null ? placeRect.getRect(bounds) : bounds);

		correctAspectRatio(rect);

		return rect;
	}

	public Rectangle getRect(Rectangle bounds, Dimension sizeOverride)
	{
		// The size override only reaches the wrapped PlaceRect; without one it has no effect.
		Rectangle rect = new Rectangle(placeRect != null ? placeRect.getRect(bounds, sizeOverride) : bounds);

		correctAspectRatio(rect);

		return rect;
	}

	public PlaceRect getPlaceRect()
	{
		return placeRect;
	}

	public float getMinAspectRatio()
	{
		return minAspectRatio;
	}

	public float getMaxAspectRatio()
	{
		return maxAspectRatio;
	}

	public float getPercent()
	{
		return percent;
	}

	public int getMode()
	{
		return mode;
	}

	public AtRefRangeNumber getAlignmentX()
	{
		return alignmentX;
	}

	public AtRefRangeNumber getAlignmentY()
	{
		return alignmentY;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		// Compares against the exact class, so a subclass instance is never equal to one of this
		// class.
		if (o == null || o.getClass() != AspectRatioRect.class)
			return false;

		AspectRatioRect aspectRatioRect = (AspectRatioRect) o;

		if (minAspectRatio != aspectRatioRect.minAspectRatio) return false;
		if (maxAspectRatio != aspectRatioRect.maxAspectRatio) return false;
		if (percent != aspectRatioRect.percent) return false;
		if (mode != aspectRatioRect.mode) return false;
		if (!MigUtil.equals(alignmentX, aspectRatioRect.alignmentX)) return false;
		if (!MigUtil.equals(alignmentY, aspectRatioRect.alignmentY)) return false;
		if (!MigUtil.equals(placeRect, aspectRatioRect.placeRect)) return false;

		return true;
	}

	public int hashCode()
	{
		// Adding 0.0f turns -0.0 into +0.0, so values that equals treats as equal also hash the
		// same.
		int result = Float.floatToIntBits(minAspectRatio + 0.0f);
		result = 31 * result + Float.floatToIntBits(maxAspectRatio + 0.0f);
		result = 31 * result + Float.floatToIntBits(percent + 0.0f);
		result = 31 * result + mode;
		result = 31 * result + (alignmentX != null ? alignmentX.hashCode() : 0);
		result = 31 * result + (alignmentY != null ? alignmentY.hashCode() : 0);
		result = 31 * result + (placeRect != null ? placeRect.hashCode() : 0);
		return result;
	}

	public String toString()
	{
		return "minAR: " + minAspectRatio + ", maxAR: " + maxAspectRatio + ", perc " + percent + ", mode: " + mode + ", alignX: " + alignmentX + ", alignY: " + alignmentY + "\nplaceRect: " + placeRect;
	}

	// --- Serialization ---

	/** Make singleton on deserialization if this is a known object.
	 * @return An instance that is the same as this. Can be <code>this</code>.
	 */
	private Object readResolve() throws ObjectStreamException
	{
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// Only exact AspectRatioRect instances write their XML here; subclass instances write
		// nothing from this method.
		if (getClass() == AspectRatioRect.class)
			IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws java.io.IOException, ClassNotFoundException
	{
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}
}
