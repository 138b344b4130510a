/*
 * Combines two child expressions with a short-circuit logical and, and lets the pair be saved and
 * restored. When the class loads, it registers a java.beans delegate that rebuilds an instance
 * from its expression1 and expression2 properties. Java serialization goes through IOUtil's XML
 * helpers in writeObject, readObject and readResolve.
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
 * Represents the logical and operation (&amp;&amp;) between the two child expressions.
 */
public final class AndExpression extends CompositeExpression {
	private static final long serialVersionUID = 1L;
	static
	{
		IOUtil.setDelegate(AndExpression.class, new DefaultPersistenceDelegate(new String[]{"expression1", "expression2"}));
	}

	public AndExpression(Expression expression1, Expression expression2) {
		super(expression1, expression2);
	}

	public final boolean evaluate(PropertyProvider property_provider) {
		// expression2 is evaluated only when expression1 returns true.
		return expression1.evaluate(property_provider) && expression2.evaluate(property_provider);
	}

	/**
	 * Runs after readObject, and the object returned here, not this, is what the stream yields.
	 */
	private Object readResolve() throws ObjectStreamException {
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		if (getClass() == AndExpression.class) {
			IOUtil.writeAsXML(out, this);
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}
}
