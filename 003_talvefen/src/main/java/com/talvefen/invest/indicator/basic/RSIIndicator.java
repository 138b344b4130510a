package com.talvefen.invest.indicator.basic;

import com.talvefen.invest.indicator.Indicator;
import com.talvefen.invest.math.timeseries.PlottableVar;
import com.talvefen.invest.math.timeseries.computable.Option;
import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Relative strength index (RSI): the gains of the close over a period as a percentage of all its
 * moves (gains and losses), for three periods.
 */
public class RSIIndicator extends Indicator {

	protected final Option period1 = addOpt("Period 1", 6);
	protected final Option period2 = addOpt("Period 2", 12);
	protected final Option period3 = addOpt("Period 3", 24);

	protected final PlottableVar<Float> rsi1 = addVar("RSI1", PlottableVar.Plot.LINE);
	protected final PlottableVar<Float> rsi2 = addVar("RSI2", PlottableVar.Plot.LINE);
	protected final PlottableVar<Float> rsi3 = addVar("RSI3", PlottableVar.Plot.LINE);

	@Override
	public String getName() {
		return I18n.getString("indicator.rsi", "Relative Strength Index (RSI)");
	}

	@Override
	public boolean isOverlapping() {
		return false;
	}

	@Override
	protected void computeAt(int i) {
		rsi1.set(i, rsi(i, period1.intValue()));
		rsi2.set(i, rsi(i, period2.intValue()));
		rsi3.set(i, rsi(i, period3.intValue()));
	}

	/**
	 * NaN until period changes exist; 50 when the close did not move at all.
	 */
	private float rsi(int i, int period) {
		// The first change in the window needs the close before it, so at least the period's
		// number of earlier items must exist.
		if (i < period) {
			return Float.NaN;
		}
		float gains = 0;
		float losses = 0;
		for (int j = i - period + 1; j <= i; j++) {
			float change = close(j) - close(j - 1);
			if (change > 0) {
				gains += change;
			} else {
				// Losses are summed as positive amounts; a zero change adds nothing.
				losses -= change;
			}
		}
		// Example: gains of 6 and losses of 2 give 75.
		return gains + losses == 0 ? 50f : gains / (gains + losses) * 100f;
	}
}
