package com.solterio.calendar.datearea;

import com.solterio.calendar.grid.DateGridContainer;
import com.solterio.util.dates.DateChangeListener;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.ImmutableDateRange;

import javax.swing.JComponent;

/**
 * A component that shows a range of dates in a date grid, with the activities of the range.
 */
public interface DateArea extends DateGridContainer
{
	/**
	 * @return The component that shows the date area.
	 */
	public JComponent getComponent();

	/**
	 * @return The visible date range, expanded to whole cells and wrap boundaries.
	 */
	public ImmutableDateRange getVisibleDateRangeCorrected();

	/**
	 * @param range The range.
	 * @return If the range may be selected.
	 */
	public boolean isSelectable(DateRangeI range);

	public void addDateChangeListener(DateChangeListener l);

	/**
	 * @param weakRef If the listener is held weakly.
	 */
	public void addDateChangeListener(DateChangeListener l, boolean weakRef);

	/**
	 * A listener added with weakRef must still be referenced elsewhere, or it can be garbage
	 * collected and stop getting events.
	 */
	public void removeDateChangeListener(DateChangeListener l);
}
