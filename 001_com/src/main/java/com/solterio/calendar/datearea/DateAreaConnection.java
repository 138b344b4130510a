package com.solterio.calendar.datearea;

/**
 * Something that is connected to a date area, e.g. a layout provider that reads its activities.
 * The date area connects itself when it starts to use it.
 */
public interface DateAreaConnection
{
	/**
	 * @return The connected date area or <code>null</code>.
	 */
	public DefaultDateArea getConnectedDateArea();

	/**
	 * @param dateArea The date area or <code>null</code> to disconnect.
	 */
	public void setConnectedDateArea(DefaultDateArea dateArea);
}
