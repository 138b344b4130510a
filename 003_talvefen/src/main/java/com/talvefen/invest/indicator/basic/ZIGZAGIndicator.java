package com.talvefen.invest.indicator.basic;

import com.talvefen.invest.indicator.Indicator;
import com.talvefen.invest.math.timeseries.PlottableVar;
import com.talvefen.invest.math.timeseries.computable.Option;
import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Zig zag (ZIGZAG): joins the turning points of the close, a turn being a move against the trend
 * of at least the given percentage from the last extreme. Only the turning points carry a value;
 * the last extreme is kept as a provisional point. Drawn on the quote chart.
 */
public class ZIGZAGIndicator extends Indicator {

	/**
	 * Default 5 percent, step 0.5, range 0.5 to 100. It is put in opts by the constructor rather
	 * than through addOpt.
	 */
	protected final Option percent = new Option("Percent", 5f, 0.5f, 0.5f, 100f);

	protected final PlottableVar<Float> zigzag = addVar("ZIGZAG", PlottableVar.Plot.ZIGZAG);

	/**
	 * trend is 0 before the first turn, 1 while rising and -1 while falling. extremeIdx is the
	 * index of the latest extreme close, the provisional point. Both carry over between computeAt
	 * calls, so they are right only when indices are computed in order from 0.
	 */
	private int trend;
	private int extremeIdx;

	public ZIGZAGIndicator() {
		opts.add(percent);
	}

	@Override
	public String getName() {
		return I18n.getString("indicator.zigzag", "Zig Zag (ZIGZAG)");
	}

	@Override
	public boolean isOverlapping() {
		return true;
	}

	/**
	 * A turn found later changes earlier points, so the whole series is recomputed.
	 */
	@Override
	public void computeFrom(int fromIdx) {
		// trend and extremeIdx are reset only at index 0, so starting anywhere else would carry
		// state left from an earlier run.
		super.computeFrom(0);
	}

	@Override
	protected void computeAt(int i) {
		// Every index starts empty and gets its close back only if it is or becomes the current
		// extreme.
		zigzag.set(i, Float.NaN);
		if (i == 0) {
			trend = 0;
			extremeIdx = 0;
			zigzag.set(0, close(0));
			return;
		}
		// The percent becomes a fraction, so 5 becomes 0.05. From an extreme close of 100, a rise
		// to 105 or a fall to 95 is a turn.
		float threshold = percent.floatValue() / 100f;
		float c = close(i);
		float extreme = close(extremeIdx);
		if (trend == 0) {
			if (c >= extreme * (1 + threshold)) {
				trend = 1;
				extremeIdx = i;
			} else if (c <= extreme * (1 - threshold)) {
				trend = -1;
				extremeIdx = i;
			}
		} else if (trend > 0) {
			// A new high while rising moves the provisional point: the old one is set back to NaN
			// before extremeIdx moves on.
			if (c > extreme) {
				clearProvisional();
				extremeIdx = i;
			} else if (c <= extreme * (1 - threshold)) {
				trend = -1;
				extremeIdx = i;
			}
		} else {
			if (c < extreme) {
				clearProvisional();
				extremeIdx = i;
			} else if (c >= extreme * (1 + threshold)) {
				trend = 1;
				extremeIdx = i;
			}
		}
		// This writes the current extreme. When it did not move, the same value is written again.
		zigzag.set(extremeIdx, close(extremeIdx));
	}

	private void clearProvisional() {
		zigzag.set(extremeIdx, Float.NaN);
	}
}
