/*
 * Drives the Account Manager's table on one new money file that both tests share, opened before
 * the class and closed after it. Each test changes an account through the same actions and DAOs
 * the program uses. It then asks the table model, on the event thread, for the account's
 * expandable row to see where that row sits.
 */
package com.talvefen.mymoney.components.table;

import static com.talvefen.mymoney.BehindTheCheck.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.model.AccountsTableExpandableRow;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.domain.AccountDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.AccountsTableActions;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Account Manager's table on a new money file behind the licence check, following the changes
 * saved to the accounts.
 */
public class AccountsTableTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static Money money;

	@BeforeClass
	public static void openMoneyFile() throws Exception {
		// as at the program's start, before any accounts table is built
		set(AccountsTable.class, null, "dataListenersSetup", false);
		// The static flag is reset before the window is built, so the table built with the new
		// file sets up its data listeners again.
		money = newMoneyFileInANewHome(folder);
	}

	@AfterClass
	public static void closeMoneyFile() throws Exception {
		closeMoneyFileAndWindows(money);
	}

	@Test
	public void accountSavedUnderACollapsedCategoryMovesToItsNewCategory() throws Exception {
		selectInAccountManager("Standard Savings Account");
		AccountsTable table = UiUtil.findAccountsTable();
		AccountValueModel savings = money.getView().getCachedAccounts().get("Standard Savings Account");
		edt(() -> {
			// the user collapses Assets, then saves the account as a liability
			for (int r = 0; r < table.getRowCount(); r++) {
				// A row whose first column holds the ASSET value itself is the Assets header;
				// toggling it collapses the category that holds the savings account before the
				// account moves.
				if (table.getValueAt(r, 0) == AccountCategory.ASSET) {
					table.toggleRow(r);
				}
			}
			savings.setCategory(AccountCategory.LIABILITY);
			new AccountsTableActions().persist(savings);
			return null;
		});

		edt(() -> {
			// Expands every category again before looking up the account's row and the category of
			// the row's parent.
			table.expandAll();
			AccountsTableExpandableRow row = table.getActualModel().findExpandableRow(savings);
			assertEquals(AccountCategory.LIABILITY, ((AccountsTableExpandableRow) row.getParent()).getCategory());
			return null;
		});
	}

	@Test
	public void accountDeletedWhileAnotherRowIsSelectedLeavesThatRow() throws Exception {
		// A new account built on id -1 and given a name, then persisted through the table actions
		// as the Account Manager saves one, so there is a row that can be deleted later.
		AccountValueModel old = new AccountValueModel(new AccountDomainModel(-1L));
		old.setName("Old Savings");
		edt(() -> {
			new AccountsTableActions().persist(old);
			return null;
		});
		selectInAccountManager("Standard Checking Account");
		AccountsTable table = UiUtil.findAccountsTable();
		AccountValueModel checking = money.getView().getCachedAccounts().get("Standard Checking Account");
		edt(() -> {
			// another account than the selected one leaves the file
			new AccountDAO(money.getView(), old).delete();
			return null;
		});

		edt(() -> {
			// The selected checking row must still be there after the deletion, and the deleted
			// account must have no row left.
			assertNotNull(table.getActualModel().findExpandableRow(checking));
			assertNull(table.getActualModel().findExpandableRow(old));
			return null;
		});
	}
}
