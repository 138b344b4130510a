/*
 * Drives the real main window on a fresh money file: before each test the main tabbed pane is
 * switched to its third tab, and the tests then work the list navigator through helpers that open
 * a collapsible pane, click a link, fill the dialog it opens and select a table row, each Swing
 * step on the event thread. Results are checked in the caches and widgets, or by reopening the
 * database and loading it through the DAOs.
 */
package com.talvefen.mymoney.ui.actions;

import static com.talvefen.mymoney.BehindTheCheck.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.pane.CollapsiblePane;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.cache.CachedMemorizedObjects;
import com.talvefen.mymoney.db.cache.CachedPayees;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.FiDAO;
import com.talvefen.mymoney.shared.datatypes.dao.MemorizedObjectDAO;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.dao.TagDAO;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.AddFIDialog;
import com.talvefen.mymoney.ui.dialog.AddPayeeDialog;
import com.talvefen.mymoney.ui.dialog.AddTagDialog;
import com.talvefen.mymoney.ui.panel.ListsPanel;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The List Manager tab's own navigator links, on a new money file: the entries they add, rename and
 * delete through ListsTableActions are in the file once it is reopened.
 */
public class ListsTableActionsTest {

	/**
	 * A new temporary folder for each test, so each test starts from its own money file.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * All three are set in openListManager; moneyFile is the money folder inside the temporary
	 * root, used to reopen the database.
	 */
	private Money money;
	private MoneyView view;
	private File moneyFile;

	@Before
	public void openListManager() throws Exception {
		money = newMoneyFileInANewHome(folder);
		moneyFile = new File(folder.getRoot(), "money");
		view = money.getView();
		// Index 2 picks the list tab; invokeAndWait keeps the Swing call on the event thread and
		// returns only once it is done.
		SwingUtilities.invokeAndWait(() -> UiUtil.findMainTabbedPane().setSelectedIndex(2));
		waitFor(() -> UiUtil.findListsTable());
		// the program looks its list panel up once a run and keeps it
		UiUtil.registerRunningComponent("ListsPanel", find(view.getAppInstance(), ListsPanel.class));
	}

	@After
	public void close() throws Exception {
		closeMoneyFileAndWindows(money);
	}

	/** Opens the list's pane in the navigator, closing it first when it is open, as the user does. */
	private CollapsiblePane open(final String list, final boolean reopen) throws Exception {
		final CollapsiblePane pane = find(view.getAppInstance(), CollapsiblePane.class, list);
		edt(() -> {
			// With reopen true an open pane is collapsed and expanded again; with reopen false a
			// closed pane just opens and an open one is left as it is.
			pane.setCollapsed(reopen || pane.isCollapsed());
			pane.setCollapsed(false);
			return null;
		});
		return pane;
	}

	/** Clicks one of the list's links. */
	private void click(String list, String link) throws Exception {
		final ToolboxButton button = find(open(list, false), ToolboxButton.class, link);
		// The click is queued with invokeLater, so the test thread goes on at once to look for the
		// dialog the link opens.
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Types the name into the dialog's name field and presses its Ok button; the link's action then finishes. */
	private static <D extends JDialog> D enter(Class<D> type, final String name) throws Exception {
		final D dialog = waitFor(() -> showing(type));
		edt(() -> {
			// The name goes in through the editor of the dialog's combo box, as typing would put
			// it there.
			find(dialog, JComboBox.class, null).getEditor().setItem(name);
			dialog.getRootPane().getDefaultButton().doClick();
			return null;
		});
		// An empty task on the event thread returns only after events queued ahead of it, so the
		// work set off by the Ok press has run first.
		edt(() -> null);
		return dialog;
	}

	/**
	 * Selects the entry's row in the list, opened again: a window built earlier in this test run holds
	 * the caches' listeners, which the program sets up once.
	 */
	private void select(String list, final String entry) throws Exception {
		open(list, true);
		edt(() -> {
			JTable table = UiUtil.findListsTable();
			// Selects the row whose first column shows the entry; with no such row nothing is
			// selected, and with two the later one stays selected.
			for (int row = 0; row < table.getRowCount(); row++) {
				if (entry.equals(String.valueOf(table.getValueAt(row, 0)))) {
					table.setRowSelectionInterval(row, row);
				}
			}
			return null;
		});
	}

	@Test
	public void listManagerLinksAddRenameAndDeleteEntriesKeptInTheMoneyFile() throws Exception {
		click("List of Tags", "Add new");
		enter(AddTagDialog.class, "holiday");
		select("List of Tags", "holiday");
		click("List of Tags", "Edit");
		// Renaming through Edit must replace "holiday", which the reopened file checks below.
		enter(AddTagDialog.class, "vacation");

		click("List of Payees", "Add new");
		enter(AddPayeeDialog.class, "Corner Grocer");
		select("List of Payees", "Corner Grocer");
		click("List of Payees", "Delete");
		// answer(0) responds to the message the Delete link raises.
		answer(0);
		// The payee leaves the cache only once the delete has run, so the test waits for that
		// before going on.
		waitFor(() -> CachedPayees.getInstance(view).get("Corner Grocer") == null ? Boolean.TRUE : null);

		click("Financial Institutions", "Add new");
		enter(AddFIDialog.class, "First Town Bank");
		// Adding an institution leaves the list panel showing the institutions list, titled by its
		// translated name.
		assertEquals(I18n.getString("frame.navigator.fi", "Financial Institutions"),
				UiUtil.findListsPanel().getHeaderText());

		// Shutting the database down and opening the money folder again makes the DAOs below read
		// what was written to it, not what the caches hold.
		view.getDBView().shutdownDatabase();
		view.getDBView().openConnection(false, null, true, moneyFile.getPath(), null);
		TagDAO tags = new TagDAO(view);
		tags.loadAll();
		assertNotNull(tags.findByName("vacation"));
		assertNull(tags.findByName("holiday"));
		PayeeDAO payees = new PayeeDAO(view);
		payees.loadAll();
		assertNull(payees.findByName("Corner Grocer", true));
		FiDAO institutions = new FiDAO(view);
		institutions.loadAll();
		assertNotNull(institutions.findByName("First Town Bank"));
	}

	@Test
	public void deletedMemorizedTransferLeavesNoTemplateInEitherAccount() throws Exception {
		AccountValueModel checking = CachedAccounts.getInstance(view).get("Standard Checking Account");
		AccountValueModel savings = CachedAccounts.getInstance(view).get("Standard Savings Account");
		TransactionValueModel transfer = new TransactionValueModel(TransactionType.TRANSFER, checking.getId());
		transfer.setDate(new Date());
		transfer.setAmount(-100.0);
		transfer.setRightEntry(false, 0, checking.getId(), -1L, savings.getId(), -1L);
		// The saved transfer is turned into a template and memorized under "Savings plan", the
		// name the list shows and the test selects.
		TransactionValueModel template = MemorizedObjectDAO.convertToTemplateTransaction(view,
				LedgerEntry.persistTransaction(view, checking, savings, transfer, false));
		new MemorizedObjectDAO(view, new MemorizedObjectDomainModel(-1L, template.getId(), "Savings plan"), template).persist(true);

		select("Memorized Transactions", "Savings plan");
		click("Memorized Transactions", "Delete");
		answer(0);
		waitFor(() -> CachedMemorizedObjects.getInstance(view).getCachedData().isEmpty() ? Boolean.TRUE : null);
		// the delete's task, as the status bar holds it, has finished
		((LongTask) field(view.getStatusBar(), "longTask")).getWorker().get();

		// Counted straight in the database: zero rows in the template state means no template is
		// left in any account.
		PreparedStatement templates = view.getDBView().getConnection().prepareStatement(
				"SELECT COUNT(*) FROM MMY_TRANSACTION WHERE TSTATE = ?");
		templates.setInt(1, TransactionState.TEMPLATE.getState());
		ResultSet count = templates.executeQuery();
		count.next();
		assertEquals(0, count.getInt(1));
	}

	/** Once the money file is loaded again, the payee links still follow the row picked in the list. */
	@Test
	public void payeeLinksFollowTheListAfterTheMoneyFileIsLoadedAgain() throws Exception {
		click("List of Payees", "Add new");
		enter(AddPayeeDialog.class, "Corner Grocer");
		view.getDBView().shutdownDatabase();
		// The money file is loaded again while the window stays up, and the empty event-thread
		// task lets the work that reload queued run first.
		view.getDBView().openConnection(false, null, false, moneyFile.getPath(), null);
		edt(() -> null);

		final JTable table = UiUtil.findListsTable();
		final ToolboxButton edit = find(find(view.getAppInstance(), CollapsiblePane.class, "List of Payees"), ToolboxButton.class, "Edit");
		edt(() -> {
			table.clearSelection();
			return null;
		});
		// With nothing selected Edit must be disabled; after the reload, enabling must still
		// follow the table now shown.
		assertFalse(edit.isEnabled());
		edt(() -> {
			for (int row = 0; row < table.getRowCount(); row++) {
				if ("Corner Grocer".equals(String.valueOf(table.getValueAt(row, 0)))) {
					table.setRowSelectionInterval(row, row);
				}
			}
			return null;
		});
		assertTrue(edit.isEnabled());
	}

	@Test
	public void blankNameKeepsTheDialogOpenWithTheNameHint() throws Exception {
		// Size before the attempt, so the end can prove no payee was added.
		int payees = CachedPayees.getInstance(view).getCachedData().size();
		click("List of Payees", "Add new");
		AddPayeeDialog dialog = enter(AddPayeeDialog.class, "   ");

		// A blank name keeps the dialog up with Ok disabled and the name hint on the field, and
		// yields no result.
		assertTrue(dialog.isShowing());
		assertFalse(dialog.getRootPane().getDefaultButton().isEnabled());
		JComponent name = (JComponent) find(dialog, JComboBox.class, null).getEditor().getEditorComponent();
		assertTrue(String.valueOf(ValidationComponentUtils.getInputHint(name)).startsWith("Please provide a descriptive name"));
		assertNull(dialog.getResult());
		assertEquals(payees, CachedPayees.getInstance(view).getCachedData().size());
	}
}
