/*
 * Checks that a monthly rule limited to weekdays, with set position 1, gives the first weekday of
 * each month from July to September 2024 in UTC.
 */
package com.solterio.calendar.activity.recurrence;

import static org.junit.Assert.assertEquals;

import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.ImmutableDateRange;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class RecurrenceRuleTest
{
	@Test
	public void positiveSetPositionCountsFromOne()
	{
		TimeZone utc = TimeZone.getTimeZone("UTC");
		Calendar cal = Calendar.getInstance(utc, Locale.US);
		// clear zeroes seconds and milliseconds, so start is exactly 09:00 UTC on 1 July.
		cal.clear();
		cal.set(2024, Calendar.JULY, 1, 9, 0);
		long start = cal.getTimeInMillis();
		// The same calendar is reused for the search end, 30 September at midnight, so the search
		// spans three months.
		cal.set(2024, Calendar.SEPTEMBER, 30, 0, 0);
		ImmutableDateRange base = new ImmutableDateRange(start, start + 3600000L, true, utc, Locale.US);
		ImmutableDateRange search = new ImmutableDateRange(start, cal.getTimeInMillis(), true, utc, Locale.US);

		// The first weekday of each month.
		RecurrenceRule rule = new RecurrenceRule(Calendar.MONTH, 1);
		rule.addByXXXRule(new ByXXXRuleData(Calendar.DAY_OF_WEEK, new int[] {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY}));
		rule.setBySetPos(new int[] {1});

		ArrayList ranges = rule.getDateRanges(base, search, true);
		assertEquals(3, ranges.size());
		// 1 July 2024 is a Monday and 1 August a Thursday, so both are the first weekday. 1
		// September is a Sunday, so position 1 falls on Monday the 2nd.
		int[] days = {1, 1, 2};
		for (int i = 0; i < days.length; i++) {
			cal.setTime(((DateRangeI) ranges.get(i)).getStartTime());
			// Calendar month constants are consecutive, so JULY + i gives AUGUST and SEPTEMBER for
			// i = 1 and 2.
			assertEquals(Calendar.JULY + i, cal.get(Calendar.MONTH));
			assertEquals(days[i], cal.get(Calendar.DAY_OF_MONTH));
		}
	}
}
