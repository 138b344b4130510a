/*
 * Handles the account-related commands of the accounts table and the register navigator, each as a
 * nested Swing action. Most actions first call resolveTableEntries, which fills the shared
 * protected fields (table, sortable model, underlying model, selected account and row) from the
 * event. The action then changes that account and writes it back through persist. The fields
 * belong to the outer instance, so every action created from one instance reads and overwrites the
 * same selection state, and resolveTableEntries must run before currentlySelectedAccount is read.
 * Database failures are reported through ExceptionDialog rather than thrown to the caller.
 */
package com.talvefen.mymoney.ui.actions;

import com.talvefen.mymoney.components.table.AccountsTable;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.AutosyncHandler;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.model.AccountsTableExpandableRow;
import com.talvefen.mymoney.model.AccountsTableModel;
import com.talvefen.mymoney.model.AccountsTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.dao.MemorizedObjectDAO;
import com.talvefen.mymoney.shared.datatypes.domain.AccountDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.LoanDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.MTabbedPane;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.AccountEditorDialog;
import com.talvefen.mymoney.ui.dialog.AddAccountDialog;
import com.talvefen.mymoney.ui.dialog.AddOfxServiceDialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.RenameAccountDialog;
import com.talvefen.mymoney.ui.dialog.SearchResultsDialog;
import com.talvefen.mymoney.ui.dialog.StartReconcileDialog;
import com.talvefen.mymoney.ui.manager.AccountsManager;
import com.talvefen.mymoney.ui.navigator.RegisterNavigator;
import com.talvefen.mymoney.util.SoundUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.AbstractAction;

/**
 * The <code>AccountsTableActions</code> class is responsible for defining and handling various GUI requests
 * pertaining to Accounts management - creation, opening/closing and update of existing accounts.
 */
public class AccountsTableActions {
    /**
     * Table the last resolved event referred to; it is left untouched when the event comes from a
     * RegisterNavigator, so it may still hold the table from an earlier call.
     */
    protected AccountsTable accountsTable;
    /**
     * Filtered or sorted wrapper returned by AccountsTable.rewrapFilteredModel; accountsTableModel
     * is the model it wraps.
     */
    protected AccountsTableModelSortable accountsTableModelSortable;
    protected AccountsTableModel accountsTableModel;
    /**
     * Account every action operates on; null when the selected row does not map to an entry, and
     * all actions check for null before using it.
     */
    protected AccountValueModel currentlySelectedAccount;
    /**
     * Selected view row. Actions treat a negative value as no selection and stop.
     */
    protected int selectedRow;

    /**
     * Method which resolve appropriate TreeTable entries based on the ActionEvent incoming parameter
     *
     * @param ae ActionEvent
     * @throws IllegalArgumentException when unable to find valid AccountsTable object
     */
    protected void resolveTableEntries(ActionEvent ae) throws IllegalArgumentException {
        /** Resolve the AccountsTable object **/
        if (ae != null) {
            // Three kinds of source are handled: the table itself, a RegisterNavigator that
            // supplies its account directly, and anything else, including value objects used as
            // sources by the setter actions, which falls back to looking the table up.
            if (ae.getSource() instanceof AccountsTable) {
                accountsTable = (AccountsTable) ae.getSource();
            } else if (ae.getSource() instanceof RegisterNavigator) {
                currentlySelectedAccount = ((RegisterNavigator) ae.getSource()).getSelectedAccount();
                // Forced to 0 so the callers' selectedRow < 0 guard passes. The early return skips
                // the model lookups, so the table and model fields keep whatever an earlier call
                // stored.
                selectedRow = 0;
                return;
            } else {
                accountsTable = UiUtil.findAccountsTable();
            }
        } else {
            // A null event also falls back to the table lookup.
            accountsTable = UiUtil.findAccountsTable();
        }

        if (accountsTable != null) {
            selectedRow = accountsTable.getSelectedRow();
            // The sortable wrapper is rebuilt from the table each time, so a filter change since
            // the last action is picked up.
            accountsTableModelSortable = AccountsTable.rewrapFilteredModel(accountsTable);
            accountsTableModel = (AccountsTableModel) accountsTableModelSortable.getActualModel();
            // The view row index is translated into the expandable row object, and its entry is
            // taken as the account; the row returned depends on the table's current expand and
            // sort state.
            AccountsTableExpandableRow row = (AccountsTableExpandableRow) TableUtil.translateTreeTableSelectedRow(accountsTable, accountsTable.getSelectedRow());
            if (row != null) {
                currentlySelectedAccount = ((AccountValueModel) row.getEntry());
            } else {
                // Cleared explicitly so a stale account from a previous action is never reused
                // when the selection no longer maps to a row.
                currentlySelectedAccount = null;
            }
        } else {
            // Reached only when neither the event nor UiUtil yields a table. The actions in this
            // class do not catch it, so it leaves actionPerformed.
            throw new IllegalArgumentException(I18n.getString("error.internalerror", "Internal Error"));
        }
    }

    /**
     * Builds a fresh DAO for each save. An SQLException is shown to the user and swallowed, so
     * callers cannot tell whether the write succeeded and any in-memory change stays applied.
     */
    public void persist(AccountValueModel account) {
        try {
            AccountDAO dao = new AccountDAO(account);
            dao.persist();
        } catch (SQLException e) {
            ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
        }
    }

    /**
     * Action which asks user to input a new name for the currently selected account.
     */
    public class actionRenameAccount extends AbstractAction {
        /**
         * Renames the selected account after asking for the new name.
         */
        public void actionPerformed(ActionEvent ae) {
            resolveTableEntries(ae);
            if (selectedRow < 0)
                return;

            if (currentlySelectedAccount != null) {
                // The dialog is seeded with the current name.
                RenameAccountDialog d = RenameAccountDialog.showDialog(MoneyView.getAppFrame(), currentlySelectedAccount.getName(), false);
                int result = d.getDialogResult();
                // Only a dialog result of 0 applies the rename; any other result leaves the
                // account untouched.
                if (result == 0) {
                    String newName = d.getResult();
                    // An invalid name ends the action without changing or saving anything.
                    if (!StringUtils.isValid(newName))
                        return;

                    // The name is changed in memory before the save, so a failed save still leaves
                    // the new name on the object.
                    currentlySelectedAccount.setName(newName);
                    persist(currentlySelectedAccount);
                }
            }
        }
    }

    /**
     * Action which allows marking the account as 'reconciled' state
     */
    public class actionReconcileAccount extends AbstractAction {
        /**
         * Runs the reconcile dialog, then either merges and saves the result in a long task or
         * stores a postponed status.
         */
        public void actionPerformed(ActionEvent ae) {
            resolveTableEntries(ae);
            if (selectedRow < 0)
                return;

            if (currentlySelectedAccount != null) {
                StartReconcileDialog d = StartReconcileDialog.createAndShowDialog(MoneyView.getAppFrame(), currentlySelectedAccount, false
                );
                int result = d.getDialogResult();
                if (result == 0) {
                    // The dialog returns a separate account object carrying the reconciled state;
                    // that object, not the selected one, is merged and saved.
                    final AccountValueModel reconciledAccount = d.getResult();

                    if (reconciledAccount != null) {
                        // The merge and save run inside a LongTask. Success calls finishTask and
                        // returns the task; any failure shows the error, marks the task canceled
                        // and returns null.
                        new LongTask() {
                            protected Object executeCode(LongTask longTask) {
                                try {
                                    // persist runs only if the merge returns without throwing, so
                                    // a failed merge skips the save and the sound.
                                    AccountDAO.mergeReconciledAccount(reconciledAccount, longTask);
                                    persist(reconciledAccount);
                                    SoundUtil.soundEnterCheck();
                                    longTask.finishTask();
                                    return longTask;

                                } catch (SQLException e) {
                                    // SQLException and every other exception are handled the same
                                    // way: the error is shown and the task is marked canceled.
                                    ExceptionDialog.showException(e);
                                    longTask.setCanceled(true);
                                    return null;

                                } catch (Exception e) {
                                    ExceptionDialog.showException(e);
                                    longTask.setCanceled(true);
                                    return null;

                                }

                            }
                        }.run();
                    }

                } else if (result == -3) {
                    // Save of the pending reconcile status!
                    final AccountValueModel reconciledAccount = d.getResult();
                    // Both the originally selected account and the dialog's result are handed
                    // over, so the postponed status is merged from one into the other instead of
                    // being saved through persist.
                    if (reconciledAccount != null) AccountDAO.mergeReconciledPostponedStatus(currentlySelectedAccount, reconciledAccount);

                }

            }
        }
    }

    /**
     * Action which allows to delete an existing Account
     */
    public class actionDeleteEntry extends AbstractAction {
        /**
         * Deletes the selected account after a confirmation and a chain of guard checks.
         */
        public void actionPerformed(ActionEvent ae) {
            resolveTableEntries(ae);
            if (selectedRow < 0)
                return;

            if (currentlySelectedAccount != null) {
                // One DAO bound to the selected account performs every deletion step below.
                AccountDAO dao = new AccountDAO(currentlySelectedAccount);
                // Memorized transactions are read before the prompt so they can be removed once
                // the guards pass.
                Vector<TransactionValueModel> memorized = currentlySelectedAccount.getMemorizedTransactions();
                int result;
                try {
                    LoanDomainModel loansModel = currentlySelectedAccount.getAssociatedLoan();

                    if (loansModel != null) {
                        // getAssociatedLoan returns a single loan, so the count placeholder is
                        // filled with the literal "1".
                        result = MessageBox.showConfirmYNCDialog(I18n.getFormattedString("dialog.deleteaccount.loans.msg", "{0} account has {1} linked loans.\nAre you sure you want to permanently delete these loans?", currentlySelectedAccount.getName(), "1"));

                    } else {
                        result = MessageBox.showConfirmYNCDialog(I18n.getFormattedString("dialog.deleteaccount.msg", "Are you sure you want to permanently delete {0} account ?", currentlySelectedAccount.getName()));

                    }

                    // Any answer other than 0 ends the action before anything is deleted.
                    if (result != 0)
                        return;

                    // Refusal checks run after confirmation. An account that still has
                    // transactions or investment portfolios gets a warning and nothing is deleted
                    // at this point.
                    if (currentlySelectedAccount.getTransactions().size() > 0) {
                        MessageBox.showWarning(I18n.getFormattedString("error.deleteaccount", "{0} account has {1} transactions.\nPlease delete them first before attempting to delete {0}.", currentlySelectedAccount.getName(), currentlySelectedAccount.getTransactions().size()));
                        return;
                    }

                    if (currentlySelectedAccount.hasInvestmentPortfolio()) {
                        MessageBox.showWarning(I18n.getFormattedString("error.deleteinvaccount", "{0} account contains {1} Investment portfolios.\nPlease delete them first before attempting to delete {0}", currentlySelectedAccount.getName(), currentlySelectedAccount.getPortfolios().size()));
                        return;
                    }

                    // if there are memorized items, delete them
                    if (memorized.size() > 0) dao.deleteTransactions(memorized);

                    /** Delete the account only if no ledger entries are using it **/
                    Vector<TransactionValueModel> constrainedTransactions = new Vector<TransactionValueModel>();
                    // Ledger entries that still reference the account are collected into
                    // constrainedTransactions, and the return value is their count; the loans and
                    // the account row are removed only when that count is zero or less.
                    long constrainedRecords = dao.deleteConstrained(constrainedTransactions);
                    // For example, with 3 referencing ledger entries the count is 3, so the else
                    // branch shows them and the account stays.
                    if (constrainedRecords <= 0) {
                        /** Delete the linked loans **/
                        if (loansModel != null) dao.deleteLoans();

                        /** Delete the memorized loan transactions attached to the account **/
                        dao.deleteMemorizedLoanTransactions();

                        // The account row itself is removed last, after its loans and memorized
                        // loan transactions.
                        dao.delete();

                    } else {
                        // The memorized transactions were already deleted above, so this refusal
                        // leaves the account without them.
                        String constrainedTitle = I18n.getFormattedString("info.entry.delete", "Unable to delete {0}\nThere are {1} ledger entrie(s) that are using it", currentlySelectedAccount.getName(), constrainedRecords);
                        MessageBox.showWarning(constrainedTitle);
                        // A throwaway account with id -1 only carries the blocking transactions
                        // into the results dialog; it is not saved here.
                        AccountValueModel temp = new AccountValueModel(-1L);
                        temp.setTransactions(constrainedTransactions);
                        SearchResultsDialog.createAndShowDialog(MoneyView.getAppFrame(), temp, constrainedTitle, null, false);
                    }

                } catch (Exception e) {
                    // Any failure in the chain is shown here. Steps that already completed, such
                    // as deleting memorized transactions, are not undone by this code.
                    ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
                }
            }
        }
    }

    /**
     * Action which marks selected Account as Closed (see {@link com.talvefen.mymoney.shared.datatypes.domain.AccountDomainModel}
     * for more details)
     */
    public class actionCloseAccount extends AbstractAction {
        /**
         * Toggles the closed state: an open account is closed, optionally after confirmation, and
         * a closed account is reopened without asking.
         */
        public void actionPerformed(ActionEvent ae) {
            resolveTableEntries(ae);
            if (selectedRow < 0)
                return;

            if (currentlySelectedAccount != null) {
                int result;
                if (!currentlySelectedAccount.isClosed()) {
                    // Ask for confirmation only when the AccountClosingConfirm property is set
                    result = (Environment.getBooleanProperty("AccountClosingConfirm") ? 0 : 1);
                    // Here 0 means the property is set, so the dialog runs and its answer replaces
                    // result. A value of 1 means no confirmation is needed, and result is reset to
                    // 0 so the close goes ahead.
                    if (result == 0) {
                        result = MessageBox.showConfirmDialog(I18n.getFormattedString("dialog.closeaccount.msg", "Are you sure you want to close {0} account?", currentlySelectedAccount.getName()));
                    } else {
                        result = 0;
                    }
                    if (result == 0) {
                        // Clear the table selection before closing the Account
                        TableUtil.resetSelection(accountsTable);
                        currentlySelectedAccount.setClosed(true);
                    }

                } else {
                    currentlySelectedAccount.setClosed(false);
                }

                // Runs on every path, including after a declined confirmation, when the account is
                // saved unchanged.
                persist(currentlySelectedAccount);

                // Runs after the save so the rebuilt memorized list reflects the new closed state;
                // failures are only shown, and the closed state stays saved.
                try {
                    // must rebuild the memorized transactions list
                    MemorizedObjectDAO.rebuildMemorizedTransactionsList();

                } catch (Exception e) {
                    ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
                }
            }
        }
    }

    /**
     * Action which marks the currently selected Account favorite (or unmarks it)
     */
    public class actionFavoriteAccount extends AbstractAction {
        /**
         * Flips the favorite flag and saves it; repeating the action restores the previous value.
         */
        public void actionPerformed(ActionEvent ae) {
            resolveTableEntries(ae);
            if (selectedRow < 0)
                return;

            if (currentlySelectedAccount != null) {
                currentlySelectedAccount.setFavorite(!currentlySelectedAccount.isFavorite());
                persist(currentlySelectedAccount);
            }
        }
    }

    /**
     * Action which marks the currently selected Account for online usage
     */
    public class actionOnlineAccount extends AbstractAction {
        /**
         * Toggles online banking. Switching off is immediate; switching on requires choosing an
         * OFX service first.
         */
        public void actionPerformed(ActionEvent ae) {
            // Navigator events are handled here without resolveTableEntries, so selectedRow is
            // neither updated nor checked on this path.
            if ((ae != null) && (ae.getSource() != null) && (ae.getSource() instanceof RegisterNavigator)) {
                currentlySelectedAccount = ((RegisterNavigator) ae.getSource()).getSelectedAccount();

            } else {
                resolveTableEntries(ae);
                if (selectedRow < 0)
                    return;

            }

            if (currentlySelectedAccount != null) {
                // Going offline just clears the flag and saves; the financial institution is kept.
                if (currentlySelectedAccount.isOnline()) {
                    currentlySelectedAccount.setOnline(false);
                    persist(currentlySelectedAccount);

                } else {
                    // The dialog starts from the institution the account is currently held at.
                    AddOfxServiceDialog d = AddOfxServiceDialog.showDialog(MoneyView.getAppFrame(), currentlySelectedAccount.getHeldAt(), false);
                    int result = d.getDialogResult();
                    // Only a confirmed dialog with a non-null service turns the account online and
                    // replaces its institution.
                    if ((result == 0) && (d.getResult() != null)) {
                        currentlySelectedAccount.setOnline(true);
                        currentlySelectedAccount.setHeldAt(d.getResult());
                        // The account is saved before the download prompt, so a sync started below
                        // works on the stored online configuration.
                        persist(currentlySelectedAccount);

                        // prompt to download first OFX data information
                        result = MessageBox.showConfirmYNCDialog(I18n.getFormattedString("dialog.account.download.setup", "{0} account has been setup for online banking\nWould you like to download data?", currentlySelectedAccount.getName()));
                        if (result == 0) {
                            Vector<AccountValueModel> onlineAccounts = new Vector<AccountValueModel>();
                            onlineAccounts.add(currentlySelectedAccount);
                            // The sync handler takes a list; here it holds just this one account.
                            AutosyncHandler.processSyncRequest(onlineAccounts);
                        }
                    }
                }
            }
        }
    }

    /**
     * Action which sets any numeric value for determined in EventID Account field
     */
    public class actionSetNumericValue extends AbstractAction {
        /**
         * Sets a numeric account field. The event ID picks the field and the event source carries
         * the new value as a Double.
         */
        public void actionPerformed(ActionEvent ae) {
            // Because the source is the value rather than a table, resolveTableEntries falls back
            // to UiUtil.findAccountsTable, and the table's current selection decides which account
            // changes.
            resolveTableEntries(ae);
            if (selectedRow < 0)
                return;

            if (currentlySelectedAccount != null) {
                // ID 9 sets the minimum balance, 10 the maximum and 11 the opening balance. Any
                // other ID changes nothing, but the account is still saved.
                switch (ae.getID()) {
                    case 9:
                        // The source must be a Double, or the cast throws ClassCastException
                        // before anything is saved.
                        currentlySelectedAccount.setMinimumBalance((Double) ae.getSource());
                        break;
                    case 10:
                        currentlySelectedAccount.setMaximumBalance((Double) ae.getSource());
                        break;
                    case 11:
                        currentlySelectedAccount.setOpeningBalance((Double) ae.getSource());
                        // Running balances are recomputed right away because they depend on the
                        // opening balance.
                        currentlySelectedAccount.recalculateBalances();
                        break;
                    default:
                        break;
                }

                persist(currentlySelectedAccount);
            }
        }
    }

    /**
     * Action which sets any String value for determined in EventID Account field
     */
    public class actionSetStringValue extends AbstractAction {
        /**
         * Sets a text account field. IDs 13 to 16 select account code, account number,
         * abbreviation or comments, and the event source is the new String.
         */
        public void actionPerformed(ActionEvent ae) {
            // As with the numeric setter, the source is the value, so the account comes from the
            // table found by UiUtil.
            resolveTableEntries(ae);
            if (selectedRow < 0)
                return;

            if (currentlySelectedAccount != null) {
                switch (ae.getID()) {
                    case 13:
                        currentlySelectedAccount.setAccountCode((String) ae.getSource());
                        break;
                    case 14:
                        currentlySelectedAccount.setAccountNumber((String) ae.getSource());
                        break;
                    case 15:
                        currentlySelectedAccount.setAccountAbbreviation((String) ae.getSource());
                        break;
                    case 16:
                        currentlySelectedAccount.setComments((String) ae.getSource());
                        break;
                    default:
                        break;
                }
                // Saved even when the ID matched no case.
                persist(currentlySelectedAccount);
            }
        }
    }

    /**
     * Action which sets the account locale
     */
    public class actionSetAccountLocale extends AbstractAction {
        /**
         * The event source is a LocaleItem; only its locale is stored on the account.
         */
        public void actionPerformed(ActionEvent ae) {
            resolveTableEntries(ae);
            if (selectedRow < 0)
                return;

            if (currentlySelectedAccount != null) {
                currentlySelectedAccount.setAccountLocale(((LocaleItem) ae.getSource()).getLocale());
                persist(currentlySelectedAccount);
            }
        }
    }

    /**
     * Action which sets account receiving financial institution
     */
    public class actionSetAccountHeldAt extends AbstractAction {
        /**
         * The event source is the financial institution to store; it must be an FIDomainModel, or
         * the cast throws before the save.
         */
        public void actionPerformed(ActionEvent ae) {
            resolveTableEntries(ae);
            if (selectedRow < 0)
                return;

            if (currentlySelectedAccount != null) {
                currentlySelectedAccount.setHeldAt((FIDomainModel) ae.getSource());
                persist(currentlySelectedAccount);
            }
        }
    }

    /**
     * Action which allows to create a new Account or edit an existing one
     */
    public class actionEditAccount extends AbstractAction {
        /**
         * True creates a new account and false edits the selected one; fixed at construction.
         */
        boolean addNew;

        public actionEditAccount(boolean mode) {
            addNew = mode;
        }

        public void actionPerformed(ActionEvent ae) {
            // Add mode never resolves the table, so the current selection plays no part in
            // creating an account.
            if (!addNew)
                resolveTableEntries(ae);

            if (!addNew && (currentlySelectedAccount == null))
                return;

            AccountValueModel newAccount = new AccountValueModel(new AccountDomainModel(-1L));
            if (addNew) {
                newAccount = new AccountValueModel(new AccountDomainModel(-1L));
                // A valid action command pre-fills the new account's name.
                if (StringUtils.isValid(ae.getActionCommand())) {
                    newAccount.setName(ae.getActionCommand());
                }
            }

            // The dialog receives either the blank new account or the selected account; a null
            // dialog ends the action.
            AccountEditorDialog d = AddAccountDialog.createAndShowDialog(MoneyView.getAppFrame(), addNew ? newAccount : currentlySelectedAccount, false);
            if (d == null)
                return;

            int result = d.getDialogResult();

            if (result == 0) {
                // The dialog's result object is what gets saved, in both add and edit mode.
                AccountValueModel avm = d.getResult();
                persist(avm);

                MTabbedPane mainTabbedPane = UiUtil.findMainTabbedPane();
                // Without a main tabbed pane the account is already saved; only the routing below
                // is skipped.
                if (mainTabbedPane == null)
                    return;

                // Route the saved account to the hub when the first tab is selected
                if (mainTabbedPane.getSelectedIndex() == 0) {
                    // The saved account travels as the event source, and the event ID matches the
                    // routed command number.
                    SystemActionHub.asyncRouteCommand(30, new ActionEvent(avm, 30, null));
                }
            }
        }
    }

    /**
     * Action with rebuilds table with accounts
     */
    public class actionRebuildTable extends AbstractAction {
        /**
         * Ignores the event and delegates the whole rebuild to AccountsManager.
         */
        public void actionPerformed(ActionEvent ae) {
            AccountsManager.rebuildAccountsTable();
        }
    }

    /**
     * Delete all transactions in the DB
     */
    public class actionDeleteAllTransactions extends AbstractAction {
        /**
         * Works on the whole database, not the selected account; this action asks for no
         * confirmation and uses no selection.
         */
        public void actionPerformed(ActionEvent ae) {
            AccountDAO dao = new AccountDAO();
            try {
                // The DAO is built without an account because this call is not tied to one.
                dao.nukeAllTransactions();

            } catch (SQLException e) {
                ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);

            }
        }
    }

    /**
     * The accessors below expose the state last written by resolveTableEntries or by the setters.
     */
    public AccountsTable getAccountsTable() {
        return accountsTable;
    }

    public void setAccountsTable(AccountsTable accountsTable) {
        this.accountsTable = accountsTable;
    }

    public AccountsTableModelSortable getAccountsTableModelSortable() {
        return accountsTableModelSortable;
    }

    public void setAccountsTableModelSortable(AccountsTableModelSortable accountsTableModelSortable) {
        this.accountsTableModelSortable = accountsTableModelSortable;
    }

    public AccountsTableModel getAccountsTableModel() {
        return accountsTableModel;
    }

    public void setAccountsTableModel(AccountsTableModel accountsTableModel) {
        this.accountsTableModel = accountsTableModel;
    }

    public AccountValueModel getCurrentlySelectedAccount() {
        return currentlySelectedAccount;
    }

    /**
     * A value set here is overwritten by the next action that calls resolveTableEntries.
     */
    public void setCurrentlySelectedAccount(AccountValueModel currentlySelectedAccount) {
        this.currentlySelectedAccount = currentlySelectedAccount;
    }

    public int getSelectedRow() {
        return selectedRow;
    }

    public void setSelectedRow(int selectedRow) {
        this.selectedRow = selectedRow;
    }
}
