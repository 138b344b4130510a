/*
 * Tests an account held in memory. It checks the difference between the running balance and
 * today's balance when a transaction is dated in the future, the ordering of an unnamed account
 * against a named one, and that handing an account its own transaction list keeps the
 * transactions.
 */
package com.talvefen.mymoney.shared.datatypes.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;

import java.util.Date;

import org.junit.Test;

/**
 * Balances and ordering of an account held in memory.
 */
public class AccountValueModelTest {

	/**
	 * Milliseconds in one day, used to date the rent ten days ahead.
	 */
	private static final long DAY = 86400000L;

	@Test
	public void todaysBalanceLeavesOutTransactionsDatedInTheFuture() {
		AccountValueModel account = new AccountValueModel(1L, "Checking", AccountCategory.ASSET);
		account.setOpeningBalance(100);
		TransactionValueModel rent = new TransactionValueModel(TransactionType.WITHDRAWAL, 1L);
		rent.setDate(new Date(System.currentTimeMillis() + 10 * DAY));
		rent.setTransactionState(TransactionState.ENTERED);
		rent.setAmount(-30);
		account.addTransaction(rent);

		account.recalculateBalances();

		// The running balance counts every transaction: 100 - 30 = 70. Today's balance leaves out
		// the future rent and stays at the opening 100.
		assertEquals(70, account.getRunningBalance(), 0.001);
		assertEquals(100, account.getTodaysBalance(), 0.001);
	}

	@Test
	public void unnamedAccountSortsBeforeANamedOneOfTheSameCategory() {
		AccountValueModel unnamed = new AccountValueModel(1L, null, AccountCategory.ASSET);
		AccountValueModel named = new AccountValueModel(2L, "Checking", AccountCategory.ASSET);

		// Both directions are checked, so a null name sorts first whichever side it is on.
		assertTrue(unnamed.compareTo(named) < 0);
		assertTrue(named.compareTo(unnamed) > 0);
	}

	@Test
	public void settingAnAccountsOwnTransactionsKeepsThem() {
		AccountValueModel account = new AccountValueModel(1L, "Checking", AccountCategory.ASSET);
		account.addTransaction(new TransactionValueModel(TransactionType.DEPOSIT, 1L));

		// The account's own list instance is passed back in. The count stays 1, so the
		// transactions survive being set from that same list.
		account.setTransactions(account.getTransactions());

		assertEquals(1, account.getTransactions().size());
	}
}
