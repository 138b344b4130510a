package com.solterio.ashape.interaction;

import java.io.Serializable;

/**
 * An override value that is worked out when it is read, from the interacted object.
 */
public interface OverrideFilter extends Serializable
{
	/**
	 * @param interacted The object that is interacted with, e.g. an activity view or a grid row.
	 * @param defaultValue The value that is overridden.
	 * @return The value to use.
	 */
	public Object getOverride(Object interacted, Object defaultValue);
}
