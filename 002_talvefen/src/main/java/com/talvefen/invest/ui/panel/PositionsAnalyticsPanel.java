/*
 * Shows a quote chart for the security of a selected position, or for a given security, in an
 * AnalysisChartViewWindow that fills the panel. The constructor builds the window, then copies
 * chart settings from Environment properties into InvestmentsOptionsManager. A selection sets the
 * date range and calls redisplaySecurityChart. That method rewrites the cached security's quote
 * dates, updates the default analysis contents and passes on to maybeLoadData, which fetches the
 * series when needed and then refreshes the window.
 */
package com.talvefen.invest.ui.panel;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.talvefen.invest.analysis.chart.QuoteChart;
import com.talvefen.invest.core.InvestmentsOptionsManager;
import com.talvefen.invest.dataserver.MTHTickerServer;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.invest.shared.timeseries.descriptor.AnalysisContents;
import com.talvefen.invest.ui.theme.InvestmentChartColorTheme;
import com.talvefen.invest.ui.windows.AnalysisChartViewWindow;
import com.talvefen.mymoney.components.panel.FocusManagedPanel;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.cache.CachedSecurities;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.UiUtil;

import java.text.ParseException;
import java.util.Date;

public class PositionsAnalyticsPanel extends FocusManagedPanel {

    protected AnalysisChartViewWindow analysisWindow;
    protected PositionValueModel position;
    protected DateRange dateRange = DateRange.LAST_24MTH;

    public PositionsAnalyticsPanel() {

        analysisWindow = new AnalysisChartViewWindow(MoneyView.getAppFrame(), this);
        initPreviewContainer();
        // One column and one row, both growing, so the analysis window takes the whole panel.
        PanelBuilder builder = UiUtil.getFormBuilder("FILL:DEFAULT:GROW(1.0)", "CENTER:DEFAULT:GROW(1.0)", this);
        CellConstraints cc = new CellConstraints();
        builder.add(analysisWindow, cc.xy(1, 1));
    }

    public void setSelectedPosition(PositionValueModel newPosition) {

        position = newPosition;
        // The position is stored even while the panel is hidden. The chart is redrawn only while
        // the panel is showing and the security is resolved, and the range is reset to the last 24
        // months each time.
        if (position != null && isShowing()) {

            SecurityValueModel security = position.getSecurity();
            if (security != null && security.isResolved()) {
                setSelectedSecurity(position.getSecurity(), DateRange.LAST_24MTH);
            }

        }
    }

    public void setSelectedSecurity(SecurityValueModel security, DateRange dateRange) {

        if (security != null) {
            if (security != null && security.isResolved()) {

                this.dateRange = dateRange;
                redisplaySecurityChart(security);
            }
        }
    }

    public void initPreviewContainer() {
        // These calls write shared InvestmentsOptionsManager settings, not fields of this panel.
        // An unparsable InvestChartType falls back to the bar type's state value.
        InvestmentsOptionsManager.setColorTheme(InvestmentChartColorTheme.map(Environment.getProperty("InvestSelectedTheme")));
        InvestmentsOptionsManager.setQuoteChartType(QuoteChart.Type.map(
                StringUtils.parseInt(Environment.getProperty("InvestChartType"), QuoteChart.Type.BAR.getState())));
        InvestmentsOptionsManager.setPositiveNegativeColorReversed(Environment.getBooleanProperty("InvestReversePositive", false));
        InvestmentsOptionsManager.setThinVolumeBar(Environment.getBooleanProperty("InvestThinVolume", false));
        InvestmentsOptionsManager.setAntiAlias(Environment.getBooleanProperty("InvestSmoothCurve", true));
        InvestmentsOptionsManager.setAutoHideScroll(Environment.getBooleanProperty("InvestAutoHideScroll", false));
    }

    public void redisplaySecurityChart(SecurityValueModel svm) {

        if (svm == null) {
            return;
        }

        AnalysisContents contents = InvestmentsOptionsManager.getDefaultContents();
        // The cached security with the same id is used, not the passed object, so the cached
        // instance's quote contract is the one whose dates are changed.
        SecurityValueModel security = CachedSecurities.getInstance().get(svm.getId());
        Date dtStart = null;

        // With LAST_24MTH, dtStart is the primary date of that range computed from today. With
        // ALL, the fixed date string is parsed instead, and a parse failure leaves dtStart null.
        if (dateRange != DateRange.ALL) {
            dtStart = DateUtil.convertDateRange(new Date(), dateRange).getPrimary();
        } else {
            try {
                dtStart = DateUtil.convertExcelDate("19000101");
            } catch (ParseException ex) {
            }
        }

        Date dtEnd = new Date();

        boolean datesChanged = false;
        // A reload is forced only when the stored begin date and the new start fall on different
        // business dates. If either date is null the flag stays false, and maybeLoadData then
        // loads only when the series is missing.
        if (security != null && security.getQuoteContract() != null && security.getQuoteContract().getBeginDate() != null
                && dtStart != null && DateUtil.compareBusinessDate(security.getQuoteContract().getBeginDate(), dtStart) != 0) {
            datesChanged = true;
        }

        //now, the security has to be properly updated AND FULLY RESOLVED
        if (security != null && security.getQuoteContract() != null) {

            security.getQuoteContract().setBeginDate(dtStart);
            security.getQuoteContract().setEndDate(dtEnd);
            contents.updateDescriptor(security);
            maybeLoadData(security, datesChanged);
        }
    }

    public void maybeLoadData(SecurityValueModel svm, boolean forceLoad) {
        // Loads when no series is held for the contract's frequency or when forced. The window is
        // refreshed in both cases, so already loaded data is redrawn without a fetch.
        if (!svm.isSeriesLoaded(svm.getQuoteContract().getFrequency()) || forceLoad) {
            MTHTickerServer.loadSeries(svm);
        }
        analysisWindow.refresh(svm);
    }

    public PositionValueModel getPosition() {
        return position;
    }

    public void setPosition(PositionValueModel position) {
        this.position = position;
    }
}
