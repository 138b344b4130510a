/*
 * Refreshes the price chart in an AnalysisChartViewWindow by giving the current security a new
 * quote series for its contract's frequency, then having the positions charting panel redraw it.
 * Nothing happens unless the event source is such a window and the panel, contents, security and
 * quote contract are all present.
 */
package com.talvefen.invest.ui.actions;

import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.invest.shared.quoteseries.QuoteTimeSeries;
import com.talvefen.invest.shared.timeseries.descriptor.AnalysisContents;
import com.talvefen.invest.ui.UnifiedMoneyAction;
import com.talvefen.invest.ui.panel.PositionsChartingPanel;
import com.talvefen.invest.ui.windows.AnalysisChartViewWindow;
import com.talvefen.mymoney.shared.i18n.I18n;

import java.awt.event.ActionEvent;

public class RefreshChartAction extends UnifiedMoneyAction{

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e == null || !(e.getSource() instanceof AnalysisChartViewWindow)){
			return;
		}
		
		AnalysisChartViewWindow chartWindow = (AnalysisChartViewWindow)e.getSource();
		
		PositionsChartingPanel positionsAnalyticsPanel = chartWindow.getPositionsAnalyticsPanel();
		
		if (positionsAnalyticsPanel != null){
			AnalysisContents contents = chartWindow.getController().getContents();
			if (contents != null ){
				SecurityValueModel svm = contents.getSecurity();
				if (svm != null&& svm.getQuoteContract()!= null){
					// The new series is put on the security before redisplaySecurityChart runs, so
					// the redraw uses it.
					svm.putSeries(new QuoteTimeSeries(svm.getQuoteContract().getFrequency()));
					positionsAnalyticsPanel.redisplaySecurityChart(svm, contents);
				}
			}
		}	
	}

	/**
	 * Empty, because the action needs the window that comes from the event source.
	 */
	@Override
	public void performAction() {
	}

	@Override
	public String getName() {
		return I18n.getString("button.refresh", "Refresh");
	}

	@Override
	public String iconResource() {
		return "resources/icons/appicons/16x16/refresh.png";
	}

}
