/*
 * Wraps an Expression as a filter: accept casts each candidate to PropertyProvider and returns the
 * expression's result. Serialization goes through IOUtil as XML, with writeObject writing the XML
 * form, readObject parsing it and handing the object to IOUtil, and readResolve returning that
 * stored object in place of the empty shell.
 */
package com.solterio.util.filter;

import com.solterio.util.PropertyProvider;
import com.solterio.util.expression.Expression;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/**
 * Filter using a provided {@link Expression} as the actual operation. If the expression
 * evaluate to <code>true</code>, the filter will return <code>true</code>.
 *
 */
public class ExpressionFilter implements Filter {
    /**
     * These fields are transient, so default serialization writes none of them; the state travels
     * only in the XML written by writeObject.
     */
    private final transient String name;
    private final transient Expression expression;
    /**
     * Caches the class object, filled lazily by the static block or by writeObject, whichever runs
     * first.
     */
    private static Class filterClass;
    private static final long serialVersionUID = 1L;

    static {
        // The delegate lists the constructor arguments as properties, which the XML encoder reads
        // through getName and getExpression.
        IOUtil.setDelegate(filterClass == null ? (filterClass = classForName("com.solterio.util.filter.ExpressionFilter")) : filterClass,
                new DefaultPersistenceDelegate(new String[]{"name", "expression"}));
    }

    public ExpressionFilter(String name, Expression expression) {
       this.name = name;
       this.expression = expression;
    }

    public String getName() {
        return name;
    }

    public Expression getExpression() {
        return expression;
    }

    public final boolean accept(Object obj) {
        // A candidate that is not a PropertyProvider throws ClassCastException here rather than
        // being rejected.
        return expression.evaluate((PropertyProvider) obj);
    }

    private Object readResolve() throws ObjectStreamException {
        return IOUtil.getSerializedObject(this);
    }

	private void writeObject(ObjectOutputStream out) throws IOException {
		// Only an exact ExpressionFilter writes XML; a subclass instance writes nothing here.
		if(getClass() == (filterClass == null ? (filterClass = classForName("com.solterio.util.filter.ExpressionFilter")) : filterClass)) {
			IOUtil.writeAsXML(out, this);
		}
	}

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }

    /**
     * Turns the checked ClassNotFoundException into an error, so the static block can call it
     * without a try.
     */
    static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException exception) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exception);
		}
	}
}
