package com.talvefen.mymoney.components.visualization;

import static com.talvefen.mymoney.BehindTheCheck.*;
import static org.junit.Assert.assertEquals;

import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.datatypes.TimeSeriesSQLHolder;

import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;

import prefuse.Display;
import prefuse.controls.HoverActionControl;
import prefuse.data.Table;

public class VoyagerTest {

	@After
	public void close() throws Exception {
		disposeAll();
	}

	/** Loading the chart twice, as a new date range does, leaves one tooltip and one hover control. */
	@Test(timeout = 30000)
	public void reloadKeepsOneTooltipAndHoverControl() throws Exception {
		final Voyager voyager = new Voyager(SwingMoneyView.createEmptyApplicationView()) {
			@Override
			public void onVoyagerUpdated(String voyagerSQLQuery) {
			}
		};
		loadTwiceLeavesOneTooltipAndHoverControl(voyager, voyager.timeSeries, voyager::initVoyagerTable);
	}

	/** Loads a one-row table into the chart twice, then finds one tooltip and one hover control on it. */
	public static void loadTwiceLeavesOneTooltipAndHoverControl(Display voyager, List<TimeSeriesSQLHolder> timeSeries,
			final Consumer<Table> load) throws Exception {
		timeSeries.add(new TimeSeriesSQLHolder(new Date(), "", "Jan"));
		edt(() -> {
			load.accept(table("Jan"));
			load.accept(table("Jan"));
			return null;
		});
		assertEquals(1, count(voyager, VoyagerUtils.TooltipControl.class));
		assertEquals(1, count(voyager, HoverActionControl.class));
	}

	/** A one-row chart table with NAME, TYPE, TOTAL and one value column per label. */
	private static Table table(String... labels) {
		Table table = new Table();
		table.addColumn("NAME", String.class);
		table.addColumn("TYPE", String.class);
		table.addColumn("TOTAL", double.class);
		for (String label : labels) {
			table.addColumn(label, double.class);
		}
		int row = table.addRow();
		table.setString(row, "NAME", "Grocer");
		table.setString(row, "TYPE", "Expense");
		table.setDouble(row, "TOTAL", 12.5);
		for (String label : labels) {
			table.setDouble(row, label, 12.5);
		}
		return table;
	}

	/** How many controls of the type are attached to the display. */
	private static int count(Display display, Class<?> type) throws Exception {
		int found = 0;
		for (Object control : (List<?>) field(display, "m_controls")) {
			if (type.isInstance(control)) {
				found++;
			}
		}
		return found;
	}
}
