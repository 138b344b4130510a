package com.solterio.calendar.grid;

/**
 * Lays out the sub rows of a grid row and gives its sizes.
 */
public interface GridRowLayout
{
	public void layout(GridRow row);

	/**
	 * Sizes are Integer, so like getSizes they may be null.
	 */
	public Integer getMinimumSize(GridRow row);

	public Integer getPreferredSize(GridRow row);

	public Integer getMaximumSize(GridRow row);

	/**
	 * @return The minimum, preferred and maximum size. Elements may be <code>null</code>.
	 */
	public Integer[] getSizes(GridRow row);
}
