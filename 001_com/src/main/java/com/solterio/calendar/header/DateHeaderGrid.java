/*
 * Merges neighbouring cells on each header row into runs that resolve to the same date range, so a
 * hover or press covers the whole run. rangeDate maps a cell to a range of its header row's type,
 * getMergeRange grows a run outward while that range stays equal, and getCellDateRange turns a run
 * back into dates.
 */
package com.solterio.calendar.header;

import com.solterio.calendar.grid.DateGrid;
import com.solterio.calendar.grid.GridLineSpecification;
import com.solterio.util.dates.ImmutableDateRange;

import java.util.HashMap;

public class DateHeaderGrid extends HeaderGrid
{
	protected int[] rangeTypes;
	/**
	 * Keyed by row + (col << 16); for example, row 2 and col 3 give 196610. Entries live as long
	 * as this grid instance.
	 */
	private final HashMap mergeRanges = new HashMap(64, 0.6f);
	
	public DateHeaderGrid(DateGrid dg, int primDim, int[] rangeTypes, GridLineSpecification gridLineSpec)
	{
		super(dg, primDim, rangeTypes.length, gridLineSpec);
		this.rangeTypes = rangeTypes;
	}
	
	public DateCellRange getMergeRange(int row, int col, boolean before)
	{
		Integer hash = new Integer(row + (col << 16));

		DateCellRange dcr = (DateCellRange) mergeRanges.get(hash);
		
		if (dcr == null) {
			boolean primRow = getPrimaryDimension() == 0;
			int fixedIx = primRow ? row : col;
			int eCol, sCol, varyIx = primRow ? col : row;

			eCol = sCol = varyIx;
			
			ImmutableDateRange ur = rangeDate(varyIx, fixedIx, before);
			
			// For range beginning. Find sCol
			for (int ix = varyIx - 1; ix >= 0; ix--) {
				// The walk goes outward from the clicked cell while neighbours give an equal
				// range. For example, if cells 2 to 4 match and cells 1 and 5 differ, clicking 3
				// yields sCol 2 and eCol 4.
				if (!rangeDate(ix, fixedIx, before).equals(ur))
					break;

				sCol = ix;
			}

			// For range end. Find eCol
			final int colCount = getGridRows(0).length;
			for (int ix = varyIx + 1; ix < colCount; ix++) {
				if (!rangeDate(ix, fixedIx, before).equals(ur))
					break;

				eCol = ix;
			}

			dcr = new DateCellRange(sCol, eCol, fixedIx, ur);

			mergeRanges.put(hash, dcr);
		}
		
		// Cloning keeps callers' temp ranges away from the cached instance.
		return dcr.cloneRange();
	}
		
	public ImmutableDateRange getCellDateRange(DateCellRange dcr, boolean inclTemp, boolean before)
	{
		int sCol = dcr.getStart(inclTemp);
		int eCol = dcr.getEnd(inclTemp);
		int rowCos = dcr.getRowCol();
		
		ImmutableDateRange dr1 = rangeDate(sCol, rowCos, before);
		if (sCol == eCol)
			return dr1;

		ImmutableDateRange dr2 = rangeDate(eCol, rowCos, before);
		return new ImmutableDateRange(dr1, dr2);
	}

	private ImmutableDateRange rangeDate(int colCos, int rowCos, boolean before)
	{
		// Range type 48 covers the whole tracked grid.
		if (rangeTypes[rowCos] == 48)
			return getTrackedGrid().getDateRange();

		ImmutableDateRange dr = getGridRows(0)[colCos].getDateRange();
		// The before flag takes the cell's start instant, otherwise its end. That instant anchors
		// a range of the row's type with count 1, in the cell's time zone and locale.
		long ls = before ? dr.getStartMillis() : dr.getEndMillis();

		return new ImmutableDateRange(ls, rangeTypes[rowCos], 1, dr.getTimeZone(), dr.getLocale());

	}
	
}
