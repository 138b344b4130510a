package com.solterio.util;

import java.util.EventListener;

/**
 * A listener that a {@link ListenerSet} notifies in order, the one with the highest order first.
 */
public interface SortableListener extends EventListener
{
	/**
	 * Higher values are notified first by a ListenerSet.
	 */
	public int getOrder();
}
