package com.solterio.util.gfx.geometry.numbers;

import java.io.Serializable;

/**
 * A number that is resolved to a value within a reference range, e.g. the start and end
 * coordinate of a rectangle side.
 */
public interface AtRefRangeNumber extends Serializable
{
	/**
	 * Returns the value within the range.
	 *
	 * @param start The start of the reference range.
	 * @param end The end of the reference range.
	 * @return The resolved value.
	 */
	public float getValue(float start, float end);

	/**
	 * Returns the value within the range, rounded to an int.
	 *
	 * @param start The start of the reference range.
	 * @param end The end of the reference range.
	 * @return The resolved value, rounded.
	 */
	public int getIntValue(float start, float end);
}
