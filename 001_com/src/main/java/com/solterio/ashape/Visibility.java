package com.solterio.ashape;

import com.solterio.ashape.shapes.AShape;

import java.io.Serializable;
import java.util.Collections;

/**
 * Decides if a shape is visible, set on a shape with the attribute <code>AShape.A_VISIBILITY</code>.
 */
public interface Visibility extends Serializable
{
	/** Always visible. Shared, so it has no size ranges that can be added to. */
	public static final Visibility TRUE = new SizeRangeVisibility(true, Collections.EMPTY_LIST);

	/** Never visible. Shared, so it has no size ranges that can be added to. */
	public static final Visibility FALSE = new SizeRangeVisibility(false, Collections.EMPTY_LIST);

	/**
	 * @param shape The shape.
	 * @return If the shape is visible.
	 */
	public boolean getVisiblity(AShape shape);
}
