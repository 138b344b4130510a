/*
 * Records one fee charged on a loan: the loan account id and linked asset account id, the amount,
 * a category and subcategory, a memo, a payee and a fee type code. It is a plain holder with
 * getters and setters, and its id comes from IdentifierType.
 */
package com.talvefen.mymoney.shared.datatypes.domain;

import com.talvefen.mymoney.shared.datatypes.IdentifierType;

public class LoanFeesDomainModel extends IdentifierType implements Comparable<LoanFeesDomainModel> {

	private static final long serialVersionUID = -6803679332553885428L;
	   
    /**
     * The account ids and the fee type start at -1 until set, and the amount starts at zero.
     */
    private long loanAccountId = -1;
   
    private long linkedAssetAccount = -1;
    private double amount = 0D;
    private CategoryDomainModel category;
    private CategoryDomainModel subCategory;
    private String memo;
    private PayeeDomainModel payee;
    private long loanFeeType = -1L;
    
	public LoanFeesDomainModel(long value) {
		super(value);
	}
	/**
	 * Takes its id from another IdentifierType through the superclass constructor.
	 */
	public LoanFeesDomainModel(IdentifierType identifier) {
		super(identifier);
	}
	@Override
	public int compareTo(LoanFeesDomainModel o) {
		
		// Returns 0 for every argument, so all fees rank equal and a stable sort such as
		// Collections.sort keeps their existing order.
		return 0;
	}
	public long getLoanAccountId() {
		return loanAccountId;
	}
	public void setLoanAccountId(long loanAccountId) {
		this.loanAccountId = loanAccountId;
	}
	public long getLinkedAssetAccount() {
		return linkedAssetAccount;
	}
	public void setLinkedAssetAccount(long linkedAssetAccount) {
		this.linkedAssetAccount = linkedAssetAccount;
	}

	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public CategoryDomainModel getSubCategory() {
		return subCategory;
	}
	public void setSubCategory(CategoryDomainModel subCategory) {
		this.subCategory = subCategory;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public PayeeDomainModel getPayee() {
		return payee;
	}
	public void setPayee(PayeeDomainModel payee) {
		this.payee = payee;
	}
	public long getLoanFeeType() {
		return loanFeeType;
	}
	public void setLoanFeeType(long loanFeeType) {
		this.loanFeeType = loanFeeType;
	}
	public CategoryDomainModel getCategory() {
		return category;
	}
	public void setCategory(CategoryDomainModel category) {
		this.category = category;
	}

}
