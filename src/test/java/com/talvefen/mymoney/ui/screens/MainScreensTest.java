/*
 * Smoke-tests the main screens, with each test making a money file in its own temporary home and
 * restoring the home and disposing all windows in finally. opens runs an opening call on the event
 * thread and records any throwable in the shared list. It waits for either the window or an error,
 * asserts that no error occurred and that the window is showing, then disposes the window and
 * waits until it is gone. Other steps route numbered commands through SystemActionHub and check
 * the selected tab and panel, check that a closed search leaves no focus listener, and check that
 * a failing search shows an error instead of results.
 */
package com.talvefen.mymoney.ui.screens;

import static com.talvefen.mymoney.BehindTheCheck.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.calculator.CalculatorDialog;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.datatypes.domain.AccountDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.AccountsTableActions;
import com.talvefen.mymoney.ui.dialog.AddAccountDialog;
import com.talvefen.mymoney.ui.dialog.BackupDialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.OptionsDialog;
import com.talvefen.mymoney.ui.dialog.SearchResultsDialog;
import com.talvefen.mymoney.ui.dialog.StartSearchDialog;
import com.talvefen.mymoney.ui.loanwizard.LoanWizard;

import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * With the main window built behind the licence check and a new money file open, the screens the
 * menus, toolbar and navigators open come up through the same calls the actions make.
 */
public class MainScreensTest {

	/**
	 * A per-test rule, so each test gets a fresh folder for its home.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Money money;

	/**
	 * CopyOnWriteArrayList, because the event thread adds to it while the test thread reads it.
	 */
	private final List<Throwable> errors = new CopyOnWriteArrayList<>();

	/** Runs the opening call on the event thread, waits for the screen to show, then closes it. */
	private void opens(Class<? extends Window> type, final Callable<?> open) throws Exception {
		SwingUtilities.invokeLater(() -> {
			try {
				open.call();
			} catch (Throwable e) {
				errors.add(e);
			}
		});
		// The condition gives Boolean.TRUE as soon as an error is recorded, so a failed open does
		// not wait for a window that will never appear.
		waitFor(() -> errors.isEmpty() ? showing(type) : Boolean.TRUE);
		final Window window = showing(type);
		// Comparing with "[]" puts the recorded errors in the failure message, prefixed with the
		// screen's class name.
		assertEquals(type.getSimpleName(), "[]", errors.toString());
		assertTrue(type.getSimpleName(), window != null && window.isShowing());
		SwingUtilities.invokeAndWait(window::dispose);
		// Waiting until the window is gone keeps the next opens call from finding this one still
		// showing.
		waitFor(() -> showing(type) == null ? Boolean.TRUE : null);
	}

	@Test
	public void menuScreensOpenOnANewMoneyFile() throws Exception {
		try {
			money = newMoneyFileInANewHome(folder);
			final MoneyView view = money.getView();

			opens(OptionsDialog.class, () -> OptionsDialog.show(view, false));
			// showCalculator returns nothing, so the Callable returns null itself.
			opens(CalculatorDialog.class, () -> {
				CalculatorDialog.showCalculator(view);
				return null;
			});
			opens(StartSearchDialog.class, () -> StartSearchDialog.createAndShowDialog(view, false));
			opens(BackupDialog.class, () -> BackupDialog.showDialog(view, null, false));
			opens(AddAccountDialog.class, () -> AddAccountDialog.createAndShowDialog(view, null, false));
			opens(LoanWizard.class, () -> LoanWizard.showWizard(view, null, false));

			// Reports in the navigator: the reports tab with its list of reports
			SwingUtilities.invokeAndWait(() -> SystemActionHub.routeCommand(34, new ActionEvent(this, 34, null)));
			assertEquals(3, UiUtil.findMainTabbedPane().getSelectedIndex());
			assertTrue(UiUtil.findReportsNavigator().isShowing());

			// The account as the add-account action saves it, then the register it routes to
			final AccountValueModel account = new AccountValueModel(new AccountDomainModel(-1L));
			account.setName("Checking");
			SwingUtilities.invokeAndWait(() -> {
				new AccountsTableActions().persist(account);
				// The command is routed in the same event-thread task, right after the persist,
				// with the saved account as the event source.
				SystemActionHub.routeCommand(30, new ActionEvent(account, 30, null));
			});
			assertTrue(account.getId() > 0);
			assertEquals(0, UiUtil.findMainTabbedPane().getSelectedIndex());
			assertTrue(UiUtil.findRegisterPanel().isShowing());
			assertEquals(account.getId(), UiUtil.findRegisterNavigator().getSelectedAccount().getId());
			// The database is shut down before finally restores the home.
			view.getDBView().shutdownDatabase();
		} finally {
			restoreHomeAndDisposeAll();
		}
	}

	@Test
	public void closedSearchLeavesNoListenerOnTheFocusManager() throws Exception {
		try {
			money = newMoneyFileInANewHome(folder);
			opens(StartSearchDialog.class, () -> StartSearchDialog.createAndShowDialog(money.getView(), false));
			// Each listener left on the focus manager must not be nested in StartSearchDialog; a
			// top-level listener class has a null enclosing class and passes.
			for (PropertyChangeListener l : KeyboardFocusManager.getCurrentKeyboardFocusManager().getPropertyChangeListeners()) {
				assertTrue(l.getClass().getEnclosingClass() != StartSearchDialog.class);
			}
			money.getView().getDBView().shutdownDatabase();
		} finally {
			restoreHomeAndDisposeAll();
		}
	}

	@Test
	public void failedSearchShowsItsErrorAndNoResults() throws Exception {
		try {
			money = newMoneyFileInANewHome(folder);
			SwingUtilities.invokeLater(() -> StartSearchDialog.createAndShowDialog(money.getView(), false));
			StartSearchDialog start = waitFor(() -> showing(StartSearchDialog.class));
			// These private components are looked up by name on the dialog.
			JPanel content = field(start, "content");
			JComboBox dateRanges = field(start, "dateRangeList");
			edt(() -> {
				((JTextField) field(start, "editorSearchText")).setText("rent");
				return null;
			});
			// a search that finds nothing shows its results; closing them leaves the search open
			click(field(start, "startButton"));
			// Even a search that finds nothing opens a results dialog.
			SearchResultsDialog results = waitFor(() -> showing(SearchResultsDialog.class));
			SwingUtilities.invokeAndWait(results::dispose);
			waitFor(() -> showing(SearchResultsDialog.class) == null && start.isShowing() ? true : null);

			edt(() -> {
				// the money file is shut once the next search has started, so its query fails
				dateRanges.setModel(new DefaultComboBoxModel<DateRange>(DateRange.getCurrentAndHistoricTypes()) {
					@Override
					public Object getSelectedItem() {
						// Only the worker thread shuts the database, so the database closes after
						// the search has left the event thread, and its query then fails.
						if (!SwingUtilities.isEventDispatchThread()) {
							money.getView().getDBView().shutdownDatabase();
						}
						return super.getSelectedItem();
					}
				});
				dateRanges.setSelectedItem(DateRange.ALL);
				return null;
			});
			click(field(start, "startButton"));
			waitFor(() -> showing(SearchResultsDialog.class) != null
					|| showing(ExceptionDialog.class) != null && content.getClientProperty("waiter") == null ? true : null);
			// This round trip runs any events still queued, so a late results dialog would be
			// showing before the assertion.
			edt(() -> null);
			assertNull(showing(SearchResultsDialog.class));
			assertTrue(showing(ExceptionDialog.class) != null && start.isShowing());
		} finally {
			restoreHomeAndDisposeAll();
		}
	}
}
