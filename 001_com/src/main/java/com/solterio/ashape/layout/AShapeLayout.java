package com.solterio.ashape.layout;

import com.solterio.ashape.shapes.AShape;

import java.io.Serializable;

/**
 * Lays out the sub shapes of a shape and returns the size of a shape from its sub shapes.
 */
public interface AShapeLayout extends Serializable
{
	/**
	 * Returns a size of the shape.
	 *
	 * @param shape The shape.
	 * @param sizeType 0 for the minimum, 1 for the preferred and 2 for the maximum size.
	 * @param dim 0 for the width and 1 for the height.
	 * @param sizeHint A size in the other dimension or <code>null</code>.
	 * @return The size or <code>null</code> if the layout doesn't know it.
	 */
	public Integer getLayoutSize(AShape shape, int sizeType, int dim, Integer sizeHint);

	/**
	 * Sets the reference bounds of the sub shapes of <code>parent</code> and lays them out.
	 *
	 * @param parent The shape.
	 */
	public void layoutShapes(AShape parent);
}
