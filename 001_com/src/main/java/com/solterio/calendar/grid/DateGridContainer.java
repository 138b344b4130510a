package com.solterio.calendar.grid;

/**
 * A grid container whose grid is a date grid.
 */
public interface DateGridContainer extends GridContainer
{
	/**
	 * May be null; DateAreaContainer.scrollToShowRange checks for that before use.
	 */
	public DateGrid getDateGrid();
}
