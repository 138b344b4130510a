package com.talvefen.invest.indicator.basic;

import com.talvefen.invest.indicator.Indicator;
import com.talvefen.invest.math.timeseries.PlottableVar;
import com.talvefen.invest.math.timeseries.computable.Option;
import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Parabolic stop and reverse (SAR): a stop that trails the price and moves toward it by an
 * acceleration factor that grows by a step, up to a maximum, each time the trend makes a new
 * extreme; when the price crosses the stop the trend turns and the stop starts from the last
 * extreme. Drawn as dots on the quote chart.
 */
public class SARIndicator extends Indicator {

	/**
	 * Fractional options are created directly because addOpt takes only ints. The constructor adds
	 * them to opts in this order.
	 */
	protected final Option initial = new Option("Initial", 0.02f, 0.01f, 0.01f, 1f);
	protected final Option step = new Option("Step", 0.02f, 0.01f, 0.01f, 1f);
	protected final Option maximum = new Option("Maximum", 0.2f, 0.01f, 0.01f, 1f);

	protected final PlottableVar<Float> sar = addVar("SAR", PlottableVar.Plot.DOT);

	/**
	 * This trend state is carried from each item to the next. It is valid only when items are
	 * computed in order from index 0.
	 */
	private boolean rising;
	private float af;
	private float extreme;

	public SARIndicator() {
		opts.add(initial);
		opts.add(step);
		opts.add(maximum);
	}

	@Override
	public String getName() {
		return I18n.getString("indicator.sar", "Parabolic SAR (SAR)");
	}

	@Override
	public boolean isOverlapping() {
		return true;
	}

	/**
	 * The trend state is carried from one period to the next, so the whole series is recomputed.
	 */
	@Override
	public void computeFrom(int fromIdx) {
		super.computeFrom(0);
	}

	@Override
	protected void computeAt(int i) {
		if (i == 0) {
			sar.set(i, Float.NaN);
			return;
		}
		if (i == 1) {
			// The first trend follows the close of the first two items. The stop starts at the
			// opposite extreme of those two items.
			rising = close(1) >= close(0);
			af = initial.floatValue();
			extreme = rising ? Math.max(high(0), high(1)) : Math.min(low(0), low(1));
			sar.set(i, rising ? Math.min(low(0), low(1)) : Math.max(high(0), high(1)));
			return;
		}
		float prev = value(sar, i - 1);
		// Example: a previous stop of 10, an extreme of 12 and an af of 0.02 give 10.04.
		float next = prev + af * (extreme - prev);
		if (rising) {
			// In a rising trend, the stop may not rise above the lows of the two previous items.
			next = Math.min(next, Math.min(low(i - 1), low(i - 2)));
			if (low(i) < next) {
				rising = false;
				// On a reversal, the stop jumps to the last extreme, the new extreme restarts from
				// this item, and the factor resets.
				next = extreme;
				extreme = low(i);
				af = initial.floatValue();
			} else if (high(i) > extreme) {
				extreme = high(i);
				// Example: with an initial factor and a step of 0.02, the factor reaches the 0.2
				// cap after nine new extremes.
				af = Math.min(af + step.floatValue(), maximum.floatValue());
			}
		} else {
			next = Math.max(next, Math.max(high(i - 1), high(i - 2)));
			if (high(i) > next) {
				rising = true;
				next = extreme;
				extreme = high(i);
				af = initial.floatValue();
			} else if (low(i) < extreme) {
				extreme = low(i);
				af = Math.min(af + step.floatValue(), maximum.floatValue());
			}
		}
		sar.set(i, next);
	}
}
