/*
 * Fills three moving averages of the base series' close at each index, one for each period option
 * (5, 10 and 20 by default), each into its own line variable. The three are computed independently
 * and differ only in period.
 */
package com.talvefen.invest.indicator.basic;

import com.talvefen.invest.indicator.Indicator;
import com.talvefen.invest.math.timeseries.PlottableVar;
import com.talvefen.invest.math.timeseries.computable.Option;
import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Moving averages (MA) of the close over three periods, drawn on the quote chart.
 */
public class MAIndicator extends Indicator {

	protected final Option period1 = addOpt("Period 1", 5);
	protected final Option period2 = addOpt("Period 2", 10);
	protected final Option period3 = addOpt("Period 3", 20);

	protected final PlottableVar<Float> ma1 = addVar("MA1", PlottableVar.Plot.LINE);
	protected final PlottableVar<Float> ma2 = addVar("MA2", PlottableVar.Plot.LINE);
	protected final PlottableVar<Float> ma3 = addVar("MA3", PlottableVar.Plot.LINE);

	@Override
	public String getName() {
		return I18n.getString("indicator.ma", "Moving Average (MA)");
	}

	@Override
	public boolean isOverlapping() {
		return true;
	}

	@Override
	protected void computeAt(int i) {
		// The period options are read on every call, so a changed period takes effect at the next
		// computation without building a new indicator.
		ma1.set(i, ma(baseSeries.close, i, period1.intValue()));
		ma2.set(i, ma(baseSeries.close, i, period2.intValue()));
		ma3.set(i, ma(baseSeries.close, i, period3.intValue()));
	}
}
