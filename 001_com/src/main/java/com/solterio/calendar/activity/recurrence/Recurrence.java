package com.solterio.calendar.activity.recurrence;

import com.solterio.util.dates.DateRangeI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * A rule that repeats a date range, e.g. every week.
 */
public interface Recurrence extends Serializable
{
	/**
	 * Returns the ranges of the recurrences that overlap the search range.
	 *
	 * @param baseRange The range that is repeated.
	 * @param searchRange The range to search within.
	 * @param clipRange If the ranges are cut to the search range.
	 * @return The ranges, <code>MutableDateRange</code>s, sorted. Never <code>null</code>.
	 */
	public ArrayList getDateRanges(DateRangeI baseRange, DateRangeI searchRange, boolean clipRange);

	/**
	 * @param baseRange The range that is repeated.
	 * @param ignoreIfLaterThan Recurrences after this are not looked at. May be <code>null</code>.
	 * @return The start millis of the last recurrence or <code>null</code> if it repeats forever.
	 */
	public Long getLastRecurrenceMillis(DateRangeI baseRange, Calendar ignoreIfLaterThan);

	/**
	 * When true, getLastRecurrenceMillis returns null, since there is no last recurrence.
	 * getDateRanges then needs a bounded search range to return a finite list.
	 */
	public boolean isRepeatingForever();
}
