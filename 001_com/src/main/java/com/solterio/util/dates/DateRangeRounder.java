package com.solterio.util.dates;

import java.io.Serializable;

/**
 * Rounds a date range, e.g. to the closest day boundaries.
 */
public interface DateRangeRounder extends Serializable
{
	/**
	 * Rounds the range in place.
	 *
	 * @param range The range to round.
	 * @return <code>range</code>.
	 */
	public MutableDateRange round(MutableDateRange range);
}
