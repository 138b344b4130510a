package com.talvefen.invest.analysis.chart.handledchart;

import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Straight line segments joining any number of points, ended by a double click.
 */
public class PolyStraightLineSegmentHandledChart extends HandledChart {

	@Override
	public String getName() {
		return I18n.getString("drawing.polylinesegment", "Poly Straight Line Segment");
	}

	@Override
	protected int getNHandles() {
		// 0 means any number of handles, closed by a double click. n handles draw n - 1 segments.
		return 0;
	}

	@Override
	protected void drawShapes(Canvas c) {
		for (int i = 1; i < handles.size(); i++) {
			c.line(handle(i - 1).x, handle(i - 1).y, handle(i).x, handle(i).y);
		}
	}
}
