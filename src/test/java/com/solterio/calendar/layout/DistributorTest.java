/*
 * Checks Distributor's gap iterators for four items of 20 with gaps of 5 over 0 to 95, where 4 ×
 * 20 + 3 × 5 = 95.
 */
package com.solterio.calendar.layout;

import static org.junit.Assert.assertEquals;

import com.solterio.util.gfx.geometry.numbers.AtFixed;

import java.util.ListIterator;

import org.junit.Test;

public class DistributorTest
{
	@Test
	public void integerGapsWithoutABorderCarryTheGapSize()
	{
		// four items of 20 with gaps of 5 from 0, no border
		Distributor distributor = new Distributor(0, 95, new AtFixed(20), null, null, new AtFixed(5), null, 4, false);

		// The integer gap list yields 0 first and then 5, and the float iterator started at index
		// 1 yields the same 5.
		ListIterator gaps = distributor.getIntegerGapIterator(0);
		assertEquals(Integer.valueOf(0), gaps.next());
		assertEquals(Integer.valueOf(5), gaps.next());
		assertEquals(5f, ((Float) distributor.getFloatGapIterator(1).next()).floatValue(), 0.001f);
	}
}
