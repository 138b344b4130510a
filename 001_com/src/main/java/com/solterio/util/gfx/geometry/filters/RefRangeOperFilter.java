package com.solterio.util.gfx.geometry.filters;

import com.solterio.util.MigUtil;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/**
 * An OperFilter filters (modifies) the output value of a coordinate from another
 * AtRefRange, by adding, subtracting, multiplying etc with a value or another
 * coordinate. It also supports a PERCENT operation. Se PERCENT oper below.
 * <p/>
 * This class is immutable, but not final.
 */
public class RefRangeOperFilter implements AtRefRangeNumber {

	// ********************************************
	// *               Constants                  *
	// ********************************************

	/**
	 * An operation which adds the constraint's value to the value of the wrapped
	 * <code>AtRefRange</code>.
	 */
	public final static int ADD = 0;
	/**
	 * An operation which subtracts the constraint's value from the value of the wrapped
	 * <code>AtRefRange</code>.
	 */
	public final static int SUB = 1;
	/**
	 * An operation which multiplies the value of the wrapped <code>AtRefRange</code>
	 * with the constraint's value.
	 */
	public final static int MUL = 2;
	/**
	 * An operation which divides the value of the wrapped <code>AtRefRange</code>
	 * by the constraint's value.
	 */
	public final static int DIV = 3;
	/**
	 * An operation where the constraint's value is a minimum. It keeps the HIGHEST
	 * of the value of the wrapped <code>AtRefRange</code> and the constraint's value.
	 */
	public final static int MIN = 4;
	/**
	 * An operation where the constraint's value is a maximum. It keeps the LOWEST
	 * of the value of the wrapped <code>AtRefRange</code> and the constraint's value.
	 */
	public final static int MAX = 5;
	/**
	 * An operation which takes the difference between the value of the wrapped
	 * <code>AtRefRange</code> and the constraint's value, multiplies it with the
	 * auxValue and adds it to the wrapped value.
	 */
	public final static int PERCENT = 6;
	/**
	 * Does NOT change the value that was passed to the filter at all and simply
	 * returns it.
	 */
	public final static int SET = 7;

	// ********************************************
	// *          Contracts and fields            *
	// ********************************************

	protected final transient int oper;
	/**
	 * These fields are transient because state is persisted as XML through the delegate.
	 */
	protected final transient float auxValue;
	protected final transient AtRefRangeNumber constr;

	protected final transient AtRefRangeNumber wrap;

	/**
	 * Constructor for creating an OperRefRangeFilter with a default auxValue of 0.
	 *
	 * @param wrap   The wrapped AtRefRangeNumber.
	 * @param oper   The operation. One of ADD, SUB, MUL, DIV, MIN, MAX, PERCENT or SET.
	 * @param constr The AtRefRangeNumber that contains the value that the wrapped value should have it's start value
	 *               compared to.
	 * @throws IllegalArgumentException if constr is null or if the operation is not set to one of the supported
	 *                                  operations above.
	 */
	public RefRangeOperFilter(AtRefRangeNumber wrap, int oper, AtRefRangeNumber constr)
	{
		this(wrap, oper, constr, 0);
	}

	/**
	 * Constructor for creating an OperRefRangeFilter with a set auxValue. Only really needed for PERCENT
	 * operation, but can be used for all operations.
	 *
	 * @param wrap     The wrapped AtRefRangeNumber.
	 * @param oper     The operation. One of ADD, SUB, MUL, DIV, MIN, MAX, PERCENT or SET.
	 * @param constr   The AtRefRangeNumber that contains the value that the wrapped value should have it's start value
	 *                 compared to.
	 * @param auxValue A value to use in additional, not all to be used in every operation.
	 * @throws IllegalArgumentException if constr is null or if the operation is not set to one of the supported
	 *                                  operations above.
	 */
	public RefRangeOperFilter(AtRefRangeNumber wrap, int oper, AtRefRangeNumber constr, float auxValue)
	{
		// Only constr is checked. A null wrap is accepted here, but getValue dereferences it.
		if (constr == null)
			throw new IllegalArgumentException("constr is null! wrap: " + wrap + ", constr: " + constr);

		// This relies on the constants being contiguous from ADD (0) to SET (7), so a new
		// operation must extend SET's range or change this check.
		if (oper < ADD || oper > SET)
			throw new IllegalArgumentException("Unknown oper argument: " + oper);

		this.wrap = wrap;
		this.oper = oper;
		this.constr = constr;
		this.auxValue = auxValue;
	}

	public final AtRefRangeNumber getRefRangeConstraint()
	{
		return constr;
	}

	public final AtRefRangeNumber getRefRangeWrapped()
	{
		return wrap;
	}

	public final int getOperation()
	{
		return oper;
	}

	public final float getAuxValue()
	{
		return auxValue;
	}

	// ********************************************
	// *            Value get methods             *
	// ********************************************

	public float getValue(float rangeStart, float rangeEnd)
	{
		return constrainByType(wrap.getValue(rangeStart, rangeEnd), constr.getValue(rangeStart, rangeEnd));
	}

	public final int getIntValue(float rangeStart, float rangeEnd)
	{
		// Rounds half up, so 2.5 gives 3. Negative values truncate toward zero.
		return (int) (getValue(rangeStart, rangeEnd) + 0.5f);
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
	 * @return A filtered value.
	 */
	public float filter(float value, float rangeStart, float rangeEnd)
	{
		// Nested filters are applied before this one, innermost outward. The constraint is
		// evaluated against the same range.
		if (wrap instanceof RefRangeOperFilter)
			value = ((RefRangeOperFilter) wrap).filter(value, rangeStart, rangeEnd);

		return constrainByType(value, constr.getValue(rangeStart, rangeEnd));
	}

	// ********************************************
	// *          Misc. private methods           *
	// ********************************************

	/**
	 * Applies this filter's operation to the value and the constraint's value.
	 *
	 * @param valueToFilter             The value.
	 * @param valueFromConstraintFilter The value from the constraint filter.
	 * @return The filtered value.
	 */
	protected float constrainByType(float valueToFilter, float valueFromConstraintFilter)
	{
		switch (oper) {
			case ADD:
				return valueToFilter + valueFromConstraintFilter;
			case SUB:
				return valueToFilter - valueFromConstraintFilter;
			case MUL:
				return valueToFilter * valueFromConstraintFilter;
			case DIV:
				// Float division, so a zero constraint yields Infinity or NaN instead of throwing.
				return valueToFilter / valueFromConstraintFilter;
			case MIN:
				// MIN keeps the larger value, making the constraint a lower bound. Wrapped 3 with
				// constraint 5 gives 5.
				return valueToFilter >= valueFromConstraintFilter ? valueToFilter : valueFromConstraintFilter;
			case MAX:
				// MAX keeps the smaller value, making the constraint an upper bound. Wrapped 8
				// with constraint 5 gives 5.
				return valueToFilter <= valueFromConstraintFilter ? valueToFilter : valueFromConstraintFilter;
			case PERCENT:
				// For example, value 10, constraint 4 and aux 0.5 give 10 + 6 * 0.5 = 13. With the
				// default aux of 0, PERCENT returns the value unchanged.
				return valueToFilter + (valueToFilter - valueFromConstraintFilter) * auxValue;
			case SET:
				return valueToFilter;
			default:
				// Cannot be reached for instances built through the constructor, which rejects
				// opers outside ADD..SET.
				throw new IllegalArgumentException("Unknown operation: " + oper);
		}
	}

	// ********************************************
	// *         Misc. overridden methods         *
	// ********************************************

	/**
	 * Returnes a RefRangeOperFilter that is a clone of this one, but has a new wrapped RefRangeFilter.
	 *
	 * @param newWrap The wrapped RefRangeFilter to set.
	 * @return A new RefRangeOperFilter that is filtering based on a new newWrap.
	 */
	public RefRangeOperFilter derive(AtRefRangeNumber newWrap)
	{
		// Recursion stops at the first layer that is not a filter, and newWrap replaces that
		// layer.
		if (wrap instanceof RefRangeOperFilter)
			newWrap = ((RefRangeOperFilter) wrap).derive(newWrap);

		// The result is always the base class, which is why subclasses override derive.
		return new RefRangeOperFilter(newWrap, oper, constr, auxValue);
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;

		if (!(o instanceof RefRangeOperFilter))
			return false;

		RefRangeOperFilter op = (RefRangeOperFilter) o;

		// Float == means a NaN auxValue never compares equal. MigUtil.equals is used because wrap
		// may be null.
		return op.auxValue == auxValue && op.oper == oper && MigUtil.equals(op.constr, constr) && MigUtil.equals(op.wrap, wrap);
	}

	public int hashCode()
	{
		int result = oper;
		result = 31 * result + Float.floatToIntBits(auxValue + 0.0f);
		result = 31 * result + (constr != null ? constr.hashCode() : 0);
		result = 31 * result + (wrap != null ? wrap.hashCode() : 0);
		return result;
	}

	public String toString()
	{
		return MigUtil.getSimpleClassName(getClass()) + "  wrap: " + wrap + ", type: " + oper + ", constr: " + constr + ", auxValue: " + auxValue;
	}

	// ***********************************************
	// * Persistance Delegate and Serializable combo *
	// ***********************************************

	private Object readResolve() throws ObjectStreamException {
		return com.solterio.util.io.IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// Subclasses skip the XML write here, each handling its own through its own writeObject.
		if(getClass() == com.solterio.util.gfx.geometry.filters.RefRangeOperFilter.class)
			com.solterio.util.io.IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		com.solterio.util.io.IOUtil.setSerializedObject(this, com.solterio.util.io.IOUtil.readAsXML(in));
	}

	static {
        // The property names map to the final getters, so renaming a getter breaks XML
        // persistence.
        com.solterio.util.io.IOUtil.setDelegate(com.solterio.util.gfx.geometry.filters.RefRangeOperFilter.class, new java.beans.DefaultPersistenceDelegate(new String[] {"refRangeWrapped", "operation", "refRangeConstraint", "auxValue"}));
	}

	private static final long serialVersionUID = 1L;
}
