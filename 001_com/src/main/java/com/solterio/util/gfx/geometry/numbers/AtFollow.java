/*
 * Resolves to the reference it is given. A single gap size comes back unchanged, and a range
 * resolves to its start, with the int forms adding 0.5 before truncating. Only one shared instance
 * is created, reached through getInstance, and serialization goes through IOUtil as XML.
 */
package com.solterio.util.gfx.geometry.numbers;

import com.solterio.util.MigUtil;
import com.solterio.util.io.IOUtil;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

public final class AtFollow implements AtRefNumber
{
	static {
		IOUtil.setDelegate(AtFollow.class, new PersistenceDelegate() {
			protected final Expression instantiate(Object oldInstance, Encoder out) {
				// The constructor is private, so the encoder rebuilds the value by calling the
				// static getInstance with no arguments.
				return new Expression(oldInstance, AtFollow.class, "getInstance", null);
			}
		});
	}

	private static final AtFollow INSTANCE = new AtFollow();

	/**
	 * Returns the singleton.
	 *
	 * @return The singleton
	 */
	public static AtFollow getInstance()
	{
		return INSTANCE;
	}

	private AtFollow()
	{
	}

	public final float getValue(float refGapSize)
	{
		return refGapSize;
	}

	public final int getIntValue(float refGapSize)
	{
		return (int)(refGapSize + 0.5f);
	}

	public final float getValue(float start, float end)
	{
		// The end is ignored, so for start 3.6 and any end, getIntValue gives 4.
		return start;
	}

	public final int getIntValue(float start, float end)
	{
		return (int)(start + 0.5f);
	}

	public final String toString()
	{
		return MigUtil.getSimpleClassName(getClass());
	}

	public final boolean equals(Object o)
	{
		if (this == o) return true;
		return o instanceof AtFollow;
	}

	/**
	 * Every AtFollow is equal to every other under equals, so one constant hash keeps the two
	 * consistent.
	 */
	public final int hashCode()
	{
		return 0;
	}


	// *************************************** Persistence Delegate Code


	private static final long serialVersionUID = 1l;

	private Object readResolve() throws ObjectStreamException{
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		if (getClass() == AtFollow.class)
			IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		IOUtil.setSerializedObject(this,  IOUtil.readAsXML(in));
	}
}
