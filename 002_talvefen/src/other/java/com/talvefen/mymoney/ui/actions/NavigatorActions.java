/*
 * Navigation actions for the main window. Most switch the main tabbed pane to a fixed index (0 for
 * registers, 2 for lists, 3 for reports) and then hand the target taken from the event source to a
 * manager that rebuilds that view. The transfer action reads the selected register row and opens
 * the other account of a transfer. The web action opens a URL from the action command.
 * resolveAccountsTableEntries fills the shared protected fields from the accounts table's current
 * selection.
 */
package com.talvefen.mymoney.ui.actions;

import com.talvefen.mymoney.components.html.BrowserLauncher;
import com.talvefen.mymoney.components.table.AccountsTable;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.model.AccountsTableExpandableRow;
import com.talvefen.mymoney.model.AccountsTableModelSortable;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.Category;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MTabbedPane;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.manager.CheckBookManager;
import com.talvefen.mymoney.ui.manager.ListsManager;
import com.talvefen.mymoney.ui.manager.ReportsManager;
import com.talvefen.mymoney.ui.navigator.ReportsNavigator;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

public class NavigatorActions {

	protected AccountsTable                 accountsTable;
	protected AccountsTableModelSortable    accountsTableModelSortable;
	protected AccountValueModel             currentlySelectedAccount;

	/**
	 * Throws when no accounts table is found. When the selection translates to no row,
	 * currentlySelectedAccount keeps whatever value it already had.
	 */
	protected void resolveAccountsTableEntries() throws IllegalArgumentException {
		accountsTable = UiUtil.findAccountsTable();
		if (accountsTable != null) {
			accountsTableModelSortable = AccountsTable.rewrapFilteredModel(accountsTable);
			AccountsTableExpandableRow expandableRow = (AccountsTableExpandableRow) TableUtil.translateTreeTableSelectedRow(accountsTable, accountsTable.getSelectedRow());
			if (expandableRow != null)
				currentlySelectedAccount = (AccountValueModel) expandableRow.getEntry();
		}
		else
			throw new IllegalArgumentException(I18n.getString("error.internalerror", "Internal Error"));
	}


	public class actionGotoRegister extends AbstractAction {
		/**
		 * Actual call to put the correct register "up on the top" of the tabbed pane
		 */
		public void actionPerformed(ActionEvent ae) {
			
			MTabbedPane mainTabbedPane = UiUtil.findMainTabbedPane();
			if (mainTabbedPane == null)
				return;

			// Index 0 is selected before the account is resolved, so the tab switches even when no
			// account is found afterwards.
			if (mainTabbedPane.getSelectedIndex() != 0)
				mainTabbedPane.setSelectedIndex(0);

			AccountValueModel avm = null;
			// An AccountValueModel source is used directly; any other source falls back to the
			// accounts table selection, which may throw IllegalArgumentException.
			if (!(ae.getSource() instanceof AccountValueModel)) {
				//ok, not called from populated accounts table, so toss
				//in a little code to check
				resolveAccountsTableEntries();
				if (currentlySelectedAccount == null)
					return;
				avm = currentlySelectedAccount;
			}
			else 
				avm = (AccountValueModel)ae.getSource();
			if (avm == null)
				return;
			CheckBookManager.rebuildCheckBookManager(avm);
		}
	}
	
	
	// This class looks at the highlighted row in the register.
	// If the row contains a transfer, the register of the
	// other account is opened.
	public class actionGotoTransferRegister extends AbstractAction {
		public void actionPerformed(ActionEvent ae) {
			
			RegisterTable registerTable = UiUtil.findRegisterTable();
			if (registerTable != null) {
				// The view selection is translated to the model index used by getSortedCheckAt.
				int selectedRow = TableUtil.translateSelectedRow(registerTable);
				// A negative value, meaning no selection, is skipped.
				if (selectedRow >= 0) {
					RegisterTableModelSortable registerTableModelSortable = RegisterTable.rewrapFilteredModel(registerTable);
					TransactionValueModel currentlySelectedRegisterCheck = registerTableModelSortable.getSortedCheckAt(selectedRow);
					if (DoubleEntryHelper.isTransferTransaction(currentlySelectedRegisterCheck)) {
						// Only a transfer has an opposite account; a null result leaves the
						// current register as it is.
						AccountValueModel rightAccount =
						    DoubleEntryHelper.resolveTransferRightEntryAccount(currentlySelectedRegisterCheck);
						if (rightAccount != null)
							CheckBookManager.rebuildCheckBookManager(rightAccount);
					}
				}
			}
		}
	}

	
	public class actionGotoLists extends AbstractAction {
		public void actionPerformed(ActionEvent ae) {

			MTabbedPane mainTabbedPane = UiUtil.findMainTabbedPane();
			if (mainTabbedPane == null)
				return;

			// The Lists tab is selected before the source is checked, so a non-Category source
			// still switches tabs but loads nothing.
			if (mainTabbedPane.getSelectedIndex() != 2)
				mainTabbedPane.setSelectedIndex(2);

			Category category = null;
			if (!(ae.getSource() instanceof Category))
				return;
			category = (Category) ae.getSource();
			if (category == null)
				return;
			ListsManager.rebuildListsTable(category);
		}
	}
	
	
	public class actionRunReport extends AbstractAction {
		public void actionPerformed(ActionEvent ae) {
			
			// When the _debug_flag property is true the tab is not changed, but a ReportFileRow
			// source still runs the report.
			if (!Environment.getBooleanProperty("_debug_flag", false)) {
				MTabbedPane mainTabbedPane = UiUtil.findMainTabbedPane();
				if (mainTabbedPane == null)
					return;

				if (mainTabbedPane.getSelectedIndex() != 3)
					mainTabbedPane.setSelectedIndex(3);
			}
			
			ReportsNavigator.ReportFileRow reportFile = null;
			if (ae.getSource() instanceof ReportsNavigator.ReportFileRow) {
				reportFile = (ReportsNavigator.ReportFileRow) ae.getSource();
				ReportsManager.runReport(reportFile);
			}
		}
	}
	
	
	public class actionOpenWebPage extends AbstractAction {
		public void actionPerformed(final ActionEvent ae) {
			// The URL comes from the action command and is opened only if
			// StringUtils.isValidProtocol accepts it.
			if (ae == null)
				return;
			if (ae.getActionCommand() != null) {
				if (StringUtils.isValidProtocol(ae.getActionCommand()))
					SwingUtilities.invokeLater(new Runnable () {
						@Override
						public void run() {
							// The browser launch is deferred with invokeLater, and an IOException
							// from it is ignored without any message.
							try {
								BrowserLauncher.openURL(ae.getActionCommand());
							} catch (IOException ignored) {}
						}
					});
			}
		}
	}
	
}
