/*
 * Always evaluates to the boolean given to its constructor and ignores the provider. Equality and
 * hash depend only on that boolean. Serialization goes through IOUtil's XML helpers, and a
 * java.beans delegate rebuilds the instance from its boolean property.
 */
package com.solterio.util.expression;

import com.solterio.util.PropertyProvider;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/**
 * A expression that has the same boolean value always. True or False.
 */
public class StaticExpression implements Expression {
	private final transient boolean value;

	private static final long serialVersionUID = 1L;
	static
	{
		// Under java.beans naming, the property name boolean resolves to getBoolean, whose result
		// is passed to the constructor.
		IOUtil.setDelegate(StaticExpression.class, new DefaultPersistenceDelegate(new String[]{"boolean"}));
	}

	public StaticExpression(boolean value) {
		this.value = value;
	}

	public final boolean evaluate(PropertyProvider property_provider) {
		return value;
	}

	public boolean getBoolean() {
		return value;
	}

	public boolean equals(Object o) {
		// Uses instanceof, so a subclass instance holding the same boolean also counts as equal.
		if (!(o instanceof StaticExpression)) return false;
		else if (((StaticExpression) o).value == value) return true;
		return false;

	}

	public int hashCode() {
		return Boolean.valueOf(value).hashCode();
	}

	private Object readResolve() throws ObjectStreamException {
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// The class is not final, so an instance of a subclass writes nothing here.
		if (getClass() == StaticExpression.class) {
			IOUtil.writeAsXML(out, this);
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}
}
