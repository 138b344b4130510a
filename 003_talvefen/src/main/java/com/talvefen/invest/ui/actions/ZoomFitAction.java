/*
 * Fits the chart of an analysis chart window to its default size by calling defaultWBar on the
 * window's controller, where the zoom in and zoom out actions step growWBar instead. The window
 * comes from the event source, and events from any other source are ignored.
 */
package com.talvefen.invest.ui.actions;

import com.talvefen.invest.ui.UnifiedMoneyAction;
import com.talvefen.invest.ui.windows.AnalysisChartViewWindow;
import com.talvefen.mymoney.shared.i18n.I18n;

import java.awt.event.ActionEvent;

public class ZoomFitAction extends UnifiedMoneyAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e == null || !(e.getSource() instanceof AnalysisChartViewWindow)) {
			return;
		}
		AnalysisChartViewWindow chartWindow = (AnalysisChartViewWindow) e.getSource();
		// Resets through defaultWBar rather than stepping growWBar, so it undoes any number of
		// zoom steps at once.
		chartWindow.getController().defaultWBar();
	}

	/**
	 * Empty; only actionPerformed reaches the chart, since it needs the source window.
	 */
	@Override
	public void performAction() {
	}

	@Override
	public String getName() {
		return I18n.getString("reports.actualsize", "Actual Size");
	}

	@Override
	public String iconResource() {
		return "resources/icons/appicons/16x16/magnifier-zoom-fit.png";
	}
}
