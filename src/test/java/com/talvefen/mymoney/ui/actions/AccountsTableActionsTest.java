/*
 * Drives the Account Manager on a fresh money file in a temporary home. A loan made through the
 * loan wizard, funded from the checking account, is given a fee transaction. Deleting the loan is
 * then attempted and both confirmations are answered with the first option. The test expects the
 * loan account to remain and checking's single memorized transaction to survive. Each test opens
 * its own file in the Before method and closes it, with its windows, in the After method.
 */
package com.talvefen.mymoney.ui.actions;

import static com.talvefen.mymoney.BehindTheCheck.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.loanwizard.LoanWizard;

import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Account Manager's links, on a new money file.
 */
public class AccountsTableActionsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final String CHECKING = "Standard Checking Account";

	private Money money;
	private MoneyView view;

	@Before
	public void openMoneyFile() throws Exception {
		money = newMoneyFileInANewHome(folder);
		view = money.getView();
	}

	@After
	public void close() throws Exception {
		closeMoneyFileAndWindows(money);
	}

	/**
	 * Scans the cached accounts by exact name and returns the first match, or null when no account
	 * has that name.
	 */
	private AccountValueModel account(String name) {
		for (AccountValueModel a : CachedAccounts.getInstance(view).getCachedData()) {
			if (a.getName().equals(name)) {
				return a;
			}
		}
		return null;
	}

	@Test
	public void refusedDeleteOfALoanAccountKeepsItsMemorizedPayment() throws Exception {
		// Shown through invokeLater so this thread stays free to fill in the wizard while it is
		// open.
		SwingUtilities.invokeLater(() -> LoanWizard.showWizard(view, null, false));
		fillNewLoanWizard(view, "Car Loan", account(CHECKING));
		AccountValueModel loan = account("Car Loan");
		// A fee entered in the loan gives it a transaction of its own; the persist runs on the
		// event thread through edt.
		TransactionValueModel fee = new TransactionValueModel(TransactionType.FEE, loan.getId());
		fee.setDate(new Date());
		fee.setTransactionState(TransactionState.ENTERED);
		fee.setAmount(-25);
		edt(() -> LedgerEntry.persistTransaction(view, loan, loan, fee));
		// The loan wizard leaves one memorized payment on checking, and this count is checked
		// again after the delete.
		assertEquals(1, account(CHECKING).getMemorizedTransactions().size());

		// Account Manager > Permanently delete this Account, yes: the transactions keep the account
		selectInAccountManager("Car Loan");
		click(findShowing(money, AbstractButton.class, "Permanently delete this Account"));
		// The delete raises two dialogs, and the first option is chosen in each.
		answer(0);
		answer(0);

		// The account is looked up again by name, so a deleted loan would show up here as null.
		assertNotNull(account("Car Loan"));
		assertEquals(1, account(CHECKING).getMemorizedTransactions().size());
	}
}
