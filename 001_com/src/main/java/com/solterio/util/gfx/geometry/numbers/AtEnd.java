package com.solterio.util.gfx.geometry.numbers;

import com.solterio.util.MigUtil;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/**
 * A number that can be resolved to a value within a range. The value resolves to the
 * end of the range plus an offset.
 *
 * This number is immutable.
 */
public final class AtEnd implements AtRefRangeNumber
{
	static {
		// The property name must match the getter getOffset so the XML encoder can rebuild the
		// object through the one-argument constructor.
		IOUtil.setDelegate(AtEnd.class, new DefaultPersistenceDelegate(new String[]{"offset"}));
	}

	public static final AtRefRangeNumber END0 = new AtEnd(0);
	public static final AtRefRangeNumber END1 = new AtEnd(-1);

	private static final long serialVersionUID = 1l;

	/**
	 * Transient because the default serialized form is bypassed; the value travels only inside the
	 * XML written by writeObject.
	 */
	private transient final float offset;

	public AtEnd(float offset)
	{
		this.offset = offset;
	}

	public final float getValue(float start, float end)
	{
		return end + offset;
	}

	public final int getIntValue(float start, float end)
	{
		// Rounds half up by adding 0.5 before truncation, e.g. end 9.7 with offset -1 gives
		// (int)9.2 = 9; truncation goes toward zero, so negative results round differently.
		return (int)(end + offset + 0.5f);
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
		if (!(o instanceof AtEnd)) return false;
		// Compares floats with ==, so NaN offsets are never equal and 0 equals -0.
		if (((AtEnd)o).getOffset() == getOffset()) return true;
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

	private void writeObject(ObjectOutputStream out) throws IOException {
		if (getClass() == AtEnd.class)
			IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		IOUtil.setSerializedObject(this,  IOUtil.readAsXML(in));
	}
}
