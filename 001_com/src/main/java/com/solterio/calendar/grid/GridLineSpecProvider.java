package com.solterio.calendar.grid;

import com.solterio.calendar.datearea.DateArea;

/**
 * Creates the grid line specification of the grid of a date area.
 */
public interface GridLineSpecProvider
{
	/**
	 * Returns the grid line specification for this date area's grid.
	 */
	public GridLineSpecification createSpecification(DateArea dateArea);
}
