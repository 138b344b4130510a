package com.solterio.calendar.layout;

import com.solterio.util.dates.TimeSpanList;

import java.util.List;

/**
 * Decides which activity layout lays out each activity view.
 */
public interface ActivityLayoutBroker
{
	/**
	 * Splits the views into one list for each layout.
	 *
	 * @param activityViews The views.
	 * @param layouts The {@link ActivityLayout}s.
	 * @return One list for each layout, in the order of the layouts.
	 */
	public TimeSpanList[] splitByLayout(TimeSpanList activityViews, List layouts);
}
