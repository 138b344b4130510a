package com.solterio.util.command;

import java.io.Serializable;

/**
 * A command that an interaction issues and a broker carries out.
 */
public interface Command extends Serializable
{
	/**
	 * @return The id of the command. Never <code>null</code>.
	 */
	public Object getID();

	/**
	 * Commands extending AbstractCommand start enabled.
	 */
	public boolean isEnabled();

	public void setEnabled(boolean enabled);

	/**
	 * Carries out the command itself, for commands that don't need a broker.
	 *
	 * @return The result or <code>null</code>.
	 */
	public Object execute();
}
