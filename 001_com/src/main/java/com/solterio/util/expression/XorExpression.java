/*
 * Combines two child expressions with exclusive or, so the result is true when exactly one of them
 * is true. A java.beans delegate registered at class load rebuilds an instance from expression1
 * and expression2. Java serialization goes through IOUtil's XML helpers in writeObject, readObject
 * and readResolve.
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
 * Represents the logical exclusive or operation (a XOR b) between the two child expressions.
 * <p>
 * Truth table:
 * a, b, {@link #evaluate(com.solterio.util.PropertyProvider)}
 * <table border='1'>
 * <tr><th>A</th><th>B</th><th>Result</th></tr>
 * <tr><td>True</td><td>True</td><td>False</td></tr>
 * <tr><td>False</td><td>True</td><td>True</td></tr>
 * <tr><td>True</td><td>False</td><td>True</td></tr>
 * <tr><td>False</td><td>False</td><td>False</td></tr>
 * </table>
 */
public final class XorExpression extends CompositeExpression {
	private static final long serialVersionUID = 1L;
	static
	{
		IOUtil.setDelegate(XorExpression.class, new DefaultPersistenceDelegate(new String[]{"expression1", "expression2"}));
	}

	public XorExpression(Expression expression1, Expression expression2) {
		super(expression1, expression2);
	}

	public final boolean evaluate(PropertyProvider property_provider) {
		// Comparing the two booleans with != gives exclusive or. Unlike the and and or variants,
		// both children are always evaluated, since neither result alone decides the answer.
		return expression1.evaluate(property_provider) != expression2.evaluate(property_provider);
	}


	private Object readResolve() throws ObjectStreamException {
		// Runs after readObject, and the object returned here replaces this instance as the
		// stream's result.
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		if (getClass() == XorExpression.class) {
			IOUtil.writeAsXML(out, this);
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}

}
