/*
 * Builds a tiny, borderless line chart of one account's balance history, and reuses the last panel
 * it built while the account's running balance stays the same. getChartPanel decides whether to
 * rebuild. generateChartPanel builds a JFreeChart plot with every axis, gridline and background
 * hidden. createDataset turns the stored balance history plus today's running balance into a daily
 * time series. The inner renderer colours each point by the sign of its value. The fields hold
 * this cache between calls.
 */
package com.talvefen.mymoney.components.visualization;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickUnit;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;

public class AccountBalanceSparklineChart implements Serializable {

    /**
     * Panel from the last rebuild; it is returned as is when none of the branches below replaces
     * it.
     */
    JPanel chartPanel;
    AccountValueModel account;
    /**
     * Running balance seen at the last rebuild. It is compared with Objects.equals, so a null
     * balance on both sides counts as unchanged.
     */
    Object cachedBalance;

    public JPanel getChartPanel(AccountValueModel avm) {
        // Default sparkline size is 40 by 12 pixels.
        return getChartPanel(avm, new Dimension(40, 12));
    }

    public JPanel getChartPanel(AccountValueModel avm, Dimension size) {
        // When the CoASparklines setting is off (it defaults to on), a fresh transparent panel is
        // returned and the cached fields are left untouched.
        if (!Environment.getBooleanProperty("CoASparklines", true)) {
            return new JPanel() {{
                setOpaque(false);
            }};
        }

        // first see if anything is here
        if (avm == null) {
            // nothing to chart, use an empty transparent panel
            chartPanel = new JPanel() {{
                setOpaque(false);
            }};
        } else if (account == null) {
            // first time through, draw it
            account = avm;
            cachedBalance = avm.getRunningBalance();
            chartPanel = generateChartPanel(avm, size);
        } else if (!Objects.equals(cachedBalance, avm.getRunningBalance())) {
            // have to regenerate the chart
            account = avm;
            // Only the running balance decides a rebuild. If a different account with an equal
            // balance is passed, for example two accounts both at 100.0, the earlier chart is
            // kept.
            cachedBalance = avm.getRunningBalance();
            chartPanel = generateChartPanel(avm, size);
        }

        // When account is already set and the balance is unchanged, no branch runs and the cached
        // panel is returned.
        return chartPanel;
    }

    private JPanel generateChartPanel(AccountValueModel avm, Dimension size) {
        // createDataset returns null only for a null account, which getChartPanel already handles,
        // so the plain panel below is a fallback.
        TimeSeriesCollection dataSet = createDataset(avm);
        if (dataSet == null) {
            return new JPanel(new BorderLayout(0, 0));
        }

        XYPlot plot = new XYPlot();
        // RectangleInsets takes top, left, bottom, right; the negative top and left values extend
        // the plot one pixel past those panel edges.
        plot.setInsets(new RectangleInsets(-1, -1, 0, 0));
        plot.setDataset(dataSet);
        plot.setDomainGridlinesVisible(false);
        plot.setDomainCrosshairVisible(false);
        plot.setRangeGridlinesVisible(false);
        plot.setRangeCrosshairVisible(false);
        // LINES mode draws connecting segments without shape markers. The 4-pixel stroke is set on
        // series 0, the only series createDataset adds.
        NegativePositiveLineRenderer renderer = new NegativePositiveLineRenderer(StandardXYItemRenderer.LINES);
        renderer.setSeriesStroke(0, new BasicStroke(4.0f));
        plot.setRenderer(renderer);

        JFreeChart chart = new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
        // A null chart background, zero plot alpha and the fully transparent panel colour below
        // let the parent component show through.
        chart.setBackgroundPaint(null);
        chart.setBorderVisible(false);
        plot.setBackgroundAlpha(0.0f);

        DateAxis x = new DateAxis();
        x.setTickUnit(new DateTickUnit(DateTickUnit.MONTH, 1));
        x.setTickLabelsVisible(false);
        x.setTickMarksVisible(false);
        x.setAxisLineVisible(false);
        x.setNegativeArrowVisible(false);
        x.setPositiveArrowVisible(false);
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
        plot.setDomainGridlinesVisible(false);
        plot.setDomainCrosshairVisible(false);
        plot.setRangeGridlinesVisible(false);
        plot.setRangeCrosshairVisible(false);
        plot.setOutlineVisible(false);

        // After the chart come the preferred width and height, the minimum and maximum draw sizes,
        // then buffering, the properties, save, print and zoom options and tooltips, all off.
        // JFreeChart draws a panel smaller than the 300 by 200 minimum at that minimum and scales
        // it down. A 40 by 12 sparkline is therefore scaled by about 0.13 across and 0.06 down.
        ChartPanel chartPanel=new ChartPanel(chart, 680, 420, 300, 200, 1024, 768, false, false, false, false, false, false);
        chartPanel.setPreferredSize(size);
        chartPanel.setOpaque(false);
        chartPanel.setBackground(new Color(0,0,0,0));

        return chartPanel;
    }

    /**
     * Line renderer whose item paint follows the sign of each item's y value rather than a fixed
     * series colour.
     */
    public class NegativePositiveLineRenderer extends StandardXYItemRenderer {

        public NegativePositiveLineRenderer(int lines) {
            super(lines);
        }

        /**
         * Returns the paint for an item: red for negative values, blue otherwise.
         *
         * @param row    the series.
         * @param column the item.
         */
        public Paint getItemPaint(int row, int column) {
            XYDataset dataset = getPlot().getDataset();
            // Values are read from the plot's primary dataset, so row and column index into the
            // series built by createDataset. Zero counts as non-negative and paints blue.
            double value = dataset.getYValue(row, column);
            if (value < 0.0) {
                return Color.red;
            } else {
                return Color.blue;
            }
        }
    }

    private TimeSeriesCollection createDataset(AccountValueModel account) {
        if (account == null) {
            return null;
        }
        TimeSeriesCollection dataSet = new TimeSeriesCollection();

        Day day = new Day();
        // The Day instance only supplies the period class, so each point covers one calendar day.
        TimeSeries data = new TimeSeries("Sparkline", day.getClass());

        for (PairHolder<Date, Double> timeSeries : account.getAccountBalancesTimeSeries()) {
            try {
                // addOrUpdate replaces any value already stored for the same day. When the history
                // holds two balances on one day, the later one in iteration order wins. Entries
                // that throw are dropped.
                data.addOrUpdate(new Day(timeSeries.getPrimary()), timeSeries.getSecondary());
            } catch (Exception e) {
                // skip entries that cannot be added to the series
            }
        }
        // Today's value always comes from the running balance and overwrites any history entry
        // dated today.
        data.addOrUpdate(new Day(new Date()), account.getRunningBalance());
        dataSet.addSeries(data);

        return dataSet;
    }

    //################################### Some test code
    public static void main(String args[]) {
        try {
            // Manual test harness. It loads translations and configuration, sets up the look and
            // feel and cached test data, then shows the first cached account's sparkline in a 200
            // by 100 frame.
            I18n.maybeLoad();
            Environment.LoadConfigurationFile(Environment.getUserConfigurationFile());
            Money.unlockJideLicense();
            Money.registerLookAndFeel();
            Money.reRegisterSystemColors("HomeStead");
            TestDBConnector.initializeCachedData();
            Environment.maybeLoad();
            Environment.setTransientProperty("_debug_flag", true);

            // get(0) needs at least one cached account. Any exception here is caught below and
            // shown in an exception dialog.
            AccountValueModel avm = CachedAccounts.getInstance(SwingMoneyView.singleInstance).getCachedData().get(0);
            avm.setFavorite(true);
            avm.recalculateBalances();

            AccountBalanceSparklineChart barChart = new AccountBalanceSparklineChart();


            JFrame frame = new JFrame("Debug");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setPreferredSize(new Dimension(200, 100));
            frame.getContentPane().add(barChart.getChartPanel(avm), BorderLayout.CENTER);
            frame.pack();
            frame.setVisible(true);
        } catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e, false);
        }
    }
    // ################################### Test code done

}
