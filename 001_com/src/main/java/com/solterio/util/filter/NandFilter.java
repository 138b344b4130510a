package com.solterio.util.filter;

import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/**
 * A composite filter. Passes objects unless they are accepted by both filters.
 *
 */
@SuppressWarnings("unchecked")
public final class NandFilter extends CompositeFilter {
    private static final long serialVersionUID = 1L;
    static {
        // Runs on class load. The delegate rebuilds the filter via the three-argument constructor
        // from getName, getFilter1 and getFilter2.
        IOUtil.setDelegate(
                classForName("com.solterio.util.filter.NandFilter"),
                new DefaultPersistenceDelegate(new String[]{"name", "filter1", "filter2"}));
    }

    /**
     * Creates an NandFilter from two filters. The new filter will pass objects unless they are
     * accepted by both filters.
     * </p>
     * This filter will automatically be given a name
     *
     * @param filter1 the first filter
     * @param filter2 the second filter
     */
	public NandFilter(Filter filter1, Filter filter2) {
		// The name becomes "a !& b". A null filter throws NullPointerException.
		super(filter1.getName() + " !& " + filter2.getName(), filter1, filter2);
    }

    /**
     * Creates an NandFilter from two filters. The new filter will pass objects unless they are
     * accepted by both filters.
     *
     * @param name the name
     * @param filter1 the first filter
     * @param filter2 the second filter
     */
    public NandFilter(String name, Filter filter1, Filter filter2) {
		super(name, filter1, filter2);
	}

    public final boolean accept(Object obj) {
        // Rejects only when both accept. When filter1 rejects, filter2 is not asked and the result
        // is true.
        if (getFilter1().accept(obj) && getFilter2().accept(obj)) {
            return false;
        } else {
            return true;
        }
    }

    private Object readResolve() throws ObjectStreamException {
        return IOUtil.getSerializedObject(this);
    }

	private void writeObject(ObjectOutputStream out) throws IOException {
		// Writes the state as XML because the fields are transient.
		if(getClass() == classForName("com.solterio.util.filter.NandFilter")) {
			IOUtil.writeAsXML(out, this);
		}
	}

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Leaves the fields null; readResolve returns the object stored by IOUtil.
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }

    /**
     * Wraps ClassNotFoundException in an error so the static initializer can use it.
     */
    static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException exception) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exception);
		}
	}
}
