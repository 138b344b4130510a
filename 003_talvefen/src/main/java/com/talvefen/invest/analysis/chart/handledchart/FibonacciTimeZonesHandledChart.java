package com.talvefen.invest.analysis.chart.handledchart;

import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Vertical lines at the Fibonacci numbers of periods from the first point, the period being the distance to the second point.
 */
public class FibonacciTimeZonesHandledChart extends HandledChart {

	@Override
	public String getName() {
		return I18n.getString("drawing.fibonaccitimezones", "Fibonacci Time Zones");
	}

	@Override
	protected int getNHandles() {
		return 2;
	}

	@Override
	protected void drawShapes(Canvas c) {
		double unit = Math.abs(handle(1).x - handle(0).x);
		// With a zero period the loop would never pass the right edge.
		if (unit == 0) {
			return;
		}
		double start = Math.min(handle(0).x, handle(1).x);
		long a = 0;
		long b = 1;
		// Offsets run 0, 1, 1, 2, 3, 5 and so on. A period of 10 from row 100 gives rows 100, 110,
		// 120, 130, 150 and 180.
		while (start + a * unit <= c.rightRow()) {
			c.vertical(start + a * unit);
			long next = a + b;
			a = b;
			b = next;
		}
	}
}
