package com.talvefen.invest.indicator.basic;

import com.talvefen.invest.indicator.Indicator;
import com.talvefen.invest.math.timeseries.PlottableVar;
import com.talvefen.invest.math.timeseries.computable.Option;
import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Rate of change (ROC): the change of the close over a period, in percent of the earlier close,
 * with its moving average.
 */
public class ROCIndicator extends Indicator {

	protected final Option period = addOpt("Period", 12);
	protected final Option periodMa = addOpt("Period MA", 6);

	protected final PlottableVar<Float> roc = addVar("ROC", PlottableVar.Plot.LINE);
	protected final PlottableVar<Float> rocMa = addVar("ROC_MA", PlottableVar.Plot.LINE);

	@Override
	public String getName() {
		return I18n.getString("indicator.roc", "Rate of Change (ROC)");
	}

	@Override
	public boolean isOverlapping() {
		return false;
	}

	@Override
	protected void computeAt(int i) {
		int n = period.intValue();
		// Example: a close of 110 against 100 twelve items earlier gives 10. The average starts
		// periodMa - 1 items after the first ROC.
		roc.set(i, i >= n ? (close(i) - close(i - n)) / close(i - n) * 100f : Float.NaN);
		rocMa.set(i, ma(roc, i, periodMa.intValue()));
	}
}
