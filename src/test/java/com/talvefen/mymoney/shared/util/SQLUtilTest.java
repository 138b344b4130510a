/*
 * Checks that a last-24-months range, split into a time series, gives one column for each calendar
 * year it touches.
 */
package com.talvefen.mymoney.shared.util;

import static org.junit.Assert.assertEquals;

import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.datatypes.TimeSeriesSQLHolder;

import java.util.Date;
import java.util.Vector;

import org.junit.Test;

/**
 * Columns of a chart's time series.
 */
public class SQLUtilTest {

	@Test
	public void theLast24MonthsShowEveryCalendarYearTheyTouch() {
		Vector<TimeSeriesSQLHolder> series = new Vector<TimeSeriesSQLHolder>();
		SQLUtil.convertToTimeSeries(null, DateRange.LAST_24MTH, "mmy_transaction.date", "mmy_split.amount", series);

		int year = DateUtil.getYearOfDate(new Date());
		// From a day in year Y the test expects the range to reach back into Y-2, giving labels
		// Y-2, Y-1 and Y, oldest first.
		assertEquals(3, series.size());
		assertEquals("" + (year - 2), series.get(0).getLabel());
		assertEquals("" + year, series.get(2).getLabel());
	}
}
