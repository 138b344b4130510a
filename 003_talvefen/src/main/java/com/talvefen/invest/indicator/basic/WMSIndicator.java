package com.talvefen.invest.indicator.basic;

import com.talvefen.invest.indicator.Indicator;
import com.talvefen.invest.math.timeseries.PlottableVar;
import com.talvefen.invest.math.timeseries.computable.Option;
import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Williams %R (WMS): how far the close stands below the highest high of the period, in percent
 * of the period's high-low range, for two periods.
 */
public class WMSIndicator extends Indicator {

	protected final Option period1 = addOpt("Period 1", 10);
	protected final Option period2 = addOpt("Period 2", 6);

	protected final PlottableVar<Float> wms1 = addVar("WMS1", PlottableVar.Plot.LINE);
	protected final PlottableVar<Float> wms2 = addVar("WMS2", PlottableVar.Plot.LINE);

	@Override
	public String getName() {
		return I18n.getString("indicator.wms", "Williams %R (WMS)");
	}

	@Override
	public boolean isOverlapping() {
		return false;
	}

	@Override
	protected void computeAt(int i) {
		wms1.set(i, wms(i, period1.intValue()));
		wms2.set(i, wms(i, period2.intValue()));
	}

	private float wms(int i, int period) {
		// Indices before a full window are NaN. With period 10, the first value is at i = 9.
		if (i < period - 1) {
			return Float.NaN;
		}
		float hh = highest(i, period);
		float ll = lowest(i, period);
		// A flat window, where high equals low, gives 0 instead of dividing by zero. Example: high
		// 12, low 8, close 9 gives (12 - 9) / 4 * 100 = 75.
		return hh == ll ? 0f : (hh - close(i)) / (hh - ll) * 100f;
	}
}
