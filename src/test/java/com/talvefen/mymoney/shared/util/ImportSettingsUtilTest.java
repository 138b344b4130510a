/*
 * Checks that finding a downloaded transaction in an account goes by check number when two
 * withdrawals share both date and amount.
 */
package com.talvefen.mymoney.shared.util;

import static org.junit.Assert.assertSame;

import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;

import java.util.Date;

import org.junit.Test;

/**
 * Finding a downloaded transaction among the ones an account already holds.
 */
public class ImportSettingsUtilTest {

	/**
	 * Builds a withdrawal of -25 on account 1 with the given date and check number, so the checks
	 * made here differ only by number.
	 */
	private static TransactionValueModel check(Date date, String number) {
		TransactionValueModel t = new TransactionValueModel(TransactionType.WITHDRAWAL, 1L);
		t.setDate(date);
		t.setAmount(-25);
		t.setCheckNumber(number);
		return t;
	}

	@Test
	public void guessingSkipsAnotherCheckOfTheSameAmountAndFindsTheMatch() {
		Date date = new Date();
		AccountValueModel account = new AccountValueModel(1L, "Checking", AccountCategory.ASSET);
		account.addTransaction(check(date, "101"));
		TransactionValueModel written = check(date, "102");
		account.addTransaction(written);

		// assertSame requires the stored instance itself, so returning the first check, "101",
		// fails the test.
		assertSame(written, ImportSettingsUtil.isUniqueDownloadedTransaction(account, check(date, "102"), true));
	}
}
