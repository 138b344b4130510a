package com.talvefen.invest.analysis.chart.handledchart;

import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Vertical lines dividing the period between two points into eighths, as Gann did.
 */
public class GannPeriodsHandledChart extends HandledChart {

	@Override
	public String getName() {
		return I18n.getString("drawing.gannperiods", "Gann Periods");
	}

	@Override
	protected int getNHandles() {
		return 2;
	}

	@Override
	protected void drawShapes(Canvas c) {
		// Nine lines, both points included. Rows 0 and 16 give a line every two rows.
		for (int k = 0; k <= 8; k++) {
			c.vertical(handle(0).x + (handle(1).x - handle(0).x) * k / 8.0);
		}
	}
}
