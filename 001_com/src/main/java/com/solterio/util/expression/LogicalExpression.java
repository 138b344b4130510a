/*
 * Tests one property from a PropertyProvider against a fixed value using one of thirteen operation
 * codes, covering equality, ordering and collection checks. The constructor rejects codes outside
 * 0 to LAST_OPER, and evaluate reads the property once and branches on the code. equals and
 * hashCode match on the key instance and the operation. Serialization goes through IOUtil's XML
 * helpers, and a java.beans delegate rebuilds the object from its property, operation and value
 * getters.
 */
package com.solterio.util.expression;

import com.solterio.util.MigUtil;
import com.solterio.util.PropertyKey;
import com.solterio.util.PropertyProvider;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.util.Collection;
import java.util.Iterator;

/**
 * Basic "verb" expressions.
 */
public class LogicalExpression implements Expression {
	public static final int EQUALS = 0; // MigUtil.equals(Object, Object) -> true
	public static final int NOT_EQUALS = 1; // MigUtil.equals(Object, Object) -> false
	public static final int EQUALS_IGNORE_CASE = 2; // String.equalsIgnoreCase(String) -> true
	public static final int IN_CS = 3; // MigUtil.inCSString(String, String)
	public static final int GREATER_THAN = 4; // Comparable.compareTo(Object) > 0
	public static final int LESS_THAN=5; // Comparable.compareTo(Object) < 0
	public static final int IS_NULL = 6; // Object == null
	public static final int IN_COLLECTION = 7; // collection contains object -> true
	public static final int NOT_IN_COLLECTION = 8; // collection contains object -> false
	public static final int FIRST_IN_COLLECTION = 9; // first element equals object -> true
	public static final int NOT_FIRST_IN_COLLECTION = 10; // first element equals object -> false
	public static final int EMPTY_COLLECTION = 11; // collection.size() == 0
	public static final int NOT_EMPTY_COLLECTION = 12; // collection.size() > 0
	/**
	 * Upper bound checked by the constructor; it must equal the highest code above, or a new code
	 * is rejected.
	 */
	public static final int LAST_OPER = 12;

	/**
	 * Transient, so default serialization skips these fields; their state travels in the XML
	 * written by writeObject.
	 */
	private final transient PropertyKey propertyKey;
	private final transient int operation;
	private final transient Object value;

	private static final long serialVersionUID = 1L;
	static
	{
		IOUtil.setDelegate(LogicalExpression.class, new DefaultPersistenceDelegate(new String[]{"property", "operation", "value"}));
	}


	public LogicalExpression(String property, int operation, Object value) {
		this(PropertyKey.getKey(property), operation, value);
	}

	public LogicalExpression(PropertyKey property, int operation, Object value) {
		if (operation < 0 || operation > LAST_OPER)
			throw new IllegalArgumentException("Unknown operation: " + operation);

		this.propertyKey = property;
		this.operation = operation;
		this.value = value;
	}

	public boolean evaluate(PropertyProvider property_provider) {
		Object property_value = property_provider.getProperty(propertyKey);
		switch (operation) {
			case EQUALS:
			case NOT_EQUALS:
				// Example: equal values with NOT_EQUALS give true == false, so the result is
				// false.
				if (MigUtil.equals(property_value, value) == (operation == EQUALS)) {
					return true;
				}
				return false;

			case EQUALS_IGNORE_CASE:
			case IN_CS:
			case GREATER_THAN:
			case LESS_THAN:
				// A null on either side gives false for all four of these operations, LESS_THAN
				// included.
				if (property_value != null && value != null) {
					// Only non-Comparable values are turned into strings; a Comparable value
					// reaches the casts below unchanged.
					if (!(property_value instanceof Comparable))
						property_value = property_value.toString();

					if (operation == IN_CS) {
						return MigUtil.inCSString((String) property_value, value.toString());
					} else if (operation == EQUALS_IGNORE_CASE) {
						return ((String) property_value).equalsIgnoreCase((String) value);
					} else {
						// Example: property 5 and value 3 give a positive result, so GREATER_THAN
						// is true and LESS_THAN is false.
						int res = ((Comparable) property_value).compareTo(value);
						if (operation == GREATER_THAN) {
							return (res > 0);
						}
						return (res < 0);
					}
				}
				return false;
			case IS_NULL:
				if (property_value == null) {
					return true;
				}
				return false;
			case IN_COLLECTION:
			case NOT_IN_COLLECTION:
			case FIRST_IN_COLLECTION:
			case NOT_FIRST_IN_COLLECTION:
				// A null, non-collection or empty property skips the loop and falls to the final
				// return, which is true only for the two NOT_ codes.
				if (property_value instanceof Collection && ((Collection) property_value).size() > 0) {
					int i = 0;
					for (Iterator iterator = ((Collection)property_value).iterator(); iterator.hasNext(); i++) {
						Object o = iterator.next();
						boolean found = MigUtil.equals(value, o);

						// The first element alone decides FIRST_IN_COLLECTION and
						// NOT_FIRST_IN_COLLECTION, while the membership codes keep scanning.
						// Example: for [a, b] and value b, FIRST_IN_COLLECTION returns false at
						// index 0, and IN_COLLECTION returns true at index 1.
						if (i == 0) {
							// The first iteration
							if (operation == FIRST_IN_COLLECTION) {
								return found;
							} else if (operation == NOT_FIRST_IN_COLLECTION) {
								return !found;
							}
						}
						// The first match ends the scan, giving true for IN_COLLECTION and false
						// for NOT_IN_COLLECTION.
						if (found) {
							return operation == IN_COLLECTION;
						}
					}
				}

				return (operation == NOT_IN_COLLECTION || operation == NOT_FIRST_IN_COLLECTION);

			case EMPTY_COLLECTION:
			case NOT_EMPTY_COLLECTION: {
				int sz = 0;
				// Anything that is not a collection, null included, counts as size 0, so
				// EMPTY_COLLECTION is true for it.
				if (property_value instanceof Collection)
					sz = ((Collection) property_value).size();

				if (operation == EMPTY_COLLECTION) {
					return (sz == 0);
				}
				return (sz != 0);
			}
		}
		return false;
	}


	public PropertyKey getProperty() {
		return propertyKey;
	}

	public int getOperation() {
		return operation;
	}

	public Object getValue() {
		return value;
	}

	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof LogicalExpression)) return false;

		final LogicalExpression logicalExpression = (LogicalExpression) o;

		// Keys are compared by reference, matching the identity hash used in hashCode.
		return (getOperation() == logicalExpression.getOperation() &&
			getProperty() == logicalExpression.getProperty() &&
			MigUtil.equals(getValue(), logicalExpression.getValue()));
	}

	public int hashCode() {
		// The value is left out so the hash agrees with MigUtil.equals whatever it compares.
		return 31 * System.identityHashCode(getProperty()) + getOperation();
	}

	private Object readResolve() throws ObjectStreamException {
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		if (getClass() == LogicalExpression.class) {
			IOUtil.writeAsXML(out, this);
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}
}
