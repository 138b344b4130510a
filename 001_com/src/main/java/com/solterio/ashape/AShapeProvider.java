package com.solterio.ashape;

import com.solterio.ashape.shapes.RootAShape;

/**
 * Provides the shape trees that are painted for a key, e.g. a paint context.
 */
public interface AShapeProvider
{
	/**
	 * @param key The key.
	 * @return The shape for the key or <code>null</code>.
	 */
	public RootAShape getShape(Object key);
}
