package com.solterio.calendar.decorators;

import com.solterio.ashape.interaction.Interactor;
import com.solterio.ashape.shapes.RootAShape;
import com.solterio.calendar.grid.GridContainer;

import java.awt.AWTEvent;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.InputEvent;

/**
 * A grid decorator that paints shapes. Subclasses return the shapes, with their reference bounds
 * set, from {@link #getShapes()}.
 */
public abstract class AShapeGridDecorator extends AbstractGridDecorator
{
	protected AShapeGridDecorator(GridContainer container, int layerIndex)
	{
		super(container, layerIndex);
	}

	/**
	 * @return The shapes to paint, with their reference bounds set. Never <code>null</code>.
	 */
	public abstract RootAShape[] getShapes();

	/**
	 * Paints the shapes whose reference bounds are within <code>bounds</code>.
	 */
	public void doPaint(Graphics2D g2, Rectangle bounds)
	{
		RootAShape[] shapes = getShapes();
		for (int i = 0; i < shapes.length; i++) {
			// A null bounds paints every shape; otherwise only shapes whose reference bounds meet
			// it.
			if (bounds == null || shapes[i].getReferenceBounds().intersects(bounds))
				shapes[i].paint(g2, bounds);
		}
	}

	/**
	 * Hands input events to the interactors of the shapes.
	 */
	public void processEvent(AWTEvent e)
	{
		// Only input events are passed on, as interactors take an InputEvent.
		if (!(e instanceof InputEvent))
			return;

		RootAShape[] shapes = getShapes();
		// Every interactor of every shape gets the event, in shape order, and getShapes is called
		// anew for each event.
		for (int i = 0; i < shapes.length; i++) {
			Interactor[] ints = shapes[i].getInstalledInteractors();
			for (int j = 0; j < ints.length; j++)
				ints[j].processEvent((InputEvent) e);
		}
	}
}
