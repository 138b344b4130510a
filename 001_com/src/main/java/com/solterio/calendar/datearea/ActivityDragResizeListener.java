package com.solterio.calendar.datearea;

import java.util.EventListener;

/**
 * Listens to activities that were dragged or resized in a date area.
 */
public interface ActivityDragResizeListener extends EventListener
{
	/**
	 * The dragged or resized activities come from e.getActivities().
	 */
	public void activityDragResized(ActivityDragResizeEvent e);
}
