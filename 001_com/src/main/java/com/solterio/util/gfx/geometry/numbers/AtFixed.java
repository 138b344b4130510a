/*
 * Holds one fixed number that every getValue and getIntValue overload returns unchanged, whatever
 * reference length or range is passed. The float is kept as given, and its rounded int is computed
 * once in the constructor. Both fields are transient, so writeObject writes the instance through
 * IOUtil as XML and readObject hands the decoded XML object to IOUtil. readResolve then swaps the
 * deserialized instance, whose fields were never assigned, for whatever IOUtil returns.
 */
package com.solterio.util.gfx.geometry.numbers;

import com.solterio.util.MigUtil;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

public final class AtFixed implements AtNumber
{
	static {
		// The delegate rebuilds an instance by passing its value property to the one-argument
		// constructor.
		IOUtil.setDelegate(AtFixed.class, new DefaultPersistenceDelegate(new String[]{"value"}));
	}

	public static final AtRefNumber FIXED0 = new AtFixed(0);
	public static final AtRefNumber FIXED1 = new AtFixed(1);

	private static final long serialVersionUID = 1l;

	private transient final int intValue;
	private transient final float value;

	public AtFixed(float value)
	{
		this.value = value;
		// Rounds by adding 0.5 and truncating, so 2.49 gives 2 and 2.5 gives 3.
		this.intValue = (int) (value + 0.5f);
	}

	public final float getValue()
	{
		return value;
	}

	public final int getIntValue()
	{
		return intValue;
	}

	public final float getValue(float referenceLength)
	{
		return value;
	}

	public final int getIntValue(float referenceLength)
	{
		return intValue;
	}

	public final float getValue(float start, float end)
	{
		return value;
	}

	public final int getIntValue(float start, float end)
	{
		return intValue;
	}

	public final String toString()
	{
		return MigUtil.getSimpleClassName(getClass()) + " value: " + getValue();
	}

	public final boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof AtFixed)) return false;
		if (((AtFixed)o).getValue() == getValue()) return true;
		return false;
	}

	public final int hashCode()
	{
		// Adding 0.0f turns -0.0f into 0.0f, since equals treats them as equal.
		return Float.floatToIntBits(getValue() + 0.0f);
	}


	// *************************************** Persistence Delegate Code


	private Object readResolve() throws ObjectStreamException{
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		if (getClass() == AtFixed.class)
			IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		IOUtil.setSerializedObject(this,  IOUtil.readAsXML(in));
	}
}
