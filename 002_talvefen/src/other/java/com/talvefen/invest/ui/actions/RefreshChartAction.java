/*
 * Refreshes a security chart in an analysis chart window. The event must come from an
 * AnalysisChartViewWindow with an analytics panel, analysis contents and a security that has a
 * quote contract. Then the security's quote series is replaced by an empty one of the contract's
 * frequency, and the panel redraws that security. If any step of that chain is missing, the action
 * does nothing.
 */
package com.talvefen.invest.ui.actions;

import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.invest.shared.quoteseries.QuoteTimeSeries;
import com.talvefen.invest.shared.timeseries.descriptor.AnalysisContents;
import com.talvefen.invest.ui.UnifiedMoneyAction;
import com.talvefen.invest.ui.panel.PositionsAnalyticsPanel;
import com.talvefen.invest.ui.windows.AnalysisChartViewWindow;
import com.talvefen.mymoney.shared.i18n.I18n;

import java.awt.event.ActionEvent;

public class RefreshChartAction extends UnifiedMoneyAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        if ((e != null) && (e.getSource() instanceof AnalysisChartViewWindow)) {
            AnalysisChartViewWindow chartWindow = (AnalysisChartViewWindow) e.getSource();
            PositionsAnalyticsPanel positionsAnalyticsPanel = chartWindow.getPositionsAnalyticsPanel();
            if (positionsAnalyticsPanel != null) {
                AnalysisContents contents = chartWindow.getController().getContents();
                if (contents != null) {
                    SecurityValueModel svm = contents.getSecurity();
                    if ((svm != null) && (svm.getQuoteContract() != null)) {
                            // Clear the series
                            svm.putSeries(new QuoteTimeSeries(svm.getQuoteContract().getFrequency()));
                            // Setup the chart again.
                            positionsAnalyticsPanel.redisplaySecurityChart(svm);
                    }
                }
            }
        }
    }

    @Override
    public void performAction() {
    }

    @Override
    public String getName() {
        // Label and icon path used when this action is shown as a button.
        return I18n.getString("button.refresh", "Refresh");
    }

    @Override
    public String iconResource() {
        return "resources/icons/appicons/16x16/refresh.png";
    }

}
