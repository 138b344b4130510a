/*
 * Draws a tiny undecorated bar gauge that compares an account's running balance with its maximum
 * balance. getChartPanel builds a bar chart from a two-value dataset, hides every axis, gridline
 * and outline, and wraps the chart panel in a JIDE DefaultOverlayable, with an optional gray
 * caption shown below it. The one-argument overload gives a 40x12 horizontal gauge without the
 * caption, and main shows a vertical gauge with the caption for a cached account.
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
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.Serializable;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.LayeredBarRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.RectangleInsets;

/**
 * Create a visual chart indicating how
 * accounts range balances. 
 *
 */
public class AccountMaximumBalanceChart
	implements Serializable
{
	private static final long serialVersionUID = 853428410172846953L;
	
	
	/**
	 * Values for the plotOrientation argument of getChartPanel; any value other than
	 * HORIZONTAL_CHART gives a vertical chart.
	 */
	public static final int VERTICAL_CHART = 0;
	public static final int HORIZONTAL_CHART = 1;
	
	
	public JPanel getChartPanel(AccountValueModel avm)
	{
		return getChartPanel(avm, new Dimension(40, 12), HORIZONTAL_CHART, false);
	}
	
	
	public DefaultOverlayable getChartPanel(AccountValueModel avm, Dimension size, int plotOrientation, boolean showLegend)
	{
		// A maximum of -1.0 or 0.0 yields an empty panel in an overlayable, so no gauge is drawn
		// without a usable maximum.
		if (avm.getMaximumBalance() == -1.0 || avm.getMaximumBalance() == 0.0)
		{
			return new DefaultOverlayable(new JPanel(new BorderLayout(0, 0)));
		}
		else
		{
			// The stacked renderer from the factory is replaced below by a LayeredBarRenderer, so
			// the two bars overlap from a common base instead of stacking.
			JFreeChart chart = ChartFactory.createStackedBarChart(
				null, null, null, createDataset(avm),
				plotOrientation == HORIZONTAL_CHART ? PlotOrientation.HORIZONTAL : PlotOrientation.VERTICAL, 
				false, false, false
			);

			chart.setBackgroundPaint(null);
			chart.setBorderVisible(false);

			CategoryPlot plot = (CategoryPlot) chart.getPlot();
			plot.setBackgroundAlpha(0);

			LayeredBarRenderer renderer = new LayeredBarRenderer();
			// Series 0 (max) spans the full bar width and series 1 (running) half of it, drawn on
			// top. Example: max 2000 and running 1800 give a half-width red bar reaching 90% of
			// the green bar's length.
			renderer.setSeriesBarWidth(0, 1.0);
			renderer.setSeriesBarWidth(1, 0.5);
			renderer.setSeriesPaint(0, ColorUtil.POSTIT_GREEN); // Max (primary)
			renderer.setSeriesPaint(1, ColorUtil.POSTIT_RED); // Running (secondary)
			renderer.setSeriesItemLabelsVisible(0, false);
			renderer.setSeriesItemLabelsVisible(1, false);
			renderer.setShadowVisible(false);
			renderer.setDrawBarOutline(true);
			renderer.setBaseOutlinePaint(ColorUtil.POSTIT_BLUE);
			renderer.setBarPainter(new StandardBarPainter());
			
			plot.setRenderer(renderer);

			CategoryAxis x = new CategoryAxis();
			x.setTickLabelsVisible(false);
			x.setTickMarksVisible(false);
			x.setAxisLineVisible(false);
			x.setVisible(false);

			NumberAxis y = new NumberAxis();
			y.setTickLabelsVisible(false);
			y.setTickMarksVisible(false);
			y.setAxisLineVisible(false);
			y.setNegativeArrowVisible(false);
			y.setPositiveArrowVisible(false);

			y.setVisible(false);

			plot.setDomainAxis(x);
			plot.setRangeAxis(y);

			// The negative top and left insets pull the plot slightly past the chart's edge, so no
			// blank border shows in the small cell.
			plot.setInsets(new RectangleInsets(-1.00, -1.00, 0.0, 0.0));

			plot.setDomainGridlinesVisible(false);
			plot.setDomainCrosshairVisible(false);
			plot.setRangeGridlinesVisible(false);
			plot.setRangeCrosshairVisible(false);

			plot.setOutlineVisible(false);

			// These are the panel's default and draw-size limits; the preferred size is overridden
			// by the size argument. Below 300x200 the chart is drawn at that minimum and scaled
			// down to fit.
			int width = 680; /* Width of the image */
			int height = 420; /* Height of the image */
			int minDrawWidth = 300;
			int minDrawHeight = 200;
			int maxDrawWidth = 1024;
			int maxDrawHeight = 768;

			// The six false flags turn off the off-screen buffer, the properties, save, print and
			// zoom menu items, and tooltips.
			ChartPanel chartPanel = new ChartPanel(
				chart,
				width,
				height,
				minDrawWidth,
				minDrawHeight,
				maxDrawWidth,
				maxDrawHeight,
				false,
				false,
				false,
				false,
				false,
				false
			);

			chartPanel.setPreferredSize(size);
			chartPanel.setOpaque(false);
			// A fully transparent background, together with the null chart paint and zero plot
			// alpha, lets the parent's background show through the gauge.
			chartPanel.setBackground(new Color(0,0,0,0));
			
			DefaultOverlayable overlayable = null;
			if (showLegend)
			{
				// With a legend, the chart sits in a one-cell form panel and a gray styled caption
				// from the i18n key is overlaid at the south edge.
				PanelBuilder builder = UiUtil.getFormBuilder("LEFT:DEFAULT", "DEFAULT");
				builder.add(chartPanel, new CellConstraints(1, 1));
				builder.getPanel().setOpaque(false);
				
				overlayable = new DefaultOverlayable(builder.getPanel());
				overlayable.setOverlayVisible(true);
				String overlay = StringUtils.labelEscape(I18n.getString("table.accounts.column.maximumbalance", "Maximum Balance"));
				
				overlayable.addOverlayComponent(
					StyledLabelBuilder.createStyledLabel("{" + overlay + ":f:gray}")
				);
				overlayable.setOverlayLocation(overlayable.getOverlayComponents()[0], SwingConstants.SOUTH);
				// The preferred width comes from the drawn width of the caption and the height
				// from the requested size, so the caption is not clipped.
				overlayable.setPreferredSize(new Dimension(UiUtil.getDrawnStringDimensions(overlay).width, size.height));
			}
			else
			{
				overlayable = new DefaultOverlayable(chartPanel);
				overlayable.setOverlayVisible(false);
			}
			
			overlayable.setOpaque(false);
			return overlayable;
		}
	}
	
	
	/**
	 * Both values are stored as absolute values in one category named after the account, so
	 * negative balances draw the same as positive ones.
	 */
	private CategoryDataset createDataset(AccountValueModel avm)
	{
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		
		dataset.addValue(Math.abs(avm.getMaximumBalance()), "max", avm.getName());
		dataset.addValue(Math.abs(avm.getRunningBalance()), "running", avm.getName());
		return dataset;
	}
	
	
	/**
	 * Harness that sets the first cached account to running 1800 against maximum 2000 and shows
	 * its vertical 40x50 gauge with the caption.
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
			

			TestDBConnector.initializeCachedData(moneyView);
			moneyView.getEnvironment().maybeLoad();
			moneyView.getEnvironment().setTransientProperty("_debug_flag", true);

			AccountValueModel avm =
				CachedAccounts.getInstance(moneyView).getCachedData().get(0);
			
			avm.setFavorite(true);
			avm.setRunningBalance(1800);
			avm.setMaximumBalance(2000);
			
			AccountValueModel avm2 = CachedAccounts.getInstance(moneyView).getCachedData().get(1);
			avm2.setRunningBalance(100);
			avm2.setMaximumBalance(2000);
			AccountMaximumBalanceChart barChart = new AccountMaximumBalanceChart();

			JFrame frame = new JFrame("Debug");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setPreferredSize(new Dimension(44, 60));
			
			frame.getContentPane().add(barChart.getChartPanel(avm, new Dimension(40, 50), VERTICAL_CHART, true));
			
			frame.pack();
			frame.setVisible(true);
		}
		catch (Exception e)
		{
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}
}
