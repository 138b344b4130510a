package com.solterio.util.filter;

import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/**
 * Accepts objects that pass either operand filter.
 */
public final class OrFilter extends CompositeFilter {
    private static final long serialVersionUID = 1L;
    static {
        // Registered on class load so the encoder can rebuild the filter from its name, filter1
        // and filter2 through the three-argument constructor.
        IOUtil.setDelegate(
                classForName("com.solterio.util.filter.OrFilter"),
                new DefaultPersistenceDelegate(new String[]{"name", "filter1", "filter2"}));
    }

    /**
     * Creates an OrFilter from two filters. The new filter will accept objects that pass through
     * either <code>filter1</code> or <code>filter2</code>
     * </p>
     * This filter will automatically be given a name
     *
     * @param filter1 the first filter
     * @param filter2 the second filter
     */
	public OrFilter(Filter filter1, Filter filter2) {
		// The name becomes "a | b". A null filter throws NullPointerException.
		super(filter1.getName() + " | " + filter2.getName(), filter1, filter2);
	}

    /**
     * Creates an OrFilter from two filters. The new filter will accept objects that pass through
     * either <code>filter1</code> or <code>filter2</code>
     *
     * @param name the name
     * @param filter1 the first filter
     * @param filter2 the second filter
     */
    public OrFilter(String name, Filter filter1, Filter filter2) {
		super(name, filter1, filter2);
	}

    public final boolean accept(Object obj) {
        // Short-circuits: filter2 is skipped when filter1 accepts.
        if (getFilter1().accept(obj) || getFilter2().accept(obj)) {
            return true;
        } else {
            return false;
        }
    }

    private Object readResolve() throws ObjectStreamException {
        return IOUtil.getSerializedObject(this);
    }

	private void writeObject(ObjectOutputStream out) throws IOException {
		// The transient fields are carried as XML instead of by default serialization.
		if(getClass() == classForName("com.solterio.util.filter.OrFilter")) {
			IOUtil.writeAsXML(out, this);
		}
	}

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Fields remain null; readResolve returns the object IOUtil holds.
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }

    /**
     * Converts the checked exception to an error for use in a static initializer.
     */
    static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException exception) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exception);
		}
	}
}
