package com.solterio.util;

import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Comparator;

/**
 * This is a simple Comparator that will always place one specific object first or last.
 * Equal will be returned if neither objects in compare are the object in question or if both are.
 */
public final class FirstOrLastComparator implements Serializable, Comparator
{
	/**
	 * Both fields are transient, so default serialization writes neither; the state travels as the
	 * XML that writeObject writes.
	 */
	private final transient Object object;
	private final transient boolean toHead;

	private static final long serialVersionUID = 1L;
	static
	{
		// The delegate rebuilds an instance through the two-argument constructor, reading the
		// "object" and "toHead" properties from getObject and isToHead/getToHead.
		IOUtil.setDelegate(FirstOrLastComparator.class, new DefaultPersistenceDelegate(new String[] {"object", "toHead"}));
	}

	/**
	 * Creates a new FirstOrLastComparator.
	 * @param object If the object is this same instance it will be first or last depending on <code>toHead</code>.
	 * @param toHead If <code>true</code> the Object passed in <code>object</code> will come first.
	 * If <code>false</code> it will come last.
	 */
	public FirstOrLastComparator(Object object, boolean toHead)
	{
		this.object = object;
		this.toHead = toHead;
	}

	/**
	 * Compares the objects according to the rules in the class description.
	 * @param o1 The first object in the comparison.
	 * @param o2 The second object in the comparison.
	 * @return 0 If same, -1 if o1 is <code>object</code> and <code>toHead</code> is <code>true</code> etc.
	 */
	public final int compare(Object o1, Object o2)
	{
		// Only identity is compared, never equals, so an equal but distinct instance is treated
		// like any other object. Every pair not involving the chosen object returns 0, so a stable
		// sort keeps the rest in their original order.
		if (o1 == o2)
		{
			return 0;
		}
		if (o1 == object)
		{
			return (toHead == true) ? -1 : 1;
		}
		if (o2 == object)
		{
			return (toHead == true) ? 1 : -1;
		}
		return 0;
	}

	/**
	 * Returns the object set in the constructor.
	 * @return the object.
	 */
	public final Object getObject()
	{
		return object;
	}

	/**
	 * @return the toHead
	 */
	public final boolean isToHead()
	{
		return toHead;
	}

	/**
	 * Same value as isToHead, under a get-style name for the "toHead" property.
	 */
	public final boolean getToHead()
	{
		return isToHead();
	}

	// ------------    PERSISTENCY   ---------------

	private Object readResolve() throws ObjectStreamException
	{
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// Nothing is written for subclasses.
		if (getClass() == FirstOrLastComparator.class)
			IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}
}
