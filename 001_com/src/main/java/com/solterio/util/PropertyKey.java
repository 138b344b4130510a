package com.solterio.util;

import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.Expression;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;

/**
 * This class maintains a list of unique property keys. This is primarily useful when using PropertyAdjusting.
 * To get a key use the from a key doing getKey(String) or getKey(String, Class) which are factory methods.
 * The calls will be synchronized. To get a performance benefit storing the retrieved keys in a HashMap which can be
 * used without synchronization:
 * </p>
 * <p>
 * 	myMap = new HashMap();
 * </p>
 * <p>
 * 	key = PropertyKey.getKey("com.company.myKey", String.class);
 * 	myMap.put(key, String.class);
 * </p>
 * <p>
 * 	key = PropertyKey.getKey("com.company.myOtherKey", Object.class);
 * 	myMap.put(key, Object.class);
 * </p>
 *
 * <p>
 * 	...
 * </p>
 * <p>
 * 	Class clazz = (Class) myMap.get(key);
 * </p>
 */
public final class PropertyKey implements Serializable {

	/**
	 * Public and mutable; the dump fires only when the registry size equals this value exactly,
	 * once per crossing.
	 */
	public static int TRACE_IF_MORE_THAN = 1000;
	/**
	 * Transient because the persistence delegate re-creates the key through getKey(name), so
	 * deserialized keys resolve to the shared registry instance.
	 */
	private final transient String name;
	private final transient Class valueClass;

	private static final HashMap keys = new HashMap(128);

	private static final long serialVersionUID = 1l;

	static {
		// Encodes an instance as a call to getKey(name)
		IOUtil.setDelegate(PropertyKey.class,
				new DefaultPersistenceDelegate() {
					protected final Expression instantiate(Object oldInstance, Encoder out) {
						// Encodes as getKey(toString()), which drops valueClass; a decoded key
						// gets no class unless one already exists under that name.
						return new Expression(oldInstance, oldInstance.getClass(), "getKey", new Object[] {oldInstance.toString()});
					}
				});
	}

	/**
	 * Static method to get a key instance. It is save to call this method from many threads.
	 * A new instance will be created if this method as called for the first time with this name.
	 *
	 * @param name The name of the key, which must be unique across the entire JVM.
	 * @return The reference that hosts the string (key)
	 */
	public static final PropertyKey getKey(String name) {
		return getKey(name, null);
	}

	/**
	 * Static method to get a key instance. It is save to call this method from many threads.
	 * A new instance will be created if this method as called for the first time with this name.
	 *
	 * @param name The name of the key, which must be unique across the entire JVM.
	 * @param requestedClazz The type of value this key will be used for. Mainly checked at developer time.
	 * @return The reference that hosts the string (key)
	 */
	public static final synchronized PropertyKey getKey(String name, final Class requestedClazz) {

		// A null name is stored as "null", so getKey(null) and getKey("null") return the same
		// instance.
		if (name == null)
			name = "null";

		// The class given on the first request wins; later requests with another class get the
		// existing key unchanged.
		PropertyKey ret = (PropertyKey) keys.get(name);

		if (ret == null) {
			ret = new PropertyKey(name, requestedClazz);
			keys.put(name, ret);

			if (keys.size() == TRACE_IF_MORE_THAN) {
				System.err.println("More than " + TRACE_IF_MORE_THAN + " keys!");
				Object[] arr = keys.keySet().toArray();
				for (int i = 0; i < arr.length; i++) {
					System.err.println(arr[i]);
				}
			}
		}
		return ret;
	}

	/**
	 * Should only be created by getKey-method
	 *
	 * @param name The name of the key.
	 * @param requestedClass The type of the value this kkey will hold. Checked at developer time.
	 */
	private PropertyKey(final String name, final Class requestedClass) {
		this.name = name;
		this.valueClass = requestedClass;
	}

	/**
	 * The type of the value managed by the key.
	 *
	 * @return The class of the value
	 */
	public final Class getValueClass() {
		return valueClass;
	}

	/**
	 * @return The name of the key.
	 */
	public final String getName() {
		return name;
	}

	public final String toString() {
		return name;
	}

	/**
	 * Identitity based
	 * @param o The other object to check against
	 * @return True only if it's the same object
	 */
	public final boolean equals(Object o) {
		if (this == o)
			return true;
		else
		return false;
	}

	/**
	 * Method that checks the type of the value send as param and this key.
	 * This method will not throughout any exception on success, but simply return.
	 *
	 * @param value The value to check the type of
	 * @throws ClassCastException If the types are incompatible
	 */
	public final void checkTypeOfValue(final Object value) throws ClassCastException {
		if (valueClass != null && value != null) {
			Class valClass = value.getClass();
			// An array value class only accepts array values; otherwise any subclass or
			// implementor of valueClass passes. A null valueClass or null value always passes.
			if ((!valueClass.isArray() || valClass.isArray()) && valueClass.isAssignableFrom(valClass)) return;

			throw new ClassCastException("Uncompatible classes! Expected: " + valueClass + ", got: " + valClass);
		}
	}

	// -------- Persistence

	private Object readResolve() throws ObjectStreamException {
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(final ObjectOutputStream out) throws IOException {
		if (getClass() == PropertyKey.class) IOUtil.writeAsXML(out, this);
	}

	private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}
}
