/*
 * Fills four unplotted helper series at each index, +DM, -DM, true range and DX, and derives the
 * three plotted lines from their sums over the period. Each computeAt reads the previous bar and
 * earlier helper values, so indices are computed in ascending order from the truncation point.
 * Index 0 has no previous bar, so its helpers are NaN, and the period sums stay NaN until index
 * period.
 */
package com.talvefen.invest.indicator.basic;

import com.talvefen.invest.indicator.Indicator;
import com.talvefen.invest.math.timeseries.PlottableVar;
import com.talvefen.invest.math.timeseries.computable.Option;
import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Directional movement index (DMI): +DI and -DI, the upward and downward moves as percentages
 * of the true range summed over a period, and ADX, the moving average of their spread.
 */
public class DMIIndicator extends Indicator {

	protected final Option period = addOpt("Period", 14);
	protected final Option periodAdx = addOpt("Period ADX", 6);

	protected final PlottableVar<Float> plusDm = new PlottableVar<Float>("+DM", PlottableVar.Plot.NONE);
	protected final PlottableVar<Float> minusDm = new PlottableVar<Float>("-DM", PlottableVar.Plot.NONE);
	protected final PlottableVar<Float> tr = new PlottableVar<Float>("TR", PlottableVar.Plot.NONE);
	protected final PlottableVar<Float> dx = new PlottableVar<Float>("DX", PlottableVar.Plot.NONE);
	protected final PlottableVar<Float> plusDi = addVar("+DI", PlottableVar.Plot.LINE);
	protected final PlottableVar<Float> minusDi = addVar("-DI", PlottableVar.Plot.LINE);
	protected final PlottableVar<Float> adx = addVar("ADX", PlottableVar.Plot.LINE);

	@Override
	public String getName() {
		return I18n.getString("indicator.dmi", "Directional Movement Index (DMI)");
	}

	@Override
	public boolean isOverlapping() {
		return false;
	}

	@Override
	public void computeFrom(int fromIdx) {
		// The helpers are not in vars, so they are truncated here, because the base computeFrom
		// truncates only the plotted lines.
		for (PlottableVar<Float> var : new PlottableVar[] { plusDm, minusDm, tr, dx }) {
			var.truncate(Math.max(fromIdx, 0));
		}
		super.computeFrom(fromIdx);
	}

	@Override
	protected void computeAt(int i) {
		if (i == 0) {
			plusDm.set(i, Float.NaN);
			minusDm.set(i, Float.NaN);
			tr.set(i, Float.NaN);
		} else {
			// Only the larger of the up and down moves counts, and only when it is positive; e.g.
			// a high up 2 and a low down 1 give +DM 2 and -DM 0, and equal moves give 0 to both.
			float up = high(i) - high(i - 1);
			float down = low(i - 1) - low(i);
			plusDm.set(i, up > down && up > 0 ? up : 0f);
			minusDm.set(i, down > up && down > 0 ? down : 0f);
			float prevClose = close(i - 1);
			// True range is the widest of the bar's range and its gaps from the previous close,
			// e.g. high 12, low 10 and previous close 8 give max(2, 4, 2) = 4.
			tr.set(i, Math.max(high(i) - low(i), Math.max(Math.abs(high(i) - prevClose), Math.abs(low(i) - prevClose))));
		}
		int n = period.intValue();
		// Multiplying the mean by the period turns it back into the sum over the period, which
		// both DI lines divide by.
		float trSum = ma(tr, i, n) * n;
		float pdi = ma(plusDm, i, n) * n / trSum * 100f;
		float mdi = ma(minusDm, i, n) * n / trSum * 100f;
		plusDi.set(i, pdi);
		minusDi.set(i, mdi);
		dx.set(i, Math.abs(pdi - mdi) / (pdi + mdi) * 100f);
		// ADX averages DX over its own period, so it is first a number at index period + periodAdx
		// - 1, which is 19 with the defaults, when every DX in that window is a number.
		adx.set(i, ma(dx, i, periodAdx.intValue()));
	}
}
