package com.solterio.calendar.grid;

import com.solterio.util.MigUtil;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.io.IOUtil;
import com.solterio.util.repetition.DefaultRepetition;

import java.awt.Paint;
import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/**
 * <p>
 * The <code>GridLineRepetition</code> class is a {@link com.solterio.util.repetition.Repetition Repetition} subclass that will
 * generate a grid line of a specified size for every repetition.
 * </p>
 *
 * <p>
 * The <code>Repetition</code> defines what is repeated within the specified offset, interval & index range.
 * </p>
 *
 * @see com.solterio.calendar.grid.GridLineSpecification
 */
public class GridLineRepetition extends DefaultRepetition 
{
	private static final long serialVersionUID = 1L;

	static { // Setup the delegate for persistence with the constructor properties.
		// Persistence rebuilds the instance through the eight-argument constructor, so these names
		// must match the getters and stay in constructor parameter order.
		IOUtil.setDelegate(GridLineRepetition.class, new DefaultPersistenceDelegate(new String[]{"offset", "interval", "startIndex", "endIndex"
		, "gridLineSize", "paint", "lineStart", "lineEnd"}));
	}

	/**
	 * Fields are transient because serialization goes through the XML writer below, not default
	 * field serialization.
	 */
	private final transient int gridLineSize;
	private final transient Paint paint;

	private final transient AtRefRangeNumber lineStart;

	private final transient AtRefRangeNumber lineEnd;

	public GridLineRepetition(int gridLineSize, Paint paint)
	{
		// Offset 1 and interval 1 with no index range repeat the line at every position.
		this(1, 1, null, null, gridLineSize, paint, null, null);
	}

	public GridLineRepetition(int offset, int interval, int length, Paint paint)
	{
		this(offset, interval, null, null, length, paint, null, null);
	}

	public GridLineRepetition(int offset, int interval, AtRefRangeNumber startIndex, AtRefRangeNumber endIndex, int gridLineSize, Paint paint) 
	{
		this(offset, interval, startIndex, endIndex, gridLineSize, paint, null, null);
	}

	public GridLineRepetition(int offset, int interval, AtRefRangeNumber startIndex, AtRefRangeNumber endIndex, int gridLineSize, Paint paint, AtRefRangeNumber lineStart, AtRefRangeNumber lineEnd)
	{
		super(offset, interval, startIndex, endIndex);
		this.gridLineSize = gridLineSize;
		this.paint = paint;
		this.lineStart = lineStart;
		this.lineEnd = lineEnd;
	}

	public int getGridLineSize() {
		return gridLineSize;
	}

	public Paint getPaint() {
		return paint;
	}

	public AtRefRangeNumber getLineStart() {
		return lineStart;
	}

	public AtRefRangeNumber getLineEnd() {
		return lineEnd;
	}

	/**
	 * Creates a new <code>GridLine</code> based on this class' properties.
	 *
	 * @return A new instance. Never <code>null</code>.
	 */
	public GridLine createGridLine()
	{
		// The new line starts at position 0; its real position is set later during layout.
		return new GridLine(0, gridLineSize, paint, lineStart, lineEnd);
	}

	/**
	 * Compares <code>o</code> with <code>this</code> and returns <code>true</code> if the properties of the classes they represent are equal,
	 * <code>false</code> otherwise.
	 *
	 * @param o The <code>Object</code> to compare with <code>this</code>.
	 *
	 * @return <code>true</code> if the properties of the classes they represent are equal, <code>false</code> otherwise.
	 */
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof GridLineRepetition)) return false;

		final GridLineRepetition weekdayRepetition = (GridLineRepetition) o;

		// Base repetition properties must match before line size, paint and line range are
		// compared.
		if (!super.equals(weekdayRepetition)) return false;
		if (gridLineSize != weekdayRepetition.gridLineSize) return false;

		if (!MigUtil.equals(paint, weekdayRepetition.paint)) return false;

		if (!MigUtil.equals(lineStart, weekdayRepetition.lineStart)) return false;
		if (!MigUtil.equals(lineEnd, weekdayRepetition.lineEnd)) return false;

		return true;
	}

    private Object readResolve() throws ObjectStreamException
    {
        // The instance read back is swapped for the object decoded by readObject.
        return IOUtil.getSerializedObject(this);
    }

    /**
     * Only the exact class is written as XML; subclasses write nothing here.
     */
    private void writeObject(ObjectOutputStream out) throws IOException
	{
		if (getClass() == com.solterio.calendar.grid.GridLineRepetition.class)
			IOUtil.writeAsXML(out, this);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
        Object obj = IOUtil.readAsXML(in);
		// Final fields cannot be set from the XML data, so the decoded object is stored and
		// returned later by readResolve.
		IOUtil.setSerializedObject(this, obj);
	}
}
