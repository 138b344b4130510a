/*
 * A shape that draws nothing of its own: painting only records its hit area and hands its shape
 * bounds to the sub shapes, and its hit bounds and natural size come from no content.
 */
package com.solterio.ashape.shapes;

import com.solterio.ashape.layout.AShapeLayout;
import com.solterio.util.gfx.geometry.PlaceRect;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * A shape that paints nothing itself. It places and holds sub shapes.
 */
public class ContainerAShape extends AbstractAShape
{
	private static final long serialVersionUID = 1L;

	public ContainerAShape()
	{
	}

	public ContainerAShape(String name, PlaceRect placeRect)
	{
		this(name, placeRect, null);
	}

	public ContainerAShape(String name, PlaceRect placeRect, AShapeLayout layout)
	{
		super(name);
		// A null place rect or layout leaves that attribute unset rather than storing null.
		if (placeRect != null)
			setAttribute(A_PLACE_RECT, placeRect);
		if (layout != null)
			setAttribute(A_LAYOUT, layout);
	}

	public Shape paintShape(Graphics2D g2, Shape clipShape, Rectangle visibleBounds)
	{
		Rectangle bounds = getShapeBounds();
		setHitShape(clipShape, bounds);
		// The bounds become the parent shape the sub shapes are painted against.
		return bounds;
	}

	public Shape getHitBounds(boolean forCurTransforms)
	{
		return getShapeBounds();
	}

	public Dimension getNaturalSize()
	{
		// No content, so there is no natural size to report.
		return null;
	}
}
