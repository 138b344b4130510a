package com.solterio.util;

/**
 * This class can be used by classes that want to implement
 * the PropertyAdjusting interface.
 */
public class PropertyAdjustingSupport {
	/**
	 * Keyed first by the source and second by the PropertyKey, so each source tracks its own
	 * adjustments of the same property.
	 */
	private final HashMapMap adjustments = new HashMapMap(16, 0.7f, 4, 0.8f);

	/**
	 * Marks the start of an adjustment operation. Typically you'll call
	 * this from your 'startAdjustingPoperty() method.
	 * Tries to store the current value of the property in the Map using
	 * the source as the first key, and the propKey as the second key.
	 *
	 * @param source The source instance requesting the operation.
	 * @param adjustable The object to adjust.
	 * @param propKey The property to adjust.
	 * @return True if it was started, false if there was a previous operaation ongoing
	 */
	public boolean startAdjusting(final Object source, final PropertyConsumer adjustable, final PropertyKey propKey) {
		// A second start for the same source and key is refused, keeping the value saved by the
		// first start.
		if (adjustments.contains(source, propKey)) return false;

		final Object value = adjustable.getProperty(propKey);

		// A null value is ambiguous, so containsProperty tells a stored null apart from an absent
		// property.
		final boolean containsKey = value != null || adjustable.containsProperty(propKey);

		// This support object serves as a marker for "property was absent", since null is a
		// legitimate saved value.
		adjustments.put(source, propKey, containsKey ? value : this);

		return true;
	}

	/**
	 * Retruns true if an operaation is alreay ongoing for the adjustable, key and source combo.
	 *
	 * @param source  The source instance that the adjustme9n
	 * @param propKey The property to adjust.
	 * @return True if an operation is ongoing
	 */
	public boolean isAdjusting(final Object source, final PropertyKey propKey) {
		return adjustments.contains(source, propKey);
	}

	/**
	 * Rolls back a property adjustment operation, i.e. it sets the value
	 * of the property to what is was at the beginning of the operation.
	 * This code typically goes into the 'rollbackAdjustingProperty() method.
	 * It uses the setPropertySilent() to set the property value, to avoid
	 * sending events while rolling back.
	 * <p/>
	 * If isAdjusting() returns false, this does nothing.
	 * <p/>
	 * Note that the adjusting stored are not keept on a
	 * Stack, so if multiple adjustments of the same property have been operated
	 * they cannot be rolled back in order, but only all at once using the
	 * endAdjustingProperty() method.
	 *
	 * @param source The source instance requesting the operation.
	 * @param adjustable The object to adjust.
	 * @param propKey The property to adjust.
	 * @return The property value just before rollback, or null if no roll back took place
	 */
	public Object rollbackAdjusting(final Object source, final PropertyConsumer adjustable, final PropertyKey propKey) {
		if (isAdjusting(source, propKey)) {
			final Object result = adjustments.get(source, propKey);

			// The marker means the property did not exist before, so rollback removes it instead
			// of setting it; that path returns null.
			if (result != this)
				return adjustable.setPropertySilent(propKey, result, null);
			else
				adjustable.removePropertySilent(propKey, null);
		}
		return null;
	}

	/**
	 * Ends a property adjustment operation. This typically goes into the
	 * 'endAdjusting()' method in your class.
	 *
	 * @param source The source instance requesting the operation.
	 * @param propKey The property to adjust.
	 * @return The previous value of the property before the adjusting operaation started, or null if none had been started
	 */
	public Object endAdjusting(final Object source, final PropertyKey propKey) {
		// Returns the marker object itself, not null, if the property was absent at start.
		return adjustments.remove(source, propKey);
	}

}
