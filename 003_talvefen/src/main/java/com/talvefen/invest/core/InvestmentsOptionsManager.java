/*
 * Caches the investment chart display settings in static fields, read once from the shared
 * MoneyView environment properties. Each getter first calls maybeLoad, which fills the cache on
 * its first run and then only returns the loaded flag. Setters change the cached values in memory
 * only and do not call maybeLoad. If a setter runs before the first load, that load overwrites the
 * value it set. Calling setOptionsLoaded(false) makes the next getter reread every property.
 */
package com.talvefen.invest.core;

import com.talvefen.invest.analysis.chart.QuoteChart;
import com.talvefen.invest.shared.timeseries.descriptor.AnalysisContents;
import com.talvefen.invest.ui.theme.InvestmentChartColorTheme;
import com.talvefen.invest.ui.theme.MarketTerminalColorTheme;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.io.IOException;

import org.xml.sax.SAXException;

public class InvestmentsOptionsManager {
    private static boolean optionsLoaded = false;
    private static InvestmentChartColorTheme colorTheme;
    private static AnalysisContents defaultContents;
    private static boolean positiveNegativeColorReversed = false;
    private static boolean thinVolumeBar = false;
    /**
     * The field starts as CANDLE, but a load replaces it with the mapped property value, whose
     * fallback is BAR.
     */
    private static QuoteChart.Type quoteCharType = QuoteChart.Type.CANDLE;
    private static boolean antiAlias = false;
    private static boolean autoHideScroll = false;

    private static boolean allowMultipleIndicatorOnQuoteChartView = false;

    /**
     * Loading the environment is attempted but any exception is swallowed, so properties fall back
     * to the defaults passed in each read. The flag is set only after every field has been
     * assigned.
     */
    public static boolean maybeLoad() {
        MoneyView moneyView = SwingMoneyView.singleInstance;
        if (!optionsLoaded) {
            try {
                moneyView.getEnvironment().maybeLoad();
            } catch(Exception e) {
                // ignore load failures and read whatever properties are available
            }
            colorTheme = InvestmentChartColorTheme.map(moneyView.getEnvironment().getProperty("InvestSelectedTheme"));
            // The property is parsed as an int, with BAR's state passed as the fallback, and
            // QuoteChart.Type.map then turns that int into a chart type.
            quoteCharType = QuoteChart.Type.map(StringUtils.parseInt(moneyView.getEnvironment().getProperty("InvestChartType"),
                    QuoteChart.Type.BAR.getState()));
            // Smooth curves default to true when the property is absent, unlike the false the
            // field starts with.
            antiAlias = moneyView.getEnvironment().getBooleanProperty("InvestSmoothCurve", true);
            autoHideScroll = moneyView.getEnvironment().getBooleanProperty("InvestAutoHideScroll", false);
            positiveNegativeColorReversed = moneyView.getEnvironment().getBooleanProperty("InvestReversePositive", false);
            thinVolumeBar = moneyView.getEnvironment().getBooleanProperty("InvestThinVolume", false);
            optionsLoaded = true;
        }
        return optionsLoaded;
    }

    public static void setOptionsLoaded(boolean value) {
        optionsLoaded = value;
    }

    /**
     * A null theme, whether from map or a setter, is replaced with a MarketTerminalColorTheme.
     * That replacement is kept, so later calls return the same instance.
     */
    public static InvestmentChartColorTheme getColorTheme() {
        maybeLoad();
        if (colorTheme == null) {
            colorTheme = new MarketTerminalColorTheme();
        }
        return colorTheme;
    }

    public static boolean isPositiveNegativeColorReversed() {
        maybeLoad();
        return positiveNegativeColorReversed;
    }

    /**
     * The contents are cached once they are non-null. If the layout file is missing, restore
     * returns null and the read is retried on every call.
     */
    public static AnalysisContents getDefaultContents() {
        maybeLoad();
        if (defaultContents != null) {
            return defaultContents;
        }

        try {
            // Either parse or IO failure shows the install-error dialog and returns null, without
            // caching anything.
            defaultContents = PersistenceManager.getInstance().restoreDefaultContents();
        } catch (SAXException e) {
            ExceptionDialog.showException(
                    I18n.getString("error.installerror", "Required system component is not found or corrupted\nPlease reinstall the application"), e);
        } catch (IOException e) {
            ExceptionDialog.showException(
                    I18n.getString("error.installerror", "Required system component is not found or corrupted\nPlease reinstall the application"), e);
        }
        return defaultContents;
    }

    public static QuoteChart.Type getQuoteChartType() {
        maybeLoad();
        return quoteCharType;
    }

    public static void setColorTheme(InvestmentChartColorTheme theme) {
        colorTheme = theme;
    }

    public static void setPositiveNegativeColorReversed(boolean value) {
        positiveNegativeColorReversed = value;
    }

    public static boolean isThinVolumeBar() {
        maybeLoad();
        return thinVolumeBar;
    }

    public static void setThinVolumeBar(boolean value) {
        thinVolumeBar = value;
    }

    public static void setQuoteChartType(QuoteChart.Type chartType) {
        quoteCharType = chartType;
    }

    public static boolean isAntiAlias() {
        maybeLoad();
        return antiAlias;
    }

    public static void setAntiAlias(boolean value) {
        antiAlias = value;
    }

    public static boolean isAutoHideScroll() {
        maybeLoad();
        return autoHideScroll;
    }

    public static void setAutoHideScroll(boolean value) {
        autoHideScroll = value;
    }

    /**
     * This flag is never read from properties, so it stays false unless the setter changes it.
     */
    public static boolean isAllowMultipleIndicatorOnQuoteChartView() {
        maybeLoad();
        return allowMultipleIndicatorOnQuoteChartView;
    }

    public static void setAllowMultipleIndicatorOnQuoteChartView(boolean value) {
        allowMultipleIndicatorOnQuoteChartView = value;
    }

    public static void setDefaultContents(AnalysisContents contents) {
        defaultContents = contents;
    }
}
