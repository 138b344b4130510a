/*
 * Turns UI commands into calls on action objects. Numeric command ids from buttons, menus and
 * toolbox controls have two flag bits cleared and then go through a switch, where most cases build
 * a new action object and call it with the event. Shell action names are matched by string against
 * the invoking or focused component, and require an open database. Selection-change events go to
 * one of three table adapters, chosen by the source of the command component's button event. The
 * only shared state is MoneyView's invoking component, which translateShellAction reads first and
 * then clears.
 */
package com.talvefen.mymoney.core;

import com.talvefen.mymoney.adapter.AccountsTableSelectionAdapter;
import com.talvefen.mymoney.adapter.ListsTableSelectionAdapter;
import com.talvefen.mymoney.adapter.RegisterTableSelectionAdapter;
import com.talvefen.mymoney.components.callout.Callout;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.components.visualization.VoyagerDialog;
import com.talvefen.mymoney.db.derby.SeedDataLoader;
import com.talvefen.mymoney.menu.RegisterPopupMenu;
import com.talvefen.mymoney.shared.datatypes.Category;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.ICommandType;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.AccountsTableActions;
import com.talvefen.mymoney.ui.actions.ListsTableActions;
import com.talvefen.mymoney.ui.actions.NavigatorActions;
import com.talvefen.mymoney.ui.actions.RegisterTableActions;
import com.talvefen.mymoney.ui.actions.SmartTextFieldActions;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.StartSearchDialog;
import com.talvefen.mymoney.ui.manager.ReportsManager;
import com.talvefen.mymoney.ui.navigator.AccountsNavigator;
import com.talvefen.mymoney.ui.navigator.RegisterNavigator;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * The Class SystemActionHub routes numeric command ids and shell action names
 * to the matching UI actions.
 */
public class SystemActionHub implements ActionListener {

	/** The command source this listener routes for. */
	private ICommandType comp;

	/**
	 * Instantiates a new system action hub.
	 * 
	 * @param c the command source
	 */
	public SystemActionHub(ICommandType c) {
		// Kept so that actionPerformed can read the command id from this source's button event
		// instead of from the event it receives.
		this.comp = c;
	}
				
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {
		// The id always comes from the stored source's button event; the id of ae is never read,
		// so one hub routes only the command of its own source.
		int commandId = comp.getButtonActionEvent().getID();
		Object eventSource = ae.getSource();

		// Events whose source is not an ICommandType are ignored.
		if (eventSource instanceof ICommandType) {
			// A Category origin forwards the incoming event unchanged; otherwise only
			// ToolboxButton sources are routed, and they pass their own button event instead of
			// ae. Any other ICommandType source does nothing.
			if (((ICommandType)eventSource).getButtonActionEvent().getSource() instanceof Category) {
				routeCommand(commandId, ae);
			} else if (eventSource instanceof ToolboxButton) {
				routeCommand(commandId, ((ToolboxButton)eventSource).getButtonActionEvent());

			}
			
        }
	}
						
	/**
	 * Route command.
	 *
	 * @param commandId the command id, optionally carrying the 0x80 and 0x100 flag bits
	 * @param ae the triggering event
	 * @return the result of blocking actions, otherwise null
	 */
	public static Object routeCommand(int commandId, final ActionEvent ae) {
		
		// strip the flag bits before dispatching
		if((commandId & 0x80) != 0) {
			// Each flag is cleared on its own, so both can be present: 0x80 | 21 = 149 becomes 21,
			// and 0x100 | 0x80 | 5 = 389 becomes 5.
			commandId=commandId & ~0x80;
		}
		
		if((commandId & 0x100) != 0) {
			commandId=commandId & ~0x100;
		}

		// After the flags are cleared, the ids fall into groups: 1–18 accounts table, 21–29 lists,
		// 30–34 navigator, 40–48 register, 60–71 callout, visualization and reports, and 100–105
		// merges, imports and export. Ids such as 19, 20, 32 or 33 reach the default branch.
		switch (commandId) {
		/* Navigator Menu Actions */
		case 1: {
			// A new AccountsTableActions and inner action are built on every call, so no action
			// state carries over from one command to the next.
			AccountsTableActions ata = new AccountsTableActions();
			ata.new actionRenameAccount().actionPerformed(ae);
			break;
		}
		case 2: {
			AccountsTableActions ata = new AccountsTableActions();
			ata.new actionDeleteEntry().actionPerformed(ae);
			break;
		}
		case 3: {
			AccountsTableActions ata = new AccountsTableActions();
			ata.new actionCloseAccount().actionPerformed(ae);
			break;
		}
		case 4: {
			AccountsTableActions ata = new AccountsTableActions();
			ata.new actionFavoriteAccount().actionPerformed(ae);
			break;
		}
		case 5: {
			AccountsTableActions ata = new AccountsTableActions();
			ata.new actionEditAccount(false).actionPerformed(ae);
			break;
		}
		case 6: {
			AccountsTableActions ata = new AccountsTableActions();
			ata.new actionEditAccount(true).actionPerformed(ae);
			break;
		}
		case 7: {
			AccountsTableActions ata = new AccountsTableActions();
			ata.new actionReconcileAccount().actionPerformed(ae);
			break;
		}
		case 8: {
			AccountsTableActions ata = new AccountsTableActions();
			ata.new actionOnlineAccount().actionPerformed(ae);
			break;
		}
		case 9: {
			AccountsTableActions ata = new AccountsTableActions();
			// Ids 9, 10 and 11 all run the same action, so anything that tells them apart must
			// travel in ae.
			ata.new actionSetNumericValue().actionPerformed(ae);
			break;
		}
		case 10: {
			AccountsTableActions ata = new AccountsTableActions();
			ata.new actionSetNumericValue().actionPerformed(ae);
			break;
		}
		case 11: {
			AccountsTableActions ata = new AccountsTableActions();
			ata.new actionSetNumericValue().actionPerformed(ae);
			break;
		}
		case 12: {
			AccountsTableActions ata = new AccountsTableActions();
			ata.new actionSetAccountLocale().actionPerformed(ae);
			break;
		}
		case 13: {
			AccountsTableActions ata = new AccountsTableActions();
			// Ids 13 to 16 share one action, just as 25 and 26 do below.
			ata.new actionSetStringValue().actionPerformed(ae);
			break;
		}
		case 14: {
			AccountsTableActions ata = new AccountsTableActions();
			ata.new actionSetStringValue().actionPerformed(ae);
			break;
		}
		case 15: {
			AccountsTableActions ata = new AccountsTableActions();
			ata.new actionSetStringValue().actionPerformed(ae);
			break;
		}
		case 16: {
			AccountsTableActions ata = new AccountsTableActions();
			ata.new actionSetStringValue().actionPerformed(ae);
			break;
		}
		case 17: {
			AccountsTableActions ata = new AccountsTableActions();
			ata.new actionRebuildTable().actionPerformed(ae);
			break;
		}
		case 18: {
			AccountsTableActions ata = new AccountsTableActions();
			ata.new actionDeleteAllTransactions().actionPerformed(ae);
			break;
		}
		
		/* Lists Menu Actions */
		case 21: {
			ListsTableActions lta = new ListsTableActions();
			// Only ids 21 and 24 return a value, the result of the blocking edit; every other case
			// reaches the final return and yields null.
			return lta.new actionEditEntry(true).blockingActionPerformed(ae);
		}
		case 22: {
			ListsTableActions lta = new ListsTableActions();
			lta.new actionDeleteEntry().actionPerformed(ae);
			break;
		}
		case 23: {
			ListsTableActions lta = new ListsTableActions();
			lta.new actioneSetFavorite().actionPerformed(ae);
			break;
		}
		case 24: {
			ListsTableActions lta = new ListsTableActions();
			return lta.new actionEditEntry(false).blockingActionPerformed(ae);
		}
		case 25: {
			ListsTableActions lta = new ListsTableActions();
			lta.new actionSetStringValue().actionPerformed(ae);
			break;
		}
		case 26: {
			ListsTableActions lta = new ListsTableActions();
			lta.new actionSetStringValue().actionPerformed(ae);
			break;
		}
		case 27: {
			ListsTableActions lta = new ListsTableActions();
			lta.new actionRebuildTable().actionPerformed(ae);

			break;
		}
		case 28: {
			ListsTableActions lta = new ListsTableActions();
			lta.new actionMergeEntries().actionPerformed(ae);
			break;
		}
		case 29: {
			ListsTableActions lta = new ListsTableActions();
			lta.new actionHistory().actionPerformed(ae);
			break;
		}
		/* System Menu Actions */
		case 30: {
			NavigatorActions na = new NavigatorActions();
			na.new actionGotoRegister().actionPerformed(ae);
			break;
		}
		case 31: {
			NavigatorActions na = new NavigatorActions();
			na.new actionGotoLists().actionPerformed(ae);
			break;
		}
		case 34: {
			NavigatorActions na = new NavigatorActions();
			na.new actionRunReport().actionPerformed(ae);
			break;
		}
		/* Register Menu Actions */
		case 40: {
			RegisterTableActions rta = new RegisterTableActions();
			// translateShellAction also sends events with id 40 to this same action, each with a
			// TransactionState as its source.
			rta.new actionChangeTState().actionPerformed(ae);
			break;
		}
		case 41: {
			RegisterTableActions rta = new RegisterTableActions();
			rta.new actionPersistTransaction(false).actionPerformed(ae);
			break;
		}
		case 42: {
			RegisterTableActions rta = new RegisterTableActions();
			rta.new actionPersistTransaction(true).actionPerformed(ae);
			break;
		}
		case 43: {
			// The popup menu is built against the MoneyView singleton on each call only so that
			// its inner action can be used.
			final RegisterPopupMenu rpm = new RegisterPopupMenu(MoneyView.getInstance());
			rpm.new actionPopupChangeStateMenu().actionPerformed(ae);
			break;
		}
		case 44: {

			break;
		}
		case 45: {
			final RegisterTableActions rta = new RegisterTableActions();
			rta.new actionCopyTransaction(true).actionPerformed(ae);
			break;
		}
		case 46: {
			RegisterTableActions rta = new RegisterTableActions();
			rta.new actionDeleteEntry().actionPerformed(null);
			break;
		}
		case 47: {
			RegisterTableActions rta = new RegisterTableActions();
			rta.new actionCopyTransaction(false).actionPerformed(ae);
			break;
		}
		case 48: {
			final RegisterPopupMenu rpm = new RegisterPopupMenu(MoneyView.getInstance());
			rpm.new actionPopupQuickEditMenu().actionPerformed(ae);
			break;
		}
		/* Report Menu Actions */
		case 60: {
			// Uses the Callout singleton, so the window it closes is shared across all callers.
			Callout.getInstance().new actionCloseWindow().actionPerformed(ae);
			break;
		}
		case 61: {
			VoyagerDialog.createAndShowDialog(MoneyView.getInstance(), false);
			break;
		}
		case 70: {
			ReportsManager.rebuildReports(ae, MoneyView.getInstance());
			break;
		}
		case 71: {
			ReportsManager.runReport(ae, MoneyView.getInstance());
			break;
		}
		case 100:
		case 101: {
			// Ids 100 and 101 run the same merge. finishTask is called only after AccountDAO.merge
			// returns, and the task itself is returned as the result.
			new LongTask(MoneyView.getInstance()) {
				protected Object executeCode(final LongTask longTask) {
					AccountDAO.merge(MoneyView.getInstance(), ae, longTask);
					longTask.finishTask();
					return longTask;
				}
			}.run();
			break;
		}
		/* Import Menu Actions */
		case 102: {
			new LongTask(MoneyView.getInstance()) {
				protected Object executeCode(final LongTask longTask) {
					try {
						// A SQLException is shown in a dialog, the task is marked canceled and
						// null is returned in place of the task; case 103 below catches every
						// Exception the same way.
						ImportHelper.mergeDoubleEntriedImport(MoneyView.getInstance(), ae, longTask);
						longTask.finishTask();
						return longTask;
					} catch (SQLException e) {
						ExceptionDialog.showException(e);
						longTask.setCanceled(true);
						return null;
					}
				}
			}.run();
			break;
		}
		case 103: {
			new LongTask(MoneyView.getInstance()) {
				protected Object executeCode(final LongTask longTask) {
					try {
						ImportHelper.mergeCSVImport(MoneyView.getInstance(), ae,
								longTask);
						longTask.finishTask();
						return longTask;
					} catch (Exception e) {
						ExceptionDialog.showException(e);
						longTask.setCanceled(true);
						return null;
					}
				}
			}.run();

			break;
		}
		case 104: {
			new LongTask(MoneyView.getInstance()) {
				protected Object executeCode(final LongTask longTask) {
					try {
						// Seed data is loaded for the system locale that I18n reports.
						SeedDataLoader.loadSeedData(MoneyView.getInstance(), longTask, I18n.getSystemLocale());
						return longTask;
					} catch (Exception e) {
						ExceptionDialog.showException(e);
						longTask.setCanceled(true);
						return null;
					}
				}
			}.run();
			break;
		}
		/* Export to QIF or CSV: the event's source is the file, its ID the export type */
		case 105: {
			// There is no LongTask wrapper here, so the export runs on the calling thread.
			ExportHelper.exportTransactions(ae);
			break;
		}
		/* Default action */
		default: {
			// An unknown id is only printed to standard output and the method returns null.
			System.out.println("Command  " + commandId
					+ " is not implemented");
			break;
		}
		}
		return null;
	}
	
	/**
	 * Posts the call to the Swing event dispatch thread with invokeLater and returns at once, so
	 * the values of ids 21 and 24 are dropped. The parameters are final so the anonymous Runnable
	 * can capture them.
	 */
	public static void asyncRouteCommand(final int commandId,final ActionEvent ae) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				routeCommand(commandId, ae);
			}
			
		});
	}
			
	/**
	 * Value change dispatcher.
	 * 
	 * @param comp the command source
	 * @param e    the change event
	 */
	public static void valueChangeDispatcher(ICommandType comp, EventObject e) {
		// The adapter is picked from the origin of comp's button event. The accounts navigator is
		// tested first. The register matches either by source type or by the action command
		// "RegisterNavigator", and the null check keeps equals from throwing. Sources that match
		// none of the three are dropped.
		Object src = comp.getButtonActionEvent().getSource();
		if (src instanceof AccountsNavigator) {
			AccountsTableSelectionAdapter.routeEvent(e, comp);
		} else if (src instanceof RegisterNavigator || comp.getButtonActionEvent().getActionCommand() != null && comp.getButtonActionEvent().getActionCommand().equals("RegisterNavigator")) {
			// The register adapter takes comp cast to Component, so in this branch comp must be an
			// AWT component or a ClassCastException follows.
			RegisterTableSelectionAdapter.routeEvent(e, (Component) comp);
		} else if (src instanceof Category) {
			ListsTableSelectionAdapter.routeEvent(e, comp);
		}
	}
						
	/**
	 * Translate and run a shell action.
	 * 
	 * @param actionName the action command
	 */
	public static void translateShellAction(String actionName) {
		
		// This guard covers every shell action, Search and screenLock included; with the database
		// closed only the error box is shown.
		if (!MoneyView.getInstance().getDBView().isDBOpened()) {
			MessageBox.showError(I18n.getString("error.closeddb", "Database is closed"), MoneyView.getInstance());
			return;
		}
		
		
		Component focusOwner = null;
		
		// A component recorded by the view takes priority over the keyboard focus owner; it is
		// cleared at the end of this method, so it applies to one call only.
		if (MoneyView.getInstance().getInvokingComponent() != null) {
			focusOwner = MoneyView.getInstance().getInvokingComponent();
		} else {
			KeyboardFocusManager focusManager = KeyboardFocusManager
					.getCurrentKeyboardFocusManager();
			focusOwner = focusManager.getFocusOwner();
		}
		
		
		if (focusOwner != null) {
			// A synthetic event is built with the focus owner as its source, the shell name as its
			// command, the latest event time from the queue and no modifiers.
			ActionEvent e = new ActionEvent(focusOwner,
					ActionEvent.ACTION_PERFORMED, actionName,
					EventQueue.getMostRecentEventTime(), 0);
			
			if (focusOwner instanceof JTextComponent) {
				// Names are matched case-insensitively. CapitalizeWordAction gets modes 0 to 5 in
				// the order Uppercase, Lowercase, Capitalize, SwapCase, ToPhrase, CamelCase, so
				// "camelcase" runs mode 5.
				if (actionName.equalsIgnoreCase("copyAction")) {
					(new SmartTextFieldActions()).new CopyAction().actionPerformed((ActionEvent) e);
				} else if (actionName.equalsIgnoreCase("cutAction")) {
					(new SmartTextFieldActions()).new CutAction().actionPerformed((ActionEvent) e);
				} else if (actionName.equalsIgnoreCase("pasteAction")) {
					(new SmartTextFieldActions()).new PasteAction().actionPerformed((ActionEvent) e);
				} else if (actionName.equalsIgnoreCase("SelectAllAction")) {
					(new SmartTextFieldActions()).new SelectAllAction().actionPerformed((ActionEvent) e);
				} else if (actionName.equalsIgnoreCase("DeleteToEndOfWord")) {
					(new SmartTextFieldActions()).new DeleteToEndOfWordAction().actionPerformed((ActionEvent) e);
				} else if (actionName.equalsIgnoreCase("DeleteToStartOfWord")) {
					(new SmartTextFieldActions()).new DeleteToStartOfWordAction().actionPerformed((ActionEvent) e);
				} else if (actionName.equalsIgnoreCase("Uppercase")) {
					(new SmartTextFieldActions()).new CapitalizeWordAction(0).actionPerformed((ActionEvent) e);
				} else if (actionName.equalsIgnoreCase("Lowercase")) {
					(new SmartTextFieldActions()).new CapitalizeWordAction(1).actionPerformed((ActionEvent) e);
				} else if (actionName.equalsIgnoreCase("Capitalize")) {
					(new SmartTextFieldActions()).new CapitalizeWordAction(2).actionPerformed((ActionEvent) e);
				} else if (actionName.equalsIgnoreCase("SwapCase")) {
					(new SmartTextFieldActions()).new CapitalizeWordAction(3).actionPerformed((ActionEvent) e);
				} else if (actionName.equalsIgnoreCase("ToPhrase")) {
					(new SmartTextFieldActions()).new CapitalizeWordAction(4).actionPerformed((ActionEvent) e);
				} else if (actionName.equalsIgnoreCase("CamelCase")) {
					(new SmartTextFieldActions()).new CapitalizeWordAction(5).actionPerformed((ActionEvent) e);
				}
			
			} else if (UiUtil.getDialogAncestor(focusOwner) == null && MoneyView.getInstance().getTabs().getSelectedIndex() == 0) {
				// Register shortcuts fire only when the focus owner sits in no dialog and tab 0 is
				// selected. Most get a null event; the mark actions get an event whose source is a
				// TransactionState and whose id is 40, so "markUnreconciled" sets ENTERED.
				if (actionName.equalsIgnoreCase("editCheck")) {
					(new RegisterTableActions()).new actionEnterKey().actionPerformed(null);
				} else if (actionName.equalsIgnoreCase("deleteCheck")) {
					(new RegisterTableActions()).new actionDeleteEntry().actionPerformed(null);
				} else if (actionName.equalsIgnoreCase("cancelEdit")) {
					(new RegisterTableActions()).new actionCancelEdit().actionPerformed(null);
				} else if (actionName.equalsIgnoreCase("RefactorPayee")) {
					(new RegisterTableActions()).new actionQuickEdit(1).actionPerformed(null);
				} else if (actionName.equalsIgnoreCase("RefactorCategory")) {
					(new RegisterTableActions()).new actionQuickEdit(2).actionPerformed(null);
				} else if (actionName.equalsIgnoreCase("markUnreconciled")) {
					(new RegisterTableActions()).new actionChangeTState().actionPerformed(new ActionEvent(TransactionState.ENTERED, 40, TransactionState.ENTERED.getText()));
				} else if (actionName.equalsIgnoreCase("markReconciled")) {
					(new RegisterTableActions()).new actionChangeTState().actionPerformed(new ActionEvent(TransactionState.RECONCILED, 40, TransactionState.RECONCILED.getText()));
				} else if (actionName.equalsIgnoreCase("markCleared")) {
					(new RegisterTableActions()).new actionChangeTState().actionPerformed(new ActionEvent(TransactionState.CLEARED, 40, TransactionState.CLEARED.getText()));
				} else if (actionName.equalsIgnoreCase("markVoid")) {
					(new RegisterTableActions()).new actionChangeTState().actionPerformed(new ActionEvent(TransactionState.VOID, 40, TransactionState.VOID.getText()));
				}
			}
			// The calculator is checked outside the branches above, so it runs for text and
			// non-text owners alike; the focus owner must be a JComponent for the cast to hold.
			if (actionName.equalsIgnoreCase("calculator")) {
				(new SmartTextFieldActions()).new CalculatorAction((JComponent) focusOwner).actionPerformed(e);
			}
			 
		} 
		
		// Search and screenLock are tested outside the focus-owner block, so they run even when no
		// focus owner was found.
		if (actionName.equalsIgnoreCase("Search")) {
			StartSearchDialog.createAndShowDialog(MoneyView.getInstance(), false);
		} 
		if (actionName.equalsIgnoreCase("screenLock")) {
			MoneyView.getInstance().lockScreen();
		}
		
		// Clearing the invoking component makes the next shell action fall back to the keyboard
		// focus owner.
		if (MoneyView.getInstance().getInvokingComponent() != null) {
			MoneyView.getInstance().setInvokingComponent(null);
		}

	}

	
	
}
