/*
 * Keeps one shared, sorted list of history entries and caps its length across the whole JVM, per
 * consumer or per property key. The add method inserts an entry in sort order while holding the
 * list's lock, then trims; setMaxHistorySize changes the cap and mode, then trims.
 */
package com.solterio.util;

import com.solterio.util.filter.Filter;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

public class PropertyHistoryLog {
	private static PropertyHistoryLog instance = null;

	public static final int SIZE_PER_JVM = 1300;
	public static final int SIZE_PER_CONSUMER = 1301;
	public static final int SIZE_PER_PROPERTY_KEY = 1302;

	private int historySize = 4;
	private int mode = SIZE_PER_PROPERTY_KEY;

	private Filter filter = null;

	private final LinkedList entries = new LinkedList();

	public static final synchronized PropertyHistoryLog getInstance() {
		if (instance == null)
			instance = new PropertyHistoryLog();
		return instance;
	}

		private PropertyHistoryLog() {
	}

	public void add(Entry entry) {
		synchronized (entries) {
			// An empty list, or an entry not ordered before the head, goes to the front; otherwise
			// the walk inserts it before the first element it compares greater than, or at the
			// tail.
			if (entries.size() != 0 && ((Comparable) entries.getFirst()).compareTo(entry) > 0) {
				ListIterator iter = entries.listIterator();
				while (iter.hasNext()) {
					if (entry.compareTo(iter.next()) > 0) {
						// Stepping back makes add place the entry before the element just passed.
						iter.previous();
						iter.add(entry);
						break;
					} else if (!iter.hasNext()) {
						iter.add(entry);
					}
				}
			} else {
				entries.addFirst(entry);
			}
			trim(Entry.consumerOf(entry), Entry.keyOf(entry));
		}
	}

	public void setMaxHistorySize(int historySize, int mode) {
		// Only the three consecutive mode constants are accepted, and they are checked before any
		// field changes.
		if (mode < SIZE_PER_JVM || mode > SIZE_PER_PROPERTY_KEY)
			throw new IllegalArgumentException("Unknown mode: " + mode);

		this.historySize = historySize;
		this.mode = mode;

		trim(null, null);
	}

	private void trim(PropertyConsumer source, PropertyKey key) {
		if (mode == SIZE_PER_JVM) {
			// Removes from the tail, which is the least entry in the sort order.
			while(entries.size() > historySize)
				entries.removeLast();
		} else {

			int counter = 0;

			Iterator iter = entries.iterator();
			while (iter.hasNext()) {
				Entry val = (Entry) iter.next();

				// Entries are matched by identity. Past historySize matches, each further match is
				// removed. With a size of 4, the first four matches in list order stay.
				if (mode == SIZE_PER_CONSUMER ? Entry.consumerOf(val) == source : Entry.keyOf(val) == key) {
					counter++;

					if (counter > historySize)
						iter.remove();
				}
			}
		}
	}

	private static final class Entry implements Comparable {

		static PropertyConsumer consumerOf(Entry e) {
			return null;
		}

		static PropertyKey keyOf(Entry e) {
			return null;
		}


		public final int compareTo(Object o) {
			return 0;
		}
	}

}
