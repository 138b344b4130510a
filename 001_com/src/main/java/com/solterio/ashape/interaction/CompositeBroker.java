package com.solterio.ashape.interaction;

import com.solterio.util.command.Command;

import java.awt.event.InputEvent;

/**
 * Hands each command to a number of brokers in order, until one of them handles it.
 */
public class CompositeBroker extends AbstractInteractionBroker
{
	private final InteractionBroker[] brokers;

	public CompositeBroker(InteractionBroker[] brokers)
	{
		if (brokers == null)
			throw new IllegalArgumentException("brokers is null!");
		// The array is kept as given, not copied, so later changes to it by the caller change
		// which brokers are asked.
		this.brokers = brokers;
	}

	public boolean handleCommand(Interactor interactor, Command command, InputEvent originalEvent)
	{
		// The first broker that handles a command wins, and the later brokers never see it. Null
		// entries are skipped.
		for (int i = 0; i < brokers.length; i++) {
			if (brokers[i] != null && brokers[i].handleCommand(interactor, command, originalEvent))
				return true;
		}
		return false;
	}

	public InteractionBroker[] getBrokers()
	{
		return brokers;
	}
}
