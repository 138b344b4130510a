/*
 * Holds the Swing actions behind the accounts table's menus and buttons, as inner classes that
 * share this object's fields. Most actions first call resolveTableEntries to find the table and
 * the selected account from the event, then change that account and save it through persist. The
 * table fields and selectedRow are overwritten by each resolution and shared by every inner action
 * of one instance, so they are only current just after resolveTableEntries runs.
 * actionRebuildTable, actionDeleteAllTransactions, actionEditAccount in add mode and
 * actionOnlineAccount fired from a ToolboxSplitButton skip that step.
 */
package com.talvefen.mymoney.ui.actions;

import com.talvefen.mymoney.components.table.AccountsTable;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxSplitButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.AutosyncHandler;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.model.AccountsTableExpandableRow;
import com.talvefen.mymoney.model.AccountsTableModel;
import com.talvefen.mymoney.model.AccountsTableModelSortable;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.domain.AccountDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.MTabbedPane;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.AddAccountDialog;
import com.talvefen.mymoney.ui.dialog.AddOfxServiceDialog;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.RenameAccountDialog;
import com.talvefen.mymoney.ui.dialog.StartReconcileDialog;
import com.talvefen.mymoney.ui.manager.AccountsManager;
import com.talvefen.mymoney.ui.navigator.RegisterNavigator;
import com.talvefen.mymoney.util.SoundUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Actions for the accounts table
 *
 */
public class AccountsTableActions {
/**
 * Passed on to every dialog, DAO and LongTask the actions create.
 */
protected MoneyView moneyView;

/**
 * Uses the shared MoneyView from MoneyView.getInstance().
 */
public AccountsTableActions() {
	this(MoneyView.getInstance());
}

public AccountsTableActions(MoneyView moneyView) {
	this.moneyView = moneyView;
}

/**
 * Filled in by resolveTableEntries; the RegisterNavigator path leaves these three as an earlier
 * call set them.
 */
protected AccountsTable accountsTable;
protected AccountsTableModelSortable accountsTableModelSortable;
protected AccountsTableModel accountsTableModel;
protected AccountValueModel currentlySelectedAccount;
/**
 * The actions stop when this is negative, which they treat as no selection.
 */
protected int selectedRow;

/**
 * Picks the account from the event source: a RegisterNavigator supplies it directly, and an
 * AccountsTable or any other source, or a null event, goes through the table's selected row.
 * Throws IllegalArgumentException when no table can be found.
 */
protected void resolveTableEntries(ActionEvent ae)
		throws IllegalArgumentException {
	if (ae != null) {
		if (ae.getSource() instanceof AccountsTable) {
			accountsTable = (AccountsTable)ae.getSource();
		} else if (ae.getSource() instanceof RegisterNavigator) {
			currentlySelectedAccount = ((RegisterNavigator)ae.getSource()).getSelectedAccount();
			selectedRow = 0;
			return;
		} else {
			// Actions fired with a value as their source, such as a Double or a LocaleItem, land
			// here and use the table found in the UI.
			accountsTable = UiUtil.findAccountsTable();
		}
	} else {
		accountsTable = UiUtil.findAccountsTable();
	}
	
	if (accountsTable != null) {
		// The table is a tree of category and account rows, so the selected view row is
		// translated to its tree row, whose entry is the account (none for a category row).
		selectedRow = accountsTable.getSelectedRow();
		accountsTableModelSortable = AccountsTable.rewrapFilteredModel(
				accountsTable);
		AccountsTableExpandableRow row = (AccountsTableExpandableRow)TableUtil.translateTreeTableSelectedRow(accountsTable, selectedRow);
		// A row without an entry, or no translated row, leaves the account null, and the actions
		// then do nothing.
		currentlySelectedAccount = row != null ? (AccountValueModel)row.getEntry() : null;
		accountsTableModel = (AccountsTableModel)accountsTableModelSortable.getActualModel();
	} else {
		// Without a table no account can be resolved, so the action is aborted with a localized
		// message.
		throw new IllegalArgumentException(I18n
				.getString("error.internalerror", "Internal Error")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
/**
 * Writes the account through a new AccountDAO. A SQLException is shown in a dialog and not
 * rethrown, so callers carry on as if the save had worked.
 */
public void persist(AccountValueModel account) {
	try {
		AccountDAO dao = new AccountDAO(moneyView, account);
		dao.persist();
	} catch (SQLException e) {
		ExceptionDialog.showException(I18n
			.getString("error.unabletosave", "Unable to save data"), e);
	}
}

/**
 * Renames the selected account through a modal rename dialog prefilled with the current name.
 */
public class actionRenameAccount extends AbstractAction {
public actionRenameAccount() {
}
@Override
public void actionPerformed(ActionEvent ae) {
	resolveTableEntries(ae);
	if (selectedRow < 0) return;
	if (currentlySelectedAccount != null) {
		RenameAccountDialog d = RenameAccountDialog.showDialog(
				moneyView,
				currentlySelectedAccount.getName(), false);
		int result = d.getDialogResult();
		if (result == Dialog.RESULT_AFFIRMED) {
			String newName = d.getResult();
			// An invalid name, as judged by StringUtils.isValid, leaves the account unchanged and
			// unsaved.
			if (!StringUtils.isValid(newName)) return;
			currentlySelectedAccount.setName(newName);
			persist(currentlySelectedAccount);
		}
	}
}
}

/**
 * Starts reconciliation for the selected account; a confirmed dialog returns a reconciled copy
 * that is merged back in a LongTask.
 */
public class actionReconcileAccount extends AbstractAction {
public actionReconcileAccount() {
}
@Override
public void actionPerformed(ActionEvent ae) {
	resolveTableEntries(ae);
	if (selectedRow < 0) return;
	if (currentlySelectedAccount != null) {
		StartReconcileDialog d = StartReconcileDialog.createAndShowDialog(
				moneyView,
				currentlySelectedAccount, false);
		int result = d.getDialogResult();
		if (result == Dialog.RESULT_AFFIRMED) {
			final AccountValueModel reconciledAccount = d.getResult();
			if (reconciledAccount != null) {
				
				// The merge runs before persist so the saved account includes the reconciled
				// state. On a SQLException the task is marked canceled and returns null instead of
				// the task.
				new LongTask(moneyView) {
					protected Object executeCode(LongTask longTask) {
						try {
							AccountDAO.mergeReconciledAccount(moneyView, currentlySelectedAccount, reconciledAccount, longTask);
							persist(currentlySelectedAccount);
							SoundUtil.soundEnterCheck();
							longTask.finishTask();
						} catch (SQLException e) {
							ExceptionDialog.showException(e);
							longTask.setCanceled(true);
							return null;
						}
						return longTask;
					}
				}.run();
			}
		}
	}
}
}

/**
 * Deletes the selected account after confirmation, but only when it holds no transactions.
 */
public class actionDeleteEntry extends AbstractAction {
public actionDeleteEntry() {
}
@Override
public void actionPerformed(ActionEvent ae) {
	resolveTableEntries(ae);
	if (selectedRow < 0) return;
	if (currentlySelectedAccount != null) {
		int result = MessageBox.showConfirmMultipleDeleteDialog(I18n
				.getFormattedString("dialog.deleteaccount.msg", "Are you sure you want to permanently delete {0} account ?",
						currentlySelectedAccount.getName()), moneyView);
		// Only the dialog answers 0 and 1 go on to delete; any other answer leaves the account
		// untouched.
		if (result == 0 || result == 1) {
			AccountDAO dao = new AccountDAO(moneyView, currentlySelectedAccount);
			try {
				// The memorized loan payment leaves one template transaction, its transfer, in the
				// account. It is deleted before the transactions are counted, and only when the
				// account holds no more than that one, so a refused deletion keeps it.
				if (currentlySelectedAccount.getTransactions().size() <= 1) dao.deleteMemorizedLoanTransactions();
				// For example, an account with 3 transactions skips the loan cleanup and gets an
				// error that names the count 3, whereas one with only the loan template has it
				// removed and then passes this check.
				if (currentlySelectedAccount.getTransactions().size() > 0) {
					MessageBox.showError(I18n
						.getFormattedString("error.deleteaccount", "{0} account has {1} transactions.\nPlease delete them first" +
							" before attempting to delete {0}.", 
								currentlySelectedAccount.getName(),
								currentlySelectedAccount.getTransactions().size()), moneyView);
					return;
				}
				// The selection is reset after the delete so it no longer points at the removed
				// row.
				dao.delete();
				TableUtil.resetSelection(accountsTable);
			} catch (Exception e) {
				ExceptionDialog.showException(I18n
					.getString("error.unabletosave", "Unable to save data"), e);
			}
		}
	}
}
}

/**
 * Toggles the closed flag: closing may ask for confirmation, while reopening never does.
 */
public class actionCloseAccount extends AbstractAction {
public actionCloseAccount() {
}
@Override
public void actionPerformed(ActionEvent ae) {
	resolveTableEntries(ae);
	if (selectedRow < 0) return;
	if (currentlySelectedAccount != null) {
		if (!currentlySelectedAccount.isClosed()) {
			// 0 means "ask first" when the AccountClosingConfirm property is true; otherwise the
			// else branch turns 1 into 0 and the account closes without a prompt.
			int result = (Environment
					.getBooleanProperty("AccountClosingConfirm")) ? 0 : 1;
			if (result == 0) {
				result = MessageBox.showConfirmDialog(I18n
					.getFormattedString("dialog.closeaccount.msg", 
							"Are you sure you want to close {0} account?",
							currentlySelectedAccount.getName()), moneyView);
			} else {
				result = 0;
			}
			// Only a confirmation answer of 0 closes the account.
			if (result == 0) {
				TableUtil.resetSelection(accountsTable);
				currentlySelectedAccount.setClosed(true);
			}
		} else {
			currentlySelectedAccount.setClosed(false);
		}
		// Runs on every path, including a declined confirmation, in which case the unchanged
		// account is saved.
		persist(currentlySelectedAccount);
	}
}
}

/**
 * Flips the favorite flag of the selected account and saves it.
 */
public class actionFavoriteAccount extends AbstractAction {
public actionFavoriteAccount() {
}
@Override
public void actionPerformed(ActionEvent ae) {
	resolveTableEntries(ae);
	if (selectedRow < 0) return;
	if (currentlySelectedAccount != null) {
		currentlySelectedAccount.setFavorite(!currentlySelectedAccount.isFavorite());
		persist(currentlySelectedAccount);
	}
}
}

public class actionOnlineAccount extends AbstractAction {
public actionOnlineAccount() {
}
@Override
public void actionPerformed(ActionEvent ae) {
	// A ToolboxSplitButton source skips resolveTableEntries, so the selectedRow check does not
	// apply to it.
	if (ae != null && ae.getSource() instanceof ToolboxSplitButton) {
		// the toolbar offers the set-up for the account the view has selected
		currentlySelectedAccount = moneyView.getSelectedAccount();
	} else {
		resolveTableEntries(ae);
		if (selectedRow < 0) return;
	}
	if (currentlySelectedAccount != null) {
		// An online account is taken offline at once; an offline one goes online only once its
		// bank's OFX connection is set up and saved in the dialog.
		if (currentlySelectedAccount.isOnline()) {
			currentlySelectedAccount.setOnline(false);
			persist(currentlySelectedAccount);
		} else {
			// The dialog opens with the bank the account is currently held at.
			AddOfxServiceDialog d = AddOfxServiceDialog.showDialog(moneyView, currentlySelectedAccount.getHeldAt(), false);
			// Both an affirmed dialog and a non-null result are needed before the account goes
			// online.
			if (d.getDialogResult() == Dialog.RESULT_AFFIRMED && d.getResult() != null) {
				currentlySelectedAccount.setOnline(true);
				currentlySelectedAccount.setHeldAt(d.getResult());
				persist(currentlySelectedAccount);
				// prompt to download first OFX data information
				if (MessageBox.showConfirmYNCDialog(I18n.getFormattedString("dialog.account.download.setup",
						"{0} account has been setup for online banking\nWould you like to download data?",
						currentlySelectedAccount.getName()), moneyView) == JOptionPane.YES_OPTION) {
					// The sync request takes a collection, so the single account is wrapped in a
					// one-element Vector.
					Vector<AccountValueModel> onlineAccounts = new Vector<AccountValueModel>();
					onlineAccounts.add(currentlySelectedAccount);
					AutosyncHandler.processSyncRequest(moneyView, onlineAccounts);
				}
			}
		}
	}
}
}

/**
 * Sets the bank the account is held at; the event source carries the FIDomainModel rather than a
 * component.
 */
public class actionSetAccountHeldAt extends AbstractAction {
public actionSetAccountHeldAt() {
}
@Override
public void actionPerformed(ActionEvent ae) {
	resolveTableEntries(ae);
	if (selectedRow < 0) return;
	if (currentlySelectedAccount != null) {
		currentlySelectedAccount.setHeldAt((FIDomainModel)ae.getSource());
		persist(currentlySelectedAccount);
	}
}
}

/**
 * The event ID picks which balance to set and the event source carries the Double value. An
 * unlisted ID changes nothing but still saves the account.
 */
public class actionSetNumericValue extends AbstractAction {
public actionSetNumericValue() {
}
@Override
public void actionPerformed(ActionEvent ae) {
	resolveTableEntries(ae);
	if (selectedRow < 0) return;
	if (currentlySelectedAccount != null) {
		switch (ae.getID()) {
		case Constants.MenuActions.CMD_ACNT_SETMINBAL:
			currentlySelectedAccount.setMinimumBalance((Double)ae.getSource());
			break;
		case Constants.MenuActions.CMD_ACNT_SETMAXBAL:
			currentlySelectedAccount.setMaximumBalance((Double)ae.getSource());
			break;
		case Constants.MenuActions.CMD_ACNT_SETOPENBAL:
			// Changing the opening balance shifts every running balance, so they are recalculated
			// before saving.
			currentlySelectedAccount.setOpeningBalance((Double)ae.getSource());
			currentlySelectedAccount.recalculateBalances();
			break;
		}
		persist(currentlySelectedAccount);
	}
}
}

/**
 * Like actionSetNumericValue, but for text fields: the event ID picks the field and the source
 * carries the String.
 */
public class actionSetStringValue extends AbstractAction {
public actionSetStringValue() {
}
@Override
public void actionPerformed(ActionEvent ae) {
	resolveTableEntries(ae);
	if (selectedRow < 0) return;
	if (currentlySelectedAccount != null) {
		switch (ae.getID()) {
		case Constants.MenuActions.CMD_ACNT_SETCODE:
			currentlySelectedAccount.setAccountCode((String)ae.getSource());
			break;
		case Constants.MenuActions.CMD_ACNT_SETNBR:
			currentlySelectedAccount.setAccountNumber((String)ae.getSource());
			break;
		case Constants.MenuActions.CMD_ACNT_SETABBRV:
			currentlySelectedAccount.setAccountAbbreviation((String)ae.getSource());
			break;
		case Constants.MenuActions.CMD_ACNT_SETCOMMENTS:
			currentlySelectedAccount.setComments((String)ae.getSource());
			break;
		}
		persist(currentlySelectedAccount);
	}
}
}

/**
 * The event source is a LocaleItem whose Locale becomes the account's locale.
 */
public class actionSetAccountLocale extends AbstractAction {
public actionSetAccountLocale() {
}
@Override
public void actionPerformed(ActionEvent ae) {
	resolveTableEntries(ae);
	if (selectedRow < 0) return;
	if (currentlySelectedAccount != null) {
		currentlySelectedAccount.setAccountLocale(((LocaleItem)ae.getSource()).getLocale());
		persist(currentlySelectedAccount);
	}
}
}

/**
 * One class serves both adding and editing, chosen by the constructor flag.
 */
public class actionEditAccount extends AbstractAction {
boolean addNew; // False if editing an existing account, true if adding a new account
public actionEditAccount(boolean mode) {
	addNew = mode;
}
@Override
public void actionPerformed(ActionEvent ae) {
	if (!addNew) resolveTableEntries(ae);
	// Edit mode needs a resolved account; add mode never looks at the table.
	if (!addNew && currentlySelectedAccount == null) return;
	AccountValueModel newAccount = new AccountValueModel(new AccountDomainModel(-1L));
	if (addNew) {
		newAccount = new AccountValueModel(new AccountDomainModel(-1l));
		if (StringUtils.isValid(ae.getActionCommand())) {
			newAccount.setName(ae.getActionCommand()); // the action command carries a suggested name for the new account
		}
	}
	// The dialog gets the fresh model when adding and the selected account itself when editing.
	AddAccountDialog d = AddAccountDialog.createAndShowDialog(
			moneyView,
			addNew ? newAccount : currentlySelectedAccount, false);
	int result = d.getDialogResult();
	if (result == Dialog.RESULT_AFFIRMED) {
		AccountValueModel avm = d.getResult();
		// Saves the model the dialog returns, not necessarily the one passed in.
		persist(avm);
		MTabbedPane mainTabbedPane = UiUtil.findMainTabbedPane();
		if (mainTabbedPane == null) return;
		// Only when the first main tab is showing is the user sent to the saved account's
		// register, with the account as the event source, through an asynchronously routed
		// command.
		if (mainTabbedPane.getSelectedIndex() == 0) {
			SystemActionHub.asyncRouteCommand(Constants.MenuActions.CMD_NAV_GOTOREGISTER, new ActionEvent(avm, Constants.MenuActions.CMD_NAV_GOTOREGISTER, null));
		}
	}
}
}
	
public class actionRebuildTable extends AbstractAction {
public actionRebuildTable() {
}
@Override
public void actionPerformed(ActionEvent ae) {
	// Delegates entirely to AccountsManager and ignores the event.
	AccountsManager.rebuildAccountsTable();
}
}

public class actionDeleteAllTransactions extends AbstractAction {
public actionDeleteAllTransactions() {
}
@Override
public void actionPerformed(ActionEvent ae) {
	// The DAO is created without an account, and no table or selection is resolved before
	// nukeAllTransactions runs.
	AccountDAO dao = new AccountDAO(moneyView);
	try {
		dao.nukeAllTransactions();
	} catch (SQLException e) {
		ExceptionDialog.showException(I18n
			.getString("error.unabletosave", "Unable to save data"), e);
	}
}
}
}
