/*
 * Builds a split-button menu with one check item per available indicator, and when an item is
 * checked or unchecked adds, selects or removes that indicator's view in the analysis window. The
 * item listener passes the new state to menuActionPerformed, which finds the Indicator by name,
 * looks up or creates its IndicatorDescriptor in the window's AnalysisContents for the master
 * series frequency, and then changes the views. refreshMenu re-syncs the check marks with a given
 * contents. Since setSelected fires item events, menuSelectionEnabled keeps those programmatic
 * changes from being handled as user picks.
 */
package com.talvefen.invest.ui.actions;

import com.talvefen.invest.analysis.chartview.ChartView;
import com.talvefen.invest.analysis.chartview.ChartViewContainer;
import com.talvefen.invest.analysis.chartview.IndicatorChartView;
import com.talvefen.invest.analysis.descriptor.IndicatorDescriptor;
import com.talvefen.invest.core.InvestmentsOptionsManager;
import com.talvefen.invest.core.PersistenceManager;
import com.talvefen.invest.indicator.Indicator;
import com.talvefen.invest.shared.timeseries.TimeSeries;
import com.talvefen.invest.shared.timeseries.descriptor.AnalysisContents;
import com.talvefen.invest.ui.UnifiedMoneyAction;
import com.talvefen.invest.ui.windows.AnalysisChartViewWindow;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxSplitButton;
import com.talvefen.mymoney.shared.i18n.I18n;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;

public class PickIndicatorAction extends UnifiedMoneyAction {
	
	protected ToolboxSplitButton menuButton;
	protected AnalysisChartViewWindow chartWindow;
	protected Vector<Indicator> indicators;
	
	private MyMenuItemListener menuItemListener;
	
	protected boolean menuSelectionEnabled = true;

	public PickIndicatorAction() {
		menuItemListener = new MyMenuItemListener();
	}
	
	public void buildMenuEntries(ToolboxSplitButton menuButton, 
								 AnalysisChartViewWindow chartWindow) {
				
		menuButton.removeAll();
		
		this.indicators = PersistenceManager.getInstance().getAllAvailableIndicators();
		
		// Items show toString(), but menuActionPerformed matches on getName(), so an item resolves
		// only when the two strings are equal.
		for (Indicator indicator : indicators) {
			JCheckBoxMenuItem menuitem = 
				new JCheckBoxMenuItem(indicator.toString());
			menuitem.addItemListener(menuItemListener);
			menuButton.add(menuitem);
		}
		
		this.menuButton = menuButton;
		this.chartWindow = chartWindow;
	}
	
	private class MyMenuItemListener implements ItemListener	 {
		
		public void itemStateChanged(ItemEvent e) {
	
			// While the flag is false, the item event raised by setSelected inside
			// menuActionPerformed is swallowed here instead of re-entering.
			if (!menuSelectionEnabled) {
				return;
			} else {
				menuSelectionEnabled = false;
			}
		
			JCheckBoxMenuItem item = (JCheckBoxMenuItem) e.getSource();
			if (e.getStateChange() == ItemEvent.DESELECTED) {
				menuActionPerformed(item, false);
			} else if (e.getStateChange() == ItemEvent.SELECTED) {
				menuActionPerformed(item, true);
			}
			
			menuSelectionEnabled = true;
		}
	}
	
	/**
	 * Does nothing when no indicator's name equals the item text, and nothing beyond setting the
	 * check mark when the window has no contents.
	 */
	public void menuActionPerformed(JCheckBoxMenuItem item, boolean selected) {

		String selectedStr = item.getText();
			
		ChartViewContainer viewContainer = chartWindow.getChartsViewContainer();
		ChartView masterView = chartWindow.getChartsViewContainer().getMasterView();
		
		Indicator selectedIndicator = null;
		for (Indicator indicator : indicators) {
			// Exact, case-sensitive match; the first indicator with that name wins.
			if (indicator.getName().equals(selectedStr)) {
				selectedIndicator = indicator;
				break;
			}
		}
		
		if (selectedIndicator == null) {
			return;
		}
		
		// Lets a direct caller force the check mark to the requested state; from the listener the
		// item already holds it.
		if (selected) {
			item.setSelected(true);
		} else {
			item.setSelected(false);
		}

		TimeSeries masterSeries = chartWindow.getController().getMasterSeries();
		AnalysisContents contents = chartWindow.getController().getContents();
		
		if (contents != null) {
			IndicatorDescriptor descriptor = 
				contents.lookupDescriptor(
					IndicatorDescriptor.class,
					selectedIndicator.getClass().getName(), 
					masterSeries.getFrequency());
			
			// A missing descriptor is created from the indicator's class name and options, stamped
			// with the master frequency and added, so later picks on the same class and frequency,
			// e.g. a second pick on a daily series, reuse it.
			if (descriptor == null) {
				descriptor = new IndicatorDescriptor(
					selectedIndicator.getClass().getName(), 
					selectedIndicator.getOpts(), 
					true);
				descriptor.setFrequency(masterSeries.getFrequency());
				contents.addDescriptor(descriptor);
			}
			
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.BOTH;
			gbc.gridx = 0;
	
			// An existing view for this descriptor decides which branch runs: build, select or
			// remove.
			ChartView view = viewContainer != null ? 
					 viewContainer.lookupChartView(descriptor) : 
					 null;
	
			if (view == null && selected) {

				Indicator indicator = descriptor.getServiceInstance(masterSeries);
				if (indicator == null) {
					return;
				}
				
				// Computes the indicator from index 0 before it is shown.
				indicator.computeFrom(0);
				
				// Overlapping indicators are drawn onto the master view and registered under the
				// descriptor with the master view and no layout constraints.
				if (indicator.isOverlapping()) {
					
					boolean allowMultipleIndicatorsOnQuoteChartView = false;
					if (allowMultipleIndicatorsOnQuoteChartView) {
						IndicatorDescriptor descriptor2 = 
							chartWindow.getChartsViewContainer().
								lookupIndicatorDescriptor(masterView);
					}
					
					viewContainer.getMasterView().addOverlappingCharts(indicator);
					
					viewContainer.addSlaveView(descriptor, viewContainer.getMasterView(), null);
					viewContainer.repaint();
					
				} else {
					// Other indicators get their own view in column 0 filling both directions,
					// then view heights are readjusted.
					view = new IndicatorChartView(viewContainer.getController(), indicator);
					viewContainer.addSlaveView(descriptor, view, gbc);
					viewContainer.adjustViewsHeight(0);
				}
				
			} else if (selected) {
				viewContainer.setSelectedView(view);
			} else if (view != null) {
				viewContainer.removeView(view);
			}
			
			// Reached in every branch except the early return when no indicator instance could be
			// made.
			InvestmentsOptionsManager.setDefaultContents(contents);	
		}
	}
	
	public void actionPerformed(ActionEvent e) {}

	public void performAction() {}

	@Override
	public String getName() {
		return I18n.getString("action.pickInvestmentIndicator",
							  "Pick Investment Chart Indicator");
	}

	@Override
	public String iconResource() {
		return "resources/icons/appicons/16x16/chart_bar_add.png";
	}
	
	/**
	 * Two passes: uncheck everything, then check each item whose text contents resolves to a
	 * descriptor; contents must be non-null and buildMenuEntries must have run.
	 */
	public void refreshMenu(AnalysisContents contents) {
		
		menuSelectionEnabled = false;
		
		for (Component c : menuButton.getMenuComponents()) {
			if (c instanceof JCheckBoxMenuItem) {
				((JCheckBoxMenuItem) c).setSelected(false);
			}
		}
		
		for (Component c : menuButton.getMenuComponents()) {
			if (c instanceof JCheckBoxMenuItem) {
				IndicatorDescriptor descriptor = 
					contents.lookupIndicatorsByMenuName(
							((JCheckBoxMenuItem) c).getText());
				if (descriptor != null) {
					((JCheckBoxMenuItem) c).setSelected(true);
				}
			}
		}	
		
		menuSelectionEnabled = true;
	}
}
