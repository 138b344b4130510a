/*
 * Navigation actions that switch the main tabbed pane to a tab and rebuild its content. They open
 * an account's register on tab 0, the other account of a transfer, a category on the lists tab
 * (index 2), and a report on tab 3. Each action reads its target from the ActionEvent source when
 * the source has the right type. Otherwise it falls back to the current table selection. The inner
 * classes are non-static, so they share the account fields that resolveAccountsTableEntries fills
 * in.
 */
package com.talvefen.mymoney.ui.actions;

import com.talvefen.mymoney.components.table.AccountsTable;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.model.AccountsTableModelSortable;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.ICategory;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MTabbedPane;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.manager.CheckBookManager;
import com.talvefen.mymoney.ui.manager.ListsManager;
import com.talvefen.mymoney.ui.manager.ReportsManager;
import com.talvefen.mymoney.ui.navigator.ReportsNavigator;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/*********************************************************
 *
 *    com.talvefen.mymoney.ui.actions.NavigatorActions - container for the navigator actions
 *
 *********************************************************
 */
public class NavigatorActions {
	/**
	 * These fields are overwritten by each call to resolveAccountsTableEntries and are shared by
	 * every inner action of one NavigatorActions instance.
	 */
	protected AccountsTable accountsTable;

	protected int selectedAccountsTableRow;
	protected AccountsTableModelSortable accountsTableModelSortable;
	protected AccountValueModel currentlySelectedAccount;

	/**
	 * Finds the accounts table and takes the selected row from TableUtil.translateSelectedRow. It
	 * rewraps the table's filtered model and reads the account at that row. When no accounts table
	 * is found, it throws IllegalArgumentException with the localized internal-error text, and no
	 * caller here catches it.
	 */
	protected void resolveAccountsTableEntries()
			throws IllegalArgumentException {
		accountsTable = UiUtil.findAccountsTable();
		if( accountsTable != null ) {
			selectedAccountsTableRow = TableUtil.translateSelectedRow(accountsTable);
			accountsTableModelSortable = AccountsTable.rewrapFilteredModel(accountsTable);
			currentlySelectedAccount = accountsTableModelSortable.getSortedAccountAt(selectedAccountsTableRow);
		} else {
			throw new IllegalArgumentException(I18n.getString("error.internalerror", "Internal Error"));
		}
	}

	/**
	 * Switches to tab 0 and rebuilds the check book manager for an account. The account is the
	 * event source when that is an AccountValueModel, otherwise the account selected in the
	 * accounts table.
	 */
	public class actionGotoRegister extends AbstractAction {
		public void actionPerformed(
				ActionEvent ae) {
			MTabbedPane mainTabbedPane = UiUtil.findMainTabbedPane();
			if( mainTabbedPane == null ) {
				return;			// internal error
			}
			if( mainTabbedPane.getSelectedIndex() != 0 ) {
				mainTabbedPane.setSelectedIndex(0);
			}
			AccountValueModel avm=null;
			if( ae.getSource() instanceof AccountValueModel ) {
				avm = (AccountValueModel)ae.getSource();
			} else {
				// This can throw IllegalArgumentException out of actionPerformed when the accounts
				// table cannot be found.
				resolveAccountsTableEntries();
				if( currentlySelectedAccount == null ) {
					return;
				}
				avm = currentlySelectedAccount;
			}
			if( avm == null ) {
				return;			// internal error
			}
			CheckBookManager.rebuildCheckBookManager(avm);
		}
	}

	// This class looks at the highlighted row in the register.
	// If the row contains a transfer, the register of the
	// other account is opened.
	public class actionGotoTransferRegister extends AbstractAction {
		/**
		 * This action never changes the selected tab. Each step stops silently when there is no
		 * register table, no selected row (row below 0), no transfer, or no resolved account on
		 * the other side.
		 */
		public void actionPerformed(ActionEvent ae) {
			RegisterTable registerTable = UiUtil.findRegisterTable();
			if (registerTable != null) {
				int selectedRow = TableUtil.translateSelectedRow(registerTable);
				if (selectedRow >= 0) {
					RegisterTableModelSortable registerTableModelSortable = RegisterTable.rewrapFilteredModel(registerTable);
					TransactionValueModel currentlySelectedRegisterCheck = registerTableModelSortable.getSortedCheckAt(selectedRow);
					if (DoubleEntryHelper.isTransferTransaction(currentlySelectedRegisterCheck)) {
						// The other side of the transfer is resolved against the MoneyView
						// singleton, and a null result leaves the view unchanged.
						AccountValueModel rightAccount =
						    DoubleEntryHelper.resolveTransferRightEntryAccount(MoneyView.getInstance(), currentlySelectedRegisterCheck);
						if (rightAccount != null)
							CheckBookManager.rebuildCheckBookManager(rightAccount);
					}
				}
			}
		}
	}

	/**
	 * The lists tab (index 2) is selected before the source is checked. An event whose source is
	 * not an ICategory still switches tabs but rebuilds nothing.
	 */
	public class actionGotoLists extends AbstractAction {
		public void actionPerformed(
				ActionEvent ae) {
			MTabbedPane mainTabbedPane = UiUtil.findMainTabbedPane();
			if( mainTabbedPane == null ) {
				return;			// internal error
			}
			if( mainTabbedPane.getSelectedIndex() != 2 ) {
				mainTabbedPane.setSelectedIndex(2);
			}
			ICategory category = null;
			if( ae.getSource() instanceof ICategory ) {
				category = (ICategory)ae.getSource();
			} else {
				return;
			}
			if( category == null ) {
				return;			// internal error
			}
			ListsManager.rebuildListsTable(category);
		}
	}

	/**
	 * When the "_debug_flag" environment property is true, the tabbed pane is neither looked up
	 * nor switched, so the report runs even without a main tabbed pane. Otherwise tab 3 is
	 * selected first. A report runs only when the source is a ReportsNavigator.ReportFileRow.
	 */
	public class actionRunReport extends AbstractAction {
		public void actionPerformed(
				ActionEvent ae) {
			MTabbedPane mainTabbedPane = null;
			if( !Environment.getBooleanProperty("_debug_flag", false) ) {
				mainTabbedPane = UiUtil.findMainTabbedPane();
				if( mainTabbedPane == null ) {
					return;			// internal error
				}
				if( mainTabbedPane.getSelectedIndex() != 3 ) {
					mainTabbedPane.setSelectedIndex(3);
				}
			}
			ReportsNavigator.ReportFileRow reportFile = null;
			if( ae.getSource() instanceof ReportsNavigator.ReportFileRow ) {
				reportFile = (ReportsNavigator.ReportFileRow)ae.getSource();
				ReportsManager.runReport(reportFile, MoneyView.getInstance());
			}
		}
	}
}
