/*
 * Supplies the grid line repetition for the line between two date rows when that line's date
 * starts a period of the configured range type and the repetition applies to the date's place
 * within the larger period. The date is the end of the row before, or the start of the row after
 * when there is no row before. Serialization writes the whole object as XML through IOUtil, and
 * readResolve returns the object IOUtil rebuilt from it.
 */
package com.solterio.calendar.grid;

import com.solterio.util.MigUtil;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.DateUtil;
import com.solterio.util.io.IOUtil;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Calendar;

/** Creates an exception for a date range type.
 */
public class DateBoundaryException implements GridLineException, Serializable
{
	/**
	 * Both fields are transient because the state goes out as XML rather than through default
	 * field serialization.
	 */
	private transient int boundaryRangeType = -1;
	private transient GridLineRepetition gridLineRepetition = null;

	public DateBoundaryException()
	{
		// Going through the two-argument constructor means the range type is checked and the null
		// repetition is swapped for the default one.
		this(44, null);
	}

	/** Creates a date boundary
	 *
	 * @param boundaryRangeType The range type as defined in DateRangeI. Only the types 40 to 47 are supported.
	 * @param gridLineRepetition The line for the boundary.
	 */
	public DateBoundaryException(int boundaryRangeType, GridLineRepetition gridLineRepetition)
	{
		setBoundaryRangeType(boundaryRangeType);
		setGridLineRepetition(gridLineRepetition);
	}

	public GridLineRepetition getException(GridRow gridRowBefore, GridRow gridRowAfter, int dimCount, int dimIx)
	{
		Calendar cal = null;
		if (gridRowBefore != null) {
			cal = gridRowBefore.getDateRange().getEnd(true);
		} else if (gridRowAfter != null) {
			cal = gridRowAfter.getDateRange().getStart();
		} else {
			return null;
		}

		if (!DateUtil.isOnBoundaryStart(cal, boundaryRangeType))
			return null;

		// The date's value in the calendar field for the range type is tested together with that
		// field's actual maximum for this date. For example, value 3 with maximum 31 is passed as
		// appliesTo(3, 31).
		int field = DateUtil.convertRangeTypeToCalField(boundaryRangeType);
		int pos = cal.get(field);
		int max = cal.getActualMaximum(field);

		if (gridLineRepetition.appliesTo(pos, max))
			return gridLineRepetition;
		else
			return null;
	}

	public int getBoundaryRangeType()
	{
		return boundaryRangeType;
	}

	public void setBoundaryRangeType(int boundaryRangeType)
	{
		if (boundaryRangeType < 40 || boundaryRangeType > 47)
			throw new IllegalArgumentException("Unsupported rangeType: " + boundaryRangeType);

		this.boundaryRangeType = boundaryRangeType;
	}

	public GridLineRepetition getGridLineRepetition()
	{
		return gridLineRepetition;
	}

	public void setGridLineRepetition(GridLineRepetition gridLineRepetition)
	{
		// A null argument becomes a default repetition, so getException and toString always have a
		// repetition to use.
		this.gridLineRepetition = gridLineRepetition != null ? gridLineRepetition : new GridLineRepetition(1, Color.LIGHT_GRAY);
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (!(o instanceof DateBoundaryException))
			return false;

		DateBoundaryException dbe = (DateBoundaryException) o;

		if (boundaryRangeType != dbe.boundaryRangeType || !MigUtil.equals(gridLineRepetition, dbe.gridLineRepetition))
			return false;

		return true;
	}

	public String toString()
	{
		// Subtracting 40 makes the lowest supported range type the first entry in the names array.
		return "Boundary: " + DateRangeI.DATE_RANGE_NAMES[getBoundaryRangeType() - 40] + ", " + getGridLineRepetition().toString();
	}

	// ------------------------------------------------------------------------
	//                               Serializable methods
	// ------------------------------------------------------------------------

	private static final long serialVersionUID = 1L;

	private Object readResolve() throws ObjectStreamException
	{
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// Only an instance of exactly this class writes itself as XML here, and a subclass
		// instance writes nothing through this method.
		if (getClass() == DateBoundaryException.class)
			IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// The XML read here is paired with this instance inside IOUtil, and readResolve then
		// returns the object IOUtil holds for it.
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}
}
