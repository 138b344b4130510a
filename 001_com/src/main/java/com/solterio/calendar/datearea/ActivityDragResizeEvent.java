package com.solterio.calendar.datearea;

import com.solterio.calendar.activity.ActivityList;

import java.awt.event.ActionEvent;

/**
 * Tells that activities were dragged or resized. The source is the list of the activities.
 */
public class ActivityDragResizeEvent extends ActionEvent
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param activities The dragged or resized activities.
	 * @param id The event id.
	 * @param command The command string.
	 * @param when When the drag or resize ended.
	 * @param modifiers The modifiers of the input event.
	 */
	public ActivityDragResizeEvent(ActivityList activities, int id, String command, long when, int modifiers)
	{
		super(activities, id, command, when, modifiers);
	}

	public ActivityList getActivities()
	{
		// The constructor only takes an ActivityList as source, so this cast holds for every event
		// made here.
		return (ActivityList) getSource();
	}
}
