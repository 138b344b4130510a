package com.solterio.util.filter;

import java.io.Serializable;

/**
 * Accepts or rejects objects.
 */
public interface Filter extends Serializable
{
	/**
	 * @return The name of the filter, e.g. to show. May be <code>null</code>.
	 */
	public String getName();

	/**
	 * @param o The object.
	 * @return If the object passes the filter.
	 */
	public boolean accept(Object o);
}
