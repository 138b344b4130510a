/*
 * Places a value at a fraction of a length or of a range. With one argument it scales the length,
 * and with two it interpolates from start toward end. Fractions outside 0 to 1 are not clamped, so
 * they extrapolate past either end. The int forms add 0.5 before truncating, and serialization
 * goes through IOUtil as XML like the other numbers here.
 */
package com.solterio.util.gfx.geometry.numbers;

import com.solterio.util.MigUtil;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

public final class AtFraction implements AtRefNumber
{
	static {
		// The delegate rebuilds an instance by passing its fraction property to the constructor.
		IOUtil.setDelegate(AtFraction.class, new DefaultPersistenceDelegate(new String[]{"fraction"}));
	}

	public static final AtFraction START = new AtFraction(0);
	public static final AtFraction CENTER = new AtFraction(0.5f);
	public static final AtFraction END = new AtFraction(1);

	private transient final float fraction;

	public AtFraction(float fraction)
	{
		this.fraction = fraction;
	}

	public final float getValue(float sizeOfRef)
	{
		return sizeOfRef * fraction;
	}

	public final int getIntValue(float sizeOfRef)
	{
		return (int) (sizeOfRef * fraction + 0.5f);
	}

	public final float getValue(float start, float end)
	{
		// For start 10, end 30 and fraction 0.25 this gives 10 + 20 * 0.25 = 15, and fraction 1.5
		// gives 40.
		return start + (end - start) * fraction;
	}

	public final int getIntValue(float start, float end)
	{
		// With CENTER, start 0 and end 7, the raw 3.5 becomes 4.0 and truncates to 4.
		return (int) (start + (end - start) * fraction + 0.5f);
	}

	public final float getFraction()
	{
		return fraction;
	}

	public final String toString()
	{
		return MigUtil.getSimpleClassName(getClass()) + " fraction: " + getFraction();
	}

	public final boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || !(o instanceof AtFraction)) return false;
		if (((AtFraction)o).getFraction() == getFraction()) return true;
		return false;
	}

	public final int hashCode()
	{
		// Adding 0.0f turns -0.0f into 0.0f, since equals treats them as equal.
		return Float.floatToIntBits(getFraction() + 0.0f);
	}


	// *************************************** Persistence Delegate Code


	private static final long serialVersionUID = 1l;

	private Object readResolve() throws ObjectStreamException{
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		if (getClass() == AtFraction.class)
			IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		IOUtil.setSerializedObject(this,  IOUtil.readAsXML(in));
	}
}
