package com.solterio.util.dates;

import java.util.EventListener;

/**
 * Listens to added, removed and changed items of a {@link TimeSpanList}.
 */
public interface TimeSpanListListener extends EventListener
{
	/**
	 * Called with an event describing how items of the observed list changed.
	 */
	public void timeSpanListChanged(TimeSpanListEvent e);
}
