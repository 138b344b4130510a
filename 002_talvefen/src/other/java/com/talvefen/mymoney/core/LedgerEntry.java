/*
 * Static helpers that copy, save and delete ledger transactions, including double-entry transfers
 * between two accounts. cloneTransaction prepares an unsaved copy bound to a given left account.
 * persistTransaction is the save entry point: it checks both accounts and sends split transfers to
 * DoubleEntryHelper. A transfer between different accounts, or a transfer within the same account,
 * goes through persistRightEntry, which may ask for an exchange rate and then calls
 * updateDoubleEntriedModel. Last, persistLeftEntry saves the left account's side and, for plain
 * transfers, the cross-referenced right transaction. A null result from persistRightEntry or
 * updateDoubleEntriedModel makes persistTransaction return null and save nothing further.
 */
package com.talvefen.mymoney.core;

import com.talvefen.mymoney.exception.OperationNotSupported;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.dao.TransactionDAO;
import com.talvefen.mymoney.shared.datatypes.domain.DoubleEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.dialog.ExchangeRateDialog;

import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

public class LedgerEntry
{
    /**
     * Uses the current date for the copy.
     */
    public static TransactionValueModel cloneTransaction(AccountValueModel leftAccount, TransactionValueModel transaction)
            throws SQLException
    {
        return cloneTransaction(leftAccount, transaction, new Date());
    }

    /**
     * Creates cloned transaction instance overriding the transaction Date<br>
     * If original transaction is a template, we'll NOT change its transaction state
     * 
     * @param leftAccount
     * @param transaction
     * @param cloneDate
     * @return
     * @throws SQLException
     */
    public static TransactionValueModel cloneTransaction(AccountValueModel leftAccount, TransactionValueModel transaction,
            Date cloneDate)
            throws SQLException
    {
        // The clone and all its splits and double entries get id -1, the value persistLeftEntry
        // rejects as an unsaved account id, so the copy keeps no link to the original's stored
        // rows.
        TransactionValueModel clone = new TransactionValueModel(transaction);
        clone.setId(-1);

        //Reset ofx fit response ids
        clone.setOfxFITID(null);
        // Both OFX identifiers are cleared so the copy carries none of the original's import
        // identity.
        clone.setOfxCorrectFITID(null);

        //update the transaction date
        clone.setDate((cloneDate == null) ? new Date() : cloneDate);
        // Only a TEMPLATE keeps its state; any other state, whatever it was, becomes ENTERED in
        // the copy.
        if (transaction.getTransactionState() != TransactionState.TEMPLATE)
        {
            clone.setTransactionState(TransactionState.ENTERED);
        }

        for (SplitEntryDomainModel split : clone.getSplits())
        {
            split.setId(-1);
            split.setTransactionId(-1);
        }

        // For an ordinary transaction each double entry is bound to leftAccount and its right
        // account is cleared to -1.
        if (!DoubleEntryHelper.isDoubleEntryTransaction(clone))
        {
            for (DoubleEntryDomainModel de : clone.getDoubleEntries())
            {
                de.setId(-1);
                de.setLeftAccountId(leftAccount.getId());
                de.setLeftEntryId(-1);
                de.setRightAccountId(-1);
            }
        }
        else
        {
            // When the left entry is a split transfer, entries that are valid right double entries
            // are dropped and the rest are rebound to leftAccount.
            if (DoubleEntryHelper.isLeftEntrySplitTransfer(clone))
            {
                /*
                 * We need to clear the references of splits transferring into this account
                 * and allow user to setup second split reference 
                 */
                Vector<DoubleEntryDomainModel> tobeRemoved = new Vector<DoubleEntryDomainModel>();
                for (DoubleEntryDomainModel de : clone.getDoubleEntries())
                {
                    if (de.isValidRightDoubleEntry())
                    {
                        tobeRemoved.add(de);
                    }
                    else
                    {
                        de.setId(-1);
                        de.setLeftAccountId(leftAccount.getId());
                        de.setLeftEntryId(-1);
                    }
                }
                // Removal happens in a second loop because removing from the list while the
                // for-each above iterates it would break that iteration.
                for (DoubleEntryDomainModel splitTransfer : tobeRemoved)
                {
                    clone.getDoubleEntries().remove(splitTransfer);
                }
                // If every entry was an incoming transfer and got removed, one empty entry for
                // leftAccount is added so the clone still has a double entry.
                if (clone.getDoubleEntries().size() == 0)
                {
                    clone.createEmptyDoubleEntry(-1, leftAccount.getId());
                }
            }
            else
            {
                // A plain transfer keeps its right account but clears both entry ids, so saving
                // the copy creates a new right-side transaction for the same account.
                for (DoubleEntryDomainModel de : clone.getDoubleEntries())
                {
                    de.setId(-1);
                    de.setLeftAccountId(leftAccount.getId());
                    de.setLeftEntryId(-1);
                    de.setRightEntryId(-1);
                }
            }
        }
        return clone;
    }

    public static TransactionValueModel persistTransaction(AccountValueModel source,
            AccountValueModel destination, TransactionValueModel transaction) throws SQLException, OperationNotSupported
    {
        return persistTransaction(source, destination, transaction, true);
    }

    /**
     * Persists a transaction, including the right entry of a transfer when one is involved.
     * 
     * @param source Account from which user started editing transactions
     * @param destination Destination account. Usually the same as the source unless transfer transaction or split transfer involved
     * @param transaction 
     * @param showMessages
     * @return
     * @throws SQLException
     * @throws OperationNotSupported 
     */
    public static TransactionValueModel persistTransaction(AccountValueModel source, AccountValueModel destination,
            TransactionValueModel transaction, boolean showMessages) throws SQLException, OperationNotSupported
    {
        // Both accounts are required even when they are the same account.
        if (destination == null || source == null)
        {
            throw new SQLException(I18n.getString("error.invalidaccount",
                    "Invalid account: Please setup an account before entering transactions"));
        }
        if (DoubleEntryHelper.isDoubleEntryTransaction(transaction))
        {
            if (DoubleEntryHelper.isLeftEntrySplitTransfer(transaction))
            {
                // A split transfer can only be saved from the account it was opened in.
                if (source.getId() != destination.getId())
                {
                    throw new OperationNotSupported();
                }
                DoubleEntryHelper.updateDoubleEntriedSplitTransfers(destination, transaction, showMessages);
            }
            else
            {
                if (DoubleEntryHelper.isRightEntrySplitTransaction(transaction))
                {
                    throw new OperationNotSupported();
                }
                else
                {
                    if (destination.getId() != source.getId())
                    {
                        // Here firstAccount is destination and secondAccount is source;
                        // persistRightEntry then picks the direction from the amount's sign.
                        if (persistRightEntry(source, destination, source, transaction, showMessages) == null)
                        {
                            return null;
                        }
                    }
                    else if (DoubleEntryHelper.isTransferTransaction(transaction))
                    {
                        // The amount is negated before the right account is resolved from the
                        // first right entry. For example, 50 becomes -50, so persistRightEntry
                        // gets a non-positive amount and makes the right-entry account the left
                        // side and destination the right side.
                        transaction.setAmount(-1.0 * transaction.getAmount());
                        if (persistRightEntry(source, destination, new AccountDAO(
                                transaction.getRightEntry().get(0)[0]).getAccount(), transaction, showMessages) == null)
                        {
                            return null;
                        }
                    }
                }
            }
        }
        // The left account is looked up again by the id in the left entry rather than by taking
        // source or destination, and saving stops with an error if it no longer exists.
        AccountValueModel leftAccount = new AccountDAO().findById(transaction.getLeftEntry()[0]);
        if (leftAccount == null)
        {
            throw new SQLException(I18n.getString("error.invalidaccount",
                    "Invalid account: Please setup an account before entering transactions"));
        }
        return persistLeftEntry(leftAccount, transaction, showMessages);
    }

    /**
     * Persist the changes for the left account
     * 
     * @param account
     * @param transaction
     * @param showConfirmMessages
     * @return
     * @throws SQLException
     */
    public static TransactionValueModel persistLeftEntry(AccountValueModel account, TransactionValueModel transaction,
            boolean showConfirmMessages) throws SQLException
    {
        AccountDAO leftDao = null;
        AccountDAO rightAccountDao = null;
        // The account argument is only checked here; the DAO below is built from the transaction's
        // own left entry id.
        if (account == null || account.getId() == -1)
        {
            throw new SQLException(I18n.getString("error.internalerror", "Internal Error"));
        }
        leftDao = new AccountDAO(transaction.getLeftEntry()[0]);
        // The transaction is saved through the left account's DAO before the account itself is
        // persisted.
        leftDao.persistTransaction(transaction);
        leftDao.persist(true, false);
        if (DoubleEntryHelper.isDoubleEntryTransaction(transaction))
        {
            // A transfer into a split transaction stops after the left side is saved and returns
            // null instead of the transaction.
            if ((DoubleEntryHelper.isTransferTransaction(transaction))
                    && (DoubleEntryHelper.isRightEntrySplitTransaction(transaction)))
            {
                //a transfer into a split transaction is not persisted further
                return null;
            }
            else if (DoubleEntryHelper.isLeftEntrySplitTransfer(transaction))
            {
                DoubleEntryHelper.updateDoubleEntriedSplitReferences(account, transaction);
            }
            else
            {
                rightAccountDao = new AccountDAO();
                TransactionDAO rightEntryDao = new TransactionDAO();

                // Only the first right entry is used, for both the account and the transaction at
                // index 0.
                AccountValueModel rightAccount = new AccountDAO(transaction.getRightEntry().get(0)[0]).getAccount();
                TransactionValueModel rightTransaction = DoubleEntryHelper.resolveRightEntryTransaction(transaction, 0);

                // When no right transaction resolves, only the left side is saved.
                if (rightTransaction != null)
                {
                    rightEntryDao.setAccount(rightAccount);
                    rightEntryDao.setTransaction(rightTransaction);

                    // The cross-reference is made before the right transaction is persisted so
                    // that the saved right row already carries the link.
                    DoubleEntryHelper.crossReferenceTransactions(leftDao.getAccount(), rightAccount, transaction,
                            rightEntryDao.getTransaction());
                    rightEntryDao.persist();

                    rightAccountDao.setAccount(rightAccount);
                    rightAccountDao.persist(true, false);
                }
            }
        }
        return transaction;
    }

    /**
     * Persist the changes for the right account
     * 
     * @param source 
     * @param firstAccount
     * @param secondAccount
     * @param transaction
     * @param showConfirmMessages
     * @return
     * @throws SQLException
     */
    public static TransactionValueModel persistRightEntry(AccountValueModel source, AccountValueModel firstAccount,
            AccountValueModel secondAccount, TransactionValueModel transaction, boolean showConfirmMessages)
            throws SQLException
    {
        if ((firstAccount == null) || (secondAccount == null))
        {
            throw new SQLException(I18n.getString("error.invaliddoubleentry", "Invalid transfer transaction"));
        }
        // A transfer needs two distinct accounts; equal ids are refused with a message.
        if (firstAccount.getId() == secondAccount.getId())
        {
            throw new SQLException(
                    I18n.getString(
                            "error.invalidtransfer",
                            "Invalid transfer: Transfering money from and into the same accout.\nPlease select different accounts to complete this transaction."));
        }
        AccountValueModel leftAccount, rightAccount;
        // For a right-entry split the direction is fixed: source is left and the right entry's
        // account is right, whatever the amount's sign.
        if (DoubleEntryHelper.isRightEntrySplitTransaction(transaction))
        {
            leftAccount = source;
            rightAccount = new AccountDAO(transaction.getRightEntry().get(0)[0]).getAccount();
        }
        else
        {
            // The sign picks the direction: an amount of 100 makes firstAccount left, while -100
            // or 0 makes secondAccount left.
            if (transaction.getAmount() > 0)
            {
                leftAccount = firstAccount;
                rightAccount = secondAccount;
            }
            else
            {
                leftAccount = secondAccount;
                rightAccount = firstAccount;
            }
        }

        //Ask for the exchange rate when both accounts use different locales
        if (showConfirmMessages)
        {
            // The rate dialog opens only when confirmations are on, the two locales differ and
            // there is exactly one split; its account order follows the same sign rule.
            if (!leftAccount.getAccountLocale().equals(rightAccount.getAccountLocale())
                    && (transaction.getSplits().size() == 1))
            {
                SplitEntryDomainModel leftSplit = transaction.getSplits().get(0);
                TransactionValueModel rightEntry = DoubleEntryHelper.resolveRightEntryTransaction(transaction, 0);
                ExchangeRateDialog dialog = ExchangeRateDialog.showDialog(MoneyView.getAppFrame(),
                        (transaction.getAmount() > 0) ? firstAccount : secondAccount,
                        (transaction.getAmount() > 0) ? secondAccount : firstAccount,
                        leftSplit,
                        (rightEntry != null) ? rightEntry.getSplits().get(0) : null,
                        false);
                Double newExchangeRate = (Double) dialog.getResult();

                // A null result means the dialog gave no rate, so nothing is saved and null goes
                // back to persistTransaction.
                if (newExchangeRate == null)
                {
                    return null;
                }
                // The rate is stored on the single split, then the transaction amount is
                // recalculated from it before saving.
                leftSplit.setRate(newExchangeRate.doubleValue());
                transaction.recalcTransactionAmount();
            }
        }
        return updateDoubleEntriedModel(leftAccount, rightAccount, transaction, showConfirmMessages);
    }

    /**
     * If the double entry source has changed, delete the previous entries before updating
     *
     * Otherwise do a simple update to both accounts
     *
     * @param leftAccount
     * @param rightAccount
     * @param transaction
     * @param showConfirmMessages
     * @return TransactionValueModel updated transaction
     * @throws SQLException
     */
    public static TransactionValueModel updateDoubleEntriedModel(AccountValueModel leftAccount,
            AccountValueModel rightAccount, TransactionValueModel transaction, boolean showConfirmMessages)
            throws SQLException
    {
        boolean bothEntriesAlreadyDeleted = false;

        //Delete the previous entries when an account of the transfer has changed
        if (transaction.getTransactionStatus() != 2)
        {
            // If the left account differs from the stored left entry, both sides are deleted, and
            // the flag prevents a second delete of the right side below.
            if (leftAccount.getId() != transaction.getLeftEntry()[0])
            {
                // The dirty flag is cleared before each delete call; a failed delete returns null
                // and stops the update.
                transaction.setDirty(false);
                if (!DoubleEntryHelper.deleteDoubleEntryTransaction(transaction))
                {
                    return null;
                }
                bothEntriesAlreadyDeleted = true;
            }
            // A right entry account id of -1 means no right side has been stored yet, so there is
            // nothing to delete.
            if (transaction.getRightEntry().get(0)[0] != -1)
            {
                if ((!bothEntriesAlreadyDeleted) &&
                        (rightAccount.getId() != transaction.getRightEntry().get(0)[0]))
                {
                    transaction.setDirty(false);
                    if (!DoubleEntryHelper.deleteRightEntryTransaction(transaction))
                    {
                        return null;
                    }
                }
            }
        }

        if (leftAccount != null && rightAccount != null)
        {
            // The confirmation setting is placed on DoubleEntryHelper just before updateRightEntry
            // so that call uses this request's choice.
            DoubleEntryHelper.setShowConfirmMessages(showConfirmMessages);
            if (DoubleEntryHelper.updateRightEntry(false, leftAccount, rightAccount, transaction, 0, 0) == null)
            {
                return null;
            }
        }
        return transaction;
    }

    public static void deleteEntriedTransaction(TransactionValueModel tvm, final boolean interactive)
            throws SQLException
    {
        // Deletion goes through the left entry's account; if it cannot be found the delete fails
        // with an internal error.
        AccountValueModel account = LedgerEntry.resolveLeftEntryAccount(tvm);
        if (account == null)
        {
            throw new SQLException(I18n.getString("error.internalerror", "Internal Error"));
        }
        final TransactionDAO tranDAO = new TransactionDAO(account, tvm);
        tranDAO.deleteEntriedTransaction(interactive);
    }

    /**
     * Resolve the left account entry
     * 
     * @param model
     * @return
     */
    public static AccountValueModel resolveLeftEntryAccount(TransactionValueModel model)
    {
        // A missing model or left entry yields null rather than an exception; callers such as
        // deleteEntriedTransaction turn that into an error.
        if (model == null || model.getLeftEntry() == null)
        {
            return null;
        }
        return new AccountDAO().findById(model.getLeftEntry()[0]);
    }

}
