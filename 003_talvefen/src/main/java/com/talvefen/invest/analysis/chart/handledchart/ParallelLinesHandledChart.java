package com.talvefen.invest.analysis.chart.handledchart;

import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * A straight line through the first two points and its parallel through the third point.
 */
public class ParallelLinesHandledChart extends HandledChart {

	@Override
	public String getName() {
		return I18n.getString("drawing.parallellines", "Parallel Lines");
	}

	@Override
	protected int getNHandles() {
		return 3;
	}

	@Override
	protected void drawShapes(Canvas c) {
		// The offset of the third point from the first line, taken at the third point's row.
		// Points (0,100), (10,120) and (5,150) give 150 - 110 = 40.
		double shift = handle(2).y - (handle(0).y + (handle(1).y - handle(0).y) * (handle(2).x - handle(0).x) / (handle(1).x - handle(0).x));
		c.ray(handle(0).x, handle(0).y, handle(1).x, handle(1).y, true);
		c.ray(handle(0).x, handle(0).y + shift, handle(1).x, handle(1).y + shift, true);
	}
}
