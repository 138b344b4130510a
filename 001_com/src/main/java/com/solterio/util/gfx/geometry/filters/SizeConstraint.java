/*
 * Keeps the length of a Range within a min/max filter and decides where that range's start lands
 * when its length changes. constrain reads the range's current size and passes it with a reference
 * size through a RefOperFilter. If the size changes, sizeAlign divides the difference between the
 * start and the end. Instances serialize as XML through IOUtil.
 */
package com.solterio.util.gfx.geometry.filters;

import com.solterio.util.MigUtil;
import com.solterio.util.gfx.geometry.Range;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

public class SizeConstraint implements Serializable {

	/**
	 * Both presets use the same zero-min and END-max bounds and differ only in sizeAlign, so one
	 * keeps the start fixed and the other keeps the end fixed.
	 */
	public static final SizeConstraint SIZE_MIN_MAX_START = new SizeConstraint(AtFixed.FIXED0, AtFraction.END, 0f);
	public static final SizeConstraint SIZE_MIN_MAX_END = new SizeConstraint(AtFixed.FIXED0, AtFraction.END, 1f);

	private final transient RefOperFilter constraint;
	private final transient float sizeAlign;		// Fraction of the size change that moves the start (0f keeps the start, 1f keeps the end)

	public SizeConstraint(AtRefNumber min, AtRefNumber max, float sizeAlign) {

		if (min == null || max == null) {
			throw new IllegalArgumentException("argument null!");
		}

		// The min filter is built first and becomes the inner link of the max filter, so the
		// stored constraint is the outer, max-based filter.
		RefOperFilter constr = new RefOperFilter(null, 4, min);
		constr = new RefOperFilter(constr, 5, max);

		this.constraint = constr;
		this.sizeAlign = sizeAlign;
	}

	public SizeConstraint(RefOperFilter constr, float sizeAlign) {

		if (constr == null) {
			throw new IllegalArgumentException("constr is null!");
		}

		this.constraint = constr;
		this.sizeAlign = sizeAlign;
	}

	public void constrain(Range range, float refSize) {

		float start = range.getStart();
		float size = range.getEnd() - start;

		// An unchanged size skips the update entirely, so the range object is left untouched.
		float newSize = constraint.filter(size, refSize);
		if (newSize != size) {
			// Example: range 10..30 (size 20) filtered to 15 with sizeAlign 0.5 gives newStart 10
			// + 5*0.5 = 12.5 and end 27.5, shrinking evenly from both sides.
			float newStart = start + (size - newSize)*sizeAlign;
			range.setStart(newStart);
			range.setEnd(newStart + newSize);
		}
	}

	public final RefOperFilter getConstraint() {
	    return constraint;
	}

	public final float getSizeAlign() {
	    return sizeAlign;
	}

	public String toString() {
		return "SizeConstraint: " + " constr: " + constraint + ", sizeAlign: " + sizeAlign;
	}

	public boolean equals(Object o) {
		if (this == o) return true;

		if (!(o instanceof SizeConstraint)) return false;

		SizeConstraint lc = (SizeConstraint)o;

		return lc.sizeAlign == sizeAlign && MigUtil.equals(lc.constraint, constraint);
	}

	public int hashCode() {
		// Adding 0.0f turns -0.0f into +0.0f, so two values that equals treats as equal through ==
		// also hash alike.
		return 31 * Float.floatToIntBits(sizeAlign + 0.0f) + (constraint != null ? constraint.hashCode() : 0);
	}

	/**
	 * IO Operations
	 */
	private Object readResolve() throws ObjectStreamException {
		return IOUtil.getSerializedObject(this);
	}

	/**
	 * Stores information for this SizeConstraint when serialized, in XML format.
	 *
	 * @param oos to serialize into.
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException {
		// Only the exact class writes the XML form; for a subclass this method writes nothing.
		if (getClass() == SizeConstraint.class) {
			IOUtil.writeAsXML(oos, this);
		}
	}

	/**
	 * Reads information for this SizeConstraint when serialized, in XML format.
	 *
	 * @param ois to serialize from.
	 */
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(ois));
	}

	private static final long serialVersionUID = 1L;

	static {
		// The delegate rebuilds an instance by reading getConstraint and getSizeAlign and passing
		// them to the (RefOperFilter, float) constructor.
		IOUtil.setDelegate(SizeConstraint.class, new DefaultPersistenceDelegate(new String[] {"constraint", "sizeAlign"}));
	}

}
