package com.solterio.calendar.grid;

/**
 * Creates the sub rows of a grid row, e.g. one for each category.
 */
public interface SubRowCreator
{
	/**
	 * Sets the sub rows on <code>parentRow</code>.
	 *
	 * @param provider The provider of the lines between the sub rows.
	 */
	public void createSubRows(GridRow parentRow, GridLineProvider provider);
}
