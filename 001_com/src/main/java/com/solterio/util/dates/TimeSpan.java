package com.solterio.util.dates;

/**
 * Something that spans a date range, e.g. an activity, a grid row or a date range itself.
 */
public interface TimeSpan
{
	/**
	 * Returns a new mutable copy of the spanned range. Changing it does not change this object.
	 *
	 * @return A new range. Never <code>null</code>.
	 */
	public MutableDateRange getDateRangeClone();

	/**
	 * Returns the spanned range for reading only. It may be the object's own range, so it must not
	 * be cast and changed.
	 *
	 * @return The range. Never <code>null</code>.
	 */
	public DateRangeI getDateRangeForReading();

	/**
	 * Returns the object's own range for changing it in place.
	 *
	 * @return The range. Never <code>null</code>.
	 * @throws UnsupportedOperationException If the range can not be changed.
	 */
	public MutableDateRange getWritableDateRange();
}
