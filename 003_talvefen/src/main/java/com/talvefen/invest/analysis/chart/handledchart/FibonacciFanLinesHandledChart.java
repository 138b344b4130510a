package com.talvefen.invest.analysis.chart.handledchart;

import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Lines from the first point through the Fibonacci retracement levels of the move, taken at the row of the second point.
 */
public class FibonacciFanLinesHandledChart extends HandledChart {

	@Override
	public String getName() {
		return I18n.getString("drawing.fibonaccifanlines", "Fibonacci Fan Lines");
	}

	@Override
	protected int getNHandles() {
		return 2;
	}

	@Override
	protected void drawShapes(Canvas c) {
		for (double ratio : new double[] { 0, 0.382, 0.5, 0.618 }) {
			// Ratio 0 aims at the second point itself. With values 100 and then 200, ratio 0.382
			// aims at 161.8.
			double level = handle(1).y - (handle(1).y - handle(0).y) * ratio;
			c.ray(handle(0).x, handle(0).y, handle(1).x, level, false);
		}
	}
}
