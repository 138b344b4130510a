/*
 * Computes momentum at each index as the close less the close a number of periods earlier, set by
 * the first option. It then feeds that momentum series into a moving average whose period is set
 * by the second option.
 */
package com.talvefen.invest.indicator.basic;

import com.talvefen.invest.indicator.Indicator;
import com.talvefen.invest.math.timeseries.PlottableVar;
import com.talvefen.invest.math.timeseries.computable.Option;
import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Momentum (MTM): the close less the close a period before, with its moving average.
 */
public class MTMIndicator extends Indicator {

	protected final Option period = addOpt("Period", 12);
	protected final Option periodMa = addOpt("Period MA", 6);

	protected final PlottableVar<Float> mtm = addVar("MTM", PlottableVar.Plot.LINE);
	protected final PlottableVar<Float> mtmMa = addVar("MTM_MA", PlottableVar.Plot.LINE);

	@Override
	public String getName() {
		return I18n.getString("indicator.mtm", "Momentum (MTM)");
	}

	@Override
	public boolean isOverlapping() {
		return false;
	}

	@Override
	protected void computeAt(int i) {
		int n = period.intValue();
		// With the default period of 12, indices 0 to 11 get NaN and index 12 gets close(12) less
		// close(0).
		mtm.set(i, i >= n ? close(i) - close(i - n) : Float.NaN);
		// This averages the mtm variable itself, so the line above must run first to put the value
		// at i in place.
		mtmMa.set(i, ma(mtm, i, periodMa.intValue()));
	}
}
