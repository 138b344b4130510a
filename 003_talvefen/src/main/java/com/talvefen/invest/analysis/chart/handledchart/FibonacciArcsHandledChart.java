package com.talvefen.invest.analysis.chart.handledchart;

import com.talvefen.mymoney.shared.i18n.I18n;

import java.awt.geom.Arc2D;

/**
 * Arcs around the second point, on the side of the first, whose radii are the distance between
 * the points times the Fibonacci ratios 0.382, 0.5 and 0.618.
 */
public class FibonacciArcsHandledChart extends HandledChart {

	@Override
	public String getName() {
		return I18n.getString("drawing.fibonacciarcs", "Fibonacci Arcs");
	}

	@Override
	protected int getNHandles() {
		return 2;
	}

	@Override
	protected void drawShapes(Canvas c) {
		// Radii are in pixels, so the arcs stay round whatever the axis scales. Points 100 pixels
		// apart give radii of 38.2, 50 and 61.8.
		double x1 = c.x(handle(0).x);
		double y1 = c.y(handle(0).y);
		double x2 = c.x(handle(1).x);
		double y2 = c.y(handle(1).y);
		double distance = Math.hypot(x2 - x1, y2 - y1);
		// the arcs lie on the side of the first point
		double start = y1 < y2 ? 0 : 180;
		for (double ratio : new double[] { 0.382, 0.5, 0.618 }) {
			double r = distance * ratio;
			// In screen space 0 to 180 degrees is the upper half, so a first point above the
			// second gets the upper arcs.
			c.g.draw(new Arc2D.Double(x2 - r, y2 - r, 2 * r, 2 * r, start, 180, Arc2D.OPEN));
		}
		c.line(handle(0).x, handle(0).y, handle(1).x, handle(1).y);
	}
}
