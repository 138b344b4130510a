package com.solterio.calendar.header;

import com.solterio.calendar.grid.AbstractGrid;
import com.solterio.calendar.grid.DateGrid;
import com.solterio.calendar.grid.GridLineProvider;
import com.solterio.calendar.grid.GridLineSpecification;
import com.solterio.calendar.grid.GridRow;
import com.solterio.util.dates.ImmutableDateRange;

/**
 * A grid suitable for header rendering.
 * <p>
 * This grid is based on a DateGrid. The primary dimension gets one cell row for each column/row
 * of the date grid, and the secondary dimension gets one cell row per label row, all spanning the
 * date range of the date grid.
 * <p>
 * Columns can keep a separate text/shape x/y offset in the primary dimension.
 */
public class HeaderGrid extends AbstractGrid {

	private DateGrid grid;
	private int primaryDimOffset = 0;

	/**
	 * Creates a new grid and its cell rows and grid lines from the specified date grid.
	 */
	public HeaderGrid(DateGrid gridIn, int primaryDimension, int rowLevelCount, GridLineSpecification gls) {
		// Dimension 0 takes its cell count from the date grid's columns and any other value from
		// its rows; this count has to be known before the superclass is constructed.
		super(primaryDimension, primaryDimension == 0 ? gridIn.getColumnCount() : gridIn.getRowCount(), rowLevelCount, gls);
		grid = gridIn;
		// Must run after grid is assigned, since it reads the column or row arrays and the date
		// range from it.
		createGridLinesAndCellRows();
	}

	public int getLabelRowCount() {
		return getCellCount(1);
	}

	public ImmutableDateRange getDateRange() {
		return grid.getDateRange();
	}

	public DateGrid getTrackedGrid() {
		return grid;
	}

	/** Text/shape x/y offset.
	 * @return Returns the primaryDimOffset.
	 */
	public int getPrimaryDimOffset() {
		return primaryDimOffset;
	}

	/** Text/shape x/y offset.
	 * @param primaryDimOffset The primaryDimOffset to set.
	 */
	public void setPrimaryDimOffset(int primaryDimOffset) {
		this.primaryDimOffset = primaryDimOffset;
	}

	/** Creates the cell rows and grid lines of this grid from the tracked date grid.
	 */
	protected void createGridLinesAndCellRows() {
		int rowCellCount = getLabelRowCount();
		GridRow[] primRows = getPrimaryDimension() == 0 ? grid.getColumns() : grid.getRows();
		GridRow[] primCellRows = new GridRow[rowCellCount];
		// One cell row per date grid column or row, each spanning only that column's or row's date
		// range.
		GridRow[] secCellRows = new GridRow[primRows.length];
		for (int i = 0; i < primRows.length; i++)
			secCellRows[i] = new GridRow(primRows[i].getDateRange());
		ImmutableDateRange dateRange = getDateRange();
		// Every label row spans the whole date range of the date grid.
		for (int i = 0; i < rowCellCount; i++)
			primCellRows[i] = new GridRow(dateRange);
		setCellRows(0, secCellRows);
		setCellRows(1, primCellRows);
		GridLineSpecification gls = getGridLineSpecification();
		GridLineProvider gridLineProviderPri = gls.getPrimaryDimensionProvider();
		GridLineProvider gridLineProviderSec = gls.getSecondaryDimensionProvider();
		// Lines for dimension 0 come from the per-column or per-row cells; lines for dimension 1
		// come from the label rows.
		setGridLines(0, gridLineProviderPri.createGridLines(secCellRows));
		setGridLines(1, gridLineProviderSec.createGridLines(primCellRows));
	}

}
