package com.solterio.theme;

import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * This class represents a Theme property that has a link to an other property.
 */
public class ThemeKeyLink implements Serializable
{
	/**
	 * The field is transient because serialization goes through the XML writeObject/readObject,
	 * and the persistence delegate reads it via the "linkedKey" property name.
	 */
	private final transient String linkedKey;

	/**
	 * Serial version string
	 */
	private static final long serialVersionUID = 1;

	/**
	 * Static init
	 */
	static {
		IOUtil.setDelegate(ThemeKeyLink.class, new DefaultPersistenceDelegate(new String[] {"linkedKey"}));
	}

	/**
	 * Referencing constructor.
	 *
	 * @param keyName the name of the key that this property is linked to (referenced)
	 */
	public ThemeKeyLink(String keyName)
	{
		this.linkedKey = keyName;
	}

	/**
	 * Get the name of the key that this property is linked to (referenced).
	 *
	 * @return The name of the key that this property is linked to (referenced)
	 */
	public final String getLinkedKey()
	{
		return linkedKey;
	}

	// ----------------------------------
	// ---- Overridden Object methods ---
	// ----------------------------------

	/**
	 * @return if the object is equal to this class.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (!(obj instanceof ThemeKeyLink))
			return false;

		ThemeKeyLink p = (ThemeKeyLink) obj;
		// A null linkedKey makes equals and hashCode throw a NullPointerException.
		return (p.getLinkedKey().equals(linkedKey));
	}

	/**
	 * Returns a representation of the object.
	 *
	 * @return a representation of the object.
	 */
	public String toString()
	{
		return "ThemeKeyLink to: \"" + linkedKey + "\"";
	}

	/**
	 * Returns a hash code for the object.
	 *
	 * @return the hash code
	 */
	public int hashCode()
	{
		return linkedKey.hashCode();
	}

	/**
	 * Replaces the de-serialized object with the object registered for it.
	 *
	 * @return the de-serialized object.
	 */
	private Object readResolve() throws ObjectStreamException
	{
		// Deserialization returns the instance that readObject registered, not this empty one,
		// whose final field was never assigned.
		return IOUtil.getSerializedObject(this);
	}

	/**
	 * Writes this class to the stream <code>oos</code> as XML.
	 * @param oos	the ObjectOutputStream
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException
	{
		IOUtil.writeAsXML(oos, this);
	}

	/**
	 * Reads this object from XML.
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
	{
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(ois));
	}
}
