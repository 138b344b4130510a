package com.solterio.calendar.datearea;

import com.solterio.calendar.activity.Activity;
import com.solterio.util.dates.MutableDateRange;

import java.awt.AWTEvent;
import java.util.EventObject;

/**
 * Tells that an activity is about to be moved to a new range. Listeners may change the new range,
 * e.g. set it back to the old one to stop the move.
 */
public class ActivityMoveEvent extends EventObject
{
	private final Activity activity;
	/**
	 * Kept as given, not copied, so a listener's change to it is seen by everyone holding the same
	 * range.
	 */
	private final MutableDateRange newRange;
	/**
	 * May be null when the move does not come from an input event.
	 */
	private final AWTEvent event;

	/**
	 * @param source The date area.
	 * @param activity The moved activity.
	 * @param newRange The range the activity is moved to. Changed by listeners.
	 * @param event The event that moves the activity, e.g. a mouse drag. May be <code>null</code>.
	 */
	public ActivityMoveEvent(Object source, Activity activity, MutableDateRange newRange, AWTEvent event)
	{
		super(source);
		this.activity = activity;
		this.newRange = newRange;
		this.event = event;
	}

	public Activity getActivity()
	{
		return activity;
	}

	public MutableDateRange getNewRange()
	{
		return newRange;
	}

	public AWTEvent getEvent()
	{
		return event;
	}
}
