package com.talvefen.mymoney.components.util.paint;

import java.awt.Color;

/**
 * One color stop of a CompoundGradient: the color at a position from 0 (the gradient's start
 * point) to 1 (its end point).
 */
public class CompoundGradientAnchor {

	/**
	 * The paint context takes anchors in list order, so positions should rise along the list.
	 */
	protected float position;

	protected Color color;

	public CompoundGradientAnchor(float position, Color color) {
		this.position = position;
		this.color = color;
	}

	public float getPosition() {
		return position;
	}

	public Color getColor() {
		return color;
	}
}
