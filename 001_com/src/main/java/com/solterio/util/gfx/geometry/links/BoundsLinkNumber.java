/*
 * Produces a coordinate taken from something's bounds on one axis, through a subclass hook. The
 * axis is chosen by dim: getValue calls the horizontal or vertical hook and passes the stored
 * align. The hook maps the bounds' extent on that axis to one value. Every getValue and
 * getIntValue overload ignores its arguments and returns this linked value, so the result follows
 * the current bounds. Equality and hashing use only the dimension and align, and instances
 * serialize as XML through IOUtil.
 */
package com.solterio.util.gfx.geometry.links;

import com.solterio.util.MigUtil;
import com.solterio.util.gfx.geometry.numbers.AtNumber;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

public abstract class BoundsLinkNumber implements AtNumber {

	public static final int X = 0;
	public static final int Y = 1;

	protected final transient AtRefRangeNumber align;
	protected final transient int dim;

	protected BoundsLinkNumber(AtRefRangeNumber align, int dim) {

		// Any value other than 0 or 1 is rejected, so getValue only ever has these two branches to
		// pick from.
		if (dim != X && dim != Y) {
			throw new IllegalArgumentException("Illegal dim: " + dim);
		}

		this.align = align;
		this.dim = dim;
	}

	/**
	 * Each subclass reads its own bounds on that axis and asks the given range number for a point
	 * between the minimum and the maximum.
	 */
	protected abstract float getHorizontalValue(AtRefRangeNumber range);
	protected abstract float getVerticalValue(AtRefRangeNumber range);

	public final float getValue() {
		return dim == X ? getHorizontalValue(align) : getVerticalValue(align);
	}

	public final float getValue(float hintValue) {
		return getValue();
	}

	public final float getValue(float refX, float refY) {
		return getValue();
	}

	public final int getIntValue() {
		// This rounds half up for non-negative values: 12.5 becomes 13 and 12.4 becomes 12.
		return (int)(getValue() + 0.5f);
	}

	public final int getIntValue(float value) {
		return getIntValue();
	}

	public final int getIntValue(float refX, float refY) {
		return getIntValue();
	}

	public AtRefRangeNumber getAlign() {
		return align;
	}

	public int getDimension() {
		return dim;
	}

	public String toString() {
		return MigUtil.getSimpleClassName(getClass()) + ", align: " + align + ", dim: " + dim ;
	}

	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof BoundsLinkNumber))  return false;

		BoundsLinkNumber ln = (BoundsLinkNumber)o;
		// Subclasses that link to a shape must widen this check themselves, since only dimension
		// and align are compared here.
		return getDimension() == ln.getDimension() && MigUtil.equals(getAlign(), ln.getAlign());
	}

	public int hashCode() {
		return 31 * getDimension() + (getAlign() != null ? getAlign().hashCode() : 0);
	}

	/**
	 * IO Operations
	 */
	private Object readResolve() throws ObjectStreamException {
		return IOUtil.getSerializedObject(this);
	}

	/**
	 * Stores information for this BoundsLinkNumber when serialized, in XML format.
	 *
	 * @param oos to serialize into.
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException {
		if (getClass() == BoundsLinkNumber.class) {
			IOUtil.writeAsXML(oos, this);
		}
	}

	/**
	 * Reads information for this BoundsLinkNumber when serialized, in XML format.
	 *
	 * @param ois to serialize from.
	 */
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(ois));
	}

	private static final long serialVersionUID = 1L;

	static {
		// The names map to getAlign and getDimension, which the XML encoder reads as constructor
		// arguments.
		IOUtil.setDelegate(BoundsLinkNumber.class, new DefaultPersistenceDelegate(new String[] {"align", "dimension"}));
	}


}
