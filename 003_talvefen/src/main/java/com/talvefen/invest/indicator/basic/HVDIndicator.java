/*
 * Fills an unplotted series of log returns of the close at each index and derives two volatility
 * lines from its sample standard deviation over two periods. Each line is scaled by the square
 * root of the trading days option and by 100. The return at index 0 is NaN, so a line is first a
 * number at index period.
 */
package com.talvefen.invest.indicator.basic;

import com.talvefen.invest.indicator.Indicator;
import com.talvefen.invest.math.timeseries.PlottableVar;
import com.talvefen.invest.math.timeseries.computable.Option;
import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Historical volatility (HVD): the standard deviation of the daily log returns of the close over
 * a period, scaled to a year of trading days, in percent.
 */
public class HVDIndicator extends Indicator {

	protected final Option period1 = addOpt("Period 1", 10);
	protected final Option period2 = addOpt("Period 2", 20);
	protected final Option daysInYear = addOpt("Trading Days", 252);

	protected final PlottableVar<Float> logReturn = new PlottableVar<Float>("LN", PlottableVar.Plot.NONE);
	protected final PlottableVar<Float> hvd1 = addVar("HVD1", PlottableVar.Plot.LINE);
	protected final PlottableVar<Float> hvd2 = addVar("HVD2", PlottableVar.Plot.LINE);

	@Override
	public String getName() {
		return I18n.getString("indicator.hvd", "Historical Volatility (HVD)");
	}

	@Override
	public boolean isOverlapping() {
		return false;
	}

	@Override
	public void computeFrom(int fromIdx) {
		// The return series is not in vars, so it is truncated here at the same index before the
		// base computeFrom recomputes.
		logReturn.truncate(Math.max(fromIdx, 0));
		super.computeFrom(fromIdx);
	}

	@Override
	protected void computeAt(int i) {
		logReturn.set(i, i > 0 ? (float) Math.log(close(i) / close(i - 1)) : Float.NaN);
		// With 252 trading days the factor is sqrt(252) * 100, about 1587.5, so a daily deviation
		// of 0.01 gives about 15.9 percent.
		float annual = (float) Math.sqrt(daysInYear.floatValue()) * 100f;
		hvd1.set(i, sampleStdDev(i, period1.intValue()) * annual);
		hvd2.set(i, sampleStdDev(i, period2.intValue()) * annual);
	}

	private float sampleStdDev(int i, int period) {
		float mean = ma(logReturn, i, period);
		// A period below 2 would divide by zero in the sample formula, so it yields NaN.
		if (Float.isNaN(mean) || period < 2) {
			return Float.NaN;
		}
		double sum = 0;
		for (int j = i - period + 1; j <= i; j++) {
			double d = value(logReturn, j) - mean;
			sum += d * d;
		}
		// The sum is divided by period - 1 for the sample deviation, whereas the base stdDev
		// divides by period.
		return (float) Math.sqrt(sum / (period - 1));
	}
}
