package com.talvefen.invest.indicator.basic;

import com.talvefen.invest.indicator.Indicator;
import com.talvefen.invest.math.timeseries.PlottableVar;
import com.talvefen.invest.math.timeseries.computable.Option;
import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Bollinger bands (BOLL): the moving average of the close, with bands a number of standard
 * deviations above and below it, drawn on the quote chart.
 */
public class BOLLIndicator extends Indicator {

	protected final Option period = addOpt("Period", 20);
	protected final Option width = addOpt("Deviations", 2);

	protected final PlottableVar<Float> mid = addVar("MID", PlottableVar.Plot.LINE);
	protected final PlottableVar<Float> upper = addVar("UPPER", PlottableVar.Plot.LINE);
	protected final PlottableVar<Float> lower = addVar("LOWER", PlottableVar.Plot.LINE);

	@Override
	public String getName() {
		return I18n.getString("indicator.boll", "Bollinger Bands (BOLL)");
	}

	@Override
	public boolean isOverlapping() {
		return true;
	}

	@Override
	protected void computeAt(int i) {
		float m = ma(baseSeries.close, i, period.intValue());
		// Example: a mean of 100, a deviation of 3 and a width of 2 give bands at 106 and 94. Both
		// bands stay NaN while the mean is NaN.
		float band = width.floatValue() * stdDev(baseSeries.close, i, period.intValue());
		mid.set(i, m);
		upper.set(i, m + band);
		lower.set(i, m - band);
	}
}
