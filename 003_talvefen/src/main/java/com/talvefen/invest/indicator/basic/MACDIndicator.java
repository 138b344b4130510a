/*
 * Chains exponential averages at each index: two unplotted EMAs of the close, their difference
 * DIF, an EMA of DIF as DEA, and DIF - DEA as MACD. Every EMA reads its own previous value, so
 * computeAt must run in ascending index order. Within one index, DIF must be set before DEA reads
 * it, and DEA before MACD.
 */
package com.talvefen.invest.indicator.basic;

import com.talvefen.invest.indicator.Indicator;
import com.talvefen.invest.math.timeseries.PlottableVar;
import com.talvefen.invest.math.timeseries.computable.Option;
import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Moving average convergence divergence (MACD): DIF is the short EMA of the close less the long
 * one, DEA the EMA of DIF, and MACD the difference DIF - DEA, drawn as sticks.
 */
public class MACDIndicator extends Indicator {

	protected final Option periodShort = addOpt("Period Short", 12);
	/**
	 * This option holds the long period, 26 by default, under the name Period Medium; setOpts
	 * matches options by name, so saved values apply only while this name stays the same.
	 */
	protected final Option periodLong = addOpt("Period Medium", 26);
	protected final Option periodDiff = addOpt("Period Diff", 9);

	protected final PlottableVar<Float> emaShort = new PlottableVar<Float>("EMAS", PlottableVar.Plot.NONE);
	protected final PlottableVar<Float> emaLong = new PlottableVar<Float>("EMAL", PlottableVar.Plot.NONE);
	protected final PlottableVar<Float> dif = addVar("DIF", PlottableVar.Plot.LINE);
	protected final PlottableVar<Float> dea = addVar("DEA", PlottableVar.Plot.LINE);
	protected final PlottableVar<Float> macd = addVar("MACD", PlottableVar.Plot.STICK);

	@Override
	public String getName() {
		return I18n.getString("indicator.macd", "Moving Average Convergence Divergence (MACD)");
	}

	@Override
	public boolean isOverlapping() {
		return false;
	}

	@Override
	public void computeFrom(int fromIdx) {
		// The two helper EMAs are not in vars, so they are truncated here at the same index as the
		// plotted lines.
		emaShort.truncate(Math.max(fromIdx, 0));
		emaLong.truncate(Math.max(fromIdx, 0));
		super.computeFrom(fromIdx);
	}

	@Override
	protected void computeAt(int i) {
		emaShort.set(i, ema(emaShort, baseSeries.close, i, periodShort.intValue()));
		emaLong.set(i, ema(emaLong, baseSeries.close, i, periodLong.intValue()));
		dif.set(i, value(emaShort, i) - value(emaLong, i));
		// At the first index both EMAs equal the close, so DIF, DEA and MACD all start at 0.
		dea.set(i, ema(dea, dif, i, periodDiff.intValue()));
		macd.set(i, value(dif, i) - value(dea, i));
	}
}
