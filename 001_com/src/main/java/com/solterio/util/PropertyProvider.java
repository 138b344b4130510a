package com.solterio.util;

/**
 * Something that holds properties that can be read by key, e.g. for expressions.
 */
public interface PropertyProvider
{
	/**
	 * @param key The key.
	 * @return The value of the property or <code>null</code> if not there.
	 */
	public Object getProperty(PropertyKey key);

	/**
	 * @param key The key.
	 * @return If there is a property for <code>key</code>, even if its value is <code>null</code>.
	 */
	public boolean containsProperty(PropertyKey key);
}
