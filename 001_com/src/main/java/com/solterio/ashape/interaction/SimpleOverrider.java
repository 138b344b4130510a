package com.solterio.ashape.interaction;

import com.solterio.util.PropertyKey;

/**
 * A static interactor that overrides one attribute of one named shape.
 */
public abstract class SimpleOverrider extends StaticInteractor
{
	private final String name;
	private final PropertyKey key;

	/**
	 * @param name The name of the overridden shape.
	 * @param key The overridden attribute.
	 */
	protected SimpleOverrider(String name, PropertyKey key)
	{
		// The name must not be null, since getOverride calls equals on it.
		this.name = name;
		this.key = key;
	}

	/**
	 * @param defaultValue The value that is overridden.
	 * @return The value to use.
	 */
	public abstract Object getOverride(Object defaultValue);

	public Object getOverride(String overrideTarget, PropertyKey overrideProperty, Object defaultValue)
	{
		// The key is compared with ==, so only the same PropertyKey instance matches. A null
		// overrideTarget never matches, because name.equals is used.
		if (overrideProperty == key && name.equals(overrideTarget))
			return getOverride(defaultValue);

		// Any other target or attribute falls back to the overrides of the interactor itself.
		return super.getOverride(overrideTarget, overrideProperty, defaultValue);
	}

	public String getName()
	{
		return name;
	}

	public PropertyKey getKey()
	{
		return key;
	}
}
