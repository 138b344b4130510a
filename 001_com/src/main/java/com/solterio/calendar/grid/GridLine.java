package com.solterio.calendar.grid;

import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;

import java.awt.Paint;

/**
 * A line between two rows (or columns) of a grid. It has a position and a size along the grid
 * dimension, and optionally a start and end across it.
 */
public class GridLine
{
	/**
	 * Position and size run along the grid dimension; the secondary numbers run across it and stay
	 * null for the full extent.
	 */
	private int position;
	private int size;
	private Paint paint;
	private AtRefRangeNumber secondaryStart;
	private AtRefRangeNumber secondaryEnd;

	public GridLine()
	{
		// A zero sized line at 0 with no paint, so it is an unpainted gap.
		this(0, 0, null);
	}

	public GridLine(int position, int size, Paint paint)
	{
		this(position, size, paint, null, null);
	}

	/**
	 * @param position The start of the line along the dimension.
	 * @param size The thickness of the line.
	 * @param paint The paint or <code>null</code> for an unpainted gap.
	 * @param secondaryStart Where the line starts across the dimension, or <code>null</code> for the start.
	 * @param secondaryEnd Where the line ends across the dimension, or <code>null</code> for the end.
	 */
	public GridLine(int position, int size, Paint paint, AtRefRangeNumber secondaryStart, AtRefRangeNumber secondaryEnd)
	{
		this.position = position;
		this.size = size;
		this.paint = paint;
		this.secondaryStart = secondaryStart;
		this.secondaryEnd = secondaryEnd;
	}

	/**
	 * The paint and secondary numbers are the same objects in the copy; only the ints are
	 * independent.
	 */
	public GridLine cloneGridLine()
	{
		return new GridLine(position, size, paint, secondaryStart, secondaryEnd);
	}

	public int getPosition()
	{
		return position;
	}

	public void setPosition(int position)
	{
		this.position = position;
	}

	public int getSize()
	{
		return size;
	}

	public void setSize(int size)
	{
		this.size = size;
	}

	/**
	 * Exclusive end: at 10 with size 5 this is 15, the first position after the line.
	 */
	public int getEnd()
	{
		return position + size;
	}

	/**
	 * Lower middle rounds down and higher middle rounds half up; for size 5 at 10, that is 12 and 13.
	 */
	public int getMiddleLo()
	{
		return position + (size >> 1);
	}

	/**
	 * For even sizes both middles agree: size 4 at 10 gives 12 from each.
	 */
	public int getMiddleHi()
	{
		return position + (int) (0.5f + size / 2f);
	}

	public Paint getPaint()
	{
		return paint;
	}

	public void setPaint(Paint paint)
	{
		this.paint = paint;
	}

	public AtRefRangeNumber getSecondaryStart()
	{
		return secondaryStart;
	}

	public void setSecondaryStart(AtRefRangeNumber secondaryStart)
	{
		this.secondaryStart = secondaryStart;
	}

	public AtRefRangeNumber getSecondaryEnd()
	{
		return secondaryEnd;
	}

	public void setSecondaryEnd(AtRefRangeNumber secondaryEnd)
	{
		this.secondaryEnd = secondaryEnd;
	}

	public String toString()
	{
		return "GridLine pos: " + position + ", size: " + size;
	}
}
