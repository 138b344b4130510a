package com.solterio.calendar.activity.iofilter;

/**
 * Reads activities from, or writes them to, an outside source.
 */
public interface ActivityIOPlugin
{
	/**
	 * Starts polling the source for updates.
	 *
	 * @param initialDelay Millis before the first poll.
	 * @param interval Millis between the polls, or -1 to stop polling.
	 */
	public void startAutoPoll(long initialDelay, long interval);
}
