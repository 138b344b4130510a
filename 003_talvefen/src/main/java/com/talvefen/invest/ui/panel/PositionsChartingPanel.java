/*
 * Shows the analysis chart for one security and keeps its quote series in step with a chosen date
 * range. The constructor builds the chart window, copies chart display options from environment
 * properties into InvestmentsOptionsManager, and lays the window out as the only cell. Choosing a
 * position or security stores the range in the shared dateRange field and calls
 * redisplaySecurityChart. That method turns the field into a fetch window and writes it onto the
 * cached security's quote contract. It then updates the chart descriptor, reloads the series when
 * needed and refreshes the window through maybeLoadData.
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
import com.talvefen.mymoney.db.cache.CachedSecurities;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.UiUtil;

import java.text.ParseException;
import java.util.Date;

public class PositionsChartingPanel extends FocusManagedPanel {

    protected AnalysisChartViewWindow analysisChartWindow;
    protected PositionValueModel position;
    protected DateRange dateRange = DateRange.LAST_24MTH;
    protected MoneyView moneyView;

    public PositionsChartingPanel(MoneyView moneyView) {
        this.moneyView = moneyView;
        analysisChartWindow = new AnalysisChartViewWindow(moneyView.getAppJFrame(), this);
        initPreviewContainer();
        PanelBuilder builder = UiUtil.getFormBuilder("FILL:DEFAULT:GROW(1.0)", "CENTER:DEFAULT:GROW(1.0)",
                this);
        CellConstraints cc = new CellConstraints();
        builder.add(analysisChartWindow, cc.xy(1, 1));
    }

    public void setSelectedPosition(PositionValueModel newPosition) {
        position = newPosition;
        // The position is always stored, but the chart is rebuilt only while the panel is on
        // screen and the security is resolved. This path always uses LAST_24MTH, whatever
        // dateRange currently holds.
        if ((position != null) && isShowing()) {
            final SecurityValueModel security = position.getSecurity();
            if ((security != null) && security.isResolved()) {
                setSelectedSecurity(position.getSecurity(), DateRange.LAST_24MTH);
            }
        }
    }

    public void setSelectedSecurity(SecurityValueModel security, DateRange dateRange) {

        // The field must be set before the redisplay call, because redisplaySecurityChart reads
        // this.dateRange, not a parameter. A null or unresolved security leaves both the range and
        // the chart unchanged.
        if ((security != null) && (security != null) && security.isResolved()) {
            this.dateRange = dateRange;
            redisplaySecurityChart(security, analysisChartWindow.getController().getContents());
        }

    }

    public void initPreviewContainer() {
        InvestmentsOptionsManager.setColorTheme(InvestmentChartColorTheme.map(moneyView.getEnvironment()
                .getProperty("InvestSelectedTheme")));

        // default is Bar
        InvestmentsOptionsManager.setQuoteChartType(QuoteChart.Type.map(StringUtils.parseInt(
                moneyView.getEnvironment().getProperty("InvestChartType"), QuoteChart.Type.BAR.getState())));
        InvestmentsOptionsManager.setPositiveNegativeColorReversed(moneyView
				.getEnvironment().getBooleanProperty("InvestReversePositive", false));
        // default is false
        InvestmentsOptionsManager.setThinVolumeBar(moneyView.getEnvironment()
				.getBooleanProperty("InvestThinVolume", false));
        // default is true
        InvestmentsOptionsManager.setAntiAlias(moneyView.getEnvironment()
				.getBooleanProperty("InvestSmoothCurve", true));
        // scroll bar auto hide
        InvestmentsOptionsManager.setAutoHideScroll(moneyView.getEnvironment()
				.getBooleanProperty("InvestAutoHideScroll", false));
    }

    public void redisplaySecurityChart(SecurityValueModel svm, AnalysisContents contents) {

        if (svm == null) {
            return;
        }

		// Only the id of svm is used; the cached instance is worked on, so the contract dates
		// written below persist for the next call's comparison.
		SecurityValueModel security = CachedSecurities.getInstance(moneyView).get(svm.getId());

        // Now load data if needed
        // ----------------------------------------------

        // First - determine fetch Period
        Date dtStart = null;
        if (dateRange != DateRange.ALL) {
            // For any range but ALL, the start is the primary date of the range converted relative
            // to the current time.
            dtStart = DateUtil.convertDateRange(new Date(), dateRange).getPrimary();
        } else {
            try {
                // earliest start date for the full range
                dtStart = DateUtil.convertFromExcelString("19000101");
            } catch (ParseException e) {
            }
        }

        Date dtEnd = new Date();

        // a changed start date forces the series to be reloaded
        boolean datesChanged = false;

        // The previous begin date is compared with the new start at business-date granularity.
        // With no previous begin date, nothing forces a reload and only the loaded-series check in
        // maybeLoadData decides.
        if ((security != null) && (security.getQuoteContract() != null)
                && security.getQuoteContract().getBeginDate() != null) {
            if ((dtStart != null)
                    && DateUtil.compareBusinessDate(security.getQuoteContract().getBeginDate(), dtStart) != 0) {
                datesChanged = true;
            }
        }

        // Update the cached security's contract dates
        if (security != null && security.getQuoteContract() != null) {
            // This must come after the comparison above; overwriting first would make the dates
            // always match and never force a reload.
            security.getQuoteContract().setBeginDate(dtStart);
            security.getQuoteContract().setEndDate(dtEnd);

            // The descriptor is updated before loading so the chart contents reflect the new
            // window.
            contents.updateDescriptor(security);
            maybeLoadData(security, datesChanged);
        }

    }

	public void maybeLoadData(SecurityValueModel svm, boolean forceLoad) {

        // This expects svm to have a quote contract, as the caller guarantees. The series is
        // loaded when none is loaded for the contract's frequency or when forced, and the window
        // is refreshed in either case.
        if (!svm.isSeriesLoaded(svm.getQuoteContract().getFrequency()) || forceLoad) {
            // load quote series
            MTHTickerServer.loadSeries(moneyView, svm);
        }
        analysisChartWindow.refresh(svm);
    }

    public PositionValueModel getPosition() {
        return position;
    }

    public void setPosition(PositionValueModel position) {
        this.position = position;
    }
}
