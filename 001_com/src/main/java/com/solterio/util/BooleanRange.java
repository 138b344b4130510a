/*
 * Holds an immutable start, end and orientation flag and serializes itself as XML instead of by
 * default field serialization, which is why the fields are transient. writeObject writes the
 * instance as XML through IOUtil, readObject reads that XML back and hands it to
 * IOUtil.setSerializedObject, and readResolve then returns what IOUtil.getSerializedObject gives
 * for this instance.
 */
package com.solterio.util;

import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

public class BooleanRange implements Serializable
{
	private final transient int rangeStart;
	private final transient int rangeEnd;
	private final transient boolean horizontal;

	private static final long serialVersionUID = 1L;

	static {
		// Names the three constructor parameters so the XML encoder rebuilds an instance through
		// the three-argument constructor.
		IOUtil.setDelegate(BooleanRange.class, new DefaultPersistenceDelegate(new String[]{"rangeStart", "rangeEnd", "horizontal"}));
	}

	public BooleanRange(int rangeStart, int rangeEnd, boolean horizontal)
	{
		this.rangeStart = rangeStart;
		this.rangeEnd = rangeEnd;
		this.horizontal = horizontal;
	}

	public int getRangeStart() {
		return rangeStart;
	}

	public int getRangeEnd() {
		return rangeEnd;
	}

	public boolean getHorizontal() {
		return horizontal;
	}

	private Object readResolve() throws ObjectStreamException
	{
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream s) throws IOException
	{
		if(getClass() == BooleanRange.class)
			IOUtil.writeAsXML(s, this);
	}

	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
	{
		Object delegate = IOUtil.readAsXML(s);
		IOUtil.setSerializedObject(this, delegate);
	}

}
