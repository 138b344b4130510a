/*
 * Builds an area chart of one account's balance history with JFreeChart, either as a Swing
 * component with a caption overlay or as a PNG file. getChartPanel and generateChartAsPNG each set
 * up the same sign-colored area renderer and pass it to generateChart. generateChart starts from
 * the factory XY area chart, hides most of the chrome and can add a zero baseline. createDataset
 * turns the account's dated balances plus today's running balance into one daily series. Nothing
 * is cached, so every call builds a fresh chart.
 */
package com.talvefen.mymoney.shared.visualization;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.ColorUtil;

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
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYAreaRenderer;
import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleInsets;

public class AccountBalanceTrendChart implements Serializable {
	/**
	 * A null account yields an empty overlay wrapper rather than null.
	 */
	public DefaultOverlayable getChartPanel(AccountValueModel avm, Dimension size) {
		if (avm == null) {
			return new DefaultOverlayable(new JPanel(new BorderLayout(0,0)));
		}
		XYAreaRenderer renderer = new NegativePositiveAreaRenderer(XYAreaRenderer.AREA);
		renderer.setOutline(true);
		// Areas get a white outline 6 units wide over the sign-based fill.
		renderer.setSeriesOutlinePaint(0, Color.white);
		renderer.setBaseOutlineStroke(new BasicStroke(6.0f, 2, 1));

		// The panel variant draws the zero baseline; the PNG variant passes false.
		JFreeChart chart = generateChart(avm, renderer, true);
		// Uses the same ChartPanel arguments as the sparkline: drawing happens at 300x200 or more
		// and is scaled into the preferred size.
		ChartPanel chartPanel = new ChartPanel(chart, 680, 420, 300, 200, 1024, 768, false, false, false, false, false, false);
		chartPanel.setPreferredSize(size);
		chartPanel.setOpaque(false);
		chartPanel.setBackground(new Color(0,0,0,0));
		
		DefaultOverlayable overlayable = null;
		// A one-cell, left-aligned forms layout holds the chart inside the overlay wrapper.
		PanelBuilder builder = UiUtil.getFormBuilder("LEFT:DEFAULT", "DEFAULT");
		builder.add(chartPanel, new CellConstraints(1,1));
		builder.getPanel().setOpaque(false);
		overlayable = new DefaultOverlayable(builder.getPanel());
		overlayable.setOverlayVisible(true);
		// The caption is the translated dialog.find.trend text, with Six Month Trend as the
		// fallback. It is escaped before going into the JIDE styled-label markup {text:f:gray},
		// which sets a gray foreground.
		String overlay = StringUtils.labelEscape(I18n.getString("dialog.find.trend","Six Month Trend")); 
		overlayable.addOverlayComponent(StyledLabelBuilder.createStyledLabel("{" + overlay + ":f:gray}"));
		// Index 0 is the label just added, and it is placed at the bottom edge.
		overlayable.setOverlayLocation(overlayable.getOverlayComponents()[0], SwingConstants.SOUTH);
 		
		// The width comes from the caption's drawn width and the height from the requested size.
		// For 200x52, the wrapper is as wide as the label text and 52 high.
		overlayable.setPreferredSize(new Dimension(UiUtil.getDrawnStringDimensions(overlay).width, size.height));
		overlayable.setOpaque(false);
		return overlayable;
	}

	/**
	 * Starts from the factory XY area chart with no titles, legend, tooltips or URLs, then swaps
	 * in the caller's renderer.
	 */
	private JFreeChart generateChart(AccountValueModel avm, XYAreaRenderer renderer, boolean showBaseLine) {

		final JFreeChart chart = ChartFactory.createXYAreaChart(
		        null,
		        null,
		        null,
		        createDataset(avm),
		        PlotOrientation.VERTICAL,
		        false, // legend
		        false, // tooltips
		        false  // urls
		);
		
		chart.setBackgroundPaint(null);
		chart.setBorderVisible(false);
		
		final XYPlot plot = (XYPlot) chart.getPlot();
		plot.setBackgroundAlpha(0);
		// Areas are drawn at 65% opacity over a fully transparent background.
		plot.setForegroundAlpha(0.65f);
		plot.setRenderer(renderer);

		final ValueAxis x = plot.getDomainAxis();
		x.setTickLabelsVisible(false);
		x.setTickMarksVisible(false);
		x.setAxisLineVisible(true);
		x.setVisible(true);

		final ValueAxis y = plot.getRangeAxis();
		y.setTickLabelsVisible(false);
		y.setTickMarksVisible(false);
		y.setAxisLineVisible(true);
		// The x axis line stays visible while the whole y axis is hidden.
		y.setVisible(false);

		plot.setInsets(new RectangleInsets(-1,-1,0,0));
	    plot.setDomainGridlinesVisible(false);
	    plot.setDomainCrosshairVisible(false);
	    plot.setRangeGridlinesVisible(false);
	    plot.setRangeCrosshairVisible(false);
	    plot.setOutlineVisible(false);
	    
	    if (showBaseLine) {
			final ValueMarker baseline = new ValueMarker(0);
			baseline.setPaint(Color.gray);
			baseline.setStroke(new BasicStroke(6));
		    plot.addRangeMarker(baseline, Layer.FOREGROUND);
	    }
	    
	    return chart;
	}

	public void generateChartAsPNG(AccountValueModel avm, String fileName, int width, int height) {

		try {
			XYAreaRenderer renderer = new NegativePositiveAreaRenderer(XYAreaRenderer.AREA);
			renderer.setOutline(true);
			renderer.setSeriesOutlinePaint(0, Color.white);
			renderer.setBaseOutlineStroke(new BasicStroke(6.0f, 2, 1)); 

			// The image has no baseline, and failures, including write errors, are swallowed.
			JFreeChart chart = generateChart(avm, renderer, false);
			ChartUtilities.saveChartAsPNG(new File(fileName), chart, width, height);
		} catch (Exception e) {
			// ignore
		}
	}

	/**
	 * A custom XYAreaRenderer that colors the area differently depending on
	 * whether the y-value is positive or negative.
	 */
	public class NegativePositiveAreaRenderer extends XYAreaRenderer {

		public NegativePositiveAreaRenderer(int type) {
			super(type);
		}

		/**
		 * The item's own y-value picks the paint: a balance of -40 gives POSTIT_RED, and 0 or more
		 * gives MigCalendarBlue.
		 */
		public Paint getItemPaint(int row, int column) {
			XYDataset dataset = getPlot().getDataset();

			// check the y-value
			// is it negative or positive?
			double value = dataset.getYValue(row, column);
			Paint retValue = null;
			if (value < 0) {
				retValue = ColorUtil.POSTIT_RED;
			} else {
				retValue = ColorUtil.MigCalendarBlue;
			}
			return retValue;
		}
	}

	/**
	 * Built the same way as the sparkline dataset: one daily series, the last value per day wins,
	 * failing pairs are skipped and today's running balance is added last.
	 */
	private TimeSeriesCollection createDataset(AccountValueModel account) {
		if (account == null) {
			return null;
		}

		TimeSeriesCollection dataSet = new TimeSeriesCollection();
		Day day = new Day();
		TimeSeries data = new TimeSeries("sparkarea", day.getClass());
		for (PairHolder<Date, Double> timeSeries : account.getAccountBalancesTimeSeries()) {
			try {
				data.addOrUpdate(new Day(timeSeries.getPrimary()), timeSeries.getSecondary());
			} catch (Exception e) {
				// ignore
			}
		}
		data.addOrUpdate(new Day(new Date()), account.getRunningBalance());
		dataSet.addSeries(data);
		return dataSet;
	}

	/**
	 * Demo harness that runs the same setup as the sparkline demo, writes a 200x40 PNG to a fixed
	 * path, then shows the 200x52 panel in a 300x70 frame. Errors go to an ExceptionDialog.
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
			
			AccountBalanceTrendChart chart = new AccountBalanceTrendChart();
			
			chart.generateChartAsPNG(avm, "c:/temp/test.png", 200, 40);

			JFrame frame = new JFrame("Debug");
			frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

			frame.setPreferredSize(new Dimension(300, 70));
	        frame.getContentPane().add(chart.getChartPanel(avm, new Dimension(200,52)));
			frame.pack();
			frame.setVisible(true);
		} catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}
}
