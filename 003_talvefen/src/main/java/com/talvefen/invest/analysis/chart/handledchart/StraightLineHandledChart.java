package com.talvefen.invest.analysis.chart.handledchart;

import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * A straight line through two points, running across the whole chart.
 */
public class StraightLineHandledChart extends HandledChart {

	@Override
	public String getName() {
		return I18n.getString("drawing.straightline", "Straight Line");
	}

	@Override
	protected int getNHandles() {
		return 2;
	}

	@Override
	protected void drawShapes(Canvas c) {
		// Drawn both ways, so the line runs past both points to the edges of the area.
		c.ray(handle(0).x, handle(0).y, handle(1).x, handle(1).y, true);
	}
}
