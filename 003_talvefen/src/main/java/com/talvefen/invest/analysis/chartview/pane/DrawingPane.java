/*
 * Keeps an ordered list of drawings on a chart view's plot as one annotation and turns mouse
 * clicks into handles of the selected drawing. The constructor adds the pane to the plot and a
 * click listener to the chart panel, so both stay attached as long as the view does. Activating,
 * passivating, selecting, removing and each accepted click call fireAnnotationChanged so the plot
 * repaints. Clicks count only while the pane is activated and the selected drawing is not yet
 * complete. draw paints nothing while the pane is passivated and otherwise flags the selected
 * drawing apart from the others.
 */
package com.talvefen.invest.analysis.chartview.pane;

import com.talvefen.invest.analysis.chart.handledchart.HandledChart;
import com.talvefen.invest.analysis.chartview.ChartView;

import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.annotations.AbstractXYAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;

/**
 * A named drawing layer over a chart view. While activated it is shown and takes the clicks on
 * the chart as the handles of its selected drawing; passivated, it is hidden.
 */
public class DrawingPane extends AbstractXYAnnotation {

	private static final long serialVersionUID = -3380564730624934157L;

	private final ChartView view;
	private final String layerName;
	private final List<HandledChart> handledCharts = new ArrayList<HandledChart>();
	private HandledChart selectedHandledChart;
	private boolean activated;

	public DrawingPane(ChartView view, String layerName) {
		this.view = view;
		this.layerName = layerName;
		view.getPlot().addAnnotation(this);
		MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double click passes true as the last argument of addHandle; a click with
				// nothing selected, or on a complete drawing, is ignored.
				if (activated && selectedHandledChart != null && !selectedHandledChart.isComplete()) {
					Rectangle2D area = DrawingPane.this.view.getChartPanel().getScreenDataArea();
					XYPlot plot = DrawingPane.this.view.getPlot();
					// The pixel position is turned into data coordinates with the same screen data
					// area and axis edges the plot draws with, so x becomes a position on the
					// domain axis and y a value on the range axis.
					double row = plot.getDomainAxis().java2DToValue(e.getX(), area, plot.getDomainAxisEdge());
					double value = plot.getRangeAxis().java2DToValue(e.getY(), area, plot.getRangeAxisEdge());
					selectedHandledChart.addHandle(row, value, e.getClickCount() > 1);
					fireAnnotationChanged();
				}
			}
		};
		view.getChartPanel().addMouseListener(mouse);
	}

	public String getLayerName() {
		return layerName;
	}

	public boolean isActivated() {
		return activated;
	}

	public void activate() {
		activated = true;
		fireAnnotationChanged();
	}

	public void passivate() {
		activated = false;
		fireAnnotationChanged();
	}

	/**
	 * Adds the drawing to the layer and selects it, so the next clicks place its handles.
	 */
	public void setSelectedHandledChart(HandledChart handledChart) {
		// The contains check, which uses equals, keeps a drawing from being listed twice when it
		// is selected again.
		if (!handledCharts.contains(handledChart)) {
			handledCharts.add(handledChart);
		}
		selectedHandledChart = handledChart;
		fireAnnotationChanged();
	}

	public void removeSelectedHandledChart() {
		if (selectedHandledChart != null) {
			handledCharts.remove(selectedHandledChart);
			// After removal the last drawing left in the list is selected, e.g. with A, B, C and B
			// selected, removing B selects C; an empty list leaves nothing selected.
			selectedHandledChart = handledCharts.isEmpty() ? null : handledCharts.get(handledCharts.size() - 1);
			fireAnnotationChanged();
		}
	}

	public void removeAllHandledCharts() {
		handledCharts.clear();
		selectedHandledChart = null;
		fireAnnotationChanged();
	}

	@Override
	public void draw(Graphics2D g2, XYPlot plot, Rectangle2D dataArea, ValueAxis domainAxis, ValueAxis rangeAxis,
			int rendererIndex, PlotRenderingInfo info) {
		// Passivating keeps the drawings in the list and only stops painting them.
		if (!activated) {
			return;
		}
		// One canvas is shared by all drawings in this paint pass, and they are painted in the
		// order they were added.
		HandledChart.Canvas canvas = new HandledChart.Canvas(g2, dataArea, domainAxis, rangeAxis, plot);
		for (HandledChart handledChart : handledCharts) {
			handledChart.draw(canvas, handledChart == selectedHandledChart);
		}
	}
}
