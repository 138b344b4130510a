package com.solterio.ashape.interaction;

import java.util.EventListener;

/**
 * Listens to the interactions that a broker fires with <code>DefaultInteractionBroker.CMD_FIRE_INTERACTION_EVENT</code>.
 */
public interface InteractionListener extends EventListener
{
	/**
	 * Can call consume on the event so that later listeners don't get it.
	 */
	public void interactionOccured(InteractionEvent e);
}
