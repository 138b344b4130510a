package com.solterio.util.filter;

import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/**
 * A composite filter. Will pass objects that are accepted by only one of its underlieing filters
 *
 */
@SuppressWarnings("unchecked")
public final class XorFilter extends CompositeFilter {
    private static final long serialVersionUID = 1L;
    static {
        // Runs on class load. The delegate recreates the filter through the (name, filter1,
        // filter2) constructor using those getters.
        IOUtil.setDelegate(
                classForName("com.solterio.util.filter.XorFilter"),
                new DefaultPersistenceDelegate(new String[]{"name", "filter1", "filter2"}));
    }

    /**
     * Creates an XorFilter from two filters. The new filter will accept objects that pass through
     * exactly one of <code>filter1</code> and <code>filter2</code>
     * </p>
     * This filter will automatically be given a name. 
     *
     * @param filter1 the first filter
     * @param filter2 the second filter
     */
	public XorFilter(Filter filter1, Filter filter2) {
		// The name becomes "a ^| b". A null filter throws NullPointerException.
		super(filter1.getName() + " ^| " + filter2.getName(), filter1, filter2);
	}

    /**
     * Creates an XorFilter from two filters. The new filter will accept objects that pass through
     * exactly one of <code>filter1</code> and <code>filter2</code>
     *
     * @param name the name
     * @param filter1 the first filter
     * @param filter2 the second filter
     */
    public XorFilter(String name, Filter filter1, Filter filter2) {
		super(name, filter1, filter2);
	}

    public final boolean accept(Object obj) {
        // Both filters are always evaluated. The result is true when exactly one accepts.
        if (getFilter1().accept(obj) != getFilter2().accept(obj)) {
            return true;
        } else {
            return false;
        }
    }

    private Object readResolve() throws ObjectStreamException {
        return IOUtil.getSerializedObject(this);
    }

	private void writeObject(ObjectOutputStream out) throws IOException {
		// State goes out as XML, since every field is transient.
		if(getClass() == classForName("com.solterio.util.filter.XorFilter")) {
			IOUtil.writeAsXML(out, this);
		}
	}

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The instance keeps null fields; readResolve substitutes the object stored by IOUtil.
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }

    /**
     * Rethrows ClassNotFoundException as an error so it needs no catch in a static initializer.
     */
    static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException exception) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exception);
		}
	}
}
