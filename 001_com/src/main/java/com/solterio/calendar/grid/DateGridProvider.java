package com.solterio.calendar.grid;

import com.solterio.calendar.datearea.DateArea;

/**
 * Creates the date grid of a date area.
 */
public interface DateGridProvider
{
	/**
	 * Gets the date area the new grid is for.
	 */
	public DateGrid createDateGrid(DateArea dateArea);
}
