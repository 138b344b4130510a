package com.solterio.ashape.interaction;

import com.solterio.util.command.Command;
import com.solterio.util.command.CommandSet;

import java.awt.event.InputEvent;

/**
 * A broker that carries out a set of commands one by one with {@link #handleCommand}.
 */
public abstract class AbstractInteractionBroker implements InteractionBroker
{
	public boolean handleCommands(Interactor interactor, CommandSet commandSet, InputEvent originalEvent)
	{
		if (commandSet == null)
			return false;

		// Every command is handed on, even after one was handled. The result is true if any
		// command was handled, and false for a null or empty set.
		boolean handled = false;
		Command[] commands = commandSet.getCommands();
		for (int i = 0; i < commands.length; i++) {
			if (handleCommand(interactor, commands[i], originalEvent))
				handled = true;
		}
		return handled;
	}
}
