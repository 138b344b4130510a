/*
 * Runs menu jobs end to end on one new money file that all tests share, with the main window built
 * before the class and torn down after it. Each job is started by looking its action up by name in
 * the action context and running it later on the event thread. Dialogs it opens can then be found
 * with waitFor and answered without blocking the test. Transactions go in through LedgerEntry as
 * the register saves them, and results are read back from the cached accounts, dialog fields and
 * the database. Windows left over by one test are closed before the next.
 */
package com.talvefen.mymoney.menu;

import static com.talvefen.mymoney.BehindTheCheck.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.calculator.CalculatorDialog;
import com.talvefen.mymoney.components.panel.FolderChooserPanel;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.components.visualization.HistoryBarChart;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.menu.actions.FileActions;
import com.talvefen.mymoney.shared.datatypes.AccountTypeEnum;
import com.talvefen.mymoney.shared.datatypes.AmortizationData;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.domain.AccountDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.AccountsTableActions;
import com.talvefen.mymoney.ui.dialog.BackupDialog;
import com.talvefen.mymoney.ui.dialog.ExchangeRateDialog;
import com.talvefen.mymoney.ui.dialog.SearchResultsDialog;
import com.talvefen.mymoney.ui.dialog.StartDupSearchDialog;
import com.talvefen.mymoney.ui.loanwizard.LoanWorkoutDialog;
import com.talvefen.mymoney.ui.loanwizard.LoanWorkoutPage;
import com.talvefen.mymoney.ui.manager.CheckBookManager;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.jfree.data.category.CategoryDataset;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs behind the File, View and register menus, each started through the action the menu
 * item carries (its name handed to the action hub) on a new money file.
 */
public class MenuActionsTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Names of accounts in the default set a new money file starts with, looked up in the account
	 * cache by the tests.
	 */
	private static final String CHECKING = "Standard Checking Account";
	private static final String SAVINGS = "Standard Savings Account";

	private static Money money;
	private static MoneyView view;

	@BeforeClass
	public static void openMoneyFile() throws Exception {
		money = newMoneyFileInANewHome(folder);
		view = money.getView();
	}

	@AfterClass
	public static void close() throws Exception {
		closeMoneyFileAndWindows(money);
	}

	@After
	public void closeDialogs() throws Exception {
		// Clears any open menu path and disposes every window but the main frame, so popups and
		// dialogs from one test never satisfy the next test's waits; one test also calls it
		// midway.
		SwingUtilities.invokeAndWait(() -> {
			MenuSelectionManager.defaultManager().clearSelectedPath();
			for (Window w : Window.getWindows()) {
				if (w != money) {
					w.dispose();
				}
			}
		});
	}

	/** The menu item's action, looked up by the name the menus ask for, run as a click runs it. */
	private static void menuAction(String name) throws Exception {
		// Fails with the name as the message if no action is registered under it, before anything
		// is queued.
		assertNotNull(name, Environment.getActionContext().getAction(name));
		// invokeLater rather than invokeAndWait: an action that opens a modal dialog would
		// otherwise hold the test thread until the dialog closed.
		SwingUtilities.invokeLater(() -> Environment.getActionContext().getAction(name).actionPerformed(new ActionEvent(money, 0, name)));
	}

	private static void type(JTextField field, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> field.setText(text));
	}

	private static AccountValueModel account(String name) {
		// A linear search of the cached accounts by exact name; it returns null when none matches,
		// which tests use to wait for an account to appear or vanish.
		for (AccountValueModel a : CachedAccounts.getInstance(view).getCachedData()) {
			if (a.getName().equals(name)) {
				return a;
			}
		}
		return null;
	}

	private static TransactionValueModel enter(AccountValueModel account, TransactionType type, double amount, int daysAgo, String payee, String memo)
			throws Exception {
		final TransactionValueModel tvm = new TransactionValueModel(type, account.getId());
		// daysAgo counts whole days of 86,400,000 ms back from now, so 3 gives the same time of
		// day three days earlier; the long factor keeps the product from overflowing int.
		tvm.setDate(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
		tvm.setTransactionState(TransactionState.ENTERED);
		if (payee != null) {
			tvm.setPayee(new PayeeDomainModel(payee));
		}
		tvm.setMemo(memo);
		tvm.setAmount(amount);
		// Saved on the event thread with the same account on both sides, as a plain register
		// entry; the tests compare the id this save gives the model.
		edt(() -> LedgerEntry.persistTransaction(view, account, account, tvm));
		return tvm;
	}

	/** Shows the account's register and selects the row of the transaction. */
	private static void select(AccountValueModel account, TransactionValueModel tvm) throws Exception {
		edt(() -> {
			// The register is rebuilt in its own event-thread task, so the second task finds the
			// new register table.
			CheckBookManager.rebuildCheckBookManager(account);
			return null;
		});
		edt(() -> {
			RegisterTable table = UiUtil.findRegisterTable();
			for (int row = 0; row < table.getRowCount(); row++) {
				// Each view row is translated to its model row and read through the filtered,
				// sorted model, so the match holds whatever order or filter the register shows.
				if (RegisterTable.rewrapFilteredModel(table).getSortedCheckAt(TableUtil.translateRow(table, row)).getId() == tvm.getId()) {
					table.getSelectionModel().setSelectionInterval(row, row);
				}
			}
			return null;
		});
	}

	/** Clicks the item of the popup menu that shows. */
	private static void popupItem(String text) throws Exception {
		JMenuItem item = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				// Only a showing popup counts, and its item is looked up by text among its showing
				// items; waitFor retries until both are up.
				JPopupMenu popup = w.isShowing() ? findShowing(w, JPopupMenu.class, null) : null;
				if (popup != null) {
					return findShowing(popup, JMenuItem.class, text);
				}
			}
			return null;
		});
		edt(() -> {
			// Clearing the selected path first leaves no menu open once the item's action runs.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			item.doClick();
			return null;
		});
	}

	@Test
	public void loanCalculatorWorksOutThePaymentAndItsAmortization() throws Exception {
		menuAction("loanCalculator");
		LoanWorkoutDialog dialog = waitFor(() -> showing(LoanWorkoutDialog.class));
		Object page = field(dialog, "lwp");
		type(field(page, "editorLoanAmounts"), "10000");
		type(field(page, "editorInterestRate"), "6");
		type(field(page, "editorLengthOfLoan"), "1");

		// 10,000 at 6% a year over one year of monthly payments: 50 * 1.005^12 / (1.005^12 - 1)
		assertEquals("860.66", ((JTextField) field(page, "editorPaymentPerPeriod")).getText());
		// With a monthly rate of 0.005, month one pays 10,000 × 0.005 = 50 interest and 860.66 −
		// 50 = 810.66 principal, leaving 9,189.34; after twelve payments the balance is 0 and
		// interest totals 12 × 860.664 − 10,000 ≈ 327.97, using the unrounded payment.
		Vector<AmortizationData> table = ((LoanWorkoutPage) page).getAmortizationTable();
		assertEquals(12, table.size());
		assertEquals(50.00, table.get(0).getInterest(), 0.005);
		assertEquals(810.66, table.get(0).getPrinciple(), 0.005);
		assertEquals(9189.34, table.get(0).getPrincBal(), 0.005);
		assertEquals(0, table.get(11).getPrincBal(), 0.005);
		assertEquals(327.97, table.get(11).getCummIntPayment(), 0.005);
	}

	@Test
	public void newLoanWizardCreatesTheLoanAccount() throws Exception {
		menuAction("newLoanWizard");
		// Fills the wizard as a 10,000 loan at 6% over one year paid monthly from checking, so its
		// payment matches the calculator test above.
		fillNewLoanWizard(view, "Car Loan", account(CHECKING));

		AccountValueModel loan = account("Car Loan");
		assertEquals(AccountTypeEnum.LOAN, loan.getType());
		assertEquals(860.66, loan.getLoanCalculator().getPaymentPerPeriod(), 0.005);
		assertEquals(12, loan.getLoanCalculator().getLoanLength(), 0);
		// The wizard's monthly payment is stored as a memorized transaction on the paying account.
		assertEquals(1, account(CHECKING).getMemorizedTransactions().size());

		// kept in the money file: opened again, the account has its loan back and opens at -10,000
		String file = view.getDBView().getOpenedFileName();
		// Opening the same file again replaces the cached accounts, so the wait looks for a new
		// Car Loan object with its balance and loan data loaded, not the one held in loan.
		SwingUtilities.invokeLater(() -> new FileActions().openMoneyDBFile(file));
		AccountValueModel reopened = waitFor(() -> account("Car Loan") != loan && account("Car Loan") != null
				&& account("Car Loan").getRunningBalance() == -10000 && account("Car Loan").getLoanCalculator() != null
				? account("Car Loan") : null);
		assertEquals(6, reopened.getInterestRate(), 0.001);
		assertEquals(860.66, reopened.getLoanCalculator().getPaymentPerPeriod(), 0.005);

		// Account Manager > Permanently delete this Account: its memorized payment is no transaction that keeps it
		selectInAccountManager("Car Loan");
		// The delete button is clicked later on the event thread, so its confirmation can be
		// answered with option 0.
		click(findShowing(money, AbstractButton.class, "Permanently delete this Account"));
		answer(0);
		waitFor(() -> account("Car Loan") == null ? true : null);
		// Deleting the loan also removes the memorized payment it had left on checking.
		assertEquals(0, account(CHECKING).getMemorizedTransactions().size());
	}

	@Test
	public void registerAnalyticsChartTheSelectedTransactionsPayeeByMonth() throws Exception {
		AccountValueModel checking = account(CHECKING);
		// Two bills to the same payee entered 3 and 40 days ago, 37 days apart and so always in
		// different calendar months, giving the chart two columns.
		TransactionValueModel bill = enter(checking, TransactionType.WITHDRAWAL, -42.5, 3, "Power Company", null);
		enter(checking, TransactionType.WITHDRAWAL, -30, 40, "Power Company", null);
		select(checking, bill);

		menuAction("analyticsPayee");
		SearchResultsDialog history = waitFor(() -> showing(SearchResultsDialog.class));
		// The search results keep their matches in an account model held in a private field; both
		// Power Company bills must be there.
		assertEquals(2, ((AccountValueModel) field(history, "account")).getTransactions().size());
		CategoryDataset months = ((HistoryBarChart) field(history, "barChart")).getChartPanel().getChart().getCategoryPlot().getDataset();
		assertEquals(2, months.getColumnCount());
		// Column 0 is the older month with the -30 bill, and column 1 the month of the -42.5 bill.
		assertEquals(-30, months.getValue(0, 0).doubleValue(), 0.001);
		assertEquals(-42.5, months.getValue(0, 1).doubleValue(), 0.001);
	}

	@Test
	public void findMenuItemsListTheTransactionsTheyLookFor() throws Exception {
		AccountValueModel checking = account(CHECKING);
		enter(checking, TransactionType.DEPOSIT, 500, 10, "Employer", null);
		// Two withdrawals alike in payee, amount, date and memo are the pair the duplicate search
		// must find; the deposit and the entry without a payee must not be in it.
		TransactionValueModel first = enter(checking, TransactionType.WITHDRAWAL, -42.5, 3, "Grocer", "twin");
		TransactionValueModel second = enter(checking, TransactionType.WITHDRAWAL, -42.5, 3, "Grocer", "twin");
		TransactionValueModel noPayee = enter(checking, TransactionType.WITHDRAWAL, -17, 5, null, "cash");

		menuAction("FindTransactionDuplicates");
		StartDupSearchDialog start = waitFor(() -> showing(StartDupSearchDialog.class));
		// Starts the search with the start dialog's default button, leaving its settings as they
		// are.
		click(start.getRootPane().getDefaultButton());
		SearchResultsDialog twins = waitFor(() -> showing(SearchResultsDialog.class));
		Vector<TransactionValueModel> found = ((AccountValueModel) field(twins, "account")).getTransactions();
		assertEquals(2, found.size());
		assertTrue(found.contains(first) && found.contains(second));
		// Closes the first results dialog so the second wait cannot find it again.
		closeDialogs();

		menuAction("FindTransactionNoPayee");
		SearchResultsDialog withoutPayee = waitFor(() -> showing(SearchResultsDialog.class));
		found = ((AccountValueModel) field(withoutPayee, "account")).getTransactions();
		assertEquals(1, found.size());
		assertEquals(noPayee.getId(), found.get(0).getId());
	}

	@Test
	public void purgePayeesDeletesOnlyTheChosenUnusedPayee() throws Exception {
		// Used Shop gets a transaction in savings, so the purge must not offer it; the other two
		// payees are saved with no transactions.
		enter(account(SAVINGS), TransactionType.WITHDRAWAL, -20, 4, "Used Shop", null);
		edt(() -> {
			new PayeeDAO(view, new PayeeDomainModel("Old Landlord")).persist();
			return new PayeeDAO(view, new PayeeDomainModel("Closed Gym")).persist();
		});

		menuAction("PurgePayees");
		JDialog chooser = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				// The payee chooser is found by the simple name of its class among showing
				// windows.
				if (w.isShowing() && w.getClass().getSimpleName().equals("SelectPayeesDialog")) {
					return (JDialog) w;
				}
			}
			return null;
		});
		JList<?> offered = field(chooser, "payeesList");
		List<String> names = new ArrayList<>();
		for (int i = 0; i < offered.getModel().getSize(); i++) {
			names.add(offered.getModel().getElementAt(i).toString());
		}
		assertTrue(names.toString(), names.contains("Old Landlord") && names.contains("Closed Gym") && !names.contains("Used Shop"));
		final int landlord = names.indexOf("Old Landlord");
		// Selects only the landlord, by its index in the list the dialog offered.
		SwingUtilities.invokeAndWait(() -> offered.setSelectedIndex(landlord));
		click(field(chooser, "okButton"));
		// Option 0 of the confirmation that follows OK carries out the purge.
		answer(0);

		// The deletion happens after the answer, so the test polls until the landlord is gone,
		// then checks the unchosen payee and the used payee both remain.
		waitFor(() -> new PayeeDAO(view).findByName("Old Landlord", true) == null ? true : null);
		assertNotNull(new PayeeDAO(view).findByName("Closed Gym", true));
		assertNotNull(new PayeeDAO(view).findByName("Used Shop", true));
	}

	@Test
	public void backupWritesTheMoneyFileIntoAZipAndLeavesItWritable() throws Exception {
		File backups = folder.newFolder("backups");
		menuAction("DBBackup");
		BackupDialog dialog = waitFor(() -> showing(BackupDialog.class));
		type(((FolderChooserPanel) field(dialog, "folderChooserPanel")).getTextField(), backups.getPath());
		click(field(dialog, "okButton"));
		waitFor(() -> showing(BackupDialog.class) == null ? true : null);

		// No message dialog must be up once the backup dialog has closed.
		assertNull(showingOptionPane());
		File[] zips = backups.listFiles();
		assertEquals(1, zips.length);
		try (ZipFile zip = new ZipFile(zips[0])) {
			// Derby keeps its data under seg0, so an entry with /seg0/ in its path shows the
			// database itself went into the zip.
			assertTrue(zip.stream().anyMatch(e -> e.getName().contains("/seg0/")));
		}
		// the backup froze the file while zipping it; an entry made afterwards is stored
		AccountValueModel savings = account(SAVINGS);
		// A positive id shows the save made after the backup went through.
		assertTrue(enter(savings, TransactionType.DEPOSIT, 10, 1, "After Backup", null).getId() > 0);
	}

	@Test
	public void databaseToolsClearAbandonedTemplatesAndKeepTheFileWritable() throws Exception {
		AccountValueModel credit = account("Credit Card Account");
		TransactionValueModel template = new TransactionValueModel(TransactionType.WITHDRAWAL, credit.getId());
		template.setDate(new Date());
		template.setTransactionState(TransactionState.TEMPLATE);
		template.setAmount(-9);
		// A transaction saved directly in the TEMPLATE state stands for one left behind;
		// templates() counts such rows in the transaction table.
		edt(() -> LedgerEntry.persistTransaction(view, credit, credit, template));
		assertEquals(1, templates());

		menuAction("DBAbandoned");
		// The abandoned-entries job runs later on the event thread, so the count is polled until
		// it reaches 0.
		waitFor(() -> templates() == 0 ? true : null);

		menuAction("DBDefrag");
		menuAction("DBUnfreeze");
		// Defragmenting and unfreezing give nothing to wait on, so the test sleeps two seconds
		// before checking that a new entry can still be saved.
		Thread.sleep(2000);
		assertTrue(enter(credit, TransactionType.WITHDRAWAL, -3, 1, "After Compacting", null).getId() > 0);
	}

	private static int templates() throws Exception {
		try (Statement s = view.getDBView().getConnection().createStatement();
				ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM MTHADMIN.MMY_TRANSACTION WHERE TSTATE=" + TransactionState.TEMPLATE.getState())) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	public void qemImportStoresTheAccountWithItsTransactions() throws Exception {
		// A SQLite file named data in a new folder, holding only the tables and columns created
		// below, with one checking account, three payees, three categories and three transactions.
		File qem = new File(folder.newFolder("Finances.quickendata"), "data");
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + qem.getPath()); Statement s = c.createStatement()) {
			// Transaction 1, from Opening Balance, carries 250; transaction 2 is the 35.25 check
			// 1001 for nails under Home > Repairs, and transaction 3 a 1,200 deposit under Wages.
			for (String sql : new String[] {
					"create table ZACCOUNTTYPE (Z_PK integer, ZNAME text, ZDELETIONCOUNT integer)",
					"create table Z_16LINEITEMS (Z_5LINEITEMS integer)",
					"create table ZACCOUNT (Z_PK integer, ZNAME text, ZTYPE integer, ZCURRENCY text, ZCREATIONDATE real, ZUSERDESCRIPTION text,"
							+ " ZNOTES text, ZONLINEBANKINGROUTINGNUMBER text, ZONLINEBANKINGACCOUNTNUMBER text, ZTAXABLE integer, ZACTIVE integer,"
							+ " ZFINANCIALINSTITUTION integer, ZDELETIONCOUNT integer)",
					"create table ZFINANCIALINSTITUTION (Z_PK integer, ZNAME text, ZDELETIONCOUNT integer)",
					"create table ZUSERPAYEE (Z_PK integer, ZNAME text, ZDELETIONCOUNT integer)",
					"create table ZFIPAYEE (Z_PK integer, ZNAME text, ZDELETIONCOUNT integer)",
					"create table ZTAG (Z_PK integer, Z_ENT integer, ZPARENTCATEGORY integer, ZNAME text, ZUSERDESCRIPTION text, ZTAXRELATED integer,"
							+ " ZDELETIONCOUNT integer)",
					"create table ZCASHFLOWTRANSACTIONENTRY (Z_PK integer, ZPARENT integer, ZAMOUNT real, ZCATEGORYTAG integer, ZNOTE text,"
							+ " ZQUICKENID integer, ZSEQUENCENUMBER integer, ZTRANSFER integer, ZDELETIONCOUNT integer)",
					"create table ZCASHFLOWACTION (Z_PK integer, ZNAME text, ZDELETIONCOUNT integer)",
					"create table ZTRANSACTION (Z_PK integer, Z_ENT integer, ZENTEREDDATE real, ZMODIFICATIONDATE real, ZNOTE text, ZACCOUNT integer,"
							+ " ZTARGETACCOUNT integer, ZUSERPAYEE integer, ZFIPAYEE integer, ZAMOUNT real, ZRECONCILESTATUS integer, ZACTION integer,"
							+ " ZQUICKENID integer, ZCHECKNUMBER text, ZDELETIONCOUNT integer)",
					"create table ZGENERICCOMPONENT (Z_PK integer, ZNAME text, ZTYPE integer)",
					"create table ZGENERICTYPE (Z_PK integer, ZGENERICCOMPONENTCLASSNAME text)",
					"create table Z_9USERTAGS (Z_9CASHFLOWTRANSACTIONENTRIES integer, Z_33USERTAGS1 integer)",
					"create table ZBUDGETLINEITEM (Z_PK integer, ZTARGET real, ZTAGBUNDLE integer)",
					"insert into ZACCOUNTTYPE values (1, 'Checking', 0)",
					"insert into ZACCOUNT values (1, 'QEM Checking', 1, 'USD', 0, null, null, null, null, 0, 1, null, 0)",
					"insert into ZUSERPAYEE values (1, 'Opening Balance', 0), (2, 'Hardware Store', 0), (3, 'Salary Inc', 0)",
					"insert into ZTAG values (1, 30, null, 'Home', null, 0, 0), (2, 30, 1, 'Repairs', null, 0, 0), (3, 30, null, 'Wages', null, 0, 0)",
					// dates are seconds after 1 January 2001
					"insert into ZTRANSACTION values (1, 10, 9495*86400.0, 0, null, 1, null, 1, null, 250.0, 0, null, 101, null, 0),"
							+ " (2, 10, 9500*86400.0, 0, 'nails', 1, null, 2, null, -35.25, 0, null, 102, '1001', 0),"
							+ " (3, 10, 9501*86400.0, 0, null, 1, null, 3, null, 1200.0, 1, null, 103, null, 0)",
					"insert into ZCASHFLOWTRANSACTIONENTRY values (1, 1, 250.0, null, '', 1001, 0, null, 0), (2, 2, -35.25, 2, 'nails', 1002, 0, null, 0),"
							+ " (3, 3, 1200.0, 3, '', 1003, 0, null, 0)" }) {
				s.executeUpdate(sql);
			}
		}
		// as File > Import > Quicken Essentials for Mac data hands on the chosen QEM data folder
		SwingUtilities.invokeLater(() -> SystemActionHub.routeCommand(111, new ActionEvent(qem.getParentFile(), 111, "111")));

		// Waits for two transactions: the 250 from Opening Balance becomes the opening balance
		// rather than a transaction, so the running balance is 250 − 35.25 + 1200 = 1414.75.
		AccountValueModel imported = waitFor(() -> {
			AccountValueModel a = account("QEM Checking");
			return a != null && a.getTransactions().size() == 2 ? a : null;
		});
		assertEquals(250, imported.getOpeningBalance(), 0.001);
		assertEquals(250 - 35.25 + 1200, imported.getRunningBalance(), 0.001);
		// Sorted by date, the nails check on day 9500 comes before the wages on day 9501.
		TransactionValueModel repairs = imported.getDateSortedTransactions().get(0);
		assertEquals("Hardware Store", repairs.getPayee().getName());
		assertEquals("Home", repairs.getCategory().getName());
		assertEquals("Repairs", repairs.getSubCategory().getName());
		assertEquals("1001", repairs.getCheckNumber());
	}

	@Test
	public void goToTransferRegisterJumpsToTheOtherSideFromEitherRegister() throws Exception {
		AccountValueModel checking = account(CHECKING);
		// A new account saved through the Account Manager's actions, so the transfer has an
		// account of its own on one side.
		AccountValueModel wallet = new AccountValueModel(new AccountDomainModel(-1L));
		wallet.setName("Wallet");
		edt(() -> {
			new AccountsTableActions().persist(wallet);
			return null;
		});
		TransactionValueModel tvm = new TransactionValueModel(TransactionType.TRANSFER, wallet.getId());
		tvm.setDate(new Date());
		tvm.setTransactionState(TransactionState.ENTERED);
		tvm.setAmount(120);
		final TransactionValueModel[] transfer = new TransactionValueModel[1];
		edt(() -> {
			// The right entry is written first, from wallet to checking, and the saved result then
			// gives the account whose side the left entry is written on.
			transfer[0] = LedgerEntry.persistRightEntry(view, wallet, wallet, checking, tvm, false);
			return LedgerEntry.persistLeftEntry(view, LedgerEntry.resolveLeftEntryAccount(view, transfer[0]), transfer[0]);
		});

		// the wallet's only row, the first of its register
		select(wallet, transfer[0]);
		assertEquals(0, UiUtil.findRegisterTable().getSelectedRow());
		rightClickRegister();
		popupItem("Go to Transfer Register");
		// The jump is done once the register table shows checking; the same step from checking's
		// row must lead back to wallet.
		waitFor(() -> UiUtil.findRegisterTable().getAccount() == checking ? true : null);

		// Checking's half of the transfer is found through the wallet entry's first right entry.
		select(checking, DoubleEntryHelper.resolveRightEntryTransaction(view, transfer[0], 0));
		rightClickRegister();
		popupItem("Go to Transfer Register");
		waitFor(() -> UiUtil.findRegisterTable().getAccount() == wallet ? true : null);
	}

	private static void rightClickRegister() throws Exception {
		edt(() -> {
			RegisterTable table = UiUtil.findRegisterTable();
			// A button-3 click 5 pixels inside column 2 of the selected row, the mouse event that
			// opens the register's popup.
			Rectangle cell = table.getCellRect(table.getSelectedRow(), 2, true);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
					cell.x + 5, cell.y + 5, 1, true, MouseEvent.BUTTON3));
			return null;
		});
	}

	@Test
	public void quickEditRefactorsTheSelectedTransaction() throws Exception {
		AccountValueModel savings = account(SAVINGS);
		TransactionValueModel pharmacy = enter(savings, TransactionType.WITHDRAWAL, -25, 5, "Pharmacy", "pills");
		TransactionValueModel cafe = enter(savings, TransactionType.WITHDRAWAL, -4, 2, "Cafe", "latte");
		// Taken before the edits: turning the 25 withdrawal into a deposit moves the balance by
		// 50, the 25 taken out undone and 25 added.
		double before = savings.getRunningBalance();

		quickEdit(savings, pharmacy, "Copy Payee to Memo");
		waitFor(() -> "Pharmacy".equals(pharmacy.getMemo()) ? true : null);

		quickEdit(savings, cafe, "Swap Payee and Memo");
		waitFor(() -> "latte".equals(cafe.getPayee().getName()) && "Cafe".equals(cafe.getMemo()) ? true : null);

		quickEdit(savings, pharmacy, "Change to Deposit");
		waitFor(() -> pharmacy.getTransactionType() == TransactionType.DEPOSIT ? true : null);
		assertEquals(25, pharmacy.getAmount(), 0.001);
		assertEquals(before + 50, savings.getRunningBalance(), 0.001);
	}

	private static void quickEdit(AccountValueModel account, TransactionValueModel tvm, String item) throws Exception {
		select(account, tvm);
		// Quick Edit is a button on the main window; its popup item is then chosen by text for the
		// selected row.
		click(findShowing(money, AbstractButton.class, "Quick Edit .."));
		popupItem(item);
	}

	@Test
	public void calculatorOpensWithoutAFocusOwnerAndCurrencyConverterOpens() throws Exception {
		// With no focus owner at all, the calculator action must still open its dialog.
		SwingUtilities.invokeAndWait(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner());
		// The calculator is run through the view's dispatch on the event thread rather than
		// through the menu helper.
		SwingUtilities.invokeAndWait(() -> view.dispatchAction("calculator"));
		assertNotNull(waitFor(() -> showing(CalculatorDialog.class)));

		menuAction("currencyConverter");
		assertNotNull(waitFor(() -> showing(ExchangeRateDialog.class)));
	}
}
