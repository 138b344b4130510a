package com.solterio.util.gfx.geometry;

import com.solterio.util.gfx.geometry.filters.OperFilter;
import com.solterio.util.gfx.geometry.filters.RefOperFilter;
import com.solterio.util.gfx.geometry.filters.RefRangeOperFilter;
import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtNumber;
import com.solterio.util.gfx.geometry.numbers.AtOffset;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.gfx.geometry.numbers.AtStart;

/**
 * Static helpers for the At numbers.
 */
public final class AtUtil
{
	private AtUtil()
	{
	}

	/**
	 * Creates the most specific operation filter that can wrap the two numbers. If both are
	 * <code>AtNumber</code>s an <code>OperFilter</code> is returned, if both are
	 * <code>AtRefNumber</code>s a <code>RefOperFilter</code>, else a <code>RefRangeOperFilter</code>.
	 *
	 * @param wrap The wrapped number.
	 * @param oper The operation, e.g. <code>RefRangeOperFilter.MUL</code>.
	 * @param constr The constraint number.
	 * @param auxValue The aux value of the filter.
	 * @return A new filter. Never <code>null</code>.
	 */
	public static AtRefRangeNumber createFilter(AtRefRangeNumber wrap, int oper, AtRefRangeNumber constr, float auxValue)
	{
		// The most specific check comes first. An AtNumber is also an AtRefNumber, so swapping the
		// order would never create an OperFilter.
		if (wrap instanceof AtNumber && constr instanceof AtNumber)
			return new OperFilter((AtNumber) wrap, oper, (AtNumber) constr, auxValue);

		if (wrap instanceof AtRefNumber && constr instanceof AtRefNumber)
			return new RefOperFilter((AtRefNumber) wrap, oper, (AtRefNumber) constr, auxValue);

		// Mixed kinds, e.g. an AtNumber with a number that is only an AtRefRangeNumber, fall back
		// to the range filter.
		return new RefRangeOperFilter(wrap, oper, constr, auxValue);
	}

	/**
	 * Returns a number that lies <code>fraction</code> of the way from <code>start</code> to
	 * <code>end</code>. Numbers of the same simple class are interpolated to a number of that class,
	 * others to a filter that interpolates the resolved values.
	 *
	 * @param start The number at fraction 0.
	 * @param end The number at fraction 1.
	 * @param fraction Normally 0 to 1.
	 * @return The cross value. Never <code>null</code>.
	 */
	public static AtRefRangeNumber getCrossValue(AtRefRangeNumber start, AtRefRangeNumber end, float fraction)
	{
		// Fractions outside 0 to 1 return an end itself rather than extrapolating. Equal ends
		// return start for any fraction.
		if (fraction <= 0f || start.equals(end))
			return start;
		if (fraction >= 1f)
			return end;

		// Pairs of the same class keep that class and interpolate their single stored value.
		if (start instanceof AtFixed && end instanceof AtFixed)
			return new AtFixed(cross(((AtFixed) start).getValue(), ((AtFixed) end).getValue(), fraction));

		if (start instanceof AtStart && end instanceof AtStart)
			return new AtStart(cross(((AtStart) start).getOffset(), ((AtStart) end).getOffset(), fraction));

		if (start instanceof AtEnd && end instanceof AtEnd)
			return new AtEnd(cross(((AtEnd) start).getOffset(), ((AtEnd) end).getOffset(), fraction));

		if (start instanceof AtFraction && end instanceof AtFraction)
			return new AtFraction(cross(((AtFraction) start).getFraction(), ((AtFraction) end).getFraction(), fraction));

		if (start instanceof AtOffset && end instanceof AtOffset)
			return new AtOffset(cross(((AtOffset) start).getOffset(), ((AtOffset) end).getOffset(), fraction));

		// PERCENT gives start + (start - end) * aux, so an aux of -fraction moves towards end.
		return createFilter(start, RefRangeOperFilter.PERCENT, end, -fraction);
	}

	/**
	 * Linear interpolation, e.g. start 10, end 20 and fraction 0.25 give 12.5.
	 */
	private static float cross(float start, float end, float fraction)
	{
		return start + (end - start) * fraction;
	}
}
