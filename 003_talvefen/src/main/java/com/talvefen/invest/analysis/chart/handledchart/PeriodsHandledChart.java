/*
 * Repeats vertical lines every handle-to-handle row distance, from the earlier handle to the
 * axis's upper bound.
 */
package com.talvefen.invest.analysis.chart.handledchart;

import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Vertical lines repeating the period between two points along the chart.
 */
public class PeriodsHandledChart extends HandledChart {

	@Override
	public String getName() {
		return I18n.getString("drawing.periods", "Periods");
	}

	@Override
	protected int getNHandles() {
		return 2;
	}

	@Override
	protected void drawShapes(Canvas c) {
		double period = Math.abs(handle(1).x - handle(0).x);
		// Under one row nothing is drawn, which also stops a zero step from looping forever.
		if (period < 1) {
			return;
		}
		for (double row = Math.min(handle(0).x, handle(1).x); row <= c.rightRow(); row += period) {
			c.vertical(row);
		}
	}
}
