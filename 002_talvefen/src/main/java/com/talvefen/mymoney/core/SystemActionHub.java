/*
 * Sends the money application's UI commands and keyboard shell actions to the action objects,
 * dialogs and services that carry them out. Integer command ids come in through actionPerformed,
 * routeCommand or asyncRouteCommand. routeCommand clears two flag bits and switches on the id,
 * building a fresh action object for each call and handing it the event. Named shell actions come
 * in through translateShellAction. It checks that the database is open, picks the component to act
 * on, and passes the name to the text-field, register or investments translator, then always to
 * the generic one. valueChangeDispatcher sends selection changes to the table selection adapter
 * that matches the calling component.
 */
package com.talvefen.mymoney.core;

import com.talvefen.invest.adapter.PortfolioTableSelectionAdapter;
import com.talvefen.invest.dataserver.MTHTickerServer;
import com.talvefen.invest.shared.datatypes.domain.dao.PortfolioDAO;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.invest.ui.PortfolioManager;
import com.talvefen.invest.ui.actions.PortfolioTableActions;
import com.talvefen.invest.ui.actions.PositionTableActions;
import com.talvefen.invest.ui.dialog.AddSecurityInstrumentDialog;
import com.talvefen.invest.ui.dialog.InvestmentsCashFlowVoyagerDialog;
import com.talvefen.invest.ui.dialog.InvestmentsCompositionVoyagerDialog;
import com.talvefen.invest.ui.dialog.SecurityChartingDialog;
import com.talvefen.invest.ui.menu.PortfolioTablePopupMenu;
import com.talvefen.invest.ui.menu.QuotesBoardPopupMenu;
import com.talvefen.invest.ui.navigator.PortfolioNavigator;
import com.talvefen.mymoney.adapter.AccountsTableSelectionAdapter;
import com.talvefen.mymoney.adapter.ListsTableSelectionAdapter;
import com.talvefen.mymoney.adapter.RegisterTableSelectionAdapter;
import com.talvefen.mymoney.components.callout.Callout;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.components.visualization.VoyagerDialog;
import com.talvefen.mymoney.db.DataMaintenanceCallWrapper;
import com.talvefen.mymoney.db.derby.SeedDataLoader;
import com.talvefen.mymoney.menu.RegisterPopupMenu;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.comparator.NGramMatcher;
import com.talvefen.mymoney.shared.datatypes.Category;
import com.talvefen.mymoney.shared.datatypes.PayeeCategory;
import com.talvefen.mymoney.shared.datatypes.TagCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.ICategory;
import com.talvefen.mymoney.shared.interfaces.ICommandType;
import com.talvefen.mymoney.shared.options.AlertTypeOptionsEnum;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.AccountsTableActions;
import com.talvefen.mymoney.ui.actions.ListsTableActions;
import com.talvefen.mymoney.ui.actions.NavigatorActions;
import com.talvefen.mymoney.ui.actions.RegisterTableActions;
import com.talvefen.mymoney.ui.actions.SearchActions;
import com.talvefen.mymoney.ui.actions.SmartTextFieldActions;
import com.talvefen.mymoney.ui.actions.refactor.RefactorChangeTransactionType;
import com.talvefen.mymoney.ui.actions.refactor.RefactorCopyPayeeToMemo;
import com.talvefen.mymoney.ui.actions.refactor.RefactorPurgePayees;
import com.talvefen.mymoney.ui.actions.refactor.RefactorSwapPayeeMemo;
import com.talvefen.mymoney.ui.actions.refactor.RefactorTransaction;
import com.talvefen.mymoney.ui.dialog.BackupDialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.ExchangeRateDialog;
import com.talvefen.mymoney.ui.dialog.PrintTableDialog;
import com.talvefen.mymoney.ui.loanwizard.LoanWizard;
import com.talvefen.mymoney.ui.loanwizard.LoanWorkoutDialog;
import com.talvefen.mymoney.ui.manager.CalendarManager;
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
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Main hub for all AWT and Swing actions
 */
public class SystemActionHub implements ActionListener {

	/**
	 * Command component bound to this listener. Each actionPerformed call reads the command id
	 * from this component's button action event, never from the incoming event.
	 */
	private final ICommandType comp;

	/**
	 * Only stores the component. The command id is read again at each actionPerformed call and is
	 * not cached here.
	 */
	public SystemActionHub(ICommandType c) {
		comp = c;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// Because the id comes from the bound component, every event this listener receives runs
		// that component's command. The incoming event supplies only the source and details the
		// handlers read.
		int commandId = comp.getButtonActionEvent().getID();
		Object eventSource = ae.getSource();
		// A source that is itself a command component is routed in one of two ways. If its button
		// event carries a Category or ICategory, ae itself is routed. A ToolboxButton without one
		// has its own button event routed in place of ae. Any other command component source falls
		// through both tests, and nothing is routed.
		if (eventSource instanceof ICommandType) {
			if (((ICommandType) eventSource).getButtonActionEvent().getSource() instanceof Category || ((ICommandType) eventSource).getButtonActionEvent().getSource() instanceof ICategory) {
				routeCommand(commandId, ae);
			} else if (eventSource instanceof ToolboxButton) {
				routeCommand(commandId, ((ToolboxButton) eventSource).getButtonActionEvent());
			}
		} else {
			// Sources that are not command components, such as plain menu items, have ae routed
			// unchanged.
			routeCommand(commandId, ae);
		}
	}

	/**
	 * Main method performing a method routing according to the command IDs and the
	 * events
	 *
	 * @param commandId the id of the command
	 * @param ae        the action event reference
	 * @return an object dependent upon the command performed
	 */
	public static Object routeCommand(int commandId, ActionEvent ae) {
		// Bits 0x80 and 0x100 are flags on top of the command number, not part of it, so both are
		// cleared before dispatch. For example 0x181 (385) and 0x81 (129) both reach CMD_ACNT_RENAME (1).
		// Adding a command number of 128 or more would collide with these flags.
		if ((commandId & 0x80) != 0) {
			commandId = commandId & ~0x80;
		}
		if ((commandId & 0x100) != 0) {
			commandId = commandId & ~0x100;
		}
		// Every case creates a new holder object and inner action, so no action state carries from
		// one command to the next. Some cases match literal numbers rather than named constants.
		// Java rejects duplicate case labels, so a literal can never equal a named constant used
		// in this same switch.
		switch (commandId) {
			/* Accounts Navigator Table Actions */
			case Constants.MenuActions.CMD_ACNT_RENAME:
				(new AccountsTableActions()).new actionRenameAccount().actionPerformed(ae);
				break;
			case Constants.MenuActions.CMD_ACNT_DELETE:
				(new AccountsTableActions()).new actionDeleteEntry().actionPerformed(ae);
				break;
			case Constants.MenuActions.CMD_ACNT_CLOSE:
				(new AccountsTableActions()).new actionCloseAccount().actionPerformed(ae);
				break;
			case Constants.MenuActions.CMD_ACNT_FAV:
				(new AccountsTableActions()).new actionFavoriteAccount().actionPerformed(ae);
				break;
			case Constants.MenuActions.CMD_ACNT_EDIT:
				(new AccountsTableActions()).new actionEditAccount(false).actionPerformed(ae);
				break;
			case Constants.MenuActions.CMD_ACNT_ADD:
				(new AccountsTableActions()).new actionEditAccount(true).actionPerformed(ae);
				break;
			case Constants.MenuActions.CMD_ACNT_BALANCE:
				(new AccountsTableActions()).new actionReconcileAccount().actionPerformed(ae);
				break;
			case Constants.MenuActions.CMD_ACNT_ONLINE:
				(new AccountsTableActions()).new actionOnlineAccount().actionPerformed(ae);
				break;
			// The min, max and opening balance commands all reach the same actionSetNumericValue.
			// The action has to tell them apart from ae, because the case passes nothing else.
			case Constants.MenuActions.CMD_ACNT_SETMINBAL:
				(new AccountsTableActions()).new actionSetNumericValue().actionPerformed(ae);
				break;
			case Constants.MenuActions.CMD_ACNT_SETMAXBAL:
				(new AccountsTableActions()).new actionSetNumericValue().actionPerformed(ae);
				break;
			case Constants.MenuActions.CMD_ACNT_SETOPENBAL:
				(new AccountsTableActions()).new actionSetNumericValue().actionPerformed(ae);
				break;
			case Constants.MenuActions.CMD_ACNT_SETLCL:
				(new AccountsTableActions()).new actionSetAccountLocale().actionPerformed(ae);
				break;
			// The code, number, abbreviation and comments commands share actionSetStringValue,
			// which likewise has to work out which field to set from the event.
			case Constants.MenuActions.CMD_ACNT_SETCODE:
				(new AccountsTableActions()).new actionSetStringValue().actionPerformed(ae);
				break;
			case Constants.MenuActions.CMD_ACNT_SETNBR:
				(new AccountsTableActions()).new actionSetStringValue().actionPerformed(ae);
				break;
			case Constants.MenuActions.CMD_ACNT_SETABBRV:
				(new AccountsTableActions()).new actionSetStringValue().actionPerformed(ae);
				break;
			case Constants.MenuActions.CMD_ACNT_SETCOMMENTS:
				(new AccountsTableActions()).new actionSetStringValue().actionPerformed(ae);
				break;
			case Constants.MenuActions.CMD_ACNT_REBUILDTABLE:
				(new AccountsTableActions()).new actionRebuildTable().actionPerformed(ae);
				break;
			case Constants.MenuActions.CMD_ACNT_DELETEALL:
				(new AccountsTableActions()).new actionDeleteAllTransactions().actionPerformed(ae);
				break;
			// Literal id 19 reaches the held-at setter of the accounts table actions.
			case 19:
				(new AccountsTableActions()).new actionSetAccountHeldAt().actionPerformed(ae);
				break;
			/* Lists Navigator Table Actions */
			case Constants.MenuActions.CMD_LISTS_ADD:
				// CMD_LISTS_ADD and CMD_LISTS_EDIT return the result of a blocking edit, so callers of
				// routeCommand can read the edited entry. Most other cases return null.
				return (new ListsTableActions()).new actionEditEntry(true).blockingActionPerformed(ae);
			case Constants.MenuActions.CMD_LISTS_DELETE:
				(new ListsTableActions()).new actionDeleteEntry().actionPerformed(ae);
				break;
			case Constants.MenuActions.CMD_LISTS_FAV:
				(new ListsTableActions()).new actioneSetFavorite().actionPerformed(ae);
				break;
			case Constants.MenuActions.CMD_LISTS_EDIT:
				return (new ListsTableActions()).new actionEditEntry(false).blockingActionPerformed(ae);
			// Rename and synonyms share one string-setting action and differ only in the event
			// passed on.
			case Constants.MenuActions.CMD_LISTS_RENAME:
				(new ListsTableActions()).new actionSetStringValue().actionPerformed(ae);
				break;
			case Constants.MenuActions.CMD_LISTS_SYNONYMS:
				(new ListsTableActions()).new actionSetStringValue().actionPerformed(ae);
				break;
			case Constants.MenuActions.CMD_LISTS_REBUILDTABLE:
				(new ListsTableActions()).new actionRebuildTable().actionPerformed(ae);
				break;
			case Constants.MenuActions.CMD_LISTS_MERGE:
				(new ListsTableActions()).new actionMergeEntries().actionPerformed(ae);
				break;
			case Constants.MenuActions.CMD_LISTS_HISTORY:
				(new ListsTableActions()).new actionHistory().actionPerformed(ae);
				break;
			/* Navigator Actions */
			case Constants.MenuActions.CMD_NAV_GOTOREGISTER:
				(new NavigatorActions()).new actionGotoRegister().actionPerformed(ae);
				break;
			case Constants.MenuActions.CMD_NAV_GOTOLISTS:
				(new NavigatorActions()).new actionGotoLists().actionPerformed(ae);
				break;
			case Constants.MenuActions.CMD_NAV_RUNREPORT:
				(new NavigatorActions()).new actionRunReport().actionPerformed(ae);
				break;
			/* Register Table Actions */
			case Constants.MenuActions.CMD_REGISTER_SETSTATE:
				(new RegisterTableActions()).new actionChangeTState().actionPerformed(ae);
				break;
			case Constants.MenuActions.CMD_REGISTER_EDITCHECK:
				(new RegisterTableActions()).new actionPersistTransaction(false).actionPerformed(ae);
				break;
			case Constants.MenuActions.CMD_REGISTER_ADDCHECK:
				(new RegisterTableActions()).new actionPersistTransaction(true).actionPerformed(ae);
				break;
			// A new RegisterPopupMenu is built on the main view for each call, so that its inner
			// state-menu action can run with the routed event.
			case Constants.MenuActions.CMD_REGISTER_CHANGESTATE:
				(new RegisterPopupMenu(MoneyView.getInstance())).new actionPopupChangeStateMenu().actionPerformed(ae);
				break;
			case Constants.MenuActions.CMD_REGISTER_CHANGETYPE:
				// CMD_REGISTER_CHANGETYPE builds the action directly and not as an inner class of an actions
				// holder. It receives the routed event unchanged.
				new RefactorChangeTransactionType(MoneyView.getInstance()).actionPerformed(ae);
				break;
			// Copy and move share actionCopyTransaction. The flag is true for copy and false for
			// move.
			case Constants.MenuActions.CMD_REGISTER_COPYTRANSACTION:
				(new RegisterTableActions()).new actionCopyTransaction(true).actionPerformed(ae);
				break;
			case Constants.MenuActions.CMD_REGISTER_MOVETRANSACTION:
				(new RegisterTableActions()).new actionCopyTransaction(false).actionPerformed(ae);
				break;
			case Constants.MenuActions.CMD_REGISTER_QUICKEDIT:
				(new RegisterPopupMenu(MoneyView.getInstance())).new actionPopupQuickEditMenu().actionPerformed(ae);
				break;
			// Literal ids 49 to 53 cover quick analytics from the register popup, table rebuild,
			// tagging and merging of register entries.
			case 49:
				(new RegisterPopupMenu(MoneyView.getInstance())).new actionPopupQuickAnalyticsMenu().actionPerformed(ae);
				break;
			case 50:
				(new RegisterTableActions()).new actionRebuildTable().actionPerformed(ae);
				break;
			/* Tag transactions for transactions table */
			case 51:
				(new RegisterTableActions()).new actionTagTransactions().actionPerformed(ae);
				break;
			case 53:
				(new RegisterTableActions()).new actionMergeEntries().actionPerformed(ae);
				break;
			// CMD_REGISTER_DELETECHECK ignores the routed event and passes null. The delete action must
			// therefore find its target on its own.
			case Constants.MenuActions.CMD_REGISTER_DELETECHECK:
				(new RegisterTableActions()).new actionDeleteEntry().actionPerformed(null);
				break;
			/* Portfolio Table Actions */
			case 80:
				(new PortfolioTableActions(MoneyView.getInstance())).new actionEditEntry(true).actionPerformed(ae);
				break;
			case 81:
				(new PortfolioTableActions(MoneyView.getInstance())).new actionEditEntry(false).actionPerformed(ae);
				break;
			case 82:
				(new PortfolioTableActions(MoneyView.getInstance())).new actionDeletePortfolio().actionPerformed(ae);
				break;
			case 83:
				(new PortfolioTableActions(MoneyView.getInstance())).new actionInlineEditEntry().actionPerformed(ae);
				break;
			case 84:
				(new PortfolioTableActions(MoneyView.getInstance())).new actionRebuildTable().actionPerformed(ae);
				break;
			case 85:
				(new PortfolioTableActions(MoneyView.getInstance())).new actionEditPosition(true).actionPerformed(ae);
				break;
			case 86:
				(new PortfolioTableActions(MoneyView.getInstance())).new actionEditPosition(false).actionPerformed(ae);
				break;
			case 87:
				(new PortfolioTableActions(MoneyView.getInstance())).new actionDeletePosition().actionPerformed(ae);
				break;
			// Id 88 asks the ticker server singleton to update all resolved securities. The
			// downloadQuote shell action makes the same call.
			case 88:
				MTHTickerServer.getInstance().updateAllResolvedSecurities(MoneyView.getInstance(), true);
				break;
			// Id 89 passes the routed event to the manual price update. The updateQuote shell
			// action reaches the same call by building an event with id 89 and a new JMenuItem as
			// source.
			case 89:
				MTHTickerServer.getInstance().manuallyUpdatePrices(MoneyView.getInstance(), ae);
				break;
			case 90:
				(new PositionTableActions(MoneyView.getInstance())).new actionEditTransaction(false).actionPerformed(ae);
				break;
			case 91:
				(new PortfolioTablePopupMenu(MoneyView.getInstance())).new actionPopupQuickAnalyticsMenu().actionPerformed(ae);
				break;
			case 92:
				(new PortfolioTablePopupMenu(MoneyView.getInstance())).new actionPopupDownloadQuotesMenu().actionPerformed(ae);
				break;
			case 93:
				(new QuotesBoardPopupMenu()).new actionPopupQuickSecurityEditMenu().actionPerformed(ae);
				break;
			// Id 96 opens the print dialog for the portfolio table found through UiUtil.
			case 96:
				PrintTableDialog.showDialog(MoneyView.getInstance(), UiUtil.findPortfolioTable(), false);
				break;
			/* Main Toolbox Actions */
			case Constants.MenuActions.CMD_DOWNLOAD_OFX:
				// executeCode merges the downloaded data and then calls finishTask itself. The
				// override runs super.finishTask, clears the n-gram caches and only then shows the
				// import-complete alert.
				new LongTask(MoneyView.getInstance()) {
					@Override
					protected Object executeCode(LongTask longTask) {
						AccountDAO.merge(MoneyView.getInstance(), ae, longTask);
						// finishTask is called inside executeCode, so the alert follows the merge
						// directly within the same run.
						longTask.finishTask();
						return longTask;
					}

					@Override
					public void finishTask() {
						super.finishTask();
						NGramMatcher.clearNGramCaches();
						new SimpleAlert().show(
								'\uf0ed',
								I18n.getString("info.importcomplete", "Import completed"),
								AlertTypeOptionsEnum.CONFIRMATIONAL);
					}
				}.run();
				break;
			case Constants.MenuActions.CMD_DOWNLOAD_QIF:
				new LongTask(MoneyView.getInstance()) {
					@Override
					protected Object executeCode(LongTask longTask) {
						try {
							// For CMD_DOWNLOAD_QIF the event source must be an array of account pairs.
							// Element 1 of each pair is the downloaded account, and element 0 is
							// not used. The source is then replaced by the collected list before
							// the merge, so the array is not available after this point.
							AccountValueModel[][] matchedAccounts = (AccountValueModel[][]) ae.getSource();
							// For each pair, element 1 is added in array order, so an array of n
							// pairs yields a vector of n accounts.
							Vector<AccountValueModel> downloadedAccounts = new Vector<AccountValueModel>();
							for (AccountValueModel[] avm : matchedAccounts) {
								downloadedAccounts.add(avm[1]);
							}
							ae.setSource(downloadedAccounts);
							// The merge receives the same event object, whose source is now the
							// vector of downloaded accounts.
							ImportHelper.mergeDoubleEntriedImport(MoneyView.getInstance(), ae, longTask);
							longTask.finishTask();
							return longTask;
						} catch (SQLException e) {
							ExceptionDialog.showException(e);
							longTask.setCanceled(true);
							NGramMatcher.clearNGramCaches();
							return null;
						} catch (Exception e) {
							ExceptionDialog.showException(e);
							longTask.setCanceled(true);
							NGramMatcher.clearNGramCaches();
							return null;
						}
					}

					@Override
					public void finishTask() {
						super.finishTask();
						// Here the alert is shown before the caches are cleared, the reverse of
						// the OFX order.
						new SimpleAlert().show(
								'\uf0ed',
								I18n.getString("info.importcomplete", "Import completed"),
								AlertTypeOptionsEnum.CONFIRMATIONAL);
						NGramMatcher.clearNGramCaches();
					}
				}.run();
				break;
			// CSV import uses the same double-entry merge as QIF but passes ae unchanged, with no
			// array conversion.
			case Constants.MenuActions.CMD_DOWNLOAD_CSV:
				new LongTask(MoneyView.getInstance()) {
					@Override
					protected Object executeCode(LongTask longTask) {
						try {
							ImportHelper.mergeDoubleEntriedImport(MoneyView.getInstance(), ae, longTask);
							longTask.finishTask();
							return longTask;
						} catch (Exception e) {
							ExceptionDialog.showException(e);
							longTask.setCanceled(true);
							NGramMatcher.clearNGramCaches();
							return null;
						}
					}

					@Override
					public void finishTask() {
						super.finishTask();
						new SimpleAlert().show(
								'\uf0ed',
								I18n.getString("info.importcomplete", "Import completed"),
								AlertTypeOptionsEnum.CONFIRMATIONAL);
						NGramMatcher.clearNGramCaches();
					}
				}.run();
				break;
			// Batch CSV import goes through mergeCSVImport. Its success and failure handling is
			// the same as the single CSV case.
			case Constants.MenuActions.CMD_DOWNLOAD_CSVBATCH:
				new LongTask(MoneyView.getInstance()) {
					@Override
					protected Object executeCode(LongTask longTask) {
						try {
							ImportHelper.mergeCSVImport(MoneyView.getInstance(), ae, longTask);
							longTask.finishTask();
							return longTask;
						} catch (Exception e) {
							ExceptionDialog.showException(e);
							longTask.setCanceled(true);
							NGramMatcher.clearNGramCaches();
							return null;
						}
					}

					@Override
					public void finishTask() {
						super.finishTask();
						new SimpleAlert().show(
								'\uf0ed',
								I18n.getString("info.importcomplete", "Import completed"),
								AlertTypeOptionsEnum.CONFIRMATIONAL);
						NGramMatcher.clearNGramCaches();
					}
				}.run();
				break;
			// Reseeding loads seed data for the system locale. Unlike the imports, executeCode
			// does not call finishTask and finishTask is not overridden, so no alert is shown and
			// no caches are cleared here.
			case Constants.MenuActions.CMD_DATA_RESEED:
				new LongTask(MoneyView.getInstance()) {
					@Override
					protected Object executeCode(LongTask longTask) {
						try {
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
			// Ids 105 and 111 run export and import synchronously on the calling thread, not
			// inside a LongTask.
			case 105:
				ExportHelper.exportTransactions(ae);
				break;
			case 111:
				ImportHelper.importQEMData(MoneyView.getInstance(), ae);
				break;
			/* Calendar Actions */
			case 120:
				// Ids 120 to 122 act only when the event source is a memorized transaction model.
				// Any other source leaves the command without effect and returns null.
				if (ae.getSource() instanceof MemorizedObjectDomainModel) {
					CalendarManager.editMemorizedTransaction(MoneyView.getInstance(), (MemorizedObjectDomainModel) ae.getSource());
				}
				break;
			case 121:
				if (ae.getSource() instanceof MemorizedObjectDomainModel) {
					CalendarManager.enterMemorizedTransaction(MoneyView.getInstance(), (MemorizedObjectDomainModel) ae.getSource());
				}
				break;
			case 122:
				if (ae.getSource() instanceof MemorizedObjectDomainModel) {
					CalendarManager.deleteMemorizedTransaction(MoneyView.getInstance(), (MemorizedObjectDomainModel) ae.getSource());
				}
				break;
			case 123:
				// Id 123 adds a memorized transaction with no template. The
				// addMemorizedBillDeposit shell action makes the same call.
				CalendarManager.addMemorizedTransaction(MoneyView.getInstance(), null);
				break;
			/* Reports */
			case Constants.MenuActions.CMD_REPORTS_REBUILD:
				// Both report commands pass the routed event and the main view to ReportsManager,
				// which reads its target from the event.
				ReportsManager.rebuildReports(ae, MoneyView.getInstance());
				break;
			case Constants.MenuActions.CMD_REPORTS_RUN:
				ReportsManager.runReport(ae, MoneyView.getInstance());
				break;
			/* Components with Callbacks */
			case Constants.MenuActions.CMD_WINDOW_CLOSECALLOUTWINDOW:
				// The close action is an inner class of the Callout singleton, so it acts on that
				// one shared callout window.
				Callout.getInstance().new actionCloseWindow().actionPerformed(ae);
				break;
			/* Charts */
			case Constants.MenuActions.CMD_WINDOW_VOYAGER:
				// The Voyager dialog opens with a false flag. The analyticsVoyager shell action
				// opens it the same way.
				VoyagerDialog.createAndShowDialog(MoneyView.getInstance(), false);
				break;
			/* Components with Callbacks */
			case 124:
				// Id 124 returns the dialog's result to the caller, read directly after
				// createAndShowDialog returns. With any other source, the case breaks and returns
				// null.
				if (ae.getSource() instanceof SecurityValueModel) {
					AddSecurityInstrumentDialog dialog = AddSecurityInstrumentDialog.createAndShowDialog(
							MoneyView.getInstance(),
							(SecurityValueModel) ae.getSource(), false);
					return dialog.getResult();
				}
				break;
			default:
				// Unknown ids only print a line to standard output and return null. No exception
				// is raised.
				System.out.println("Command  " + commandId + " is not implemented");
				break;
		}
		return null;
	}

	/**
	 * Calls the routeCommand method later on the event dispatch thread
	 *
	 * @param commandId the id of the command
	 * @param ae        the action event reference
	 */
	public static void asyncRouteCommand(final int commandId, final ActionEvent ae) {
		// The command runs later on the event dispatch thread and its return value is dropped.
		// This path therefore gives no result for list add or edit or for id 124. The event object
		// is captured as is, so changes made to it before the runnable runs are seen by the
		// handler.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				routeCommand(commandId, ae);
			}
		});
	}

	/**
	 * Dispatches the change of the value from the calling component to all
	 * affiliated components that need to update its state
	 *
	 * @param comp the calling component
	 * @param e    the calling event reference
	 */
	public static void valueChangeDispatcher(ICommandType comp, EventObject e) {
		// The checks run in order and the first match wins. Accounts navigator comes first, then
		// register navigator (matched by source or by the action command string
		// RegisterNavigator), then categories, then portfolio navigator. A component matching none
		// is not dispatched. On the register path comp must also be a Component, because it is
		// cast.
		if (comp.getButtonActionEvent().getSource() instanceof AccountsNavigator) {
			AccountsTableSelectionAdapter.routeEvent(e, comp);
		} else if (comp.getButtonActionEvent().getSource() instanceof RegisterNavigator
				|| (comp.getButtonActionEvent().getActionCommand() != null
				&& comp.getButtonActionEvent().getActionCommand().equals("RegisterNavigator"))) {
			RegisterTableSelectionAdapter.routeEvent(e, (Component) comp);
		} else if (comp.getButtonActionEvent().getSource() instanceof Category || comp.getButtonActionEvent().getSource() instanceof ICategory) {
			ListsTableSelectionAdapter.routeEvent(e, comp);
		} else if (comp.getButtonActionEvent().getSource() instanceof PortfolioNavigator) {
			PortfolioTableSelectionAdapter.routeEvent(e, comp);
		}
	}

	/**
	 * Wrapping method for the SHELL actions.
	 *
	 * @param actionName the name of the command to escape
	 */
	public static void translateShellAction(String actionName) {
		// With the database closed, no shell action runs, including the generic tools. The user
		// sees an error instead.
		if (!MoneyView.getInstance().getDBView().isDBOpened()) {
			MessageBox.showError(I18n.getString("error.closeddb", "Database is closed"), MoneyView.getInstance());
			return;
		}

		// A component set on the view as the invoking one takes precedence. Otherwise the current
		// keyboard focus owner is used, and if there is none, the application frame.
		Component focusOwner = null;
		if (MoneyView.getInstance().getInvokingComponent() != null) {
			focusOwner = MoneyView.getInstance().getInvokingComponent();
		} else {
			focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		}
		if (focusOwner == null) {
			focusOwner = MoneyView.getAppFrame();
		}
		/* generate a mock-up action event to maintain the coherence */
		ActionEvent e = new ActionEvent(focusOwner, ActionEvent.ACTION_PERFORMED, actionName,
				EventQueue.getMostRecentEventTime(),
				0);

		/*
		 * Text components get the text editing actions; otherwise the action goes to
		 * the handler of the selected tab, unless the focus is inside a dialog
		 */
		if (focusOwner instanceof JTextComponent) {
			// Names are compared ignoring case. CapitalizeWordAction gets 0 to 5 in the order
			// Uppercase, Lowercase, Capitalize, SwapCase, ToPhrase, CamelCase. checkFieldMove goes
			// to the register's next-field action with a null event.
			if (actionName.equalsIgnoreCase("copyAction")) {
				(new SmartTextFieldActions()).new CopyAction().actionPerformed(e);
			} else if (actionName.equalsIgnoreCase("cutAction")) {
				(new SmartTextFieldActions()).new CutAction().actionPerformed(e);
			} else if (actionName.equalsIgnoreCase("pasteAction")) {
				(new SmartTextFieldActions()).new PasteAction().actionPerformed(e);
			} else if (actionName.equalsIgnoreCase("SelectAllAction")) {
				(new SmartTextFieldActions()).new SelectAllAction().actionPerformed(e);
			} else if (actionName.equalsIgnoreCase("DeleteToEndOfWord")) {
				(new SmartTextFieldActions()).new DeleteToEndOfWordAction().actionPerformed(e);
			} else if (actionName.equalsIgnoreCase("DeleteToStartOfWord")) {
				(new SmartTextFieldActions()).new DeleteToStartOfWordAction().actionPerformed(e);
			} else if (actionName.equalsIgnoreCase("Uppercase")) {
				(new SmartTextFieldActions()).new CapitalizeWordAction(0)
						.actionPerformed(e);
			} else if (actionName.equalsIgnoreCase("Lowercase")) {
				(new SmartTextFieldActions()).new CapitalizeWordAction(1)
						.actionPerformed(e);
			} else if (actionName.equalsIgnoreCase("Capitalize")) {
				(new SmartTextFieldActions()).new CapitalizeWordAction(2)
						.actionPerformed(e);
			} else if (actionName.equalsIgnoreCase("SwapCase")) {
				(new SmartTextFieldActions()).new CapitalizeWordAction(3)
						.actionPerformed(e);
			} else if (actionName.equalsIgnoreCase("ToPhrase")) {
				(new SmartTextFieldActions()).new CapitalizeWordAction(4)
						.actionPerformed(e);
			} else if (actionName.equalsIgnoreCase("CamelCase")) {
				(new SmartTextFieldActions()).new CapitalizeWordAction(5)
						.actionPerformed(e);
			} else if (actionName.equalsIgnoreCase("checkFieldMove")) {
				(new RegisterTableActions()).new actionNextField().actionPerformed(null);
			}
			// editCheck is tested outside the chain above, so a focused text field still triggers
			// the register's enter-key action for it.
			if (actionName.equalsIgnoreCase("editCheck")) {
				(new RegisterTableActions()).new actionEnterKey().actionPerformed(null);
			}
		} else {
			// Tab-specific actions run only when focus is outside any dialog. The portfolio manager
			// gets the investments actions wherever its tab stands (first in the portfolio
			// program); otherwise tab index 0 is the register and tab index 5 is investments.
			if (UiUtil.getDialogAncestor(focusOwner) == null) {
				if (MoneyView.getInstance().getTabs().getSelectedComponent() instanceof PortfolioManager) {
					translateInvestmentsShellAction(focusOwner, actionName);
				} else if (MoneyView.getInstance().getTabs().getSelectedIndex() == 0) {
					translateRegisterShellAction(focusOwner, actionName);
				} else if (MoneyView.getInstance().getTabs().getSelectedIndex() == 5) {
					translateInvestmentsShellAction(focusOwner, actionName);
				}
			}
		}
		// The generic translator runs for every name after the specific handlers, in text fields
		// and dialogs too. This makes tool, search and database names work regardless of focus or
		// tab.
		translateGenericShellAction(focusOwner, actionName);
		// screenLock is checked last, after the generic translator has already seen the name.
		if (actionName.equalsIgnoreCase("screenLock")) {
			MoneyView.getInstance().lockScreen();
		}
		// Clearing the invoking component makes the next shell action fall back to keyboard focus
		// unless the view sets one again.
		if (MoneyView.getInstance().getInvokingComponent() != null) {
			MoneyView.getInstance().setInvokingComponent(null);
		}
	}

	/**
	 * Register and accounts specific shell actions
	 *
	 * @param focusOwner shell action event source
	 * @param actionName name of the action command
	 */
	private static void translateRegisterShellAction(Object focusOwner, String actionName) {
		/* Edit Mode */
		if (actionName.equalsIgnoreCase("newDeposit")) {
			(new RegisterTableActions()).new actionMaybeNew()
					.actionPerformed(new ActionEvent(focusOwner, 0, "newDeposit"));
		}
		// newDeposit, newWithdrawal and newTransfer all reach actionMaybeNew with an event whose
		// source is focusOwner, id is 0 and command is the name. The action can only tell them
		// apart by that command string. These three are separate ifs, outside the chain that
		// follows.
		if (actionName.equalsIgnoreCase("newWithdrawal")) {
			(new RegisterTableActions()).new actionMaybeNew()
					.actionPerformed(new ActionEvent(focusOwner, 0, "newWithdrawal"));
		}
		if (actionName.equalsIgnoreCase("newTransfer")) {
			(new RegisterTableActions()).new actionMaybeNew()
					.actionPerformed(new ActionEvent(focusOwner, 0, "newTransfer"));
		}
		// From here on, at most one branch runs per name. Every register action in this chain
		// receives a null event, so it has to find its target itself.
		if (actionName.equalsIgnoreCase("editCheck")) {
			(new RegisterTableActions()).new actionEnterKey().actionPerformed(null);
		} else if (actionName.equalsIgnoreCase("deleteCheck")) {
			(new RegisterTableActions()).new actionDeleteEntry().actionPerformed(null);
		} else if (actionName.equalsIgnoreCase("cancelEdit")) {
			(new RegisterTableActions()).new actionCancelEdit().actionPerformed(null);
		} else if (actionName.equalsIgnoreCase("checkFieldMove")) {
			(new RegisterTableActions()).new actionNextField().actionPerformed(null);
		}
		/* Transaction Refactor */
		else if (actionName.equalsIgnoreCase("RefactorPayee")) {
			// RefactorTransaction is built with 1 for payee and 2 for category. The mark-as
			// branches that follow give actionChangeTState an event with the TransactionState as
			// source, CMD_REGISTER_SETSTATE as id and the state's text as command.
			new RefactorTransaction(MoneyView.getInstance(), 1).actionPerformed(null);
		} else if (actionName.equalsIgnoreCase("RefactorCategory")) {
			new RefactorTransaction(MoneyView.getInstance(), 2).actionPerformed(null);
		}
		/* Mark as */
		else if (actionName.equalsIgnoreCase("markUnreconciled")) {
			(new RegisterTableActions()).new actionChangeTState()
					.actionPerformed(new ActionEvent(TransactionState.ENTERED, Constants.MenuActions.CMD_REGISTER_SETSTATE, TransactionState.ENTERED.getText()));
		} else if (actionName.equalsIgnoreCase("markReconciled")) {
			(new RegisterTableActions()).new actionChangeTState()
					.actionPerformed(new ActionEvent(TransactionState.RECONCILED, Constants.MenuActions.CMD_REGISTER_SETSTATE, TransactionState.RECONCILED.getText()));
		} else if (actionName.equalsIgnoreCase("markCleared")) {
			(new RegisterTableActions()).new actionChangeTState()
					.actionPerformed(new ActionEvent(TransactionState.CLEARED, Constants.MenuActions.CMD_REGISTER_SETSTATE, TransactionState.CLEARED.getText()));
		} else if (actionName.equalsIgnoreCase("markVoid")) {
			(new RegisterTableActions()).new actionChangeTState()
					.actionPerformed(new ActionEvent(TransactionState.VOID, Constants.MenuActions.CMD_REGISTER_SETSTATE, TransactionState.VOID.getText()));
		}
		/* Change Transaction Types */
		else if (actionName.equalsIgnoreCase("changeToWithdrawal")) {
			// The change-type branches use the TransactionType as source, its getState value as id
			// and a null command. changeToSplitTransfer keeps TRANSFER as source but takes its id
			// from SPLIT.
			new RefactorChangeTransactionType(MoneyView.getInstance())
					.actionPerformed(new ActionEvent(TransactionType.WITHDRAWAL, TransactionType.WITHDRAWAL.getState(), null));
		} else if (actionName.equalsIgnoreCase("changeToDeposit")) {
			new RefactorChangeTransactionType(MoneyView.getInstance())
					.actionPerformed(new ActionEvent(TransactionType.DEPOSIT, TransactionType.DEPOSIT.getState(), null));
		} else if (actionName.equalsIgnoreCase("changeToTransfer")) {
			new RefactorChangeTransactionType(MoneyView.getInstance())
					.actionPerformed(new ActionEvent(TransactionType.TRANSFER, TransactionType.TRANSFER.getState(), null));
		} else if (actionName.equalsIgnoreCase("changeToSplitTransfer")) {
			new RefactorChangeTransactionType(MoneyView.getInstance())
					.actionPerformed(new ActionEvent(TransactionType.TRANSFER, TransactionType.SPLIT.getState(), null));
		}
		/* Action Refactor */
		else if (actionName.equalsIgnoreCase("swapPayeeMemo")) {
			// Swap and copy of payee and memo both run with a null event and take their target
			// from the main view they are built with.
			new RefactorSwapPayeeMemo(MoneyView.getInstance()).actionPerformed(null);
		} else if (actionName.equalsIgnoreCase("copyPayeeMemo")) {
			new RefactorCopyPayeeToMemo(MoneyView.getInstance()).actionPerformed(null);
		}
		/* Memorize Transaction */
		else if (actionName.equalsIgnoreCase("addMemTransaction")) {
			(new RegisterTableActions()).new actionAddMemorizedTransaction().actionPerformed(null);
		} else if (actionName.equalsIgnoreCase("addMemorizedBillDeposit")) {
			// addMemorizedBillDeposit makes the same call as command id 123.
			CalendarManager.addMemorizedTransaction(MoneyView.getInstance(), null);
		}
		/* Quick Analytics */
		else if (actionName.equalsIgnoreCase("analyticsVoyager")) {
			// The history analytics that follow pass a category constant as source.
			// analyticsCategory and analyticsSubcategory both use TransactionCategory.SPECIAL and
			// differ only in the id, -1 against 0.
			VoyagerDialog.createAndShowDialog(MoneyView.getInstance(), false);
		} else if (actionName.equalsIgnoreCase("analyticsForecast")) {
			(new RegisterTableActions()).new actionAccountForecast().actionPerformed(null);
		} else if (actionName.equalsIgnoreCase("analyticsPayee")) {
			(new ListsTableActions()).new actionHistory()
					.actionPerformed(new ActionEvent(PayeeCategory.GENERAL, 0, null));
		} else if (actionName.equalsIgnoreCase("gotoTransferRegister")) {
			(new NavigatorActions()).new actionGotoTransferRegister().actionPerformed(null);
		} else if (actionName.equalsIgnoreCase("analyticsCategory")) {
			(new ListsTableActions()).new actionHistory()
					.actionPerformed(new ActionEvent(TransactionCategory.SPECIAL, -1, null));
		} else if (actionName.equalsIgnoreCase("analyticsSubcategory")) {
			(new ListsTableActions()).new actionHistory()
					.actionPerformed(new ActionEvent(TransactionCategory.SPECIAL, 0, null));
		} else if (actionName.equalsIgnoreCase("analyticsTag")) {
			(new ListsTableActions()).new actionHistory()
					.actionPerformed(new ActionEvent(TagCategory.TRANSACTION, -1, null));
		}
	}

	/**
	 * Portfolio Navigator specific shell actions
	 *
	 * @param focusOwner shell action event source
	 * @param actionName name of the action command
	 */
	private static void translateInvestmentsShellAction(Object focusOwner, String actionName) {
		// On the investments path, editCheck edits a position transaction, with focusOwner as
		// source and id -1.
		if (actionName.equalsIgnoreCase("editCheck")) {
			(new PositionTableActions(MoneyView.getInstance())).new actionEditTransaction(false)
					.actionPerformed(new ActionEvent(focusOwner, -1, null));
		}
		/* Quick Analytics */
		else if (actionName.equalsIgnoreCase("analyticsRecalc")) {
			// All portfolios are recalculated first, and the portfolio table is rebuilt afterwards
			// with a null event.
			new PortfolioDAO(MoneyView.getInstance()).recalculateAllPortfolios();
			(new PortfolioTableActions(MoneyView.getInstance())).new actionRebuildTable().actionPerformed(null);
		} else if (actionName.equalsIgnoreCase("analyticsInvCashflow")) {
			// The cash-flow, composition and security charting dialogs all open with a false flag.
			// The charting dialog gets no security.
			InvestmentsCashFlowVoyagerDialog.createAndShowDialog(MoneyView.getInstance(), false);
		} else if (actionName.equalsIgnoreCase("analyticsInvComposition")) {
			InvestmentsCompositionVoyagerDialog.createAndShowDialog(MoneyView.getInstance(), false);
		} else if (actionName.equalsIgnoreCase("analyticsInvSecurity")) {
			SecurityChartingDialog.createAndShowDialog(MoneyView.getInstance(), null, false);
		} else if (actionName.equalsIgnoreCase("updateQuote")) {
			// The id 89 and new JMenuItem source give the event the same shape routeCommand uses
			// for command 89.
			MTHTickerServer.getInstance()
					.manuallyUpdatePrices(MoneyView.getInstance(), new ActionEvent(new JMenuItem(), 89, null));
		} else if (actionName.equalsIgnoreCase("downloadQuote")) {
			MTHTickerServer.getInstance().updateAllResolvedSecurities(MoneyView.getInstance(), true);
		}
	}

	/**
	 * Maps tool, search and database maintenance names to their handlers. This runs for every
	 * shell action after the specific translators, and the first matching name wins. Each search
	 * branch passes an event whose source is the action name string and whose id is 0. The finder
	 * action can only tell the searches apart by that source.
	 */
	private static void translateGenericShellAction(Object focusOwner, String actionName) {
		/* Tools Actions */
		if (actionName.equalsIgnoreCase("calculator")) {
			(new SmartTextFieldActions()).new CalculatorAction(focusOwner instanceof JComponent ? (JComponent) focusOwner : null).actionPerformed(null);
		} else if (actionName.equalsIgnoreCase("currencyConverter")) {
			// The exchange rate dialog opens with all four values null, and the loan wizard with
			// no loan.
			ExchangeRateDialog.showDialog(MoneyView.getInstance(), null, null, null, null, false);
		} else if (actionName.equalsIgnoreCase("newLoanWizard")) {
			LoanWizard.showWizard(MoneyView.getInstance(), null, false);
		} else if (actionName.equalsIgnoreCase("loanCalculator")) {
			LoanWorkoutDialog.showDialog(MoneyView.getInstance());
		}
		/* Search Actions */
		else if (actionName.equalsIgnoreCase("Search")) {
			(new SearchActions()).new actionAdvancedSearch()
					.actionPerformed(new ActionEvent("Search", 0, null));
		} else if (actionName.equalsIgnoreCase("FindTransactionNoPayee")) {
			(new SearchActions()).new actionFindTransaction()
					.actionPerformed(new ActionEvent("FindTransactionNoPayee", 0, null));
		} else if (actionName.equalsIgnoreCase("FindTransactionNoCategory")) {
			(new SearchActions()).new actionFindTransaction()
					.actionPerformed(new ActionEvent("FindTransactionNoCategory", 0, null));
		} else if (actionName.equalsIgnoreCase("FindTransactionNoSubCategory")) {
			(new SearchActions()).new actionFindTransaction()
					.actionPerformed(new ActionEvent("FindTransactionNoSubCategory", 0, null));
		} else if (actionName.equalsIgnoreCase("FindTransactionDuplicates")) {
			(new SearchActions()).new actionFindTransaction()
					.actionPerformed(new ActionEvent("FindTransactionDuplicates", 0, null));
		}
		/* Data server Actions */
		else if (actionName.equalsIgnoreCase("autosync")) {
			// Autosync, defragment, abandoned-transaction cleanup and database check each take
			// only the main view.
			AutosyncHandler.processSyncRequest(MoneyView.getInstance());
		} else if (actionName.equalsIgnoreCase("DBDefrag")) {
			DataMaintenanceCallWrapper.defragDatabase(MoneyView.getInstance());
		} else if (actionName.equalsIgnoreCase("DBAbandoned")) {
			DataMaintenanceCallWrapper.clearAbandonedTransactions(MoneyView.getInstance());
		} else if (actionName.equalsIgnoreCase("DBCheck")) {
			DataMaintenanceCallWrapper.checkDatabase(MoneyView.getInstance());
		} else if (actionName.equalsIgnoreCase("DBFreeze")) {
			// Freeze and unfreeze share freezeDatabase and differ only in the boolean passed.
			DataMaintenanceCallWrapper.freezeDatabase(MoneyView.getInstance(), true);
		} else if (actionName.equalsIgnoreCase("DBUnfreeze")) {
			DataMaintenanceCallWrapper.freezeDatabase(MoneyView.getInstance(), false);
		} else if (actionName.equalsIgnoreCase("DBBackup")) {
			// The backup dialog opens with no preset value and a false flag.
			BackupDialog.showDialog(MoneyView.getInstance(), null, false);
		} else if (actionName.equalsIgnoreCase("PurgePayees")) {
			// Purging payees runs the refactor action with a null event, so it works from the main
			// view alone.
			new RefactorPurgePayees(MoneyView.getInstance()).actionPerformed(null);
		} else if (actionName.equalsIgnoreCase("listMemTransaction")) {
			(new RegisterTableActions()).new actionListMemorizedTransactions().actionPerformed(null);
		} else if (actionName.equalsIgnoreCase("downloadQuote")) {
			// downloadQuote makes the same call as command id 88.
			MTHTickerServer.getInstance().updateAllResolvedSecurities(MoneyView.getInstance(), true);
		}
	}
}
