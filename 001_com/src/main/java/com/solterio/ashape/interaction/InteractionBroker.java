package com.solterio.ashape.interaction;

import com.solterio.util.command.Command;
import com.solterio.util.command.CommandSet;

import java.awt.event.InputEvent;

/**
 * Carries out the commands of the interactions that an interactor triggers.
 */
public interface InteractionBroker
{
	/**
	 * Carries out one command.
	 *
	 * @param interactor The interactor that triggered the command.
	 * @param command The command.
	 * @param originalEvent The event that triggered the command. May be <code>null</code>.
	 * @return If the command was handled by this broker.
	 */
	public boolean handleCommand(Interactor interactor, Command command, InputEvent originalEvent);

	/**
	 * Carries out all commands of the set.
	 *
	 * @param interactor The interactor that triggered the commands.
	 * @param commandSet The commands.
	 * @param originalEvent The event that triggered the commands. May be <code>null</code>.
	 * @return If any command was handled by this broker.
	 */
	public boolean handleCommands(Interactor interactor, CommandSet commandSet, InputEvent originalEvent);
}
