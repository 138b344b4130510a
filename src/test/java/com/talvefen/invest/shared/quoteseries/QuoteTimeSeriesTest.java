/*
 * Checks that a daily quote series keeps its items sorted by time whatever order they are added
 * in. Re-adding a time that is already present reuses its item, and clearing from a time drops
 * every later item along with its close value. A second test checks that daily rounding maps two
 * times six hours apart on one day to the same value.
 */
package com.talvefen.invest.shared.quoteseries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talvefen.invest.shared.timeseries.TimeSeriesFrequency;

import org.junit.Test;

public class QuoteTimeSeriesTest {

	/**
	 * The item for the time comes back as its base type, so it is cast to QuoteItem to set the
	 * close.
	 */
	private static void put(QuoteTimeSeries series, long time, float close) {
		((QuoteTimeSeries.QuoteItem) series.createClearItemOrClearIt(time)).setClose(close);
	}

	@Test
	public void itemsStayInTimeOrderAndClearDropsTheTail() {
		QuoteTimeSeries series = new QuoteTimeSeries(TimeSeriesFrequency.DAILY);
		put(series, 300, 3);
		put(series, 100, 1);
		put(series, 200, 2);
		// Time 200 is already present, so its item is reused: the size stays 3 and index 1's close
		// changes from 2 to 5.
		put(series, 200, 5);
		assertEquals(3, series.size());
		assertEquals(1, series.indexOfTime(200));
		assertEquals(5f, series.close.get(1), 0);
		assertEquals(3f, series.close.get(2), 0);

		// Clearing from 150 removes the items at 200 and 300, so the close column shrinks too and
		// index 1 reads null.
		series.clear(150);
		assertEquals(1, series.size());
		assertEquals(100, series.lastTime());
		assertNull(series.close.get(1));
		assertNull(series.getItem(300));
	}

	@Test
	public void dailyRoundingPutsQuotesOfOneDayOnOneItem() {
		// 9 h after the rounded day start, plus 6 h, is 15:00 on the same day, so both must round
		// alike.
		long morning = TimeSeriesFrequency.DAILY.round(System.currentTimeMillis()) + 9 * 3600 * 1000L;
		assertEquals(TimeSeriesFrequency.DAILY.round(morning), TimeSeriesFrequency.DAILY.round(morning + 6 * 3600 * 1000L));
	}
}
