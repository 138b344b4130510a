package com.solterio.util.dates;

import com.solterio.util.NameValuePair;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;

import java.beans.PropertyChangeListener;
import java.util.Calendar;

/**
 * A date range that can be changed. Changes are sent as property change events, which can be
 * postponed while several changes are made.
 */
public interface MutableDateRange extends DateRangeI
{
	/**
	 * The alignment codes of {@link #setSize(int, int, int)}: 1000 and 1001 grow or shrink both
	 * ends, 1002 and 1003 the end or the start depending on the order of the range, 1004 only the
	 * end and 1005 only the start.
	 */
	public static final NameValuePair[] ALIGN_VNPS = new NameValuePair[] {
		new NameValuePair("Center (extra at start)", new Integer(1000)),
		new NameValuePair("Center (extra at end)", new Integer(1001)),
		new NameValuePair("Forward", new Integer(1002)),
		new NameValuePair("Backward", new Integer(1003)),
		new NameValuePair("End", new Integer(1004)),
		new NameValuePair("Start", new Integer(1005)),
	};

	public void setHasDate(boolean hasDate);

	public void setHasTime(boolean hasTime);

	public void setEnd(Calendar cal, boolean endExcluding);

	public void setEndMillis(long millis, boolean endExcluding);

	public void setEndField(int field, int value);

	public void addEnd(int field, long addition);

	public void setStart(Calendar cal);

	public void setStartMillis(long startMillis);

	public void setStartField(int field, int value);

	public void addStart(int field, long addition);

	public MutableDateRange setToRange(DateRangeI dateRange);

	public MutableDateRange setTimeFromRange(DateRangeI dateRange);

	public MutableDateRange setDateFromRange(DateRangeI dateRange);

	public void setMillisSpanned(long millis, boolean dstSafe, boolean endExcluding);

	public MutableDateRange sort(boolean ascending);

	public MutableDateRange sort();

	public MutableDateRange roundExpand(int field);

	public MutableDateRange roundReduce(int field);

	public void setStartToBoundaryExpand(int boundaryType);

	public void setStartToBoundaryReduce(int boundaryType);

	public void setEndToBoundaryExpand(int boundaryType);

	public void setEndToBoundaryReduce(int boundaryType);

	public MutableDateRange move(int field, long amount, int roundUnit);

	public void add(int field, long amount, boolean changeStart, boolean changeEnd, DateRangeRounder rounder);

	public MutableDateRange add(int field, long amount, boolean keepSpan, boolean dstSafe);

	public void addMillis(long amount);

	public void addMillisDSTSafe(long amount);

	public void roll(int field, int amount);

	public MutableDateRange expandRange(int field, int extraDays);

	/**
	 * The alignment is one of the codes 1000 to 1005 in ALIGN_VNPS. With 1004 the start stays and
	 * only the end moves; with 1005 only the start moves.
	 */
	public MutableDateRange setSize(int field, int size, int alignment);

	public MutableDateRange setSize(int field, int size, AtRefRangeNumber alignment);

	public MutableDateRange cut(DateRangeI dateRange);

	public MutableDateRange union(DateRangeI dateRange);

	public MutableDateRange addRange(DateRangeI dateRange);

	/**
	 * Holds back the change events until {@link #allowEvents()} is called as many times.
	 */
	public void postponeEvents();

	/**
	 * Each call releases one postponeEvents. Calls must pair up one for one, so a postpone with no
	 * matching call holds back events for good. Put this in a finally block after postponing.
	 */
	public void allowEvents();

	public boolean isIgnorePropertyEvents();

	public boolean setIgnorePropertyEvents(boolean ignore);

	public void addPropertyListener(PropertyChangeListener pcl);

	/**
	 * A weakly held listener must be referenced elsewhere, or it can be collected and stop getting
	 * change events.
	 */
	public void addPropertyListener(PropertyChangeListener pcl, boolean weakListener);

	public void removePropertyListener(PropertyChangeListener pcl);
}
