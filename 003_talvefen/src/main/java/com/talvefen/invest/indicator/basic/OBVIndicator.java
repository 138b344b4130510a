package com.talvefen.invest.indicator.basic;

import com.talvefen.invest.indicator.Indicator;
import com.talvefen.invest.math.timeseries.PlottableVar;
import com.talvefen.invest.math.timeseries.computable.Option;
import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * On balance volume (OBV): the running total of the volume, added on days the close rises and
 * taken off on days it falls.
 */
public class OBVIndicator extends Indicator {

	protected final PlottableVar<Float> obv = addVar("OBV", PlottableVar.Plot.LINE);

	@Override
	public String getName() {
		return I18n.getString("indicator.obv", "On Balance Volume (OBV)");
	}

	@Override
	public boolean isOverlapping() {
		return false;
	}

	@Override
	protected void computeAt(int i) {
		if (i == 0) {
			// The line starts at 0 at the first item.
			obv.set(i, 0f);
			return;
		}
		// Reads the value before this index, so a recompute depends on the kept earlier values.
		float prev = value(obv, i - 1);
		float change = close(i) - close(i - 1);
		obv.set(i, change > 0 ? prev + volume(i) : change < 0 ? prev - volume(i) : prev);
	}
}
