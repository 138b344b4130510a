package com.solterio.util.gfx.geometry.numbers;

import com.solterio.util.MigUtil;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/**
 * A number that can be resolved to a value in a range. The number is an offset from the start of the range.
 *
 * This number is immutable.
 */
public final class AtOffset implements AtRefNumber
{
	static {
		// The property name matches getOffset so the encoder can rebuild through the constructor.
		IOUtil.setDelegate(AtOffset.class, new DefaultPersistenceDelegate(new String[]{"offset"}));
	}

	public static final AtOffset OFFSET0 = new AtOffset(0);

	private static final long serialVersionUID = 1l;

	private transient final float offset;

	public AtOffset(float offset)
	{
		this.offset = offset;
	}

	/**
	 * Unlike AtStart, this adds the offset to whatever value is passed rather than to a range
	 * start.
	 */
	public final float getValue(float currentValue)
	{
		return currentValue + offset;
	}

	public final int getIntValue(float currentValue)
	{
		return (int)(currentValue + offset + 0.5f);
	}

	/**
	 * The second argument is ignored; only the current value and the offset matter.
	 */
	public final float getValue(float currentValue, float refRangeSize)
	{
		return currentValue + offset;
	}

	public final int getIntValue(float currentValue, float extraParam)
	{
		// Half-up rounding, e.g. 4.2 plus offset 1.4 gives (int)6.1 = 6.
		return (int)(currentValue + offset + 0.5f);
	}

	public final float getOffset()
	{
		return offset;
	}

	public final String toString()
	{
		return MigUtil.getSimpleClassName(getClass()) + " offset: " + getOffset();
	}

	public final boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof AtOffset)) return false;
		if (((AtOffset)o).getOffset() == getOffset()) return true;
		return false;
	}

	public final int hashCode()
	{
		// Adding 0.0f turns -0.0f into 0.0f, since equals treats them as equal.
		return Float.floatToIntBits(getOffset() + 0.0f);
	}


	// *************************************** Persistence Delegate Code


	private Object readResolve() throws ObjectStreamException{
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out)
			throws IOException {
		// The exact class check keeps XML writing to this type only.
		if (getClass() == AtOffset.class)
			IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		IOUtil.setSerializedObject(this,  IOUtil.readAsXML(in));
	}
}
