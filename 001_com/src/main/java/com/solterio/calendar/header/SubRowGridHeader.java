package com.solterio.calendar.header;

import com.solterio.ashape.interaction.InteractionListener;
import com.solterio.calendar.datearea.DateArea;
import com.solterio.calendar.grid.DateGrid;
import com.solterio.calendar.grid.DefaultGridDimensionLayout;
import com.solterio.calendar.grid.GridLineSpecification;
import com.solterio.calendar.grid.GridSegment;
import com.solterio.calendar.grid.GridSegmentSpec;
import com.solterio.calendar.grid.TrackingGridDimensionLayout;
import com.solterio.util.ListenerSet;
import com.solterio.util.dates.DateChangeEvent;
import com.solterio.util.dates.DateChangeListener;
import com.solterio.util.gfx.geometry.numbers.AtFixed;

import java.awt.Paint;

import javax.swing.event.ChangeListener;

/**
 * A grid header implementation that tracks the date grid of a DateArea.
 * This header keeps an internal HeaderGrid that is rebuilt when the tracked date grid changes
 * or when it is invalidated by calls to revalidateGrid().
 * @see DateGridHeader
 * @see HeaderGrid
 * @see GridLineSpecification
 */
public class SubRowGridHeader extends AbstractGridHeader implements InteractionListener {

	/**
	 * If no sizes are available, this will be used.
	 */
	public static final int DEFAULT_ROW_SIZE = 15;

	private int[] sizes;
	private int rowLevelCount;
	private GridLineSpecification lineSpecification;

	private HeaderGrid headerGrid;
	/**
	 * Compared by identity in checkGrid, so a different DateGrid instance from the DateArea forces
	 * a rebuild even if it is equal in content.
	 */
	private transient DateGrid trackedGrid;

	private final transient ListenerSet dateChangeListeners = new ListenerSet(DateChangeListener.class);

	/** Creates a new header with one row height for all row levels.
	 * @param dayAreaIn
	 * @param gridLineWidth
	 * @param horizontalGridLinePaint
	 * @param rowHeight
	 * @param rowLevelCount
	 * @param primaryDimension
	 */
	public SubRowGridHeader(DateArea dayAreaIn, int gridLineWidth, Paint horizontalGridLinePaint, int rowHeight, int rowLevelCount, int primaryDimension) {
		this(dayAreaIn, new GridLineSpecification(gridLineWidth, horizontalGridLinePaint), new int[] {rowHeight}, rowLevelCount, primaryDimension);
	}

	public SubRowGridHeader(DateArea dayAreaIn, int gridLineWidth, Paint horizontalGridLinePaint, int[] rowHeights, int rowLevelCount, int primaryDimension) {
		this(dayAreaIn, new GridLineSpecification(gridLineWidth, horizontalGridLinePaint), rowHeights, rowLevelCount, primaryDimension);
	}

	/** Creates an uninitialized day grid header.
	 * <p>Each row level gets a fixed size segment; the sizes are taken from rowHeights, where the last
	 * size is reused for further levels, or DEFAULT_ROW_SIZE if rowHeights is null.
	 * @param dayAreaIn The DayArea this header is responsible for.
	 * @param gridLineSpecification Specifies the line width and paint of grid lines in this header.
	 * @param rowHeights The desired height is pixels of each segment. Borders are not included
	 * @param rowLevelCount The number of row levels.
	 * @param primaryDimension
	 * @throws IllegalArgumentException If rowLevelCount is less than 1.
	 */
	public SubRowGridHeader(DateArea dayAreaIn, GridLineSpecification gridLineSpecification, int[] rowHeights, int rowLevelCount, int primaryDimension) {
		// dayAreaIn is dereferenced here, before the row level count is checked, so null fails
		// with a NullPointerException.
		super(dayAreaIn, dayAreaIn.getComponent(), primaryDimension);
		if (rowLevelCount <= 0)
			throw new IllegalArgumentException("Illegal row level count: " + rowLevelCount);
		lineSpecification = gridLineSpecification;
		sizes = rowHeights;
		this.rowLevelCount = rowLevelCount;
		setCacheWithBackBuffer(true);
	}

	public void dispose() {
	}

	/** Returns the current number of row levels this header displays.
	 * @return The current number of row levels this header displays.
	 */
	public int getRowLevelCount() {
		return rowLevelCount;
	}

	/** Sets the number of row levels this header displays.
	 * @param rowLevelCountIn A valid (> 0) number of row levels to display.
	 * @throws IllegalArgumentException If rowLevelCount is less than 1.
	 */
	public void setRowLevelCount(int rowLevelCountIn) {
		if (rowLevelCountIn <= 0)
			throw new IllegalArgumentException("Illegal row level count: " + rowLevelCountIn);
		rowLevelCount = rowLevelCountIn;
		// The rebuild is lazy. revalidateGrid only drops the grid, and checkGrid builds the new
		// one on next use.
		revalidateGrid();
	}

	/** Immediately sets the new grid line specification in this header.
	 * @param glsIn The new grid line specification.
	 * @see GridLineSpecification
	 */
	public void setGridLineSpecification(GridLineSpecification glsIn) {
		lineSpecification = glsIn;
		// The new specification is only read when checkGrid rebuilds the grid.
		revalidateGrid();
	}

	public void setSizes(int[] sizesIn) {
		sizes = sizesIn;
		revalidateGrid();
	}

	/** Discards the underlying header grid, so that it is rebuilt according to the
	 * current settings, and revalidates.
	 */
	public void revalidateGrid() {
		// A null grid marks it stale. Any later checkGrid or getHeaderGrid call rebuilds it from
		// the current sizes, level count and line specification.
		headerGrid = null;
		revalidate();
	}

	protected void checkGrid()
	{
		DateGrid dateGrid = ((DateArea)getTrackedComponent()).getDateGrid();
		// Rebuilds when invalidated or when the DateArea now returns another DateGrid instance.
		// Otherwise the existing grid is kept.
		if (headerGrid == null || trackedGrid != dateGrid) {
			trackedGrid = dateGrid;

			GridSegment[] gridSegments = new GridSegment[rowLevelCount];
			for (int i = 0; i < gridSegments.length; i++) {
				// Level i uses sizes[i], or the last entry once i passes the array end, e.g. sizes
				// {20, 15} with 4 levels gives 20, 15, 15, 15. A null array gives DEFAULT_ROW_SIZE
				// for all levels. A non-null empty array indexes -1 and throws
				// ArrayIndexOutOfBoundsException.
				AtFixed af = new AtFixed(sizes != null ? sizes[i < sizes.length ? i : sizes.length-1] : (float) DEFAULT_ROW_SIZE);
				// Every segment except the last passes af as its fourth value; the last one passes
				// null.
				gridSegments[i] = new GridSegment(1, af, af, i < (gridSegments.length-1) ? af : null);
			}

			// firstCellIdx is 0 when this header and the tracked grid share the same primary
			// dimension, otherwise 1.
			int firstCellIdx = getPrimaryDimension() == trackedGrid.getPrimaryDimension() ? 0 : 1;
			TrackingGridDimensionLayout primGridLayout = new TrackingGridDimensionLayout(0, firstCellIdx, trackedGrid, this, getTrackedComponent());
			DefaultGridDimensionLayout secGridLayout = new DefaultGridDimensionLayout(1, new GridSegmentSpec(gridSegments, rowLevelCount), true);
			headerGrid = new HeaderGrid(trackedGrid, getPrimaryDimension(), rowLevelCount, lineSpecification);
			headerGrid.setPrimaryDimensionLayout(primGridLayout);
			headerGrid.setSecondaryDimensionLayout(secGridLayout);
			// Both dimension layouts must be set on the new grid before it is handed over for
			// bounds and layout.
			setGridBoundsAndLayout(headerGrid);
			// The back buffer enabled in the constructor still holds the old grid's image, so it
			// is cleared after every rebuild.
			clearBackBuffer();
			// Fired last so that listeners see the fully built and laid out grid.
			fireStructureChanged("gridStructure", null, null);
		}
	}

	/** Returns the internal, up to date grid in this header.
	 * @return The grid used by this header.
	 */
	public HeaderGrid getHeaderGrid() {
		// The grid is checked first, so a stale or invalidated grid is never returned.
		checkGrid();
		return headerGrid;
	}

	/** Adds a date change listener to this header.
	 * @param dateChangeListenerIn The listener to add.
     */
	public void addDateChangeListener(DateChangeListener dateChangeListenerIn) {
		// Uses a strong reference by default.
		addDateChangeListener(dateChangeListenerIn, false);
	}
	public void addDateChangeListener(DateChangeListener lIn, boolean useWeakListeners) {
		dateChangeListeners.add(lIn, useWeakListeners);
	}

	public void removeDateChangeListener(ChangeListener listenerIn) {
		dateChangeListeners.remove(listenerIn);
	}

	protected void fireDateChangeEvent(DateChangeEvent dcIn) {
		dateChangeListeners.fireEvent(dcIn);
	}
}
