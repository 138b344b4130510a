package com.solterio.calendar.decorators;

import java.awt.AWTEvent;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Paints on a component, in order of the layer index, and may react to its events.
 */
public interface Decorator extends Comparable
{
	/**
	 * @return The layer. Decorators with a lower index are painted first.
	 */
	public int getLayerIndex();

	/**
	 * bounds limits what is painted; AShapeGridDecorator treats null as everything.
	 */
	public void doPaint(Graphics2D g2, Rectangle bounds);

	/**
	 * May consume the event.
	 */
	public void processEvent(AWTEvent e);

	/**
	 * Releases the listeners of the decorator.
	 */
	public void dispose();
}
