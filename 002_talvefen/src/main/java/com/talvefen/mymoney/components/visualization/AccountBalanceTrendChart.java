/*
 * Builds a small translucent area chart of one account's balance history with a gray zero line,
 * and wraps it in a JIDE overlay that shows a localized caption beneath the chart. getChartPanel
 * creates the chart through ChartFactory and swaps in the inner renderer, which colours items by
 * the sign of their value. It then hides the range axis and gridlines and places the chart panel
 * in a one-cell form layout under the overlay. createDataset builds a daily series from the stored
 * balance history followed by today's running balance. No state is kept between calls, so each
 * call builds a new chart.
 */
package com.talvefen.mymoney.components.visualization;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.io.Serializable;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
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

/**
 * A small area chart of an account's balance history, overlaid with a trend label.
 */
public class AccountBalanceTrendChart implements Serializable {

    public DefaultOverlayable getChartPanel(AccountValueModel avm, Dimension size) {
        if (avm == null) {
            // A null account yields an overlay around an empty panel, with no caption.
            return new DefaultOverlayable(new JPanel(new BorderLayout(0, 0)));
        }

        // The three trailing flags turn off the legend, tooltips and URLs.
        final JFreeChart chart = ChartFactory.createXYAreaChart(
                null,  // title
                null,      // x-axis label
                null,       // y-axis label
                createDataset(avm),  // data
                PlotOrientation.VERTICAL,
                false,
                false,
                false
        );

        chart.setBackgroundPaint(null);
        chart.setBorderVisible(false);
        XYPlot plot = (XYPlot) chart.getPlot();

        // this next line is the difference that makes it transparent.
        plot.setBackgroundAlpha(0.0f);
        // Foreground alpha 0.65 draws the filled area at 65 percent opacity, so the background
        // shows partly through it.
        plot.setForegroundAlpha(0.65f);
        // AREA mode fills between the line and zero. setOutline must be on for the white 6-pixel
        // outline paint and stroke to be drawn at all.
        XYAreaRenderer renderer = new NegativePositiveAreaRenderer(XYAreaRenderer.AREA);
        renderer.setOutline(true);
        renderer.setSeriesOutlinePaint(0, Color.white);
        renderer.setBaseOutlineStroke(new BasicStroke(6.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND));
        plot.setRenderer(renderer);

        // The domain axis stays visible with only its line shown, which gives a horizontal rule
        // along the chart. The range axis below is hidden entirely.
        ValueAxis x = plot.getDomainAxis();
        x.setTickLabelsVisible(false);
        x.setTickMarksVisible(false);
        x.setAxisLineVisible(true);
        x.setVisible(true);

        ValueAxis y = plot.getRangeAxis();
        y.setTickLabelsVisible(false);
        y.setTickMarksVisible(false);
        y.setAxisLineVisible(true);
        y.setVisible(false);

        // Negative top and left insets extend the plot one pixel past those panel edges.
        plot.setInsets(new RectangleInsets(-1, -1, 0, 0));
        plot.setDomainGridlinesVisible(false);
        plot.setDomainCrosshairVisible(false);
        plot.setRangeGridlinesVisible(false);
        plot.setRangeCrosshairVisible(false);
        plot.setOutlineVisible(false);


        // A gray 6-pixel line at y = 0 in the foreground layer is drawn over the filled area. It
        // marks the boundary between non-negative and negative values.
        ValueMarker baseline = new ValueMarker(0);
        baseline.setPaint(Color.gray);
        baseline.setStroke(new BasicStroke(6.0f));
        plot.addRangeMarker(baseline, Layer.FOREGROUND);

        // The draw-size arguments match the sparkline. A panel below the 300 by 200 minimum is
        // drawn at that size and scaled down, so a 200 by 52 request is scaled by about 0.67
        // across and 0.26 down.
        ChartPanel chartPanel = new ChartPanel(chart, 680, 420, 300, 200, 1024, 768, false, false, false, false, false, false);
        chartPanel.setPreferredSize(size);
        chartPanel.setOpaque(false);
        chartPanel.setBackground(new Color(0, 0, 0, 0));


        DefaultOverlayable overlayable = null;
        PanelBuilder builder;

        // A single left-aligned cell holds the chart panel at its default size.
        builder = UiUtil.getFormBuilder("LEFT:DEFAULT", "DEFAULT");
        builder.add(chartPanel, new CellConstraints(1, 1));
        builder.getPanel().setOpaque(false);
        overlayable = new DefaultOverlayable(builder.getPanel());
        overlayable.setOverlayVisible(true);
        // The caption is looked up with a fallback text and escaped before it goes into the
        // styled-label markup on the next line, where it is rendered gray.
        String overlay = StringUtils.labelEscape(I18n.getString("dialog.find.trend", "Six Month Trend"));
        overlayable.addOverlayComponent(StyledLabelBuilder.createStyledLabel("{" + overlay + ":f:gray}"));
        // Index 0 is the caption just added, the only overlay component; it is placed at the
        // bottom edge.
        overlayable.setOverlayLocation(overlayable.getOverlayComponents()[0], SwingConstants.SOUTH);
        // The overall width comes from the drawn width of the caption text, not from size.width.
        // Only the height follows the requested size.
        overlayable.setPreferredSize(new Dimension(UiUtil.getDrawnStringDimensions(overlay).width, size.height));
        overlayable.setOpaque(false);

        return overlayable;
    }

    /**
     * Area renderer whose item paint follows the sign of each item's y value rather than a fixed
     * series colour.
     */
    public class NegativePositiveAreaRenderer extends XYAreaRenderer {

        public NegativePositiveAreaRenderer(int type) {
            super(type);
        }

        /**
         * Returns the paint for an item: red for negative values, blue otherwise.
         *
         * @param row    the series.
         * @param column the item.
         */
        public Paint getItemPaint(int row, int column) {
            XYDataset dataset = getPlot().getDataset();
            // Values are read from the plot's primary dataset. Zero counts as non-negative and
            // gets the blue paint.
            double value = dataset.getYValue(row, column);
            Paint retValue = null;
            if (value < 0.0) {
                retValue = ColorUtil.POSTIT_RED;
            } else {
                retValue = ColorUtil.MigCalendarBlue;
            }
            return retValue;
        }
    }


    private TimeSeriesCollection createDataset(AccountValueModel account) {
        if (account == null) {
            return null;
        }
        TimeSeriesCollection dataSet = new TimeSeriesCollection();

        Day day = new Day();
        // The Day instance only supplies the period class, so each point covers one calendar day.
        TimeSeries data = new TimeSeries("sparkarea", day.getClass());

        for (PairHolder<Date, Double> timeSeries : account.getAccountBalancesTimeSeries()) {
            try {
                // addOrUpdate keeps one value per day, so for two history entries on the same day
                // the later one in iteration order wins. Entries that throw are skipped.
                data.addOrUpdate(new Day(timeSeries.getPrimary()), timeSeries.getSecondary());
            } catch (Exception e) {
                // skip entries that cannot be added to the series
            }
        }
        // Today's value is always the running balance and replaces any history entry dated today.
        data.addOrUpdate(new Day(new Date()), account.getRunningBalance());
        dataSet.addSeries(data);

        return dataSet;
    }

    //################################### Some test code
    public static void main(String args[]) {
        try {
            // Manual test harness. It loads translations, configuration, look and feel and cached
            // test data, then shows the first cached account's trend chart at 200 by 52 in a 300
            // by 70 frame. Any exception goes to an exception dialog.
            I18n.maybeLoad();
            Environment.LoadConfigurationFile(Environment.getUserConfigurationFile());
            Money.unlockJideLicense();
            Money.registerLookAndFeel();
            Money.reRegisterSystemColors("HomeStead");
            TestDBConnector.initializeCachedData();
            Environment.maybeLoad();
            Environment.setTransientProperty("_debug_flag", true);

            AccountValueModel avm = CachedAccounts.getInstance(SwingMoneyView.singleInstance).getCachedData().get(0);
            avm.setFavorite(true);

            AccountBalanceTrendChart chart = new AccountBalanceTrendChart();

            JFrame frame = new JFrame("Debug");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setPreferredSize(new Dimension(300, 70));
            frame.getContentPane().add(chart.getChartPanel(avm, new Dimension(200, 52)));
            frame.pack();
            frame.setVisible(true);
        } catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e, false);
        }
    }
    // ################################### Test code done


}
