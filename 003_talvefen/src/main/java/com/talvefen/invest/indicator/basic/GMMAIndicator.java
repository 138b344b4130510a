/*
 * Holds twelve period options and twelve plotted exponential averages of the close at matching
 * positions. The constructor adds one variable for each option, named after it, so vars.get(p) is
 * the average for periods[p].
 */
package com.talvefen.invest.indicator.basic;

import com.talvefen.invest.indicator.Indicator;
import com.talvefen.invest.math.timeseries.PlottableVar;
import com.talvefen.invest.math.timeseries.computable.Option;
import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Guppy multiple moving averages (GMMA): six short and six long exponential moving averages of
 * the close, drawn on the quote chart.
 */
public class GMMAIndicator extends Indicator {

	/**
	 * The array initializer runs before the constructor body, so the options already exist when
	 * the variables are created from them.
	 */
	protected final Option[] periods = {
		addOpt("Short 1", 3), addOpt("Short 2", 5), addOpt("Short 3", 8),
		addOpt("Short 4", 10), addOpt("Short 5", 12), addOpt("Short 6", 15),
		addOpt("Long 1", 30), addOpt("Long 2", 35), addOpt("Long 3", 40),
		addOpt("Long 4", 45), addOpt("Long 5", 50), addOpt("Long 6", 60) };

	public GMMAIndicator() {
		for (Option period : periods) {
			addVar(period.getName(), PlottableVar.Plot.LINE);
		}
	}

	@Override
	public String getName() {
		return I18n.getString("indicator.gmma", "Guppy Multiple Moving Averages (GMMA)");
	}

	@Override
	public boolean isOverlapping() {
		return true;
	}

	@Override
	protected void computeAt(int i) {
		// Each average reads its own previous value, so this relies on the base computeFrom
		// calling computeAt in ascending index order.
		for (int p = 0; p < periods.length; p++) {
			PlottableVar<Float> var = vars.get(p);
			var.set(i, ema(var, baseSeries.close, i, periods[p].intValue()));
		}
	}
}
