package com.solterio.util;

/**
 * Provides a number of alternative strings for the same thing, e.g. from the longest to the
 * shortest, so a painter can pick the first one that fits.
 */
public interface StringProvider
{
	/**
	 * @param index 0 to <code>getStringCount() - 1</code>.
	 * @return The string at <code>index</code>.
	 */
	public String getString(int index);

	/**
	 * @return The number of strings.
	 */
	public int getStringCount();
}
