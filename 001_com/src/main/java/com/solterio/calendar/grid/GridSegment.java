/*
 * Describes a run of grid rows or columns that share one min, preferred and max cell size, and
 * works out both per-cell int sizes and whole-run sizes, which are the cell size times the cell
 * count. GridSegmentSpec adds these values up for a whole grid and keeps the whole-run arrays as
 * its size table. Every field is transient, so serialization goes through IOUtil as XML, and the
 * segment is rebuilt by calling the four-argument constructor.
 */
package com.solterio.calendar.grid;

import com.solterio.util.MigUtil;
import com.solterio.util.gfx.geometry.AtUtil;
import com.solterio.util.gfx.geometry.SizeSpec;
import com.solterio.util.gfx.geometry.filters.OperFilter;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtNumber;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

/** Represents a Segment in the Grid which can contain group of rows or columns.
 Each Segment has a number of cells and a min/pref/max size for the rows
 or columns in that range.
 As an example, a segment can be the row/column containing day numbers in a
 month calendar or the pixel row/column containing the minute borders for the hours.
 */
public class GridSegment implements Serializable
{

	private final transient int cellCount;
	private final transient AtNumber minCellSize;
	private final transient AtNumber maxCellSize;
	private final transient AtRefNumber preferredCellSize;

	private final transient int minCellSizeI;
	private final transient int preferredCellSizeI;
	private final transient int maxCellSizeI;

	private final transient AtRefNumber[] segmentSizes;

	public GridSegment(int cellCount, AtNumber minSize, AtRefNumber preferredSize, AtNumber maxSize)
	{
		this(cellCount, new SizeSpec(minSize, preferredSize, maxSize));
	}

	public GridSegment(int cellCount, SizeSpec sizeSpec)
	{
		this.cellCount = cellCount;

		this.minCellSize = sizeSpec.getMinimumSize();
		this.preferredCellSize = sizeSpec.getPreferredSize();
		this.maxCellSize = sizeSpec.getMaximumSize();

		// Sizes for the whole segment, i.e. the cell sizes multiplied by the cell count
		segmentSizes = new AtRefNumber[] {
				(minCellSize != null ? new OperFilter(minCellSize, 2, new AtFixed(cellCount)) : null),
				(preferredCellSize != null ? (AtRefNumber) AtUtil.createFilter(preferredCellSize, 2, new AtFixed(cellCount), 0.0F) : null),
				(maxCellSize != null ? new OperFilter(maxCellSize, 2, new AtFixed(cellCount)) : null)};

		// An absent min counts as 0 and an absent max as 1073741813, which GridSegmentSpec treats
		// as having no maximum when it totals the segments.
		minCellSizeI = (minCellSize != null ? minCellSize.getIntValue() : 0);
		maxCellSizeI = (maxCellSize != null ? maxCellSize.getIntValue() : 1073741813);
		// -1 marks a preferred size that is absent or is not a plain AtNumber; GridSegmentSpec
		// reads -1 as "no preferred total".
		preferredCellSizeI = (preferredCellSize instanceof AtNumber ? ((AtNumber) preferredCellSize).getIntValue() : -1);
	}

	public int getCellCount()
	{
		return cellCount;
	}

	public AtNumber getMinCellSize()
	{
		return minCellSize;
	}

	public AtRefNumber getPreferredCellSize()
	{
		return preferredCellSize;
	}

	public AtNumber getMaxCellSize()
	{
		return maxCellSize;
	}

	public int getMinCellSizeI()
	{
		return minCellSizeI;
	}

	public int getPreferredCellSizeI()
	{
		return preferredCellSizeI;
	}

	public int getMaxCellSizeI()
	{
		return maxCellSizeI;
	}

	/**
	 * Returns the field itself, ordered min, pref, max, with null in any slot whose cell size is
	 * null.
	 */
	public AtRefNumber[] getSegmentSizes()
	{
		return segmentSizes;
	}

	public String toString()
	{
		return new StringBuffer(100).append("Cell Count: ").append(cellCount).
				append(" min: ").append(minCellSize).
				append(" pref: ").append(preferredCellSize).
				append(" max: ").append(maxCellSize).toString();
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;

		if (!(o instanceof GridSegment))
			return false;

		GridSegment s = (GridSegment) o;
		// The derived int and segment-size fields are not compared, since they follow from these
		// four values.
		return s.cellCount == cellCount && MigUtil.equals(s.minCellSize, minCellSize) &&
				MigUtil.equals(s.preferredCellSize, preferredCellSize) && MigUtil.equals(s.maxCellSize, maxCellSize);
	}

// -------------------------------------------------
// ------------------ Serialization ----------------
// -------------------------------------------------

	private Object readResolve() throws ObjectStreamException
	{
		// Replaces the deserialized shell with the object IOUtil rebuilt from XML in readObject.
		return IOUtil.getSerializedObject(this);
	}

	private static Class c = null;

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// The class is looked up once and cached in the static field. Only an exact GridSegment
		// writes XML here, so a subclass instance writes nothing through this hook.
		Class c = GridSegment.c != null ? GridSegment.c : (GridSegment.c = classForName("com.solterio.calendar.grid.GridSegment"));
		if (this.getClass() == c)
			IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}

	static Class classForName(String x0)
	{
		try
		{
			return Class.forName(x0);
		}
		catch (ClassNotFoundException x0_1)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x0_1);
		}
	}

	static
	{
		// The names must match the four-argument constructor's parameters in order, because the
		// persistence delegate re-creates the segment by calling that constructor with the values
		// from the matching getters.
		IOUtil.setDelegate(GridSegment.c != null ? GridSegment.c : (GridSegment.c = classForName("com.solterio.calendar.grid.GridSegment")),
				new DefaultPersistenceDelegate(new String[]
		{"cellCount", "minCellSize", "preferredCellSize", "maxCellSize"}));
	}

	private static final long serialVersionUID = 1L;
}
