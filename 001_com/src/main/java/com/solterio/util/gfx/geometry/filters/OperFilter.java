package com.solterio.util.gfx.geometry.filters;

import com.solterio.util.gfx.geometry.numbers.AtNumber;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/**
 * An OperFilter filters (modifies) the output value of a coordinate from another AtNumber, by
 * adding, subtracting, multiplying etc with a value or another coordinate. It also
 * supports a percent operation, see <code>RefRangeOperFilter.PERCENT</code>.
 * <p>
 * This class is immutable, but not final.
 *
 */
public class OperFilter extends RefOperFilter implements AtNumber {

	public OperFilter(AtNumber wrap, int oper, AtNumber constr)
	{
		super(wrap, oper, constr);
	}

	public OperFilter(AtNumber wrap, int oper, AtNumber constr, float auxValue)
	{
		super(wrap, oper, constr, auxValue);
	}

	public AtNumber getConstraint()
	{
		// The casts depend on the OperFilter constructor, which only accepts AtNumber values for
		// wrap and constr.
		return (AtNumber) constr;
	}

	public AtNumber getWrapped()
	{
		return (AtNumber) wrap;
	}

	// ********************************************
	// *            Value get methods             *
	// ********************************************

	public float getValue()
	{
		// The reference-free form evaluates both operands and applies the operation.
		return constrainByType(((AtNumber) wrap).getValue(), ((AtNumber) constr).getValue());
	}

	public int getIntValue()
	{
		// Adding 0.5 and truncating rounds half up for positive values only. For example, -1.7
		// becomes -1.
		return (int) (getValue() + 0.5f);
	}

	// ********************************************
	// *        The filter method itself          *
	// ********************************************

	/**
	 * Filters a value with the specified filters.
	 * @param value The value to filter. This value will be sent to the inner
	 * AtRef, which in turn will return it's version of the filtered
	 * number, which this filter in turn will use to perform it's filtering.
	 * @return A filtered value.
	 */
	public float filter(float value)
	{
		// A nested filter is applied first, innermost outward, and this filter's operation is
		// applied last.
		if (wrap instanceof OperFilter)
			value = ((OperFilter) wrap).filter(value);

		return constrainByType(value, ((AtNumber) constr).getValue());
	}

	// ********************************************
	// *         Misc. overridden methods         *
	// ********************************************

	public OperFilter derive(AtNumber newWrap)
	{
		// Rebuilding recursively replaces the innermost wrapped number while keeping every filter
		// layer.
		if (wrap instanceof OperFilter)
			newWrap = ((OperFilter) wrap).derive(newWrap);

		return new OperFilter(newWrap, oper, (AtNumber) constr, auxValue);
	}

	public boolean equals(Object o)
	{
		// The instanceof check means an OperFilter never equals a plain RefOperFilter from this
		// side.
		return (o instanceof OperFilter) && super.equals(o);
	}

	// ***********************************************
	// * Persistance Delegate and Serializable combo *
	// ***********************************************

	private Object readResolve() throws ObjectStreamException {
		return com.solterio.util.io.IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		if(getClass() == com.solterio.util.gfx.geometry.filters.OperFilter.class)
			com.solterio.util.io.IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		com.solterio.util.io.IOUtil.setSerializedObject(this, com.solterio.util.io.IOUtil.readAsXML(in));
	}

	static {
        // The delegate property names map to getWrapped, getOperation, getConstraint and
        // getAuxValue.
        com.solterio.util.io.IOUtil.setDelegate(com.solterio.util.gfx.geometry.filters.OperFilter.class, new java.beans.DefaultPersistenceDelegate(new String[] {"wrapped", "operation", "constraint", "auxValue"}));
	}

	private static final long serialVersionUID = 1L;
}
