package com.solterio.util.command;

import java.io.Serializable;

/**
 * A set of commands that are carried out together.
 */
public interface CommandSet extends Serializable
{
	/**
	 * @return The commands. Never <code>null</code>.
	 */
	public Command[] getCommands();
}
