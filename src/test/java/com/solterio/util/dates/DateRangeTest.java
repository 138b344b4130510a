/*
 * Tests for the date range types in UTC with the US locale. They cover range types worked out from
 * the bounds, setSize with its alignment codes, overlap and intersection, immutable ranges changed
 * only through clones, event snapshots, negative day-of-month lists and setting AM or PM. The
 * helpers build exact instants and mutable ranges with false as the flag.
 */
package com.solterio.util.dates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class DateRangeTest
{
	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	/**
	 * month is zero based as in Calendar, so 0 is January. clear stops fields of the current time
	 * from leaking in, and the millisecond is set apart because Calendar.set takes no such
	 * argument.
	 */
	private static long millis(int year, int month, int day, int hour, int minute, int second, int ms)
	{
		Calendar cal = Calendar.getInstance(UTC, Locale.US);
		cal.clear();
		cal.set(year, month, day, hour, minute, second);
		cal.set(Calendar.MILLISECOND, ms);
		return cal.getTimeInMillis();
	}

	private static DateRange range(long start, long end)
	{
		return new DateRange(start, end, false, UTC, Locale.US);
	}

	@Test
	public void rangeTypeIsWorkedOutFromTheBounds()
	{
		// Midnight to 23:59:59.999 of 10 January gives type 44, and 1 to 31 January gives 42; the
		// end bound is the last included millisecond.
		assertEquals(44, range(millis(2026, 0, 10, 0, 0, 0, 0), millis(2026, 0, 10, 23, 59, 59, 999)).getRangeType());
		assertEquals(42, range(millis(2026, 0, 1, 0, 0, 0, 0), millis(2026, 0, 31, 23, 59, 59, 999)).getRangeType());
		// Not a whole day, week, month or year.
		assertEquals(48, range(millis(2026, 0, 10, 8, 0, 0, 0), millis(2026, 0, 10, 17, 0, 0, 0)).getRangeType());
	}

	@Test
	public void setSizeMovesTheEndTheAlignmentNames()
	{
		long dayStart = millis(2026, 0, 10, 0, 0, 0, 0);
		long dayEnd = millis(2026, 0, 10, 23, 59, 59, 999);

		DateRange endOnly = range(dayStart, dayEnd);
		// setSize(44, 3, 1004) makes the range three days long and keeps the start, so the end
		// moves from the 10th to the 12th at 23:59:59.999.
		endOnly.setSize(44, 3, 1004);
		assertEquals(dayStart, endOnly.getStartMillis());
		assertEquals(millis(2026, 0, 12, 23, 59, 59, 999), endOnly.getEndMillis());

		DateRange startOnly = range(dayStart, dayEnd);
		// With alignment 1005 the end is kept and the start moves back two days, to the 8th at
		// midnight.
		startOnly.setSize(44, 3, 1005);
		assertEquals(millis(2026, 0, 8, 0, 0, 0, 0), startOnly.getStartMillis());
		assertEquals(dayEnd, startOnly.getEndMillis());

		try {
			// 999 is not an accepted alignment, so setSize must throw IllegalArgumentException.
			range(dayStart, dayEnd).setSize(44, 3, 999);
			fail("An unknown alignment must be rejected");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void intersectionAndOverlap()
	{
		ImmutableDateRange a = new ImmutableDateRange(1000, 5000, false, UTC, Locale.US);
		ImmutableDateRange b = new ImmutableDateRange(2000, 4000, false, UTC, Locale.US);
		ImmutableDateRange c = new ImmutableDateRange(6000, 7000, false, UTC, Locale.US);

		// b lies inside a, so they overlap; c starts at 6000, after a ends at 5000.
		assertTrue(a.isOverlapping(b));
		assertFalse(a.isOverlapping(c));

		// The intersection of a with b has b's bounds; ranges with no overlap give null rather
		// than an empty range.
		ImmutableDateRange cut = a.createIntersection(b);
		assertEquals(2000, cut.getStartMillis());
		assertEquals(4000, cut.getEndMillis());
		assertNull(a.createIntersection(c));
	}

	@Test
	public void timeSpanOfAnImmutableRangeIsOnlyChangedThroughAClone()
	{
		ImmutableDateRange fixed = new ImmutableDateRange(1000, 5000, false, UTC, Locale.US);
		TimeSpan span = fixed;

		// Moving the clone 500 ms later leaves the original's start at 1000.
		MutableDateRange clone = span.getDateRangeClone();
		clone.addMillis(500);
		assertEquals(1500, clone.getStartMillis());
		assertEquals(1000, span.getDateRangeForReading().getStartMillis());

		try {
			// An immutable range refuses write access, so getWritableDateRange throws
			// UnsupportedOperationException.
			span.getWritableDateRange();
			fail("An immutable range has no writable range");
		} catch (UnsupportedOperationException expected) {
		}
	}

	@Test
	public void dateChangeEventKeepsASnapshotOfTheRanges()
	{
		DateRange changing = range(1000, 5000);
		DateChangeEvent e = new DateChangeEvent(this, null, changing, 1);
		// Moving the range after the event is made leaves the event's new range starting at 1000.
		changing.addMillis(100);

		assertNull(e.getOldRange());
		assertEquals(1000, e.getNewRange().getStartMillis());
	}

	@Test
	public void negativeDayOfMonthCountsBackFromTheLastDay()
	{
		DateRange january = range(millis(2026, 0, 1, 0, 0, 0, 0), millis(2026, 0, 31, 23, 59, 59, 999));
		// -2 picks the second to last day of January, the 30th; -1 would pick the 31st.
		ArrayList days = january.getSubDateList(Calendar.DAY_OF_MONTH, new int[] {-2}, 0, null, -1, false);

		assertEquals(1, days.size());
		assertEquals(30, ((Calendar) days.get(0)).get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void settingAmOrPmKeepsTheDay()
	{
		Calendar cal = Calendar.getInstance(UTC, Locale.US);
		cal.setTimeInMillis(millis(2026, 0, 10, 15, 0, 0, 0));
		// 15:00 set to AM gives 03:00 on the same day rather than changing the date; setting PM
		// again restores 15:00.
		DateUtil.setFieldCorrect(cal, Calendar.AM_PM, Calendar.AM);
		assertEquals(millis(2026, 0, 10, 3, 0, 0, 0), cal.getTimeInMillis());

		DateUtil.setFieldCorrect(cal, Calendar.AM_PM, Calendar.PM);
		assertEquals(millis(2026, 0, 10, 15, 0, 0, 0), cal.getTimeInMillis());
	}
}
