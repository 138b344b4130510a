/*
 * Deletes the selected drawing from the master chart view of the AnalysisChartViewWindow that
 * fired the event; other sources, and a view with no selected drawing pane, leave things
 * unchanged.
 */
package com.talvefen.invest.ui.actions;

import com.talvefen.invest.analysis.chartview.AnalysisQuoteChartView;
import com.talvefen.invest.analysis.chartview.pane.DrawingPane;
import com.talvefen.invest.ui.UnifiedMoneyAction;
import com.talvefen.invest.ui.windows.AnalysisChartViewWindow;
import com.talvefen.mymoney.shared.i18n.I18n;

import java.awt.event.ActionEvent;

public class RemoveDrawingLineAction extends UnifiedMoneyAction{


	public RemoveDrawingLineAction() {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e == null || !(e.getSource() instanceof AnalysisChartViewWindow)){
			return;
		}
		
		AnalysisChartViewWindow chartWindow = (AnalysisChartViewWindow)e.getSource();
		// The master view is cast to AnalysisQuoteChartView, so it must be of that type or this
		// throws ClassCastException.
		AnalysisQuoteChartView chartView = (AnalysisQuoteChartView)chartWindow.getChartsViewContainer().getMasterView();
		
		
		DrawingPane drawingPart = chartView.getSelectedDrawing();
		if (drawingPart != null){
			drawingPart.removeSelectedHandledChart();
		}
		
	}


	/**
	 * Empty, because the action needs the window from the event source.
	 */
	@Override
	public void performAction() {

	}

	@Override
	public String getName() {
		return I18n.getString("action.removeInvestmentChartDrawing", "Remove Investment Chart Drawing");
	}

	@Override
	public String iconResource() {
		return "resources/icons/appicons/16x16/eraser.png";
	}
	

}
