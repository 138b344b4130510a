package com.solterio.util.expression;

import com.solterio.util.PropertyProvider;

import java.io.Serializable;

/**
 * A boolean expression over the properties of a property provider.
 */
public interface Expression extends Serializable
{
	/**
	 * Returns true if the expression holds for the provider's current properties.
	 */
	public boolean evaluate(PropertyProvider propertyProvider);
}
