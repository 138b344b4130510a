package com.solterio.util.states;

/**
 * Something that has states, handled by a {@link StateHandler}.
 */
public interface StateObservable
{
	/**
	 * The current states of this object, each a bit of the int.
	 */
	public StatesI getStates();

	/**
	 * @return How the state behaves, e.g. if it toggles.
	 */
	public int getStateType(int state);

	/**
	 * @return The context of the objects that toggle the state as a group, or <code>null</code>.
	 */
	public Object getGroupToggleContext(int state);
}
