package com.solterio.calendar.datearea;

import java.util.EventListener;

/**
 * Listens to activities that are about to be moved in a date area. The listener may change the
 * proposed range of the event.
 */
public interface ActivityMoveListener extends EventListener
{
	/**
	 * Setting e.getNewRange() back to the old range stops the move.
	 */
	public void activityMoved(ActivityMoveEvent e);
}
