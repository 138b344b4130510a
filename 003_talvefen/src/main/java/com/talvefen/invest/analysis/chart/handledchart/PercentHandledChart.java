package com.talvefen.invest.analysis.chart.handledchart;

import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Levels at every quarter of the move between two points, from 0% to 100%, between their rows.
 */
public class PercentHandledChart extends HandledChart {

	@Override
	public String getName() {
		return I18n.getString("drawing.percent", "Percent Lines");
	}

	@Override
	protected int getNHandles() {
		return 2;
	}

	@Override
	protected void drawShapes(Canvas c) {
		for (int q = 0; q <= 4; q++) {
			// 0% lies at the first point and 100% at the second. These are segments, not rays, so
			// each line stays between the two rows.
			double level = handle(0).y + (handle(1).y - handle(0).y) * q / 4.0;
			c.line(handle(0).x, level, handle(1).x, level);
			c.label((q * 25) + "%", handle(1).x, level);
		}
	}
}
