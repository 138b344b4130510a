/*
 * Fills a split-button menu with one check item per handled chart from PersistenceManager, and on
 * a click keeps only the clicked item checked and attaches a new instance of the matching chart to
 * the master view's selected drawing pane. buildMenuEntries must run before any click or
 * refreshMenu, because it stores the button, window and chart list that both read. The
 * menuSelectionEnabled flag is shared by the listener and refreshMenu; the listener ignores any
 * event that arrives while it is false. refreshMenu unchecks every item and clears handled charts
 * from each drawing descriptor of the master view.
 */
package com.talvefen.invest.ui.actions;

import com.talvefen.invest.analysis.chart.handledchart.HandledChart;
import com.talvefen.invest.analysis.chartview.AnalysisQuoteChartView;
import com.talvefen.invest.analysis.chartview.ChartView;
import com.talvefen.invest.analysis.chartview.WithDrawingPane;
import com.talvefen.invest.analysis.chartview.pane.DrawingPane;
import com.talvefen.invest.analysis.descriptor.DrawingDescriptor;
import com.talvefen.invest.core.InvestmentsOptionsManager;
import com.talvefen.invest.core.PersistenceManager;
import com.talvefen.invest.shared.timeseries.TimeSeries;
import com.talvefen.invest.shared.timeseries.descriptor.AnalysisContents;
import com.talvefen.invest.ui.UnifiedMoneyAction;
import com.talvefen.invest.ui.windows.AnalysisChartViewWindow;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxSplitButton;
import com.talvefen.mymoney.shared.i18n.I18n;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;

public class PickDrawingLineAction extends UnifiedMoneyAction {
	
	protected ToolboxSplitButton menuButton;
	protected AnalysisChartViewWindow chartWindow;
	protected Vector<HandledChart> handledCharts;
	
	private MyMenuItemListener menuItemListener;
	
	protected boolean menuSelectionEnabled = true;

	public PickDrawingLineAction() {
		menuItemListener = new MyMenuItemListener();
	}
	
	public void buildMenuEntries(ToolboxSplitButton menuButton, 
								 AnalysisChartViewWindow chartWindow) {
				
		// Clearing first makes repeated calls rebuild the menu rather than append a second set of
		// items.
		menuButton.removeAll();
		
		// Kept so the listener can map a clicked item's text back to its chart.
		this.handledCharts = PersistenceManager.getInstance().getAllAvailableHandledCharts();
		
		for (HandledChart handledChart: handledCharts) {
			JCheckBoxMenuItem menuitem = 
				new JCheckBoxMenuItem(handledChart.getName()); 
			menuitem.addActionListener(menuItemListener);
			menuButton.add(menuitem);
		}
		
		this.menuButton = menuButton;
		this.chartWindow = chartWindow;
	}
	
	private class MyMenuItemListener implements ActionListener {
		public void actionPerformed(ActionEvent ev) {	
			
			// The flag is false only while items are being unchecked here or in refreshMenu;
			// events arriving then are dropped.
			if (!menuSelectionEnabled) {
				return;
			} else {
				menuSelectionEnabled = false;
			}
			
			// Unchecking every item and then re-checking the source gives single selection;
			// clicking an already checked item toggles it off, and it is checked again below.
			for (Component c : menuButton.getMenuComponents()) {
				if (c instanceof JCheckBoxMenuItem) {
					((JCheckBoxMenuItem) c).setSelected(false);
				}
			}
			
			menuSelectionEnabled = true;
	
			JCheckBoxMenuItem item = (JCheckBoxMenuItem) ev.getSource();
			item.setSelected(true);
			
			String selectedStr = item.getText();
			
			ChartView masterView = chartWindow.getChartsViewContainer().getMasterView();
			
			// The item stays checked even when the pick is abandoned here, at the null pane or at
			// the unmatched name.
			if (!(masterView instanceof WithDrawingPane)) {
				return;
			}
			
			DrawingPane drawingPane = ((WithDrawingPane) masterView).getSelectedDrawing();
			
			if (drawingPane == null) {
				return;
			}
			
			HandledChart selectedChart = null;
			for (HandledChart handledChart : handledCharts) {
				// Case-insensitive match, first match wins, so two charts whose names differ only
				// in case always resolve to the earlier one.
				if (handledChart.getName().equalsIgnoreCase(selectedStr)) {
					selectedChart = handledChart;
					break;
				}
			}
			
			if (selectedChart == null) {
				return;
			}
			
			TimeSeries masterSer = chartWindow.getController().getMasterSeries();
			AnalysisContents contents = chartWindow.getController().getContents();
			
			// The descriptor is keyed by the pane's layer name and the master series frequency.
			DrawingDescriptor descriptor = 
				contents.lookupDescriptor(
					DrawingDescriptor.class, 
					drawingPane.getLayerName(),
					masterSer.getFrequency());
			
			// Only with a descriptor does the pane get a chart, a fresh one from createNewInstance
			// rather than the list entry itself; the steps after this block run either way.
			if (descriptor != null) {
				HandledChart handledChart = selectedChart.createNewInstance();
				handledChart.attachDrawingPane(drawingPane);
				drawingPane.setSelectedHandledChart(handledChart);
			}
			
			chartWindow.getController().setCursorCrossLineVisible(false);
		
			drawingPane.activate();
			
			InvestmentsOptionsManager.setDefaultContents(contents);		
		}
	}
	
	public void actionPerformed(ActionEvent e) {}

	public void performAction() {}

	@Override
	public String getName() {
		return I18n.getString("action.pickInvestmentChartDrawing",
							  "Pick Investment Chart Drawing");
	}

	@Override
	public String iconResource() {
		return "resources/icons/appicons/16x16/highlighter-color.png";
	}
	
	/**
	 * Requires buildMenuEntries to have run, and the master view must be an AnalysisQuoteChartView
	 * for the cast below.
	 */
	public void refreshMenu(AnalysisContents contents) {
		
		menuSelectionEnabled = false;
		
		for (Component c : menuButton.getMenuComponents()) {
			if (c instanceof JCheckBoxMenuItem) {
				((JCheckBoxMenuItem) c).setSelected(false);
			}
		}
		
		for (DrawingDescriptor descriptor : 
			 ((AnalysisQuoteChartView) chartWindow.getChartsViewContainer().getMasterView()).getDrawingMap().keySet()) {
			descriptor.removeAllHandledCharts();
		}
		
		menuSelectionEnabled = true;
	}
}
