package com.solterio.util.dates;

import java.util.EventObject;

/**
 * Tells that a date range changed from an old range to a new one. The meaning of the type is
 * up to the source, e.g. the selection state.
 */
public class DateChangeEvent extends EventObject
{
	/**
	 * Both may be null when null was passed in; the getters then return null.
	 */
	private final ImmutableDateRange oldRange;
	private final ImmutableDateRange newRange;
	private final int type;

	/**
	 * @param source The source of the event.
	 * @param oldRange The range before the change. May be <code>null</code>.
	 * @param newRange The range after the change. May be <code>null</code>.
	 * @param type The type of change, defined by the source.
	 */
	public DateChangeEvent(Object source, DateRangeI oldRange, DateRangeI newRange, int type)
	{
		// EventObject throws IllegalArgumentException for a null source.
		super(source);
		// Snapshots, so later changes to the ranges don't change the event.
		this.oldRange = oldRange != null ? oldRange.getImmutable() : null;
		this.newRange = newRange != null ? newRange.getImmutable() : null;
		// Not checked here; its meaning is up to the source.
		this.type = type;
	}

	public ImmutableDateRange getOldRange()
	{
		return oldRange;
	}

	public ImmutableDateRange getNewRange()
	{
		return newRange;
	}

	public int getType()
	{
		return type;
	}

	public String toString()
	{
		return getClass().getName() + "[type=" + type + ", oldRange=" + oldRange + ", newRange=" + newRange + "]";
	}
}
