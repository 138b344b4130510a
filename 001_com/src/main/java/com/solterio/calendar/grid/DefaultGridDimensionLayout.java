/*
 * Sizes and positions the rows and grid lines of one grid dimension and reports that dimension's
 * minimum, preferred and maximum size. layout asks the dimension's grid line provider to configure
 * the lines first, gives the remaining pixels to the rows through GridUtil, and then merges the
 * row and line positions. The size queries combine per-row sizes from the row layout with the
 * fixed sizes in the segment spec, and each result includes the grid line total.
 */
package com.solterio.calendar.grid;

public class DefaultGridDimensionLayout implements GridDimensionLayout {

	private final int dimension;
	private final GridSegmentSpec segmentSpec;
	private final GridRowLayout rowLayout;

	private final boolean distribute;

	//***************************
	//*****  Create
	//***************************

	public DefaultGridDimensionLayout(int dimension, GridSegmentSpec segmentSpec, boolean distribute)
	{
		this(dimension, segmentSpec, (GridRowLayout) null, distribute);
	}

	public DefaultGridDimensionLayout(int dimension, GridSegmentSpec segmentSpec, int align, boolean distribute)
	{
		this(dimension, segmentSpec, new DefaultGridRowLayout(true, align), distribute);
	}

	public DefaultGridDimensionLayout(int dimension, GridSegmentSpec segmentSpec, GridRowLayout rowLayout,
									  boolean distribute)
	{
		this.dimension = dimension;
		this.segmentSpec = segmentSpec;
		// A null row layout is replaced here, so rowLayout is never null in the other methods.
		this.rowLayout = rowLayout != null ? rowLayout : new DefaultGridRowLayout(true);
		this.distribute = distribute;
	}

	//***************************
	//*****  Exec
	//***************************

	public void layout(Grid grid)
	{
		GridRow[] cellRows = grid.getGridRows(dimension);
		int totalGridSize = grid.getSize(dimension);
		GridLineProvider gridLineProvider = grid.getGridLineSpecification().getProvider(dimension);
		GridLine[] gridLines = grid.getGridLines(dimension);

		// This must run before the cell sizes are computed, because it sets each line's size and
		// returns their total, which is taken out of the space the rows share.
		int gridLinesTotSize = gridLineProvider.configureGridLines(cellRows, gridLines);

		int sumCellSize = totalGridSize - gridLinesTotSize;

		int[] cellSizes = GridUtil.getCellSizes(cellRows, rowLayout, segmentSpec, sumCellSize, distribute);

		// The cellSizes array is indexed the same way as cellRows.
		for (int i = 0; i < cellSizes.length; i++)
			cellRows[i].setSize(cellSizes[i]);

		GridUtil.mergePositions(0, cellRows, gridLines);

		// Lay out the content of the secondary dimension rows
		if (dimension == 1) {
			for (int row = 0; row < cellRows.length; row++)
				rowLayout.layout(cellRows[row]);
		}
	}

	public int getMinimumSize(Grid grid)
	{
		Integer sum = sumRowSizes(grid, 0);

		// The larger value wins. For example, with lines of 3 px and a segment minimum of 50,
		// fixMin is 53; if the rows' minimums plus lines give 43, the result is 53.
		int fixMin = gridLinesSize(grid) + segmentSpec.getMinSize();

		if (sum != null && sum.intValue() > fixMin)
			return sum.intValue();

		return fixMin;
	}

	public Integer getPreferredSize(Grid grid)
	{
		Integer prefI = segmentSpec.getPreferredSize();

		// A preferred size in the segment spec overrides the rows; otherwise the result can be
		// null when any row has no preferred size.
		if (prefI != null)
			return new Integer(gridLinesSize(grid) + prefI.intValue());

		return sumRowSizes(grid, 1);
	}

	public Integer getMaximumSize(Grid grid)
	{
		Integer sum = sumRowSizes(grid, 2);

		Integer fixMax = segmentSpec.getMaxSize();

		if (sum == null && fixMax == null)
			return null;

		// When both limits exist the smaller one is returned; when only one exists it is returned,
		// with the grid lines added if it is the fixed one.
		if (sum != null && fixMax != null) {
			int fixMaxI = gridLinesSize(grid) + fixMax.intValue();
			return sum.intValue() < fixMaxI ? sum : new Integer(fixMaxI);
		}

		return sum != null ? sum : new Integer(gridLinesSize(grid) + fixMax.intValue());
	}

	/**
	 * Sums the row sizes plus the grid line sizes.
	 * @param type 0 for minimum, 1 for preferred and 2 for maximum size.
	 * @return The sum, or <code>null</code> if a preferred or maximum row size is <code>null</code>.
	 */
	private Integer sumRowSizes(Grid grid, int type)
	{
		GridRow[] cellRows = grid.getGridRows(dimension);

		int sum = 0;

		for (int i = 0; i < cellRows.length; i++) {
			if (type == 0) {
				Integer minI = rowLayout.getMinimumSize(cellRows[i]);

				// Rows with no minimum add nothing, so the minimum sum is never null.
				if (minI != null)
					sum += minI.intValue();
			} else {
				Integer prefMaxI = type == 2
						? rowLayout.getMaximumSize(cellRows[i])
						: rowLayout.getPreferredSize(cellRows[i]);

				if (prefMaxI == null)
					return null;

				sum += prefMaxI.intValue();
			}
		}

		return new Integer(gridLinesSize(grid) + sum);
	}

	private int gridLinesSize(Grid grid)
	{
		GridLineProvider gridLineProvider = grid.getGridLineSpecification().getProvider(dimension);

		return gridLineProvider.getGridLinesSize(grid.getGridRows(dimension));
	}

	public int getDimension()
	{
		return dimension;
	}

	public GridSegmentSpec getMainRowSegmentSpec()
	{
		return segmentSpec;
	}
}
