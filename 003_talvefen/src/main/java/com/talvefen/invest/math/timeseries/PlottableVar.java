package com.talvefen.invest.math.timeseries;

import java.util.ArrayList;
import java.util.List;

/**
 * A named variable of a time series, holding one value for each time of the series, kept in the
 * order of the series' times, and the way it is drawn on a chart.
 */
public class PlottableVar<V> {

	/**
	 * How a variable is drawn.
	 */
	public enum Plot {
		NONE, LINE, STICK, VOLUME, DOT, ZIGZAG
	}

	private final String name;
	private final Plot plot;
	/**
	 * Can be shorter than the series' times; indices past the end read as null.
	 */
	private final List<V> values = new ArrayList<V>();

	public PlottableVar(String name, Plot plot) {
		this.name = name;
		this.plot = plot;
	}

	public String getName() {
		return name;
	}

	public Plot getPlot() {
		return plot;
	}

	public int size() {
		return values.size();
	}

	/**
	 * The value at the index, or null when none was set there.
	 */
	public V get(int idx) {
		// Out-of-range indices, including the -1 of a time missing from the series, read as null
		// instead of throwing.
		return idx >= 0 && idx < values.size() ? values.get(idx) : null;
	}

	/**
	 * Sets the value at the index, growing the variable with empty values up to it when needed.
	 */
	public void set(int idx, V value) {
		// Example: with size 2, set(4, v) adds nulls at 2, 3 and 4, then puts v at 4.
		while (values.size() <= idx) {
			values.add(null);
		}
		values.set(idx, value);
	}

	/**
	 * Opens an empty slot at the index, moving the later values one place on.
	 */
	public void insertNull(int idx) {
		// An index past the end is ignored; get reads null there anyway.
		if (idx <= values.size()) {
			values.add(idx, null);
		}
	}

	/**
	 * Drops every value from the index on.
	 */
	public void truncate(int idx) {
		// A negative index empties the var.
		while (values.size() > Math.max(idx, 0)) {
			values.remove(values.size() - 1);
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
