package com.solterio.calendar.grid;

/**
 * Creates the grid lines between grid rows, one on each side of every row.
 */
public interface GridLineProvider
{
	/**
	 * @return <code>rows.length + 1</code> lines.
	 */
	public GridLine[] createGridLines(GridRow[] rows);

	/**
	 * Sets the size and paint of the lines.
	 *
	 * @return The total size of the lines.
	 */
	public int configureGridLines(GridRow[] rows, GridLine[] lines);

	/**
	 * @return The total size the lines for the rows take.
	 */
	public int getGridLinesSize(GridRow[] rows);
}
