/*
 * Holds the investment chart display options in static fields. The first getter call loads most of
 * them from Environment properties. Setters change only the in-memory values.
 * setOptionsLoaded(false) makes the next getter reload from the properties, which overwrites
 * theme, chart type, smoothing, scroll and color-reversal values set since. The multiple-indicator
 * flag and the default contents are never read from properties, so they survive a reload. Default
 * contents are built lazily from the layout file through PersistenceManager.
 */
package com.talvefen.invest.core;

import com.talvefen.invest.analysis.chart.QuoteChart;
import com.talvefen.invest.shared.timeseries.descriptor.AnalysisContents;
import com.talvefen.invest.ui.theme.InvestmentChartColorTheme;
import com.talvefen.invest.ui.theme.MarketTerminalColorTheme;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.io.IOException;

import org.xml.sax.SAXException;

public class InvestmentsOptionsManager {
    /**
     * Gate for maybeLoad. While false, every getter reloads the property-backed fields.
     */
    private static boolean optionsLoaded = false;
    private static InvestmentChartColorTheme colorTheme;
    private static AnalysisContents defaultContents;
    private static boolean positiveNegativeColorReversed = false;
    private static boolean thinVolumeBar = false;
    /**
     * Holds CANDLE only until the first load replaces it from the properties.
     */
    private static QuoteChart.Type quoteCharType = QuoteChart.Type.CANDLE;
    private static boolean antiAlias = false;
    private static boolean autoHideScroll = false;
    private static boolean allowMultipleIndicatorOnQuoteChartView = false;

    public static boolean maybeLoad() {
        if (!optionsLoaded) {
            try {
                // Failures to load the environment are ignored, and the reads below go ahead
                // anyway.
                Environment.maybeLoad();
            } catch (Exception e) {
                // catch exception silently
            }
            // restore color theme
            colorTheme = InvestmentChartColorTheme.map(Environment.getProperty("InvestSelectedTheme"));
            // quote chart view mode
            quoteCharType = QuoteChart.Type.map(StringUtils.parseInt(Environment.getProperty("InvestChartType"), QuoteChart.Type.BAR.getState()));
            // term options
            antiAlias = Environment.getBooleanProperty("InvestSmoothCurve", true);
            autoHideScroll = Environment.getBooleanProperty("InvestAutoHideScroll", false);
            // color theme options
            positiveNegativeColorReversed = Environment.getBooleanProperty("InvestReversePositive", false);
            thinVolumeBar = Environment.getBooleanProperty("InvestThinVolume", false);
            // Set only after every field is read, so getters after this see a complete load.
            optionsLoaded = true;
        }
        return optionsLoaded;
    }

    public static void setOptionsLoaded(boolean b) {
        optionsLoaded = b;
    }

    public static InvestmentChartColorTheme getColorTheme() {
        maybeLoad();

        // Lazy fallback theme, kept for later calls until a setter or reload replaces it.
        if (colorTheme == null) {
            colorTheme = new MarketTerminalColorTheme();
        }
        return colorTheme;
    }

    public static boolean isPositiveNegativeColorReversed() {
        maybeLoad();
        return positiveNegativeColorReversed;
    }

    public static AnalysisContents getDefaultContents() {
        maybeLoad();

        // Once parsed, the contents are cached and the file is not read again.
        if (defaultContents != null) {
            return defaultContents;
        }
        try {
            // A missing layout file gives null, which is not cached, so the next call tries again.
            defaultContents = PersistenceManager.getInstance().restoreDefaultContents();
        } catch (SAXException e) {
            // Parse and I/O failures both show the same reinstall message and leave the result
            // null.
            ExceptionDialog.showException(I18n.getString("error.installerror",
                    "Required system component is not found or corrupted\nPlease reinstall the application"), e);
        } catch (IOException e) {
            ExceptionDialog.showException(I18n.getString("error.installerror",
                    "Required system component is not found or corrupted\nPlease reinstall the application"), e);
        }
        return defaultContents;
    }

    public static QuoteChart.Type getQuoteChartType() {
        maybeLoad();

        return quoteCharType;
    }

    public static void setColorTheme(InvestmentChartColorTheme _colorTheme) {
        colorTheme = _colorTheme;
    }

    public static void setPositiveNegativeColorReversed(boolean b) {
        positiveNegativeColorReversed = b;
    }

    public static boolean isThinVolumeBar() {
        maybeLoad();

        return thinVolumeBar;
    }

    public static void setThinVolumeBar(boolean b) {
        thinVolumeBar = b;
    }

    public static void setQuoteChartType(QuoteChart.Type _quoteChartType) {
        quoteCharType = _quoteChartType;
    }

    public static boolean isAntiAlias() {
        maybeLoad();

        return antiAlias;
    }

    public static void setAntiAlias(boolean b) {
        antiAlias = b;
    }

    public static boolean isAutoHideScroll() {
        maybeLoad();

        return autoHideScroll;
    }

    public static void setAutoHideScroll(boolean b) {
        autoHideScroll = b;
    }

    public static boolean isAllowMultipleIndicatorOnQuoteChartView() {
        maybeLoad();

        return allowMultipleIndicatorOnQuoteChartView;
    }

    public static void setAllowMultipleIndicatorOnQuoteChartView(boolean b) {
        allowMultipleIndicatorOnQuoteChartView = b;
    }

    public static void setDefaultContents(AnalysisContents contents) {
        defaultContents = contents;
    }
}
