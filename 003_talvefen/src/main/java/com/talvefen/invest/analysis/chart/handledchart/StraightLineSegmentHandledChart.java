/*
 * Joins the two handles with a segment that ends at them rather than reaching the edge.
 */
package com.talvefen.invest.analysis.chart.handledchart;

import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * A straight line segment between two points.
 */
public class StraightLineSegmentHandledChart extends HandledChart {

	@Override
	public String getName() {
		return I18n.getString("drawing.straightlinesegment", "Straight Line Segment");
	}

	@Override
	protected int getNHandles() {
		return 2;
	}

	@Override
	protected void drawShapes(Canvas c) {
		// Both points are mapped through the axes on every draw, so the segment follows zoom and
		// scroll.
		c.line(handle(0).x, handle(0).y, handle(1).x, handle(1).y);
	}
}
