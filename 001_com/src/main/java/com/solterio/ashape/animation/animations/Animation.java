package com.solterio.ashape.animation.animations;

import java.io.Serializable;

/**
 * An animation from a start value to an end value.
 */
public interface Animation extends Serializable
{
	/**
	 * @param r The progress, 0 at the start and 1 at the end.
	 * @return The value at <code>r</code>.
	 */
	public Object getObject(float r);
}
