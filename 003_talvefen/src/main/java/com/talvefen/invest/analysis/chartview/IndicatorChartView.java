package com.talvefen.invest.analysis.chartview;

import com.talvefen.invest.indicator.Indicator;

/**
 * A view of its own for an indicator that is not drawn on the quote chart.
 */
public class IndicatorChartView extends ChartView {

	private static final long serialVersionUID = -2591580315244402734L;

	protected final Indicator indicator;

	public IndicatorChartView(ChartingController controller, Indicator indicator) {
		// The indicator is plotted before the first updateView, so the first draw already shows
		// it.
		super(controller);
		this.indicator = indicator;
		plotIndicator(indicator);
		updateView();
	}

	@Override
	public String getTitle() {
		// Without an indicator the view has an empty title and no values.
		return indicator != null ? indicator.getName() : "";
	}

	@Override
	protected void appendValues(StringBuilder sb, int row) {
		if (indicator != null) {
			appendIndicatorValues(sb, indicator, row);
		}
	}
}
