package com.solterio.util.states;

/**
 * A set of states, each a bit of an int.
 */
public interface StatesI
{
	/**
	 * Tests a single state bit. Use areStatesSet for several at once.
	 */
	public boolean isStateSet(int state);

	/**
	 * @param states The states, bitwise or:ed.
	 * @param exactOnly If the set states must be exactly <code>states</code>, else all of them must be set.
	 */
	public boolean areStatesSet(int states, boolean exactOnly);

	/**
	 * @return If the states changed.
	 */
	public boolean setStates(int states, boolean set);

	public boolean isAnyStateSet();

	/**
	 * All set states, bitwise or:ed into one int.
	 */
	public int getStatesSet();

	public int[] getStateArray();
}
