/*
 * Builds a row or column layout for a grid by marking each row as compressed or normal and
 * grouping runs of rows of the same kind into segments. Each segment is sized with the compressed
 * or normal SizeSpec. A row counts as compressed when its value falls in one of the ranges parsed
 * from a comma-separated string. That value is the row index, the minute of day, the day of week
 * or an encoded date, picked by the format setting. The format also decides how the range text
 * turns into numbers, so changing either the text or the format parses the ranges again. Size
 * specs are kept in a map keyed by property name, with a shared default for unset entries, and the
 * bean is serialized as XML through IOUtil.
 */
package com.solterio.beans;

import com.solterio.calendar.grid.DefaultGridDimensionLayout;
import com.solterio.calendar.grid.DefaultGridRowLayout;
import com.solterio.calendar.grid.Grid;
import com.solterio.calendar.grid.GridDimensionLayout;
import com.solterio.calendar.grid.GridLayoutProvider;
import com.solterio.calendar.grid.GridRow;
import com.solterio.calendar.grid.GridSegment;
import com.solterio.calendar.grid.GridSegmentSpec;
import com.solterio.util.MigUtil;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.gfx.geometry.SizeSpec;
import com.solterio.util.io.IOUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class GridDimensionLayoutBean extends AbstractBean implements GridLayoutProvider
{
	/**
	 * Format codes for compressRowsFormat; setCompressRowsFormat accepts only values from
	 * ABSOLUTE_CELLS to DATE.
	 */
	public static final int ABSOLUTE_CELLS = 0;
	public static final int TIME_OF_DAY = 1;
	public static final int DAY_OF_WEEK = 2;
	public static final int DATE = 3;

	private transient String compressRowsRanges = "";
	private transient int compressRowsFormat = ABSOLUTE_CELLS;

	private transient boolean expandSubRowsToFit = true;
	private transient boolean expandRowsToFit = true;

	/**
	 * Parsed ranges as {low, high} pairs in the current format's units. The array stays null until
	 * the first parse, and a blank token leaves its entry null. If parsing throws partway, the
	 * entries not yet reached also stay null, and isRowCompressed skips them.
	 */
	private transient int[][] compressRanges = null;

	/**
	 * Maps a property name such as "rowSizeNormal" to its SizeSpec; a name with no entry falls
	 * back to DEFAULT_SIZE_SPEC.
	 */
	private final transient HashMap sizeSpecs = new HashMap(16);

	private static final SizeSpec DEFAULT_SIZE_SPEC = new SizeSpec();

	public GridDimensionLayoutBean()
	{
	}

	// Implementation of com.solterio.calendar.grid.GridLayoutProvider

	/**
	 * Creates a new GridDimensionLayout based on this object.
	 * @param grid The grid.
	 * @param dim The dimension to layout. Ie. ROW or COLUMN.
	 * @return A new GridDimensionLayout based on some parameters. Never <code>null</code>.
	 */
	public GridDimensionLayout createLayout(Grid grid, int dim)
	{
		// rows[0] is read before the loop, so the grid must have at least one row in this
		// dimension.
		GridRow[] rows = grid.getGridRows(dim);

		// Create the segment pattern
		ArrayList<GridSegment> list = new ArrayList<GridSegment>();

		// Emits a segment each time the compressed state flips, plus a final one at the last row.
		// Example with rows N N C C N: i=2 emits 2 normal, i=4 emits 2 compressed, and the
		// last-row check emits 4-4+1 = 1 normal, which adds up to all 5 rows.
		boolean prevCompressed = isRowCompressed(0, rows[0].getDateRange());
		int segStartInd = 0;

		for (int i = 0, last_i = rows.length - 1; i <= last_i; i++) {
			boolean isCompressed = isRowCompressed(i, rows[i].getDateRange());
			if (prevCompressed != isCompressed) {
				list.add(createSegment(i - segStartInd, prevCompressed) );
				prevCompressed = isCompressed;
				segStartInd = i;
			}
			if (i == last_i)
				list.add(createSegment(i - segStartInd + 1, isCompressed));
		}

		final GridSegment[] segments = list.toArray(new GridSegment[list.size()]);

		// Create subrow strategy
		DefaultGridRowLayout gridRowLayout = new DefaultGridRowLayout(expandSubRowsToFit, getSubRowSizeLeaf(),
				getSubRowSizeExpandedFolder(), getSubRowSizeFoldedFolder());

		// The segment spec also gets the total row count, which equals the sum of the segment
		// sizes built above.
		return new DefaultGridDimensionLayout(dim, new GridSegmentSpec(segments, rows.length), gridRowLayout, expandRowsToFit);
	}

	private boolean isRowCompressed(int rowIndex, ImmutableDateRange dr)
	{
		// The value compared against the ranges comes from the end of the row's date range.
		// TIME_OF_DAY gives minutes since midnight, so 13:30 becomes 13*60+30 = 810. DATE combines
		// year*400 + zero-based month*40 + day, which matches parseValue subtracting one from the
		// month text.
		int dateValue = 0;
		switch (compressRowsFormat) {
			case ABSOLUTE_CELLS:
				dateValue = rowIndex; break;
			case TIME_OF_DAY:
				dateValue = dr.getEndField(Calendar.HOUR_OF_DAY, false) * 60 + dr.getEndField(Calendar.MINUTE, false); break;
			case DAY_OF_WEEK:
				dateValue = dr.getEndField(Calendar.DAY_OF_WEEK, false); break;
			case DATE:
				dateValue = dr.getEndField(Calendar.YEAR, false) * 400 + dr.getEndField(Calendar.MONTH, false) * 40 + dr.getEndField(Calendar.DAY_OF_MONTH, false); break;
			default:
				dateValue = rowIndex; break;
		}

		if (compressRanges != null)	{
			for (int i = 0; i < compressRanges.length; i++) {
				int[] r = compressRanges[i];
				if (r != null) {
					int l = r[0];
					int h = r[1];
					// Ranges are inclusive. When low > high the range wraps: with TIME_OF_DAY,
					// "22:00-06:00" gives l=1320 and h=360, so it matches values of 1320 or more
					// or 360 or less.
					if ((l <= h && l <= dateValue && h >= dateValue) || (l > h && (dateValue <= h || dateValue >= l)))
						return true;
				}
			}
		}

		return false;
	}

	/**
	 * size is the number of consecutive rows in the run; the row size spec is looked up on every
	 * call, so it reflects the current property.
	 */
	private GridSegment createSegment(int size, boolean isCompressed)
	{
		return isCompressed ? new GridSegment(size, getRowSizeCompressed()) : new GridSegment(size, getRowSizeNormal());
	}

	private void parseCompressRowsRanges(String str) throws Exception
	{
		// Tokens are split on commas and trimmed. "a-b" is split at its first '-', and a single
		// value gives low = high. The array is allocated before any token is parsed.
		String[] ranges = MigUtil.toTokens(str, ',');
		compressRanges = new int[ranges.length][];

		for (int i = 0; i < ranges.length; i++) {
			String range = ranges[i].trim();
			if (range.length() == 0)
				continue;

			int l, h;
			int ind = range.indexOf('-');
			if (ind != -1) {
				l = parseValue(range.substring(0, ind));
				h = parseValue(range.substring(ind + 1));
			} else {
				l = h = parseValue(range);
			}

			compressRanges[i] = new int[]{l, h};
		}
	}

	private int parseValue(String str) throws Exception
	{
		// Any exception thrown here reaches the setters, which swallow it.
		switch (compressRowsFormat) {
			case ABSOLUTE_CELLS:
				return Integer.parseInt(str);
			case TIME_OF_DAY: {
				int len = str.length();
				// Hours are the first two characters when the second one is a digit and the text
				// has at least four characters, otherwise only the first. Minutes are always the
				// last two. So "9:30" gives 9*60+30 = 570, and "0930" and "09:30" both give 570.
				// Text shorter than two characters throws.
				String hours = Character.isDigit(str.charAt(1)) && len >= 4 ? str.substring(0, 2) : str.substring(0, 1);
				return Integer.parseInt(hours) * 60 + Integer.parseInt(str.substring(len - 2));
			}
			case DAY_OF_WEEK: {
				str = str.toUpperCase();
				// Only the first letter is checked, plus the second one for S and T, so "Sat"
				// gives SATURDAY and any other S word gives SUNDAY. A first letter not listed
				// falls through to the DATE case below.
				switch (str.charAt(0)) {
					case 'M': return Calendar.MONDAY;
					case 'S': return str.charAt(1) == 'A' ? Calendar.SATURDAY : Calendar.SUNDAY;
					case 'T': return str.charAt(1) == 'U' ? Calendar.TUESDAY : Calendar.THURSDAY;
					case 'W': return Calendar.WEDNESDAY;
					case 'F': return Calendar.FRIDAY;
				}
			}
			// Unknown day names are parsed as a date
			case DATE: {
				// Expects the digits yyyyMMdd at the start of the text; the month is made
				// zero-based to match Calendar.MONTH in isRowCompressed.
				return Integer.parseInt(str.substring(0, 4)) * 400 + (Integer.parseInt(str.substring(4, 6)) - 1) * 40 + Integer.parseInt(str.substring(6, 8));
			}
		}
		throw new Exception();
	}

	// Bean properties

	public boolean isExpandRowsToFit()
	{
		return expandRowsToFit;
	}

	public void setExpandRowsToFit(boolean expandRowsToFit)
	{
		// Fires only on a real change; the old value is simply the negation of the new one.
		if (this.expandRowsToFit != expandRowsToFit) {
			this.expandRowsToFit = expandRowsToFit;
			firePropertyChange("expandRowsToFit", Boolean.valueOf(!expandRowsToFit), Boolean.valueOf(expandRowsToFit));
		}
	}

	public boolean isExpandSubRowsToFit()
	{
		return expandSubRowsToFit;
	}

	public void setExpandSubRowsToFit(boolean expandSubRowsToFit)
	{
		if (this.expandSubRowsToFit != expandSubRowsToFit) {
			this.expandSubRowsToFit = expandSubRowsToFit;
			firePropertyChange("expandSubRowsToFit", Boolean.valueOf(!expandSubRowsToFit), Boolean.valueOf(expandSubRowsToFit));
		}
	}

	public String getCompressRowsRanges()
	{
		return compressRowsRanges;
	}

	public void setCompressRowsRanges(String compressRowsRanges)
	{
		final String oldVal = this.compressRowsRanges;
		// null is stored as an empty string, and the text is trimmed before comparing, so values
		// that differ only in surrounding whitespace fire no event.
		final String newVal = compressRowsRanges != null ? compressRowsRanges.trim() : "";

		if (!MigUtil.equals(oldVal, newVal)) {
			this.compressRowsRanges = newVal;
			try {
				// The text is stored and the event fired even when parsing fails; compressRanges
				// then holds whatever was parsed before the failure.
				parseCompressRowsRanges(newVal);
			} catch (Exception ignored) {}
			firePropertyChange("compressRowsRanges", oldVal, newVal);
		}
	}

	public int getCompressRowsFormat()
	{
		return compressRowsFormat;
	}

	public void setCompressRowsFormat(int compressFormat)
	{
		final int oldVal = compressRowsFormat;
		final int newVal = compressFormat;

		// Values outside the known formats are ignored.
		if (newVal != oldVal && newVal >= ABSOLUTE_CELLS && newVal <= DATE) {
			compressRowsFormat = newVal;
			try {
				// The same text means different numbers in each format, so the current ranges are
				// parsed again under the new format.
				parseCompressRowsRanges(compressRowsRanges);
			} catch (Exception ignored) {}
			firePropertyChange("compressRowsFormat", oldVal, newVal);
		}
	}

	public SizeSpec getRowSizeNormal()
	{
		// All five size properties go through getRowSize/setRowSize with their property name as
		// the map key and event name.
		return getRowSize("rowSizeNormal");
	}

	public void setRowSizeNormal(SizeSpec rowSizeNormal)
	{
		setRowSize(rowSizeNormal, "rowSizeNormal");
	}

	public SizeSpec getRowSizeCompressed()
	{
		return getRowSize("rowSizeCompressed");
	}

	public void setRowSizeCompressed(SizeSpec rowSizeCompressed)
	{
		setRowSize(rowSizeCompressed, "rowSizeCompressed");
	}

	public SizeSpec getSubRowSizeLeaf()
	{
		return getRowSize("subRowSizeLeaf");
	}

	public void setSubRowSizeLeaf(SizeSpec subRowSizeLeaf)
	{
		setRowSize(subRowSizeLeaf, "subRowSizeLeaf");
	}

	public SizeSpec getSubRowSizeExpandedFolder()
	{
		return getRowSize("subRowSizeExpandedFolder");
	}

	public void setSubRowSizeExpandedFolder(SizeSpec subRowSizeExpandedFolder)
	{
		setRowSize(subRowSizeExpandedFolder, "subRowSizeExpandedFolder");
	}

	public SizeSpec getSubRowSizeFoldedFolder()
	{
		return getRowSize("subRowSizeFoldedFolder");
	}

	public void setSubRowSizeFoldedFolder(SizeSpec subRowSizeFoldedFolder)
	{
		setRowSize(subRowSizeFoldedFolder, "subRowSizeFoldedFolder");
	}


	private SizeSpec getRowSize(String ss) {
		final SizeSpec ssObj = (SizeSpec) sizeSpecs.get(ss);
		// Returns one shared default instance for every unset property.
		return ssObj != null ? ssObj : DEFAULT_SIZE_SPEC;
	}

	private void setRowSize(SizeSpec newObj, String ss) {
		// Compares with the effective value, default included, so setting a spec equal to the
		// current one stores nothing and fires no event.
		final SizeSpec oldObj = getRowSize(ss);
		if (!MigUtil.equals(oldObj, newObj)) {
			sizeSpecs.put(ss, newObj);
			firePropertyChange(ss, oldObj, newObj);
		}
	}

	// Serialization methods

	private Object readResolve() throws ObjectStreamException
	{
		// Returns what IOUtil.getSerializedObject gives for this instance, which readObject
		// registered from the XML; serialization uses that object in place of this one.
		return IOUtil.getSerializedObject(this);
	}


	private void writeObject(ObjectOutputStream oos) throws IOException
	{
		// The XML is written only for this exact class; a subclass instance writes nothing through
		// this method.
		if (this.getClass() == GridDimensionLayoutBean.class)
			IOUtil.writeAsXML(oos, this);
	}

	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
	{
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(ois));
	}

	private static final long serialVersionUID = 1L;
}
