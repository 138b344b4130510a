package com.solterio.calendar.layout;

import com.solterio.util.MigUtil;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtNumber;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;

import java.util.ArrayList;
import java.util.ListIterator;

/** Represents an even distribution of (a Size+Gap) per item over a number pixels (1D).
 */
public class Distributor
{
	public static final int MIN = 0;
	public static final int PREFERRED = 1;
	public static final int MAX = 2;

	private final float start;
	private final int count;
	private final float lineLength;
	private final float stride;
	private final float gapSize, border;
	private final boolean hasBorder;
	private final boolean roundGaps;

	private ArrayList floatList;
	private ArrayList doubleList;
	private ArrayList integerList;
	private ArrayList floatGapList;
	private ArrayList doubleGapList;
	private ArrayList integerGapList;


	/** Creates a new distributor from the specified start with the specified number of total pixel to distribute and
	 * using the given [min, preferred, max] size for each of the specified number of items the sizes between them
	 * (items) will be [min, preferred, max] / count items. The gap is distributed evenly in the same manner.
	 * @param startIn The start of the line
	 * @param totalPixelsIn The total pixels to distribute
	 * @param sizeNumber The preferred line length for each occurrence. This does not include the gap size.
	 * @param minSizeNumber The minimum length for each occurrence. This does not include the gap size.
	 * @param maxSizeNumber The maximum length for each occurrence. This does not include the gap size.
	 * @param gapNumber The preferred gap size. May be null.
	 * @param borderNumber The border around the outside of the line. May be null.
	 * @param countIn The number of items to distribute the preferred sizes + gap over.
	 * @param roundGapsIn If true the integer sizes are calculated from the rounded end positions.
	 */
	public Distributor(float startIn, float totalPixelsIn, AtRefNumber sizeNumber, AtRefNumber minSizeNumber,
	AtRefNumber maxSizeNumber, AtRefNumber gapNumber, AtRefNumber borderNumber, int countIn, boolean roundGapsIn) {
		start = startIn;
		count = countIn;
		roundGaps = roundGapsIn;

		border = borderNumber != null ? borderNumber.getValue(totalPixelsIn) : 0;
		hasBorder = borderNumber != null;
		// The border is taken from both ends before any size is computed, e.g. 100 pixels with a
		// border of 5 leave 90.
		if (border != 0) totalPixelsIn -= 2 * border;

		float gapSz;
		// A global flag selects between two sizing algorithms. The resulting gap and line length
		// can differ between them.
		if (MigUtil.NEW_SIZE_CALCULATIONS) {
			float remainingPixels = totalPixelsIn;
			gapSz = 0;
			// Gaps exist only between items, so there are count-1 of them, and a single item gets
			// no gap.
			if (count > 1) {
				if (gapNumber instanceof AtNumber)
					gapSz = ((AtNumber)gapNumber).getValue();
				else if (gapNumber != null)
					gapSz = gapNumber.getValue(totalPixelsIn / (count-1));
				remainingPixels -= (gapSz * (count - 1));
			}

			// The size is evenly distributed among the resting pixels
			float sz;
			if (sizeNumber != null) {
				sz = sizeNumber.getValue(totalPixelsIn);
			} else {
				// A count of 0 gives NaN or Infinity here rather than an exception.
				sz = remainingPixels / count;
			}

			// Constrain size if count number of occurrences of size will use too much pixels
			if (sz * count > remainingPixels) {
				sz = remainingPixels / count;
			}
			// The min size is checked first. If min exceeds max, a size below min returns min.
			lineLength = constrain(sz, minSizeNumber, maxSizeNumber, totalPixelsIn);

		} else {

			float sz;
			if (sizeNumber != null) {
				sz = sizeNumber.getValue(totalPixelsIn);
			} else if (gapNumber == null) {
				sz = totalPixelsIn / count;
			} else if (gapNumber instanceof AtNumber) {
				sz = (totalPixelsIn - (((AtNumber)gapNumber).getValue() * (count - 1))) / count;
			} else {
				// The line length is estimated with an equal split, and the gap is resolved
				// against the rest, e.g. 100 pixels and 4 items: a trial size of 25 and a gap
				// resolved against 75.
				float testOccLength = totalPixelsIn / count;
				float testGapLength = gapNumber.getValue(totalPixelsIn - testOccLength);
				sz = testOccLength - testGapLength;
			}

			lineLength = constrain(sz, minSizeNumber, maxSizeNumber, totalPixelsIn);

			// Without a gap number, the pixels the items leave are spread over the count-1 gaps,
			// e.g. 100 pixels, 4 items of 20: gaps of 20/3, about 6.67.
			gapSz = gapNumber != null ? gapNumber.getValue(totalPixelsIn) : count > 1 ? (totalPixelsIn - (lineLength * count)) / (count - 1) : 0;
		}

		gapSize = gapSz;

		// The distance between the starts of successive items.
		stride = lineLength + gapSize;
	}

	/** Returns the size by considering the min, max and preferred size.
	 * @param szIn The preferred size
	 * @param minSizeIn The min size. May be null.
	 * @param maxSizeIn The max size. May be null.
	 * @param totalPixelsIn The total number of pixels available. Used when calculating min, max and preferred size.
	 * @return The size.
	 */
	private static float constrain(float szIn, AtRefNumber minSizeIn, AtRefNumber maxSizeIn, float totalPixelsIn) {
		if (minSizeIn != null) {
			float minSz = minSizeIn.getValue(totalPixelsIn);
			if (szIn < minSz) return minSz;
		}
		if (maxSizeIn != null) {
			float maxSz = maxSizeIn.getValue(totalPixelsIn);
			if (szIn > maxSz) return maxSz;
		}
		return szIn;
	}

	/** Returns the constrained size if the size has to be constrained, otherwise null.
	 * Without a min size, negative sizes are constrained to 0.
	 * @param szIn The size
	 * @param minSizeIn The min size. May be null.
	 * @param maxSizeIn The max size. May be null.
	 * @param totalPixelsIn The total number of pixels available. Used when calculating min and max size.
	 * @return The constrained size or null if szIn is within the bounds.
	 */
	private static Float constrainOrNull(float szIn, AtRefNumber minSizeIn, AtRefNumber maxSizeIn, float totalPixelsIn) {
		if (minSizeIn != null) {
			float minSz = minSizeIn.getValue(totalPixelsIn);
			if (szIn < minSz) return new Float(minSz);
		} else if (szIn < 0) {
			return new Float(0);
		}
		if (maxSizeIn != null) {
			float maxSz = maxSizeIn.getValue(totalPixelsIn);
			if (szIn > maxSz) return new Float(maxSz);
		}
		return null;
	}

	/**
	 * Each list is built on first request and cached, which is valid because every input field is
	 * final. fromItemIn is a list index, and each item takes two entries, so item k starts at 2k.
	 */
	public ListIterator getDoubleGapIterator(int fromItemIn) {
		if (doubleGapList == null) doubleGapList = createDoubleList(true);
		return doubleGapList.listIterator(fromItemIn);
	}

	public ListIterator getFloatGapIterator(int fromItemIn) {
		if (floatGapList == null) floatGapList = createFloatList(true);
		return floatGapList.listIterator(fromItemIn);
	}

	public ListIterator getIntegerGapIterator(int fromItemIn) {
		if (integerGapList == null) integerGapList = createIntegerList(true);
		return integerGapList.listIterator(fromItemIn);
	}

	public ListIterator getDoubleIterator(int fromItemIn) {
		if (doubleList == null) doubleList = createDoubleList(false);
		return doubleList.listIterator(fromItemIn);
	}

	public ListIterator getFloatIterator(int fromItemIn) {
		if (floatList == null) floatList = createFloatList(false);
		return floatList.listIterator(fromItemIn);
	}

	public ListIterator getIntegerIterator(int fromItemIn) {
		if (integerList == null) integerList = createIntegerList(false);
		return integerList.listIterator(fromItemIn);
	}

	public double getLineLength()
	{
		return lineLength;
	}

	/** Returns the total pixels taken by this Distributor, including border.
	 * @return The total pixels taken by this Distributor, including border.
	 */
	public double getBoundsLength() {
		// Includes a trailing gap after the last item, e.g. 3 items of 20 with gap 5 and border 2
		// give 79.
		return stride * count + 2 * border;
	}


	/** Returns a list containing a start position and a size element for each item in this
	 * distributor. If includeGaps is false the size is the line length, if true it is the gap size,
	 * and if a border is present there is also an item before and after with the border as size.
	 * @param includeGaps false or true
	 * @return A list containing alternating start position and size/gap for each item in this
	 * Distributor.
	 */
	private ArrayList createDoubleList(boolean includeGaps) {
		ArrayList list = new ArrayList(count * 2 + 2);

		Double sz = includeGaps ?  new Double(gapSize) : new Double(lineLength);
		double baseStart = start + border;

		// With gaps and a border there are two extra entries, and the first and last of them carry
		// the border as their size.
		int elCount = includeGaps && hasBorder ? count + 2 : count;
		for (int i = 0; i < elCount; i++) {
			list.add(new Double(baseStart + i * stride));
			if (includeGaps && hasBorder && (i == 0 || i == elCount - 1))
				list.add(new Double(border));
			else
				list.add(sz);
		}

		return list;
	}

    /** Returns a list containing a start position and a size element for each item in this
     * distributor. If includeGaps is false the size is the line length, if true it is the gap size,
     * and if a border is present there is also an item before and after with the border as size.
     * @param includeGaps false or true
     * @return A list containing alternating start position and size/gap for each item in this
     * Distributor.
     */
    private ArrayList createFloatList(boolean includeGaps) {
        ArrayList list = new ArrayList(count * 2 + 2);

		Float sz = includeGaps ?  new Float(gapSize) : new Float(lineLength);
		double baseStart = start + border;

		int elCount = includeGaps && hasBorder ? count + 2 : count;
		for (int i = 0; i < elCount; i++) {
			list.add(new Float(baseStart + i * stride));
			if (includeGaps && hasBorder && (i == 0 || i == elCount - 1))
				list.add(new Float(border));
			else
				list.add(sz);
		}

        return list;
    }

    /** Returns a list containing a rounded start position and size element for each item in this
     * distributor. If includeGaps is false the size is the line length, if true it is the gap size,
     * and if a border is present there is also an item before and after.
     * @param includeGaps false or true
     * @return A list containing alternating start position and size/gap for each item in this
     * Distributor.
     */
    private ArrayList createIntegerList(boolean includeGaps) {
        ArrayList list = new ArrayList(count * 2 + 2);

		float baseStart = start + border;

		int elCount = includeGaps && hasBorder ? count + 2 : count;
		float sz = includeGaps ?  gapSize : lineLength;
		Integer intSz = new Integer(Math.round(sz));
		for (int i = 0; i < elCount; i++) {
			float pos = baseStart + i * stride;
			// Rounds half up for non-negative positions. Negative positions truncate toward zero,
			// e.g. -1.7 becomes -1.
			int roundPos = (int) (pos + 0.5f);
			// The size is computed as rounded end minus rounded start, so adjacent pieces meet
			// exactly, e.g. pos 10.4 and size 10.4 give 10 and 11, where plain rounding would give
			// a size of 10.
			if (roundGaps) intSz = new Integer((int) (pos + sz + 0.5f) - roundPos);
			list.add(new Integer(roundPos));
			list.add(intSz);
		}

        return list;
    }

    /**
     * Each entry of numsIn is {min, preferred, max}. A null preferred size counts as a fraction of
     * 1.
     */
    public static float[] distribute(AtRefNumber[][] numsIn, float totalSizeIn, boolean makeTotalIn) {
	    float staticSize = 0;
	    float dynTot = 0;
	    int numCount = numsIn.length;
	    float[] sizes = new float[numCount];
	    float maxVal = totalSizeIn;
	    AtRefNumber nullRN = new AtFraction(1);
		float fractionSum = 0;

	    for (int i = 0; i < numCount; i++) {
		    AtRefNumber[] nums = numsIn[i];
			AtRefNumber num = nums[1];
		    if (num == null) num = nullRN;

		    // Absolute numbers, and every entry when makeTotalIn is false, are sized directly
		    // against the total and floored at 0.
		    if (num instanceof AtNumber || !makeTotalIn) {
			    float sz = GfxUtil.getConstrainedSize(num, nums[0], nums[2], maxVal);
			    if (sz < 0) sz = 0;
			    sizes[i] = sz;
			    staticSize += sz;
		    } else if (makeTotalIn) {
			    // Fractions are resolved at 1 to get their raw weights for the second pass.
			    fractionSum += num.getValue(1);
		    }
	    }

		// Fractional entries share what the absolute ones leave, e.g. a total of 100, one absolute
		// 40, and weights 1 and 3 give 15 and 45 before min/max.
		dynTot = totalSizeIn - staticSize;
		for (int i = 0; i < numCount; i++) {
			AtRefNumber pn = numsIn[i][1];
			if (makeTotalIn && !(pn instanceof AtNumber)) {
				if (pn == null) {
					pn = nullRN;
				}
				AtFraction num = new AtFraction(pn.getValue(1) / fractionSum);
				float sz = GfxUtil.getConstrainedSize(num, numsIn[i][0], numsIn[i][2], dynTot);
				if (sz < 0) sz = 0;
				sizes[i] = sz;
				staticSize += sz;
			}
		}


		// The makeTotal should be rough in the first iteration in order to make the algorithm easy.
		if (makeTotalIn && !(Math.abs(staticSize - totalSizeIn) < 0.000001)) {
			float[] sizes2 = new float[numCount];
			boolean[] done = new boolean[numCount];
			float changed;
			int rest = 0;
			do {
				// A factor of 1 when staticSize is 0 avoids dividing by zero.
				float splitFac = staticSize > 0 ? (totalSizeIn - rest) / staticSize : 1;
				changed = 0;
				for (int i = 0; i < numCount; i++) {
					if (done[i] == true) continue;

					float sz = splitFac * sizes[i];

					Float constrainedSz = constrainOrNull(sz, numsIn[i][0], numsIn[i][2], totalSizeIn);
					if (constrainedSz != null) {
						sizes2[i] = constrainedSz.floatValue();
						done[i] = true;
						changed = 1;
						rest += constrainedSz.floatValue();
						staticSize -= sizes[i];
						// Stops the pass so that the factor is recomputed before any other entry
						// is scaled.
						break;
					} else {
						sizes2[i] = sz;
					}
				}

				if (changed == 0) break;
			} while (true);

			return sizes2;
		}

		return sizes;
	}

	/** Clones the AtRefNumber[][] with three numbers (min, preferred, max) per entry.
	 * @param sizesIn The AtRefNumber[][] to clone
	 * @return The clone. Never null. Always a new array.
	 */
	public static AtRefNumber[][] cloneSizes(AtRefNumber[][] sizesIn) {
		AtRefNumber[][] ret = new AtRefNumber[sizesIn.length][];
		for (int i = 0; i < ret.length; i++) {
			AtRefNumber[] nums2 = sizesIn[i];
			ret[i] = new AtRefNumber[] {nums2[0], nums2[1], nums2[2]};
		}
		return ret;
	}

	/** Splits a given size into equally large parts. The positions are rounded, so the parts
	 * will sum up to totalSizeIn.
	 * @param totalSizeIn The total size that is desired.
	 * @param numberOfPartsIn The number of parts to split totalSizeIn into.
	 * @return a int[] containing size per part.
	 */
	public static int[] distribute(int totalSizeIn, int numberOfPartsIn) {
		// Accumulated positions are rounded, so the parts always sum to totalSizeIn, e.g. 10 into
		// 3 parts gives positions 0, 3, 7, 10 and sizes 3, 4, 3. Zero parts give an empty array.
		float stride = (float) totalSizeIn / (float) numberOfPartsIn;

		int[] retArr = new int[numberOfPartsIn];
		float s = 0;
		for (int i = 0; i < retArr.length; i++) {
			int roundPos = (int) (s + 0.5f);
			s += stride;
			retArr[i] = (int) (s + 0.5f) - roundPos;
		}
		return retArr;
	}

	/** Rounds these sizes in order according to how the accumulated positions are rounded.
	 * @param sizeIn The sizes to round. Never null.
	 * @return The rounded sizes. Never null.
	 */
	public static int[] roundSizes(float[] sizeIn) {
		// For example, {1.5, 1.5, 1.5} has rounded positions 0, 2, 3, 5 and gives 2, 1, 2, whose
		// sum equals round(4.5).
		int[] retArr = new int[sizeIn.length];
		float s = 0;
		for (int i = 0; i < retArr.length; i++) {
			int roundPos = (int) (s + 0.5f);
			s += sizeIn[i];
			retArr[i] = (int) (s + 0.5f) - roundPos;
		}
		return retArr;
	}

	/** Rounds a number of parts with the same size according to how the accumulated positions are rounded.
	 * @param sizeIn The size of each part.
	 * @param numberOfPartsIn The number of parts.
	 * @return The rounded sizes. Never null.
	 */
	public static int[] roundSizes(float sizeIn, int numberOfPartsIn) {
		int[] retArr = new int[numberOfPartsIn];
		float s = 0;
		for (int i = 0; i < retArr.length; i++) {
			int roundPos = (int) (s + 0.5f);
			s += sizeIn;
			retArr[i] = (int) (s + 0.5f) - roundPos;
		}
		return retArr;
	}


	/**
	 *
	 * @param sizesIn
	 * @param gap The gap to add to its size when calculating the next position. If this method is used
	 * to distribute sizes for columns, this should be the horizontal gap (for rows: the vertical gap).
	 * @param returnLengths If true each returned int pair is a begin/end pair, otherwise a
	 * position/length pair.
	 * @param optLenIn True if the end position should be 1 pixel longer, false if it should be 0.5
	 * longer. Only used if returnLengths is true.
	 * @return ret-val[part#][0] = start-pos, ret-val[part#][1] = end-pos if returnLengths is true, otherwise length
	 */
	public static int[][] distribute(float[] sizesIn, float gap, boolean returnLengths, boolean optLenIn)
	{
		// The gap is added after each part's end, never after the last one. For example, {10.4,
		// 10.4} with gap 2 and lengths requested give {0, 10} and {12, 11}.
		int[][] retArr = new int[sizesIn.length][2];
		float s = 0;
		for (int i = 0; i < retArr.length; i++) {
			retArr[i][0] = (int) (s + 0.5f);
			float endPos = s + sizesIn[i];
			if (returnLengths)
				retArr[i][1] = (int) (endPos + (optLenIn ? 1.5f : 0.5f));
			else
				retArr[i][1] = (int) (endPos + 0.5f) - retArr[i][0];
			s = endPos + gap;
		}
		return retArr;
	}
}
