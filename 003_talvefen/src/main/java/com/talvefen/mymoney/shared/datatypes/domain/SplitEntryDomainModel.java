package com.talvefen.mymoney.shared.datatypes.domain;

import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.util.JSONMoneySerializer;
import com.talvefen.mymoney.shared.view.MoneyView;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Serialized with NON_EMPTY inclusion, so null and empty values such as the default "" memo are
 * left out. The amount and rate are written through JSONMoneySerializer.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SplitEntryDomainModel extends IdentifierType implements Comparable<SplitEntryDomainModel>
{
    private static final long serialVersionUID = 1555381946991628554L;
	
	protected long transactionId = -1;

	protected String checkNumber = "";

    @JsonSerialize(using = JSONMoneySerializer.class)
	protected double amount = 0;

	protected CategoryDomainModel category;

    protected CategoryDomainModel subCategory;

	protected String memo = "";

	protected TransactionType transactionType = TransactionType.INVALID;

    protected PayeeDomainModel payee;
    
    /**
     * Exchange rate, starting at 1.0. The setter ignores 0 and -1, so the rate never becomes one
     * of those values through setRate.
     */
    @JsonSerialize(using = JSONMoneySerializer.class)
    protected double rate = 1.0;
    
    @JsonIgnore
    protected PairHolder<Long, Long> transferCross = null;

    public SplitEntryDomainModel()
    {
        super(-1);
    }

    /**
     * Copy constructor. The payee, categories and transferCross are shared references, not copies.
     */
    public SplitEntryDomainModel(SplitEntryDomainModel o)
    {
        this((IdentifierType) o);
        transactionId = o.transactionId;
        amount = o.amount;
        category = o.category;
        checkNumber = o.checkNumber;
        memo = o.memo;
        payee = o.payee;
		subCategory = o.subCategory;
        transactionType = o.transactionType;
        rate = o.rate;
        transferCross = o.transferCross;
    }

    public SplitEntryDomainModel(IdentifierType identifierType)
    {
        super(identifierType);
    }

    public SplitEntryDomainModel(Long tranid, Long splitid)
    {
        super(splitid.longValue());
        this.transactionId = tranid;
    }
    
    /**
     * Multiplies the stored amount in place, so each call applies the rate again. For example, an
     * amount of 100 with a rate of 1.5 gives 150, and a second call gives 225.
     */
    public void recalcAmount()
    {
    	amount *= rate;
    }
    
    /**
     * Sets the base amount and rate, then converts once. This is the repeatable way to recompute.
     * The rate here skips the 0 and -1 filter in setRate.
     */
    public void recalcAmount(double amount, double rate)
    {
    	this.amount = amount;
    	this.rate = rate;
    	recalcAmount();
    }

    /**
     * The amount of this transaction
     * 
     * @return the amount
     */
    public double getAmount()
    {
        return amount;
    }

    /**
     * See {@link #getAmount()}
     * 
     * @param amount
     */
    public void setAmount(double amount)
    {
        this.amount = amount;
    }

    /**
     * If the type of this transaction is either WITHDRAWAL or DEPOSIT then this is the
     * category of this transaction.
     * 
     * @return the category
     */
    public CategoryDomainModel getCategory()
    {
        return category;
    }

    /**
     * See {@link #getCategory()}
     * 
     * @param category
     */
    public void setCategory(CategoryDomainModel category)
    {
        this.category = category;
    }

    /**
     * The check number of this transaction.
     * 
     * @return the check number
     */
    public String getCheckNumber()
    {
        return checkNumber;
    }

    /**
     * See {@link #getCheckNumber()}
     * 
     * @param checkNumber
     */
    public void setCheckNumber(String checkNumber)
    {
        this.checkNumber = checkNumber;
    }

    /**
     * An optional description of what this transaction is for.
     * 
     * @return the memo
     */
    public String getMemo()
    {
        return memo;
    }

    /**
     * See {@link #getMemo()}
     * 
     * @param memo
     */
    public void setMemo(String memo)
    {
        this.memo = memo;
    }

    /**
     * The payee associated with this transaction
     * 
     * @return the payee
     */
    public PayeeDomainModel getPayee()
    {
        return payee;
    }

    /**
     * See {@link #getPayee()}
     * 
     * @param payee
     */
    public void setPayee(PayeeDomainModel payee)
    {
        this.payee = payee;
    }

    /**
     * The subcategory associated with this transaction
     * 
     * @return the subcategory
     */
    public CategoryDomainModel getSubCategory()
    {
        return subCategory;
    }

    /**
     * See {@link #getSubCategory()}
     * 
     * @param subCategory
     */
    public void setSubCategory(CategoryDomainModel subCategory)
    {
        this.subCategory = subCategory;
    }

    /**
     * This represents the type of the transaction. If not set we determine the type based on the
     * sign of the amount.
     * 
     * @return the transaction type
     */
    public TransactionType getTransactionType()
    {
        // The type is filled in from the sign only when it is null. The default INVALID is not
        // replaced. A zero amount counts as DEPOSIT.
        if (transactionType == null)
        {
            if (getAmount() < 0) setTransactionType(TransactionType.WITHDRAWAL);
            else
                setTransactionType(TransactionType.DEPOSIT);
        }

        return transactionType;
    }

    /**
     * See {@link #getTransactionType()}
     * 
     * @param transactionType
     */
    public void setTransactionType(TransactionType transactionType)
    {
        this.transactionType = transactionType;
    }

    /** Sort by amount, then payee, category and subcategory
     *
     */
    @Override
    public int compareTo(SplitEntryDomainModel o)
    {
		// Orders by amount first. When amounts tie, it uses payee, then category, then
		// subcategory. A missing value sorts before a present one.
		int result = new Double(amount).compareTo(o.getAmount());
		if (result == 0) result = (payee == null || o.getPayee() == null) ? compareNulls(payee, o.getPayee()) : payee.compareTo(o.getPayee());
		if (result == 0) result = (category == null || o.getCategory() == null) ? compareNulls(category, o.getCategory()) : category.compareTo(o.getCategory());
		if (result == 0) result = (subCategory == null || o.getSubCategory() == null) ? compareNulls(subCategory, o.getSubCategory()) : subCategory.compareTo(o.getSubCategory());        		
        return result;
    }

    private static int compareNulls(Object a, Object b)
    {
        if (a == null) return b == null ? 0 : -1;
        return b == null ? 1 : 0;
    }

	/**
	 * @return true if this split is invalid in anyway
	 */
	@JsonIgnore
	public boolean isInvalidSplit(MoneyView moneyView)
	{
		// Double-entry splits need a category and a subcategory. Ordinary splits need a payee and
		// a category. In both cases a zero amount makes the split invalid.
		boolean isDoubleEntry = DoubleEntryHelper.isDoubleEntrySplitTransaction(moneyView, this);
		
		if (isDoubleEntry)
		{
			if (getAmount() == 0 || getCategory() == null || getSubCategory() == null) return true;
		}
		else
		{
			if (getAmount() == 0 || getPayee() == null || getCategory() == null) return true;
		}
		
		return false;
	}

	public long getTransactionId()
	{
		return transactionId;
	}

	public void setTransactionId(long transactionId)
	{
		this.transactionId = transactionId;
	}
	
	/**
	 * Prints the main properties of this split
	 */    
    @Override
    public String toString()
	{
		final String TAB = "    ";

		StringBuffer retValue = new StringBuffer();

		retValue.append("SplitEntryDomainModel ( ").append(super.toString()).append(TAB).append("amount = ")
				.append(this.amount).append(TAB).append("category = ").append(this.category).append(TAB)
				.append("checkNumber = ").append(this.checkNumber).append(TAB).append("memo = ").append(this.memo)
				.append(TAB).append("payee = ").append(this.payee).append(TAB).append("subCategory = ").append(
						this.subCategory).append(TAB).append("transactionType = ").append(this.transactionType)
				.append(TAB).append(" )");

		return retValue.toString();
	}

	public double getRate()
	{
		return rate;
	}

	public void setRate(double rate)
	{
		// 0 and -1 are ignored, so the previous rate is kept.
		if (rate != 0 && rate != -1) this.rate = rate;
	}

	public PairHolder<Long, Long> getTransferCross()
	{
		return transferCross;
	}

	public void setTransferCross(PairHolder<Long, Long> transferCross)
	{
		this.transferCross = transferCross;
	}
}
