package com.talvefen.invest.ui.visualization;

import static com.talvefen.mymoney.BehindTheCheck.*;
import static com.talvefen.mymoney.components.visualization.VoyagerTest.count;
import static com.talvefen.mymoney.components.visualization.VoyagerTest.table;
import static org.junit.Assert.assertEquals;

import com.talvefen.mymoney.components.visualization.VoyagerUtils;
import com.talvefen.mymoney.shared.datatypes.TimeSeriesSQLHolder;

import java.util.Date;

import org.junit.After;
import org.junit.Test;

import prefuse.controls.HoverActionControl;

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
		voyager.timeSeries.add(new TimeSeriesSQLHolder(new Date(), "", "Jan"));
		edt(() -> {
			voyager.initVoyagerTable(table("Jan"));
			voyager.initVoyagerTable(table("Jan"));
			return null;
		});
		assertEquals(1, count(voyager, VoyagerUtils.TooltipControl.class));
		assertEquals(1, count(voyager, HoverActionControl.class));
	}

	/** Loading the composition chart twice, as a new date range does, leaves one tooltip and one hover control. */
	@Test(timeout = 30000)
	public void compositionReloadKeepsOneTooltipAndHoverControl() throws Exception {
		final InvestmentsCompositionVoyager voyager = new InvestmentsCompositionVoyager(null);
		voyager.timeSeries.add(new TimeSeriesSQLHolder(new Date(), "", "Jan"));
		edt(() -> {
			voyager.initVoyagerTable(table("Jan"));
			voyager.initVoyagerTable(table("Jan"));
			return null;
		});
		assertEquals(1, count(voyager, VoyagerUtils.TooltipControl.class));
		assertEquals(1, count(voyager, HoverActionControl.class));
	}
}
