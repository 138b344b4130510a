package com.talvefen.mymoney.shared.datatypes.domain;

import com.talvefen.mymoney.shared.datatypes.IdentifierType;

/**
 * This is a domain object model class that maps an entry (transaction) from one account to an entry
 * (transaction) from another account.
 *
 * @see com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel
 */
public class DoubleEntryDomainModel extends IdentifierType implements Comparable<DoubleEntryDomainModel> {

    /**
     * -1 means "not set". The validity checks below test against -1.
     */
    protected long leftAccountId = -1;
    protected long leftEntryId = -1;
    protected long rightAccountId = -1;
    protected long rightEntryId = -1;
    /**
     * Names are transient, so they are left out of Java serialization. They are also not copied by
     * the copy constructor.
     */
    protected transient String leftAccountName;
    protected transient String rightAccountName;

    /**
     * Creates an entry whose ID is not set yet (-1).
     */
    public DoubleEntryDomainModel() {
        super(-1);
    }

    public DoubleEntryDomainModel(long id) {
        super(id);
    }

    /**
     * Convenience constructor for incomplete setting
     *
     * @param entryId Left entry id
     * @param acctId  Left account id
     */
    public DoubleEntryDomainModel(long entryId, long acctId) {
        this();
        leftEntryId = entryId;
        leftAccountId = acctId;
    }

    /**
     * Copy constructor.
     *
     * @param doubleEntryDomainModel DoubleEntryDomainModel object that provides the values to be copied
     */
    public DoubleEntryDomainModel(DoubleEntryDomainModel doubleEntryDomainModel) {
        // The copy carries the id and both id pairs, but not the transient account names.
        super(doubleEntryDomainModel);
        leftAccountId = doubleEntryDomainModel.leftAccountId;
        leftEntryId = doubleEntryDomainModel.leftEntryId;
        rightAccountId = doubleEntryDomainModel.rightAccountId;
        rightEntryId = doubleEntryDomainModel.rightEntryId;

    }

    @Override
    public int compareTo(DoubleEntryDomainModel arg0) {
        // Ordering is by identity only, as defined in IdentifierType.
        return super.compareTo(arg0);
    }

    /**
     * Sets the left peer entry to the IDs provided.
     *
     * @param accountId The left (origin) account ID
     * @param entryId   The left (origin) entry ID
     */
    public void setLeftEntry(long accountId, long entryId) {
        leftAccountId = accountId;
        leftEntryId = entryId;
    }

    /**
     * Sets the right peer entry to the IDs provided.
     *
     * @param accountId The right (target) account ID.
     * @param entryId   The right (target) entry ID.
     */
    public void setRightEntry(long accountId, long entryId) {
        rightAccountId = accountId;
        rightEntryId = entryId;
    }

    /**
     * Returns the left (origin) peer entry.
     *
     * @return The account ID and entry ID of the left peer entry
     */
    public long[] getLeftEntry() {
        // Returns a new array each call as {accountId, entryId}. Writing to it does not change
        // this entry.
        long[] entry = new long[2];
        entry[0] = leftAccountId;
        entry[1] = leftEntryId;
        return entry;
    }

    /**
     * Returns the right (target) peer entry.
     *
     * @return The account ID and entry ID of the right peer entry
     */
    public long[] getRightEntry() {
        long[] entry = new long[2];
        entry[0] = rightAccountId;
        entry[1] = rightEntryId;
        return entry;
    }

    /**
     * Getter for the origin (left) account ID
     *
     * @return Id of the origin/left account.
     */
    public long getLeftAccountId() {
        return leftAccountId;
    }

    /**
     * Setter for the origin (left) account ID
     *
     * @param id The account ID of the left account
     */
    public void setLeftAccountId(long id) {
        leftAccountId = id;
    }

    /**
     * Getter for the origin (left) entry ID
     *
     * @return The entry ID of the left entry
     */
    public long getLeftEntryId() {
        return leftEntryId;
    }

    /**
     * Setter for the origin (left) entry ID
     *
     * @param id The entry ID of the left entry
     */
    public void setLeftEntryId(long id) {
        leftEntryId = id;
    }

    /**
     * Getter for the target (right) account ID
     *
     * @return The account ID of the right account
     */
    public long getRightAccountId() {
        return rightAccountId;
    }

    /**
     * Setter for the target (right) account ID
     *
     * @param id The account ID of the right account
     */
    public void setRightAccountId(long id) {
        rightAccountId = id;
    }

    /**
     * Getter for the target (right) entry ID
     *
     * @return The entry ID of the right entry
     */
    public long getRightEntryId() {
        return rightEntryId;
    }

    /**
     * Setter for the target (right) entry ID
     *
     * @param id The entry ID of the right entry
     */
    public void setRightEntryId(long id) {
        rightEntryId = id;
    }

    /**
     * A query that reports if the origin (left) has set values, which imply the object is
     * valid.
     *
     * @return True if the left account ID and entry ID are both set (not -1).
     */
    public boolean isValidDoubleEntry() {
        // Needs only the left side. The right side may still be -1.
        return leftAccountId != -1 && leftEntryId != -1;
    }

    /**
     * A query that reports if the target (right) peer has set values, which imply the object
     * is a valid transfer transaction.
     *
     * @return True if the left account ID and the right account and entry IDs are all set (not -1).
     */
    public boolean isValidRightDoubleEntry() {
        // The left entry id is not checked here, so an object can pass this test and still fail
        // isValidDoubleEntry.
        return leftAccountId != -1 && rightAccountId != -1 && rightEntryId != -1;
    }

    @Override
    public boolean equals(Object o) {
        // Equality compares only ids, against any IdentifierType, not just DoubleEntryDomainModel.
        // Two unsaved entries that both have id -1 are therefore equal. hashCode is not overridden
        // in this class, so hash-based collections depend on IdentifierType's hashCode agreeing
        // with this test.
        boolean result = false;
        if (o instanceof IdentifierType) {
            result = getId() == ((IdentifierType) o).getId();
        }
        return result;
    }

    public String getLeftAccountName() {
        return leftAccountName;
    }

    public void setLeftAccountName(String s) {
        leftAccountName = s;
    }

    public String getRightAccountName() {
        return rightAccountName;
    }

    public void setRightAccountName(String s) {
        rightAccountName = s;
    }

    @Override
    public String toString() {
        String TAB = "\t";
        StringBuffer retValue = new StringBuffer();

        retValue.append("DoubleEntryDomainModel ( ").append(super.toString()).
                append(TAB).append("leftAccountId = ").append(leftAccountId).append(TAB).
                append("leftAccountName = ").
                append(leftAccountName).append(TAB).append("leftEntryId = ").
                append(leftEntryId).append(TAB).
                append("rightAccountId = ").append(rightAccountId).append(TAB).append(
                "rightAccountName = ").
                append(rightAccountName).append(TAB).append("rightEntryId = ").
                append(rightEntryId).append(TAB).
                append(" )");

        return retValue.toString();
    }

}
