package com.solterio.util;

/**
 * A property consumer whose properties can be adjusted, e.g. while the user drags, and then kept or
 * rolled back.
 */
public interface AdjustingPropertyConsumer extends PropertyConsumer
{
	/**
	 * True from startAdjusting until endAdjusting or rollbackAdjusting for the same key.
	 */
	public boolean isAdjusting(PropertyKey key);

	/**
	 * Remembers the value of the property.
	 *
	 * @return If the property was not already being adjusted.
	 */
	public boolean startAdjusting(PropertyKey key);

	/**
	 * Keeps the adjusted value.
	 *
	 * @return The value from before the adjusting.
	 */
	public Object endAdjusting(PropertyKey key);

	/**
	 * Restores the value from before the adjusting.
	 *
	 * @return The restored value.
	 */
	public Object rollbackAdjusting(PropertyKey key);
}
