/*
 * Computes three exponential moving averages of the close at each index. Each one reads its own
 * value at the previous index, so indices must be computed in ascending order. At the first index
 * each average equals the close, and the periods are options with defaults 5, 10 and 20.
 */
package com.talvefen.invest.indicator.basic;

import com.talvefen.invest.indicator.Indicator;
import com.talvefen.invest.math.timeseries.PlottableVar;
import com.talvefen.invest.math.timeseries.computable.Option;
import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Exponential moving averages (EMA) of the close over three periods, drawn on the quote chart.
 */
public class EMAIndicator extends Indicator {

	protected final Option period1 = addOpt("Period 1", 5);
	protected final Option period2 = addOpt("Period 2", 10);
	protected final Option period3 = addOpt("Period 3", 20);

	protected final PlottableVar<Float> ema1 = addVar("EMA1", PlottableVar.Plot.LINE);
	protected final PlottableVar<Float> ema2 = addVar("EMA2", PlottableVar.Plot.LINE);
	protected final PlottableVar<Float> ema3 = addVar("EMA3", PlottableVar.Plot.LINE);

	@Override
	public String getName() {
		return I18n.getString("indicator.ema", "Exponential Moving Average (EMA)");
	}

	@Override
	public boolean isOverlapping() {
		return true;
	}

	@Override
	protected void computeAt(int i) {
		// For example, period 5 gives a smoothing of 2 / 6 = 1/3, so a previous value of 10 and a
		// close of 13 give 10 + (13 - 10) / 3 = 11.
		ema1.set(i, ema(ema1, baseSeries.close, i, period1.intValue()));
		ema2.set(i, ema(ema2, baseSeries.close, i, period2.intValue()));
		ema3.set(i, ema(ema3, baseSeries.close, i, period3.intValue()));
	}
}
