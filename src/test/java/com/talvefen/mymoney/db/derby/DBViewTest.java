/*
 * Exercises DBView directly on money files in a temporary folder, with no window. One test creates
 * a file, writes to it through the DAOs and LedgerEntry, shuts it down and reads it back. Another
 * fails to open an empty folder, and a third creates two files one after another. Each test keeps
 * its view in a field so the After method can shut down whatever database it left open, even after
 * a failed assertion.
 */
package com.talvefen.mymoney.db.derby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.datatypes.AccountTypeEnum;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.File;
import java.sql.SQLException;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A new money file is created on disk through DBView, filled through the DAOs the register uses,
 * closed, opened again and read back.
 */
public class DBViewTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MoneyView view;

	@After
	public void closeMoneyFile() {
		// The view stays null when a test fails before making one, and the shutdown is skipped
		// then.
		if (view != null) {
			view.getDBView().shutdownDatabase();
		}
	}

	@Test
	public void newMoneyFileKeepsAccountsSplitsAndTransfersAfterReopen() throws Exception {
		String fileName = folder.newFolder("money").getPath();
		view = SwingMoneyView.createEmptyApplicationView();
		DBView db = view.getDBView();
		// Judged by the calls in this class, true creates a money file in the folder, while false
		// with a null locale only opens one that exists.
		db.openConnection(true, null, true, fileName, Locale.US);
		assertTrue(db.isDBOpened());
		assertTrue(DBView.isValidDBFolder(view, fileName));

		// the accounts a new money file starts with
		AccountValueModel checking = DBView.createDefaultAccountsSet(view);
		AccountValueModel savings = new AccountDAO(view).findByName(AccountTypeEnum.SAVINGS.getText());
		CategoryDomainModel food = new CategoryDAO(view,
				new CategoryDomainModel(-1L, TransactionCategory.EXPENSE, 1, "Food")).persist();
		PayeeDomainModel grocer = new PayeeDAO(view, new PayeeDomainModel(-1L, false, "Grocer")).persist();

		// a purchase split in two
		TransactionValueModel purchase = new TransactionValueModel(TransactionType.WITHDRAWAL, checking.getId());
		purchase.setDate(new Date());
		// The new transaction's own splits are cleared, so only the two below make up its amount:
		// -20.0 + -5.5 = -25.5, checked after reopening.
		purchase.getSplits().clear();
		for (double amount : new double[] { -20.0, -5.5 }) {
			SplitEntryDomainModel split = new SplitEntryDomainModel(-1L, -1L);
			split.setAmount(amount);
			split.setPayee(grocer);
			split.setCategory(food);
			purchase.addSplit(split);
		}
		assertNotNull(LedgerEntry.persistTransaction(view, checking, checking, purchase, false));

		// a transfer from checking into savings
		TransactionValueModel transfer = new TransactionValueModel(TransactionType.TRANSFER, checking.getId());
		transfer.setDate(new Date());
		transfer.setAmount(-40.0);
		// Points the transfer at savings; after reopening, its first right entry holds the savings
		// id and the id of the transaction received there.
		transfer.setRightEntry(false, 0, checking.getId(), -1L, savings.getId(), -1L);
		assertNotNull(LedgerEntry.persistTransaction(view, checking, savings, transfer, false));

		// closing the file empties the cached accounts and resets their ids
		long checkingId = checking.getId();
		long savingsId = savings.getId();
		db.shutdownDatabase();
		assertFalse(db.isDBOpened());

		db.openConnection(false, null, true, fileName, null);
		assertTrue(db.isDBOpened());
		AccountDAO accounts = new AccountDAO(view);
		AccountValueModel checkingAgain = accounts.findById(checkingId);
		AccountValueModel savingsAgain = accounts.findById(savingsId);
		assertEquals(AccountTypeEnum.CHECKING.getText(), checkingAgain.getName());
		// Four accounts in all: the default set, since the test adds none.
		assertEquals(4, accounts.getAllAccounts().size());
		assertEquals(AccountTypeEnum.SAVINGS, savingsAgain.getType());
		// Checking holds the purchase and the sending half of the transfer, and savings only the
		// receiving half.
		assertEquals(2, checkingAgain.getTransactions().size());
		assertEquals(1, savingsAgain.getTransactions().size());

		TransactionValueModel purchaseAgain = null;
		TransactionValueModel transferAgain = null;
		// Checking holds exactly two transactions, so any one that is not the purchase is the
		// transfer.
		for (TransactionValueModel tvm : checkingAgain.getTransactions()) {
			if (tvm.getId() == purchase.getId()) {
				purchaseAgain = tvm;
			} else {
				transferAgain = tvm;
			}
		}
		assertNotNull(purchaseAgain);
		assertEquals(2, purchaseAgain.getSplits().size());
		assertEquals(-25.5, purchaseAgain.getAmount(), 0.001);
		assertEquals("Grocer", purchaseAgain.getSplits().get(0).getPayee().getName());
		assertEquals(food.getId(), purchaseAgain.getSplits().get(1).getCategory().getId());

		assertEquals(-40.0, transferAgain.getAmount(), 0.001);
		TransactionValueModel received = savingsAgain.getTransactions().get(0);
		// The receiving half carries the opposite sign: -40.0 leaves checking and +40.0 arrives in
		// savings.
		assertEquals(40.0, received.getAmount(), 0.001);
		// Each side of the transfer names the other: checking's entry points to the savings
		// account and its transaction, and that transaction points back.
		assertEquals(savingsId, transferAgain.getRightEntry().get(0)[0]);
		assertEquals(received.getId(), transferAgain.getRightEntry().get(0)[1]);
		assertEquals(transferAgain.getId(), received.getRightEntry().get(0)[1]);
	}

	@Test
	public void openingAFolderWithoutAMoneyFileFailsAndLeavesItClosed() throws Exception {
		String fileName = folder.newFolder("empty").getPath();
		view = SwingMoneyView.createEmptyApplicationView();
		DBView db = view.getDBView();
		assertFalse(DBView.isValidDBFolder(view, fileName));
		try {
			db.openConnection(false, null, true, fileName, null);
			fail("a folder without a money file must not open");
		} catch (SQLException e) {
			// Derby reports the missing database; asyncOpenConnection shows it as "unable to open"
			assertEquals("XJ004", e.getSQLState());
		}
		// The failed open must leave no database open and must not create moneyDB in the empty
		// folder.
		assertFalse(db.isDBOpened());
		assertFalse(new File(fileName, "moneyDB").exists());
	}

	@Test
	public void secondNewMoneyFileIsCreatedInItsOwnFolder() throws Exception {
		String first = folder.newFolder("first").getPath();
		String second = folder.newFolder("second").getPath();
		view = SwingMoneyView.createEmptyApplicationView();
		DBView db = view.getDBView();
		// The first call creates a file in the first folder; after shutdown the second call must
		// create a valid file in the other folder rather than reuse the first.
		db.openWebConnection(true, null, first, Locale.US);
		assertTrue(db.isDBOpened());
		db.shutdownDatabase();

		db.openWebConnection(true, null, second, Locale.US);
		assertTrue(db.isDBOpened());
		assertTrue(DBView.isValidDBFolder(view, second));
	}
}
