/*
 * Removes one compare-quote chart from the master chart view of the selected
 * AnalysisChartTabbedComponent, doing the work later on the AWT event thread.
 */
package com.talvefen.invest.ui.actions;

import com.talvefen.invest.analysis.chartview.AnalysisQuoteChartView;
import com.talvefen.invest.indicator.QuoteCompareIndicator;
import com.talvefen.invest.ui.UnifiedMoneyAction;
import com.talvefen.invest.ui.windows.AnalysisChartTabbedComponent;

import java.awt.EventQueue;
import java.util.Iterator;

public class RemoveCompareQuoteChartsAction extends UnifiedMoneyAction{


	public RemoveCompareQuoteChartsAction() {
	}

	@Override
	public void performAction() {
		try {
			// invokeLater only queues the Runnable, so this try covers the queuing; exceptions
			// inside run occur later, outside it.
			EventQueue.invokeLater(new Runnable(){

				@Override
				public void run() {
					AnalysisChartTabbedComponent analysisTc = AnalysisChartTabbedComponent.getSelected();

					if (analysisTc == null){
						return;
					}
					AnalysisQuoteChartView quoteChartview = (AnalysisQuoteChartView)analysisTc.getSelectedViewContainer().getMasterView();

					Iterator iterator = quoteChartview.getQuoteCompareSerSet().iterator();

					// Only the first series the iterator yields is removed, so a view with three
					// compare series needs three calls to clear them all.
					if (iterator.hasNext()){
						QuoteCompareIndicator series = (QuoteCompareIndicator)iterator.next();
					    quoteChartview.removeQuoteCompareChart(series);
					}
				}

			});
		} catch (Exception e) {
		}
	}

	@Override
	public String getName() {
		return "Remove Comparing Chart";
	}

	@Override
	protected String iconResource() {
		return null;
	}



}
