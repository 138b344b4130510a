package com.talvefen.invest.analysis.chartview;

import com.talvefen.invest.core.InvestmentsOptionsManager;
import com.talvefen.invest.indicator.Indicator;
import com.talvefen.invest.math.timeseries.MasterSeries;
import com.talvefen.invest.math.timeseries.PlottableVar;
import com.talvefen.invest.ui.theme.InvestmentChartColorTheme;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.xy.AbstractXYDataset;
import org.jfree.data.xy.OHLCDataset;
import org.jfree.data.xy.XYBarDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;

/**
 * One chart of a view container, drawn with JFreeChart on the rows of the master series: the
 * x value of each item is its row, shown on the axis as the date of that row. The visible rows,
 * the bar width and the cursors come from the controller; the range axis fits the values of the
 * visible rows.
 */
public abstract class ChartView extends JPanel implements CursorChangeListener {

	private static final long serialVersionUID = -6301264733357315282L;

	protected final ChartingController controller;
	protected final MasterSeries masterSeries;
	protected final XYPlot plot;
	protected final JFreeChart chart;
	protected final ChartPanel chartPanel;
	protected final NumberAxis domainAxis;
	protected final TextTitle valuesTitle = new TextTitle("");
	protected final Map<Indicator, List<Integer>> overlappingCharts = new LinkedHashMap<Indicator, List<Integer>>();
	private int nextDatasetIndex = 0;
	private int nextColorIndex = 0;

	/**
	 * Builds the plot in the theme's colours and registers the view with the controller once every
	 * field is set.
	 */
	public ChartView(ChartingController controller) {
		super(new BorderLayout(0, 0));
		this.controller = controller;
		this.masterSeries = controller.getMasterSeries();

		InvestmentChartColorTheme theme = InvestmentsOptionsManager.getColorTheme();
		domainAxis = new NumberAxis();
		// Tick labels are the dates of the rows.
		domainAxis.setNumberFormatOverride(new RowDateFormat(masterSeries));
		// The range comes from the controller's rows in updateView.
		domainAxis.setAutoRange(false);
		domainAxis.setTickLabelFont(theme.axisFont);
		domainAxis.setTickLabelPaint(theme.titleColor);
		NumberAxis rangeAxis = new NumberAxis();
		// Values fill the height instead of reaching down to zero.
		rangeAxis.setAutoRangeIncludesZero(false);
		rangeAxis.setTickLabelFont(theme.axisFont);
		rangeAxis.setTickLabelPaint(theme.titleColor);

		plot = new XYPlot(null, domainAxis, rangeAxis, null);
		plot.setBackgroundPaint(theme.backgroundColor);
		plot.setDomainGridlinePaint(theme.borderColor);
		plot.setRangeGridlinePaint(theme.borderColor);
		plot.setOutlinePaint(theme.borderColor);
		plot.setDomainCrosshairPaint(theme.mouseCursorColor);
		plot.setDomainCrosshairStroke(new BasicStroke(1f));
		plot.setDomainCrosshairLockedOnData(false);
		plot.setAxisOffset(RectangleInsets.ZERO_INSETS);

		chart = new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
		chart.setBackgroundPaint(theme.backgroundColor);
		chart.setAntiAlias(InvestmentsOptionsManager.isAntiAlias());
		valuesTitle.setFont(theme.axisFont);
		valuesTitle.setPaint(theme.titleColor);
		valuesTitle.setPosition(RectangleEdge.TOP);
		chart.addSubtitle(valuesTitle);

		// No properties, save, print or zoom menus, and no tooltips.
		chartPanel = new ChartPanel(chart, false, false, false, false, false);
		chartPanel.setMinimumDrawWidth(10);
		chartPanel.setMinimumDrawHeight(10);
		// ChartPanel draws at most at its maximum size and scales the result beyond it. A limit of
		// 4096 keeps full resolution on large screens.
		chartPanel.setMaximumDrawWidth(4096);
		chartPanel.setMaximumDrawHeight(4096);
		chartPanel.setDomainZoomable(false);
		chartPanel.setRangeZoomable(false);
		MouseAdapter mouse = new CursorMouseAdapter();
		chartPanel.addMouseListener(mouse);
		chartPanel.addMouseMotionListener(mouse);
		chartPanel.addMouseWheelListener(mouse);
		// the number of bars shown follows the width of the view
		chartPanel.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				updateView();
			}
		});
		add(chartPanel, BorderLayout.CENTER);
		setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

		// Registered last, once every field is set.
		controller.registerView(this);
	}

	public ChartingController getController() {
		return controller;
	}

	public XYPlot getPlot() {
		return plot;
	}

	public ChartPanel getChartPanel() {
		return chartPanel;
	}

	/**
	 * The name shown for the view in its container.
	 */
	public abstract String getTitle();

	/**
	 * Adds a dataset with its renderer and returns the index it took in the plot.
	 */
	protected int addDataset(XYDataset dataset, XYItemRenderer renderer) {
		// Indices only grow. A removed indicator leaves an empty slot that is never reused.
		int idx = nextDatasetIndex++;
		plot.setDataset(idx, dataset);
		plot.setRenderer(idx, renderer);
		return idx;
	}

	/**
	 * Plots every drawn variable of the indicator and returns the dataset indices used.
	 */
	protected List<Integer> plotIndicator(Indicator indicator) {
		InvestmentChartColorTheme theme = InvestmentsOptionsManager.getColorTheme();
		List<Integer> indices = new ArrayList<Integer>();
		for (PlottableVar<Float> var : indicator.getVars()) {
			// Colours are taken in the order of the variables.
			Color color = theme.getChartColor(nextColorIndex++);
			switch (var.getPlot()) {
			case LINE:
				XYLineAndShapeRenderer line = new XYLineAndShapeRenderer(true, false);
				line.setSeriesPaint(0, color);
				// Missing values are NaN here, which breaks the line at gaps.
				indices.add(addDataset(new VarDataset(var, false), line));
				break;
			case ZIGZAG:
				XYLineAndShapeRenderer zigzag = new XYLineAndShapeRenderer(true, true);
				zigzag.setSeriesPaint(0, color);
				zigzag.setSeriesShape(0, new Ellipse2D.Double(-2, -2, 4, 4));
				// Compact, so the line joins the rows that carry values across the gaps.
				indices.add(addDataset(new VarDataset(var, true), zigzag));
				break;
			case DOT:
				XYLineAndShapeRenderer dot = new XYLineAndShapeRenderer(false, true);
				dot.setSeriesPaint(0, color);
				dot.setSeriesShape(0, new Ellipse2D.Double(-1.5, -1.5, 3, 3));
				indices.add(addDataset(new VarDataset(var, false), dot));
				break;
			case STICK:
			case VOLUME:
				// Bars are 0.7 of a row wide. Volume is drawn in the fixed stick colour, other
				// bars by their sign.
				indices.add(addDataset(new XYBarDataset(new VarDataset(var, false), 0.7), new SignBarRenderer(
					var.getPlot() == PlottableVar.Plot.VOLUME ? theme.stickChartColor : null, theme)));
				break;
			default:
				break;
			}
		}
		return indices;
	}

	/**
	 * Draws an overlapping indicator on this chart.
	 */
	public void addOverlappingCharts(Indicator indicator) {
		// An indicator is plotted only once, and repeated calls do nothing.
		if (!overlappingCharts.containsKey(indicator)) {
			overlappingCharts.put(indicator, plotIndicator(indicator));
			updateView();
		}
	}

	public void removeOverlappingCharts(Indicator indicator) {
		List<Integer> indices = overlappingCharts.remove(indicator);
		if (indices != null) {
			for (int idx : indices) {
				// The slot is emptied, not removed, so the other indices stay valid.
				plot.setDataset(idx, null);
				plot.setRenderer(idx, null);
			}
			updateView();
		}
	}

	/**
	 * Lays the visible rows on the domain axis, fits the range axis to them and places the
	 * cursors.
	 */
	public void updateView() {
		// Before layout the width is 0, so the preferred width stands in.
		int width = chartPanel.getWidth() > 0 ? chartPanel.getWidth() : getPreferredSize().width;
		// Leaves 60 pixels out of the bar count, with at least 1 pixel passed.
		controller.computeNBars(Math.max(width - 60, 1));
		int right = controller.getRightSideRow();
		int left = controller.getLeftSideRow();
		// Half a row on each side shows the end bars whole, centred on their rows.
		domainAxis.setRange(left - 0.5, right + 0.5);
		// The left row can fall below 0. Rows before 0 are not fitted.
		fitRangeAxis(Math.max(left, 0), right);
		// Uses the mouse row while the mouse is over a chart, and otherwise the reference cursor.
		updateCursor(controller.getMouseCursorRow() >= 0 ? controller.getMouseCursorRow() : controller.getReferCursorRow());
		repaint();
	}

	/**
	 * Sets the range axis to the lowest and highest values of the rows, with a small margin.
	 */
	protected void fitRangeAxis(int fromRow, int toRow) {
		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		for (int d = 0; d < plot.getDatasetCount(); d++) {
			XYDataset dataset = plot.getDataset(d);
			if (dataset == null) {
				continue;
			}
			for (int s = 0; s < dataset.getSeriesCount(); s++) {
				for (int i = 0; i < dataset.getItemCount(s); i++) {
					double x = dataset.getXValue(s, i);
					if (x < fromRow || x > toRow) {
						continue;
					}
					// Candles are fitted by their low and high, other items by their value.
					double lo = dataset instanceof OHLCDataset ? ((OHLCDataset) dataset).getLowValue(s, i) : dataset.getYValue(s, i);
					double hi = dataset instanceof OHLCDataset ? ((OHLCDataset) dataset).getHighValue(s, i) : dataset.getYValue(s, i);
					// Bars start at zero, so zero is kept in the range.
					if (dataset instanceof XYBarDataset) {
						lo = Math.min(lo, 0);
						hi = Math.max(hi, 0);
					}
					if (!Double.isNaN(lo)) {
						min = Math.min(min, lo);
					}
					if (!Double.isNaN(hi)) {
						max = Math.max(max, hi);
					}
				}
			}
		}
		// When the rows hold no number, the range stays as it was.
		if (min > max) {
			return;
		}
		// 5% is added on each side, so values from 90 to 110 give a range of 89 to 111.
		double margin = (max - min) * 0.05;
		if (margin == 0) {
			// For flat values the margin comes from their size, so 50 gives 2.500001. The 1e-6
			// keeps all-zero values from an empty range.
			margin = Math.abs(max) * 0.05 + 1e-6;
		}
		ValueAxis rangeAxis = plot.getRangeAxis();
		double lower = min - margin;
		if (rangeAxis instanceof org.jfree.chart.axis.LogAxis && lower <= 0) {
			// A log axis needs a positive lower bound.
			lower = min > 0 ? min * 0.95 : 1e-6;
		}
		rangeAxis.setRange(lower, max + margin);
	}

	/**
	 * Shows the cross line at the row when enabled, and the values of the row in the title.
	 */
	protected void updateCursor(int row) {
		plot.setDomainCrosshairVisible(controller.isCursorCrossLineVisible());
		plot.setDomainCrosshairValue(row);
		StringBuilder sb = new StringBuilder();
		long time = masterSeries.timeOfIndex(row);
		// A time of 0 means the row has no date, and none is shown.
		if (time != 0) {
			sb.append(new SimpleDateFormat("yyyy-MM-dd").format(new Date(time))).append("  ");
		}
		sb.append(getTitle());
		appendValues(sb, row);
		valuesTitle.setText(sb.toString());
	}

	/**
	 * Appends the values shown for the row after the title.
	 */
	protected void appendValues(StringBuilder sb, int row) {
		for (Indicator indicator : overlappingCharts.keySet()) {
			appendIndicatorValues(sb, indicator, row);
		}
	}

	protected static void appendIndicatorValues(StringBuilder sb, Indicator indicator, int row) {
		for (PlottableVar<Float> var : indicator.getVars()) {
			Float v = var.get(row);
			if (v != null && !v.isNaN()) {
				sb.append("  ").append(var.getName()).append(' ').append(String.format("%.2f", v));
			}
		}
	}

	@Override
	public void cursorChanged(CursorChangeEvent event) {
		// The new position is taken as a row.
		updateCursor((int) event.getNewPosition());
		repaint();
	}

	/**
	 * The row under the x position of the chart panel.
	 */
	protected int rowAt(int x) {
		Rectangle2D dataArea = chartPanel.getScreenDataArea();
		double value = domainAxis.java2DToValue(x, dataArea, plot.getDomainAxisEdge());
		// Row r covers r - 0.5 to r + 0.5, so rounding gives the nearest row.
		return (int) Math.round(value);
	}

	/**
	 * Draws this chart into the rectangle for the rows between the two, restoring the shown rows
	 * afterwards.
	 */
	public void drawRows(java.awt.Graphics2D g2, Rectangle area, int fromRow, int toRow) {
		domainAxis.setRange(fromRow - 0.5, toRow + 0.5);
		fitRangeAxis(fromRow, toRow);
		chart.draw(g2, area);
		// Puts back the controller's rows and range afterwards.
		updateView();
	}

	private class CursorMouseAdapter extends MouseAdapter {
		@Override
		public void mouseMoved(MouseEvent e) {
			controller.setMouseCursorRow(rowAt(e.getX()), e);
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// -1 means there is no mouse row, so the views fall back to the reference cursor.
			controller.setMouseCursorRow(-1, e);
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			controller.setReferCursorRow(rowAt(e.getX()), e);
		}

		@Override
		public void mouseWheelMoved(MouseWheelEvent e) {
			// Five bars per wheel notch, in the direction given by the sign.
			controller.scrollChartsHorizontallyByBar(e.getWheelRotation() * 5);
		}
	}

	/**
	 * Shows a row on the axis as the date of that row of the master series.
	 */
	static class RowDateFormat extends NumberFormat {
		private static final long serialVersionUID = 1209846263839047264L;

		private final MasterSeries series;

		RowDateFormat(MasterSeries series) {
			this.series = series;
		}

		@Override
		public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
			// Rounded to the nearest row.
			return format(Math.round(number), toAppendTo, pos);
		}

		@Override
		public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
			long time = series.timeOfIndex((int) number);
			// Rows without a time get an empty label.
			if (time != 0) {
				toAppendTo.append(new SimpleDateFormat("yy-MM-dd").format(new Date(time)));
			}
			return toAppendTo;
		}

		@Override
		public Number parse(String source, ParsePosition parsePosition) {
			// Parsing is not supported.
			return null;
		}
	}

	/**
	 * The values of one variable with the row as x; with compact set, only the rows that carry a
	 * number are given, so a line joins them.
	 */
	static class VarDataset extends AbstractXYDataset {
		private static final long serialVersionUID = -6480152262932447701L;

		private final PlottableVar<Float> var;
		private final boolean compact;

		VarDataset(PlottableVar<Float> var, boolean compact) {
			this.var = var;
			this.compact = compact;
		}

		private List<Integer> rows() {
			List<Integer> rows = new ArrayList<Integer>();
			for (int i = 0; i < var.size(); i++) {
				Float v = var.get(i);
				if (v != null && !v.isNaN()) {
					rows.add(i);
				}
			}
			return rows;
		}

		@Override
		public int getSeriesCount() {
			return 1;
		}

		@Override
		public Comparable<String> getSeriesKey(int series) {
			return var.getName();
		}

		@Override
		public int getItemCount(int series) {
			// When compact, only the rows with a number are counted. Otherwise every row counts,
			// with its index as x.
			return compact ? rows().size() : var.size();
		}

		@Override
		public Number getX(int series, int item) {
			return compact ? rows().get(item) : item;
		}

		@Override
		public Number getY(int series, int item) {
			Float v = var.get(compact ? rows().get(item) : item);
			// A missing value is given as NaN, which the renderers leave out.
			return v != null ? v : Double.NaN;
		}
	}

	/**
	 * Bars from zero, in the given color, or else in the positive or negative color of the theme
	 * by their sign.
	 */
	static class SignBarRenderer extends XYBarRenderer {
		private static final long serialVersionUID = 6124302873117408451L;

		private final Color color;
		private final InvestmentChartColorTheme theme;

		SignBarRenderer(Color color, InvestmentChartColorTheme theme) {
			this.color = color;
			this.theme = theme;
			setShadowVisible(false);
			setDrawBarOutline(false);
			// Flat bars with no gradient.
			setBarPainter(new org.jfree.chart.renderer.xy.StandardXYBarPainter());
		}

		@Override
		public Paint getItemPaint(int series, int item) {
			if (color != null) {
				return color;
			}
			// Finds the dataset drawn by this renderer through the renderer's index in the plot.
			XYDataset dataset = getPlot().getDataset(getPlot().getIndexOf(this));
			// Zero counts as positive.
			return dataset.getYValue(series, item) >= 0 ? theme.getPositiveColor() : theme.getNegativeColor();
		}
	}
}
