/*
 * Toggles the linear/log scale of an analysis chart window's master chart. actionPerformed takes
 * the window from the event source, gets the master view from its chart container and calls
 * swithScalarType on it; getName and iconResource give the label and the 16x16 icon path.
 */
package com.talvefen.invest.ui.actions;

import com.talvefen.invest.analysis.chartview.AnalysisQuoteChartView;
import com.talvefen.invest.ui.UnifiedMoneyAction;
import com.talvefen.invest.ui.windows.AnalysisChartViewWindow;
import com.talvefen.mymoney.shared.i18n.I18n;

import java.awt.event.ActionEvent;

public class SwitchLinearLogScaleAction extends UnifiedMoneyAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		// Events with no source, or with a source other than an AnalysisChartViewWindow, are
		// ignored, so the action works only when fired with the chart window as its source.
		if (e == null || !(e.getSource() instanceof AnalysisChartViewWindow)) {
			return;
		}
		// The master view on the next line is cast to AnalysisQuoteChartView, so a window whose
		// master view is any other type throws ClassCastException here.
		AnalysisChartViewWindow chartWindow = (AnalysisChartViewWindow) e.getSource();
		((AnalysisQuoteChartView) chartWindow.getChartsViewContainer().getMasterView()).swithScalarType();
	}

	/**
	 * Does nothing, so the scale changes only through actionPerformed, which needs the window from
	 * the event.
	 */
	@Override
	public void performAction() {
	}

	@Override
	public String getName() {
		return I18n.getString("action.switchInvestChartScale", "Switch Chart Scale (Linear/Log)");
	}

	@Override
	public String iconResource() {
		return "resources/icons/appicons/16x16/ln.png";
	}
}
