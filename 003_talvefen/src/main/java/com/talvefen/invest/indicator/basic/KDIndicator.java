package com.talvefen.invest.indicator.basic;

import com.talvefen.invest.indicator.Indicator;
import com.talvefen.invest.math.timeseries.PlottableVar;
import com.talvefen.invest.math.timeseries.computable.Option;
import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Stochastic oscillator (KD): RSV places the close within the high-low range of the period, in
 * percent; K smooths RSV and D smooths K, each starting from 50; J is 3K - 2D.
 */
public class KDIndicator extends Indicator {

	protected final Option period = addOpt("Period", 9);
	protected final Option periodK = addOpt("Period K", 3);
	protected final Option periodD = addOpt("Period D", 3);

	protected final PlottableVar<Float> k = addVar("K", PlottableVar.Plot.LINE);
	protected final PlottableVar<Float> d = addVar("D", PlottableVar.Plot.LINE);
	protected final PlottableVar<Float> j = addVar("J", PlottableVar.Plot.LINE);

	@Override
	public String getName() {
		return I18n.getString("indicator.kd", "Stochastic Oscillator (KD)");
	}

	@Override
	public boolean isOverlapping() {
		return false;
	}

	@Override
	protected void computeAt(int i) {
		float hh = highest(i, period.intValue());
		float ll = lowest(i, period.intValue());
		// A flat range gives 50 instead of dividing by zero. Example: a high of 20, a low of 10
		// and a close of 15 give 50.
		float rsv = hh == ll ? 50f : (close(i) - ll) / (hh - ll) * 100f;
		// Before the first item, K and D are taken as 50.
		float prevK = i > 0 ? value(k, i - 1) : 50f;
		float prevD = i > 0 ? value(d, i - 1) : 50f;
		float sk = periodK.floatValue();
		float sd = periodD.floatValue();
		// Example: with a period of 3, a previous K of 50 and an RSV of 80 give (2 * 50 + 80) / 3
		// = 60.
		float kv = ((sk - 1) * prevK + rsv) / sk;
		float dv = ((sd - 1) * prevD + kv) / sd;
		k.set(i, kv);
		d.set(i, dv);
		j.set(i, 3 * kv - 2 * dv);
	}
}
