package com.solterio.ashape.interaction;

import java.util.EventListener;

/**
 * Listens to the mouse events that a {@link MouseKeyInteractor} processes for the shapes of a root shape.
 */
public interface MouseInteractionListener extends EventListener
{
	/**
	 * Gets the mouse events that a MouseKeyInteractor processes for the shapes of a root shape.
	 */
	public void mouseInteracted(MouseInteractionEvent e);
}
