package com.solterio.util.gfx.geometry.filters;

import com.solterio.util.gfx.geometry.numbers.AtRefNumber;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/**
 * A RefOperFilter filters (modifies) the output value of a coordinate from another AtRefNumber, by
 * adding, subtracting, multiplying etc with a value or another coordinate. It also
 * supports a percent operation, see <code>RefRangeOperFilter.PERCENT</code>.
 * <p/>
 * This class is immutable, but not final.
 */
public class RefOperFilter extends RefRangeOperFilter implements AtRefNumber {

	public RefOperFilter(AtRefNumber wrap, int oper, AtRefNumber constr)
	{
		super(wrap, oper, constr);
	}

	public RefOperFilter(AtRefNumber wrap, int oper, AtRefNumber constr, float auxValue)
	{
		super(wrap, oper, constr, auxValue);
	}

	public final AtRefNumber getRefConstraint()
	{
		return (AtRefNumber) constr;
	}

	public final AtRefNumber getRefWrapped()
	{
		return (AtRefNumber) wrap;
	}

	// ********************************************
	// *            Value get methods             *
	// ********************************************

	public float getValue(float refValue)
	{
		// The same reference value is passed to both the wrapped number and the constraint.
		return constrainByType(((AtRefNumber) wrap).getValue(refValue), ((AtRefNumber) constr).getValue(refValue));
	}

	public int getIntValue(float refValue)
	{
		// Rounds half up. For negative results this rounds toward zero.
		return (int) (getValue(refValue) + 0.5f);
	}

	// ********************************************
	// *        The filter method itself          *
	// ********************************************

	/**
	 * Filters a value with the specified filters.
	 *
	 * @param value The value to filter. This value will be sent to the inner
	 *              AtRef, which in turn will return it's version of the filtered
	 *              number, which this filter in turn will use to perform it's filtering.
	 * @param refValue The reference value used to get the constraint's value.
	 * @return A filtered value.
	 */
	public float filter(float value, float refValue)
	{
		// Nested filters run first, so the outermost operation is applied last.
		if (wrap instanceof RefOperFilter)
			value = ((RefOperFilter) wrap).filter(value, refValue);

		return constrainByType(value, ((AtRefNumber) constr).getValue(refValue));
	}

	// ********************************************
	// *         Misc. overridden methods         *
	// ********************************************

	/**
	 * Returns a new RefOperFilter with a new value set, using all other values
	 * from this live version.
	 * @param newWrap The new innermost wrapped number.
	 * @return A new RefOperFilter.
	 */
	public RefOperFilter derive(AtRefNumber newWrap)
	{
		// Only the innermost wrap is replaced. Each layer's oper, constr and auxValue are kept.
		if (wrap instanceof RefOperFilter)
			newWrap = ((RefOperFilter) wrap).derive(newWrap);

		return new RefOperFilter(newWrap, oper, (AtRefNumber) constr, auxValue);
	}

	public boolean equals(Object o)
	{
		// Requires RefOperFilter on the argument side as well.
		return (o instanceof RefOperFilter) && super.equals(o);
	}

	// ***********************************************
	// * Persistance Delegate and Serializable combo *
	// ***********************************************

	private Object readResolve() throws ObjectStreamException {
		return com.solterio.util.io.IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		if(getClass() == com.solterio.util.gfx.geometry.filters.RefOperFilter.class)
			com.solterio.util.io.IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		com.solterio.util.io.IOUtil.setSerializedObject(this, com.solterio.util.io.IOUtil.readAsXML(in));
	}

	static {
        // The delegate uses the refWrapped and refConstraint getters, so the constructor receives
        // AtRefNumber values.
        com.solterio.util.io.IOUtil.setDelegate(com.solterio.util.gfx.geometry.filters.RefOperFilter.class, new java.beans.DefaultPersistenceDelegate(new String[] {"refWrapped", "operation", "refConstraint", "auxValue"}));
	}


	private static final long serialVersionUID = 1L;

}
