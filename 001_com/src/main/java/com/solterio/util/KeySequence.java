package com.solterio.util;

import com.solterio.util.io.IOUtil;

import java.awt.event.KeyEvent;
import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A key stroke composed of one or more keys along wiht modifier keys.
 * The order of the keys is important.
 */
public class KeySequence implements Serializable
{
	/**
	 * Holds Integer key codes in order. It is always an unmodifiable copy, so a sequence never
	 * changes after construction.
	 */
	private final transient List/*<Integer>*/ keyList;
	private static final long serialVersionUID = 1L;

	static
	{
		// The XML delegate reads the "keys" property through getKeys and rebuilds the sequence
		// with the int[] constructor, so those two must stay in step.
		IOUtil.setDelegate(KeySequence.class, new DefaultPersistenceDelegate(new String[] {"keys"}));
	}

	/**
	 * Creates a new Key Stroke with no key.
	 */
	public KeySequence()
	{
		keyList = Collections.unmodifiableList(new ArrayList/*<Integer>*/(0));
	}

	/**
	 * Creates a new Key Stroke with one key.
	 * @param key The key as defined by {@link java.awt.event.KeyEvent}
	 * @see java.awt.event.KeyEvent
	 */
	public KeySequence(int key)
	{
		this(new int[] {key});
	}

	/**
	 * Creates a new KeySequence.
	 *
	 * @param keys The keys as defined by {@link java.awt.event.KeyEvent}
	 */
	public KeySequence(int[] keys)
	{
		List/*<Integer>*/ tmpList = new ArrayList/*<Integer>*/(keys.length);
		for (int i = 0; i < keys.length; i++)
		{
			tmpList.add(new Integer(keys[i]));
		}

		this.keyList = Collections.unmodifiableList(tmpList);
	}

	/**
	 * Creates a new KeySequence.
	 *
	 * @param keyList The keys as defined by {@link java.awt.event.KeyEvent}
	 * @see KeyEvent
	 */
	public KeySequence(List/*<Integer>*/ keyList)
	{
		// The list is copied, so later changes to the caller's list are not seen.
		// KeyEventSequencer relies on this to take a snapshot of its live key list.
		this.keyList = Collections.unmodifiableList(new ArrayList/*<Integer>*/(keyList));
	}

	/**
	 * Returns the keys as an unmodifiable list.
	 */
	public List/*<Integer>*/ getKeyList()
	{
		return keyList;
	}

	/**
	 * For serializing...
	 * @return An array of keys as defined by {{@link java.awt.event.KeyEvent}.
	 */
	public int[] getKeys()
	{
		int[] keys = new int[keyList.size()];
		for (int i = 0; i < keys.length; i++)
		{
			keys[i] = ((Integer) keyList.get(i)).intValue();
		}
		return keys;
	}

	public int hashCode()
	{
		// Based on the list, matching equals: the same keys in a different order give a different
		// sequence.
		return keyList.hashCode();
	}

	public String toString()
	{
		if (keyList.size() == 0)
		{
			return "<No Key>";
		}
		else
		{
			String txt = "";
			for (int i = 0; i < keyList.size(); i++)
			{
				// The key texts are joined with " + ", with no separator after the last key. For
				// example, VK_CONTROL followed by VK_A gives "Ctrl + A".
				txt += KeyEvent.getKeyText(((Integer) keyList.get(i)).intValue()) + (i < keyList.size() - 1 ? " + " : "");
			}
			return txt;
		}
	}

	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (!(obj instanceof KeySequence)) return false;
		KeySequence o = (KeySequence) obj;
		return o.getKeyList().equals(getKeyList());
	}

	// ------------    PERSISTENCY   ---------------

	private Object readResolve() throws ObjectStreamException
	{
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// Nothing is written for subclasses.
		if(getClass() == KeySequence.class)
			IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}


}
