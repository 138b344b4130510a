package com.solterio.util.dates;

import java.util.EventListener;

/**
 * Listens to changes of a date range, e.g. the selected range.
 */
public interface DateChangeListener extends EventListener
{
	/**
	 * Gets immutable snapshots of the old and new range.
	 */
	public void dateRangeChanged(DateChangeEvent e);
}
