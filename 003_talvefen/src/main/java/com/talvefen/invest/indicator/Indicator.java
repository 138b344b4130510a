package com.talvefen.invest.indicator;

import com.talvefen.invest.math.timeseries.PlottableVar;
import com.talvefen.invest.math.timeseries.computable.Option;
import com.talvefen.invest.shared.quoteseries.QuoteTimeSeries;
import com.talvefen.invest.shared.timeseries.TimeSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * A technical indicator computed over the quotes of a base series. Its variables hold one value
 * for each item of the base series, at the same index; a value that cannot be computed yet (too
 * few items before it) is NaN. Overlapping indicators are drawn on the quote chart itself, the
 * others in a pane of their own.
 */
public abstract class Indicator implements Comparable<Indicator> {

	/**
	 * Set only by init; every price helper below reads it, so init must run before computeFrom.
	 */
	protected QuoteTimeSeries baseSeries;
	/**
	 * Subclasses fill both lists through addOpt and addVar in their field initializers, so the
	 * order of the fields fixes the order of the lists.
	 */
	protected final List<Option> opts = new ArrayList<Option>();
	protected final List<PlottableVar<Float>> vars = new ArrayList<PlottableVar<Float>>();

	public abstract String getName();

	public abstract boolean isOverlapping();

	/**
	 * Computes the values of every variable at the index, from the values before it.
	 */
	protected abstract void computeAt(int i);

	/**
	 * Binds the indicator to the quote series it is computed over.
	 */
	public void init(TimeSeries baseSeries) {
		// The series passed in must be a QuoteTimeSeries, or this cast throws ClassCastException.
		this.baseSeries = (QuoteTimeSeries) baseSeries;
	}

	public List<Option> getOpts() {
		return opts;
	}

	/**
	 * Takes the option values by name, so a saved list sets the matching periods of this one.
	 */
	public void setOpts(List<Option> newOpts) {
		// Options are matched by name only, so renaming an option stops older lists from setting
		// it. New options with no match here are ignored.
		for (Option newOpt : newOpts) {
			for (Option opt : opts) {
				if (opt.getName().equals(newOpt.getName())) {
					opt.setValue(newOpt.getValue());
				}
			}
		}
	}

	public List<PlottableVar<Float>> getVars() {
		return vars;
	}

	/**
	 * Recomputes every value from the index to the end of the base series.
	 */
	public void computeFrom(int fromIdx) {
		// A start index at or past the size only truncates and computes nothing. A negative one is
		// treated as 0.
		int size = baseSeries.size();
		for (PlottableVar<Float> var : vars) {
			// Drops the values at and after the start, so the values before it stay as they are.
			// Recursive indicators read those earlier values.
			var.truncate(Math.max(fromIdx, 0));
		}
		for (int i = Math.max(fromIdx, 0); i < size; i++) {
			computeAt(i);
		}
	}

	/**
	 * A new indicator of the same kind with the same option values, not bound to a series.
	 */
	public Indicator createNewInstance() {
		try {
			// Needs a no-argument constructor; indicators without one override this method. Any
			// reflection failure is rethrown as IllegalStateException.
			Indicator indicator = getClass().getDeclaredConstructor().newInstance();
			indicator.setOpts(opts);
			return indicator;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	protected Option addOpt(String name, int value) {
		Option opt = new Option(name, value, 1, 1, 500);
		opts.add(opt);
		return opt;
	}

	protected PlottableVar<Float> addVar(String name, PlottableVar.Plot plot) {
		PlottableVar<Float> var = new PlottableVar<Float>(name, plot);
		vars.add(var);
		return var;
	}

	protected float open(int i) {
		return value(baseSeries.open, i);
	}

	protected float high(int i) {
		return value(baseSeries.high, i);
	}

	protected float low(int i) {
		return value(baseSeries.low, i);
	}

	protected float close(int i) {
		return value(baseSeries.close, i);
	}

	protected float volume(int i) {
		return value(baseSeries.volume, i);
	}

	/**
	 * The value of the variable at the index; NaN when it is missing.
	 */
	protected static float value(PlottableVar<Float> var, int i) {
		Float v = var.get(i);
		return v != null ? v : Float.NaN;
	}

	/**
	 * Simple moving average of the variable over the period ending at the index; NaN while fewer
	 * than period values, or a NaN among them.
	 */
	protected static float ma(PlottableVar<Float> var, int i, int period) {
		// Example: at index 3 with period 5 the window would start at -1, so the result is NaN; at
		// index 4 it is the mean of items 0 to 4.
		if (period < 1 || i - period + 1 < 0) {
			return Float.NaN;
		}
		double sum = 0;
		for (int j = i - period + 1; j <= i; j++) {
			// One NaN item makes the sum, and so the average, NaN.
			sum += value(var, j);
		}
		return (float) (sum / period);
	}

	/**
	 * Exponential moving average with smoothing 2 / (period + 1), started from the first number
	 * of the variable.
	 */
	protected static float ema(PlottableVar<Float> result, PlottableVar<Float> var, int i, int period) {
		float v = value(var, i);
		float prev = value(result, i - 1);
		// No earlier result means this is the first number, so the average starts from the value
		// itself.
		if (Float.isNaN(prev)) {
			return v;
		}
		// A missing input carries the previous average forward instead of breaking the chain.
		if (Float.isNaN(v)) {
			return prev;
		}
		// Example: with period 9, alpha is 0.2, so a previous average of 10 and a value of 15 give
		// 11.
		float alpha = 2f / (period + 1);
		return prev + alpha * (v - prev);
	}

	/**
	 * Population standard deviation of the variable over the period ending at the index.
	 */
	protected static float stdDev(PlottableVar<Float> var, int i, int period) {
		float mean = ma(var, i, period);
		if (Float.isNaN(mean)) {
			return Float.NaN;
		}
		double sum = 0;
		for (int j = i - period + 1; j <= i; j++) {
			double d = value(var, j) - mean;
			sum += d * d;
		}
		return (float) Math.sqrt(sum / period);
	}

	/**
	 * Highest high over the period ending at the index.
	 */
	protected float highest(int i, int period) {
		float max = Float.NaN;
		// Unlike ma, a window reaching before index 0 is clipped, so early items use fewer highs
		// instead of giving NaN.
		for (int j = Math.max(0, i - period + 1); j <= i; j++) {
			max = Float.isNaN(max) ? high(j) : Math.max(max, high(j));
		}
		return max;
	}

	/**
	 * Lowest low over the period ending at the index.
	 */
	protected float lowest(int i, int period) {
		float min = Float.NaN;
		for (int j = Math.max(0, i - period + 1); j <= i; j++) {
			min = Float.isNaN(min) ? low(j) : Math.min(min, low(j));
		}
		return min;
	}

	@Override
	public int compareTo(Indicator o) {
		// Sorting follows the display name; two indicators with the same name compare as equal.
		return getName().compareTo(o.getName());
	}

	@Override
	public String toString() {
		return getName();
	}
}
