package com.talvefen.invest.math.timeseries.computable;

/**
 * A named numeric setting of a computation, such as an indicator period, with an optional step
 * and range for editing it.
 */
public class Option implements Cloneable {

	private final String name;
	/**
	 * A Number, so whole periods and fractional percents share one type. intValue truncates, so
	 * 7.9 gives 7.
	 */
	private Number value;
	private final Number step;
	private final Number minValue;
	private final Number maxValue;

	public Option(String name, Number value, Number step, Number minValue, Number maxValue) {
		this.name = name;
		this.value = value;
		this.step = step;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public String getName() {
		return name;
	}

	public Number getValue() {
		return value;
	}

	/**
	 * Sets the value, held inside the range where one is given.
	 */
	public void setValue(Number value) {
		double v = value.doubleValue();
		// An out-of-range value is replaced by the bound itself: 0.2 with minimum 0.5 becomes 0.5.
		// The value is not rounded to step.
		if (minValue != null && v < minValue.doubleValue()) {
			value = minValue;
		} else if (maxValue != null && v > maxValue.doubleValue()) {
			value = maxValue;
		}
		this.value = value;
	}

	public int intValue() {
		return value.intValue();
	}

	public float floatValue() {
		return value.floatValue();
	}

	@Override
	public Option clone() {
		// The clone can be set without changing this option, since setValue replaces the
		// reference.
		return new Option(name, value, step, minValue, maxValue);
	}
}
