/*
 * Models an inclusive span of header cells, startCol to endCol, along one header row or column
 * rowCol, together with the date range those cells cover. An optional temp range, set while
 * dragging, widens the reported start, end and date range without changing the stored bounds.
 * getFullDateRange folds the temp into a new range that has no temp.
 */
package com.solterio.calendar.header;

import com.solterio.util.MigUtil;
import com.solterio.util.dates.ImmutableDateRange;

public class DateCellRange
{
	private final int startCol;
	private final int endCol;
	private final int rowCol;
	private final ImmutableDateRange unionRange;
    /**
     * Only one level deep, because setTempUnion rejects a range that has its own temp.
     */
    private DateCellRange temp = null;

	public DateCellRange(int sCol, int eCol, int rowCol, ImmutableDateRange unionRange)
	{
		// Equal values are allowed and mean a single cell.
		if (sCol > eCol)
			throw new IllegalArgumentException("sCol > eCol! sCol:" + sCol +"  eCol:" + eCol);
		
		this.startCol = sCol;
		this.endCol = eCol;
		this.rowCol = rowCol;
		this.unionRange = unionRange;
	}

	public ImmutableDateRange getUnionDateRange()
	{
		return temp == null ? unionRange : new ImmutableDateRange(unionRange, temp.getUnionDateRange());
	}

	/**
	 *  
	 * @param tempRange			the new temp range
	 * @return					true if the range was changed by this operation
	 */
	public boolean setTempUnion(DateCellRange tempRange)
	{
		if (tempRange.temp != null)
			throw new IllegalArgumentException("tempRange can't have temp range itself.");
		
		// equals compares only the three indexes, so a temp covering the same cells counts as
		// unchanged and returns false, letting callers skip events and repaints.
		if (MigUtil.equals(this.temp, tempRange))
			return false;
		
		this.temp = tempRange;
		
		return true;
	}

    public DateCellRange getFullDateRange()
    {
        return new DateCellRange(getStart(true), getEnd(true), rowCol, getUnionDateRange());
    }

    public boolean overlaps(DateCellRange range, boolean includeTemp)
	{
		if (range.rowCol != rowCol)
			return false;
		
		// Only this range's temp is taken into account, not the other range's. For example, 2..4
		// and 4..6 overlap, but 2..3 and 4..6 do not.
		return getStart(includeTemp) <= range.endCol && getEnd(includeTemp) >= range.startCol;
	}

	public int getLength(boolean includeTemp)
	{
		// Bounds are inclusive, so 3..5 gives 3.
		return getEnd(includeTemp) - getStart(includeTemp) + 1;
	}

	public int getStart(boolean includeTemp)
	{
		// Yields the smaller start of this range and its temp. For example, 5..7 with temp 2..3
		// starts at 2.
		if (includeTemp && temp != null && startCol >= temp.startCol)
			return temp.startCol;
		
		return startCol;
	}

	public int getEnd(boolean includeTemp)
	{
		// Yields the larger end, so 5..7 with temp 2..3 keeps end 7 and the full span becomes
		// 2..7.
		if (includeTemp && temp != null && endCol <= temp.endCol)
			return temp.endCol;
		
		return endCol;
	}

	public int getRowCol()
	{
		return rowCol;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;

		if (o instanceof DateCellRange == false)
			return false;

		DateCellRange dcr = (DateCellRange) o;
		
		if (dcr.startCol != startCol)
			return false;

		if (dcr.endCol != endCol)
			return false;

		return dcr.rowCol == rowCol;
	}

	public DateCellRange cloneRange()
	{
		DateCellRange newRange = new DateCellRange(startCol, endCol, rowCol, unionRange);
		if (this.temp != null)
			newRange.temp = this.temp.cloneRange();
		return newRange;
	}

	public String toString()
	{
		return "start: " + startCol + ", end: " + endCol + ", on row/col: " + rowCol + "\nTemp == [" + temp + "]";
	}

}
