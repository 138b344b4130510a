package com.talvefen.invest.indicator;

import com.talvefen.invest.math.timeseries.PlottableVar;
import com.talvefen.invest.shared.quoteseries.QuoteTimeSeries;
import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * The close of another security drawn on the quote chart for comparison, rescaled so that at the
 * first common time it starts from the close of the base series; later values follow the other
 * security's percentage moves.
 */
public class QuoteCompareIndicator extends Indicator {

	protected final QuoteTimeSeries comparedSeries;

	protected final PlottableVar<Float> compared = addVar("COMPARE", PlottableVar.Plot.LINE);

	private float scale = Float.NaN;

	public QuoteCompareIndicator(QuoteTimeSeries comparedSeries) {
		this.comparedSeries = comparedSeries;
	}

	@Override
	public String getName() {
		return I18n.getString("indicator.compare", "Compare") + " " + comparedSeries.getShortDescription();
	}

	@Override
	public boolean isOverlapping() {
		return true;
	}

	@Override
	public void computeFrom(int fromIdx) {
		// The scale comes from the earliest common time, so any recompute clears it and restarts
		// from index 0, whatever index was asked for.
		scale = Float.NaN;
		super.computeFrom(0);
	}

	@Override
	protected void computeAt(int i) {
		// A negative index means the compared series has no item at this time, so the value here
		// is NaN.
		int idx = comparedSeries.indexOfTime(baseSeries.timeOfIndex(i));
		float other = idx >= 0 ? value(comparedSeries.close, idx) : Float.NaN;
		if (Float.isNaN(scale) && !Float.isNaN(other) && other != 0) {
			// Example: a base close of 50 against another close of 25 gives scale 2; a later close
			// of 30 is drawn at 60. A zero or NaN close never sets the scale.
			scale = close(i) / other;
		}
		compared.set(i, other * scale);
	}

	@Override
	public Indicator createNewInstance() {
		// There is no no-argument constructor, so the reflective copy in the base class cannot be
		// used. The copy shares the same compared series.
		return new QuoteCompareIndicator(comparedSeries);
	}
}
