package com.solterio.util.filter;

import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/**
 * A composite filter. The intersection of the underlying filters.
 *
 */
@SuppressWarnings("unchecked")
public final class AndFilter extends CompositeFilter {
    private static final long serialVersionUID = 1L;
    static {
        // Runs when the class loads, so the delegate is registered before any instance is encoded.
        // It rebuilds the filter through the (name, filter1, filter2) constructor from the
        // matching getters, so both must stay.
        IOUtil.setDelegate(
                classForName("com.solterio.util.filter.AndFilter"),
                new DefaultPersistenceDelegate(new String[]{"name", "filter1", "filter2"}));
    }

    /**
     * Creates an AndFilter from two filters. The new filter will accept objects that will
     * pass through both <code>filter1</code> and <code>filter2</code>
     *
     * @param filter1 the first filter
     * @param filter2 the second filter
     */
	public AndFilter(Filter filter1, Filter filter2) {
		// The name becomes "a & b" from the operands' names. A null filter throws
		// NullPointerException here.
		super(filter1.getName() + " & " + filter2.getName(), filter1, filter2);
    }

    /**
     * Creates an AndFilter from two filters. The new filter will accept objects that will
     * pass through both <code>filter1</code> and <code>filter2</code>
     *
     * @param name the name
     * @param filter1 the first filter
     * @param filter2 the second filter
     */
    public AndFilter(String name, Filter filter1, Filter filter2) {
        super(name, filter1, filter2);
    }

    public final boolean accept(Object obj) {
        // Short-circuits: filter2 is not asked when filter1 rejects the object.
        if (getFilter1().accept(obj) && getFilter2().accept(obj)) {
            return true;
        } else {
            return false;
        }
    }

    private Object readResolve() throws ObjectStreamException {
        return IOUtil.getSerializedObject(this);
    }

	/**
	 * All fields are transient, so the state is written as XML instead of by default
	 * serialization.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		if(getClass() == classForName("com.solterio.util.filter.AndFilter")) {
			IOUtil.writeAsXML(out, this);
		}
	}

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The fields stay null on this instance; readResolve returns the object IOUtil holds for
        // it.
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }

    /**
     * Turns the checked ClassNotFoundException into an error so this can be called from a static
     * initializer.
     */
    static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException exception) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exception);
		}
	}
}
