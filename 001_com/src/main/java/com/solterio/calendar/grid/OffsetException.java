/*
 * Acts as a GridLineException that returns one GridLineRepetition for each insert index and axis
 * the repetition says it applies to. The repetition is never null, because a null argument is
 * replaced by one built from 1 and Color.LIGHT_GRAY. Instances are serialized as XML through
 * IOUtil.
 */
package com.solterio.calendar.grid;

import com.solterio.util.MigUtil;
import com.solterio.util.io.IOUtil;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

public class OffsetException implements GridLineException, Serializable
{

	private transient GridLineRepetition repetition = null;

	public OffsetException()
	{
		this(null);
	}

	public OffsetException(GridLineRepetition gridLineRepetition)
	{
		setGridLineRepetition(gridLineRepetition);
	}

	/**
	 * The answer comes from repetition.appliesTo with the insert index and axis; null means no
	 * exception line at that place.
	 */
	public GridLineRepetition getException(GridRow row, GridRow insertAfter, int insertIndex, int axis)
	{
		if (repetition.appliesTo(insertIndex, axis))
			return repetition;
		return null;
	}

	public GridLineRepetition getGridLineRepetition()
	{
		return repetition;
	}

	public void setGridLineRepetition(GridLineRepetition gridLineRepetition)
	{
		repetition = (gridLineRepetition != null ? gridLineRepetition : new GridLineRepetition(1, Color.LIGHT_GRAY));
	}

	public boolean equals(Object o)
	{
		if(this == o)
			return true;

		if (!(o instanceof OffsetException))
			return false;

		OffsetException e = (OffsetException) o;
		// Two exceptions are equal when MigUtil.equals finds their repetitions equal.
		return MigUtil.equals(repetition, e.repetition);
	}

	public String toString()
	{
		return getGridLineRepetition().toString();
	}

// -------------------------------------------------
// ------------------ Serialization ----------------
// -------------------------------------------------

	private Object readResolve() throws ObjectStreamException
	{
		// Swaps the deserialized instance for the one IOUtil rebuilt from XML in readObject.
		return IOUtil.getSerializedObject(this);
	}

	private static Class c = null;
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// Only an exact OffsetException writes XML here, and the class is cached after the first
		// lookup.
		Class c = OffsetException.c != null ? OffsetException.c : (OffsetException.c = classForName("com.solterio.calendar.grid.OffsetException"));
		if (this.getClass() == c)
			IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}

	static Class classForName(String x0)
	{
		try
		{
			return Class.forName( x0 );
		}
		catch (ClassNotFoundException x0_1)
		{
			// A missing class surfaces as a NoClassDefFoundError with the lookup failure as its
			// cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x0_1);
		}
	}

	private static final long serialVersionUID = 1L;
}
