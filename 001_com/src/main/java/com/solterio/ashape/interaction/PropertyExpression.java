/*
 * Holds a fixed map from PropertyKey to value that other code reads as settings through
 * getProperty; evaluate always returns false. Keys are matched by identity, so a lookup needs the
 * same PropertyKey instance. For serialization, the static block registers a bean persistence
 * delegate that names "properties" as the constructor argument. writeObject writes the object as
 * XML through IOUtil, readObject reads that XML and hands it to IOUtil, and readResolve returns
 * IOUtil.getSerializedObject(this).
 */
package com.solterio.ashape.interaction;

import com.solterio.util.PropertyKey;
import com.solterio.util.PropertyProvider;
import com.solterio.util.expression.Expression;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.util.IdentityHashMap;
import java.util.Map;

public class PropertyExpression implements Expression {

	/**
	 * Transient because the serial form is the XML written by writeObject.
	 */
	private final transient IdentityHashMap properties = new IdentityHashMap();

	private static final long serialVersionUID = 1L;

	private static Class cachedClass;

	static {
		IOUtil.setDelegate((cachedClass == null ? (cachedClass = classForName("com.solterio.ashape.interaction.PropertyExpression")) : cachedClass), new DefaultPersistenceDelegate(new String[] {
			"properties"
		}));
	}

	public PropertyExpression(PropertyKey key, Object value)
	{
		properties.put(key, value);
	}

	public PropertyExpression(Map properties)
	{
		this.properties.putAll(properties);
	}

	public Map getProperties()
	{
		// The clone is shallow, so changing the returned map doesn't alter this expression.
		return (Map) properties.clone();
	}

	/**
	 * A key mapped to null yields null, not def; def is returned only when the key is absent.
	 */
	public Object getProperty(PropertyKey key, Object def)
	{
		Object value = properties.get(key);
		if (value != null)
			return value;

		if (properties.containsKey(key)) // Can be null
			return null;

		return def;
	}

	public boolean evaluate(PropertyProvider provider)
	{
		return false;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;

		if (!(o instanceof PropertyExpression))
			return false;

		PropertyExpression rhs = (PropertyExpression) o;

		// IdentityHashMap.equals against another IdentityHashMap compares both keys and values by
		// reference.
		return properties.equals(rhs.properties);
	}

	private Object readResolve() throws ObjectStreamException
	{
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream o) throws IOException
	{
		// Only instances of exactly this class write XML here; for subclasses this method writes
		// nothing.
		if (getClass() == (cachedClass == null ? (cachedClass = classForName("com.solterio.ashape.interaction.PropertyExpression")) : cachedClass))
			IOUtil.writeAsXML(o, this);
	}

	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
	{
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(s));
	}

	static Class classForName(String className)
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Rethrown as an unchecked error with the ClassNotFoundException as its cause, so the
			// static initializer needs no try block.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
