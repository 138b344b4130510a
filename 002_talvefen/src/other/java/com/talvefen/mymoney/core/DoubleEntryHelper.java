/*
 * Static helpers that decide whether a transaction takes part in a transfer between accounts, and
 * that create, link, update and delete the mirrored "right" transaction in the target account. A
 * transfer split names its target account through a subcategory whose id is -1000 minus the
 * account id, and the left entry's double entries or right-entry pairs {accountId, entryId} hold
 * the links, with -1 meaning unset. updateDoubleEntriedSplitTransfers walks a transaction's
 * splits, resolves each target account, may ask for an exchange rate, and hands each split to
 * updateRightEntry. updateRightEntry finds or clones the right entry, cross-references both sides
 * and persists the right account through the DAOs. The static showConfirmMessages flag is shared
 * by all callers and controls the confirmation dialog in updateRightEntry.
 */
package com.talvefen.mymoney.core;

import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.dao.DoubleEntryDAO;
import com.talvefen.mymoney.shared.datatypes.dao.SplitDAO;
import com.talvefen.mymoney.shared.datatypes.dao.TransactionDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.DoubleEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.dialog.ExchangeRateDialog;

import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JOptionPane;

public class DoubleEntryHelper {
	/**
	 * When false, updateRightEntry skips its confirmation dialog, and its result stays 0, which
	 * equals JOptionPane.OK_OPTION, so the split update goes ahead without asking.
	 */
	public static boolean showConfirmMessages = true;

	/**
	 * May change tvm: the last check goes through isLeftEntrySplitTransfer, which assigns transfer
	 * subcategories to splits before testing them.
	 */
	public static boolean isDoubleEntryTransaction(TransactionValueModel tvm) {
		if (tvm == null) {
			return false;
		}

		if (isTransferTransaction(tvm)) {
			return true;
		}

		if (tvm.getDoubleEntries() != null && tvm.getDoubleEntries().size() > 1) {
			return true;
		}

		// A single double entry counts only if its right account is set; both -1 and 0 are treated
		// as "no account" here.
		if (tvm.getDoubleEntries() != null && tvm.getDoubleEntries().size() == 1
				&& tvm.getDoubleEntries().get(0).getRightAccountId() != -1 && tvm.getDoubleEntries().get(0).getRightAccountId() != 0) {
			return true;
		}

		// split transaction
		return isLeftEntrySplitTransfer(tvm);
	}

	/**
	 * CASH and ATM transactions are handled the same as TRANSFER in every later branch that calls
	 * this.
	 */
	public static boolean isTransferTransaction(TransactionValueModel tvm) {
		if (tvm == null) {
			return false;
		}

		if (tvm.getTransactionType() != TransactionType.TRANSFER
				&& tvm.getTransactionType() != TransactionType.CASH
				&& tvm.getTransactionType() != TransactionType.ATM) {
			return false;
		}

		return true;
	}

	/**
	 * Checks if both rightAccountId and rightEntryId are valid
	 */
	public static boolean isValidDoubleEntry(TransactionValueModel tvm) {
		return isValidDoubleEntry(tvm.getRightEntry());
	}

	/**
	 * Checks both right account id and right entry id fields
	 */
	public static boolean isValidDoubleEntry(Vector<long[]> rightEntries) {
		if (rightEntries == null || rightEntries.size() == 0) {
			return false;
		}

		for (long[] rightEntry : rightEntries) {
			if (rightEntry == null || rightEntry.length != 2) {
				continue;
			}

			if (rightEntry[0] != -1 && rightEntry[1] != -1) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Checks just the right account id.
	 */
	public static boolean isValidDoubleEntryAccount(Vector<long[]> rightEntries) {
		if (rightEntries == null || rightEntries.size() == 0) {
			return false;
		}

		for (long[] rightEntry : rightEntries) {
			if (rightEntry == null || rightEntry.length != 2) {
				continue;
			}

			if (rightEntry[0] != -1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Resolves the subcategories first so that a freshly loaded split, whose transfer subcategory
	 * is not set yet, can still be recognised as pointing at another account.
	 */
	public static boolean isLeftEntrySplitTransfer(TransactionValueModel tvm) {
		if (tvm == null) {
			return false;
		}

		resolveDoubleEntrySplitTransfers(tvm);

		for (SplitEntryDomainModel split : tvm.getSplits()) {
			if (isDoubleEntrySplitTransaction(split)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Loads every linked right transaction through the DAO and reports whether any of them is
	 * itself a split transaction that contains transfers.
	 */
	public static boolean isRightEntrySplitTransaction(
			TransactionValueModel leftEntry) {
		Vector<TransactionValueModel> v = resolveRightEntryTransactions(leftEntry);
		if (v == null || v.size() == 0) {
			return false;
		}

		for (TransactionValueModel rightEntry : v) {
			resolveDoubleEntrySplitTransfers(rightEntry);
			if (isLeftEntrySplitTransfer(rightEntry)) {
				return true;
			}
		}

		return false;
	}

	public static boolean isDoubleEntrySplitCategory(TransactionValueModel tvm) {
		if (tvm == null) {
			return false;
		}

		for (SplitEntryDomainModel split : tvm.getSplits()) {
			if (isDoubleEntrySplitCategory(split)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * A split is a transfer to another account only when it is transfer-typed or in the transfer
	 * category, and also has a subcategory with a valid name that identifies the target account.
	 */
	public static boolean isDoubleEntrySplitTransaction(
			SplitEntryDomainModel split) {
		if (split == null) {
			return false;
		}

		if (isDoubleEntrySplitCategory(split)
				&& split.getSubCategory() != null && StringUtils.isValid(split.getSubCategory().getName())) {
			return true;
		}
		return false;
	}

	/**
	 * A null transaction counts as invalid, and one bad split is enough to make the whole
	 * transaction invalid.
	 */
	public static boolean isInvalidDoubleEntrySplitTransaction(
			TransactionValueModel tvm) {
		if (tvm == null) {
			return true;
		}

		for (SplitEntryDomainModel split : tvm.getSplits()) {
			if (isInvalidDoubleEntrySplit(split)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Invalid means the split is in the transfer category but no target account has been chosen,
	 * because the subcategory is missing or has no valid name.
	 */
	public static boolean isInvalidDoubleEntrySplit(SplitEntryDomainModel split) {
		if (split == null) {
			return true;
		}

		if (split.getCategory() != null && split.getCategory().getName() != null
				&& CategoryDAO.isTransferCategory(split.getCategory())
				&& (split.getSubCategory() == null || !StringUtils.isValid(split.getSubCategory().getName()))) {
			return true;
		}
		return false;
	}

	public static boolean isDoubleEntrySplitCategory(
			SplitEntryDomainModel split) {
		if (split == null) {
			return false;
		}

		if (split.getTransactionType() == TransactionType.TRANSFER) {
			return true;
		}

		// check the transfer category
		if (split.getCategory() != null && split.getCategory().getName() != null
				&& CategoryDAO.isTransferCategory(split.getCategory())) {
			return true;
		}

		return false;
	}

	/**
	 * Pairs each transfer-category split that still lacks a valid subcategory with the next double
	 * entry, in order. Splits that already have a valid subcategory do not use up a double entry,
	 * and with no double entries nothing is changed.
	 */
	public static void resolveDoubleEntrySplitTransfers(TransactionValueModel tvm) {
		if (tvm == null) {
			return;
		}

		if (tvm.getDoubleEntries() == null || tvm.getDoubleEntries().size() == 0) {
			return;
		}

		int deCounter = 0;

		CategoryDAO catDAO = new CategoryDAO();

		for (SplitEntryDomainModel split : tvm.getSplits()) {
			// re-assign right split category if exist
			if (split.getCategory() == null || split.getCategory().getName() == null
					|| !CategoryDAO.isTransferCategory(split.getCategory())
					|| (split.getSubCategory() != null && split.getSubCategory().isValid())) {
				continue;
			}

			// More unresolved transfer splits than double entries: the extra splits keep their
			// subcategory unset.
			if (deCounter > tvm.getDoubleEntries().size() - 1) {
				break;
			}

			DoubleEntryDomainModel de = tvm.getDoubleEntries().get(deCounter);

			// A double entry without a right account is skipped but still advances deCounter, so
			// the next matching split gets the next double entry.
			if (de.getRightAccountId() == -1) {
				deCounter++;
				continue;
			}

			// Maps an account id to its transfer subcategory id; for example, right account 7
			// gives subcategory -1007.
			long transferSubcategoryId = -1000 - de.getRightAccountId();

			CategoryDomainModel transferAccount = catDAO
					.findSubCategoryById(split.getCategory(), transferSubcategoryId);
			if (transferAccount != null) {
				split.setSubCategory(transferAccount);

				// Once the subcategory is found, a right entry id of -1 becomes 0, so the pair no
				// longer reads as unset in the -1 checks.
				if (de.getRightEntryId() == -1) {
					de.setRightEntryId(0);
				}
			}

			deCounter++;
		}
	}

	/**
	 * Reverses the mapping at resolveDoubleEntrySplitTransfers: subcategory -1007 gives abs(-1007
	 * + 1000) = 7, and account 7 is then loaded.
	 */
	public static AccountValueModel resolveRightAccountBySplitCategory(
			SplitEntryDomainModel split) {
		if (split == null || split.getSubCategory() == null) {
			return null;
		}

		long transferAccountId = Math
				.abs(split.getSubCategory().getId() - -1000);

		// find the opposite transfer account
		return new AccountDAO(transferAccountId).getAccount();
	}

	/**
	 * resolveRightEntryAccount never returns null, so an empty vector is the only case that gives
	 * null here.
	 */
	public static AccountValueModel resolveTransferRightEntryAccount(
			TransactionValueModel model) {
		Vector<AccountValueModel> v = resolveRightEntryAccount(model);
		if (v.size() > 0) {
			return v.get(0);
		}

		return null;
	}

	/**
	 * Accounts that findById cannot load are dropped, so positions in the returned vector need not
	 * match positions in the right-entry pairs.
	 */
	public static Vector<AccountValueModel> resolveRightEntryAccount(
			TransactionValueModel model) {
		Vector<long[]> rightEntries = model.getRightEntry();
		Vector<AccountValueModel> v = new Vector<AccountValueModel>();

		if (!isValidDoubleEntryAccount(rightEntries)) {
			return v;
		}

		AccountDAO accountDAO = new AccountDAO();
		for (long[] rightEntry : rightEntries) {
			AccountValueModel avm = accountDAO.findById(rightEntry[0]);
			if (avm != null) {
				v.add(avm);
			}
		}

		return v;
	}

	/**
	 * Returns null when deIndex is past the end, when no pair is valid, or when the chosen pair is
	 * unset; for example, pairs {{3,10},{-1,-1}} with deIndex 1 give null.
	 */
	public static TransactionValueModel resolveRightEntryTransaction(
			TransactionValueModel leftEntry, int deIndex) {
		Vector<long[]> rightEntries = leftEntry.getRightEntry();

		if (rightEntries == null || rightEntries.size() == 0) {
			return null;
		}
		if (deIndex > rightEntries.size() - 1) {
			return null;
		}

		if (!isValidDoubleEntry(rightEntries)) {
			return null;
		}

		long[] rightEntry = rightEntries.get(deIndex);

		if (rightEntry[0] == -1 || rightEntry[1] == -1) {
			return null;
		}

		TransactionDAO tranDAO = new TransactionDAO(rightEntry[0],
				rightEntry[1]);
		
		return tranDAO.getTransaction();
	}

	/**
	 * Unset pairs and transactions that cannot be loaded are skipped, so the index of a
	 * transaction in the result can differ from its deIndex.
	 */
	public static Vector<TransactionValueModel> resolveRightEntryTransactions(
			TransactionValueModel leftEntry) {
		Vector<TransactionValueModel> v = new Vector<TransactionValueModel>();
		Vector<long[]> rightEntries = leftEntry.getRightEntry();

		if (!isValidDoubleEntry(rightEntries)) {
			return v;
		}

		for (long[] rightEntry : rightEntries) {
			if (rightEntry[0] == -1 || rightEntry[1] == -1) {
				continue;
			}

			TransactionDAO tranDAO = new TransactionDAO(rightEntry[0],
					rightEntry[1]);
			if (tranDAO.getTransaction() != null) {
				v.add(tranDAO.getTransaction());
			}
		}

		return v;
	}

	/**
	 * Counts the right entry's resolved transfer splits in order, treats the nth one as matching
	 * the nth double entry, and returns the split index whose double entry points back to the left
	 * account and entry. It returns -1 if no split matches.
	 */
	public static int resolveRightSplitIndex(AccountValueModel leftAccount,
			TransactionValueModel leftEntry, AccountValueModel rightAccount,
			TransactionValueModel rightEntry) {
		resolveDoubleEntrySplitTransfers(rightEntry);

		// Advances only when a transfer split's double entry does not match; non-transfer splits
		// leave it unchanged.
		int detIndex = 0;

		for (int i = 0; i < rightEntry.getSplits().size(); i++) {
			SplitEntryDomainModel split = rightEntry.getSplits().get(i);

			if (split.getCategory() == null || split.getCategory().getName() == null
					|| !CategoryDAO.isTransferCategory(split.getCategory())
					|| split.getSubCategory() == null || !split.getSubCategory().isValid()) {
				continue;
			}

			DoubleEntryDomainModel de = rightEntry.getDoubleEntries().get(detIndex);
			if (de.getLeftAccountId() == rightAccount.getId()
					&& de.getRightAccountId() == leftAccount.getId()
					&& de.getLeftEntryId() == rightEntry.getId()
					&& de.getRightEntryId() == leftEntry.getId()) {

				return i;
			} else {
				detIndex++;
			}
		}

		return -1;
	}

	/**
	 * The same four-way back-link test as resolveRightSplitIndex, applied directly to the double
	 * entries, giving a double-entry index rather than a split index.
	 */
	public static int resolveRightDoubleEntryIndex(AccountValueModel leftAccount,
			TransactionValueModel leftEntry, AccountValueModel rightAccount,
			TransactionValueModel rightEntry) {

		for (int i = 0; i < rightEntry.getDoubleEntries().size(); i++) {
			DoubleEntryDomainModel de = rightEntry.getDoubleEntries().get(i);

			if (de.getLeftAccountId() == rightAccount.getId()
					&& de.getRightAccountId() == leftAccount.getId()
					&& de.getLeftEntryId() == rightEntry.getId()
					&& de.getRightEntryId() == leftEntry.getId()) {

				return i;
			}
		}

		return -1;
	}

	/**
	 * Updates split entries containing transfers to other accounts
	 * 
	 * @param temp
	 *            is a split transaction containing splits assigned to other or
	 *            same accounts as leftAccount
	 * @return if all split transfers were successfully updated
	 */
	public static boolean updateDoubleEntriedSplitTransfers(
			AccountValueModel leftAccount, TransactionValueModel temp,
			boolean showMessages) throws SQLException {
		// splitCounter counts every split, while deIndex counts only transfer splits; with splits
		// [food, transfer A, rent, transfer B], transfer B gets deIndex 1 and splitCounter 3.
		int splitCounter = 0; // index of the current split in temp

		int deIndex = 0;

		for (SplitEntryDomainModel split : temp.getSplits()) {

			if (split.getCategory() == null || split.getCategory().getName() == null
					|| !CategoryDAO.isTransferCategory(split.getCategory())
					|| split.getSubCategory() == null || !split.getSubCategory().isValid()) {
				splitCounter++;

				continue;
			}

			AccountValueModel rightAccount = resolveRightAccountBySplitCategory(split);

			// A split whose accounts cannot be resolved still uses up its double-entry slot, so
			// later splits stay paired with their own right entries.
			if (leftAccount == null || rightAccount == null) {
				deIndex++;

				splitCounter++;

				continue;
			}

			// transferring from-and-to same account
			if (leftAccount.getId() == rightAccount.getId()) {
				// Returning false here leaves splits earlier in the loop as updateRightEntry
				// already persisted them.
				MessageBox
						.showError(I18n
										.getString(
												"error.invalidtransfer",
												"Invalid transfer: Transfering money from and into the same accout.\nPlease select different accounts to complete this transaction."));
				return false;
			}

			// The rate dialog appears only when messages are enabled and both accounts have
			// different, non-null locales. The first split of any existing right entry is passed
			// in as the counterpart.
			if (showMessages && leftAccount.getAccountLocale() != null
					&& rightAccount.getAccountLocale() != null
					&& !leftAccount.getAccountLocale().equals(
									rightAccount.getAccountLocale())) {

				TransactionValueModel rightEntry = resolveRightEntryTransaction(
						temp, deIndex);

				ExchangeRateDialog d = ExchangeRateDialog.showDialog(MoneyView
								.getAppFrame(), leftAccount, rightAccount,
						split, rightEntry != null ? rightEntry.getSplits().get(0) : null, false);
				Double newExchangeRate = d.getResult();
				// A null result means the dialog gave no rate, and the whole update stops with
				// false.
				if (newExchangeRate == null) {
					return false;
				} else {
					// The rate is stored and the total recalculated before updateRightEntry reads
					// the split's rate and amount.
					split.setRate(newExchangeRate);
					temp.recalcTransactionAmount();
				}
			}

			updateRightEntry(false, leftAccount, rightAccount, temp, deIndex,
					splitCounter);

			deIndex++;

			splitCounter++;
		}

		return true;
	}

	/**
	 * Deletes transfer transactions in different accounts
	 */
	public static void deleteDoubleEntriedSplitTransaction(
			AccountValueModel leftAccount, TransactionValueModel leftEntry) throws SQLException {

		// Entries without splits are left untouched; entries without split transfers return after
		// subcategory resolution.
		if (leftEntry == null || leftEntry.getSplits() == null 
				|| leftEntry.getSplits().size() == 0) {
			return;
		}
		
		resolveDoubleEntrySplitTransfers(leftEntry);

		if (!isLeftEntrySplitTransfer(leftEntry)) {
			return;
		}

		AccountDAO rightAccountDAO = new AccountDAO();
		SplitDAO splitDAO = new SplitDAO();

		for (TransactionValueModel tvm : resolveRightEntryTransactions(leftEntry))  {
			// Each right transaction is deleted from the account that its first double entry names
			// as the left side, which is its own account.
			rightAccountDAO.setAccount(tvm.getDoubleEntries().get(0).getLeftAccountId());
			
			// delete right entry transactions
			rightAccountDAO.deleteTransaction(tvm, false);
			rightAccountDAO.persist(true, false);
		}
		
		// delete double entries and re-create empty
		DoubleEntryDAO deDAO = new DoubleEntryDAO();
		// After the right transactions are gone, the left entry's links are dropped and replaced
		// by one empty double entry and one empty split, then the shared connection is committed.
		for (DoubleEntryDomainModel de : leftEntry.getDoubleEntries()) {
			deDAO.setDoubleEntry(de);
			deDAO.delete(false);
		}
		leftEntry.getDoubleEntries().clear();
		// leftAccount is dereferenced here, so it must not be null once split transfers exist.
		leftEntry.createEmptyDoubleEntry(leftEntry.getId(), leftAccount.getId());
		
		// delete splits and re-create empty
		for (SplitEntryDomainModel split : leftEntry.getSplits()) {
			splitDAO.setTransaction(leftEntry);
			splitDAO.setSplit(split);
			splitDAO.delete(false, false);
		}
		leftEntry.getSplits().clear();
		leftEntry.addEmptySplit();
		
		DBConnector.getInstance().getConnection().commit();
	}

	/**
	 * Recomputes links for each resolved transfer split and writes only the right entry's cross
	 * reference; the left entry's changed references stay in memory for the caller to persist.
	 */
	public static void updateDoubleEntriedSplitReferences(AccountValueModel leftAccount,
			TransactionValueModel leftEntry) throws SQLException {
		TransactionDAO rightEntryDAO = new TransactionDAO();
		
		int deIndex = 0;
		for (SplitEntryDomainModel split : leftEntry.getSplits()) {
			// only transfer splits with a valid subcategory
			if (split.getCategory() == null || split.getCategory().getName() == null
					|| !CategoryDAO.isTransferCategory(split.getCategory())
					|| split.getSubCategory() == null || !split.getSubCategory().isValid()) {
				continue;
			}
			
			AccountValueModel rightAccount = resolveRightAccountBySplitCategory(split);
			
			// deIndex advances for every transfer split, including skipped ones, so each split stays
			// paired with its own right entry.
			TransactionValueModel rightEntry = resolveRightEntryTransaction(leftEntry, deIndex);
			
			// Skipped when the target account or the right transaction at this index cannot be
			// loaded.
			if (rightAccount == null || rightEntry == null) {
				deIndex++;
				continue;
			}
			
			// deIndex is passed through so the left entry's link for this split is rewritten in
			// its own slot.
			crossReferenceEntries(false, deIndex, leftAccount, rightAccount, leftEntry, rightEntry);
			
			// update db entry 
			rightEntryDAO.setAccount(rightAccount);
			rightEntryDAO.setTransaction(rightEntry);
			rightEntryDAO.persistCrossReference();
			
			deIndex++;
		}
	}
	
	/**
	 * Update a double entry transaction.
	 * 
	 * @param imported
	 *            marks a newly created right entry as imported
	 * @param leftAccount
	 *            account of temp
	 * @param rightAccount
	 *            account to transfer to
	 * @param leftEntry
	 *            is assumed to be the source of the new entry
	 * @param splitIndex
	 *            is the index of the split transaction in left account
	 * @return the updated right entry transaction, or null
	 */
	public static TransactionValueModel updateRightEntry(boolean imported,
			AccountValueModel leftAccount, AccountValueModel rightAccount,
			TransactionValueModel leftEntry, int deIndex, int splitIndex) throws SQLException {
		// Returns null on missing or identical accounts, a non-double-entry leftEntry, a
		// splitIndex out of range, an unmatched right split, or a declined confirmation.
		TransactionValueModel rightEntry = null;

		if (leftAccount == null || rightAccount == null
				|| leftEntry == null 
				|| leftAccount.getId() == rightAccount.getId()) {
			return rightEntry;
		}

		// This check may assign transfer subcategories to leftEntry's splits as a side effect.
		if (!isDoubleEntryTransaction(leftEntry)) {
			return rightEntry;
		}

		AccountDAO rightAccountDAO = new AccountDAO(rightAccount);

		boolean createEntries = false;

		if (splitIndex > leftEntry.getSplits().size() - 1) {
			return rightEntry;
		}

		SplitEntryDomainModel leftSplit = leftEntry.getSplits().get(splitIndex);

		// Reuses the existing right transaction linked at deIndex; if there is none, a new one is
		// built from a clone of leftEntry.
		rightEntry = resolveRightEntryTransaction(leftEntry, deIndex);

		// create new <right> transaction
		if (rightEntry == null) {
			// Marks the right entry as new; the split-transfer branch then uses this to decide
			// whether a new double entry is appended.
			createEntries = true;

			// copy leftEntry to rightEntry
			rightEntry = (TransactionValueModel) leftEntry.deepClone(leftEntry);

			// reset the id
			rightEntry.setId(-1);

			rightEntry.getDoubleEntries().clear();
			// The clone's copied links are replaced by one empty double entry for the right
			// account, and split ids are reset so the clone is stored as new rows.
			rightEntry.createEmptyDoubleEntry(-1, rightAccount.getId());

			// reset the ids of all splits in the right transaction
			for (SplitEntryDomainModel split : rightEntry
					.getSplits()) {
				split.setId(-1);
			}

			if (imported) {
				rightEntry.setTransactionState(TransactionState.IMPORTED);
			}

			// assign transfer split
			if (!isTransferTransaction(leftEntry)) {
				rightEntry.setSplits(new Vector<SplitEntryDomainModel>());

				SplitEntryDomainModel splitTransfer = new SplitEntryDomainModel(
						leftSplit);
				splitTransfer.setAmount(-1 * leftSplit.getAmount());
				splitTransfer.setId(-1);
				rightEntry.addSplit(splitTransfer);
				rightEntry.setTransactionType(TransactionType.TRANSFER);
			}
		}

		// Resets the dirty flag and status on both new and reused right entries before any branch
		// persists them.
		rightEntry.setDirty(false);
		rightEntry.setTransactionStatus(0);

		// Plain transfer: the amounts are forced to opposite signs, so a left amount of 80 becomes
		// -80 and the right gets 80.
		if ( isTransferTransaction(leftEntry)
				&& isTransferTransaction(rightEntry)) {

			crossReferenceEntries(false, -1, leftAccount, rightAccount, leftEntry, rightEntry);

			// left amount is negative, right amount positive
			leftEntry
					.setAmount(leftEntry.getAmount() < 0 ? leftEntry.getAmount()
							: -1 * leftEntry.getAmount());

			rightEntry.setAmount(Math.abs(leftEntry.getAmount()));

			// The rate moves from the left's first split to the right's first split, leftSplit is
			// reset to 1.0, and the right amount is recalculated in the right account's terms.
			double exchangeRate = leftEntry.getSplits().get(0).getRate();
			leftSplit.setRate(1.0);
			
			rightEntry.getSplits().get(0).setRate(exchangeRate);
			((SplitEntryDomainModel) rightEntry.getSplits().get(0)).recalcAmount();
			rightEntry.recalcTransactionAmount();
			
			rightEntry.setDate(leftEntry.getDate());

			// create an XFR reference
			if (StringUtils.isValid(leftEntry.getCheckNumber()) && !StringUtils.isValid(rightEntry.getCheckNumber())) {
				// add a transfer prefix to the right entry
				rightEntry.setCheckNumber("XFR:" + leftEntry.getCheckNumber());
			} else if (!StringUtils.isValid(leftEntry.getCheckNumber())) {
				// clear the right entry's check number when the left entry has none
				rightEntry.setCheckNumber(null);
			}

			rightAccountDAO.persistTransaction(rightEntry);

			// Runs again after persisting, so the left entry records the right entry's id as it
			// stands after the persist call; for a clone that id started at -1.
			crossReferenceRightEntry(false, -1, leftAccount, rightAccount, leftEntry,
					rightEntry);

			// persist transfer right entry's account
			rightAccountDAO.persist(true, false);
		} else if (!isTransferTransaction(leftEntry)
				&& isLeftEntrySplitTransfer(leftEntry)) {

			// A new double entry is requested only for a newly created right entry beyond the
			// first transfer split; deIndex 0 writes into the existing slot.
			crossReferenceEntries(createEntries && deIndex > 0, deIndex, leftAccount, rightAccount, leftEntry,
					rightEntry);

			rightEntry.setAmount(-1 * leftSplit.getAmount());

			rightEntry.setDate(leftEntry.getDate());
			rightEntry.setPayee(leftSplit.getPayee());

			double exchangeRate = leftSplit.getRate();
			leftSplit.setRate(1.0);
			
			rightEntry.getSplits().get(0).setRate(exchangeRate);
			((SplitEntryDomainModel) rightEntry.getSplits().get(0)).recalcAmount();
			rightEntry.recalcTransactionAmount();

			rightAccountDAO.persistTransaction(rightEntry);

			crossReferenceRightEntry(false, deIndex, leftAccount, rightAccount, leftEntry,
					rightEntry);

			// persist transfer right entry's account
			rightAccountDAO.persist();
		} else {

			// resolve the right split
			int rightSplitIndex = resolveRightSplitIndex(leftAccount,
					leftEntry, rightAccount, rightEntry);

			if (rightSplitIndex == -1) {
				return null;
			}

			SplitEntryDomainModel rightSplit = rightEntry.getSplits().get(
					rightSplitIndex);

			int result = 0;

			if (showConfirmMessages) {
				result = MessageBox
						.showConfirmDialog(I18n
										.getFormattedString(
												"dialog.splits.unassigned",
												"The new amount {0} will change the parent split transaction on account {1}.\nWould you like to proceed ?",
												leftSplit.getAmount(), rightAccount.getName()));
			}

			// With confirmation turned off, result is still 0, which is OK_OPTION, so execution
			// continues.
			if (result != JOptionPane.OK_OPTION) {
				return null;
			}

			// Keeps the two splits as opposites, then recalculates both sides so each total
			// reflects the new split amount.
			rightSplit.setAmount(-1 * leftSplit.getAmount());

			// update date and recalculate right subtransactions and the whole
			// entry
			rightEntry.setDate(leftEntry.getDate());
			rightSplit.recalcAmount();
			rightEntry.recalcTransactionAmount();

			// recalculate left subtransactions and the whole entry
			leftSplit.recalcAmount();
			leftEntry.recalcTransactionAmount();

			// persist the transfer entry
			rightAccountDAO.persistTransaction(rightEntry);

			// persist transfer account
			rightAccountDAO.persist();
		}

		return rightEntry;
	}

	/**
	 * Updates the left entry's links first, then the right entry's links back to it; both changes
	 * are made in memory only.
	 */
	public static void crossReferenceEntries(boolean addNewDoubleEntry, int deIndex, 
			AccountValueModel leftAccount, AccountValueModel rightAccount,
			TransactionValueModel leftEntry, TransactionValueModel rightEntry) {

		crossReferenceRightEntry(addNewDoubleEntry, deIndex, leftAccount, rightAccount, leftEntry, rightEntry);
		crossReferenceTransactions(leftAccount, rightAccount, leftEntry, rightEntry);
	}

	/**
	 * Updates leftEntry's right entry account and transaction references.
	 */
	public static void crossReferenceRightEntry(boolean addNewDoubleEntry, int deIndex,
			AccountValueModel leftAccount, AccountValueModel rightAccount, TransactionValueModel leftEntry,
			TransactionValueModel rightEntry) {

		// The left entry records itself as the left side, then writes the right pair at deIndex or
		// appends one when addNewDoubleEntry is true.
		leftEntry.setLeftEntry(leftAccount.getId(), leftEntry.getId());
		leftEntry.setRightEntry(addNewDoubleEntry, deIndex, leftAccount.getId(), leftEntry.getId(), rightAccount
				.getId(), rightEntry.getId());
	}

	/**
	 * Updates the right entry's right entry account and transaction references.
	 */
	public static void crossReferenceTransactions(
			AccountValueModel leftAccount, AccountValueModel rightAccount,
			TransactionValueModel leftEntry, TransactionValueModel rightEntry) {
		if (rightEntry == null) {
			return;
		}

		rightEntry.setLeftEntry(rightAccount.getId(), rightEntry.getId());
		// The right entry always writes its back-link with index -1 and no new double entry,
		// pointing at the left account and entry.
		rightEntry.setRightEntry(false, -1, rightAccount.getId(), rightEntry.getId(), leftAccount
				.getId(), leftEntry.getId());
	}

	/**
	 * Delegates deletion of the left entry together with its linked entries to TransactionDAO,
	 * passing its boolean result through.
	 */
	public static boolean deleteDoubleEntryTransaction(TransactionValueModel leftEntry)
			throws SQLException {
		TransactionDAO deleteEntries = new TransactionDAO();
		return deleteEntries.deleteDoubleEntryTransaction(leftEntry);
	}

	/**
	 * Delegates to TransactionDAO, which removes only the linked right-side transactions of
	 * leftEntry.
	 */
	public static boolean deleteRightEntryTransaction(TransactionValueModel leftEntry) throws SQLException {
		TransactionDAO deleteEntries = new TransactionDAO();
		return deleteEntries.deleteRightEntryTransaction(leftEntry);
	}

	/**
	 * @return the showConfirmMessages
	 */
	public static boolean isShowConfirmMessages() {
		return showConfirmMessages;
	}

	/**
	 * @param showConfirmMessages
	 *            the showConfirmMessages to set
	 */
	public static void setShowConfirmMessages(boolean showConfirmMessages) {
		DoubleEntryHelper.showConfirmMessages = showConfirmMessages;
	}

}
