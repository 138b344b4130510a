package com.solterio.ashape.layout;

import com.solterio.ashape.shapes.AShape;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;

public class LayoutUtil
{
	/**
	 * Returns the size for the specified AShapes collected in parallel. For size type 2 the smallest size is
	 * returned, for the other size types the biggest size is returned. Invisible shapes and shapes without a size
	 * are skipped.
	 * <p/>
	 * If no shape has a size null will be returned.
	 *
	 * @param shapes All the shapes to investigate.
	 * @param fIx    The first index. Inclusive.
	 * @param tix    The last index. Inclusive.
	 * @param szType The size type to return. See AShape.
	 * @param dim    The dimension to return. See AShape.
	 * @param refSize for calculating relative units.
	 * @return The size or null.
	 */
	public static Integer getLayoutSizeParallel(AShape[] shapes, int fIx, int tix, int szType, int dim, Integer refSize)
	{
		Integer biggest = null;
		for (int i = fIx; i <= tix; i++) {
			final AShape sub = shapes[i];

			if (!sub.isVisible())
				continue;

			final Integer sizeI = sub.getLayoutSize(szType, dim, refSize);
			if (sizeI == null)
				continue;

			// The test picks the larger size unless szType is 2, where it picks the smaller. For
			// example, with sizes 30 and 50, type 2 gives 30 and any other type gives 50. When
			// sizes are equal, the first one found is kept.
			if (biggest == null || ((szType != 2) == (sizeI.intValue() > biggest.intValue())))
				biggest = sizeI;
		}

		return biggest;
	}

	/**
	 * Returns the size for the specified AShapes collected serially, which is the sum of the sizes of the shapes.
	 * Where a spec is given it is used instead of the size of the shape. The last spec is used for all shapes
	 * beyond the end of the specs.
	 * <p/>
	 * For size type 2, null is returned if any shape has neither a spec nor a size. For the other size types
	 * such shapes are skipped. If no shape contributed a size null will be returned.
	 *
	 * @param shapes           All the shapes to investigate.
	 * @param fIx              The first index. Inclusive.
	 * @param tix              The last index. Inclusive.
	 * @param szType           The size type to return. See AShape.
	 * @param dim              The dimension to return. See AShape.
	 * @param refSize for calculating relative units.
	 * @param specs            Sizes that override the sizes of the shapes. May be null.
	 * @param refSpan          The reference span used to resolve the specs.
	 * @return The size or null.
	 */
	public static Integer getLayoutSizeSerial(AShape[] shapes, int fIx, int tix, int szType, int dim, Integer refSize,
											  AtRefNumber[] specs, float refSpan)
	{
		int sum = 0;

		boolean allNull = true;
		final int specSize = specs != null ? specs.length : 0;

		for (int i = fIx; i <= tix; i++) {
			Integer sizeI = null;
			AtRefNumber spec = null;

			// Indexes past the end of the specs reuse the last spec. For example, with specs {a,b}
			// and i=4, b is used.
			if (specSize > 0)
				spec = specs[i < specSize ? i : specSize - 1];

			// A spec replaces the shape's size even when the shape is invisible, so the sum can
			// include hidden shapes.
			if (spec == null) {
				final AShape sub = shapes[i];
				if (sub.isVisible())
					sizeI = sub.getLayoutSize(szType, dim, refSize);
			}

			if (sizeI == null && spec == null) {
				// For type 2, one unknown size makes the whole sum unknown.
				if (szType == 2)
					return null;
			} else {
				sum += spec != null ? spec.getIntValue(refSpan) : sizeI.intValue();
				allNull = false;
			}
		}

		// If nothing contributed, the result is null and not 0.
		return !allNull ? new Integer(sum) : null;
	}
}
