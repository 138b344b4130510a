package com.talvefen.invest.analysis.chart.handledchart;

import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Levels retracing the move between two points by the Fibonacci ratios, measured back from the second point.
 */
public class FibonacciRetracementsHandledChart extends HandledChart {

	@Override
	public String getName() {
		return I18n.getString("drawing.fibonacciretracements", "Fibonacci Retracements");
	}

	@Override
	protected int getNHandles() {
		return 2;
	}

	@Override
	protected void drawShapes(Canvas c) {
		for (double ratio : FIBONACCI_RATIOS) {
			// Ratio 1 falls on the first point and 1.618 lies beyond it. With values 100 and then
			// 200, ratio 0.236 gives 176.4.
			double level = handle(1).y - (handle(1).y - handle(0).y) * ratio;
			c.horizontal(level);
			// The ratio is shown as a percentage, for example 61.8%.
			c.label(String.format("%.1f%%", ratio * 100), handle(1).x, level);
		}
	}
}
