/*
 * Static helpers that detect, link, save and delete double-entry transfers between a left entry
 * and its right entries in other accounts. The right account of a transfer split is stored as a
 * subcategory whose id is -1000 minus that account's id. resolveDoubleEntrySplitTransfers fills in
 * those subcategories from the entry's double entries before most checks.
 * updateDoubleEntriedSplitTransfers walks the transfer splits, asks for an exchange rate when the
 * account locales differ, and calls updateRightEntry, which creates or updates each right entry,
 * cross-references both sides and saves them. The shared static showConfirmMessages decides
 * whether updateRightEntry asks before changing a split on the other account.
 */
package com.talvefen.mymoney.core;

import com.talvefen.mymoney.shared.Constants;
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
	 * Global switch read only by updateRightEntry's split branch; when false no dialog is shown
	 * and the change goes ahead, because the result stays 0, which equals JOptionPane.YES_OPTION.
	 */
	public static boolean showConfirmMessages = true;

	/**
	 * Checks in order of cost: transfer types, then more than one double entry, then one double
	 * entry whose right account id is neither -1 nor 0, and only then the split-based check, which
	 * can fill in split subcategories as a side effect.
	 */
	public static boolean isDoubleEntryTransaction(MoneyView view, TransactionValueModel tvm) {
		if (tvm == null) return false;

		if (isTransferTransaction(tvm)) return true;
		else if (tvm.getDoubleEntries() != null && tvm.getDoubleEntries().size() > 1) return true;
		else if ((tvm.getDoubleEntries() != null && tvm.getDoubleEntries().size() == 1)
				&& (tvm.getDoubleEntries().get(0).getRightAccountId() != -1L
				&& tvm.getDoubleEntries().get(0).getRightAccountId() != 0L)) return true;
		else return isLeftEntrySplitTransfer(view, tvm);
	}
	
	/**
	 * CASH and ATM count as transfers along with TRANSFER, so every branch that tests for a plain
	 * transfer treats them the same way.
	 */
	public static boolean isTransferTransaction(TransactionValueModel tvm) {
		if (tvm == null) return false;
		
		if (tvm.getTransactionType() == TransactionType.TRANSFER
		 || tvm.getTransactionType() == TransactionType.CASH
		 || tvm.getTransactionType() == TransactionType.ATM)
			return true;
		
		return false;
	}

	public static boolean isValidDoubleEntry(TransactionValueModel tvm) {
		return isValidDoubleEntry(tvm.getRightEntry());
	}

	/**
	 * Each right entry is a two-element pair; element 0 is looked up as an account id by
	 * resolveRightEntryAccount, and both are passed to TransactionDAO. One pair with neither value
	 * at -1 makes the whole list valid, e.g. [[-1,-1],[5,12]] is true.
	 */
	public static boolean isValidDoubleEntry(Vector<long[]> rightEntries) {
		if (rightEntries == null || rightEntries.size() == 0) return false;

		for (long[] rightEntry: rightEntries) {
			if (rightEntry != null && rightEntry.length == 2 &&
				rightEntry[0] != -1L && rightEntry[1] != -1L) return true;
		}

		return false;
	}

	/**
	 * Looser than isValidDoubleEntry: only the account element must be set, so [[5,-1]] is true
	 * here but false there.
	 */
	public static boolean isValidDoubleEntryAccount(Vector<long[]> rightEntries) {
		if (rightEntries == null || rightEntries.size() == 0) return false;

		for (long[] rightEntry: rightEntries) {
			if (rightEntry != null && rightEntry.length == 2 &&
				rightEntry[0] != -1L) return true;
		}

		return false;
	}

	/**
	 * Resolves transfer subcategories first, so a split whose transfer target is known only
	 * through the double entries is still recognised.
	 */
	public static boolean isLeftEntrySplitTransfer(MoneyView view, TransactionValueModel tvm) {
		if (tvm == null) return false;

		resolveDoubleEntrySplitTransfers(view, tvm);

        for (SplitEntryDomainModel split: tvm.getSplits()) {
	        if (isDoubleEntrySplitTransaction(view, split)) return true;
        }

		return false;
	}

	/**
	 * Loads every right entry the left entry points to and reports true if any of them is itself a
	 * split transfer.
	 */
	public static boolean isRightEntrySplitTransaction(MoneyView view, TransactionValueModel leftEntry) {
		Vector<TransactionValueModel> v = resolveRightEntryTransactions(view, leftEntry);
		if (v == null || v.size() == 0) return false;

		for (TransactionValueModel rightEntry : v) {
			resolveDoubleEntrySplitTransfers(view, rightEntry);
			if (isLeftEntrySplitTransfer(view, rightEntry)) return true;
		}

		return false;
	}

	public static boolean isDoubleEntrySplitCategory(MoneyView view, TransactionValueModel tvm) {
		if (tvm == null) return false;

        for (SplitEntryDomainModel tsdm: tvm.getSplits()) {
            if (isDoubleEntrySplitCategory(view, tsdm)) return true;
        }

        return false;
	}

    /**
     * A split counts only when it is a transfer and its subcategory, which names the target
     * account, has a valid name.
     */
    public static boolean isDoubleEntrySplitTransaction(MoneyView view, SplitEntryDomainModel split) {
        if (split == null) return false;

        if (isDoubleEntrySplitCategory(view, split)
         && split.getSubCategory() != null
         && StringUtils.isValid(split.getSubCategory().getName())) return true;

        return false;
    }

	/**
	 * True if any transfer split of the transaction has no target account
	 */
    public static boolean isInvalidDoubleEntrySplitTransaction(MoneyView view, TransactionValueModel tvm) {
        // A null transaction counts as invalid, so callers treat it the same as a transfer split
        // with no target.
        if (tvm == null) return true;

        for (SplitEntryDomainModel split: tvm.getSplits()) {
            if (isInvalidDoubleEntrySplit(view, split)) return true;
        }

        return false;
    }

	/**
	 * A null split counts as invalid; a non-transfer split is never invalid here.
	 */
	public static boolean isInvalidDoubleEntrySplit(MoneyView view, SplitEntryDomainModel split) {
		if (split == null) return true;

		if (split.getCategory() != null && split.getCategory().getName() != null
			&& CategoryDAO.isTransferCategory(view, split.getCategory())
			&& (split.getSubCategory() == null
				|| !StringUtils.isValid(split.getSubCategory().getName()))) return true;

		return false;
	}

    /**
     * A TRANSFER split type is enough on its own; otherwise the category must be a transfer
     * category, which needs a non-null name before the DAO check runs.
     */
    public static boolean isDoubleEntrySplitCategory(MoneyView view, SplitEntryDomainModel split) {
        if (split == null) return false;

        if (split.getTransactionType() == TransactionType.TRANSFER
        		|| (split.getCategory() != null &&
                split.getCategory().getName() != null &&
                    CategoryDAO.isTransferCategory(view, split.getCategory()))) return true;

        return false;
    }

    /**
     * Matches transfer splits that lack a valid subcategory, in order, to the double entries and
     * sets each split's subcategory to the one encoding the right account. Splits that already
     * have one do not use up a double entry.
     */
    public static void resolveDoubleEntrySplitTransfers(MoneyView view, TransactionValueModel tvm) {
    	if (tvm == null) return;

        if (tvm.getDoubleEntries() == null || tvm.getDoubleEntries().size() == 0) return;

        // Position in the double-entry list; it grows only for transfer splits that still need a
        // subcategory.
        int deCounter = 0;
        CategoryDAO catDAO = new CategoryDAO(view);

        for (SplitEntryDomainModel split: tvm.getSplits()) {
            if (split.getCategory() != null
                && split.getCategory().getName() != null
                && CategoryDAO.isTransferCategory(view, split.getCategory())
            	&& !(split.getSubCategory() != null
            		&& split.getSubCategory().isValid())) {
                	// More unresolved transfer splits than double entries: the rest stay without a
                	// target.
                	if (deCounter > tvm.getDoubleEntries().size() -1) break;
                	DoubleEntryDomainModel de = tvm.getDoubleEntries().get(deCounter);
                    // A double entry without a right account is skipped but still advances
                    // deCounter, so the next transfer split is matched against the next double
                    // entry.
                    if (de.getRightAccountId() == -1) { deCounter++; continue; }
                    // Example: right account 5 gives subcategory id -1000 - 5 = -1005.
                    long transferSubcategoryId = -1000 - de.getRightAccountId();
                    CategoryDomainModel transferAccount = catDAO.findSubCategoryById(split.getCategory(), transferSubcategoryId);
                    if (transferAccount != null) {
                        split.setSubCategory(transferAccount);
                        // A right entry id of -1 becomes 0 only once a matching subcategory was
                        // found and set.
                        if (de.getRightEntryId() == -1) de.setRightEntryId(0);
                    }
                    deCounter++;
            }
        }
    }

    /**
     * Resolve right account by split category
     */
    public static AccountValueModel resolveRightAccountBySplitCategory(MoneyView view, SplitEntryDomainModel split) {
        if (split == null || split.getSubCategory() == null) return null;

        // Reverses the encoding: subcategory -1005 gives |-1005 + 1000| = 5.
        long transferAccountId = Math.abs(split.getSubCategory().getId() - -1000);
        return new AccountDAO(view, transferAccountId).getAccount();
    }

	/**
	 * Never returns null; pairs whose account is not found are left out, and the result is empty
	 * when no pair has an account set.
	 */
	public static Vector<AccountValueModel> resolveRightEntryAccount(MoneyView view, TransactionValueModel model) {
		Vector<long[]> rightEntries = model.getRightEntry();

		Vector<AccountValueModel> v = new Vector<AccountValueModel>();

		if (isValidDoubleEntryAccount(rightEntries)) {
			AccountDAO accountDAO = new AccountDAO(view);

			for (long[] rightEntry : rightEntries) {
				AccountValueModel avm = accountDAO.findById(rightEntry[0]);

				if (avm != null) v.add(avm);
			}
		}

		return v;
	}

	/**
	 * Plain transfers have one right account, so the first one found is used; null when none
	 * resolves.
	 */
	public static AccountValueModel resolveTransferRightEntryAccount(MoneyView view, TransactionValueModel model) {
		Vector<AccountValueModel> v = resolveRightEntryAccount(view, model);
		if (v.size() > 0) return v.get(0);
		else return null;
	}

	/**
	 * Resolve the transaction on the right side of this left entry at index deIndex
	 */
	public static TransactionValueModel resolveRightEntryTransaction(MoneyView view, TransactionValueModel leftEntry, int deIndex) {
		Vector<long[]> rightEntries = leftEntry.getRightEntry();
		if (rightEntries == null || rightEntries.size() == 0) return null;

		// deIndex past the end gives null instead of an index error.
		if (deIndex > rightEntries.size() - 1) return null;
		
		// The list must hold at least one usable pair, and the pair at deIndex must itself have
		// both values set.
		if (isValidDoubleEntry(rightEntries)) {
			long[] rightEntry = rightEntries.get(deIndex);
            if (rightEntry[0] != -1 && rightEntry[1] != -1) {
            	TransactionDAO tranDAO = new TransactionDAO(view, rightEntry[0], rightEntry[1]);
            	return tranDAO.getTransaction();
            }
		}

		return null;
	}

	/**
	 * Every usable pair is loaded; pairs whose transaction is not found are left out, so the
	 * result can be shorter than the pair list and is never null.
	 */
	public static Vector<TransactionValueModel> resolveRightEntryTransactions(MoneyView view, TransactionValueModel leftEntry) {
		Vector<TransactionValueModel> v = new Vector<TransactionValueModel>();

		Vector<long[]> rightEntries = leftEntry.getRightEntry();
		
		if (isValidDoubleEntry(rightEntries)) {
			for (long[] rightEntry: rightEntries) {
                if (rightEntry[0] != -1 && rightEntry[1] != -1) {
                	TransactionDAO tranDAO = new TransactionDAO(view, rightEntry[0], rightEntry[1]);
                	if (tranDAO.getTransaction() != null) v.add(tranDAO.getTransaction());
                }
			}
		}

		return v;
	}
	
	/**
	 * Finds the split in the right entry whose double entry points back to the left entry.
	 * Resolved transfer splits are matched to double entries in order, e.g. splits [food, xfer,
	 * xfer] check split 1 against double entry 0 and split 2 against double entry 1, and returning
	 * 2 means the second matched. Gives -1 when none matches.
	 */
	public static int resolveRightSplitIndex(MoneyView view, AccountValueModel leftAccount, TransactionValueModel leftEntry,
												AccountValueModel rightAccount, TransactionValueModel rightEntry) {
		resolveDoubleEntrySplitTransfers(view, rightEntry);
		
		int detIndex = 0;
		for (int i = 0; i < rightEntry.getSplits().size(); i++) {
			SplitEntryDomainModel split = rightEntry.getSplits().get(i);
            if (split.getCategory() != null
				&& split.getCategory().getName() != null
            	&& CategoryDAO.isTransferCategory(view, split.getCategory())
                && split.getSubCategory() != null
                && split.getSubCategory().isValid()) {
                	// Assumes the right entry has at least as many double entries as resolved
                	// transfer splits.
                	DoubleEntryDomainModel de = rightEntry.getDoubleEntries().get(detIndex);
                	// A back-reference has left and right swapped: the right entry's double entry
                	// names the right account and entry as its left side.
                	if (de.getLeftAccountId() == rightAccount.getId()
                		&& de.getRightAccountId() == leftAccount.getId()
                		&& de.getLeftEntryId() == rightEntry.getId()
                		&& de.getRightEntryId() == leftEntry.getId()) {
						return i;
					}
                	detIndex++;
            }
		}

		return -1;
	}

	/**
	 * Resolve the index of the right entry's double entry that points back to the left entry
	 */
	public static int resolveRightDoubleEntryIndex(AccountValueModel leftAccount, TransactionValueModel leftEntry,
			AccountValueModel rightAccount, TransactionValueModel rightEntry) {
		// Same back-reference test as resolveRightSplitIndex, but over the double entries
		// directly, so the result indexes the double-entry list and not the splits.
		for (int i = 0; i < rightEntry.getDoubleEntries().size(); i++) {
			DoubleEntryDomainModel de = rightEntry.getDoubleEntries().get(i);
			if (de.getLeftAccountId() == rightAccount.getId()
					&& de.getRightAccountId() == leftAccount.getId()
					&& de.getLeftEntryId() == rightEntry.getId()
					&& de.getRightEntryId() == leftEntry.getId()) return i;
		}
		
		return -1;
	}

	/**
	 * - resolve valid split and right account
	 * - persist cross references for this transaction/split
	 */
	public static boolean updateDoubleEntriedSplitTransfers(MoneyView view, AccountValueModel leftAccount,
			TransactionValueModel leftEntry, boolean showMessages) throws SQLException {
        // splitCounter indexes every split, used to fetch the split in updateRightEntry; deIndex
        // counts only resolved transfer splits and picks the matching right entry.
        int splitCounter = 0;
        int deIndex = 0;
        
        for (SplitEntryDomainModel split : leftEntry.getSplits()) {
            if (split.getCategory() != null
				&& split.getCategory().getName() != null
            	&& CategoryDAO.isTransferCategory(view, split.getCategory())
                && split.getSubCategory() != null
                && split.getSubCategory().isValid()) {
            		
	                AccountValueModel rightAccount = resolveRightAccountBySplitCategory(view, split);
	                if (leftAccount != null && rightAccount != null) {
		                // A transfer into its own account stops the whole run; right entries
		                // already written for earlier splits stay saved.
		                if (leftAccount.getId() == rightAccount.getId()) {
		                	MessageBox.showError(I18n.getString("error.invalidtransfer", "Invalid transfer: Transfering money from and into the same accout.\nPlease select different accounts to complete this transaction."), view);
		                	return false;
		                }
	                    
	                    // The rate dialog appears only when messages are on and both locales are
	                    // known and differ; the existing right entry's first split, if any, is
	                    // passed so the dialog can show its values.
	                    if (showMessages && leftAccount.getAccountLocale() != null
	                    	&& rightAccount.getAccountLocale() != null
	    	                && !leftAccount.getAccountLocale().equals(rightAccount.getAccountLocale())) {
	    	                TransactionValueModel rightEntry = resolveRightEntryTransaction(view, leftEntry, deIndex);
	                    	ExchangeRateDialog d = ExchangeRateDialog.showDialog(view, leftAccount, rightAccount, split,
								rightEntry != null ? rightEntry.getSplits().get(0) : null, false);
	                    	
	                    	Double newExchangeRate = d.getResult();
	                    	// A null rate stops the run and returns false, leaving earlier splits
	                    	// already processed.
	                    	if (newExchangeRate == null) return false;
	                    	
	                    	split.setRate(newExchangeRate);
							leftEntry.recalcTransactionAmount();
	                    }
	
	                	// The new rate is applied to the split and the left total before the right
	                	// entry takes it over.
	                	updateRightEntry(view, false, leftAccount, rightAccount, leftEntry, deIndex, splitCounter);
	            	}
	                // Advances even when an account could not be resolved, so later splits keep
	                // their pairing with their own right entries.
	                deIndex++;
            	}
            splitCounter++;
        }
        
        return true;
	}

	/**
	 * - delete the right entries of this left entry
	 * - delete its double entries and splits and commit
	 */
    public static void deleteDoubleEntriedSplitTransaction(MoneyView view, AccountValueModel leftAccount,
            TransactionValueModel leftEntry) throws SQLException {

    	// Nothing to do for a missing entry or one without splits.
    	if (leftEntry == null || leftEntry.getSplits() == null || leftEntry.getSplits().size() == 0) return;
    	
    	// Subcategories are filled in first so the split-transfer test below sees targets known
    	// only through the double entries.
    	resolveDoubleEntrySplitTransfers(view, leftEntry);
    	
    	if (!isLeftEntrySplitTransfer(view, leftEntry)) return;

        AccountDAO rightAccountDAO = new AccountDAO(view);
        SplitDAO splitDAO = new SplitDAO(view);

        // Right entries are deleted first, while the left entry's references to them are still in
        // place to find them.
        for (TransactionValueModel tvm: resolveRightEntryTransactions(view, leftEntry)) {
        	// The account of each right entry is taken from its own first double entry, whose left
        	// side is that entry's account.
        	rightAccountDAO.setAccount(tvm.getDoubleEntries().get(0).getLeftAccountId());
        	rightAccountDAO.deleteTransaction(tvm, false);
        	rightAccountDAO.persist(true, false);
        }
        
        DoubleEntryDAO deDAO = new DoubleEntryDAO(view);
        for (DoubleEntryDomainModel de: leftEntry.getDoubleEntries()) {
        	deDAO.setDoubleEntry(de);
        	deDAO.delete(false);
        }
        // The left entry is left with a single empty double entry and a single empty split, not
        // with empty lists.
        leftEntry.getDoubleEntries().clear();
        leftEntry.createEmptyDoubleEntry(leftEntry.getId(), leftAccount.getId());

        for (SplitEntryDomainModel split: leftEntry.getSplits()) {
            splitDAO.setTransaction(leftEntry);
            splitDAO.setSplit(split);
            splitDAO.delete(false, false);
        }
        leftEntry.getSplits().clear();
        leftEntry.addEmptySplit();

        // Ends with an explicit commit on the view's database connection.
        view.getDBView().getConnection().commit();
    }

	/**
	 * Update the cross references in the left and right entry.
	 */
	public static void updateDoubleEntriedSplitReferences(MoneyView view, AccountValueModel leftAccount, TransactionValueModel leftEntry) throws SQLException {
        // One DAO is reused for every right entry by resetting its account and transaction.
        TransactionDAO rightEntryDAO = new TransactionDAO(view);
        int deIndex = 0;

        for (SplitEntryDomainModel split : leftEntry.getSplits()) {
            if (split.getCategory() != null &&
                    split.getCategory().getName() != null &&
                    CategoryDAO.isTransferCategory(view, split.getCategory()) &&
                    split.getSubCategory() != null &&
                    split.getSubCategory().isValid()) {

            	AccountValueModel rightAccount = resolveRightAccountBySplitCategory(view, split);
            	TransactionValueModel rightEntry = resolveRightEntryTransaction(view, leftEntry, deIndex);

            	if (rightAccount != null && rightEntry != null) {
            		// Updates the in-memory references on both sides; only the right entry's cross
            		// reference is then written through the DAO.
            		crossReferenceEntries(false, deIndex, leftAccount, rightAccount, leftEntry, rightEntry);

            		rightEntryDAO.setAccount(rightAccount);
	                rightEntryDAO.setTransaction(rightEntry);
	            	rightEntryDAO.persistCrossReference();
            	}
            	// deIndex advances for every transfer split, as in updateDoubleEntriedSplitTransfers,
            	// so each split stays paired with its own right entry.
            	deIndex++;
            }
        }
	}

	/**
	 * Create or update the right entry for the left entry's split at splitIndex.
	 */
    public static TransactionValueModel updateRightEntry(MoneyView view, boolean imported, AccountValueModel leftAccount, AccountValueModel rightAccount,
            							TransactionValueModel leftEntry, int deIndex, int splitIndex) throws SQLException {
    	
    	// Null stands for no change: bad arguments, a same-account transfer, a non-double-entry
    	// left entry, a bad split index, an unmatched right split or a declined confirmation.
    	TransactionValueModel rightEntry = null;

        if (leftAccount == null || rightAccount == null 
        	|| leftEntry == null || leftAccount.getId() == rightAccount.getId()) return rightEntry;

        if (!isDoubleEntryTransaction(view, leftEntry)) return rightEntry;
        
        AccountDAO rightAccountDAO = new AccountDAO(view, rightAccount);

        boolean createEntries = false;

        // Checked before any right entry is loaded or created.
        if (splitIndex > leftEntry.getSplits().size() - 1) return rightEntry;
        SplitEntryDomainModel leftSplit = leftEntry.getSplits().get(splitIndex);
        
        rightEntry = resolveRightEntryTransaction(view, leftEntry, deIndex);
        // No right entry yet: a copy of the left entry becomes a new right entry with id -1 and
        // one empty double entry for the right account.
        if (rightEntry == null) {
            createEntries = true;
            rightEntry = (TransactionValueModel)leftEntry.deepClone(leftEntry);

            rightEntry.setId(-1L);
            rightEntry.getDoubleEntries().clear();
            rightEntry.createEmptyDoubleEntry(-1L, rightAccount.getId());

            for (SplitEntryDomainModel split: rightEntry.getSplits()) {
                split.setId(-1);
            }

            if (imported) rightEntry.setTransactionState(TransactionState.IMPORTED);

            // For a split transfer the copy keeps only one split, the left split with its amount
            // negated, e.g. -50 becomes 50, and the copy is marked TRANSFER.
            if (!isTransferTransaction(leftEntry)) {
                rightEntry.setSplits(new Vector<SplitEntryDomainModel>());
                SplitEntryDomainModel splitTransfer = new SplitEntryDomainModel(leftSplit);

                splitTransfer.setAmount(-1 * leftSplit.getAmount());
                splitTransfer.setId(-1);
                rightEntry.addSplit(splitTransfer);

                rightEntry.setTransactionType(TransactionType.TRANSFER);
            }
        }
        // Dirty flag and status are reset on both new and existing right entries.
        rightEntry.setDirty(false);

        //Clear transaction status of the right entry
        rightEntry.setTransactionStatus(Constants.TSTATUS_NOSTATUS);

        // Plain transfer on both sides: left amount made negative, right amount positive.
        if (isTransferTransaction(leftEntry) && isTransferTransaction(rightEntry)) {
        	
        	crossReferenceEntries(false, -1, leftAccount, rightAccount, leftEntry, rightEntry);

            //Amount of transfers need to be negated
            leftEntry.setAmount(leftEntry.getAmount() < 0 ? leftEntry.getAmount() : -1 * leftEntry.getAmount());
            // Example: left amount 30 becomes -30, and the right entry gets 30; -30 stays -30.
            rightEntry.setAmount(Math.abs(leftEntry.getAmount()));

            //The right entry takes over the exchange rate of the left entry
            double exchangeRate = leftEntry.getSplits().get(0).getRate();

            // The rate moves to the right side: it is read from the left entry's first split and
            // the left split at splitIndex is set to 1.
            leftSplit.setRate(1);
            rightEntry.getSplits().get(0).setRate(exchangeRate);
            
            
            rightEntry.getSplits().get(0).recalcAmount();
            rightEntry.recalcTransactionAmount();

            rightEntry.setDate(leftEntry.getDate());
            // A check number is copied with an "XFR:" prefix only when the right entry has none;
            // it is cleared only when the left entry has none.
            if (StringUtils.isValid(leftEntry.getCheckNumber()) && !StringUtils.isValid(rightEntry.getCheckNumber())) {
            	rightEntry.setCheckNumber("XFR:" + leftEntry.getCheckNumber());
            } else if (!StringUtils.isValid(leftEntry.getCheckNumber())) {
            	rightEntry.setCheckNumber(null);
            }

            rightAccountDAO.persistTransaction(rightEntry);
            // Run again after the persist call so the left entry's reference uses the right
            // entry's id as it is then.
            crossReferenceRightEntry(false, -1, leftAccount, rightAccount, leftEntry, rightEntry);
            rightAccountDAO.persist(true, false);

        //Left entry is a split transfer
        } else if (!isTransferTransaction(leftEntry) && isLeftEntrySplitTransfer(view, leftEntry)) {
        	
        	// A new double entry is requested only for a newly created right entry beyond the
        	// first transfer split.
        	crossReferenceEntries(createEntries && deIndex > 0, deIndex, leftAccount, rightAccount, leftEntry, rightEntry);

        	// Right amount is the negated left split amount; date and payee follow the left entry
        	// and its split.
        	rightEntry.setAmount(-1 * leftSplit.getAmount());
        	rightEntry.setDate(leftEntry.getDate());
            rightEntry.setPayee(leftSplit.getPayee());

            // As in the transfer branch, the right split takes the left split's rate and the left
            // split is reset to 1.
            double exchangeRate = leftSplit.getRate();
            leftSplit.setRate(1);
            rightEntry.getSplits().get(0).setRate(exchangeRate);
            rightEntry.getSplits().get(0).recalcAmount();
        	rightEntry.recalcTransactionAmount();
            
        	rightAccountDAO.persistTransaction(rightEntry);
        	crossReferenceRightEntry(false, deIndex, leftAccount, rightAccount, leftEntry, rightEntry);
        	rightAccountDAO.persist();

        } else {
        	// Otherwise the right entry has its own split pointing back; with no such split
        	// nothing is changed.
        	int rightSplitIndex = resolveRightSplitIndex(view, leftAccount, leftEntry, rightAccount, rightEntry);
        	
        	if (rightSplitIndex == -1) return null;

    		//Right entry contains a split
        	SplitEntryDomainModel rightSplit = rightEntry.getSplits().get(rightSplitIndex);
        	
        	int result = 0;
        	if (showConfirmMessages) result = MessageBox.showConfirmDialog(I18n.getFormattedString("dialog.splits.unassigned", "The new amount {0} will change the parent split transaction on account {1}.\nWould you like to proceed ?", leftSplit.getAmount(), rightAccount.getName()), view);
            // Declining leaves both entries untouched and returns null.
            if (result == JOptionPane.YES_OPTION) {
            	rightSplit.setAmount(-1 * leftSplit.getAmount());
            	rightEntry.setDate(leftEntry.getDate());
            	rightSplit.recalcAmount();
            	rightEntry.recalcTransactionAmount();
            	
            	leftSplit.recalcAmount();
            	leftEntry.recalcTransactionAmount();
            	rightAccountDAO.persistTransaction(rightEntry);
				rightAccountDAO.persist();
            } else {
            	return null;
            }
        }

        return rightEntry;
    }

    /**
     * Cross reference the left and right entries
     */
    public static void crossReferenceEntries(boolean addNewDoubleEntry, int deIndex, AccountValueModel leftAccount, AccountValueModel rightAccount,
            							TransactionValueModel leftEntry, TransactionValueModel rightEntry) {
    	
    	// Left-side references are set before the right entry gets its back-reference.
    	crossReferenceRightEntry(addNewDoubleEntry, deIndex, leftAccount, rightAccount, leftEntry, rightEntry);
    	crossReferenceTransactions(leftAccount, rightAccount, leftEntry, rightEntry);
    }
    
    public static void crossReferenceRightEntry(boolean addNewDoubleEntry, int deIndex, AccountValueModel leftAccount, AccountValueModel rightAccount,
    		TransactionValueModel leftEntry, TransactionValueModel rightEntry) {
    	
    	// The left entry records itself as its own left side and the right account and entry at
    	// deIndex as its right side.
    	leftEntry.setLeftEntry(leftAccount.getId(), leftEntry.getId());
    	leftEntry.setRightEntry(addNewDoubleEntry, deIndex, leftAccount.getId(), leftEntry.getId(), rightAccount.getId(), rightEntry.getId());
    }

	public static void crossReferenceTransactions(AccountValueModel leftAccount, AccountValueModel rightAccount,
    		TransactionValueModel leftEntry, TransactionValueModel rightEntry) {

		// With no right entry only the left side is updated by crossReferenceEntries.
		if (rightEntry == null) return;
		
    	rightEntry.setLeftEntry(rightAccount.getId(), rightEntry.getId());
    	// The back-reference always uses index -1 and never asks for a new double entry.
    	rightEntry.setRightEntry(false, -1, rightAccount.getId(), rightEntry.getId(), leftAccount.getId(), leftEntry.getId());
    }
    
    // Delegated to TransactionDAO

    public static boolean deleteDoubleEntryTransaction(MoneyView view, TransactionValueModel leftEntry) throws SQLException {
    	// Both delete methods hand the work to a new TransactionDAO on the same view.
    	return new TransactionDAO(view).deleteDoubleEntryTransaction(leftEntry);
    }

    public static boolean deleteRightEntryTransaction(MoneyView view, TransactionValueModel leftEntry) throws SQLException {
    	return new TransactionDAO(view).deleteRightEntryTransaction(leftEntry);
    }

	public static boolean isShowConfirmMessages() {
		return showConfirmMessages;
	}

	/**
	 * Changes the switch for every caller, as the field is static.
	 */
	public static void setShowConfirmMessages(boolean showConfirmMessages) {
		DoubleEntryHelper.showConfirmMessages = showConfirmMessages;
	}
}
