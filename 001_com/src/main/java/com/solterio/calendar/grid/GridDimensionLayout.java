package com.solterio.calendar.grid;

/**
 * Lays out the rows of one dimension of a grid.
 */
public interface GridDimensionLayout
{
	/**
	 * @return The dimension that is laid out, 0 or 1.
	 */
	public int getDimension();

	/**
	 * Sets the start and size of the rows and lines of the dimension.
	 */
	public void layout(Grid grid);

	/**
	 * Returns an int, never null, unlike the preferred and maximum sizes.
	 */
	public int getMinimumSize(Grid grid);

	/**
	 * @return The preferred size or <code>null</code> if there is none.
	 */
	public Integer getPreferredSize(Grid grid);

	/**
	 * @return The maximum size or <code>null</code> if there is none.
	 */
	public Integer getMaximumSize(Grid grid);
}
