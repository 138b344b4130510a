package com.talvefen.invest.analysis.chart.handledchart;

import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Gann angles: lines from the first point whose slopes are the slope to the second point times 1/8, 1/4, 1/3, 1/2, 1, 2, 3, 4 and 8.
 */
public class GannAngleHandledChart extends HandledChart {

	@Override
	public String getName() {
		return I18n.getString("drawing.gannangle", "Gann Angles");
	}

	@Override
	protected int getNHandles() {
		return 2;
	}

	@Override
	protected void drawShapes(Canvas c) {
		double run = handle(1).x - handle(0).x;
		double rise = handle(1).y - handle(0).y;
		for (double ratio : new double[] { 1 / 8.0, 1 / 4.0, 1 / 3.0, 1 / 2.0, 1, 2, 3, 4, 8 }) {
			// Every ray keeps the run to the second point and scales only the rise, so ratio 1
			// passes through that point.
			c.ray(handle(0).x, handle(0).y, handle(0).x + run, handle(0).y + rise * ratio, false);
		}
	}
}
