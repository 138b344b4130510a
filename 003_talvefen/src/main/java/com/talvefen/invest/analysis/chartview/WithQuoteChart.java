package com.talvefen.invest.analysis.chartview;

import com.talvefen.invest.analysis.chart.QuoteChart;

/**
 * A view that draws a quote chart whose type can be switched.
 */
public interface WithQuoteChart {

	/**
	 * Changes the kind of quote chart the view draws.
	 */
	public void switchQuoteChartType(QuoteChart.Type type);
}
