/*
 * Tests for ListenerSet: a new set is empty, and SortableListeners added with true as the flag
 * come back highest order first.
 */
package com.solterio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import org.junit.Test;

public class ListenerSetTest
{
	/**
	 * Minimal SortableListener whose order is fixed when it is made.
	 */
	private static class Ordered implements SortableListener
	{
		private final int order;

		Ordered(int order)
		{
			this.order = order;
		}

		public int getOrder()
		{
			return order;
		}
	}

	@Test
	public void emptySetHasNoListeners()
	{
		assertTrue(new ListenerSet().getListeners().isEmpty());
	}

	@Test
	public void weakSortableListenersAreSortedByOrder()
	{
		ListenerSet set = new ListenerSet();
		Ordered low = new Ordered(1);
		Ordered high = new Ordered(5);
		set.add(low, true);
		set.add(high, true);

		Iterator it = set.iterator();
		// Order 5 comes back before order 1 although it was added second.
		assertSame(high, it.next());
		assertSame(low, it.next());
		assertEquals(2, set.size());
	}
}
