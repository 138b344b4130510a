/*
 * Shows or hides the selected drawing pane of an AnalysisChartViewWindow's master chart view, and
 * off macOS keeps a toolbox button's selected state in step. It acts only when a drawing pane is
 * selected and the contents hold a DrawingDescriptor for that pane's layer name at the master
 * series frequency.
 */
package com.talvefen.invest.ui.actions;

import com.talvefen.invest.analysis.chartview.AnalysisQuoteChartView;
import com.talvefen.invest.analysis.chartview.pane.DrawingPane;
import com.talvefen.invest.analysis.descriptor.DrawingDescriptor;
import com.talvefen.invest.math.timeseries.MasterSeries;
import com.talvefen.invest.shared.timeseries.descriptor.AnalysisContents;
import com.talvefen.invest.ui.UnifiedMoneyAction;
import com.talvefen.invest.ui.windows.AnalysisChartViewWindow;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;

import java.awt.event.ActionEvent;

public class SwitchHideShowDrawingLineAction extends UnifiedMoneyAction{

	/**
	 * Set through setParentButton; off macOS it must be set before the action runs, since it is
	 * used without a null check.
	 */
	ToolboxButton parentButton;


	public SwitchHideShowDrawingLineAction() {}
	
	public void setParentButton(ToolboxButton parent) {
		parentButton = parent;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e == null || !(e.getSource() instanceof AnalysisChartViewWindow)){
			return;
		}
		
		AnalysisChartViewWindow chartWindow = (AnalysisChartViewWindow)e.getSource();
		
		AnalysisQuoteChartView chartView = (AnalysisQuoteChartView)chartWindow.getChartsViewContainer().getMasterView();
		
		if (chartView.getSelectedDrawing() == null) {
			return;
		}
		DrawingDescriptor descriptor;
		
		MasterSeries masterSer = chartWindow.getController().getMasterSeries();
		AnalysisContents contents = chartWindow.getController().getContents();
		
		// The descriptor is only checked for presence and is not otherwise used.
		descriptor = contents.lookupDescriptor(
				DrawingDescriptor.class,
				chartView.getSelectedDrawing().getLayerName(),
				masterSer.getFrequency());
		
		if (descriptor == null) {
			return;
		}
		
		DrawingPane drawingPane = chartView.getSelectedDrawing();
		
		// An activated pane is passivated and the button deselected; any other pane is activated
		// and the button selected.
		if(drawingPane.isActivated()) {
			
			if (!SystemUtil.isMacOs()) {
				parentButton.setSelected(false);
			}
			drawingPane.passivate();
		}else {
			if (!SystemUtil.isMacOs()) {
				parentButton.setSelected(true);
			}
			drawingPane.activate();
		}
	}

	@Override
	public void performAction() {}

	@Override
	public String getName() {
		return I18n.getString("action.showInvestmentChartDrawingPane",
				"Show/Hide Investment Chart Drawing Pane");
	}


	@Override
	public String iconResource() {
		return "resources/icons/appicons/16x16/layers-stack-arrange.png";
	}

}
