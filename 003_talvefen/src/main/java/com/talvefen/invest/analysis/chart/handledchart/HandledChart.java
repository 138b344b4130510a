package com.talvefen.invest.analysis.chart.handledchart;

import com.talvefen.invest.analysis.chartview.pane.DrawingPane;
import com.talvefen.invest.core.InvestmentsOptionsManager;
import com.talvefen.invest.ui.theme.InvestmentChartColorTheme;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;

/**
 * A drawing placed on a chart by its handles: points given by clicks, each a row of the master
 * series and a value. Once all its handles are placed it is complete and draws its lines.
 */
public abstract class HandledChart {

	/**
	 * Shared by the retracement drawings. Ratio 1 lands on the measured end and 1.618 reaches past
	 * it.
	 */
	protected static final double[] FIBONACCI_RATIOS = { 0, 0.236, 0.382, 0.5, 0.618, 1, 1.618 };

	/**
	 * Handles are rows and values, not pixels, so a drawing follows the chart when it scrolls or
	 * rescales.
	 */
	protected final List<Point2D.Double> handles = new ArrayList<Point2D.Double>();
	protected DrawingPane drawingPane;
	private boolean complete;

	public abstract String getName();

	/**
	 * The number of handles the drawing takes; 0 for any number, ended by a double click.
	 */
	protected abstract int getNHandles();

	/**
	 * Draws the drawing from its handles, all of them placed.
	 */
	protected abstract void drawShapes(Canvas canvas);

	/**
	 * Returns a fresh drawing of the same kind with no handles. A subclass needs an accessible
	 * constructor without arguments.
	 */
	public HandledChart createNewInstance() {
		try {
			return getClass().getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void attachDrawingPane(DrawingPane drawingPane) {
		this.drawingPane = drawingPane;
	}

	public boolean isComplete() {
		return complete;
	}

	/**
	 * Places the next handle; the drawing is complete once it has all its handles, or, for any
	 * number of handles, at a double click after at least two.
	 */
	public void addHandle(double row, double value, boolean last) {
		// Clicks after completion are ignored.
		if (complete) {
			return;
		}
		// A double click repeats the last position. That repeat is not kept, so the last segment
		// does not have zero length.
		if (!(last && getNHandles() == 0 && !handles.isEmpty()
				&& handles.get(handles.size() - 1).distance(row, value) == 0)) {
			handles.add(new Point2D.Double(row, value));
		}
		// A double click on an open drawing that has a single handle does not end it.
		if (getNHandles() > 0 ? handles.size() >= getNHandles() : last && handles.size() >= 2) {
			complete = true;
		}
	}

	/**
	 * Draws the handles placed and, once complete, the drawing; a selected drawing shows its
	 * handles.
	 */
	public void draw(Canvas canvas, boolean selected) {
		InvestmentChartColorTheme theme = InvestmentsOptionsManager.getColorTheme();
		Graphics2D g = canvas.g;
		Shape oldClip = g.getClip();
		// Rays reach far past the area, and the clip cuts them at its edge. The old clip is put
		// back at the end.
		g.clip(canvas.area);
		g.setStroke(new BasicStroke(1f));
		// The shapes need every handle, so an incomplete drawing shows only its handles.
		if (complete) {
			g.setColor(theme.drawingColor);
			drawShapes(canvas);
		}
		if (selected || !complete) {
			g.setColor(theme.handleColor);
			for (Point2D.Double handle : handles) {
				// A 5-pixel square at the handle.
				g.fill(new Rectangle2D.Double(canvas.x(handle.x) - 2, canvas.y(handle.y) - 2, 5, 5));
			}
		}
		g.setClip(oldClip);
	}

	protected Point2D.Double handle(int i) {
		return handles.get(i);
	}

	/**
	 * The graphics of a chart's data area with the mapping from rows and values to it.
	 */
	public static class Canvas {
		public final Graphics2D g;
		public final Rectangle2D area;
		private final ValueAxis xAxis;
		private final ValueAxis yAxis;
		private final XYPlot plot;

		public Canvas(Graphics2D g, Rectangle2D area, ValueAxis xAxis, ValueAxis yAxis, XYPlot plot) {
			this.g = g;
			this.area = area;
			this.xAxis = xAxis;
			this.yAxis = yAxis;
			this.plot = plot;
		}

		public double x(double row) {
			return xAxis.valueToJava2D(row, area, plot.getDomainAxisEdge());
		}

		public double y(double value) {
			return yAxis.valueToJava2D(value, area, plot.getRangeAxisEdge());
		}

		/**
		 * The line between the two points in data values.
		 */
		public void line(double row1, double value1, double row2, double value2) {
			g.draw(new Line2D.Double(x(row1), y(value1), x(row2), y(value2)));
		}

		/**
		 * The line from the first point through the second one up to the edge of the area, and,
		 * when both ways, also back beyond the first point.
		 */
		public void ray(double row1, double value1, double row2, double value2, boolean bothWays) {
			double x1 = x(row1);
			double y1 = y(value1);
			double dx = x(row2) - x1;
			double dy = y(value2) - y1;
			double len = Math.hypot(dx, dy);
			// Points that coincide give no direction.
			if (len == 0) {
				return;
			}
			// Stretches the direction to four times the width plus the height, beyond any corner.
			// An 800 by 400 area and a length of 50 give k = 96.
			double k = (area.getWidth() + area.getHeight()) * 4 / len;
			double startX = bothWays ? x1 - dx * k : x1;
			double startY = bothWays ? y1 - dy * k : y1;
			g.draw(new Line2D.Double(startX, startY, x1 + dx * k, y1 + dy * k));
		}

		public void horizontal(double value) {
			double y = y(value);
			g.draw(new Line2D.Double(area.getMinX(), y, area.getMaxX(), y));
		}

		public void vertical(double row) {
			double x = x(row);
			g.draw(new Line2D.Double(x, area.getMinY(), x, area.getMaxY()));
		}

		public void label(String text, double row, double value) {
			g.drawString(text, (float) x(row) + 2, (float) y(value) - 2);
		}

		public double rightRow() {
			// The view sets this to the last visible row plus 0.5.
			return xAxis.getUpperBound();
		}
	}

	@Override
	public String toString() {
		return getName();
	}
}
