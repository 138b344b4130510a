package com.solterio.util;

import java.beans.PropertyVetoException;
import java.util.Map;

/**
 * Approves, changes or vetoes property changes before they are made.
 */
public interface PropertyValidator
{
	/**
	 * @param source The object whose property is set.
	 * @return The value to set.
	 * @throws PropertyVetoException If the change is not allowed.
	 */
	public Object validateSet(PropertyConsumer source, PropertyKey key, Object value) throws PropertyVetoException;

	/**
	 * @param source The object whose properties are set.
	 * @param properties The properties to set, <code>PropertyKey</code> to value.
	 * @return The properties to set.
	 * @throws PropertyVetoException If the change is not allowed.
	 */
	public Map validateSet(PropertyConsumer source, Map properties) throws PropertyVetoException;

	/**
	 * @param source The object whose property is removed.
	 * @throws PropertyVetoException If the removal is not allowed.
	 */
	public void validateRemove(PropertyConsumer source, PropertyKey key) throws PropertyVetoException;
}
