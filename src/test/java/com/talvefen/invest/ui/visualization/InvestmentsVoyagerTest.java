package com.talvefen.invest.ui.visualization;

import static com.talvefen.mymoney.BehindTheCheck.*;
import static com.talvefen.mymoney.components.visualization.VoyagerTest.loadTwiceLeavesOneTooltipAndHoverControl;

import org.junit.After;
import org.junit.Test;

public class InvestmentsVoyagerTest {

	@After
	public void close() throws Exception {
		disposeAll();
	}

	/** Loading the cash flow chart twice, as a new grouping does, leaves one tooltip and one hover control. */
	@Test(timeout = 30000)
	public void cashFlowReloadKeepsOneTooltipAndHoverControl() throws Exception {
		final InvestmentsCashFlowVoyager voyager = new InvestmentsCashFlowVoyager() {
			@Override
			public void onVoyagerUpdated(String query) {
			}
		};
		loadTwiceLeavesOneTooltipAndHoverControl(voyager, voyager.timeSeries, voyager::initVoyagerTable);
	}

	/** Loading the composition chart twice, as a new date range does, leaves one tooltip and one hover control. */
	@Test(timeout = 30000)
	public void compositionReloadKeepsOneTooltipAndHoverControl() throws Exception {
		final InvestmentsCompositionVoyager voyager = new InvestmentsCompositionVoyager(null);
		loadTwiceLeavesOneTooltipAndHoverControl(voyager, voyager.timeSeries, voyager::initVoyagerTable);
	}
}
