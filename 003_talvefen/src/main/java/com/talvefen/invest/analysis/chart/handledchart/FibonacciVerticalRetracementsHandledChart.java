package com.talvefen.invest.analysis.chart.handledchart;

import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Vertical lines dividing the period between two points by the Fibonacci ratios.
 */
public class FibonacciVerticalRetracementsHandledChart extends HandledChart {

	@Override
	public String getName() {
		return I18n.getString("drawing.fibonacciverticalretracements", "Fibonacci Vertical Retracements");
	}

	@Override
	protected int getNHandles() {
		return 2;
	}

	@Override
	protected void drawShapes(Canvas c) {
		for (double ratio : FIBONACCI_RATIOS) {
			// Measured from the first point, so ratio 1 is the second point. Rows 10 and 20 put
			// ratio 0.618 at row 16.18.
			c.vertical(handle(0).x + (handle(1).x - handle(0).x) * ratio);
		}
	}
}
