package com.solterio.util;

/**
 * Something whose properties can be set and removed without a veto, e.g. while they are adjusted.
 */
public interface PropertyConsumer extends PropertyProvider
{
	/**
	 * Sets a property. A veto gives <code>null</code> instead of an exception.
	 *
	 * @param hints A Boolean defining if a PropertyChangeEvent should be fired, or null to decide automatically.
	 * @return The old value.
	 */
	public Object setPropertySilent(PropertyKey key, Object value, Boolean hints);

	/**
	 * Removes a property. A veto gives <code>null</code> instead of an exception.
	 *
	 * @param hints A Boolean defining if a PropertyChangeEvent should be fired, or null to decide automatically.
	 * @return The old value.
	 */
	public Object removePropertySilent(PropertyKey key, Boolean hints);
}
