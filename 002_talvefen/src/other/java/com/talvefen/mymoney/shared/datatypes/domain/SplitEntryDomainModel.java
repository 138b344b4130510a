package com.talvefen.mymoney.shared.datatypes.domain;

import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.TransactionType;

/**
 * Captures split details. A set of such objects forms a transaction.
 * The amount of the split can be positive or negative.
 * A single transaction can have many splits.
 */
@SuppressWarnings("serial")
public class SplitEntryDomainModel extends IdentifierType implements Comparable<SplitEntryDomainModel> {
    private static final long serialVersionUID = 1555381946991628554L;
    //ID of the parent transaction to which this split belongs
    protected long transactionId;
    //amount can be positive or negative
    protected double amount;
    //transaction category (from CategoryDomainModel)
    protected CategoryDomainModel category;
    //Instrument involved in the transaction. Cheque number for example.
    protected String checkNumber;
    //memo for this split
    protected String memo;
    protected TransactionType transactionType;
    //The payee involved with this split.
    protected PayeeDomainModel payee;
    //sub-category for category (from CategoryDomainModel)
    protected CategoryDomainModel subCategory;
    //Rate applied to the amount by recalcAmount
    protected double rate;

    /**
     * Copies every field, but category, payee and subCategory are shared references with the
     * source split, so changing one of those objects shows through both copies.
     */
    public SplitEntryDomainModel(SplitEntryDomainModel entry) {
        this((IdentifierType) entry);

        transactionId = entry.transactionId;
        amount = entry.amount;
        category = entry.category;
        checkNumber = entry.checkNumber;
        memo = entry.memo;
        payee = entry.payee;
        subCategory = entry.subCategory;
        transactionType = entry.transactionType;
        rate = entry.rate;
    }

    /**
     * Starts with no parent transaction (-1), zero amount, INVALID type and a neutral rate of 1.0,
     * so recalcAmount leaves the amount unchanged until a rate is set.
     */
    public SplitEntryDomainModel(IdentifierType type) {
        super(type);
        transactionId = -1L;
        amount = 0.0;
        transactionType = TransactionType.INVALID;
        rate = 1.0;
    }

    /**
     * The Long ids are unboxed into the long fields, so passing null throws a
     * NullPointerException.
     */
    public SplitEntryDomainModel(Long tranid, Long splitid) {
        super(splitid);
        transactionId = tranid;
        amount = 0.0;
        transactionType = TransactionType.INVALID;
        rate = 1.0;
    }

    /**
     * Multiplies the stored amount in place, so each call compounds: an amount of 10.0 with rate
     * 2.0 becomes 20.0, then 40.0 on a second call.
     */
    public void recalcAmount() {
        amount *= rate;
    }

    /**
     * Sets the amount before scaling it, so the result is exactly a * r (for example 50.0 and 0.8
     * give 40.0) and does not compound.
     */
    public void recalcAmount(double a, double r) {
        amount = a;
        rate = r;
        recalcAmount();
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double a) {
        amount = a;
    }

    public CategoryDomainModel getCategory() {
        return category;
    }

    public void setCategory(CategoryDomainModel o) {
        category = o;
    }

    public String getCheckNumber() {
        return checkNumber;
    }

    public void setCheckNumber(String number) {
        checkNumber = number;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String m) {
        memo = m;
    }

    public PayeeDomainModel getPayee() {
        return payee;
    }

    public void setPayee(PayeeDomainModel o) {
        payee = o;
    }

    public CategoryDomainModel getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(CategoryDomainModel o) {
        subCategory = o;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(TransactionType t) {
        transactionType = t;
    }

    /**
     * This method compares one split entry to another
     */
    public int compareTo(SplitEntryDomainModel s) {
        //compare amounts first
        int result = new Double(amount).compareTo(s.getAmount());
        //then compare payees if the amounts match
        if (result == 0) {
            // A missing payee or subCategory sorts before a present one; category is dereferenced
            // without a null check, so comparing splits with equal amounts throws when it is absent.
            if (payee == null || s.getPayee() == null) {
                result = (payee == null ? 0 : 1) - (s.getPayee() == null ? 0 : 1);
            } else {
                result = payee.compareTo(s.getPayee());
            }
        }
        //then compare category if the payees match
        if (result == 0) {
            result = category.compareTo(s.getCategory());
        }
        //then compare sub-category if all match until now
        if (result == 0) {
            if (subCategory == null || s.getSubCategory() == null) {
                result = (subCategory == null ? 0 : 1) - (s.getSubCategory() == null ? 0 : 1);
            } else {
                result = subCategory.compareTo(s.getSubCategory());
            }
        }

        return result;
    }

    /**
     * The checks differ between single-entry and double-entry splits:
     * a double-entry split needs a sub-category, a single-entry split needs a payee.
     * Both need a non-zero amount and a category.
     */
    public boolean isInvalidSplit() {
        // Which rule set applies depends only on DoubleEntryHelper's view of this split; a zero
        // amount is invalid under both.
        if (DoubleEntryHelper.isDoubleEntrySplitTransaction(this)) {
            if ((getAmount() == 0.0) ||
                (getCategory() == null) ||
                (getSubCategory() == null)) {
                return true;
            }
        } else {
            if ((getAmount() == 0.0) ||
                (getPayee() == null) ||
                (getCategory() == null)) {
                return true;
            }
        }
        return false;
    }

    public long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(long tranid) {
        transactionId = tranid;
    }

    public String toString() {
        final String TAB = "    ";

        StringBuffer retValue = new StringBuffer();

        retValue.append("SplitEntryDomainModel ( ")
            .append(super.toString()).append(TAB)
            .append("amount = ").append(this.amount).append(TAB)
            .append("category = ").append(this.category).append(TAB)
            .append("checkNumber = ").append(this.checkNumber).append(TAB)
            .append("memo = ").append(this.memo).append(TAB)
            .append("payee = ").append(this.payee).append(TAB)
            .append("subCategory = ").append(this.subCategory).append(TAB)
            .append("transactionType = ").append(this.transactionType).append(TAB)
            .append(" )");

        return retValue.toString();
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double trate) {
        // 0.0 and -1.0 are ignored and the previous rate is kept, so recalcAmount can never zero
        // the amount through the rate or flip it only by a -1 rate.
        if (trate == 0.0 || trate == -1.0) {
            return;
        } else {
            rate = trate;
        }
    }
}
