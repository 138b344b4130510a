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
import com.talvefen.mymoney.shared.util.JSONMoneySerializer;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.HashSet;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A generic transaction object with its splits, double entries, tags and display state.
 * Member variables of interest:
 *    runningBalance:    running balance of the account at this transaction
 *    amount:            the sum of the splits inside
 */
@JsonSerialize(include=JsonSerialize.Inclusion.NON_DEFAULT)
@JsonIgnoreProperties(ignoreUnknown=true)
public class TransactionValueModel extends TransactionDomainModel {

	/**
	 * These defaults are skipped in JSON because of NON_DEFAULT inclusion. A balance of -1 marks
	 * the running balance as not computed.
	 */
	boolean firstFutureCheck = false;
	double runningBalance = -1;
	
	@JsonProperty("status")
	int transactionStatus = 0;
	
	/**
	 * The cached sum of split amounts. It stays correct only when splits change through setSplits,
	 * addSplit or recalcTransactionAmount.
	 */
	double amount = 0;
	
	@JsonIgnore
	public String spelledAmount;

	@JsonIgnore
	boolean dirtyTags = false;
	
	/**
	 * A value of -1 means no refactored id has been set.
	 */
	protected long refactoredId = -1;
	
	//Used when creating the object
	public TransactionValueModel() {
		// An id and gid of -1 mark a transaction that has not been saved yet.
		super(-1L, -1L);
	}
	
	//Used when creating the object
	public TransactionValueModel(long txID, long gid) {
		super(txID, gid);
	}

	public TransactionValueModel(TransactionType type, long gid) {
		this(-1L, gid);
		setTransactionType(type);
	}

	/**
	 * Copy constructor. The fields of this class are copied by plain assignment.
	 */
	public TransactionValueModel(TransactionValueModel obj) {
		super(obj);
		firstFutureCheck = obj.firstFutureCheck;
		runningBalance = obj.runningBalance;
		transactionStatus = obj.transactionStatus;
		amount = obj.amount;
		spelledAmount = obj.spelledAmount;
		dirtyTags = obj.dirtyTags;
		refactoredId = obj.refactoredId;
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

	@Override
	public void setSplits(List<SplitEntryDomainModel> splits) {
		// The amount is reset before summing so that an earlier total is not counted twice. A null
		// list throws here.
		amount = 0;
		super.setSplits(splits);
		for (SplitEntryDomainModel s: splits) {
			amount += s.getAmount();
		}
	}
	
	/**
	 * Call this after changing a split amount or adding through addEmptySplit, since neither of
	 * those updates the amount.
	 */
	public void recalcTransactionAmount() {
		amount = 0;
		for (SplitEntryDomainModel s: splits) {
			amount += s.getAmount();
		}
	}

	public void addSplit(SplitEntryDomainModel split) {
		amount = amount + split.getAmount();
		splits.add(split);
	}
	

    /**
     * Splits that are not valid are always appended, because their ids cannot be used to detect
     * duplicates. A valid split is added only if its id is not already present.
     */
    public void addUniqueSplit(SplitEntryDomainModel split) {
        if (split == null) {
            return;
        }
        if (! split.isValid()) {
            addSplit(split);
            return;
        }
        boolean found = false;
        for (SplitEntryDomainModel existingSplit: splits) {
            if (existingSplit.getId() == split.getId()) {
                found = true;
                break;
            }
        }
        if (! found) {
            addSplit(split);
        }
        
    }

	public void addEmptySplit() {
	    addEmptySplit(null, null, null);
	}

    public void addEmptySplit(PayeeDomainModel payee) {
        addEmptySplit(payee, null, null);
    } 
    
	/**
	 * The new split is added directly to splits, so the amount is not changed. It carries this
	 * transaction's id and an id of -1.
	 */
	public void addEmptySplit(PayeeDomainModel payee, CategoryDomainModel category, CategoryDomainModel subCategory) {
		SplitEntryDomainModel split = new SplitEntryDomainModel(getId(), -1L);
		if (payee != null) {
			split.setPayee(payee);
		}
		
		if (category != null) {
			split.setCategory(category);
		}
		
		if (subCategory != null) {
			split.setSubCategory(subCategory);
		}
		
		splits.add(split);
	}

	/**
	 * Returns the transaction amount which must be the sum of all splits in the transaction. Note: this relies upon the fact that the setSplits method
	 * sets the transaction amount also.
	 * 
	 * @return the sum of the split amounts
	 */
	@Override
    @JsonSerialize(using=JSONMoneySerializer.class)
	public double getAmount() {
		return amount;
	}

	/**
	 * When setting the amount, it must be for a single split, otherwise there is no way to programmatically determine which needs to be set
	 */
	@Override
	public void setAmount(double amount) {
		// With several splits there is no way to tell which one should receive the amount, so the
		// call is silently ignored. With zero splits, an empty split is added to hold the amount.
		if (splits.size() > 1) {
			return;
		}
		if (splits.isEmpty()) {
			addEmptySplit();
		}
		
		splits.get(0).setAmount(amount);
		this.amount = amount;
	}

	/**
	 * Returns false for null or invalid entries, for a matching real id, and for an identical left
	 * and right pair. It also returns false when a new unlinked left side already exists and the
	 * incoming right side is 0/0.
	 */
	@JsonIgnore
	public boolean isUniqueDoubleEntry(DoubleEntryDomainModel entry) {

		if (entry == null) {
			return false;
		}

		if (!entry.isValidDoubleEntry()) {
			return false;
		}

		for (DoubleEntryDomainModel existing : getDoubleEntries()) {
			// Only a real id counts here, because -1 means the entry is unsaved and any two
			// unsaved entries would match.
			if (existing.getId() == entry.getId() && entry.getId() != -1L) {
				return false;
			}

			/*
			 * Even if the transactionId is NOT uninitialized, see if this entry
			 * is already linked (same left side)
			 */
			if (existing.getLeftAccountId() == entry.getLeftAccountId() && existing.getLeftEntryId() == entry.getLeftEntryId()) {

				/*
				 * If the entry has the same pair-transaction both sides... it is
				 * a duplicate request. The same left transaction may still be
				 * linked to a different right transaction.
				 */
				if (existing.getRightAccountId() == entry.getRightAccountId() && existing.getRightEntryId() == entry.getRightEntryId()) {
					return false;
				}

				/*
				 * Same uninitialized left side, and the right side is 0/0 in the
				 * entry passed in... not unique
				 */
				if ((existing.getLeftAccountId() == -1L && existing.getLeftEntryId() == -1L) && entry.getRightAccountId() == 0 && entry.getRightEntryId() == 0) {
					return false;
				}
			}
		}
		
		return true;
	}

    @JsonIgnore
    public boolean isUniqueSplit(SplitEntryDomainModel split) {
        if (split == null) {
            return false;
        }
        if (! split.isValid()) {
            return false;
        }
        for (SplitEntryDomainModel existing : getSplits()) {
            if (existing.getId() == split.getId()) {
                return false;
            }
        }
        return true;
    }


    
	/**
	 * Builds a tab-aligned, multi-line summary for a tooltip. The memo is cut to 30 characters.
	 */
	public String getTooltipText(MoneyView view) {
		String TAB = "\t";
		String NEWLINE = "\n";

		StringBuffer retValue = new StringBuffer();
		//Only put the left entry info in if it really has one
		if (getLeftEntry()[0] != -1) {
			retValue.append("Posted on Account:" + TAB + getLeftEntry()[0] + "-" + LedgerEntry.resolveLeftEntryAccount(view, this).getName()).append(NEWLINE).append("mmyID: "+ TAB+ getId()).append(NEWLINE);
		}
		
		retValue.append("Bank Id:"+ TAB+ StringUtils.makeSafeString(getOfxFITID())).append(NEWLINE)
				.append("Bank date posted: "+ TAB+ StringUtils.makeSafeString(getOfxDatePosted())).append(NEWLINE)
				.append("Bank amount:"+ TAB+ StringUtils.makeSafeString(amount)).append(NEWLINE)
				.append("Bank Payee:"+ TAB+ ((getPayee() != null) ? StringUtils.makeSafeString(getPayee().getName()) : "")).append(NEWLINE)
				.append("Bank Memo:"+ TAB+ StringUtils.trimStr(StringUtils.makeSafeString(getMemo()), 30));

		return retValue.toString();
	}

	/**
	 * @return the spelledAmount
	 */
	public String getSpelledAmount() {
		return spelledAmount;
	}

	/**
	 * @param spelledAmount the spelledAmount to set
	 */
	public void setSpelledAmount(String spelledAmount) {
		this.spelledAmount = spelledAmount;
	}



	/**
	 * Joins tag names with commas and no trailing comma. For example, tags a and b give "a,b".
	 * Order follows the set's iteration order.
	 */
	public String getTagNames() {
		int i = 0;
		StringBuffer sb = new StringBuffer();
		for (TagDomainModel tag: getTags()) {
			sb.append(tag.getName());
			if (i++ < getTags().size()-1) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

	public boolean isDirtyTags() {
		return dirtyTags;
	}

	public void setDirtyTags(boolean dirtyTags) {
		this.dirtyTags = dirtyTags;
	}


    /**
     * Avoids NPEs
     */
	public void addTag(TagDomainModel tag) {
		// The set is created lazily. The dirty flag is set even when tag is null.
		if (tags == null) {
			tags = new HashSet<TagDomainModel>();
		}
		if (tag != null) {
			tags.add(tag);
		}
		setDirtyTags(true);
	}

    /**
     * Avoids NPEs
     */
	public void removeTag(TagDomainModel tag) {
		// The dirty flag is set even if nothing was removed.
		if (tags == null) {
			tags = new HashSet<TagDomainModel>();
		} else {
			tags.remove(tag);
		}
		setDirtyTags(true);
	}

	public long getRefactoredId() {
		return refactoredId;
	}

	public void setRefactoredId(long refactoredId) {
		this.refactoredId = refactoredId;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("[ " + getId()).append("\t").append(DateUtil.convertToSQLString(getDate())).append("\t").append(getTransactionStatus()).append("\t")
				.append(getTransactionState()).append("\t").append(getTransactionType()).append("\t").append(getPayee()).append("\t").append(getCategory()).append("\t")
				.append(getSubCategory()).append("\t").append(MathUtil.fastMoneyRound(getAmount())).append(" ]");
		return sb.toString();
	}
}
