/*
 * Sizes a parent from its overlapping sub-shapes, returning one extreme of their sizes along one
 * dimension.
 */
package com.solterio.ashape.layout;

import com.solterio.ashape.shapes.AShape;

import java.awt.Dimension;

public abstract class AbstractAShapeLayout implements AShapeLayout
{
	private static final long serialVersionUID = 1L;

	public Integer getLayoutSize(AShape shape, int sizeType, int dim, Integer sizeHint)
	{
		final AShape[] subs = shape.getSubShapes();

		if (subs.length == 0)
			return null;

		// Type 2 keeps the smallest child size and other types keep the largest; the result is
		// null if no visible child has a size.
		Integer size = LayoutUtil.getLayoutSizeParallel(subs, 0, subs.length-1, sizeType, dim, sizeHint);

		// For the preferred size fall back on the natural size of the shape
		if (sizeType == 1 && size == null) {
			final Dimension nat = shape.getNaturalSize();
			if (nat != null)
				size = new Integer(dim == 0 ? nat.width : nat.height);
		}

		return size;
	}
}
