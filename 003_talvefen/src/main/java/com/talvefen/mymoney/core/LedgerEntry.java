package com.talvefen.mymoney.core;

import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.dao.TransactionDAO;
import com.talvefen.mymoney.shared.datatypes.domain.DoubleEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.exception.OperationNotSupported;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.dialog.ExchangeRateDialog;

import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

/**
 * A Helper class that will help with ledger transaction clones. Many forms use the transaction box to show
 * areas where they could have the ability to create new transactions. Normally, the system will just create
 * new transactions from an existing transaction by using a 'clone'. However, the system can not always
 * perform a prefect replication, especially if the boxed transaction is a double entried transaction.
 * 
 */
public class LedgerEntry {

	/**
	 * Clone the transaction using the current date.
	 * 
	 * @param moneyView used to find right transactions.
	 * @param leftAccount the account to associate the transaction to.
	 * @param transaction the transaction to clone.
	 * @return a clone of the transaction using the new account/date.
	 */
	public static TransactionValueModel cloneTransaction(MoneyView moneyView, AccountValueModel leftAccount, TransactionValueModel transaction) throws SQLException {
		return cloneTransaction(moneyView, leftAccount, transaction, new Date());
	}

	/**
	 * Clone the existing transaction, overriding the account and accounting date with the passed values.
	 * 
	 * @param moneyView used to find right transactions.
	 * @param leftAccount the account to associate the transaction to.
	 * @param transaction the transaction to clone.
	 * @param date the date of the transaction
	 * @return a clone of the transaction using the new account/date.
	 */
	public static TransactionValueModel cloneTransaction(MoneyView moneyView, AccountValueModel leftAccount, TransactionValueModel transaction, Date date) throws SQLException {

		// A clone with id -1 is treated as a new, unsaved transaction. Its splits and double
		// entries are reset the same way below, so saving inserts new rows instead of overwriting
		// the source.
		TransactionValueModel clone = new TransactionValueModel(transaction);
		clone.setId(-1);
		// Clearing both FITIDs stops the duplicate checks, which match on FITID, from treating the
		// clone as the original.
		clone.setOfxFITID(null); // Reset the FITID otherwise we'll see duplicates in the account.
		clone.setOfxCorrectFITID(null);
		clone.setDate(date == null ? new Date() : date);
		// Templates and electronic transactions keep their state; every other clone starts as
		// ENTERED.
		if (transaction.getTransactionState() != TransactionState.TEMPLATE && transaction.getTransactionState() != TransactionState.ELECTRONIC) {
			clone.setTransactionState(TransactionState.ENTERED);
		}

		for (SplitEntryDomainModel split : clone.getSplits()) {
			split.setId(-1);
			split.setTransactionId(-1);
		}

		// The non-double-entry branch also clears the right account id. The plain transfer branch
		// keeps the right account and clears only the entry ids.
		if (!DoubleEntryHelper.isDoubleEntryTransaction(moneyView, clone)) {
			for (DoubleEntryDomainModel de : clone.getDoubleEntries()) {
				de.setId(-1);
				de.setLeftAccountId(leftAccount.getId());
				de.setLeftEntryId(-1);
				de.setRightAccountId(-1);
			}
		} else if (DoubleEntryHelper.isLeftEntrySplitTransfer(moneyView, clone)) {
			Vector<DoubleEntryDomainModel> tobeRemoved = new Vector<DoubleEntryDomainModel>();
			for (DoubleEntryDomainModel de : clone.getDoubleEntries()) {
				// Right-side entries of a split transfer are collected first and removed after the
				// loop, because removing them during the for-each would throw a
				// ConcurrentModificationException.
				if (de.isValidRightDoubleEntry()) {
					tobeRemoved.add(de);
				} else {
					de.setId(-1);
					de.setLeftAccountId(leftAccount.getId());
					de.setLeftEntryId(-1);
				}
			}

			for (DoubleEntryDomainModel splitTransfer : tobeRemoved) {
				clone.getDoubleEntries().remove(splitTransfer);
			}

			// If we ever see a split transfer that ends up being 100% associated with a single account, then
			// undo the split transfer and re-attach it to the new account explicitly.
			if (clone.getDoubleEntries().size() == 0) {
				// If every entry was a right-side one, the clone is left with one empty double
				// entry on the new account.
				clone.createEmptyDoubleEntry(-1, leftAccount.getId());
			}
		} else {
			for (DoubleEntryDomainModel de : clone.getDoubleEntries()) {
				de.setId(-1);
				de.setLeftAccountId(leftAccount.getId());
				de.setLeftEntryId(-1);
				de.setRightEntryId(-1);
			}

		}

		return clone;
	}

	/**
	 * Shared method for persisting a transaction to the original or new account instance.
	 * 
	 * @param moneyView instance of the data manager.
	 * @param source the source account to persist the transaction into.
	 * @param destination if a transfer; the destination account
	 * @param transaction the transaction to be persisted
	 * @return !null if the commit was successful, null otherwise.
	 */
	public static TransactionValueModel persistTransaction(MoneyView moneyView, AccountValueModel source, AccountValueModel destination, TransactionValueModel transaction) throws SQLException, OperationNotSupported {
		return persistTransaction(moneyView, source, destination, transaction, true);
	}

	/**
	 * Shared method for persisting a transaction to the original or new account instance.
	 * 
	 * @param moneyView instance of the data manager.
	 * @param source the source account to persist the transaction into.
	 * @param destination if a transfer; the destination account
	 * @param transaction the transaction to be persisted
	 * @param showMessages set to true to enable all confirmation dialogs
	 * @return !null if the commit was successful, null otherwise.
	 */
	public static TransactionValueModel persistTransaction(MoneyView moneyView, AccountValueModel source, AccountValueModel destination, TransactionValueModel transaction, boolean showMessages) throws SQLException, OperationNotSupported {

		// Both accounts are required, even for a transaction that is not a transfer; pass the same
		// account twice in that case.
		if (destination == null || source == null) { throw new SQLException(
				I18n.getString("error.invalidaccount",
						"Invalid account: Please setup an account before entering transactions")); }

		if (DoubleEntryHelper.isDoubleEntryTransaction(moneyView, transaction)) {
			if (DoubleEntryHelper.isLeftEntrySplitTransfer(moneyView, transaction)) {
				// Split transfers are only allowed when source and destination are the same
				// account.
				if (source.getId() != destination.getId()) { throw new OperationNotSupported(); }
				DoubleEntryHelper.updateDoubleEntriedSplitTransfers(moneyView, destination, transaction, showMessages);
			} else if (DoubleEntryHelper.isRightEntrySplitTransaction(moneyView, transaction)) {
				throw new OperationNotSupported();
			} else if (destination.getId() != source.getId()) {
				// A null return means the right entry was not written, for example when the
				// exchange-rate dialog was cancelled, so the left entry is not stored either.
				if (persistRightEntry(moneyView, source, destination, source, transaction, showMessages) == null) { return null; }
			} else if (DoubleEntryHelper.isTransferTransaction(transaction)) {
				// If we're trying to move money from the one account into itself then we still have to create a
				// double entry transaction against the same account. This is why we need to set the amount on
				// the transaction.
				transaction.setAmount(-1 * transaction.getAmount());
				if (persistRightEntry(moneyView, source, destination, new AccountDAO(moneyView, transaction.getRightEntry().get(0)[0]).getAccount(), transaction, showMessages) == null) { return null; }
			}
		}

		// The left account is taken from the transaction's first left entry, not from the source
		// argument.
		AccountValueModel leftAccount = new AccountDAO(moneyView).findById(transaction.getLeftEntry()[0]);
		if (leftAccount == null) { throw new SQLException(
				I18n.getString("error.invalidaccount",
						"Invalid account: Please setup an account before entering transactions")); }
		return persistLeftEntry(moneyView, leftAccount, transaction);
	}

	/**
	 * Store the entered transaction using the left entry Account resolver.
	 * 
	 * @param moneyView instance of the data manager
	 * @param account the account instance to persist the transaction into.
	 * @param transaction the transaction to persist
	 * @return !null if the transaction was persisted.
	 * @throws SQLException if the account is invalid or a database error has occurred.
	 */
	public static TransactionValueModel persistLeftEntry(MoneyView moneyView, AccountValueModel account, TransactionValueModel transaction) throws SQLException {

		AccountDAO leftDao = null;
		AccountDAO rightAccountDao = null;

		// An id of -1 means an unsaved account, which cannot own transactions.
		if (account == null || account.getId() == -1) { throw new SQLException(I18n.getString("error.internalerror", "Internal Error")); }

		leftDao = new AccountDAO(moneyView, transaction.getLeftEntry()[0]);
		// The left side is written and its account saved before any right-side work, because the
		// right-entry cross-reference below needs the stored left transaction.
		leftDao.persistTransaction(transaction);
		leftDao.persist(true, false);

		// Takes a leg off of the transfer. Normally the leftEntry will include the actual account that
		// has invoked the transaction.
		if (DoubleEntryHelper.isDoubleEntryTransaction(moneyView, transaction)) {

			// A transfer whose right entry is a split transaction is not processed any further.
			if (DoubleEntryHelper.isTransferTransaction(transaction) && DoubleEntryHelper.isRightEntrySplitTransaction(moneyView, transaction)) { return null; }

			if (DoubleEntryHelper.isLeftEntrySplitTransfer(moneyView, transaction)) {
				DoubleEntryHelper.updateDoubleEntriedSplitReferences(moneyView, account, transaction);
			} else {
				rightAccountDao = new AccountDAO(moneyView);
				TransactionDAO rightEntryDao = new TransactionDAO(moneyView);

				AccountValueModel rightAccount = new AccountDAO(moneyView, transaction.getRightEntry().get(0)[0]).getAccount();
				TransactionValueModel tvm = DoubleEntryHelper.resolveRightEntryTransaction(moneyView, transaction, 0);
				// If the right entry cannot be resolved, only the left side is stored and the
				// transaction is still returned.
				if (tvm != null) {
					rightEntryDao.setAccount(rightAccount);
					rightEntryDao.setTransaction(tvm);
					DoubleEntryHelper.crossReferenceTransactions(leftDao.getAccount(), rightAccount, transaction, rightEntryDao.getTransaction());
					rightEntryDao.persist();
					rightAccountDao.setAccount(rightAccount);
					rightAccountDao.persist(true, false);
				}
			}
		}

		return transaction;
	}

	/**
	 * Create a double entry transaction from entry point.
	 * 
	 * @param moneyView instance of the data manager
	 * @param source the source account
	 * @param account1 the origin account
	 * @param account2 the destination account
	 * @param tvm the transaction to persist
	 * @param showConfirmMessages false to auto-accept values
	 * @return the transaction!
	 */
	public static TransactionValueModel persistRightEntry(MoneyView moneyView, AccountValueModel source, AccountValueModel account1, AccountValueModel account2, TransactionValueModel tvm, boolean showConfirmMessages) throws SQLException {

		if (account1 == null || account2 == null) { throw new SQLException(I18n.getString("error.invaliddoubleentry", "Invalid transfer transaction")); }
		// Same-account transfers are rejected here, which is why persistTransaction computes a
		// different right account for that case.
		if (account1.getId() == account2.getId()) { throw new SQLException(I18n.getString(
				"error.invalidtransfer",
				"Invalid transfer: Transfering money from and into the same accout.\nPlease select different accounts to complete this transaction.")); }

		AccountValueModel leftAccount;
		AccountValueModel rightAccount;

		if (DoubleEntryHelper.isRightEntrySplitTransaction(moneyView, tvm)) {
			leftAccount = source;
			rightAccount = new AccountDAO(moneyView, tvm.getRightEntry().get(0)[0]).getAccount();
		} else if (tvm.getAmount() > 0) {
			leftAccount = account1;
			rightAccount = account2;
		} else {
			leftAccount = account2;
			rightAccount = account1;
		}

		// Check for a catch case: we're transferring from different currencies. If so, display a popup
		// to convert from one currency to another.
		if (showConfirmMessages && !leftAccount.getAccountLocale().equals(rightAccount.getAccountLocale()) && tvm.getSplits().size() == 1) {

			SplitEntryDomainModel leftSplit = tvm.getSplits().get(0);
			TransactionValueModel rightEntry = DoubleEntryHelper.resolveRightEntryTransaction(moneyView, tvm, 0);

			ExchangeRateDialog d = ExchangeRateDialog.showDialog(moneyView, tvm.getAmount() > 0 ? account1 : account2, tvm.getAmount() > 0 ? account2 : account1, leftSplit,
					rightEntry != null ? rightEntry.getSplits().get(0) : null, false);
			Double newExchangeRate = d.getResult();
			if (newExchangeRate == null) // user cancelled
			{ return null; }
			// The chosen rate is stored on the left split and the total amount is recalculated
			// from it, for example 100 at a rate of 1.25 gives 125.
			leftSplit.setRate(newExchangeRate);
			tvm.recalcTransactionAmount();

		}

		return updateDoubleEntriedModel(moneyView, leftAccount, rightAccount, tvm, showConfirmMessages);
	}

	/**
	 * Shared method for updating a double entried model to the specified account entries. Updating the
	 * double entried amounts, account entries, and references must all be handling in the right order to
	 * ensure that there are no invalid dependencies. The overall logic structure should be, if all the
	 * entries are different then delete the entries and start from a clean slate otherwise cast updates to
	 * each double/split entry in the transaction.
	 * 
	 * @param moneyView instance of the data manager
	 * @param leftAccount the updated/memorized left account
	 * @param rightAccount the updated/memorized right account
	 * @param tvm the transaction to be updated.
	 * @param showConfirmMessages false to auto-accept values
	 * @return null if the update failed, !null otherwise.
	 * @throws SQLException if a cascading database error has occurred.
	 */
	public static TransactionValueModel updateDoubleEntriedModel(MoneyView moneyView, AccountValueModel leftAccount, AccountValueModel rightAccount, TransactionValueModel tvm, boolean showConfirmMessages) throws SQLException {

		boolean bothEntriesAlreadyDeleted = false;

		// Status 2 skips the deletions. For any other status, a changed left account deletes both
		// entries, and a changed right account deletes only the right one, before the entries are
		// rebuilt.
		if (tvm.getTransactionStatus() != Constants.TSTATUS_NEW) {
			if (leftAccount.getId() != tvm.getLeftEntry()[0]) {

				// Cleared before each delete; what the delete helpers do with the dirty flag is
				// left to them.
				tvm.setDirty(false);
				if (!DoubleEntryHelper.deleteDoubleEntryTransaction(moneyView, tvm)) { return null; }
				bothEntriesAlreadyDeleted = true;
			}

			// A right entry id of -1 means no right transaction exists yet, so there is nothing to
			// delete.
			if (tvm.getRightEntry().get(0)[0] != -1 && !bothEntriesAlreadyDeleted && rightAccount.getId() != tvm.getRightEntry().get(0)[0]) {

				tvm.setDirty(false);
				if (!DoubleEntryHelper.deleteRightEntryTransaction(moneyView, tvm)) { return null; }
			}
		}

		if (leftAccount == null || rightAccount == null) {
			// Not a valid double entry transaction no need to reprocess deleted right entry details.
		} else {
			DoubleEntryHelper.setShowConfirmMessages(showConfirmMessages);
			if (DoubleEntryHelper.updateRightEntry(moneyView, false, leftAccount, rightAccount, tvm, 0, 0) == null) {
				// Quiet failure: no need to warn a user. It's either been retired/canceled above or not.
				return null;
			}
		}

		return tvm;
	}

	/**
	 * Shared method for deleting a transaction from it's original source; the account itself. First, the left
	 * entry has to be resolved and second; the transaction cleared out.
	 * 
	 * @param moneyView instance of the data manager
	 * @param tvm the transaction that has to be deleted
	 * @param interactive passed on to the transaction delete
	 * @return the reloaded account the transaction was deleted from.
	 * @throws SQLException if there was a cascading database error.
	 */
	public static AccountValueModel deleteEntriedTransaction(MoneyView moneyView, TransactionValueModel tvm, boolean interactive) throws SQLException {

		// The owning account comes from the first left entry. Without it the delete cannot be
		// routed, so an error is thrown.
		AccountValueModel account = resolveLeftEntryAccount(moneyView, tvm);
		if (account == null) { throw new SQLException(I18n.getString("error.internalerror", "Internal Error")); }

		TransactionDAO d = new TransactionDAO(moneyView, account, tvm);
		d.deleteEntriedTransaction(interactive);
		return account;
	}

	/**
	 * Shared utility method for resolving the account the transaction should be associated to.
	 * 
	 * @param moneyView instance of the data manager
	 * @param tvm the transaction containing the left entry account.
	 * @return the first !null left entry account from the transaction, null if none could be found.
	 */
	public static AccountValueModel resolveLeftEntryAccount(MoneyView moneyView, TransactionValueModel tvm) {
		// Only the first left entry is used. Null is returned when the transaction or its left
		// entry array is null.
		if (tvm != null && tvm.getLeftEntry() != null) { return new AccountDAO(moneyView).findById(tvm.getLeftEntry()[0]); }
		return null;
	}

}
