package com.solterio.calendar.grid;

import java.beans.PropertyChangeListener;

/**
 * A component that shows a grid and tells when it changes.
 */
public interface GridContainer
{
	public Grid getGrid();

	/**
	 * Listeners are told through property change events when the grid changes.
	 */
	public void addGridListener(PropertyChangeListener listener);

	/**
	 * @param weak If the listener is held weakly.
	 */
	public void addGridListener(PropertyChangeListener listener, boolean weak);

	public void removeGridListener(PropertyChangeListener listener);
}
