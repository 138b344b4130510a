package com.solterio.calendar.grid;

import com.solterio.util.MigUtil;
import com.solterio.util.dates.DateRange;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.DateUtil;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.dates.MutableDateRange;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * A {@link com.solterio.calendar.grid.Grid} where every cell maps to a date range.
 * <p>
 * After creating the object it is immutable. Create a new object if it needs to be modified.
 * <p>
 * The primary dimension cell rows are added within the secondary dimension cell rows.
 */
public class DateGrid extends AbstractGrid {

	/**
	 * The date range of the whole grid.
	 */
	private final ImmutableDateRange dateRange;

	protected final long primDimCellSpanMillis;
	protected final long secDimCellSpanMillis;

	private final transient HashMap cache;

	private SubRowCreator subRowCreator = null;

	/**
	 * Creates a date grid.
	 * @param dateRange Used to resolve any date for any cell except for cell widths.
	 * @param primaryDimension {@link com.solterio.calendar.grid.Grid#HORIZONTAL} or {@link Grid#VERTICAL}.
	 * @param primaryDimCount If the primary dimension is {@link com.solterio.calendar.grid.Grid#HORIZONTAL} then
	 * this it the column count. If the primary dimension is {@link com.solterio.calendar.grid.Grid#VERTICAL} then
	 * this it the row count.
	 * @param secondaryDimCount If the secondary dimension is {@link com.solterio.calendar.grid.Grid#HORIZONTAL} then
	 * this it the column count. If the secondary dimension is {@link com.solterio.calendar.grid.Grid#VERTICAL} then
	 * this it the row count.
	 * @param gridLineSpecification The grid line specification.
	 * @param subRowCreator May be <code>null</code>. If set, it creates the sub rows of the secondary dimension rows.
	 */
	public DateGrid(ImmutableDateRange dateRange, int primaryDimension, int primaryDimCount, int secondaryDimCount, GridLineSpecification gridLineSpecification,
					SubRowCreator subRowCreator)
	{
		super(primaryDimension, primaryDimCount, secondaryDimCount, gridLineSpecification);

		if (dateRange.getMillisSpanned(false, false) <= 0)
			throw new IllegalArgumentException("Date range spans no time! " + dateRange);

		this.dateRange = dateRange;

		this.subRowCreator = subRowCreator;

		long totalGridMillis = dateRange.getMillisSpanned(true, true);
		int primDimCount = getCellCount(0);
		int secDimCount = getCellCount(1);

		// Secondary cells split the whole inclusive grid span evenly and primary cells split one
		// secondary cell, so a week of 604,800,000 ms over 7 columns with 24 rows gives 86,400,000
		// ms per column and 3,600,000 ms per row.
		this.secDimCellSpanMillis = Math.round(totalGridMillis / (double) secDimCount);
		this.primDimCellSpanMillis = Math.round(secDimCellSpanMillis / (double) primDimCount);

		int totalCells = primDimCount * secDimCount;

		// The cache is only kept for grids of up to 10000 cells; larger grids compute each cell
		// range on demand.
		this.cache = totalCells <= 10000 ? new HashMap(totalCells << 1, 0.5f) : null;

		createGridLinesAndCellRows();
	}

	/**
	 * Gets the date range of the whole grid. Never <code>null</code>.
	 * @return Never <code>null</code>.
	 */
	public ImmutableDateRange getDateRange()
	{
		return dateRange;
	}

	/**
	 * Returns the date range of one cell.
	 * @param rowNum The row.
	 * @param colNum The column.
	 * @return The date range of the cell.
	 */
	public ImmutableDateRange getDateRangeForCell(int rowNum, int colNum)
	{
		ImmutableDateRange dr;

		// Packs row into the low 16 bits and column above them, so keys stay distinct only while
		// the row is below 65536 and fits in 16 bits.
		Integer key = new Integer(rowNum | (colNum << 16));

		if (cache != null) {
			dr = (ImmutableDateRange) cache.get(key);
		} else {
			dr = null;
		}

		if (dr == null) {
			// The size check runs only on a cache miss, so a cached key never checks the indices
			// again.
			assertSize(rowNum, colNum);

			long startMillis;

			if (getPrimaryDimension() == 1) {
				// Primary dimension 1 means rows advance within a column: column 2, row 3 with
				// one-day columns and one-hour rows starts 2 days plus 3 hours after the grid
				// start.
				startMillis = (colNum * secDimCellSpanMillis) + (rowNum * primDimCellSpanMillis);
			} else {
				startMillis = (rowNum * secDimCellSpanMillis) + (colNum * primDimCellSpanMillis);
			}

			TimeZone zone = dateRange.getTimeZone();

			// Offsets are added through the DST-safe helper so a cell keeps its wall-clock start
			// across a DST change.
			long eventStartDate = DateUtil.addMillisDSTSafe(dateRange.getStartMillis(), zone, startMillis);

			long startCellMillis = eventStartDate;
			// The end is inclusive, one millisecond before the next primary cell starts.
			long endCellMillis = DateUtil.addMillisDSTSafe(eventStartDate, zone, primDimCellSpanMillis - 1);

			dr = new ImmutableDateRange(startCellMillis, endCellMillis, false, zone, dateRange.getLocale());

			if (cache != null)
				cache.put(key, dr);
		}
		return dr;
	}

	/**
	 * Returns the exact dates that start at the beginning of the cell and end at the end of the cell
	 * that are overlapping with the specified date range.
	 *
	 * @param range A section of a grid.
	 * @return A range that has the same start time as the beginning of a cell and the same end time as the end of a cell.
	 * DST change aware.
	 */
	public ImmutableDateRange getCellTrimmedDateRange(ImmutableDateRange range)
	{
		TimeZone zone = range.getTimeZone();

		Point startCell = getCell(range.getStartMillis(), zone, true);
		Point endCell = getCell(range.getEndMillis(), zone, true);

		ImmutableDateRange startCellRange = getDateRangeForCell(startCell.y, startCell.x);
		ImmutableDateRange endCellRange = getDateRangeForCell(endCell.y, endCell.x);

		return new ImmutableDateRange(startCellRange, endCellRange);
	}

	/**
	 * Returns the range of the dates that the specified rect covers. If the rect is out of range, <code>null</code>
	 * will be returned.
	 * @param pos The rect coordinates.
	 * @return The date range of the whole cells that the specified rect covers or <code>null</code> if the specified rect is out of range.
	 */
	public MutableDateRange getDateRangeForRect(Rectangle pos)
	{
		// Returns null only when the rect lies wholly outside the grid; partial overlaps are
		// clamped to edge cells by the bounded lookups below.
		if (pos.x + pos.width < 0 || pos.y + pos.height < 0 || pos.x >= getWidth() || pos.y >= getHeight())
			return null;

		int startRow = getRowForY(pos.y, true);
		int startCol = getColumnForX(pos.x, true);
		int endRow = getRowForY(pos.y + pos.height, true);
		int endCol = getColumnForX(pos.x + pos.width, true);

		ImmutableDateRange startRange = getDateRangeForCell(startRow, startCol);
		ImmutableDateRange endRange = getDateRangeForCell(endRow, endCol);

		return new DateRange(
				startRange.getStartMillis(),
				endRange.getEndMillis(),
				false,
				dateRange.getTimeZone(),
				dateRange.getLocale());
	}

	/**
	 * Returns the closest cell from the date provided.
	 * @param date The date in epoch millis.
	 * @param tz The time zone to use for both range and date. If <code>null</code> <code>this.dateRange.getTimeZone()</code>
	 * will be used. DST change aware.
	 * @param bounded If the method should return a valid cell even if the date is outside the range of the grid. The
	 * closest cell will be returned.
	 * @return The cell as x-Grid.HORIZONTAL and the y-Grid.VERTICAL and returns and instance of java.awt.Point.
	 */
	public Point getCell(long date, TimeZone tz, boolean bounded)
	{
		if (!dateRange.isContaining(date, false)) {
			if (!bounded)
				throw new IllegalArgumentException("Date not inside grid: " + new Date(date) + " grid range: " + dateRange);
			else {
				// When bounded, dates before the range snap to the first cell and all later dates
				// to the last cell.
				if (date < dateRange.getStartMillis())
					return new Point(0, 0);
				else
					return new Point(getColumnCount() - 1, getRowCount() - 1);
			}
		}

		if (tz == null)
			tz = dateRange.getTimeZone();

		long millisSpannedDST = DateUtil.getMillisSpannedDST(dateRange.getStartMillis(), tz, date, tz);

		// Named col/row as if the primary dimension were 1; x and y are swapped below for the
		// other orientation.
		int col = (int) (millisSpannedDST / secDimCellSpanMillis);
		int row = (int) ((millisSpannedDST - (col * secDimCellSpanMillis)) / primDimCellSpanMillis);

		int x = getPrimaryDimension() == 1 ? col : row;
		int y = getPrimaryDimension() == 1 ? row : col;

		// With the date already inside the range this should not trigger; it guards against
		// rounding in the cell spans pushing the index past the last cell.
		if (x >= getColumnCount() || y >= getRowCount())
			throw new IllegalArgumentException("Internal Error - Date not inside grid: " + new Date(date)
					+ " grid range: " + dateRange
					+ " r:" + y +  " c:" + x);

		return new Point(x, y);
	}

	/**
	 * Returns the pixel position of the date along the primary dimension within its secondary row.
	 * With a null index the offset wraps into the date's own row; with an index it is measured
	 * from that row's start and may fall outside 0..span.
	 */
	public int getPrimaryDimensionPosition(long date, TimeZone tz, Integer primDimCellIndex)
	{
		if (tz == null)
			tz = dateRange.getTimeZone();

		long millisSpannedDST = DateUtil.getMillisSpannedDST(
										dateRange.getStartMillis(),
										dateRange.getTimeZone(),
										date,
										tz);

		long millisInCell;

		if (primDimCellIndex == null) {
			millisInCell = millisSpannedDST % secDimCellSpanMillis;

			// Java's % keeps the sign of the dividend, so dates before the grid start give a
			// negative remainder that is moved back into range.
			if (millisInCell < 0)
				millisInCell += secDimCellSpanMillis;
		} else {
			// (millisSpannedDST - (index * secDimCellSpanMillis)) gives the time within the secondary dimension cell.
			millisInCell = (millisSpannedDST - (primDimCellIndex.intValue() * secDimCellSpanMillis));
		}

		float relPos = (float) millisInCell / (float) secDimCellSpanMillis;

		return getRelPos(0, relPos);
	}

	/**
	 * @see #getBoundsForDateRange(com.solterio.util.dates.DateRangeI, int, boolean, boolean)
	 */
	public Rectangle[] getBoundsForDateRange(DateRangeI range, int gridLineSize)
	{
		// Delegates with forceCells and trimEnd both false.
		return getBoundsForDateRange(range, gridLineSize, false, false);
	}

	/**
	 * Returns an array of rectangles, one for each cell row the date range covers.
	 * <p>
	 * If the range is <code>null</code> the current time will be used.
	 * @param range
	 * @param gridLineSize
	 * @param forceCells If <code>true</code> one rectangle for each cell will always be created and returned. Even if all
	 * cells has the same cell coordinates so that they would normally be placed on the same row. If <code>false</code> a rectangle
	 * for each cell row will be created and returned. The first and last one having it's primary start and end set.
	 * @param trimEnd If the date range will be trimmed at the end so it does not overlap with the next cell in the secondary dimension.
	 * @return An empty array if the date range does not coincide with any cell bounds.
	 */
	public Rectangle[] getBoundsForDateRange(DateRangeI range, int gridLineSize, boolean forceCells, boolean trimEnd)
	{
		boolean horz = getPrimaryDimension() == 0;

		Point[] c = getCellsForDateRange(range);

		if (c == null)
			return MigUtil.EMPTY_RECT_ARRAY;

		int secDimRowPxSize = horz ? getWidth() : getHeight();

		// r1 and r2 are the first and last secondary rows touched by the range, read from the axis
		// that matches the orientation.
		int r1 = horz ? c[0].y : c[0].x;
		int r2 = horz ? c[1].y : c[1].x;

		Rectangle[] cellRowBounds = new Rectangle[r2 - r1 + 1];

		TimeZone tz = range != null ? range.getTimeZone() : dateRange.getTimeZone();
		long start = range != null ? range.getStartMillis(): System.currentTimeMillis();
		long end = range != null ? range.getEndMillis() : start;

		for (int i = r1; i <= r2; i++) {
			Rectangle rowCellBounds = getBoundsOfCell(horz ? i : 0, horz ? 0 : i, gridLineSize, trimEnd);

			Integer primDimCellIndex = forceCells ? new Integer(i) : null;

			// Only the first and last rows get a partial start or end; the rows between span the
			// full secondary row length, unless forceCells places each row from its own offset.
			int startPos = i == r1 || forceCells ? getPrimaryDimensionPosition(start, tz, primDimCellIndex) : 0;
			int endPos = i == r2 || forceCells ? getPrimaryDimensionPosition(end, tz, primDimCellIndex) : secDimRowPxSize;

			int size = endPos - startPos;

			// Takes one pixel off so the rectangle does not touch the next cell.
			if (trimEnd)
				size--;

			if (horz) {
				cellRowBounds[i - r1] = new Rectangle(startPos, rowCellBounds.y, size, rowCellBounds.height);
			} else {
				cellRowBounds[i - r1] = new Rectangle(rowCellBounds.x, startPos, rowCellBounds.width, size);
			}
		}

		return cellRowBounds;
	}

	/**
	 * Returns the bounding box in pixels for the range.
	 * @param range To get the bounding box for. If this is <code>null</code> the current time will be used.
	 * @param gridLineSize
	 * @return The bounding box. If the range is completely out of the grid range <code>null</code> is returned.
	 * @see #getBoundingBoxForDateRange(com.solterio.util.dates.DateRangeI, int, boolean)
	 */
	public Rectangle getBoundingBoxForDateRange(DateRangeI range, int gridLineSize)
	{
		return getBoundingBoxForDateRange(range, gridLineSize, false);
	}

	/**
	 * Gets the upmost, leftmost, bottom-most and rightmost bounds that the specified date range covers.
	 * @param dateRange The range of dates.
	 * @param gridLineSize
	 * @param dateRangeEndExclusive Whether the date range end time is exclusive when snapping to cells.
	 * @return The bounding box. If the range is completely out of the grid range <code>null</code> is returned.
	 */
	public Rectangle getBoundingBoxForDateRange(DateRangeI dateRange, int gridLineSize, boolean dateRangeEndExclusive)
	{
		Point[] c = getCellsForDateRange(dateRange);

		if (c != null)
			return getBoundingBox(c[0].y, c[0].x, c[1].y, c[1].x, gridLineSize, dateRangeEndExclusive);

		return null;
	}

	/**
	 * Gets the grid line area that is surrounding the specified date range.
	 * @param dateRange The range to get the outline (in the whole grid) for. If <code>null</code> the current time will
	 * be used.
	 * @param gridLineSize
	 * @param dateRangeEndExclusive Whether the date range end time is exclusive when snapping to cells.
	 * @return The polygon or <code>null</code> if the range is completely out of the grid range.
	 */
	public Polygon getOutlineForDateRange(DateRangeI dateRange, int gridLineSize, boolean dateRangeEndExclusive)
	{
		Point[] c = getCellsForDateRange(dateRange);

		if (c != null)
			return getCellsOutline(c[0].y, c[0].x, c[1].y, c[1].x, gridLineSize, dateRangeEndExclusive);

		return null;
	}

	/**
	 * Returns the cells that contains the specified date range.
	 * @param drangeI May be <code>null</code>. In that case the current time will be used. DST change aware.
	 * @return The upmost, leftmost, bottom-most and rightmost cells the overlap or contain the specified date range.
	 * Two points are always returned. If there is no overlap <code>null</code> is returned.
	 */
	public Point[] getCellsForDateRange(DateRangeI drangeI)
	{
		Point c1;
		Point c2;

		if (drangeI != null) {
			if (!drangeI.isOverlapping(dateRange))
				return null;

			boolean dateRangeSorted = drangeI.isSorted();
			TimeZone rangeZone = drangeI.getTimeZone();

			// An unsorted range has its end before its start, so the ends are swapped to keep c1
			// the earliest cell.
			c1 = getCell(dateRangeSorted ? drangeI.getStartMillis() : drangeI.getEndMillis(), rangeZone, true);
			c2 = getCell(dateRangeSorted ? drangeI.getEndMillis() : drangeI.getStartMillis(), rangeZone, true);
		} else {
			long time = System.currentTimeMillis();

			if (!dateRange.isContaining(time, false))
				return null;

			// With no range the current time is used as a zero-length range, so both points are
			// the same cell.
			c2 = c1 = getCell(time, null, true);
		}

		return new Point[]{c1, c2};
	}

	//***************************************************************************************************
	//***************************************************************************************************
	//***************************
	//*****  Create
	//***************************

	protected void createGridLinesAndCellRows()
	{
		// Primary rows are created before secondary rows.
		createGridRows(0);
		createGridRows(1);
	}

	/**
	 * Creates the cell rows and grid lines of one dimension.
	 * @param dim 0 for the primary dimension, 1 for the secondary.
	 */
	private void createGridRows(int dim)
	{
		MutableDateRange gridRange = new DateRange(getDateRange());

		int count = dim == 0 ? getCellCount(0) : getCellCount(1);

		long cellInc = dim == 0 ? primDimCellSpanMillis : secDimCellSpanMillis;

		long start = gridRange.getStartMillis();
		TimeZone tz = gridRange.getTimeZone();

		long gridRangeLastCellEnd;

		if (dim == 0) {
			// For primary rows the range ends after the last secondary cell plus one primary cell,
			// so each primary row covers the span of its first occurrence in every secondary row.
			gridRangeLastCellEnd = DateUtil.addMillisDSTSafe(start, tz,
					secDimCellSpanMillis * (getCellCount(1) - 1) + primDimCellSpanMillis);
		} else {
			// For secondary rows the range ends after all primary cells, which is one secondary
			// cell span.
			gridRangeLastCellEnd = DateUtil.addMillisDSTSafe(start, tz,
					primDimCellSpanMillis * getCellCount(0));
		}

		gridRange.setEndMillis(gridRangeLastCellEnd, true);

		GridRow[] gridRows = new GridRow[count];

		GridLineSpecification gridLineSpecification = getGridLineSpecification();

		for (int i = 0; i < count; i++) {
			MutableDateRange rowRange = new DateRange(gridRange);
			// Each row is the base range shifted by its index times the cell span, DST safe.
			rowRange.addMillisDSTSafe(cellInc * i);

			gridRows[i] = new GridRow(rowRange.getImmutable());

			// Add sub rows to secondary dimension rows.
			if (dim == 1 && subRowCreator != null)
				subRowCreator.createSubRows(gridRows[i], gridLineSpecification.getSubDimensionProvider());
		}

		setCellRows(dim, gridRows);
		// Grid lines are made from the finished rows, so the rows must be set first.
		setGridLines(dim, gridLineSpecification.getProvider(dim).createGridLines(gridRows));
	}
}
