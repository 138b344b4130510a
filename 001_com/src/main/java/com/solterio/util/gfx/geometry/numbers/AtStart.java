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
 * start of the range plus an offset.
 *
 * This number is immutable.
 */
public final class AtStart implements AtRefRangeNumber
{
	static {
		// The delegate rebuilds instances from the offset property, which must match getOffset.
		IOUtil.setDelegate(AtStart.class, new DefaultPersistenceDelegate(new String[]{"offset"}));
	}

	public static final AtRefRangeNumber START0 = new AtStart(0);
	public static final AtRefRangeNumber START1 = new AtStart(1);

	private static final long serialVersionUID = 1l;

	private transient final float offset;

	public AtStart(float offset)
	{
		this.offset = offset;
	}

	/**
	 * The size argument is unused; only the start and the offset decide the result.
	 */
	public final float getValue(float start, float size)
	{
		return start + offset;
	}

	public final int getIntValue(float start, float size)
	{
		// Adds 0.5 and truncates, e.g. start 2.3 with offset 1 gives (int)3.8 = 3.
		return (int)(start + offset + 0.5f);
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
		if (!(o instanceof AtStart)) return false;
		if (((AtStart)o).getOffset() == getOffset()) return true;
		return false;
	}

	public final int hashCode()
	{
		// Adding 0.0f turns -0.0f into 0.0f, since equals treats them as equal.
		return Float.floatToIntBits(getOffset() + 0.0f);
	}


	// *************************************** Persistence Delegate Code


	private Object readResolve() throws ObjectStreamException{
		// Returns the object that readObject stored via IOUtil, rather than this half-built
		// instance.
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		if (getClass() == AtStart.class)
			IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Fields are final and transient, so the decoded XML object is parked in IOUtil and
		// swapped in by readResolve.
		IOUtil.setSerializedObject(this,  IOUtil.readAsXML(in));
	}
}
