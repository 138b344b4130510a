package com.solterio.calendar.decorators;

import com.solterio.calendar.grid.GridContainer;

/**
 * A decorator that paints relative to the grid of a grid container.
 */
public interface GridDecorator extends Decorator
{
	/**
	 * The container whose grid the decorator paints relative to.
	 */
	public GridContainer getGridContainer();
}
