/*
 * Copies the volume of each period into a variable drawn as volume sticks. It adds two moving
 * averages of the base series' volume, over a short and a medium period (5 and 10 by default).
 */
package com.talvefen.invest.indicator.basic;

import com.talvefen.invest.indicator.Indicator;
import com.talvefen.invest.math.timeseries.PlottableVar;
import com.talvefen.invest.math.timeseries.computable.Option;
import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Volume (VOL): the volume of each period as sticks, with two moving averages of it.
 */
public class VOLIndicator extends Indicator {

	protected final Option periodShort = addOpt("Period Short", 5);
	protected final Option periodMedium = addOpt("Period Medium", 10);

	protected final PlottableVar<Float> vol = addVar("VOL", PlottableVar.Plot.VOLUME);
	protected final PlottableVar<Float> ma1 = addVar("MA1", PlottableVar.Plot.LINE);
	protected final PlottableVar<Float> ma2 = addVar("MA2", PlottableVar.Plot.LINE);

	@Override
	public String getName() {
		return I18n.getString("indicator.vol", "Volume (VOL)");
	}

	@Override
	public boolean isOverlapping() {
		return false;
	}

	@Override
	protected void computeAt(int i) {
		vol.set(i, volume(i));
		// Both averages read baseSeries.volume directly, not the vol copy, so they do not depend
		// on the line above having run.
		ma1.set(i, ma(baseSeries.volume, i, periodShort.intValue()));
		ma2.set(i, ma(baseSeries.volume, i, periodMedium.intValue()));
	}
}
