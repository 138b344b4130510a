package com.solterio.calendar.activity.iofilter;

import com.solterio.util.dates.DateRangeI;

/**
 * Tells an activity depository that a source shows the activities of a date range, so that they
 * can be loaded.
 */
public class ActivitySubscription
{
	/**
	 * Both fields are set only in the constructor, so a different range needs a new subscription.
	 */
	private final Object source;
	private final DateRangeI dateRange;

	/**
	 * @param source The object that subscribes.
	 * @param dateRange The range it shows.
	 */
	public ActivitySubscription(Object source, DateRangeI dateRange)
	{
		this.source = source;
		this.dateRange = dateRange;
	}

	public Object getSource()
	{
		return source;
	}

	public DateRangeI getDateRange()
	{
		return dateRange;
	}

	public String toString()
	{
		return "Source: " + source + ", range: " + dateRange;
	}
}
