/*
 * Holds one transaction as a list of splits, a list of double entries that link it to accounts,
 * and a set of tags. Most single-value properties (category, payee, sub-category, amount,
 * transaction type) read from or write to the first split, and their setters act only when there
 * is exactly one split. With several splits the getters instead return a summing or "split"
 * result. The main constructor always seeds one empty split and one double entry, so a fresh
 * transaction is never without either list. Some getters, such as getMemo and getTransactionType,
 * also change state, either by adding a split or by rewriting a split's type.
 */
package com.talvefen.mymoney.shared.datatypes.domain;

import com.talvefen.mymoney.shared.datatypes.DoubleEntry;
import com.talvefen.mymoney.shared.datatypes.FinancialInstrument;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.OFXIdentifierType;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

/**
 * General transaction properties. A transaction may have many splits
 * and many double entries, which link it to other accounts.
 */
public class TransactionDomainModel extends IdentifierType implements DoubleEntry, OFXIdentifierType {
    protected Date date;
    protected List<SplitEntryDomainModel> splits;
    protected TransactionState transactionState;
    protected boolean recurring;
    protected boolean reimbursable;
    protected String ofxFITID;
    protected String ofxSIC;
    Date ofxDatePosted;
    int ofxCorrectAction;
    String ofxCorrectFITID;

    protected List<DoubleEntryDomainModel> doubleEntries;
    protected HashSet<TagDomainModel> tags;

    /**
     * Starts at -1 in the main constructor.
     */
    protected long linkedTransactionId;

    public TransactionDomainModel(long uid, long bucketRowId) {
        super(uid);
        date = new Date();
        transactionState = TransactionState.ENTERED;
        recurring = false;
        reimbursable = false;
        // Starts at -1 until OFX data sets it.
        ofxCorrectAction = -1;
        // Called after super(uid), so the new split's transaction id is this transaction's id; its
        // own split id is -1.
        createEmptySplit();
        // The seeded entry has left id -1 and right id bucketRowId.
        createEmptyDoubleEntry(-1L, bucketRowId);
        createEmptyTags();
        linkedTransactionId = -1L;
    }

    /**
     * Splits and double entries are copied one by one through their copy constructors, so editing
     * the copy's entries leaves the base's entries alone. The tag set is new but holds the same
     * TagDomainModel objects.
     */
    public TransactionDomainModel(TransactionDomainModel baseModel) {
        super(baseModel);
        date = baseModel.date;
        transactionState = baseModel.transactionState;
        recurring = baseModel.recurring;
        reimbursable = baseModel.reimbursable;
        ofxFITID = baseModel.ofxFITID;
        ofxSIC = baseModel.ofxSIC;
        ofxDatePosted = baseModel.ofxDatePosted;
        ofxCorrectAction = baseModel.ofxCorrectAction;
        ofxCorrectFITID = baseModel.ofxCorrectFITID;
        linkedTransactionId = baseModel.linkedTransactionId;
        setSplits(new Vector(baseModel.getSplits()));
        setDoubleEntries(new Vector(baseModel.getDoubleEntries()));
        setTags(new HashSet(baseModel.getTags()));
    }

    /**
     * Appends instead of replacing, so calling it while a split already exists gives two splits
     * and makes isSplit true.
     */
    public void createEmptySplit() {
        if (splits == null) {
            splits = new Vector(1);
        }
        splits.add(new SplitEntryDomainModel(new Long(getId()), new Long(-1L)));
    }

    public void createEmptyDoubleEntry(long leftId, long rightId) {
        if (doubleEntries == null) {
            doubleEntries = new Vector(1);
        }
        doubleEntries.add(new DoubleEntryDomainModel(leftId, rightId));
    }

    /**
     * Only creates the set when it is null; it never clears an existing one.
     */
    public void createEmptyTags() {
        if (tags == null) {
            tags = new HashSet(1);
        }
    }

    /**
     * Add one double entry (one transaction in a transfer) to this one.
     */
    public void addDoubleEntry(DoubleEntryDomainModel de) {
        if (doubleEntries == null) {
            doubleEntries = new Vector(1);
        }

        // Both isValid and isValidDoubleEntry must pass, otherwise the entry is dropped without
        // any signal to the caller.
        if (de == null || !(de.isValid()) || !(de.isValidDoubleEntry())) {
            return;
        }

        doubleEntries.add(de);
    }

    public void addUncheckedDoubleEntry(DoubleEntryDomainModel de) {
        if (doubleEntries == null) {
            doubleEntries = new Vector(1);
        }

        // Same as addDoubleEntry but skips the isValid check.
        if (de == null || !(de.isValidDoubleEntry())) {
            return;
        }

        doubleEntries.add(de);
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getOfxFITID() {
        return ofxFITID;
    }

    public void setOfxFITID(String extFIID) {
        this.ofxFITID = extFIID;
    }

    public String getOfxSIC() {
        return ofxSIC;
    }

    public void setOfxSIC(String sic) {
        this.ofxSIC = sic;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public void setRecurring(boolean recurring) {
        this.recurring = recurring;
    }

    public boolean isReimbursable() {
        return reimbursable;
    }

    public void setReimbursable(boolean reimbursable) {
        this.reimbursable = reimbursable;
    }

    public TransactionState getTransactionState() {
        return transactionState;
    }

    public void setTransactionState(TransactionState transState) {
        this.transactionState = transState;
    }

    public List<SplitEntryDomainModel> getSplits() {
        return splits;
    }

    /**
     * Clears the current list and adds a copy of each given split.
     */
    public void setSplits(List<SplitEntryDomainModel> s) {
        if (splits == null) {
            splits = new Vector(s.size());
        } else {
            splits.clear();
        }
        for (SplitEntryDomainModel split : s) {
            splits.add(new SplitEntryDomainModel(split));
        }
    }

    /**
     * With more than one split, this returns the split category model.
     */
    public CategoryDomainModel getCategory() {
        // Expects at least one split, since with none get(0) throws.
        return (splits.size() > 1) ? CategoryDomainModel.getSplitPayeeCategoryModel() :
                splits.get(0).getCategory();
    }

    public CategoryDomainModel getFirstSplitCategory() {
        if (splits != null && splits.size() > 0) {
            return splits.get(0).getCategory();
        } else {
            return null;
        }
    }

    public void setCategory(CategoryDomainModel category) {
        // With zero or several splits the call is ignored.
        if (splits.size() != 1) {
            return;
        }

        splits.get(0).setCategory(category);
    }

    /**
     * When the splits have differing payees, this returns the split payee model.
     */
    public PayeeDomainModel getPayee() {
        // A split payee counts as different when it is non-null and either the first split's payee
        // is null, its id differs from the first split's payee id, or its id is -1. Example: payee
        // ids 5 and 7 give the split payee model; 5 and 5 give payee 5; 5 and null also give payee
        // 5, because null payees are skipped.
        if (splits.size() > 1) {
            for (SplitEntryDomainModel split : getSplits()) {
                if (split.getPayee() != null &&
                        (getFirstSplitPayee() == null ||
                                (split.getPayee().getId() != getFirstSplitPayee().getId()) ||
                                split.getPayee().getId() == -1L)) {
                    return PayeeDomainModel.getSplitPayeeDomainModel();
                }
            }

            return getFirstSplitPayee();
        } else {
            return getFirstSplitPayee();
        }
    }

    public boolean isMultipleSplitPayee() {
        // Uses the same test as getPayee, but answers true or false.
        if (splits.size() > 1) {
            for (SplitEntryDomainModel split : getSplits()) {
                if (split.getPayee() != null &&
                        (getFirstSplitPayee() == null ||
                                (split.getPayee().getId() != getFirstSplitPayee().getId()) ||
                                split.getPayee().getId() == -1L)) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    public boolean isMultipleSplitCategory() {
        // Uses the same test as isMultipleSplitPayee, but on each split's category.
        if (splits.size() > 1) {
            for (SplitEntryDomainModel split : getSplits()) {
                if (split.getCategory() != null &&
                        (getFirstSplitCategory() == null ||
                                (split.getCategory().getId() != getFirstSplitCategory().getId()) ||
                                split.getCategory().getId() == -1L)) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    public boolean isValidSplitPayee() {
        // An empty split list passes, because no split fails the test.
        for (SplitEntryDomainModel split : getSplits()) {
            if (split.getPayee() == null ||
                    !split.getPayee().isValid()) {
                return false;
            }
        }

        return true;
    }

    public boolean isValidSplitCategory() {
        for (SplitEntryDomainModel split : getSplits()) {
            if (split.getCategory() == null ||
                    !split.getCategory().isValid()) {
                return false;
            }
        }

        return true;
    }

    public boolean isValidSplitSubCategory() {
        for (SplitEntryDomainModel split : getSplits()) {
            // Every split must pass; an empty list gives false.
            if (split.getSubCategory() == null) {
                return false;
            } else if (split.getSubCategory().getId() > 0) {
                continue;
            } else if ((split.getSubCategory().getId() < 0) &&
                    (split.getCategory().getId() == 907L)) {
                //a negative sub-category id is accepted only under category 907
                continue;
            }

            // Reached when the sub-category id is 0, or is negative under any other category.
            return false;
        }

        return getSplits().size() > 0;
    }

    public PayeeDomainModel getFirstSplitPayee() {
        if (splits != null && splits.size() > 0) {
            return splits.get(0).getPayee();
        } else {
            return null;
        }
    }

    public void setPayee(PayeeDomainModel payee) {
        if (splits.size() != 1) {
            return;
        }

        splits.get(0).setPayee(payee);
    }

    public CategoryDomainModel getSubCategory() {
        // Gives null unless there is exactly one split.
        return (splits.size() != 1) ? null : splits.get(0).getSubCategory();
    }

    public void setSubCategory(CategoryDomainModel subCategory) {
        if (splits.size() != 1) {
            return;
        }

        splits.get(0).setSubCategory(subCategory);
    }

    public double getAmount() {
        // For anything but exactly one split, the amounts of all splits are added up.
        if (splits.size() != 1) {
            // An empty list gives 0; for example, amounts 10 and -4 give 6.
            double total = 0;
            for (SplitEntryDomainModel split : splits) {
                total += split.getAmount();
            }
            return total;
        }
        return splits.get(0).getAmount();
    }

    public void setAmount(double amount) {
        if (splits.size() != 1) {
            return;
        }

        splits.get(0).setAmount(amount);
    }

    public String getCheckNumber() {
        // A single split's check number is returned as it is, without validation. With several
        // splits, the first one that StringUtils.isValid accepts is returned, and null when none
        // is accepted.
        if (splits.size() == 1) {
            return splits.get(0).getCheckNumber();
        } else if (splits.size() > 1) {
            for (int i = 0; i < splits.size(); i++) {
                SplitEntryDomainModel split = splits.get(i);
                if (StringUtils.isValid(split.getCheckNumber())) {
                    return split.getCheckNumber();
                }
            }
        }

        return null;
    }

    public void setCheckNumber(String checkNumber) {
        if (splits.size() == 1) {
            splits.get(0).setCheckNumber(checkNumber);
        } else if (splits.size() > 1) {
            // Every split gets the same check number.
            for (int i = 0; i < splits.size(); i++) {
                splits.get(i).setCheckNumber(checkNumber);
            }
        }
    }

    public FinancialInstrument getInstrument() {
        // Always null here, and setInstrument ignores its argument.
        return null;
    }

    public void setInstrument(FinancialInstrument instrument) {
    }

    public String getMemo() {
        // Reading the memo on an empty list adds an empty split as a side effect.
        if (splits.size() == 0) {
            createEmptySplit();
        }

        return splits.get(0).getMemo();
    }

    public void setMemo(String memo) {
        if (splits.size() == 0) {
            createEmptySplit();
        }

        splits.get(0).setMemo(memo);
    }

    public TransactionType getTransactionType() {
        //Make sure there is at least one split
        if (splits.size() == 0) {
            createEmptySplit();
        }

        if (splits.size() > 1) {
            return TransactionType.SPLIT;
        }

        /**
         * A single split whose transaction type is SPLIT gets WITHDRAWAL or DEPOSIT
         * from the sign of its amount.
         */
        SplitEntryDomainModel split = splits.get(0);
        if (split.getTransactionType() == TransactionType.SPLIT) {
            // The chosen type is written back into the split, so later reads see it. Example:
            // amount -20 gives WITHDRAWAL, and 0 gives DEPOSIT.
            if (split.getAmount() < 0) {
                split.setTransactionType(TransactionType.WITHDRAWAL);
            } else {
                split.setTransactionType(TransactionType.DEPOSIT);
            }
        }

        return split.getTransactionType();
    }

    public void setTransactionType(TransactionType transactionType) {
        if (splits.size() != 1) {
            return;
        }

        SplitEntryDomainModel split = splits.get(0);

        // SPLIT is never stored on the single split; it is turned into WITHDRAWAL or DEPOSIT from
        // the sign of the amount.
        if (transactionType != TransactionType.SPLIT) {
            split.setTransactionType(transactionType);
        } else {
            /*   Fetch the amount and choose DEPOSIT or WITHDRAWAL transaction from it */
            if (split.getAmount() < 0) {
                split.setTransactionType(TransactionType.WITHDRAWAL);
            } else {
                split.setTransactionType(TransactionType.DEPOSIT);
            }
        }
    }

    public boolean isSplit() {
        return splits.size() > 1;
    }

    /**
     * Only the first double entry's left entry is returned; it is null when there are none.
     */
    public long[] getLeftEntry() {
        if (doubleEntries == null || doubleEntries.size() == 0) {
            return null;
        }

        return doubleEntries.get(0).getLeftEntry();
    }

    public Vector<long[]> getRightEntry() {
        if (doubleEntries.size() < 1) { //i.e. no transfers between accounts
            return null;
        } else {
            // Collects one right entry per double entry, in list order.
            Vector<long[]> v = new Vector();
            for (DoubleEntryDomainModel de : (List<DoubleEntryDomainModel>) getDoubleEntries()) {
                v.add(de.getRightEntry());
            }

            return (v.size() > 0) ? v : null;
        }
    }

    /**
     * Overwrites the left entry of every double entry.
     */
    public void setLeftEntry(long accountId, long rowId) {
        for (DoubleEntryDomainModel de : doubleEntries) {
            de.setLeftEntry(accountId, rowId);
        }
    }

    /**
     * Uses this transaction's id as the row id on every double entry.
     */
    public void setLeftAccount(long accountId) {
        for (DoubleEntryDomainModel de : doubleEntries) {
            de.setLeftEntry(accountId, getId());
        }
    }

    public void setRightEntry(boolean mode, int index, long laccountId, long lrowId, long accountId, long rowId) {
        if (mode) {      //Flag for adding a new entry as opposed to modifying an existing one
            DoubleEntryDomainModel de = new DoubleEntryDomainModel();
            de.setLeftEntry(laccountId, lrowId);
            de.setRightEntry(accountId, rowId);
            doubleEntries.add(de);
        }

        // Runs after the optional append, so -1 also sets the new entry again. Any other index
        // must be in range or Vector throws. Example: with mode true and index 0, the first entry
        // gets the new right entry, and the appended one already carries it.
        if (index == -1) { //means set ALL the right-entries in this transaction to this value
            for (DoubleEntryDomainModel de : doubleEntries) {
                de.setRightEntry(accountId, rowId);
            }
        } else {                            //i.e. set it for the entry at index
            doubleEntries.get(index).setRightEntry(accountId, rowId);
        }
    }

    public int getOfxCorrectAction() {
        return ofxCorrectAction;
    }

    public void setOfxCorrectAction(int ofxCorrectAction) {
        this.ofxCorrectAction = ofxCorrectAction;
    }

    public String getOfxCorrectFITID() {
        return ofxCorrectFITID;
    }

    public void setOfxCorrectFITID(String ofxCorrectFITID) {
        this.ofxCorrectFITID = ofxCorrectFITID;
    }

    public Date getOfxDatePosted() {
        return ofxDatePosted;
    }

    public void setOfxDatePosted(Date ofxDatePosted) {
        this.ofxDatePosted = ofxDatePosted;
    }

    public List<DoubleEntryDomainModel> getDoubleEntries() {
        return doubleEntries;
    }

    /**
     * Clears the current list and adds a copy of each entry, as setSplits does for splits.
     */
    public void setDoubleEntries(Vector<DoubleEntryDomainModel> s) {
        if (doubleEntries == null) {
            doubleEntries = new Vector(s.size());
        } else {
            doubleEntries.clear();
        }
        for (DoubleEntryDomainModel de : s) {
            doubleEntries.add(new DoubleEntryDomainModel(de));
        }
    }

    public HashSet<TagDomainModel> getTags() {
        return tags;
    }

    /**
     * Stores the given set itself, not a copy, so later changes by the caller show up here.
     */
    public void setTags(HashSet<TagDomainModel> tags) {
        this.tags = tags;
    }

    public long getLinkedTransactionId() {
        return linkedTransactionId;
    }

    public void setLinkedTransactionId(long linkedTransactionId) {
        this.linkedTransactionId = linkedTransactionId;
    }
}
