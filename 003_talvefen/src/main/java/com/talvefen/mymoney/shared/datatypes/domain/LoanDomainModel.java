/*
 * Carries a loan's terms (principal, current face, APR, payment counts, period and compounding
 * type codes, balloon payment and maturity date), plus the loan's own account and a linked asset
 * account as AccountValueModel references. It implements the raw IAmbiguous interface only in
 * form: every getter from it returns null or false and every setter discards its argument, so
 * name, colors, synonyms, category and favorite are never stored. Ordering goes by id, with id 0
 * treated as lowest. The remaining members are plain getters and setters that perform no checks.
 */
package com.talvefen.mymoney.shared.datatypes.domain;

import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.interfaces.ICategory;

import java.awt.Color;

public class LoanDomainModel  extends IdentifierType implements IAmbiguous, Comparable<LoanDomainModel>  {
	
	private static final long serialVersionUID = 6841245409456186163L;

	// linked registers
	protected AccountValueModel account = null;
	
	/**
	 * The loan figures start at zero and accept any value, negative ones included; nothing here
	 * checks them against each other.
	 */
	protected double originalPrinciple = 0;
	protected double currentFace = 0;
	protected double apr = 0;
	protected int totalNumberPayments = 0;
	/**
	 * remainingPayments and numPaymentsMade are set independently, and nothing ties either of them
	 * to totalNumberPayments.
	 */
	protected int remainingPayments = 0;		
	protected int paymentPeriodType = 0;
	protected int compoundingType = 0;   
	protected double ballonPayment = 0;
	protected java.util.Date maturityDate = null;
	
	
	// linked registers
	protected AccountValueModel linkedAsset = null;
	protected int paymentPerPeriodType = 0;
	
	protected int numPaymentsMade = 0; 
	
	// ctor
    public LoanDomainModel(long idvalue) {
    	super(idvalue);
    }
    
	public int compareTo(LoanDomainModel o)
    {
    	// An id of 0 on this side gives -1 before o is checked, even when o is null.
    	if ((0 == this.getId()))
        	return -1;
    	else
	    if ((null == o) || (0 == o.getId()))
        	return 1;
    	else
    	{
        	// Otherwise ids compare numerically: ids 5 and 9 give -1, ids 9 and 5 give 1, and only
        	// equal ids reach IdentifierType's comparison.
        	int result = Long.valueOf(this.getId()).compareTo(o.getId());
        	
        	if (0==result)
        		result = super.compareTo(o);
        	 	
        	return result; 
    	}
    }
    
	@Override
	public Color getBackgroundColor() {
		return null;
	}

	@Override
	public ICategory<? extends ICategory> getCategory() {
		return null;
	}

	@Override
	public Color getForegroundColor() {
		return null;
	}

	/**
	 * Always returns null, so code that reads a loan's name through IAmbiguous gets nothing back.
	 */
	@Override
	public String getName() {
		return null;
	}

	@Override
	public String getSynonyms() {

		return null;
	}

	@Override
	public boolean isFavorite() {

		return false;
	}

	/**
	 * This setter and the IAmbiguous setters below have empty bodies, so the values passed to them
	 * are dropped.
	 */
	@Override
	public void setBackgroundColor(Color c) {
	}

	@Override
	public void setFavorite(boolean favorite) {
	}

	@Override
	public void setForegroundColor(Color c) {
	}

	@Override
	public void setName(String name) {
	}

	@Override
	public void setSynonyms(String commaSeparatedString) {
	}

	@Override
	public void setCategory(Object category) {
	}

	public double getOriginalPrinciple() {
		return originalPrinciple;
	}

	public void setOriginalPrinciple(double originalPrinciple) {
		this.originalPrinciple = originalPrinciple;
	}

	public double getCurrentFace() {
		return currentFace;
	}

	public void setCurrentFace(double currentFace) {
		this.currentFace = currentFace;
	}

	public double getApr() {
		return apr;
	}

	public void setApr(double apr) {
		this.apr = apr;
	}

	public int getTotalNumberPayments() {
		return totalNumberPayments;
	}

	public void setTotalNumberPayments(int totalNumberPayments) {
		this.totalNumberPayments = totalNumberPayments;
	}

	public int getRemainingPayments() {
		return remainingPayments;
	}

	public void setRemainingPayments(int remainingPayments) {
		this.remainingPayments = remainingPayments;
	}

	public int getPaymentPeriodType() {
		return paymentPeriodType;
	}

	public void setPaymentPeriodType(int paymentPeriodType) {
		this.paymentPeriodType = paymentPeriodType;
	}

	public int getCompoundingType() {
		return compoundingType;
	}

	public void setCompoundingType(int compoundingType) {
		this.compoundingType = compoundingType;
	}

	public double getBallonPayment() {
		return ballonPayment;
	}

	public void setBallonPayment(double ballonPayment) {
		this.ballonPayment = ballonPayment;
	}

	public java.util.Date getMaturityDate() {
		return maturityDate;
	}

	public void setMaturityDate(java.util.Date maturityDate) {
		this.maturityDate = maturityDate;
	}

	public AccountValueModel getLinkedAsset() {
		return linkedAsset;
	}

	public void setLinkedAsset(AccountValueModel inputlinkedAsset) {
		this.linkedAsset = inputlinkedAsset;
	}

	public AccountValueModel getAccount() {
		return account;
	}

	public void setAccount(AccountValueModel inputaccount) {
		this.account = inputaccount;
	}

	public int getPaymentPerPeriodType() {
		return paymentPerPeriodType;
	}

	public void setPaymentPerPeriodType(int paymentPerPeriodType) {
		this.paymentPerPeriodType = paymentPerPeriodType;
	}

 
	public int getNumPaymentsMade() {
		return numPaymentsMade;
	}

	public void setNumPaymentsMade(int numPaymentsMade) {
		this.numPaymentsMade = numPaymentsMade;
	}

}
