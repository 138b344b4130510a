package com.solterio.util;

import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * An simple NameValuePair used as data in JComboBoxes etc.
 */
public class NameValuePair implements Serializable {
	/**
	 * Fields are transient because serialization goes through the XML persistence delegate, which
	 * rebuilds via the (name, value) constructor.
	 */
	private final transient String name;
	private final transient Object value;

	private static final long serialVersionUID = 1l;

	static {
		// Registers a delegate that encodes an instance as a constructor call with the "name" and
		// "value" properties, in that order.
		IOUtil.setDelegate(NameValuePair.class,
				new DefaultPersistenceDelegate(new String[] {"name", "value"}));
	}

	public NameValuePair(final String name, final Object value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Throws ClassCastException unless value is an Integer, and NullPointerException if it is
	 * null.
	 */
	public final int getValueAsInt() {
		return ((Integer) value).intValue();
	}

	public final long getValueAsLong() {
		return ((Long) value).longValue();
	}

	public final boolean getValueAsBoolean() {
		return MigUtil.isTrue(value);
	}

	public final String getValueAsString() {
		return value != null ? value.toString() : null;
	}

	public final Object getValue() {
		return value;
	}

	public final String getName() {
		return name;
	}

	/**
	 * Returns the name so a JComboBox holding pairs displays the name, not the value.
	 */
	public final String toString() {
		return name;
	}

	/**
	 * Equality is by value only; names are ignored. A pair also equals a bare object equal to its
	 * value, and equals null when its value is null. The relation is not symmetric with the bare
	 * object's own equals.
	 */
	public boolean equals(final Object value) {

		if (value == this) return true;

		if (value == null) return (this.value == null);

		if (value instanceof NameValuePair) {
			final Object valObj = ((NameValuePair) value).getValue();
			return this.value == null ? valObj == null : this.value.equals(valObj);
		}

		if (this.value != null && this.value.equals(value)) return true;

		return false;
	}

	/**
	 * Utility method to select an element of a combo box given an associated object. The object can be either
	 * a <code>NameValuePair</code> or just the value object.
	 *
	 * @param box Combo box to check for a match
	 * @param val A NameValuePair or value object
	 * @return True if a match was found, false otherwise
	 */
	public static boolean selectComboBoxItem(final JComboBox box, final Object val) {

		final ComboBoxModel model = box.getModel();

		final int size = model.getSize();

		// Compares each element against val with the element's equals, so a pair element matches
		// either a pair with the same value or the raw value itself.
		for(int i = 0; i < size; i++) {
			if (model.getElementAt(i).equals(val)) {
				box.setSelectedIndex(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * @param pairs Array of name-value pairs
	 * @param value Value to find
	 * @return The first matching pair, or null if none was found.
	 */
	public static NameValuePair findByValue(final NameValuePair[] pairs, final Object value) {
		// Throws NullPointerException on a null array or a null element; a null value matches a
		// pair whose value is null.
		for (int i = 0; i < pairs.length; i++) {
			if (MigUtil.equals(value, pairs[i].getValue())) return pairs[i];
		}
		return null;
	}

	/**
	 * @param pairs Array of name-value pairs
	 * @param name  Name to find
	 * @return The first matching pair, or null if none was found.
	 */
	public static NameValuePair findByName(final NameValuePair[] pairs, final String name) {
		for (int i = 0; i < pairs.length; i++) {
			if (MigUtil.equals(name, pairs[i].getName())) return pairs[i];
		}
		return null;
	}

	public static Object[] getValues(final NameValuePair[] pairs) {
		if (pairs == null) return null;
		final Object[] ret = new Object[pairs.length];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = pairs[i].getValue();
		}
		return ret;
	}

	public static String[] getKeys(final NameValuePair[] pairs) {
		if (pairs == null) return null;
		final String[] ret = new String[pairs.length];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = pairs[i].getName();
		}
		return ret;
	}

	// -------- Persistence

	private Object readResolve() throws ObjectStreamException {
		return IOUtil.getSerializedObject(this);
	}

	/**
	 * A subclass writes nothing here, so only exact NameValuePair instances carry XML data in the
	 * stream.
	 */
	private void writeObject(final ObjectOutputStream out) throws IOException {
		// Prevent subclasses from incompatible serialization
		if (getClass() == NameValuePair.class) IOUtil.writeAsXML(out, this);
	}

	private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}

}
