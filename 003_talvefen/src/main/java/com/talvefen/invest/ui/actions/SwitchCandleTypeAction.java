/*
 * Switches the quote chart type of the master chart view in the AnalysisChartViewWindow that fired
 * the event, then repaints that view.
 */
package com.talvefen.invest.ui.actions;

import com.talvefen.invest.analysis.chartview.AnalysisQuoteChartView;
import com.talvefen.invest.ui.UnifiedMoneyAction;
import com.talvefen.invest.ui.windows.AnalysisChartViewWindow;
import com.talvefen.mymoney.shared.i18n.I18n;

import java.awt.event.ActionEvent;

public class SwitchCandleTypeAction extends UnifiedMoneyAction{

	
	public SwitchCandleTypeAction() {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e == null || !(e.getSource() instanceof AnalysisChartViewWindow)){
			return;
		}
		
		// Both calls cast the master view to AnalysisQuoteChartView; null is passed to
		// switchAllQuoteChartType, and the repaint makes the change visible.
		AnalysisChartViewWindow chartWindow = (AnalysisChartViewWindow)e.getSource();
		
		((AnalysisQuoteChartView)chartWindow.getChartsViewContainer().getMasterView()).switchAllQuoteChartType(null);
		((AnalysisQuoteChartView)chartWindow.getChartsViewContainer().getMasterView()).repaint();
	}

	/**
	 * Empty; the window comes only from the event in actionPerformed.
	 */
	@Override
	public void performAction() {}

	@Override
	public String getName() {
		return I18n.getString("action.switchInvestChartType",
				"Switch Chart Type (Candlestick/Bar/Line)");
	}

	@Override
	public String iconResource() {
		return "resources/icons/appicons/16x16/chart_curve.png";
	}

}
