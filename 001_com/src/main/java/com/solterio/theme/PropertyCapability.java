package com.solterio.theme;

import com.solterio.util.MigUtil;
import com.solterio.util.NameValuePair;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Describes the values a theme key accepts: <code>null</code>, instances of a class (optionally
 * within a range and a multiple of a step), or one of a set of values.
 */
public class PropertyCapability implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final Class type;
	private final Comparable minimum;
	private final Comparable maximum;
	private final Number multipleOf;
	private final NameValuePair[] values;
	private final NameValuePair[] subTypes;

	/**
	 * @param type The class of the values, or <code>null</code> for only the value <code>null</code>.
	 */
	public PropertyCapability(Class type)
	{
		this(type, null, null, null, null, null);
	}

	/**
	 * @param type The class of the values, a <code>Comparable</code> number class.
	 * @param minimum The smallest value, inclusive. May be <code>null</code>.
	 * @param maximum The largest value, inclusive. May be <code>null</code>.
	 * @param multipleOf The value must be a multiple of this. May be <code>null</code> or 0 for any value.
	 */
	public PropertyCapability(Class type, Comparable minimum, Comparable maximum, Number multipleOf)
	{
		this(type, minimum, maximum, multipleOf, null, null);
	}

	/**
	 * @param type The class of the values.
	 * @param subTypes The classes, as the values of the pairs, that a value must be exactly one of.
	 */
	public PropertyCapability(Class type, NameValuePair[] subTypes)
	{
		this(type, null, null, null, null, subTypes);
	}

	/**
	 * @param values The accepted values. Values are compared with the values of the pairs.
	 */
	public PropertyCapability(NameValuePair[] values)
	{
		this(null, null, null, null, values, null);
	}

	private PropertyCapability(Class type, Comparable minimum, Comparable maximum, Number multipleOf, NameValuePair[] values, NameValuePair[] subTypes)
	{
		this.subTypes = subTypes;
		this.type = type;
		this.minimum = minimum;
		this.maximum = maximum;
		this.multipleOf = multipleOf;
		this.values = values;
	}

	public Class getType()
	{
		return type;
	}

	public NameValuePair[] getSubTypes()
	{
		return subTypes;
	}

	public NameValuePair[] getValues()
	{
		return values;
	}

	/**
	 * @param o The value.
	 * @return <code>null</code> if the value is accepted, else why it is not.
	 */
	public String validate(Object o)
	{
		// A value list is checked first, so when it is set the type, range, step and sub types are
		// never looked at.
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				if (values[i].equals(o))
					return null;
			}
			return "Value " + o + " is not one of " + Arrays.asList(values);
		}

		// Without a type only null is accepted.
		if (type == null)
			return o == null ? null : "Value is not null: " + o;

		if (o == null)
			return "Value is null";

		if (!type.isInstance(o))
			return "Value " + o + " is not of type " + type.getName();

		if (subTypes != null) {
			boolean found = false;
			for (int i = 0; i < subTypes.length && !found; i++)
				found = subTypes[i].getValue() == o.getClass();
			if (!found)
				return "Value " + o + " is not one of the types " + Arrays.asList(subTypes);
		}

		// Inclusive bounds: a value equal to the minimum or maximum passes. The value must be
		// comparable with the bound's class.
		if (minimum != null && minimum.compareTo(o) > 0)
			return "Value " + o + " is smaller than " + minimum;

		if (maximum != null && maximum.compareTo(o) < 0)
			return "Value " + o + " is larger than " + maximum;

		if (multipleOf != null && o instanceof Number) {
			double step = multipleOf.doubleValue();
			// A step of 0 accepts any value.
			if (step != 0) {
				double q = ((Number) o).doubleValue() / step;
				// Tolerance on the quotient absorbs double rounding: 0.3 / 0.1 gives
				// 2.9999999999999996, about 4e-16 from 3, so 0.3 counts as a multiple of 0.1.
				if (Math.abs(q - Math.rint(q)) > 1e-6)
					return "Value " + o + " is not a multiple of " + multipleOf;
			}
		}

		return null;
	}

	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof PropertyCapability)) return false;

		PropertyCapability that = (PropertyCapability) o;
		return type == that.type && MigUtil.equals(minimum, that.minimum) && MigUtil.equals(maximum, that.maximum)
				&& MigUtil.equals(multipleOf, that.multipleOf) && Arrays.equals(values, that.values)
				&& Arrays.equals(subTypes, that.subTypes);
	}

	public int hashCode()
	{
		// Equal capabilities have the same type or equal value arrays of the same length, so this
		// hash matches equals.
		return type != null ? type.hashCode() : (values != null ? values.length : 0);
	}

	public String toString()
	{
		if (values != null)
			return "One of: " + Arrays.asList(values);
		if (type == null)
			return "null";
		// An open bound prints as "null", e.g. "[0 - null]".
		return type.getName() + (minimum != null || maximum != null ? " [" + minimum + " - " + maximum + "]" : "")
				+ (multipleOf != null ? " multiple of " + multipleOf : "");
	}
}
