/*
 * Represents one node in a tree of grid rows or columns: a required date range, an optional
 * filter, minimum/preferred/maximum size values, a laid-out start and size, child rows with their
 * grid lines, and a lazily created property map. Child rows and their grid lines are replaced
 * together in setGridRows, which also hands the children to GridUtil.registerRowListeners.
 * Property changes fire PropertyChangeEvents to this row's listener set, and propertyChange
 * re-fires every event it receives to the same set. Layout code reads getSizes, getLevel, isLeaf
 * and isFolded, then writes back setSize and setStart.
 */
package com.solterio.calendar.grid;

import com.solterio.util.ListenerSet;
import com.solterio.util.MigUtil;
import com.solterio.util.PropertyKey;
import com.solterio.util.PropertyProvider;
import com.solterio.util.dates.DateRange;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.dates.MutableDateRange;
import com.solterio.util.dates.TimeSpan;
import com.solterio.util.filter.Filter;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;

import java.awt.Paint;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.IdentityHashMap;

/**
 * A class that represents a column or row in the grid
 */
public class GridRow implements PropertyProvider, TimeSpan, Filter, PropertyChangeListener
{
    /**
     * setFolded either stores Boolean.TRUE under this key or removes the key entirely, so it never
     * stores FALSE.
     */
    public static final PropertyKey FOLDED = PropertyKey.getKey("folded");

	/**
	 * A name that will be used when display this grid row (if not <code>null</code>).
     *
     * Can also be obtained by calling {@link #getProperty getProperty(GridRow.NAME)}.
	 */
	public static final PropertyKey NAME = PropertyKey.getKey("gridRowName");

    /**
     * Created on the first setProperty call; lookups match keys by reference identity rather than
     * equals.
     */
    private IdentityHashMap properties = null;

    /**
     * Null for root rows; getLevel and isFoldedUpwards walk this chain.
     */
    private final GridRow parent;

	private ImmutableDateRange dateRange;
	private Filter filter;

    private GridRow[] gridRows;
    private GridLine[] gridLines;
    private GridLineProvider gridLineProvider = null;

	private Paint background;

	/**
	 * The three size values may each be null to mean unset; DefaultGridRowLayout fills null
	 * entries from its specs in a copy.
	 */
	private AtRefNumber minimumSize;
	private AtRefNumber preferredSize;
	private AtRefNumber maximumSize;

	/**
	 * Pixel position and extent written by layout; getEnd, the middle and position helpers, and
	 * contains all derive from these two.
	 */
	private int start = 0;
	private int size = 0;

	private final transient ListenerSet listeners = new ListenerSet(PropertyChangeListener.class);

	public GridRow(ImmutableDateRange dateRange) 
    {
		this(dateRange, null);
	}

	public GridRow(ImmutableDateRange dateRange, Filter filter)
	{
		if (dateRange == null) throw new IllegalArgumentException("dateRange is null!");
        // Root constructor: the date range is required here, while child rows take theirs from the
        // parent.
        this.parent = null;
		this.dateRange = dateRange;
		this.filter = filter;
        // Instance fields are already initialised but no listener can be registered yet, so this
        // event reaches nobody.
        if (filter != null)
            setProperty(NAME, filter.getName());
	}

	public GridRow(GridRow parentRow)
    {
        this(parentRow, null);
    }

    public GridRow(GridRow parentRow, Filter filter)
	{
		if (parentRow == null) throw new IllegalArgumentException("parentRow is null!");
        this.parent = parentRow;
        // Copies the parent's range reference once; a later setDateRange on the parent does not
        // reach this child.
        this.dateRange = parentRow.getDateRange();
		this.filter = filter;
        if (filter != null)
            setProperty(NAME, filter.getName());
	}

    public GridRow getParent()
    {
        return parent;
    }

	public AtRefNumber getMinimumSize()
	{
		return minimumSize;
	}

	public void setMinimumSize(AtRefNumber minimumSize)
	{
		this.minimumSize = minimumSize;
	}

	public AtRefNumber getPreferredSize()
	{
		return preferredSize;
	}

	public void setPreferredSize(AtRefNumber preferredSize)
	{
		this.preferredSize = preferredSize;
	}

	public AtRefNumber getMaximumSize()
	{
		return maximumSize;
	}

	public void setMaximumSize(AtRefNumber maximumSize)
	{
		this.maximumSize = maximumSize;
	}

    public AtRefNumber[] getSizes()
    {
        // A new array on each call, so callers may fill its null entries without changing this
        // row's fields.
        return new AtRefNumber[] {minimumSize, preferredSize, maximumSize};
    }

    public void setSizes(AtRefNumber[] sizes)
    {
        // Expects at least three entries, in min, preferred, max order.
        minimumSize = sizes[0];
        preferredSize = sizes[1];
        maximumSize = sizes[2];
    }

    public boolean isFoldedUpwards()
    {
        // Starts at this row, so the result is true when the row itself or any ancestor is folded.
        GridRow parent = this;
        while (parent != null) {
            if (parent.isFolded())
                return true;

            parent = parent.getParent();
        }
        return false;
    }

    public boolean isFolded()
    {
        return MigUtil.isTrue(getProperty(FOLDED));
    }

    public void setFolded(boolean folded)
    {
        if (folded)
            setProperty(FOLDED, Boolean.TRUE);
        else
            removeProperty(FOLDED);
    }

    public int getLevel()
    {
        // Counts ancestors: a root is level 0 and its direct child is level 1.
        GridRow parent = this.parent;
        int level = 0;

        while (parent != null) {
            parent = parent.getParent();
            level++;
        }
        return level;
    }

    public Paint getBackground()
	{
		return background;
	}

	public void setBackground(Paint background)
	{
		this.background = background;
	}

    public ImmutableDateRange getDateRange()
	{
		return dateRange;
	}

	public void setDateRange(ImmutableDateRange dateRange)
	{
		this.dateRange = dateRange;
	}

	public Filter getFilter() {
		return filter;
	}

	public void setFilter(Filter filter) {
		this.filter = filter;
	}

	public int getStart()
	{
		return start;
	}

	public void setStart(int start)
	{
		this.start = start;
	}

	public int getSize()
	{
		return size;
	}

	public void setSize(int size)
	{
		this.size = size;
	}

	public int getEnd()
	{
		return start + size;
	}

	public int getMiddleLo()
	{
		// Lo and Hi differ only for odd sizes, for example start 10 and size 5 give 12 and 13,
		// while size 4 gives 12 for both.
		return start + (size >> 1);
	}

	public int getMiddleHi()
	{
		return start + (int) (0.5f + size/2f);
	}

	public int getPosition(float norm)
	{
		// Rounds to nearest, for example start 0, size 10 and norm 0.25 give (int)(0.5 + 2.5) = 3.
		return start + (int) (0.5f + size * norm);
	}

	public boolean contains(int pos)
	{
		// Half-open range: start is inside, start + size is not.
		return pos >= start && pos < start + size;
	}

	public int compareTo(Object o)
	{
		return dateRange.compareTo(o);
	}

	/**
	 * Estimates how many rows of this row's size the position lies outside of this row.
	 *
	 * @param pos The position.
	 * @return Negative before the row, positive after it, 0 if inside or if the size is 0.
	 */
	public int estimateExternalRow(int pos)
	{
		// Integer division truncates toward zero, for example start 100 and size 20 give -2 for
		// pos 70 ((-30)/20 - 1) and 1 for pos 130 (end 120, 10/20 + 1).
		if (size > 0) {
			if (pos < start)
				return (pos - start) / size - 1;

			int end = getEnd();

			if (pos >= end)
				return (pos - end) / size + 1;
		}

		return 0;
	}

    /**
     * @return <code>true</code> if {@link #getGridRows()} is <code>null</code> or empty, <code>false</code> otherwise.
     */
	public boolean isLeaf()
    {
        return gridRows == null || gridRows.length == 0;
    }

    public GridLineProvider getGridLineProvider()
    {
        return gridLineProvider;
    }

	public GridLine[] getGridLines()
	{
		// Built lazily from all descendant rows when a provider exists; stays null without one.
		if (gridLines == null && gridLineProvider != null)
			gridLines = gridLineProvider.createGridLines(getGridRowsDeep());

		return gridLines;
	}

	/**
	 * @return This row's child rows. Can be <code>null</code>/empty array.
     * @see #getGridRowsDeep()
	 * @see #isLeaf()  
	 */
	public GridRow[] getGridRows()
	{
		return gridRows;
	}

	public void setGridRows(GridRow[] gridRows, GridLineProvider gridLineProvider)
	{
        // Unregisters from the old children first so replaced rows stop being wired to this row.
        if (this.gridRows != null) // Remove existing listeners
            GridUtil.registerRowListeners(this, this.gridRows, false);

		this.gridRows = gridRows;
        this.gridLineProvider = gridLineProvider;
        // Grid lines are rebuilt from the full descendant list, not only the direct children; the
        // provider decides how many.
        gridLines = gridLineProvider != null ? gridLineProvider.createGridLines(getGridRowsDeep()) : null;

        if (this.gridRows != null) // Set up listeners
            GridUtil.registerRowListeners(this, this.gridRows, true);
	}

	/**
	 * @return This row's child row count, or 0 if none. Equivalent with <code>getGridRows().length</code>.
	 * @see #getGridRows()
	 */
	public int getGridRowCount()
	{
		return gridRows != null ? gridRows.length : 0;
	}

	/**
	 *
     * @param row Grid row to find index of. Can be <code>null</code> (=-1).
     * @return index of specified row, or -1 if not a child of this grid row.
	 */
	public int getIndexOfGridRow(GridRow row)
	{
		if (gridRows != null) {
			for (int i = 0; i < gridRows.length; i++) 
				if (gridRows[i] == row)
					return i;
		}
		return -1;
	}

	/**
	 * Collects all the grid rows in this row, and in all its child rows (depth first)
	 *
	 * @return An array with all the grid rows in this row. Could be empty array. Never <code>null</code>.
	 */
	public GridRow[] getGridRowsDeep()
	{
		if (gridRows != null) {
			// Both flags are true, so every descendant is collected, each parent before its own
			// children (depth-first pre-order).
			ArrayList list = collectRows(true, true, new ArrayList(32));

			return (GridRow[]) list.toArray(new GridRow[list.size()]);
		}
		return new GridRow[0];
	}

	private ArrayList collectRows(boolean collectIntermediates, boolean collectLeafs, ArrayList list)
	{
		if (gridRows != null) {

			for (int i = 0; i < gridRows.length; i++) {
				GridRow row = gridRows[i];

				boolean isLeaf = row.isLeaf();
				// Intermediate rows and leaves are included or skipped independently, but
				// recursion into non-leaf rows happens either way.
				if ((isLeaf && collectLeafs) || (!isLeaf && collectIntermediates))
					list.add(row);

				if (!isLeaf)
					row.collectRows(collectIntermediates, collectLeafs, list);
			}
		}
		return list;
	}

    public Object getProperty(PropertyKey key)
    {
        return properties != null ? properties.get(key) : null;
    }

    public boolean containsProperty(PropertyKey key)
    {
        return properties != null && properties.containsKey(key);
    }

    public Object setProperty(PropertyKey key, Object value)
    {
        if (properties == null)
            properties = new IdentityHashMap(4);

        Object oldValue = properties.put(key, value);

        // The event name is the key's name; no event is sent when the old and new values are
        // equal.
        firePropertyChangeEvent(key.getName(), oldValue, value);

        return oldValue;
    }

    public Object removeProperty(PropertyKey key)
    {
        Object oldValue = null;

        // Without a property map there is nothing to remove and no event is fired.
        if (properties != null) {
            oldValue = properties.remove(key);
            firePropertyChangeEvent(key.getName(), oldValue, null);
        }

        return oldValue;
    }

	public void addPropertyListener(PropertyChangeListener listener)
	{
		addPropertyListener(listener, false);
	}

	public void addPropertyListener(PropertyChangeListener listener, boolean weak)
	{
        listeners.add(listener, weak);
	}

	public void removePropertyListener(PropertyChangeListener listener)
	{
        listeners.remove(listener);
	}

	public boolean isIgnorePropertyEvents()
	{
		return listeners.isIgnoreEvents();
	}

	public boolean setIgnorePropertyEvents(boolean ignorePropertyEvents)
	{
		return listeners.setIgnoreEvents(ignorePropertyEvents);
	}

	protected void firePropertyChangeEvent(String propertyName, Object oldValue, Object newValue)
    {
        // Suppresses events for no-op changes so listeners, such as interactors that re-check
        // their interactions, are not triggered needlessly.
        if (!MigUtil.equals(oldValue, newValue))
            listeners.fireEvent(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
	}

    public void propertyChange(PropertyChangeEvent evt)
    {
        // Forwards the received event unchanged, so its source stays the row that fired it.
        listeners.fireEvent(evt);
    }

	public String toString()
	{
		return "GridRow: " + getName();
	}

	public MutableDateRange getDateRangeClone() {
        return new DateRange(dateRange);
    }

    public DateRangeI getDateRangeForReading() {
        return dateRange;
    }

    public MutableDateRange getWritableDateRange() {
        // The stored range is immutable, so writable access is always refused; getDateRangeClone
        // gives a mutable copy instead.
        throw new UnsupportedOperationException("GridRow can't return a mutable date range");
    }

	public String getName()
	{
		// A filter's name takes precedence over the NAME property, which is read only when there
		// is no filter.
		return filter != null ? filter.getName() : (String) getProperty(NAME);
	}

	public boolean accept(Object object)
	{
		// A row without a filter accepts every object.
		return filter == null || filter.accept(object);
	}

}
