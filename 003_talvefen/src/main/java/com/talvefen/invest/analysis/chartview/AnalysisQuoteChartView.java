package com.talvefen.invest.analysis.chartview;

import com.talvefen.invest.analysis.chart.QuoteChart;
import com.talvefen.invest.analysis.chartview.pane.DrawingPane;
import com.talvefen.invest.analysis.descriptor.DrawingDescriptor;
import com.talvefen.invest.core.InvestmentsOptionsManager;
import com.talvefen.invest.indicator.QuoteCompareIndicator;
import com.talvefen.invest.shared.quoteseries.QuoteTimeSeries;
import com.talvefen.invest.shared.timeseries.descriptor.AnalysisContents;
import com.talvefen.mymoney.shared.i18n.I18n;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jfree.chart.axis.LogAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;

/**
 * The master view of an analysis: the quote chart of the master series, with the overlapping
 * indicators, the compared securities and the drawing layers over it.
 */
public class AnalysisQuoteChartView extends ChartView implements WithQuoteChart, WithDrawingPane {

	private static final long serialVersionUID = 5047812367520213384L;

	public static final String DEFAULT_DRAWING_LAYER = "Layer 1";

	protected final QuoteTimeSeries quoteSeries;
	protected final QuoteChart quoteChart;
	protected final int quoteDatasetIndex;
	protected final Set<QuoteCompareIndicator> quoteCompareSerSet = new LinkedHashSet<QuoteCompareIndicator>();
	protected final Map<DrawingDescriptor, DrawingPane> drawingMap = new LinkedHashMap<DrawingDescriptor, DrawingPane>();
	protected DrawingPane selectedDrawing;

	/**
	 * Builds the quote chart in the chosen type and a drawing layer for each drawing descriptor
	 * of the series' frequency in the contents, making the default layer when there is none.
	 */
	public AnalysisQuoteChartView(ChartingController controller) {
		super(controller);
		// The master series must be a quote series.
		this.quoteSeries = (QuoteTimeSeries) controller.getMasterSeries();
		this.quoteChart = new QuoteChart(quoteSeries, InvestmentsOptionsManager.getQuoteChartType());
		// This is the first dataset added, so it takes index 0. The index is kept so the renderer
		// can be swapped later.
		this.quoteDatasetIndex = addDataset(quoteChart.createDataset(), quoteChart.createRenderer());

		AnalysisContents contents = controller.getContents();
		if (contents != null) {
			// Every frequency gets at least the default layer, and the loop below then picks it
			// up.
			if (contents.lookupDescriptors(DrawingDescriptor.class, quoteSeries.getFrequency()).isEmpty()) {
				contents.createDescriptor(DrawingDescriptor.class, DEFAULT_DRAWING_LAYER, quoteSeries.getFrequency());
			}
			for (DrawingDescriptor descriptor : contents.lookupDescriptors(DrawingDescriptor.class, quoteSeries.getFrequency())) {
				DrawingPane pane = descriptor.getServiceInstance(this);
				if (pane != null) {
					drawingMap.put(descriptor, pane);
					// The first layer found starts out selected. The map keeps the order of the
					// descriptors.
					if (selectedDrawing == null) {
						selectedDrawing = pane;
					}
				}
			}
		}
		updateView();
	}

	/**
	 * The description of the series, or else the symbol of the analysed security.
	 */
	@Override
	public String getTitle() {
		String title = quoteSeries.getShortDescription();
		// The title can still be null or empty when both the description and the symbol are
		// missing.
		if ((title == null || title.length() == 0) && controller.getContents().getSecuritySymbol() != null) {
			title = controller.getContents().getSecuritySymbol();
		}
		return title;
	}

	@Override
	protected void appendValues(StringBuilder sb, int row) {
		Float close = quoteSeries.close.get(row);
		// Rows without a close show no prices.
		if (close != null) {
			sb.append("  O ").append(String.format("%.2f", quoteSeries.open.get(row)))
			  .append("  H ").append(String.format("%.2f", quoteSeries.high.get(row)))
			  .append("  L ").append(String.format("%.2f", quoteSeries.low.get(row)))
			  .append("  C ").append(String.format("%.2f", close));
		}
		super.appendValues(sb, row);
	}

	@Override
	public void switchQuoteChartType(QuoteChart.Type type) {
		quoteChart.setType(type);
		// Only the renderer changes. The dataset and its index stay as they are.
		plot.setRenderer(quoteDatasetIndex, quoteChart.createRenderer());
	}

	/**
	 * Switches the quote chart to the type, or to the next type when null.
	 */
	public void switchAllQuoteChartType(QuoteChart.Type type) {
		switchQuoteChartType(type != null ? type : quoteChart.getType().next());
	}

	/**
	 * Switches the price axis between linear and logarithmic scale.
	 */
	public void swithScalarType() {
		ValueAxis old = plot.getRangeAxis();
		ValueAxis axis;
		if (old instanceof LogAxis) {
			NumberAxis linear = new NumberAxis();
			// Prices fill the height instead of stretching down to zero.
			linear.setAutoRangeIncludesZero(false);
			axis = linear;
		} else {
			LogAxis log = new LogAxis();
			// A log axis takes no zero or negative value, and this is its floor.
			log.setSmallestValue(1e-6);
			axis = log;
		}
		// Only the tick font and paint carry over. Everything else takes the defaults of the new
		// axis.
		axis.setTickLabelFont(old.getTickLabelFont());
		axis.setTickLabelPaint(old.getTickLabelPaint());
		plot.setRangeAxis(axis);
		// Refits the range to the new axis.
		updateView();
	}

	public Set<QuoteCompareIndicator> getQuoteCompareSerSet() {
		return quoteCompareSerSet;
	}

	public void removeQuoteCompareChart(QuoteCompareIndicator indicator) {
		// Charts are removed only for an indicator that is in the set.
		if (quoteCompareSerSet.remove(indicator)) {
			removeOverlappingCharts(indicator);
		}
	}

	public Map<DrawingDescriptor, DrawingPane> getDrawingMap() {
		return drawingMap;
	}

	@Override
	public DrawingPane getSelectedDrawing() {
		return selectedDrawing;
	}
}
