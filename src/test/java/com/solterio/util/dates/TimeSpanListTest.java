/*
 * Tests TimeSpanList on UTC spans built by span. One test checks which spans join an overlap
 * cluster around a probe point and how the list changes afterwards. The other checks the range
 * that covers all spans.
 */
package com.solterio.util.dates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class TimeSpanListTest
{
	private static TimeSpan span(long start, long end)
	{
		return new ImmutableDateRange(start, end, false, TimeZone.getTimeZone("UTC"), Locale.US);
	}

	@Test
	public void overlapClusterFollowsChainsOfOverlappingSpans()
	{
		// a (0-10) and b (8-20) both hold the probe at 9. d (19-25) touches only b, and c (30-40)
		// touches none of them.
		TimeSpan a = span(0, 10), b = span(8, 20), d = span(19, 25), c = span(30, 40);
		TimeSpanList list = new TimeSpanList(new TimeSpan[] {a, b, d, c});
		DateRangeI probe = span(9, 9).getDateRangeForReading();

		// Only the spans that overlap the probe itself.
		TimeSpanList direct = list.getOverlapCluster(probe, false, false);
		assertEquals(2, direct.size());

		// The cluster grows with each span it takes in, so d joins through b, but c stays out.
		TimeSpanList chained = list.getOverlapCluster(probe, true, true);
		assertEquals(3, chained.size());
		assertTrue(chained.contains(d));
		// With both flags on, the clustered spans are taken out of the list, so only c stays. The
		// first call, with both flags off, left all four in place, since this call still found
		// three.
		assertEquals(1, list.size());
		assertTrue(list.contains(c));
	}

	@Test
	public void totalDateSpanCoversAllSpans()
	{
		assertNull(new TimeSpanList().getTotalDateSpan());

		// The total runs from the smallest start, 10, to the largest end, 90, which comes from the
		// last span rather than the one that starts last.
		TimeSpanList list = new TimeSpanList(new TimeSpan[] {span(50, 60), span(10, 20), span(30, 90)});
		MutableDateRange total = list.getTotalDateSpan();
		assertEquals(10, total.getStartMillis());
		assertEquals(90, total.getEndMillis());
	}
}
