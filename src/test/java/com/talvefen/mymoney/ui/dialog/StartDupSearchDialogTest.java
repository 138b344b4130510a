/*
 * Checks the Find Duplicate Transactions start dialog against one money file, which is opened in a
 * temporary home before the tests and closed after all of them. One test stalls the search on its
 * worker thread, using a date-range model whose getSelectedItem blocks off the event thread, and
 * then presses Cancel. The other stores a split withdrawal and a same-day transfer that make the
 * search throw. It then checks that an error dialog appears, that no results appear, and that the
 * start dialog stays open with Start enabled. The file is static, so entries stored by one test
 * remain in the file for the other.
 */
package com.talvefen.mymoney.ui.dialog;

import static com.talvefen.mymoney.BehindTheCheck.*;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.shared.datatypes.AccountTypeEnum;
import com.talvefen.mymoney.shared.datatypes.DateRange;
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

import java.awt.Window;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Find Duplicate Transactions dialog on a new money file behind the licence check.
 */
public class StartDupSearchDialogTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Shared by both tests, so the transactions stored by the failing-search test stay in this
	 * file afterwards.
	 */
	private static Money money;

	@BeforeClass
	public static void openMoneyFile() throws Exception {
		money = newMoneyFileInANewHome(folder);
	}

	@AfterClass
	public static void closeMoneyFile() throws Exception {
		closeMoneyFileAndWindows(money);
	}

	@Test
	public void cancelWhileTheSearchRunsOpensNoResults() throws Exception {
		// invokeLater returns at once, so the test thread goes on to wait for the dialog and does
		// not block inside the creating call.
		SwingUtilities.invokeLater(() -> StartDupSearchDialog.createAndShowDialog(money.getView(), false));
		StartDupSearchDialog start = waitFor(() -> showing(StartDupSearchDialog.class));
		// The worker counts down searching when it reaches the model; nothing ever counts down
		// never, so only an interrupt can end the await below.
		CountDownLatch searching = new CountDownLatch(1);
		CountDownLatch never = new CountDownLatch(1);
		// The model is replaced on the event thread because the combo box is a Swing component.
		edt(() -> {
			// the search waits on its date range until it is cancelled
			start.dateRangeList.setModel(new DefaultComboBoxModel<DateRange>(DateRange.getCurrentAndHistoricTypes()) {
				@Override
				public Object getSelectedItem() {
					// Only the search's worker thread blocks here; the event thread also calls
					// getSelectedItem to paint the box and must not hang.
					if (!SwingUtilities.isEventDispatchThread()) {
						searching.countDown();
						try {
							// This returns only through InterruptedException, so the worker can
							// get past here only if the cancel interrupts it.
							never.await();
						} catch (InterruptedException e) {
							// cancelled
						}
					}
					// After being interrupted, it still returns the real selection, ALL, so the
					// search code gets a valid range.
					return super.getSelectedItem();
				}
			});
			start.dateRangeList.setSelectedItem(DateRange.ALL);
			return null;
		});
		click(start.startButton);
		// The condition gives null while the count is still 1, so the cancel is pressed only once
		// the worker is inside the search.
		waitFor(() -> searching.getCount() == 0 ? true : null);

		click(start.cancelButton);
		// This stops on either outcome: a results dialog appeared (the cancel failed), or the
		// start dialog closed.
		waitFor(() -> showing(SearchResultsDialog.class) != null || !start.isShowing() ? true : null);
		// An empty round trip through the event thread runs anything already queued, so a results
		// dialog posted just as the start dialog closed would be showing before the assertion.
		edt(() -> null);
		assertNull(showing(SearchResultsDialog.class));
	}

	/**
	 * Builds an unsaved entry dated today, ENTERED, with payee "Bank"; the amount is used with the
	 * sign given, and the caller stores it.
	 */
	private static TransactionValueModel entry(AccountValueModel account, TransactionType type, double amount) {
		TransactionValueModel tvm = new TransactionValueModel(type, account.getId());
		tvm.setDate(new Date());
		tvm.setTransactionState(TransactionState.ENTERED);
		tvm.setPayee(new PayeeDomainModel("Bank"));
		tvm.setAmount(amount);
		return tvm;
	}

	/**
	 * Gives the first showing ExceptionDialog that was not in the earlier snapshot, or null if
	 * there is none.
	 */
	private static ExceptionDialog shownSince(List<Window> earlier) {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && w instanceof ExceptionDialog && !earlier.contains(w)) {
				return (ExceptionDialog) w;
			}
		}
		return null;
	}

	@Test
	public void failedSearchShowsItsErrorAndNoResults() throws Exception {
		MoneyView view = money.getView();
		edt(() -> {
			// a withdrawal of 30 with 20 of it split off to savings, and a transfer of 20 to savings
			// the same day: the search throws on the pair
			AccountValueModel checking = new AccountDAO(view).findByName(AccountTypeEnum.CHECKING.getText());
			AccountValueModel savings = new AccountDAO(view).findByName(AccountTypeEnum.SAVINGS.getText());
			// The withdrawal's first split gets Food; the copy made below becomes a second split
			// for the transfer to savings.
			TransactionValueModel split = entry(checking, TransactionType.WITHDRAWAL, -30);
			split.getSplits().get(0).setCategory(new CategoryDomainModel("Food"));
			// The copy starts from the first split; id -1 marks it as a new split, and its
			// category and subcategory turn it into a transfer to the savings account.
			SplitEntryDomainModel part = new SplitEntryDomainModel(split.getSplits().get(0));
			part.setId(-1);
			part.setAmount(-20);
			part.setCategory(CategoryDAO.resolveTransferCategory(view));
			part.setSubCategory(new CategoryDAO(view).getAccountTransferSubCategory(view, savings));
			split.addSplit(part);
			// Recomputes the transaction's amount from its splits now that the second one has been
			// added.
			split.recalcTransactionAmount();
			LedgerEntry.persistTransaction(view, checking, checking, split, false);
			// The transfer is stored as the checking-side entry first; its counterpart then goes
			// to the account that resolveLeftEntryAccount finds for it.
			TransactionValueModel transfer = LedgerEntry.persistRightEntry(view, checking, checking, savings,
					entry(checking, TransactionType.TRANSFER, 20), false);
			LedgerEntry.persistLeftEntry(view, LedgerEntry.resolveLeftEntryAccount(view, transfer), transfer);
			return null;
		});
		SwingUtilities.invokeLater(() -> StartDupSearchDialog.createAndShowDialog(view, false));
		StartDupSearchDialog start = waitFor(() -> showing(StartDupSearchDialog.class));
		// an error left showing by an earlier test is not this search's
		List<Window> earlier = Arrays.asList(Window.getWindows());
		try {
			click(start.startButton);
			// The wait ends on results, or on a new error once the content panel's "waiter"
			// property is cleared, so the search's own ending has run and not just the error.
			waitFor(() -> showing(SearchResultsDialog.class) != null
					|| shownSince(earlier) != null && start.content.getClientProperty("waiter") == null ? true : null);
			edt(() -> null);
			assertNull(showing(SearchResultsDialog.class));
			// Start is enabled again, so the user can run another search from the same dialog.
			assertTrue(shownSince(earlier) != null && start.isShowing() && start.startButton.isEnabled());
		} finally {
			// On the event thread, every error and results window is disposed, including older
			// ones, so later tests do not find them showing.
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof ExceptionDialog || w instanceof SearchResultsDialog) {
						w.dispose();
					}
				}
				start.dispose();
			});
		}
	}
}
