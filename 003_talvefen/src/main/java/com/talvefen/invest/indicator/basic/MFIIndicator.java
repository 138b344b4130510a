package com.talvefen.invest.indicator.basic;

import com.talvefen.invest.indicator.Indicator;
import com.talvefen.invest.math.timeseries.PlottableVar;
import com.talvefen.invest.math.timeseries.computable.Option;
import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Money flow index (MFI): the money flow (typical price times volume) of the days whose typical
 * price rose, as a percentage of the money flow of all days that moved, over a period.
 */
public class MFIIndicator extends Indicator {

	protected final Option period = addOpt("Period", 14);

	protected final PlottableVar<Float> mfi = addVar("MFI", PlottableVar.Plot.LINE);

	@Override
	public String getName() {
		return I18n.getString("indicator.mfi", "Money Flow Index (MFI)");
	}

	@Override
	public boolean isOverlapping() {
		return false;
	}

	private float typical(int i) {
		return (high(i) + low(i) + close(i)) / 3f;
	}

	@Override
	protected void computeAt(int i) {
		int n = period.intValue();
		// The window's first day needs the day before it, so the first value is at the index equal
		// to the period.
		if (i < n) {
			mfi.set(i, Float.NaN);
			return;
		}
		float positive = 0;
		float negative = 0;
		for (int j = i - n + 1; j <= i; j++) {
			float tp = typical(j);
			float prev = typical(j - 1);
			if (tp > prev) {
				positive += tp * volume(j);
			} else if (tp < prev) {
				negative += tp * volume(j);
			}
		}
		// A window where the typical price never moved gives 50.
		mfi.set(i, positive + negative == 0 ? 50f : positive / (positive + negative) * 100f);
	}
}
