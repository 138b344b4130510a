/*
 * Drives the List Manager's table on a new money file opened once for the class. The lists tab is
 * selected and the setup waits until the table exists. The test saves two payees, selects one row
 * and renames the other through its DAO. It then counts the names in the table to show the rename
 * replaced its own row and left the selected one alone.
 */
package com.talvefen.mymoney.components.table;

import static com.talvefen.mymoney.BehindTheCheck.*;
import static org.junit.Assert.assertEquals;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.UiUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The List Manager's table on a new money file behind the licence check, following the changes
 * saved to the lists.
 */
public class ListsTableTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static Money money;
	private static MoneyView view;

	@BeforeClass
	public static void openMoneyFile() throws Exception {
		money = newMoneyFileInANewHome(folder);
		view = money.getView();
		edt(() -> {
			// Selecting tab 2 and then waiting for the lists table keeps the tests from starting
			// before that table can be found.
			UiUtil.findMainTabbedPane().setSelectedIndex(2);
			return null;
		});
		waitFor(() -> UiUtil.findListsTable());
	}

	@AfterClass
	public static void closeMoneyFile() throws Exception {
		closeMoneyFileAndWindows(money);
	}

	/**
	 * Reads column 0 of each row as the table shows it, so the test calls expandAll first to count
	 * every payee.
	 */
	private static List<String> names(ListsTable table) {
		List<String> names = new ArrayList<>();
		for (int row = 0; row < table.getRowCount(); row++) {
			names.add(String.valueOf(table.getValueAt(row, 0)));
		}
		return names;
	}

	@Test
	public void payeeSavedWhileAnotherRowIsSelectedUpdatesItsOwnRow() throws Exception {
		ListsTable table = UiUtil.findListsTable();
		PayeeDomainModel grocer = new PayeeDomainModel("Corner Grocer");
		edt(() -> {
			new PayeeDAO(view, new PayeeDomainModel("Power Company")).persist();
			return new PayeeDAO(view, grocer).persist();
		});
		edt(() -> {
			table.expandAll();
			// The selection is made on the other payee, not on the one that is renamed below.
			int row = names(table).indexOf("Power Company");
			table.setRowSelectionInterval(row, row);
			return null;
		});

		// A copy of the saved grocer, renamed, so persisting it updates the existing payee rather
		// than adding a third one.
		PayeeDomainModel renamed = new PayeeDomainModel(grocer);
		renamed.setName("Town Grocer");
		edt(() -> new PayeeDAO(view, renamed).persist());

		edt(() -> {
			List<String> names = names(table);
			// Each name is counted: a duplicate row or a stale old name would show up as a count
			// other than 1 or 0.
			assertEquals(1, names.stream().filter("Power Company"::equals).count());
			assertEquals(1, names.stream().filter("Town Grocer"::equals).count());
			assertEquals(0, names.stream().filter("Corner Grocer"::equals).count());
			return null;
		});
	}
}
