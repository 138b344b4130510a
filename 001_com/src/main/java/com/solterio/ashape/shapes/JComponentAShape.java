/*
 * Places a Swing component at the bounds the layout computes for this shape. Painting only moves
 * the component to those bounds, and the natural size comes from the component's preferred size.
 */
package com.solterio.ashape.shapes;

import com.solterio.util.PropertyKey;
import com.solterio.util.gfx.geometry.PlaceRect;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JComponent;

/**
 * A shape component.
 */
public class JComponentAShape extends AbstractAShape{

	public static final PropertyKey A_JCOMPONENT = PropertyKey.getKey("JComponent");

	public JComponentAShape()
	{
	}

	public JComponentAShape(String id, JComponent jc, PlaceRect placeRect)
	{
		super(id);
		setAttribute(A_JCOMPONENT, jc);
		setAttribute(A_PLACE_RECT, placeRect);
	}


	public Shape paintShape(Graphics2D g, Shape clipShape, Rectangle visibleBounds)
	{
		Rectangle shapeBounds = getShapeBounds();

		JComponent jComponent = (JComponent) getAttribute(A_JCOMPONENT);
		// Swing draws the component itself; this step only keeps its bounds in step with the
		// shape's layout.
		if (jComponent != null)
			jComponent.setBounds(shapeBounds);

		return shapeBounds;
	}

	public Shape getHitBounds(boolean forCurTransforms)
	{
		// Return same as paintShape when the graphics is null.
		return getShapeBounds();
	}

	public Dimension getNaturalSize()
	{
		JComponent jComponent = (JComponent) getAttribute(A_JCOMPONENT);
		if (jComponent != null) {
			return jComponent.getPreferredSize();
		}
		// With no component set, the natural size is null rather than a zero size.
		return null;
	}

}
