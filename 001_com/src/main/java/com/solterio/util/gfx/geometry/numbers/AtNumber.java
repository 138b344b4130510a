package com.solterio.util.gfx.geometry.numbers;

/**
 * A number that resolves to a value without any reference.
 */
public interface AtNumber extends AtRefNumber
{
	/**
	 * Returns the value.
	 *
	 * @return The value.
	 */
	public float getValue();

	/**
	 * Returns the value rounded to an int.
	 *
	 * @return The value, rounded.
	 */
	public int getIntValue();
}
