/*
 * Keeps a toolbox button's enabled state and label in step with the accounts tree table. Selection
 * changes and table-model changes both go to one static method. It reads the button's action-event
 * id and finds the accounts table, then disables the button when nothing is selected or the
 * selected row carries no account. Otherwise it enables the button and, for the close and favorite
 * commands, sets the label from the account's current state. The button comes from the command
 * type given to the constructor and starts enabled.
 */
package com.talvefen.mymoney.adapter;

import com.jidesoft.grid.TreeTable;
import com.talvefen.mymoney.components.table.AccountsTable;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.model.AccountsTableExpandableRow;
import com.talvefen.mymoney.model.AccountsTableModelSortable;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.ICommandType;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class AccountsTableSelectionAdapter implements ListSelectionListener, TableModelListener {
	ToolboxButton		button;

	public AccountsTableSelectionAdapter(ICommandType commandType) {
		// The cast requires the command type to be a ToolboxButton; any other implementation
		// throws ClassCastException here.
		button = (ToolboxButton) commandType;
		button.setEnabled(true);
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		routeEvent(e, button);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		routeEvent(e, button);
	}

	/**
	 * Only a non-null connected component is updated; the listener methods pass this adapter's
	 * button. Events still adjusting a selection are ignored until the selection settles.
	 */
	public static void routeEvent(EventObject event, ICommandType connectedComponent) {
		if (event instanceof ListSelectionEvent && ((ListSelectionEvent) event).getValueIsAdjusting()
		    || connectedComponent == null)
			return;

		int commandId = -1;
		commandId = ((ToolboxButton) connectedComponent).getButtonActionEvent().getID();
		// strip the context-command flag bit
		commandId = commandId &= ~0x80;

		final TreeTable accountsTable = UiUtil.findAccountsTable();
		// A selected row of -1 means no selection, so the command has nothing to act on.
		if (accountsTable.getSelectedRow() == -1) {
			((Component) connectedComponent).setEnabled(false);
			return;
		}

		final AccountsTableModelSortable tm = AccountsTable.rewrapFilteredModel(accountsTable);
		// When no sortable model can be obtained, the button keeps whatever state it already had.
		if (tm == null) return;

		// do stuff, there is a selection....
		final AccountsTableExpandableRow row = (AccountsTableExpandableRow) TableUtil.translateTreeTableSelectedRow(accountsTable, accountsTable
		    .getSelectedRow());
		// The view row is translated to the underlying tree row; a null row or a row whose entry
		// is null leaves account null, which disables the button below.
		AccountValueModel account = null;
		if (row != null) account = (AccountValueModel) row.getEntry();

		// The button is re-enabled only when it is currently disabled, so an already enabled
		// button is not touched.
		if (account == null) {
			((ToolboxButton) connectedComponent).setEnabled(false);
			return;
		}
		else if (!((Component) connectedComponent).isEnabled()) {
			((Component) connectedComponent).setEnabled(true);
		}

		// CMD_ACNT_CLOSE toggles between close and reopen, so the label follows the account's closed
		// state.
		if (commandId == Constants.MenuActions.CMD_ACNT_CLOSE) {
			if (account.isClosed()) {
				((ToolboxButton) connectedComponent).setText(I18n.getString("navigator.tools.reopenaccount", "Reopen this Account"));
			}
			else {
				((ToolboxButton) connectedComponent).setText(I18n.getString("navigator.tools.closeaccount", "Close this Account"));
			}
		}

		// CMD_ACNT_FAV toggles favorite status, so the label follows the account's current state.
		if (commandId == Constants.MenuActions.CMD_ACNT_FAV) {
			if (account.isFavorite()) {
				((ToolboxButton) connectedComponent).setText(I18n.getString("navigator.tools.removefavaccount",
				    "Remove this Account from favorites"));
			}
			else {
				((ToolboxButton) connectedComponent).setText(I18n.getString("navigator.tools.favaccount", "Mark Account as favorite"));
			}
		}
	}

}
