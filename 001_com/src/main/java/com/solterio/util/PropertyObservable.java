package com.solterio.util;

import java.beans.PropertyChangeListener;

/**
 * Something that fires property change events.
 */
public interface PropertyObservable
{
	public void addPropertyListener(PropertyChangeListener listener);

	/**
	 * @param weak If the listener is held weakly.
	 */
	public void addPropertyListener(PropertyChangeListener listener, boolean weak);

	public void removePropertyListener(PropertyChangeListener listener);
}
