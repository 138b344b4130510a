/*
 * Computes, at each index, the percentage by which the close lies above (positive) or below
 * (negative) its simple moving average, for three periods taken from options with defaults 6, 12
 * and 24.
 */
package com.talvefen.invest.indicator.basic;

import com.talvefen.invest.indicator.Indicator;
import com.talvefen.invest.math.timeseries.PlottableVar;
import com.talvefen.invest.math.timeseries.computable.Option;
import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Bias ratio (BIAS): how far the close stands from its moving average, in percent of it, over
 * three periods.
 */
public class BIASIndicator extends Indicator {

	protected final Option period1 = addOpt("Period 1", 6);
	protected final Option period2 = addOpt("Period 2", 12);
	protected final Option period3 = addOpt("Period 3", 24);

	protected final PlottableVar<Float> bias1 = addVar("BIAS1", PlottableVar.Plot.LINE);
	protected final PlottableVar<Float> bias2 = addVar("BIAS2", PlottableVar.Plot.LINE);
	protected final PlottableVar<Float> bias3 = addVar("BIAS3", PlottableVar.Plot.LINE);

	@Override
	public String getName() {
		return I18n.getString("indicator.bias", "Bias Ratio (BIAS)");
	}

	@Override
	public boolean isOverlapping() {
		return false;
	}

	@Override
	protected void computeAt(int i) {
		bias1.set(i, bias(i, period1.intValue()));
		bias2.set(i, bias(i, period2.intValue()));
		bias3.set(i, bias(i, period3.intValue()));
	}

	/**
	 * For example, a close of 105 over an average of 100 gives (105 - 100) / 100 * 100 = 5; while
	 * fewer than period closes exist, ma is NaN and so is the result.
	 */
	private float bias(int i, int period) {
		float ma = ma(baseSeries.close, i, period);
		return (close(i) - ma) / ma * 100f;
	}
}
