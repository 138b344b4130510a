/*
 * Builds tiny, axis-free JFreeChart line charts of an account's balance history, either as a Swing
 * panel or as a PNG file. getChartPanel filters out null accounts and the CoASparklines setting,
 * then reuses the last panel unless the running balance has changed. Both output paths go through
 * generateChart, which builds its own dataset via createDataset, and the inner renderer colors
 * points by sign.
 */
package com.talvefen.mymoney.shared.visualization;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.io.File;
import java.io.Serializable;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickUnit;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;

public class AccountBalanceSparklineChart implements Serializable {
	private static final long serialVersionUID = -6476567726155250831L;

	/**
	 * Cache for getChartPanel: the last panel built, the account it came from and that account's
	 * running balance at build time.
	 */
	JPanel chartPanel; 
	AccountValueModel account;
	double cachedBalance;
	
	public JPanel getChartPanel(AccountValueModel avm) {
		return this.getChartPanel(avm, new Dimension(40,12));
	}
	
	public JPanel getChartPanel(AccountValueModel avm, Dimension size) {
		JPanel empty = new JPanel();
		empty.setName("");
		empty.setOpaque(false);
		
		if (avm == null) {
			return empty;
		}
		
		// Switch in .ini for this
		if (!avm.getMoneyView().getEnvironment().getBooleanProperty("CoASparklines", true)) {
			return empty; 
		} 
		
		// The first accepted call fills the cache. On later calls the size argument has no effect
		// unless the balance differs.
		if (account == null) {
			account = avm;
			cachedBalance = avm.getRunningBalance();
			chartPanel = generateChartPanel(avm, size);
		} else {
			// Only the running balance is compared. A later call for another account with the same
			// balance (say 250.0 and 250.0) returns the earlier account's panel.
			if (cachedBalance != avm.getRunningBalance()) {
				// Balance changed: regenerate the sparkline.
				account = avm;
				cachedBalance = avm.getRunningBalance();
				chartPanel = generateChartPanel(avm, size);
			}
		}
		return chartPanel;
	}
	
	private JPanel generateChartPanel(AccountValueModel avm, Dimension size) {
		try {
	    	// This dataset only serves the null check; generateChart creates its own copy from the
	    	// same account.
	    	final TimeSeriesCollection dataSet = createDataset(avm);
	    	if (dataSet == null) {
	    		return new JPanel(new BorderLayout(0,0));
	    	}
	    	NegativePositiveLineRenderer renderer = new NegativePositiveLineRenderer(StandardXYItemRenderer.LINES);
	    	renderer.setSeriesStroke(0, new BasicStroke(4.0f));
	    	JFreeChart chart = generateChart(avm, renderer);
	    	// The arguments set a preferred size of 680x420, a minimum draw size of 300x200 and a
	    	// maximum of 1024x768. They then turn off the off-screen buffer and the properties,
	    	// save, print, zoom and tooltip features. A 40x12 panel is below the minimum, so
	    	// JFreeChart draws at 300x200 and scales the result down.
	    	ChartPanel chartPanel = new ChartPanel(chart, 680, 420, 300, 200, 1024, 768, false, false, false, false, false, false);
	    	chartPanel.setPreferredSize(size);
	    	chartPanel.setName("sparkPanel");
	    	chartPanel.setOpaque(false);
	    	chartPanel.setBackground(new Color(0,0,0,0));
	    	return chartPanel;
		} catch (Exception e) {
			return new JPanel();
		}
	}
	
	private JFreeChart generateChart(AccountValueModel avm, XYItemRenderer renderer) {

    	TimeSeriesCollection dataSet = createDataset(avm);

	    final XYPlot plot = new XYPlot();
	    // The negative top and left insets push the plot area past those edges.
	    plot.setInsets(new RectangleInsets(-1,-1,0,0));
	    
	    plot.setDataset(dataSet);

	    plot.setDomainGridlinesVisible(false);
	    plot.setDomainCrosshairVisible(false);
	    plot.setRangeGridlinesVisible(false);
	    plot.setRangeCrosshairVisible(false);
	    
	    plot.setRenderer(renderer);
	    
	    JFreeChart chart = new JFreeChart(null,
	            JFreeChart.DEFAULT_TITLE_FONT,
	            plot,
	            false);
	    chart.setBackgroundPaint(null);
	    chart.setBorderVisible(false);
	    plot.setBackgroundAlpha(0.0f);
	    
	    DateAxis x = new DateAxis();
	    x.setTickUnit(new DateTickUnit(1,1));
	    x.setTickLabelsVisible(false);
	    x.setTickMarksVisible(false);
	    x.setAxisLineVisible(false);
	    x.setNegativeArrowVisible(false);;
	    x.setPositiveArrowVisible(false);
	    x.setVisible(false);

	    NumberAxis y = new NumberAxis();
	    y.setTickLabelsVisible(false);
	    y.setTickMarksVisible(false);
	    y.setAxisLineVisible(false);
	    y.setNegativeArrowVisible(false);;
	    y.setPositiveArrowVisible(false);
	    y.setVisible(false);
	    // Keeps zero in the range, so balances from 500 to 800 plot on a 0 to 800 scale.
	    y.setAutoRangeIncludesZero(true);
	    
	    plot.setDomainAxis(x);
	    plot.setRangeAxis(y);
	    plot.setDomainGridlinesVisible(false);
	    plot.setDomainCrosshairVisible(false);
	    plot.setRangeGridlinesVisible(false);
	    plot.setRangeCrosshairVisible(false);
	    plot.setOutlineVisible(false);
	    
	    return chart;
	}
	
    /**
     * Builds the same chart with a 1-pixel line. Any exception, including a failed write, is
     * swallowed and the caller gets no signal.
     */
    public void generateChartAsPNG(AccountValueModel avm, String fileName, int width, int height) {
    	
    	try {
   			NegativePositiveLineRenderer renderer = new NegativePositiveLineRenderer(StandardXYItemRenderer.LINES);
        	renderer.setSeriesStroke(0, new BasicStroke(1.0f));
	    	JFreeChart chart = generateChart(avm, renderer);
	       	ChartUtilities.saveChartAsPNG(new File(fileName), chart, width, height);
    	} catch (Exception e) {
    		// ignore
    	}
    }
    
    public class NegativePositiveLineRenderer extends StandardXYItemRenderer {
		
		public NegativePositiveLineRenderer(int oneNotTwo) {
			super(oneNotTwo);
		}
		
		/**
		 * row is the series and column is the item index. The item's own y-value picks the paint,
		 * so -12.5 gives red, while 0 and above give blue.
		 */
		public Paint getItemPaint(int row, int column) {
			
			XYDataset dataset = getPlot().getDataset();
			
			// check the y-value
			// is it negative or positive?
			double value = dataset.getYValue(row, column);
			if (value < 0) {
				return Color.red;
			} else {
				return Color.blue;
			}
		}
	}

    /**
     * Builds one daily series. addOrUpdate keeps a single value per day, the last one added, and
     * any pair whose insert throws is skipped.
     */
    private TimeSeriesCollection createDataset(AccountValueModel account) {
    	if (account == null) {
    		return null;
    	}
    	
    	TimeSeriesCollection dataSet = new TimeSeriesCollection();
    	Day day = new Day();
    	TimeSeries data = new TimeSeries("Sparkline", day.getClass());
    	for (PairHolder<Date, Double> timeSeries : account.getAccountBalancesTimeSeries()) {
    		try {
    			data.addOrUpdate(new Day(timeSeries.getPrimary()), timeSeries.getSecondary());
    		} catch (Exception e) {
    			// ignore
    		}
    	}
    	// Today's running balance is added last, so it replaces any stored value for today: a
    	// stored 100 with a running balance of 120 plots 120.
    	data.addOrUpdate(new Day(new Date()), account.getRunningBalance());
    	dataSet.addSeries(data);
    	return dataSet;
    }
    
    
    
	/**
	 * Demo harness that runs the setup steps in order, then charts the first cached account. Any
	 * exception, including an empty account cache at get(0), is shown in an ExceptionDialog.
	 */
	public static void main(String[] args) {
		try {
			MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
			
	    	I18n.maybeLoad();
	    	moneyView.getEnvironment().LoadConfigurationFile(moneyView.getEnvironment().getUserConfigurationFile());
			Money.unlockJideLicense();
			Money.registerLookAndFeel(moneyView.getEnvironment());
			Money.reRegisterSystemColors("HomeStead");
			TestDBConnector.initializeCachedData(moneyView);
			
			moneyView.getEnvironment().maybeLoad();
			
			moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
						
			AccountValueModel avm = CachedAccounts.getInstance(moneyView).getCachedData().get(0);
			avm.setFavorite(true);
			avm.recalculateBalances();
			
			AccountBalanceSparklineChart barChart = new AccountBalanceSparklineChart();
			
			JFrame frame = new JFrame("Debug");
			frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

			frame.setPreferredSize(new Dimension(200, 100));
	        frame.getContentPane().add(barChart.getChartPanel(avm), BorderLayout.CENTER);
			frame.pack();
			frame.setVisible(true);
		} catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}
}
