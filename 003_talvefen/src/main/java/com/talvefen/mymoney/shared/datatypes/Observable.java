package com.talvefen.mymoney.shared.datatypes;

import java.beans.PropertyChangeListener;

/**
 * Observable defines an interface for establishing an observable connection to a listener.
 *
 * This interface provides the methods needed to manage property change events from the core.
 */
public interface Observable
{
	/**
	 * addPropertyChangeListener establishes a connection between the ChangeListener with the underlying
	 * Observable core.
	 *
	 * @param l ChangeListener to register as active listener.
	 */
	public void addPropertyChangeListener( final PropertyChangeListener l );

	/**
	 * removePropertyChangeListener removes an active listener from the Observable core.
	 *
	 * @param l Listener to deregister.
	 */
	public void removePropertyChangeListener( final PropertyChangeListener l );
}
