/*
 * Draws an account's balance history and forecast as a JFreeChart step-area chart inside a Swing
 * panel. createDataset replays the account's date-sorted transactions, starting from the opening
 * balance, and splits each plotted point into four series: actual positive, actual negative,
 * forecast positive and forecast negative. The split depends on the sign of the balance and on
 * whether the date is after now. createChart puts that dataset on a date axis with a zero baseline
 * and installs the inner renderer, which picks each series' fill color from its key. The
 * constructor and rebuildChart both run createDataset and then createChart, and main shows the
 * chart in a frame for one cached account.
 */
package com.talvefen.mymoney.shared.visualization;

import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.swing.MultilineToolTip;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;
import javax.swing.border.LineBorder;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardXYItemLabelGenerator;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYStepAreaRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.Layer;
import org.jfree.ui.TextAnchor;

public class AccountForecastChart
{
	/**
	 * chartPanel keeps the same component for the object's lifetime, and rebuildChart only swaps
	 * the chart inside it; content is the container that holds it.
	 */
	ChartPanel chartPanel;
	JPanel content;
	AccountValueModel account;
	
	
	/**
	 * These keys name the dataset series and are also what
	 * NegativePositiveAreaRenderer.getItemPaint matches on, so a renamed key must stay in step in
	 * both places.
	 */
	public static final String SERIES_POSITIVE = "positive";
	public static final String SERIES_NEGATIVE = "negative";
	public static final String SERIES_FORECAST_NEGATIVE = "forecast_negative";
	public static final String SERIES_FORECAST_POSITIVE = "forecast_positive";
	
	
	public AccountForecastChart(
		AccountValueModel accountModel,
		Date fromDate
	)
	{
		this.account = accountModel;
		// The wrapper reports the chart panel's preferred size instead of whatever its box layout
		// would compute.
		content = new JPanel()
		{
			public Dimension getPreferredSize()
			{
				return AccountForecastChart.this.getPreferredSize();
			}
		};
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		
		// createDataset returns null for a null account or one without transactions; createChart
		// then returns null, so the panel can start with no chart at all.
		chartPanel = new ChartPanel(createChart(this.account, createDataset(this.account, fromDate)))
		{
			public JToolTip createToolTip()
			{
				return new MultilineToolTip();
			}
		};
		
		// These settings change the shared ToolTipManager, so the 10 ms initial delay applies to
		// every tooltip in the application, not just this chart.
		ToolTipManager.sharedInstance().setEnabled(true);
		ToolTipManager.sharedInstance().setInitialDelay(10);
		
		// Zooming is switched on only when the _debug_flag property is false and a chart with a
		// plot exists; the second argument leaves the drag rectangle unfilled.
		if (
			!this.account.getMoneyView().getEnvironment().getBooleanProperty("_debug_flag")
			&& chartPanel.getChart() != null
			&& chartPanel.getChart().getPlot() != null
		)
		{
			chartPanel.setMouseZoomable(true, false);
		}
		chartPanel.setBorder(LineBorder.createBlackLineBorder());
		
		content.add(chartPanel);
	}
	
	
	public void rebuildChart(AccountValueModel account, Date fromDate)
	{
		// Replaces the chart in the existing panel, so containers holding content need no change.
		// Unlike the constructor, it neither checks the debug flag nor a null chart, and any
		// exception from enabling zoom or tooltips is ignored so that the new chart stays set.
		chartPanel.setChart(createChart(account, createDataset(account, fromDate)));
		try
		{
			chartPanel.setMouseZoomable(true, false);
			chartPanel.setDisplayToolTips(true);
		}
		catch (Exception e1)
		{
			// NTD
		}
	}
	
	
	public Dimension getPreferredSize()
	{
		return chartPanel.getPreferredSize();
	}
	
	
	/**
	 * Static and side-effect free; returns null when the account is null or has no transactions,
	 * otherwise a collection of four series in a fixed order.
	 */
	public static XYDataset createDataset(
		AccountValueModel account,
		Date fromDate
	)
	{
		if (account == null)
		{
			return null;
		}
		
		XYSeriesCollection dataset = new XYSeriesCollection();
		XYSeries xySeriesPositive = new XYSeries(SERIES_POSITIVE);
		XYSeries xySeriesNegative = new XYSeries(SERIES_NEGATIVE);
		XYSeries xySeriesForecastNegative = new XYSeries(SERIES_FORECAST_NEGATIVE);
		XYSeries xySeriesForecastPositive = new XYSeries(SERIES_FORECAST_POSITIVE);
		
		Date cutoff = null;
		
		if (fromDate == null)
		{
			// With no start date, the visible window begins six months before the current time.
			cutoff = DateUtil.getRelativeMonth(new Date(), -6);
		}
		else
		{
			cutoff = fromDate;
		}
		
		Date now = new Date();
		// Starting from the opening balance means transactions that are not plotted still move
		// every later point.
		double runningBalance = account.getOpeningBalance();
		
		Vector<TransactionValueModel> transactions = account.getDateSortedTransactions();
		if (transactions == null || transactions.size() < 1)
		{
			return null;
		}
		else
		{
			for (TransactionValueModel tvm: transactions)
			{
				// Transactions whose state is not calculatable are dropped completely: they are
				// neither added to the balance nor plotted.
				if (!TransactionState.calculatableTransaction(tvm.getTransactionState()))
				{
					continue;
				}
				
				// Undated transactions and those before the cutoff are summed into the balance but
				// produce no point, so the first plotted value already carries all earlier
				// history.
				if (
					tvm.getDate() == null
					||
					tvm.getDate().before(cutoff)
				)
				{
					runningBalance += tvm.getAmount(); // Include before cutoff
					continue;
				}

				runningBalance += tvm.getAmount();

				// Only the plotted value is rounded; runningBalance keeps the unrounded sum, so
				// rounding does not build up across transactions.
				double balance = MathUtil.fastMoneyRound(runningBalance);
				// Example: opening 100, a -30 before the cutoff, then +50 last week and -200 next
				// month. The first plotted point is 120 in the positive series, and the second is
				// -80 in the forecast negative series.
				if (tvm.getDate().after(now))
				{
					// A balance of exactly zero is drawn as positive.
					if (balance >= 0)
					{
						xySeriesForecastPositive.add(tvm.getDate().getTime(), balance);
						xySeriesForecastNegative.add(tvm.getDate().getTime(), 0.0);
					}
					else
					{
						xySeriesForecastNegative.add(tvm.getDate().getTime(), balance);
						xySeriesForecastPositive.add(tvm.getDate().getTime(), 0.0);
					}

					// Every plotted date gets a value in all four series; the series that do not
					// apply hold 0.0, so their step areas fall back to the baseline instead of
					// carrying the last value forward.
					xySeriesPositive.add(tvm.getDate().getTime(), 0.0);
					xySeriesNegative.add(tvm.getDate().getTime(), 0.0);
				}
				else
				{
					if (balance >= 0)
					{
						xySeriesPositive.add(tvm.getDate().getTime(), balance);
						xySeriesNegative.add(tvm.getDate().getTime(), 0.0);
					}
					else
					{
						xySeriesNegative.add(tvm.getDate().getTime(), balance);
						xySeriesPositive.add(tvm.getDate().getTime(), 0.0);
					}

					xySeriesForecastPositive.add(tvm.getDate().getTime(), 0.0);
					xySeriesForecastNegative.add(tvm.getDate().getTime(), 0.0);
				}
			}

			// The insertion order fixes the series indexes that createChart uses: 0 positive, 1
			// negative, 2 forecast negative, 3 forecast positive.
			dataset.addSeries(xySeriesPositive);
			dataset.addSeries(xySeriesNegative);
			dataset.addSeries(xySeriesForecastNegative);
			dataset.addSeries(xySeriesForecastPositive);
			return dataset;
		}
	}
	
	
	/**
	 * Returns null when either argument is null. The account is used here only for the currency
	 * locale in the tooltips.
	 */
	private JFreeChart createChart(
		AccountValueModel account,
		XYDataset dataset
	)
	{
		if (account == null || dataset == null)
		{
			return null;
		}

		// The arguments request no title, no axis labels, no legend, tooltips on and no URLs.
		JFreeChart chart = ChartFactory.createXYStepAreaChart(
			null, null, null, dataset,
			PlotOrientation.VERTICAL,
			false, true, false
		);

		chart.setBorderVisible(true);
		XYPlot plot = chart.getXYPlot();

		// The factory's domain axis is replaced by a DateAxis, so the millisecond x values from
		// createDataset show as dates; zero margins let the first and last points touch the plot
		// edges.
		DateAxis xAxis = new DateAxis();
		xAxis.setLowerMargin(0); // to remove all the empty space from the left of the chart
		xAxis.setUpperMargin(0.0); // to remove all the empty space from the right of the chart
		xAxis.setTickLabelsVisible(true);
		plot.setDomainAxis(xAxis);

		ValueAxis yAxis = plot.getRangeAxis();
		// Integer tick units keep the balance axis from showing fractional currency ticks.
		yAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		yAxis.setLowerMargin(0);
		yAxis.setUpperMargin(0);
		plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);

		// The zero line is drawn on the foreground layer, so it stays visible over the translucent
		// areas.
		ValueMarker baseline = new ValueMarker(0.0);
		baseline.setPaint(ColorUtil.POSTIT_BLUE);
		baseline.setStroke(new BasicStroke(1.2f));
		plot.addRangeMarker(baseline, Layer.FOREGROUND);

		chart.setBackgroundPaint(Color.white);

		plot.setBackgroundPaint(Color.white);
		plot.setDomainGridlinePaint(ColorUtil.POSTIT_BLUE);
		plot.setRangeGridlinePaint(ColorUtil.POSTIT_BLUE);

		// With 0.7 alpha, the overlapping step areas and gridlines show through one another.
		plot.setForegroundAlpha(0.7f);
		plot.setBackgroundAlpha(0.7f);

		// AREA_AND_SHAPES fills each step area and also draws a shape at each data point.
		XYStepAreaRenderer renderer = new NegativePositiveAreaRenderer(NegativePositiveAreaRenderer.AREA_AND_SHAPES);
		
		renderer.setSeriesItemLabelsVisible(0, true);
		renderer.setSeriesItemLabelsVisible(1, true);
		renderer.setSeriesItemLabelsVisible(2, true);
		renderer.setSeriesItemLabelsVisible(3, true);

		renderer.setSeriesItemLabelGenerator(0, new StandardXYItemLabelGenerator());
		renderer.setSeriesItemLabelGenerator(1, new StandardXYItemLabelGenerator());
		renderer.setSeriesItemLabelGenerator(2, new StandardXYItemLabelGenerator());
		renderer.setSeriesItemLabelGenerator(3, new StandardXYItemLabelGenerator());
		
		// Each tooltip shows the x value as month and year and the y value as currency in the
		// account's locale, separated by a newline; series 0 to 2 fall back to the default US
		// locale when the account has none.
		renderer.setSeriesToolTipGenerator(
			0,
			new StandardXYToolTipGenerator(
				"{1}\n{2}",
				new SimpleDateFormat("MMM-yy"),
				NumberFormat.getCurrencyInstance(
					account.getAccountLocale() == null ?
					I18n.getDefaultUSLocale() :
					account.getAccountLocale()
				)
			)
		);
			
		renderer.setSeriesToolTipGenerator(
			1,
			new StandardXYToolTipGenerator(
				"{1}\n{2}",
				new SimpleDateFormat("MMM-yy"),
				NumberFormat.getCurrencyInstance(
					account.getAccountLocale() == null ?
					I18n.getDefaultUSLocale() :
					account.getAccountLocale()
				)
			)
		);
			
		renderer.setSeriesToolTipGenerator(
			2,
			new StandardXYToolTipGenerator(
				"{1}\n{2}",
				new SimpleDateFormat("MMM-yy"),
				NumberFormat.getCurrencyInstance(
					account.getAccountLocale() == null ?
					I18n.getDefaultUSLocale() :
					account.getAccountLocale()
				)
			)
		);
		// For series 3 the fallback locale, used when the account has none, is
		// I18n.getSystemSwingLocale.
		renderer.setSeriesToolTipGenerator(
			3,
			new StandardXYToolTipGenerator(
				"{1}\n{2}",
				new SimpleDateFormat("MMM-yy"),
				NumberFormat.getCurrencyInstance(
					account.getAccountLocale() == null ?
					I18n.getSystemSwingLocale() :
					account.getAccountLocale()
				)
			)
		);

		// All four series share one label position, for both positive and negative values.
		ItemLabelPosition itemLablePosition = new ItemLabelPosition(
			ItemLabelAnchor.OUTSIDE2, TextAnchor.CENTER,
			TextAnchor.CENTER, 0.0
		);

		renderer.setSeriesPositiveItemLabelPosition(0, itemLablePosition);
		renderer.setSeriesNegativeItemLabelPosition(0, itemLablePosition);

		renderer.setSeriesPositiveItemLabelPosition(1, itemLablePosition);
		renderer.setSeriesNegativeItemLabelPosition(1, itemLablePosition);

		renderer.setSeriesPositiveItemLabelPosition(2, itemLablePosition);
		renderer.setSeriesNegativeItemLabelPosition(2, itemLablePosition);

		renderer.setSeriesPositiveItemLabelPosition(3, itemLablePosition);
		renderer.setSeriesNegativeItemLabelPosition(3, itemLablePosition);

		renderer.setOutline(true);
		
		renderer.setSeriesOutlinePaint(0, Color.black);
		renderer.setSeriesOutlinePaint(1, Color.black);
		renderer.setSeriesOutlinePaint(2, Color.black);
		renderer.setSeriesOutlinePaint(3, Color.black);

		plot.setRenderer(0, renderer);

		return chart;
	}
	
	
	/**
     * A custom renderer that picks the area color from the series key
     * (positive, negative, forecast positive, forecast negative).
     */
    public class NegativePositiveAreaRenderer extends XYStepAreaRenderer
    {
    	/**
    	 * getItemPaint reads only the last four entries: the brighter red and green shades for
    	 * forecast series and the darker ones for actual series.
    	 */
    	private final Color[] colors =
    	{
    		new Color(0xb0cc99), new Color(0x677e52), new Color(0xb7ca79),
    		new Color(0xf6e8b1), new Color(0x89725b),
    		ColorUtil.brighter(ColorUtil.POSTIT_RED, 10),
    		ColorUtil.darker(ColorUtil.POSTIT_RED, 10),
			ColorUtil.brighter(ColorUtil.POSTIT_GREEN, 10),
        	ColorUtil.darker(ColorUtil.POSTIT_GREEN, 10)
    	};
    	
    	public NegativePositiveAreaRenderer(int type)
    	{
    		super(type);
    	}

        /**
         * Returns the paint for an item.  Overrides the default behavior inherited from AbstractSeriesRenderer.
         *
         * @param series	the series.
         * @param item	the item.
         *
         * @return The item color.
         */
        public Paint getItemPaint(int series, int item)
        {
        	// The series key is looked up from the plot's dataset on every call, so the colors
        	// follow the keys rather than the series indexes. Any key other than the three tested,
        	// including SERIES_POSITIVE, gets the darker green.
        	XYDataset dataset = getPlot().getDataset();
        	String seriesKey = (String) dataset.getSeriesKey(series);
        	
        	if (seriesKey.equals(SERIES_FORECAST_NEGATIVE))
        	{
        		return colors[5];
        	}
        	else if (seriesKey.equals(SERIES_FORECAST_POSITIVE))
        	{
				return colors[7];
        	}
        	else if (seriesKey.equals(SERIES_NEGATIVE))
        	{
        		return colors[6];
        	}
        	else
        	{
        		return colors[8];
        	}
        }
    }
    
    
    public JPanel getContent()
    {
    	return content;
    }
    
    
    /**
     * Only replaces the reference; the new panel is not added to any container.
     */
    public void setContent(JPanel content)
    {
    	this.content = content;
    }
    
    
    public ChartPanel getChartPanel()
    {
    	return chartPanel;
    }
	
	
	/**
	 * Only replaces the field; content still holds the previous chart panel, and rebuildChart will
	 * then draw into the new one.
	 */
	public void setChartPanel(ChartPanel chartPanel)
	{
		this.chartPanel = chartPanel;
	}
	
	
	/**
	 * Stand-alone harness: it loads configuration and cached test data, then shows the chart for
	 * the cached account with key 1. The debug flag is set before construction, so mouse zoom
	 * stays off.
	 */
	public static void main(String[] args)
	{
		try
		{
			MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
			I18n.maybeLoad();
			moneyView.getEnvironment().LoadConfigurationFile(moneyView.getEnvironment().getUserConfigurationFile());
			Money.unlockJideLicense();
			Money.registerLookAndFeel(moneyView.getEnvironment());
			Money.reRegisterSystemColors("HomeStead");
			moneyView.getEnvironment().maybeLoad();
			moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
			TestDBConnector.initializeCachedData(moneyView);

			final AccountForecastChart accountChart = new AccountForecastChart(
				CachedAccounts.getInstance(moneyView).get(1L), null
			);

			JFrame frame = new JFrame("Debug");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setSize(400, 400);
			// The chart panel goes straight into the frame rather than through content.
			frame.getContentPane().add(accountChart.getChartPanel(), BorderLayout.CENTER);

			frame.pack();
			frame.setVisible(true);
		}
		catch (Exception e)
		{
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}
};
