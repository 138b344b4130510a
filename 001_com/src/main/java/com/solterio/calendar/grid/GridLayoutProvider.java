package com.solterio.calendar.grid;

/**
 * Creates the dimension layouts of a grid.
 */
public interface GridLayoutProvider
{
	/**
	 * @param grid The grid.
	 * @param dim The dimension, 0 for the primary and 1 for the secondary.
	 * @return A new layout. Never <code>null</code>.
	 */
	public GridDimensionLayout createLayout(Grid grid, int dim);
}
