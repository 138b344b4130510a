package com.talvefen.mymoney.shared.datatypes.vo;

import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.DoubleEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.TransactionDomainModel;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.HashSet;
import java.util.List;

/**
 * A complex model that has additional UI/reporting type data in it
 * 
 * The {@link TransactionDomainModel} may contain more than a single split
 * 
 */
public class TransactionValueModel extends TransactionDomainModel {

	boolean firstFutureCheck = false;
	/**
	 * A value of -1 is the initial balance, set before any running balance has been assigned.
	 */
	double runningBalance = -1;
	int transactionStatus = 0;

	/**
	 * This caches the sum of the split amounts. Any change to the splits that bypasses the methods
	 * below leaves it out of date.
	 */
	double amount = 0;
	public String spelledAmount;
	boolean dirtyTags = false;
	/**
	 * The refactored id
	 */
	protected long refactoredId = -1;

	public TransactionValueModel(long id, long accountId) {
		super(id, accountId);
	}

	public TransactionValueModel(TransactionType type, long accountId) {
		this(-1, accountId);
		setTransactionType(type);
	}
	
	public TransactionValueModel(TransactionValueModel transactionValueModel) {
		super(transactionValueModel);
		this.firstFutureCheck = transactionValueModel.firstFutureCheck;
		this.runningBalance = transactionValueModel.runningBalance;
		this.transactionStatus = transactionValueModel.transactionStatus;
		this.amount = transactionValueModel.amount;
		this.spelledAmount = transactionValueModel.spelledAmount;
		this.dirtyTags = transactionValueModel.dirtyTags;
		this.refactoredId = transactionValueModel.refactoredId;
	}

	public boolean isFirstFutureCheck() {
		return firstFutureCheck;
	}

	public void setFirstFutureCheck(boolean firstFutureCheck) {
		this.firstFutureCheck = firstFutureCheck;
	}

	public double getRunningBalance() {
		return runningBalance;
	}

	public void setRunningBalance(double runningBalance) {
		this.runningBalance = runningBalance;
	}

	public int getTransactionStatus() {
		return transactionStatus;
	}

	public void setTransactionStatus(int transactionStatus) {
		this.transactionStatus = transactionStatus;
	}

	/**
	 * Sets the splits and recalculates the transaction amount from them
	 */
	@Override
	public void setSplits(List<SplitEntryDomainModel> s) {
		// The amount is reset before summing so that old totals are not carried over. A null list
		// throws here, after the amount has already been reset.
		this.amount = 0;
		super.setSplits(s);
		for(SplitEntryDomainModel se : s) {
			this.amount += se.getAmount();
		}
	}

	/**
	 * Recalculates the transaction amount based
	 * on all of the splits.
	 * 
	 */
	public void recalcTransactionAmount() {
		amount = 0;
		for(SplitEntryDomainModel s : splits) {
			this.amount += s.getAmount();
		}
	}

	public void addSplit(SplitEntryDomainModel split) {
		this.amount += split.getAmount();
		this.splits.add(split);
	}

	/**
	 * Adds the split unless a split with the same id is already present
	 */
	public void addUniqueSplit(SplitEntryDomainModel split) {
		// An invalid split is added at once and then checked again by id, so it can be added
		// twice.
		if(split == null) return;
		if(!split.isValid()) {this.addSplit(split);}
		boolean found = false;
		for(SplitEntryDomainModel s : splits) {
			if(s.getId() == split.getId()) {
				found = true;
				break;
			}
		}
		if(!found) { this.addSplit(split);}
	}

	/**
	 * Add a dummy split that has no payee, category, subcategory, comments or amount
	 */
	public void addEmptySplit() {
		// The empty split is added without changing the cached amount.
		addEmptySplit(null, null, null);
	}
	
	public void addEmptySplit(PayeeDomainModel payee) {
		addEmptySplit(payee, null, null);
	}
	
	public void addEmptySplit(PayeeDomainModel payee,CategoryDomainModel category,CategoryDomainModel subCategory) {
		// The split takes this transaction's id and has no id of its own (-1).
		SplitEntryDomainModel split = new SplitEntryDomainModel(this.getId(),-1L);
		if(payee != null) {
			split.setPayee(payee);
		}
		if(category != null) {
			split.setCategory(category);
		}
		if(subCategory != null) {
			split.setSubCategory(subCategory);
		}
		this.splits.add(split);
	}

	@Override
	public double getAmount() {
		return this.amount;
	}

	@Override
	public void setAmount(double amount) {
		// With more than one split the total cannot be set directly, so the call is ignored. With
		// no splits, get(0) throws.
		if(this.splits.size() > 1) { return; };
		this.splits.get(0).setAmount(amount);
		this.amount = amount;
	}

	/**
	 * Returns true if the DoubleEntry passed is not found in the current transactions double entry tuples.
	 */
	public boolean isUniqueDoubleEntry(DoubleEntryDomainModel de2) {
		// Null or invalid double entries are never treated as unique.
		if(de2 == null || !de2.isValidDoubleEntry()) return false;
		for(DoubleEntryDomainModel de1 : this.getDoubleEntries()) {

			//Same persisted id
			if(de1.getId() == de2.getId() && de2.getId() != -1) {
				return false;
			}

			//If left side
			if(de1.getLeftAccountId() == de2.getLeftAccountId() && de1.getLeftEntryId() == de2.getLeftEntryId()) {

				//If right side
				if(de1.getRightAccountId() == de2.getRightAccountId() && de1.getRightEntryId() == de2.getRightEntryId()) {
					return false;
				}
				//Unset left side matched against an empty right side
				if(de1.getLeftAccountId() == -1 && de1.getLeftEntryId() == -1 && de2.getRightAccountId() == 0 && de2.getRightEntryId() == 0) {
					return false;
				}

			}			
		}
		
		return true;
	}
	
	/**
	 * Returns true if the Split passed is not found in the current transactions splits.
	 */
	public boolean isUniqueSplit(SplitEntryDomainModel s2) {
		// A null or invalid split is reported as not unique. Only ids are compared.
		if(s2 == null || !s2.isValid()) return false;
		for(SplitEntryDomainModel s1 : this.getSplits()) {

			if(s1.getId() == s2.getId()) {
				return false;
			}	
		}
		return true;
	}
 

	public String getTooltipText() {
		final String TAB = "\t";
		final String NEWLINE = "\n";
		
		StringBuffer retValue = new StringBuffer();
		

		// Account details are added only when the left entry is set, that is, when index 0 is not
		// -1.
		if(this.getLeftEntry()[0] != -1) {
			retValue.append("Posted on Account:" + TAB + this.getLeftEntry()[0] + "-" + LedgerEntry.resolveLeftEntryAccount(this).getName()).append(NEWLINE);
			retValue.append("mmyID: " + TAB + this.getId()).append(NEWLINE);
		}
		retValue.append("Bank Id:" + TAB + StringUtils.makeSafeString(this.getOfxFITID())).append(NEWLINE);
		retValue.append("Bank date posted: " + TAB + StringUtils.makeSafeString(this.getOfxDatePosted())).append(NEWLINE);
		retValue.append("Bank amount:" + TAB + StringUtils.makeSafeString(this.amount)).append(NEWLINE);
		retValue.append("Bank Payee:" + TAB + (this.getPayee() != null ? StringUtils.makeSafeString(this.getPayee().getName()) : "")).append(NEWLINE);
		// The memo is cut to 30 characters to keep the tooltip short.
		retValue.append("Bank Memo:" + TAB + StringUtils.trimStr(StringUtils.makeSafeString(this.getMemo()), 30));
		return retValue.toString();
	}

	public String getSpelledAmount() {
		return spelledAmount;
	}

	public void setSpelledAmount(String spelledAmount) {
		this.spelledAmount = spelledAmount;
	}

	/**
	 * Returns the tag names as a comma separated string
	 */
	public String getTagNames() {
		int i = 0;
		StringBuffer sb = new StringBuffer();
		for(TagDomainModel tag: this.getTags()){
			sb.append(tag.getName());
			
			//Add the separator if there is another tag to follow
			if(i++ < this.getTags().size() - 1) sb.append(",");
		}
		
		return sb.toString();  
	}

	/**
	 * True if any of the associated tags have changed
	 * @return the dirtyTags
	 */
	public boolean isDirtyTags() {
		return dirtyTags;
	}

	/**
	 * @param dirtyTags the dirtyTags to set
	 */
	public void setDirtyTags(boolean dirtyTags) {
		this.dirtyTags = dirtyTags;
	}
	
	/**
	 * Add a valid tag to the transaction tag set
	 */
	public void addTag(TagDomainModel tag) {
		// The tag set is created on first use, so a valid tag can always be added.
		if (this.tags == null) {
			this.tags = new HashSet<>();
		}
		
		if((tag != null) && (tag.isValid()))  {
			this.tags.add(tag);
		}
		
		// The tags are marked dirty even when the tag was null or invalid and was not added.
		this.setDirtyTags(true);
	}
	
	/**
	 * Remove a tag from the transaction tag set
	 */
	public void removeTag(TagDomainModel tag) {
		// When the set was null it is only created, because there is nothing to remove.
		if (this.tags == null) {this.tags = new HashSet<>();}
		else 
			this.tags.remove(tag);
		
		//always mark the tags as changed
		this.setDirtyTags(true);
	}

	public long getRefactoredId() {
		return refactoredId;
	}

	public void setRefactoredId(long refactoredId) {
		this.refactoredId = refactoredId;
	}

	@Override
	public String toString() {

		// The fields are tab separated: id, date, status, state, type, payee, category,
		// subcategory and the rounded amount.
		StringBuffer sb = new StringBuffer("[ " + this.getId()).append("\t").append(DateUtil.convertToSqlString(this.getDate())).append("\t"); //1,2
		sb.append(this.getTransactionStatus()).append("\t");
		sb.append(this.getTransactionState()).append("\t");
		sb.append(this.getTransactionType()).append("\t");//5
		sb.append(this.getPayee()).append("\t");
		sb.append(this.getCategory()).append("\t");
		sb.append(this.getSubCategory()).append("\t");//8
		sb.append(MathUtil.fastMoneyRound(this.getAmount())).append(" ]");
		
		return sb.toString();
	}
	
}
