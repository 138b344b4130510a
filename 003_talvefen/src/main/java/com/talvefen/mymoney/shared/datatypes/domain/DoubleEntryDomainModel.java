/*
 * Links two ledger entries as one double entry; each side is named by an account id and an entry
 * id, and -1 means the side is unset. Callers fill the sides through setLeftEntry and
 * setRightEntry or the single-field setters, then check isValidDoubleEntry or
 * isValidRightDoubleEntry before relying on them. The account names are transient display values:
 * they are left out of Java serialization and are not copied by the copy constructor. Equality and
 * ordering rest on IdentifierType's id alone.
 */
package com.talvefen.mymoney.shared.datatypes.domain;

import com.talvefen.mymoney.shared.datatypes.IdentifierType;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
@JsonIgnoreProperties(ignoreUnknown=true)
public class DoubleEntryDomainModel extends IdentifierType implements Comparable<DoubleEntryDomainModel> {
	
	private static final long serialVersionUID = 6269693054278665694L;
	
	protected long leftAccountId = -1L;
	protected long leftEntryId = -1L;
	protected long rightAccountId = -1L;
	protected long rightEntryId = -1L;
	protected transient String leftAccountName;
	protected transient String rightAccountName;
	
	// Contructors
	public DoubleEntryDomainModel() {
		super(-1L);
	}
	
	public DoubleEntryDomainModel(long idvalue) {
		super(idvalue);		
	}
	/**
	 * Goes through the no-argument constructor, so the id is -1 and only the left side is filled.
	 */
	public DoubleEntryDomainModel(long fromTransactionId, long fromAccountId) {
		this();
		this.leftEntryId = fromTransactionId;
		this.leftAccountId = fromAccountId;
	}
	/**
	 * Copies the four ids but not the transient account names, which stay null in the copy.
	 */
	public DoubleEntryDomainModel(DoubleEntryDomainModel other) {
		super(other);		
		this.leftAccountId = other.leftAccountId;
		this.leftEntryId = other.leftEntryId;
		this.rightAccountId = other.rightAccountId;
		this.rightEntryId = other.rightEntryId;
	}
	public int compareTo(DoubleEntryDomainModel o) {
		return super.compareTo(o);
	}	

	public void setLeftEntry(long parentAccountId, long entryId) {
    	this.leftAccountId = parentAccountId;
		this.leftEntryId = entryId;
	}

	public void setRightEntry(long parentAccountId, long entryId) {
    	this.rightAccountId = parentAccountId;
		this.rightEntryId = entryId;
	}
	/**
	 * Left Transaction, {AccountId, Id}
	 */
	@JsonIgnore
	public long[] getLeftEntry() {
		// Builds a new two-element array on each call, so writing into it does not change the
		// model.
		long[] entry = new long[2];
		entry[0] = this.leftAccountId;
		entry[1] = this.leftEntryId;
		return entry;
	}
	/**
	 * Right Transaction, {AccountId, Id}
	 */
	@JsonIgnore
	public long[] getRightEntry() {
		long[] entry = new long[2];
		entry[0] = this.rightAccountId;
		entry[1] = this.rightEntryId;
		return entry;
	}
	
	public long getLeftAccountId() {
		return leftAccountId;
	}

	public void setLeftAccountId(long leftAccountId) {
		this.leftAccountId = leftAccountId;
	}

	public long getLeftEntryId() {
		return leftEntryId;
	}

	public void setLeftEntryId(long leftEntryId) {
		this.leftEntryId = leftEntryId;
	}

	public long getRightAccountId() {
		return rightAccountId;
	}

	public void setRightAccountId(long rightAccountId) {
		this.rightAccountId = rightAccountId;
	}

	public long getRightEntryId() {
		return rightEntryId;
	}

	public void setRightEntryId(long rightEntryId) {
		this.rightEntryId = rightEntryId;
	}

	/**
	 * Does model have a valid left double entry?
	 */
	@JsonIgnore
	public boolean isValidDoubleEntry() {
		// Checks the left side only; a model whose right side is unset still passes.
		return ((this.leftAccountId != -1) && (this.leftEntryId != -1));
	}
	/**
	 * Does model have a valid right double entry?
	 */
	@JsonIgnore
	public boolean isValidRightDoubleEntry() {
		// Requires the left account as well as both right ids, so a right side without a left
		// account counts as invalid.
		return ((this.leftAccountId != -1) && (this.rightAccountId != -1) && (this.rightEntryId != -1));
	}

	@Override
	public boolean equals(Object o) {
		
		// Equality is by id alone against any IdentifierType, so two models both still at id -1
		// are equal whatever their entries hold.
		boolean result = false;
		if (o instanceof IdentifierType) {
			result = (this.getId() == ((IdentifierType)o).getId());
		}  		
		return result;
	}
	public String getLeftAccountName() {
		return leftAccountName;
	}
	public void setLeftAccountName(String leftAccountName) {
		this.leftAccountName = leftAccountName;
	}
	public String getRightAccountName() {
		return rightAccountName;
	}
	public void setRightAccountName(String rightAccountName) {
		this.rightAccountName = rightAccountName;
	}
	 
	@Override
	public String toString() {
		String TAB = "\t";
		StringBuffer retValue = new StringBuffer();
		// Produces a tab-separated dump of the superclass text, all four ids and both names; a
		// name that was never set prints as "null".
		retValue.append("DoubleEntryDomainModel ( ").append(super.toString()).append(TAB).append("leftAccountId = ").append(this.leftAccountId).append(TAB).append("leftAccountName = ").append(this.leftAccountName).append(TAB).append("leftEntryId = ").append(this.leftEntryId).append(TAB).append("rightAccountId = ").append(this.rightAccountId).append(TAB).append("rightAccountName = ").append(this.rightAccountName).append(TAB).append("rightEntryId = ").append(this.rightEntryId).append(TAB).append(" )");
		return retValue.toString();
	} 
	 
}
