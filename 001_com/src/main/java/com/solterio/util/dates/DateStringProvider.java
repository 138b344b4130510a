package com.solterio.util.dates;

import com.solterio.util.StringProvider;

/**
 * Provides strings for a date range, e.g. formatted with a number of formats.
 */
public interface DateStringProvider extends StringProvider
{
	/**
	 * Sets the date range that the strings are made for.
	 *
	 * @param dateRange The range.
	 */
	public void setDateRange(DateRangeI dateRange);
}
