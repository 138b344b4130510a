/*
 * Each test opens a new money database in its own temporary folder, creates the default accounts
 * and seeds checking with a deposit of 100. It then enters transfers or split transfers through
 * LedgerEntry and checks the running balances of checking and savings. It also checks that
 * DoubleEntryHelper pairs each side with the other. The database is shut down after every test,
 * and the next test starts from a fresh folder.
 */
package com.talvefen.mymoney.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talvefen.mymoney.db.derby.DBView;
import com.talvefen.mymoney.shared.datatypes.AccountTypeEnum;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Entries made through the ledger code in a new money file: transfers and split transfers get
 * their other side in the target account, and the registers' running balances follow.
 */
public class LedgerEntryTest {

	/**
	 * Milliseconds in one day (24 * 60 * 60 * 1000), used to date entries a whole number of days
	 * before now.
	 */
	private static final long DAY = 86400000L;

	/**
	 * JUnit gives each test a new folder and removes it afterwards, so no test sees another test's
	 * money file.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MoneyView view;
	private AccountValueModel checking;
	private AccountValueModel savings;

	@Before
	public void createMoneyFile() throws Exception {
		view = SwingMoneyView.createEmptyApplicationView();
		view.getDBView().openConnection(true, null, true, folder.newFolder("money").getPath(), Locale.US);
		// The account returned by createDefaultAccountsSet serves as checking. Savings is found by
		// a name equal to the savings type's text, so this relies on the default set holding an
		// account of that name.
		checking = DBView.createDefaultAccountsSet(view);
		savings = new AccountDAO(view).findByName(AccountTypeEnum.SAVINGS.getText());
		// a deposit of 100 ten days ago opens the checking register
		LedgerEntry.persistTransaction(view, checking, checking, entry(TransactionType.DEPOSIT, 100, 10));
	}

	@After
	public void close() {
		// Shuts down the database that createMoneyFile opened for this test.
		view.getDBView().shutdownDatabase();
	}

	/**
	 * Builds an unsaved ENTERED transaction on checking, with payee Employer. The amount's sign is
	 * kept as given. With daysAgo 10, the date is now minus 864,000,000 ms. The product is long,
	 * because DAY is long.
	 */
	private TransactionValueModel entry(TransactionType type, double amount, int daysAgo) {
		TransactionValueModel tvm = new TransactionValueModel(type, checking.getId());
		tvm.setDate(new Date(System.currentTimeMillis() - daysAgo * DAY));
		tvm.setTransactionState(TransactionState.ENTERED);
		tvm.setPayee(new PayeeDomainModel("Employer"));
		tvm.setAmount(amount);
		return tvm;
	}

	@Test
	public void transferFromTheRegisterWritesBothSidesAndRunningBalances() throws Exception {
		// the transaction panel hands the register, from and to accounts and the entered amount,
		// then the register persists the left entry
		TransactionValueModel transfer = LedgerEntry.persistRightEntry(view, checking, checking, savings,
				entry(TransactionType.TRANSFER, 40, 5), false);
		// persistRightEntry hands back the transfer model, which is then persisted as the left
		// entry in the account that resolveLeftEntryAccount chooses for it.
		assertNotNull(transfer);
		LedgerEntry.persistLeftEntry(view, LedgerEntry.resolveLeftEntryAccount(view, transfer), transfer);

		// The 40 entered on the transfer is stored on checking as -40, since the money leaves that
		// account.
		assertEquals(-40, transfer.getAmount(), 0.001);
		// 100 from the seeded deposit minus 40 gives 60. Savings starts empty, so it holds 40.
		assertEquals(60, checking.getRunningBalance(), 0.001);
		assertEquals(40, savings.getRunningBalance(), 0.001);
		// the register shows each row's balance in date order
		assertEquals(100, checking.getDateSortedTransactions().get(0).getRunningBalance(), 0.001);
		// The deposit from ten days ago sorts before the transfer from five days ago, so the rows
		// read 100, then 60.
		assertEquals(60, checking.getDateSortedTransactions().get(1).getRunningBalance(), 0.001);

		// The savings side is the only transaction in savings. The two lookups below check that
		// the pairing holds in both directions.
		TransactionValueModel other = savings.getTransactions().get(0);
		assertEquals(40, other.getAmount(), 0.001);
		assertEquals(transfer, DoubleEntryHelper.resolveRightEntryTransaction(view, other, 0));
		assertEquals(other, DoubleEntryHelper.resolveRightEntryTransaction(view, transfer, 0));
	}

	@Test
	public void splitWithATransferPartMovesOnlyThatPart() throws Exception {
		CategoryDAO categories = new CategoryDAO(view);
		CategoryDomainModel transferCategory = CategoryDAO.resolveTransferCategory(view);
		// A -30 withdrawal whose first split goes to Food. A second split, copied from the first,
		// then carries -20 to the savings transfer subcategory.
		TransactionValueModel split = entry(TransactionType.WITHDRAWAL, -30, 5);
		split.getSplits().get(0).setCategory(new CategoryDomainModel("Food"));
		SplitEntryDomainModel part = new SplitEntryDomainModel(split.getSplits().get(0));
		part.setId(-1);
		part.setAmount(-20);
		part.setCategory(transferCategory);
		part.setSubCategory(categories.getAccountTransferSubCategory(view, savings));
		split.addSplit(part);
		// The total becomes the sum of the splits: -30 + -20 = -50.
		split.recalcTransactionAmount();
		// This guards the premise: if the split were not seen as a split transfer, the balance
		// checks would test a plain withdrawal.
		assertTrue(DoubleEntryHelper.isLeftEntrySplitTransfer(view, split));

		LedgerEntry.persistTransaction(view, checking, checking, split, false);

		// Checking: 100 - 30 - 20 = 50. Only the -20 transfer part reaches savings, as a single
		// +20 transaction. The Food part stays behind.
		assertEquals(50, checking.getRunningBalance(), 0.001);
		assertEquals(20, savings.getRunningBalance(), 0.001);
		assertEquals(1, savings.getTransactions().size());
		assertEquals(20, savings.getTransactions().get(0).getAmount(), 0.001);
	}

	/** A transfer split whose double entry has no right side leaves the next one paired with its own entry. */
	@Test
	public void transferSplitAfterAnEmptyDoubleEntryIsResolved() throws Exception {
		// Both splits carry the transfer category and have no subcategory yet.
		// resolveDoubleEntrySplitTransfers has to fill in the second split's subcategory from the
		// double entry that points at savings.
		TransactionValueModel split = entry(TransactionType.WITHDRAWAL, -30, 5);
		split.getSplits().get(0).setCategory(CategoryDAO.resolveTransferCategory(view));
		SplitEntryDomainModel part = new SplitEntryDomainModel(split.getSplits().get(0));
		part.setId(-1);
		split.addSplit(part);
		// the first double entry has no right side, the second points at savings
		split.setRightEntry(true, 1, checking.getId(), split.getId(), savings.getId(), 0);

		// The expected subcategory is looked up before resolving, so the comparison below is by id
		// against the savings transfer subcategory.
		CategoryDomainModel toSavings = new CategoryDAO(view).getAccountTransferSubCategory(view, savings);

		DoubleEntryHelper.resolveDoubleEntrySplitTransfers(view, split);

		assertNotNull(split.getSplits().get(1).getSubCategory());
		assertEquals(toSavings.getId(), split.getSplits().get(1).getSubCategory().getId());
	}
}
