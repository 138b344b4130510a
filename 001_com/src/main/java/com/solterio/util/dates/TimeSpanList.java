package com.solterio.util.dates;

import com.solterio.util.ListenerSet;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Map;

public class TimeSpanList
{
    private int size = 0;

    private TimeSpan[] items;

    // Listeners
    private final transient ListenerSet listeners = new ListenerSet(listenerClass == null ? (listenerClass = loadClass("com.solterio.util.dates.TimeSpanListListener")) : listenerClass);
    private static Class listenerClass;

    public TimeSpanList() {
        this(10);
    }

    public TimeSpanList(int initialCapacity) {
        items = new TimeSpan[initialCapacity];
    }

    public TimeSpanList(Collection timeSpans) {
        this((TimeSpan[]) timeSpans.toArray(new TimeSpan[timeSpans.size()]));
    }

    public TimeSpanList(TimeSpanList list) {
        // The copy holds only the live items, so capacity equals size and the next add grows the
        // array.
        items = list.toArray();
        size = items.length;
    }

    public TimeSpanList(TimeSpan[] timeSpans) {
        this(timeSpans, 0, timeSpans.length);
    }

    public TimeSpanList(TimeSpan[] timeSpans, int startIndex, int endIndex)
    {
        // The capacity is exactly the copied count. An endIndex below startIndex throws
        // NegativeArraySizeException.
        items = new TimeSpan[endIndex - startIndex];
        addAll(timeSpans, startIndex, endIndex);
    }

    private final void ensureCapacity(int minCapacity) {
        if (minCapacity > items.length) {
            // Example: a capacity of 10 grows to 19 (10 * 1.5 + 4). The +4 lets a zero capacity
            // grow as well. If that is still short, minCapacity is used.
            int newCapacity = (int) (items.length * 1.5f) + 4;
            if (newCapacity < minCapacity)
                newCapacity = minCapacity;
            TimeSpan oldData[] = items;
            items = new TimeSpan[newCapacity];
            System.arraycopy(oldData, 0, items, 0, size);
        }
    }

    public boolean isTimeSpanInListOverlapping(DateRangeI dateRange)
    {
        for (int i = 0; i < size; i++)
        {
            TimeSpan item = items[i];
            if (dateRange.isOverlapping(item.getDateRangeForReading()))
            {
                return true;
            }
        }
        return false;
    }
	public TimeSpanList getOverlapCluster(DateRangeI dateRange, boolean removeFrom, boolean includeNonOverlapping)
	{
		return getOverlapCluster(dateRange, null, removeFrom, includeNonOverlapping);
	}

	/**
	 * Returns a list of all TimeSpan objects that overlap the passed dateRange. The dates of the timeSpans are taken from dateRangeForTimeSpanMap if it is not null.
	 * <p>If the removeFrom flag is set the TimeSpans contained in the returned list will be removed from the current list.
	 * The search is repeated (and the dateRange for comparison will be expanded when a timeSpan that overlap the current
	 * dateRange is found) until no more timeSpans that overlap the dateRange can be found.</p>
	 * <p>If the includeNonOverlapping flag is set all non overlapping TimeSpans in the range from the overlapping TimeSpan with
	 * the earliest start date and the overlapping TimeSpan with the latest end date will be included in the returned list too.</p>
	 * @param dateRange The dateRange to compare overlapping timeSpans with.
	 * @param dateRangeForTimeSpanMap If not null then the dates of the timeSpans will be taken from this map. (do not modifiy the dateRanges in this map)
	 * @param removeFrom If true then all timeSpans returned in the list will be removed from the current list.
	 * @param includeNonOverlapping If true then all non overlapping timeSpans in the date range from the overlapping timeSpan with earliest start date and latest end date will be included.
	 * @return A TimeSpanList that holds a list of all TimeSpans that overlap the passed dateRange.
	 */
	public TimeSpanList getOverlapCluster(DateRangeI dateRange, Map dateRangeForTimeSpanMap, boolean removeFrom, boolean includeNonOverlapping)
    {
		if (size() == 0)
		{
			return new TimeSpanList(0);
		}
		// The cluster is sized to this list and filled with nulls, so a found item is stored at
		// the same index it has here. cluster.get(i) then tells whether that item was already
		// taken in an earlier pass.
		TimeSpanList cluster = new TimeSpanList(size);
		cluster.setSize(size);

		if (includeNonOverlapping)
		{
			// The union below widens this copy and never the caller's range. The cast to DateRange
			// further down relies on this copy too.
			dateRange = new DateRange(dateRange);
		}

		// The scan repeats while the range keeps growing, because a wider range can catch items
		// earlier in the list. It ends after a pass that widens nothing. Without
		// includeNonOverlapping, change stays false, so only one pass runs.
		boolean change = true;
		while (change)
		{
			change = false;
			for (int i = 0; i < size; i++)
			{
				TimeSpan item = items[i];
				if (item != null)
				{
					// When a map is given, the dates come from the map's TimeSpan for this item.
					// The map must hold an entry for every item here, or the cast result is null
					// and the call throws.
					DateRangeI tsDate = dateRangeForTimeSpanMap == null ? item.getDateRangeForReading() : ((TimeSpan) dateRangeForTimeSpanMap.get(item)).getDateRangeForReading();
					if (tsDate.isOverlapping(dateRange))
					{
						if (removeFrom)
						{
							set(i, null);
						}
						// Items already in the cluster are skipped, so a repeated pass neither
						// adds them twice nor widens the range for them again.
						if (cluster.get(i) != item)
						{
							cluster.set(i, item);
							// The range is widened only when the item sticks out of it. An item
							// already inside the range cannot reach anything new, so it does not
							// force another pass.
							if (includeNonOverlapping && !dateRange.isContaining(tsDate))
							{
								((DateRange) dateRange).union(tsDate);
								change = true;
							}
						}
					}
				}
			}
		}
		if (removeFrom)
		{
			// set(i, null) above leaves holes, and condense closes them. Each such set fires an
			// EXCHANGED event carrying a null span.
			condense();
		}
		// This drops the null slots of the non-matching items. The cluster keeps the order of this
		// list.
		cluster.condense();
		return cluster;
    }

    /**
     * Returns true if the passed TimeSpan is contained in the list. (the comparison is done with == so the same TimeSpan instance must be contained in the list)
     * @param timeSpan The TimeSpan to look for.
     * @return True if the TimeSpan is contained in the list.
     */
    public boolean contains(TimeSpan timeSpan)
    {
        for (int i = 0; i < size; i++)
        {
            if (items[i] == timeSpan)
            {
                return true;
            }
        }
        return false;
    }

    public boolean hasOverlapping(DateRangeI dateRange)
    {
        for (int i = 0; i < size; i++)
        {
            if (items[i].getDateRangeForReading().isOverlapping(dateRange))
            {
                return true;
            }
        }
        return false;
    }

    public TimeSpanList[] divideIntoRanges(TimeSpan[] ranges)
    {
        long[] rangeStart = new long[ranges.length];
        long[] rangeEnd = new long[ranges.length];
        for (int i = 0; i < ranges.length; i++)
        {
            DateRangeI dr = ranges[i].getDateRangeForReading();
            rangeStart[i] = dr.getStartMillis();
            rangeEnd[i] = dr.getEndMillis();
        }

        TimeSpanList[] divRanges = new TimeSpanList[ranges.length];
        for (int i = 0; i < divRanges.length; i++)
        {
            // Each list starts at twice the average share. Example: 30 items over 3 ranges gives
            // capacity 20. The lists grow past that when needed.
            divRanges[i] = new TimeSpanList((size / ranges.length) << 1);
        }

        for (int i = 0; i < size; i++)
        {
            TimeSpan item = items[i];
            DateRangeI dr = item.getDateRangeForReading();
            long rs = dr.getStartMillis();
            long re = dr.getEndMillis();
            // The loop stops at the first range that starts at or after the item's end. So the
            // ranges must be sorted by start for every match to be found, and an item ending
            // exactly at a range's start is not put in that range.
            for (int j = 0; j < ranges.length && rangeStart[j] < re; j++)
            {
                // An item goes into every range it overlaps, so it can appear in several lists.
                if (rangeStart[j] <= re && rangeEnd[j] >= rs)
                {
                    divRanges[j].add(item);
                }
            }
        }

        return divRanges;
    }

    public MutableDateRange getTotalDateSpan()
    {
        // An empty list returns null, not an empty range.
        if (size == 0)
        {
            return null;
        }
        // The result is a clone of the first item's range, so its other properties come from that
        // item. Only start and end are replaced.
        MutableDateRange dr = items[0].getDateRangeClone();
        long minStart = dr.getStartMillis();
        long maxEnd = dr.getEndMillis();
        for (int i = 1; i < size; i++)
        {
            DateRangeI rdr = items[i].getDateRangeForReading();
            long rs = rdr.getStartMillis();
            if (rs < minStart) minStart = rs;
            long re = rdr.getEndMillis();
            if (re > maxEnd) maxEnd = re;
        }
        dr.setStartMillis(minStart);
        dr.setEndMillis(maxEnd, false);
        return dr;
    }

    /**
     * Sorts the list using the natural ordering of the TimeSpans.
     */
    public void sort()
    {
        // Only the first size slots are sorted. The slots beyond them may be null.
        Arrays.sort(items, 0, size);
    }

    public void sort(Comparator cmp)
    {
        Arrays.sort(items, 0, size, cmp);
    }

    public TimeSpanList cloneList()
    {
        return new TimeSpanList(items, 0, size);
    }

    public TimeSpan get(int index)
    {

        return items[index];
    }

    public int size()
    {
        return size;
    }

    public void add(TimeSpan item)
    {
        ensureCapacity(size + 1);
        items[size++] = item;
        // The event array is built only when someone listens.
        if (listeners.size() > 0)
        {
            fireTimeSpanListListener(new TimeSpan[] {item}, TimeSpanListEvent.ADDED);
        }
    }

    public void addAll(TimeSpanList list)
    {
        addAll(list.toArray());
    }

    public void addAll(Collection collection)
    {
        addAll((TimeSpan[]) collection.toArray(new TimeSpan[collection.size()]));
    }

    public void addAll(TimeSpan[] timeSpans)
    {
        addAll(timeSpans, 0, timeSpans.length);
    }

    public void addAll(TimeSpan[] timeSpans, int startIndex, int endIndex)
    {
        int movedItems = endIndex - startIndex;
        // An empty or reversed range adds nothing and fires no event.
        if (movedItems > 0)
        {
            ensureCapacity(size + movedItems);
            System.arraycopy(timeSpans, startIndex, items, size, movedItems);
            size += movedItems;
            if (listeners.size() > 0)
            {
                // Listeners get their own array of exactly the added spans.
                TimeSpan[] addedItems = new TimeSpan[movedItems];
                System.arraycopy(timeSpans, startIndex, addedItems, 0, movedItems);
                fireTimeSpanListListener(addedItems, TimeSpanListEvent.ADDED);
            }
        }
    }

    public void add(int index, TimeSpan item)
    {
        ensureCapacity(size + 1);
        // This shifts the tail right by one. index may equal size, which appends; a larger index
        // throws.
        System.arraycopy(items, index, items, index + 1, size - index);
        items[index] = item;
        size++;
        if (listeners.size() > 0)
        {
            fireTimeSpanListListener(new TimeSpan[] {item}, TimeSpanListEvent.ADDED);
        }
    }

    /**
     * Removes all and notifies listeners of this fact.
     * @param capacity The new capacity of the list.
     */
    public void clear(int capacity)
    {
        // The spans are copied before the array is replaced, so listeners still receive them. The
        // event fires after the list is already empty.
        TimeSpan[] removedTs = new TimeSpan[size];
        System.arraycopy(items, 0, removedTs, 0, size);
        items = new TimeSpan[capacity];
        size = 0;
        if (listeners.size() > 0)
        {
            fireTimeSpanListListener(removedTs, TimeSpanListEvent.REMOVED);
        }
    }

    public void set(int index, TimeSpan timeSpan)
    {
        // size is unchanged. The EXCHANGED event carries only the new span, not the replaced one.
        items[index] = timeSpan;
        if (listeners.size() > 0)
        {
            fireTimeSpanListListener(new TimeSpan[]{timeSpan}, TimeSpanListEvent.EXCHANGED);
        }
    }

    /**
     * Removes all null elements in the list.
     */
    public void condense()
    {
        // condense fires no events.
        int dstOff = 0;
        for (int i = 0; i < size; i++)
        {
            TimeSpan item = items[i];
            if (item != null)
            {
                if (i != dstOff)
                {
                    items[dstOff] = item;
                }
                dstOff++;
            }
        }
        size = dstOff;
    }

    public void setSize(int newSize)
    {
        // Growing leaves the new slots null. Shrinking clears the dropped slots so they can be
        // collected.
        ensureCapacity(newSize);
        if (newSize < size)
        {
            for (int i = newSize; i < size; i++) //cleanup refs we don't need anymore
            {
                items[i] = null;
            }
        }
        size = newSize;
    }

    public TimeSpan remove(int index)
    {
        TimeSpan removed = items[index];
        int size1 = size - 1;
        int mcount = size1 - index;
        if (mcount > 0)
        {
            System.arraycopy(items, index + 1, items, index, mcount);
        }
        // size shrinks and the old last slot is cleared in one step.
        items[size = size1] = null;
        if (listeners.size() > 0)
        {
            fireTimeSpanListListener(new TimeSpan[] {removed}, TimeSpanListEvent.REMOVED);
        }
        return removed;
    }

    public boolean remove(TimeSpan timeSpan)
    {
        int timeSpanIndex = indexOf(timeSpan);
        if (timeSpanIndex != -1)
        {
            remove(timeSpanIndex);
            return true;

        }
        return false;
    }

    public int indexOf(TimeSpan timeSpan)
    {
        for (int i = 0; i < size; i++)
        {
            if (items[i] == timeSpan)
            {
                return i;
            }
        }
        return -1;
    }

    public boolean removeAll(TimeSpanList list)
    {
        return removeAll(list.toArray());
    }

    public boolean removeAll(Collection collection)
    {
        return removeAll((TimeSpan[]) collection.toArray(new TimeSpan[collection.size()]));
    }

    /**
     * Removes the passed TimeSpans (compared with ==) and fires one remove event for those actually removed.
     * @param toBeRemoved The TimeSpans to remove.
     * @return True if at least one TimeSpan was removed.
     */
    public boolean removeAll(TimeSpan[] toBeRemoved)
    {
        TimeSpanList removed = new TimeSpanList(toBeRemoved.length);
        for (int i = 0; i < size; i++)
        {
            TimeSpan item = items[i];
            for (int j = 0; j < toBeRemoved.length; j++)
            {
                // Comparison is by identity. Every slot holding a passed instance is removed,
                // including duplicates.
                if (item == toBeRemoved[j])
                {
                    items[i] = null;
                    removed.add(item);
                    break;
                }
            }
        }
        boolean ok = removed.size > 0;
        if (ok)
        {
            // One REMOVED event carries all removed items and fires only after the list is
            // compacted.
            condense();
            if (listeners.size() > 0)
            {
                fireTimeSpanListListener(removed.toArray(), TimeSpanListEvent.REMOVED);
            }
        }
        return ok;
    }

    public final TimeSpan[] toArray()
    {
        TimeSpan[] copy = new TimeSpan[size];
        System.arraycopy(items, 0, copy, 0, size);
        return copy;
    }

	/**
	 * Returns a debug String of the content (not intended for UI use :))
	 */
    public String toString()
    {
        StringBuffer sb = new StringBuffer(size * 40);
        sb.append("Size: ").append(size).append("  ");
        for (int i = 0; i < size; i++)
        {
            sb.append(items[i].toString());
        }
        return sb.toString();
    }

    // Event firing methods

    public void addTimeSpanListListener(TimeSpanListListener listener) {
        addTimeSpanListListener(listener, false);
    }

    public void addTimeSpanListListener(TimeSpanListListener listener, boolean weakRef) {
        listeners.add(listener, weakRef);
    }

    public void removeTimeSpanListListener(TimeSpanListListener listener)
    {
        listeners.remove(listener);
    }

    protected void fireTimeSpanListListener(TimeSpan[] timeSpans, int type)
    {
        TimeSpanListEvent event = new TimeSpanListEvent(this, type, timeSpans);
	    listeners.fireEvent(event);
    }

    public void fireDepositoryListChanged(TimeSpan[] timeSpans, int type, DateRangeI affectedDateRange)
    {
        TimeSpanListEvent event = new TimeSpanListEvent(this, type, timeSpans, affectedDateRange);
	    listeners.fireEvent(event);
    }

	/**
	 * Sets or unsets whether timeSpanListChanged events should be fired or not.
	 * <p>A typical usage would be when performing a lot of intermediate list changes which do not make any sense in a GUI until the changes are complete.</p>
	 * <p>If setIgnoreTimeSpanListChangeEvents(true) is called all calls to fireTimeSpanListChanged(...) will be ignored until
	 * setIgnoreTimeSpanListChangeEvents(false) is called.</p>
	 * @param ignore Sets whether events should be issued or not.
	 * @return The previous value.
	 */
	public boolean setIgnoreTimeSpanListChangeEvents(boolean ignore)
	{
		// The previous value is returned so a caller can restore it afterwards.
		return listeners.setIgnoreEvents(ignore);
	}

    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        } catch (ClassNotFoundException e)
        {
            // A missing class is thrown as an Error with the lookup failure as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
