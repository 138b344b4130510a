package com.solterio.util.gfx.geometry.numbers;

/**
 * A number that is resolved against one reference value, e.g. a length, as well as against a range.
 */
public interface AtRefNumber extends AtRefRangeNumber
{
	/**
	 * Returns the value relative to the reference value.
	 *
	 * @param refValue The reference value, e.g. a length.
	 * @return The resolved value.
	 */
	public float getValue(float refValue);

	/**
	 * Returns the value relative to the reference value, rounded to an int.
	 *
	 * @param refValue The reference value, e.g. a length.
	 * @return The resolved value, rounded.
	 */
	public int getIntValue(float refValue);
}
