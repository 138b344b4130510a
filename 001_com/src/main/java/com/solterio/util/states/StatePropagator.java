package com.solterio.util.states;

/**
 * Decides how a state change of one object changes the states of the others.
 */
public interface StatePropagator
{
	/**
	 * @param impetus The object whose state changed. May be <code>null</code>.
	 * @param states The changed states.
	 * @param added If the states were set, else cleared.
	 * @param follower The object to change.
	 * @param pastImpetus Passed on from the caller. May be <code>null</code>.
	 * @return If the states of <code>follower</code> changed.
	 */
	public boolean propagateStates(StateObservable impetus, int states, boolean added, StateObservable follower, Boolean pastImpetus);
}
