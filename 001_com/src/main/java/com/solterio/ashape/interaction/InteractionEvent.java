package com.solterio.ashape.interaction;

import com.solterio.util.command.DefaultCommand;

import java.awt.event.InputEvent;
import java.util.EventObject;

/**
 * Fired by a broker when a command asks for it. A listener can consume the event so that the
 * listeners after it don't get it.
 */
public class InteractionEvent extends EventObject
{
	private final Interactor interactor;
	private final DefaultCommand command;
	private final InputEvent sourceEvent;
	/**
	 * Starts false. Nothing sets it back, so once consumed the event stays consumed for all later
	 * listeners.
	 */
	private boolean consumed = false;

	/**
	 * @param interactor The interactor that triggered the command.
	 * @param broker The broker that fires the event. The source.
	 * @param command The command.
	 * @param sourceEvent The event that triggered the interaction. May be <code>null</code>.
	 */
	public InteractionEvent(Interactor interactor, InteractionBroker broker, DefaultCommand command, InputEvent sourceEvent)
	{
		// The broker is the event source. EventObject throws IllegalArgumentException for a null
		// source, so a broker is required.
		super(broker);
		this.interactor = interactor;
		this.command = command;
		this.sourceEvent = sourceEvent;
	}

	public Interactor getInteractor()
	{
		return interactor;
	}

	public InteractionBroker getBroker()
	{
		// The cast holds because the constructor always passes the broker as the source.
		return (InteractionBroker) getSource();
	}

	public DefaultCommand getCommand()
	{
		return command;
	}

	public InputEvent getSourceEvent()
	{
		return sourceEvent;
	}

	public void consume()
	{
		consumed = true;
	}

	public boolean isConsumed()
	{
		return consumed;
	}
}
