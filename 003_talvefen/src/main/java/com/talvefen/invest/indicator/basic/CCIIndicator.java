/*
 * Derives CCI at each index from an unplotted helper series of typical prices; computeAt stores
 * the typical price first, so the moving average and the mean deviation over the period can read
 * it.
 */
package com.talvefen.invest.indicator.basic;

import com.talvefen.invest.indicator.Indicator;
import com.talvefen.invest.math.timeseries.PlottableVar;
import com.talvefen.invest.math.timeseries.computable.Option;
import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Commodity channel index (CCI): how far the typical price (high + low + close) / 3 stands from
 * its moving average, in units of 0.015 times its mean deviation.
 */
public class CCIIndicator extends Indicator {

	protected final Option period = addOpt("Period", 20);

	protected final PlottableVar<Float> typical = new PlottableVar<Float>("TP", PlottableVar.Plot.NONE);
	protected final PlottableVar<Float> cci = addVar("CCI", PlottableVar.Plot.LINE);

	@Override
	public String getName() {
		return I18n.getString("indicator.cci", "Commodity Channel Index (CCI)");
	}

	@Override
	public boolean isOverlapping() {
		return false;
	}

	@Override
	public void computeFrom(int fromIdx) {
		// The helper series is not in vars, so the base computeFrom would not truncate it; it is
		// cut here at the same index as the plotted line.
		typical.truncate(Math.max(fromIdx, 0));
		super.computeFrom(fromIdx);
	}

	@Override
	protected void computeAt(int i) {
		int n = period.intValue();
		typical.set(i, (high(i) + low(i) + close(i)) / 3f);
		float mean = ma(typical, i, n);
		if (Float.isNaN(mean)) {
			cci.set(i, Float.NaN);
			return;
		}
		float dev = 0;
		for (int j = i - n + 1; j <= i; j++) {
			dev += Math.abs(value(typical, j) - mean);
		}
		dev /= n;
		// For example, typical prices 9, 10, 11 with period 3 have mean 10 and mean deviation (1 +
		// 0 + 1) / 3 = 0.667, so CCI at 11 is 1 / (0.015 * 0.667) = 100; a flat window gives 0.
		cci.set(i, dev == 0 ? 0f : (value(typical, i) - mean) / (0.015f * dev));
	}
}
