/*
 * Drives the checkbook's forms and dialogs through their own buttons, with each test on a new
 * money file in a fresh temporary home. The checking account comes from the quick transaction
 * panel, and the file and windows are closed after each test. Helpers store payees, look up cached
 * categories, press New on a form tab, and store withdrawals directly through LedgerEntry without
 * using the forms. Each test works controls on the event thread, waits for dialogs to open or
 * close, and then asserts on the account's balances, the register's rows, or the stored
 * transactions.
 */
package com.talvefen.mymoney.ui.transactionpanel;

import static com.talvefen.mymoney.BehindTheCheck.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.db.cache.CachedMemorizedObjects;
import com.talvefen.mymoney.shared.datatypes.DateFrequency;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.MemorizedObjectDAO;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.dao.SearchDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.MCalculatorComboBox;
import com.talvefen.mymoney.ui.MemorizedTransactionsTree;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.RegisterTableActions;
import com.talvefen.mymoney.ui.dialog.EnterMemorizedTransactionDialog;
import com.talvefen.mymoney.ui.dialog.MemorizedTransactionDialog;
import com.talvefen.mymoney.ui.dialog.ReconcileAdjustmentsDialog;
import com.talvefen.mymoney.ui.dialog.ReconcileDialog;
import com.talvefen.mymoney.ui.dialog.SplitTransactionDialog;
import com.talvefen.mymoney.ui.dialog.StartReconcileDialog;
import com.talvefen.mymoney.ui.editor.RegisterTableCellEditor;
import com.talvefen.mymoney.ui.quickpanel.QuickTransactionPanel;

import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The checkbook's forms and dialogs on a new money file, driven by their own buttons: a deposit,
 * a split, a reconciliation, a memorized transaction and its entry from the list.
 */
public class RegisterFormsTest {

	private static final long DAY = 86400000L;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Money money;
	private MoneyView view;
	private AccountValueModel checking;

	@Before
	public void openMoneyFile() throws Exception {
		// the register's cell editor listener is set up once a run, on the first register built
		set(RegisterTableCellEditor.class, null, "instance", null);
		money = newMoneyFileInANewHome(folder);
		view = money.getView();
		// The wait lasts until the quick transaction panel has an account, which the tests use as
		// the checking account.
		checking = waitFor(() -> UiUtil.findQuickTransactionPanel().getAccount());
	}

	@After
	public void close() throws Exception {
		closeMoneyFileAndWindows(money);
	}

	private PayeeDomainModel payee(String name) throws Exception {
		// Id -1 marks a new payee; persist(true) returns the stored model that the forms then use.
		return new PayeeDAO(view, new PayeeDomainModel(-1L, false, name)).persist(true);
	}

	private CategoryDomainModel category(String name) {
		return CachedCategories.getInstance(view).get(name, false);
	}

	/** The form of the tab after its New button. */
	private TransactionPanel newEntry(final int tab) throws Exception {
		// A one-element array carries the selected form out of the lambda.
		final TransactionPanel[] panel = new TransactionPanel[1];
		edt(() -> {
			QuickTransactionPanel qtp = UiUtil.findQuickTransactionPanel();
			qtp.setSelectedIndex(tab);
			panel[0] = qtp.getSelectedTab();
			panel[0].buttonNew.doClick();
			return null;
		});
		// A second round trip lets the events queued by the New click run before the form is
		// returned.
		edt(() -> null);
		return panel[0];
	}

	private TransactionValueModel withdrawal(String payee, double amount, Date date) throws Exception {
		TransactionValueModel tvm = new TransactionValueModel(TransactionType.WITHDRAWAL, checking.getId());
		tvm.setDate(date);
		tvm.setPayee(payee(payee));
		tvm.setAmount(amount);
		// Stored straight through LedgerEntry, so the register has the withdrawal without any form
		// being used.
		return LedgerEntry.persistTransaction(view, checking, checking, tvm);
	}

	@Test
	public void depositIsEnteredWhenTheAmountIsTypedLast() throws Exception {
		final PayeeDomainModel employer = payee("Employer");
		final TransactionPanel tp = newEntry(0);
		edt(() -> {
			tp.editorPayee.setSelectedItem(employer);
			tp.editorCategory.setSelectedItem(category("Salary"));
			tp.editorAmount.setText("250");
			return null;
		});
		// the form's own edits enable Enter, with the focus still in the amount field
		assertTrue(tp.buttonEnter.isEnabled());
		edt(() -> {
			tp.buttonEnter.doClick();
			return null;
		});
		// With no other entries in the new file, the deposit alone makes the balance 250, shown in
		// one register row.
		assertEquals(250, checking.getRunningBalance(), 0.001);
		assertEquals(1, UiUtil.findRegisterTable().getRowCount());
	}

	@Test
	public void splitKeepsTheDateAndMemoTypedInTheForm() throws Exception {
		final PayeeDomainModel market = payee("Market");
		// Three days back, so the date that is kept can be told apart from today's.
		final Date date = DateUtil.getRelativeDay(new Date(), -3);
		final TransactionPanel tp = newEntry(1);
		edt(() -> {
			tp.editorDate.setDate(date);
			tp.editorMemo.setText("week shop");
			return null;
		});
		click(tp.buttonSplit);
		final SplitTransactionDialog dialog = waitFor(() -> showing(SplitTransactionDialog.class));
		edt(() -> {
			// The dialog's private transaction field, whose splits the dialog's table shows.
			TransactionValueModel splits = (TransactionValueModel) field(dialog, "transaction");
			splits.getSplits().get(0).setPayee(market);
			splits.getSplits().get(0).setCategory(category("Groceries"));
			splits.getSplits().get(0).setAmount(30);
			// The second split has the same payee and is filed under Household.
			splits.addEmptySplit(market, category("Household"), null);
			splits.getSplits().get(1).setAmount(20);
			// as the dialog does when the focus leaves the table
			dialog.inplaceValidateData();
			return null;
		});
		click(button(dialog, "Finish"));
		waitFor(() -> dialog.isShowing() ? null : Boolean.TRUE);
		edt(() -> {
			tp.buttonEnter.doClick();
			return null;
		});

		TransactionValueModel saved = checking.getTransactions().get(0);
		// The splits of 30 and 20 total 50, which the withdrawal stores as -50.
		assertEquals(-50, saved.getAmount(), 0.001);
		assertEquals(2, saved.getSplits().size());
		assertEquals("week shop", saved.getMemo());
		// A result of 0 means the stored date is the date typed three days back.
		assertEquals(0, DateUtil.compareBusinessDate(date, saved.getDate()));
	}

	@Test
	public void oneLineSplitOnTheWithdrawalTabIsAWithdrawal() throws Exception {
		final TransactionPanel tp = newEntry(1);
		click(tp.buttonSplit);
		final SplitTransactionDialog dialog = waitFor(() -> showing(SplitTransactionDialog.class));
		edt(() -> {
			TransactionValueModel splits = (TransactionValueModel) field(dialog, "transaction");
			splits.getSplits().get(0).setPayee(payee("Market"));
			splits.getSplits().get(0).setCategory(category("Groceries"));
			splits.getSplits().get(0).setAmount(20);
			dialog.inplaceValidateData();
			return null;
		});
		click(button(dialog, "Finish"));
		waitFor(() -> dialog.isShowing() ? null : Boolean.TRUE);
		// the split action goes on once its dialog has closed
		edt(() -> null);

		// The split's 20 becomes -20, because the form is on the withdrawal tab.
		assertEquals(-20, tp.getModel().getAmount(), 0.001);
		assertEquals(TransactionType.WITHDRAWAL, tp.getModel().getTransactionType());
	}

	/** Types the amount into the Amount cell of the split's row, as the user does. */
	private static void typeSplitAmount(JTable table, int row, String amount) {
		// Column 5 is taken as the split's Amount column.
		table.editCellAt(row, 5);
		((JTextComponent) table.getEditorComponent()).setText(amount);
		// stopCellEditing commits the typed text to the split.
		table.getCellEditor().stopCellEditing();
	}

	@Test
	public void splitTotalDropsTheSplitRemovedByADoubleClick() throws Exception {
		final PayeeDomainModel market = payee("Market");
		final TransactionPanel tp = newEntry(1);
		click(tp.buttonSplit);
		final SplitTransactionDialog dialog = waitFor(() -> showing(SplitTransactionDialog.class));
		final JTable table = field(dialog, "table");
		edt(() -> {
			TransactionValueModel splits = (TransactionValueModel) field(dialog, "transaction");
			splits.getSplits().get(0).setPayee(market);
			splits.getSplits().get(0).setCategory(category("Groceries"));
			typeSplitAmount(table, 0, "30");
			// a double click on the empty space below the rows adds a split
			java.awt.Rectangle below = table.getCellRect(0, 1, true);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
					below.x + 5, below.y + 3 * below.height, 2, false, MouseEvent.BUTTON1));
			splits.getSplits().get(1).setCategory(category("Household"));
			// The double click has added a second row, which gets 10.
			typeSplitAmount(table, 1, "10");
			// a double click on the number of the second split removes it
			java.awt.Rectangle number = table.getCellRect(1, 0, true);
			// A double click at the middle of row 1's number cell.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
					number.x + 5, number.y + number.height / 2, 2, false, MouseEvent.BUTTON1));
			return null;
		});
		// After the 10 is removed, one row is left and the total is the 30.00 of the first split.
		assertEquals(1, table.getRowCount());
		assertEquals("$30.00", ((JLabel) field(dialog, "viewerSplitTotal")).getText().trim());
	}

	@Test
	public void reconcileAdjustmentMeetsTheStatementBalance() throws Exception {
		// The -40 withdrawal is marked RECONCILED in memory, and the balances are recomputed from
		// it.
		TransactionValueModel cleared = withdrawal("Grocer", -40, new Date());
		cleared.setTransactionState(TransactionState.RECONCILED);
		checking.recalculateBalances();
		// the statement says 50.00 less than the cleared withdrawal leaves
		checking.setOfxBalance(-90);
		SwingUtilities.invokeLater(() -> ReconcileDialog.createAndShowDialog(view, checking, false));
		final ReconcileDialog reconcile = waitFor(() -> showing(ReconcileDialog.class));
		click(button(reconcile, "Finish"));
		final ReconcileAdjustmentsDialog adjust = waitFor(() -> showing(ReconcileAdjustmentsDialog.class));
		// a first press takes the category the user sees as chosen
		for (int i = 0; i < 3 && adjust.isShowing(); i++) {
			edt(() -> {
				button(adjust, "Adjust").doClick();
				return null;
			});
		}
		waitFor(() -> reconcile.isShowing() ? null : Boolean.TRUE);

		checking.recalculateBalances();
		// -40 reconciled plus the -50 adjustment gives the statement's -90.
		assertEquals(-90, checking.getReconciledBalance(), 0.001);
	}

	@Test
	public void reconcileAdjustmentTakesACategoryChangedBeforeTheFirstPress() throws Exception {
		withdrawal("Grocer", -40, new Date()).setTransactionState(TransactionState.RECONCILED);
		checking.recalculateBalances();
		checking.setOfxBalance(-90);
		SwingUtilities.invokeLater(() -> ReconcileDialog.createAndShowDialog(view, checking, false));
		final ReconcileDialog reconcile = waitFor(() -> showing(ReconcileDialog.class));
		click(button(reconcile, "Finish"));
		final ReconcileAdjustmentsDialog adjust = waitFor(() -> showing(ReconcileAdjustmentsDialog.class));
		edt(() -> {
			JComboBox<?> categories = field(adjust, "editorAdjustmentCategory");
			// When several items are named Groceries, the last match ends up selected.
			for (int i = 0; i < categories.getItemCount(); i++) {
				if ("Groceries".equals(((CategoryDomainModel) categories.getItemAt(i)).getName())) {
					categories.setSelectedIndex(i);
				}
			}
			button(adjust, "Adjust").doClick();
			return null;
		});

		// A single press closed the dialog.
		assertFalse(adjust.isShowing());
		// The second transaction in the account is the adjustment; the first is the withdrawal.
		TransactionValueModel adjustment = checking.getTransactions().get(1);
		// The statement's -90 less the withdrawal's -40 leaves -50.
		assertEquals(-50, adjustment.getAmount(), 0.001);
		assertEquals("Groceries", adjustment.getCategory().getName());
	}

	@Test
	public void startReconcileBooksTheServiceFeeOnTheFirstNext() throws Exception {
		SwingUtilities.invokeLater(() -> StartReconcileDialog.createAndShowDialog(view, checking, false));
		final StartReconcileDialog start = waitFor(() -> showing(StartReconcileDialog.class));
		edt(() -> {
			((MCalculatorComboBox) field(start, "editorEndingBalance")).setText("-5.00");
			((MCalculatorComboBox) field(start, "editorServiceFee")).setText("5.00");
			JComboBox<?> categories = field(start, "editorFeeCategory");
			for (int i = 0; i < categories.getItemCount(); i++) {
				if ("Groceries".equals(((CategoryDomainModel) categories.getItemAt(i)).getName())) {
					categories.setSelectedIndex(i);
				}
			}
			return null;
		});
		click(button(start, "Next >>"));

		waitFor(() -> showing(ReconcileDialog.class));
		AccountValueModel reconciled = field(start, "account");
		// The fee is booked as a -5 transaction, the first one in the account.
		assertEquals(-5, reconciled.getTransactions().get(0).getAmount(), 0.001);
		assertEquals("Groceries", reconciled.getTransactions().get(0).getCategory().getName());
	}

	/** Picks the state in the S column of the register's first row, as the user's click and choice do. */
	private void pickState(final TransactionState state) throws Exception {
		edt(() -> {
			JTable table = UiUtil.findRegisterTable();
			// The loop edits the editable cells of row 0, taken to be the S column, through that
			// cell's combo-box editor.
			for (int column = 0; column < table.getColumnCount(); column++) {
				if (table.isCellEditable(0, column)) {
					table.setRowSelectionInterval(0, 0);
					table.editCellAt(0, column);
					((JComboBox<?>) table.getEditorComponent()).setSelectedItem(state);
				}
			}
			return null;
		});
		// the change's task, as the status bar holds it, has finished
		LongTask change = field(view.getStatusBar(), "longTask");
		if (change != null) {
			change.getWorker().get();
		}
	}

	@Test
	public void stateColumnMarksTheRowClearedThenPrintingWithACheckNumber() throws Exception {
		TransactionValueModel bill = withdrawal("Hardware Store", -35, new Date());
		pickState(TransactionState.CLEARED);
		assertEquals(TransactionState.CLEARED, bill.getTransactionState());
		pickState(TransactionState.PRINTING);
		assertEquals(TransactionState.PRINTING, bill.getTransactionState());
		// Choosing PRINTING also sets the check number to "Print".
		assertEquals("Print", bill.getCheckNumber());
	}

	/** Enters a withdrawal, selects it and opens the register's "Memorize Transaction..." dialog for it. */
	private MemorizedTransactionDialog memorizeLandlordWithdrawal() throws Exception {
		withdrawal("Landlord", -400, new Date());
		edt(() -> {
			UiUtil.findRegisterTable().setRowSelectionInterval(0, 0);
			return null;
		});
		// invokeLater is used because the dialog may not return until it is closed.
		SwingUtilities.invokeLater(() -> new RegisterTableActions(view).new actionAddMemorizedTransaction().actionPerformed(null));
		return waitFor(() -> showing(MemorizedTransactionDialog.class));
	}

	@Test
	public void memorizedTransactionKeepsItsTemplateOutOfTheRegister() throws Exception {
		final MemorizedTransactionDialog dialog = memorizeLandlordWithdrawal();
		// The template form inside the dialog's own quick transaction panel.
		final TransactionPanel template = ((QuickTransactionPanel) field(dialog, "qtp")).getSelectedTab();
		edt(() -> {
			((JTextComponent) field(dialog, "editorName")).setText("Rent");
			template.buttonEdit.doClick();
			return null;
		});
		// This runs in a separate event-thread call after Edit, so Edit's effects are done before
		// the amount is typed.
		edt(() -> {
			template.editorAmount.setText("450");
			template.buttonEnter.doClick();
			return null;
		});
		click((AbstractButton) field(dialog, "okButton"));
		waitFor(() -> dialog.isShowing() ? null : Boolean.TRUE);

		// The wait lasts until the memorized-object cache is not empty, then takes its first
		// entry.
		MemorizedObjectDomainModel rent = waitFor(() -> CachedMemorizedObjects.getInstance(view).getCachedData().isEmpty()
				? null : CachedMemorizedObjects.getInstance(view).getCachedData().get(0));
		TransactionValueModel stored = SearchDAO.fastTransactionSearch(view, rent.getMemorizedObjectId());
		// The stored copy is a TEMPLATE carrying the edited -450, and the register still shows
		// only the -400 withdrawal.
		assertEquals(TransactionState.TEMPLATE, stored.getTransactionState());
		assertEquals(-450, stored.getAmount(), 0.001);
		assertEquals(1, UiUtil.findRegisterTable().getRowCount());
	}

	/** The transaction forms listening to the focus manager. */
	private static int formsListeningToFocus() {
		int n = 0;
		for (PropertyChangeListener l : KeyboardFocusManager.getCurrentKeyboardFocusManager().getPropertyChangeListeners()) {
			if (l.getClass().getEnclosingClass() == TransactionPanelActions.class) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void cancelledMemorizeDialogLeavesNoFormListeningToFocus() throws Exception {
		final int before = formsListeningToFocus();
		final MemorizedTransactionDialog dialog = memorizeLandlordWithdrawal();
		click((AbstractButton) field(dialog, "cancelButton"));
		// The dialog is no longer displayable once it has been disposed.
		waitFor(() -> dialog.isDisplayable() ? null : Boolean.TRUE);
		edt(() -> null);

		// The same count as before means the dialog's form removed the listener it added.
		assertEquals(before, formsListeningToFocus());
	}

	@Test
	public void monthlySeriesShowsItsNextFourDates() throws Exception {
		final MemorizedTransactionDialog dialog = memorizeLandlordWithdrawal();
		edt(() -> {
			((JComboBox<?>) field(dialog, "listDateFrequency")).setSelectedItem(DateFrequency.MONTHLY);
			return null;
		});

		// "Monthly: d1,d2,d3,d4"
		assertEquals(4, ((JLabel) field(dialog, "viewerTransactionDates")).getText().split(",").length);
	}

	@Test
	public void memorizedTransactionPickedInTheListIsEntered() throws Exception {
		Date start = new Date();
		// The -400 withdrawal is converted into a template, and a monthly series named Rent
		// starting today is stored with it.
		TransactionValueModel template = MemorizedObjectDAO.convertToTemplateTransaction(view, withdrawal("Landlord", -400, new Date()));
		MemorizedObjectDomainModel rent = new MemorizedObjectDomainModel(-1L, template.getId(), "Rent");
		rent.setSeriesFrequency(DateFrequency.MONTHLY);
		rent.setSeriesStartPaymentDate(start);
		new MemorizedObjectDAO(view, rent, template).persist(true);

		// the register's "Memorized Transactions..." list: pick Rent, then Enter
		SwingUtilities.invokeLater(() -> new RegisterTableActions(view).new actionListMemorizedTransactions().actionPerformed(null));
		// The wait lasts until some showing window holds a tree with more than two rows; row 2 is
		// taken as Rent.
		final JTree tree = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				MemorizedTransactionsTree t = w.isShowing() ? find(w, MemorizedTransactionsTree.class) : null;
				if (t != null && t.getRowCount() > 2) {
					return t;
				}
			}
			return null;
		});
		edt(() -> {
			// the user's press on the Rent row
			java.awt.Rectangle row = tree.getRowBounds(2);
			tree.setSelectionRow(2);
			// The press is dispatched after the selection, as a user's press on the row would
			// arrive.
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
					row.x + 5, row.y + row.height / 2, 1, false, MouseEvent.BUTTON1));
			return null;
		});
		// Enter is pressed in the window that holds the tree.
		click(button(SwingUtilities.getWindowAncestor(tree), "Enter"));
		EnterMemorizedTransactionDialog enter = waitFor(() -> showing(EnterMemorizedTransactionDialog.class));
		click(button(enter, "Finish"));
		// the series moves on to its next date once the entry is posted
		final Date next = DateUtil.getRelativeMonth(start, 1);
		waitFor(() -> DateUtil.compareBusinessDate(next,
				new MemorizedObjectDAO(view).findById(rent.getId()).getSeriesStartPaymentDate()) == 0 ? Boolean.TRUE : null);

		// The original -400 plus the -400 entered from the series gives -800, in two rows.
		assertEquals(-800, checking.getRunningBalance(), 0.001);
		assertEquals(2, UiUtil.findRegisterTable().getRowCount());
	}
}
