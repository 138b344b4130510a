/*
 * Holds the shared state and actions behind the positions table: finding which table, row and
 * transaction an event refers to, opening the add/edit investment transaction dialog, and deleting
 * selected transactions. resolveTableEntries fills positionsTable, selectedRow,
 * positionTableModelSortable and currentlySelectedTransaction, and the inner action classes read
 * those fields afterwards, so it has to run before they are used. Edited transactions are written
 * through PositionDAO and InvestmentTransactionDAO. Deletions run inside a LongTask and end by
 * persisting the owning account through AccountDAO. Save failures are shown in an ExceptionDialog
 * instead of being thrown to the caller.
 */
package com.talvefen.invest.ui.actions;

import com.talvefen.invest.model.PositionTableModelSortable;
import com.talvefen.invest.shared.datatypes.domain.dao.InvestmentTransactionDAO;
import com.talvefen.invest.shared.datatypes.domain.dao.PositionDAO;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.ui.components.PositionTable;
import com.talvefen.invest.ui.dialog.AddInvestmentTransactionDialog;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.dao.SearchDAO;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptions;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.SoundUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/************************************************************************************************************************************
 * 
 * Common actions from and to PositionTable.
 * 
 ***********************************************************************************************************************************/
public class PositionTableActions {
    /**
     * Model behind the table, rewrapped from it by resolveTableEntries; row indices used with it
     * are model rows, not view rows.
     */
    PositionTableModelSortable  positionTableModelSortable;
    PositionValueModel          currentlySelectedPosition;
    /**
     * Transaction at selectedRow, or the result of a database lookup when the edit action is given
     * a transaction id.
     */
    InvestmentTransactionValueModel currentlySelectedTransaction;
    PositionTable               positionsTable;
    /**
     * Selected row after TableUtil.translateSelectedRow; the delete action returns early when it
     * is negative.
     */
    protected int               selectedRow;

    /**
     * Takes the table from the event source when that is a PositionTable; otherwise, and for a
     * null event, it falls back to UiUtil.findPositionsTable. With a table it stores the
     * translated selected row, the rewrapped model and the transaction at that row. With no table
     * it throws IllegalArgumentException carrying a localized internal-error message.
     */
    protected void resolveTableEntries(ActionEvent ae) throws IllegalArgumentException {
        if (ae != null) {
            if (ae.getSource() instanceof PositionTable)
                positionsTable = (PositionTable) ae.getSource();
            else
                positionsTable = UiUtil.findPositionsTable();
        } else
            positionsTable = UiUtil.findPositionsTable();

        if (positionsTable != null) {
            selectedRow = TableUtil.translateSelectedRow(positionsTable);
            // The model is rewrapped after the row is translated, and the transaction lookup uses
            // that same translated row.
            positionTableModelSortable = PositionTable.rewrapFilteredModel(positionsTable);
            currentlySelectedTransaction = positionTableModelSortable.getSortedTransactionAt(selectedRow);

        } else
            throw new IllegalArgumentException(I18n.getString("error.internalerror", "Internal Error"));
    }

    /**
     ******************************************************************************************************************************
     * saves the Transaction to the database
     ******************************************************************************************************************************
     */
    public void persist(InvestmentTransactionValueModel itvm) {
        // Writes the given transaction with persist(true). An SQLException is reported in a dialog
        // and swallowed, so the caller carries on as if the save had finished.
        InvestmentTransactionDAO dao;
        try {
            dao = new InvestmentTransactionDAO(itvm);
            dao.persist(true);
        } catch (SQLException e) {
            ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
        }
    }

    /************************************************************************************************************************************
     *
     * Displays the Edit transaction dialog.
     *
     ***********************************************************************************************************************************/
    public class actionEditTransaction extends AbstractAction {
        /**
         * True to add a new transaction, false to edit an existing one; set once at construction.
         */
        boolean addNew;

        public actionEditTransaction(boolean mode) {
            addNew = mode;
        }

        @Override
        public void actionPerformed(ActionEvent ae) {
            // An event whose source is a Long carries the id of a transaction to edit. Any other
            // event uses the table selection, so only then are the table fields resolved.
            boolean validTransactionIdPassed = ae != null && ae.getSource() instanceof Long;
            if (!validTransactionIdPassed)
                resolveTableEntries(ae);
            PositionValueModel position = null;
            PortfolioValueModel portfolio = null;
            if (validTransactionIdPassed) {
                Long investmentTransactionId = (Long) ae.getSource();
                // Looks the transaction up by id; position and portfolio stay null when nothing is
                // found.
                currentlySelectedTransaction = SearchDAO.fastInvestmentTransactionSearch(investmentTransactionId);
                if (currentlySelectedTransaction != null) {
                    position = currentlySelectedTransaction.getParentPosition();
                    portfolio = position.getParentPortfolio();
                }
            } else if (positionsTable != null) {
                // The position shown by the table. Without one the action silently does nothing,
                // while a missing portfolio, or a missing selected transaction when editing, each
                // show a message instead.
                position = positionsTable.getPosition();
                if (position == null)
                    return;
                portfolio = position.getParentPortfolio();
                if (portfolio == null) {
                    MessageBox.showMessage(I18n.getString("dialog.invtran.noaccount",
                            "Please select an Investment account for this transaction"));
                    return;
                }
                if (!addNew && currentlySelectedTransaction == null) {
                    MessageBox.showMessage(I18n.getString("dialog.invtran.notransaction",
                            "Please select an Investment transaction to edit"));
                    return;
                }
            }
            AddInvestmentTransactionDialog d = null;
            if (addNew) {
                // New transaction bound to the current position with id -1L, for the dialog to
                // fill in.
                InvestmentTransactionValueModel transaction = new InvestmentTransactionValueModel(position, -1L);
                d = AddInvestmentTransactionDialog.createAndShowDialog(MoneyView.getAppFrame(), portfolio.getParentAccount(),
                        transaction, true);
            } else {
                if (portfolio != null && currentlySelectedTransaction != null)
                    d = AddInvestmentTransactionDialog.createAndShowDialog(MoneyView.getAppFrame(), portfolio.getParentAccount(),
                            currentlySelectedTransaction, true);
            }
            // No dialog was shown, for example when editing with no portfolio or no transaction,
            // so there is nothing to save.
            if (d == null)
                return;
            int result = d.getDialogResult();
            // Only a dialog result of 0 saves; any other result drops the dialog's changes.
            if (result == 0) {
                InvestmentTransactionValueModel itvm = d.getResult();
                // When the dialog changed the security, the transaction moves from the old
                // position to the portfolio's position for the new security, created with id -1 if
                // the portfolio has none. For example, a buy switched from security 5 to 7 is
                // removed from the position for 5, added to the position for 7, and re-parented
                // there.
                if (position.getSecurity().getId() != itvm.getNewSecurity().getId()) {
                    position.removeTransaction(itvm);
                    PositionValueModel newPosition = portfolio.resolvePositionBySecurity(itvm.getNewSecurity());
                    if (newPosition == null) {
                        newPosition = new PositionValueModel(portfolio, -1l, itvm.getNewSecurity());
                    }
                    newPosition.addTransaction(itvm);
                    itvm.setParentPosition(newPosition);
                    PositionDAO dao;
                    try {
                        // Persists the old position first, then points the same DAO at the new
                        // position and persists that, and only then the transaction. Both
                        // positions are therefore written before the transaction that now refers
                        // to the new one.
                        dao = new PositionDAO(position);
                        dao.persist(true);
                        dao.setPosition(newPosition);
                        dao.persist(true);
                        persist(itvm);
                    } catch (SQLException e) {
                        ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
                    }
                } else {
                    PositionDAO dao;
                    try {
                        // Same security: only the current position and then the transaction are
                        // written.
                        dao = new PositionDAO(position);
                        dao.persist(true);
                        persist(itvm);
                    } catch (SQLException e) {
                        ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
                    }
                }
            }
        }
    }

    /************************************************************************************************************************************
     * deletes InvestmentTransaction entry.
     ***********************************************************************************************************************************/
    public class actionDeleteEntry extends AbstractAction {

        /**
         * Set to false when a caller passes rows as an int[], and back to true for any other call,
         * so only that call skips the dialogs and the alert.
         */
        boolean verbose = true;

        @Override
        public void actionPerformed(ActionEvent ae) {
            // Resolves the table, row and transaction first; nothing is deleted when no row is
            // selected or no transaction lies at that row.
            resolveTableEntries(ae);
            if (selectedRow < 0)
                return;
            if (currentlySelectedTransaction == null)
                return;
            int[] selectedRows;

            // An int[] source gives the rows to delete directly. The current selection is cleared
            // and the confirmation is skipped by treating it as Yes.
            if (ae != null && ae.getSource() instanceof int[]) {
                selectedRows = (int[]) (int[]) ae.getSource();
                verbose = false;
                TableUtil.resetSelection(positionsTable);
            } else {
                verbose = true;
                selectedRows = TableUtil.getSelectedRows(positionsTable);
            }
            if (selectedRows == null)
                return;
            final int confirmDeleteResult;
            if (verbose) {
                // One row gets a Yes/No/Cancel question. Several rows get the multiple-delete
                // dialog with the count, so three rows show the message with {0} as 3.
                if (selectedRows.length == 1)
                    confirmDeleteResult = MessageBox.showConfirmYNCDialog(I18n.getString("dialog.deletecheck.msg",
                            "Do you want to delete this transaction ?"));
                else
                    confirmDeleteResult = MessageBox.showConfirmMultipleDeleteDialog(I18n.getFormattedString(
                            "dialog.multipledeleteentry.msg", "Are you sure you want to permanently delete {0} records?",
                            selectedRows.length));
            } else {
                confirmDeleteResult = JOptionPane.YES_OPTION;
            }
            // Cancel ends the action and Yes deletes. No also deletes, but only when more than one
            // row was selected, and then reconciled transactions are deleted without their own
            // prompt.
            if (confirmDeleteResult == JOptionPane.CANCEL_OPTION)
                return;
            if (confirmDeleteResult == JOptionPane.YES_OPTION ||
                    ((selectedRows.length > 1) && (confirmDeleteResult == JOptionPane.NO_OPTION))) {

                TableUtil.resetSelection(positionsTable);

                // Converts each selected view row to its model row in place, because the model is
                // read by model row.
                for (int i = 0; i < selectedRows.length; i++) {
                    int row = selectedRows[i];
                    selectedRows[i] = TableUtil.translateRow(positionsTable, row);
                }

                final InvestmentTransactionDAO dao = new InvestmentTransactionDAO();

                // The account comes from the transaction resolved at the selected row, and it is
                // persisted once for the whole batch after the deletions.
                final AccountDAO accountDAO = new AccountDAO(currentlySelectedTransaction.getParentPosition()
                        .getParentPortfolio().getParentAccount());

                // Sorted ascending so that the task below can work from the highest model row
                // down.
                Arrays.sort(selectedRows);
                // LongTask of running deleting process
                LongTask longTask = new LongTask() {
                    @Override
                    protected Object executeCode(LongTask longTask) {
                        try {
                            // Progress runs from 0 to the number of selected rows, and each step
                            // reports how many rows have been deleted so far.
                            longTask.setLengthOfTask(selectedRows.length);
                            int deletedRowCount = 0;
                            // Delete selected rows
                            for (int i = selectedRows.length - 1; i >= 0 && !longTask.isCanceled(); i--) {
                                // The loop also stops when the task is canceled; rows deleted
                                // before that stay deleted and are persisted below. Each row
                                // defaults to Yes, and a reconciled transaction asks again unless
                                // the No answer of the multiple-delete dialog was given.
                                int confirmReconciledDelete = JOptionPane.YES_OPTION;
                                longTask.setCurrent(deletedRowCount);
                                int row = selectedRows[i];
                                final InvestmentTransactionValueModel transactionToDelete = positionTableModelSortable
                                        .getSortedTransactionAt(row);
                                // Rows with no transaction are skipped and not counted.
                                if (transactionToDelete != null) {
                                    if ((transactionToDelete.getTransactionState() == TransactionState.RECONCILED)
                                            && confirmDeleteResult != JOptionPane.NO_OPTION) {
                                        confirmReconciledDelete = MessageBox.showConfirmDialog(I18n.getFormattedString(
                                                "info.recociledtransaction",
                                                "Change Reconciled Transaction ?\nYou are changing a reconciled transaction on {0} account.\nDo you want to continue ?",
                                                transactionToDelete.getParentPosition().getParentPortfolio()
                                                        .getParentAccount().getName()));
                                    }
                                    // Declining a reconciled transaction stops the whole batch;
                                    // rows already deleted stay deleted and the account is
                                    // persisted for them.
                                    if (confirmReconciledDelete != JOptionPane.YES_OPTION) {
                                        if (deletedRowCount > 0)
                                            accountDAO.persist(true, false);
                                        longTask.finishTask();
                                        return longTask;
                                    }
                                    // One DAO instance is reused for every row by swapping in each
                                    // transaction before the delete.
                                    dao.setInvestmentTransaction(transactionToDelete);
                                    dao.delete();
                                    deletedRowCount++;
                                }
                            }
                            // The alert appears only for an interactively confirmed delete; the
                            // account persist and the sound run in both cases.
                            if (deletedRowCount > 0) {
                                if (verbose) {
                                    SimpleAlert alert = new SimpleAlert();
                                    alert.show(
                                            MIconsFactory.getImageIcon("resources/icons/appicons/32x32/delete.png"),
                                            I18n.getFormattedString("info.transaction.delete",
                                                    "{0} transaction(s) have been deleted from {1} account",
                                                    deletedRowCount, positionsTable.getAccount()),
                                            AlertTypeOptions.CONFIRMATIONAL);
                                }
                                // Now persist to the database
                                accountDAO.persist(true, false);
                                SoundUtil.soundEnterCheck();
                            }
                        } catch (Exception e) {
                            // Any exception, including one from a DAO, ends the batch with an
                            // error dialog, and the account is not persisted here for rows deleted
                            // before it.
                            ExceptionDialog.showException(I18n.getString("error.unabletosave",
                                    "Unable to save data"), e);
                        }
                        longTask.finishTask();
                        return longTask;

                    }
                };

                longTask.run();
            }
        }
    }

}
