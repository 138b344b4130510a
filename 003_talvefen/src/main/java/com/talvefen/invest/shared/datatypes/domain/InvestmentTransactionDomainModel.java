/*
 * Holds one investment transaction's type codes, dates, amounts, fees, taxes, option and split
 * data, and its links to a parent position, a transfer account, a linked cash transaction and an
 * incoming security, and derives money figures from them. recalcTotal turns units, unit price,
 * markup, markdown, fees, taxes and accrued interest into a signed total whose sign depends on
 * whether the type adds shares, removes shares, is cash income or is cash expense. recalcUnitPrice
 * runs that arithmetic backwards, and recalcGainByCostBasis reuses recalcTotal against an average
 * cost basis. Setters only store values, so total and gain stay stale until the matching recalc
 * method is called.
 */
package com.talvefen.invest.shared.datatypes.domain;

import com.talvefen.invest.shared.datatypes.InvestmentAccountCashType;
import com.talvefen.invest.shared.datatypes.InvestmentAccountFundingSourceType;
import com.talvefen.invest.shared.datatypes.InvestmentIncomeType;
import com.talvefen.invest.shared.datatypes.InvestmentOptionActionType;
import com.talvefen.invest.shared.datatypes.InvestmentOptionCoverType;
import com.talvefen.invest.shared.datatypes.InvestmentOptionRelationType;
import com.talvefen.invest.shared.datatypes.InvestmentOptionTransactionType;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionBuyType;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionSellReason;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionSellType;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionType;
import com.talvefen.invest.shared.datatypes.InvestmentTransferActionType;
import com.talvefen.invest.shared.datatypes.InvestmentUnitType;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.mymoney.shared.datatypes.ExternallyLinkedIdentifierType;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.interfaces.IExternallyLinkedResource;
import com.talvefen.mymoney.shared.interfaces.IOFXIdentifierType;
import com.talvefen.mymoney.shared.util.DateUtil;

import java.util.Currency;
import java.util.Date;

/**
 * Identity fields such as id, externalId and externalEntityTag come from the superclass chain, and
 * equality is left to it.
 */
public class InvestmentTransactionDomainModel extends
		ExternallyLinkedIdentifierType implements IOFXIdentifierType, IExternallyLinkedResource {

	/**
	 * Read by recalcGainByCostBasis when no cost basis is set and by getName for the ticker. The
	 * copy constructor either shares it or builds a new one.
	 */
	protected PositionValueModel parentPosition;
					
	/**
	 * OFX identifiers are stored exactly as given; nothing in this class parses or compares them.
	 */
	protected String ofxFITID;
	protected String ofxReversalFITID;
	protected String ofxRelatedFITID;
	
	//Enums
	protected InvestmentTransactionType transactionType;
	protected String comments;
	protected InvestmentUnitType unitType;
	protected InvestmentTransactionBuyType transactionBuyType;
	protected InvestmentTransactionSellType transactionSellType;
	protected InvestmentTransactionSellReason transactionSellReason;
	/**
	 * New transactions start in the ENTERED state; the copy constructor replaces this with the
	 * source's state.
	 */
	protected TransactionState transactionState = TransactionState.ENTERED;

    // Types of accounts for special transactions
	protected InvestmentAccountCashType fromAccountType;
	protected InvestmentAccountCashType toAccountType;
	protected InvestmentAccountCashType heldAtAccountType;
	protected InvestmentTransferActionType transferActionType;
	protected InvestmentAccountFundingSourceType fundingSource;	
	protected InvestmentIncomeType incomeType;
	
	//Dates
	protected Date dateTrade = new Date();
	protected Date dateSettle;
	protected Date datePurchase;
	/**
	 * dateCreate and dateTrade both default to the moment of construction; the copy constructor
	 * overwrites them with the source's dates.
	 */
	protected Date dateCreate = new Date();
	protected Date datePayrollDeduction;
	
	//Links
	protected long loanId = -1;
	/**
	 * Loan interest and principal are only stored and copied; no calculation here reads them.
	 */
	protected double loanInterest;
	protected double loanPrincipal;
	
	// Used to split securities into more ... or less units
	protected double stockSplitNewUnits;
	/**
	 * The split fields are only stored and copied; none of the recalc methods applies them to
	 * units or price.
	 */
	protected double stockSplitOldUnits;
	protected double stockSplitDenominator;
	protected double stockSplitNumerator;
	protected double stockSplitFractionalCashUnits;
	
	/**
	 * Currencies are stored only; amounts here are never converted between currency and
	 * originalCurrency.
	 */
	protected Currency currency;
	protected Currency originalCurrency;

	// Option fields
	protected InvestmentOptionActionType optionActionType;
	protected InvestmentOptionTransactionType optionTransactionType;
	protected InvestmentOptionCoverType optionCoverType;
	protected InvestmentOptionRelationType optionRelationType;
	/**
	 * Not applied by recalcTotal, so option totals use units times price the same way as share
	 * totals.
	 */
	protected double optionSharePerContract;
	
	//currency fields
	protected double taxes = 0;
	protected double taxFederalWithholding = 0;
	protected double taxStateWithholding = 0;
	protected boolean taxExempt;
	protected boolean priorYearContribution;	
	/**
	 * Signed by transaction type when written by recalcTotal(): negative for share additions and
	 * positive for removals. setTotal stores any value unchanged.
	 */
	protected double total = 0;
	/**
	 * Never written by recalcTotal, so it keeps an imported figure that can be compared with the
	 * computed total.
	 */
	protected double importedTotal = 0;
	protected double markdown = 0;
	protected double markup = 0;
	/**
	 * Written by recalcGainByCostBasis; setGain stores any value without checking it.
	 */
	protected double gain = 0;
	protected double fees = 0;
	protected double load = 0;
	protected double accruedInterest = 0;
	/**
	 * Zero means not set: recalcGainByCostBasis then fills it from the parent position and keeps
	 * that value for later calls.
	 */
	protected double averageCostBasis = 0;
	protected double penalty = 0;
	protected double unitPrice = 0;
	/**
	 * Every calculation uses the absolute value, so the sign entered here has no effect on total
	 * or price.
	 */
	protected double units = 0;
	/**
	 * Spelled this way throughout, including in the accessors and in getName's output label.
	 */
	protected double commision = 0;

	
	/**
	 * Stored and shared by reference; the copy constructor does not duplicate it.
	 */
	protected AccountValueModel transferAccount;
	
	//Cash transaction linked to this one
	protected TransactionValueModel linkedTransaction;
	
	//Security that this transaction brings in, not serialized
	protected transient SecurityValueModel newSecurity;
	
	/**
	 * Defaults the type to BUYSTOCK so that recalcTotal and getName always have a non-null type to
	 * work with, even before a setter is called.
	 */
	public InvestmentTransactionDomainModel(long id) {
		super(id);
		transactionType = InvestmentTransactionType.BUYSTOCK;
	}
	

	/**
	 * Copies every field by assignment, so Date objects, the transfer account, the linked
	 * transaction and the new security are shared with the source rather than duplicated. Only
	 * parentPosition depends on cloneTransactions.
	 */
	public InvestmentTransactionDomainModel(InvestmentTransactionDomainModel copy, boolean cloneTransactions){
		super(copy);
		
		ofxFITID = copy.ofxFITID;
		ofxReversalFITID = copy.ofxReversalFITID;
		ofxRelatedFITID = copy.ofxRelatedFITID;
		transactionType = copy.transactionType;
		comments = copy.comments;
		unitType = copy.unitType;
		transactionBuyType = copy.transactionBuyType;
		transactionSellType = copy.transactionSellType;
		transactionSellReason = copy.transactionSellReason;
		transactionState = copy.transactionState;
		fromAccountType = copy.fromAccountType;
		toAccountType = copy.toAccountType;
		heldAtAccountType = copy.heldAtAccountType;
		transferActionType = copy.transferActionType;
		fundingSource = copy.fundingSource;
		incomeType = copy.incomeType;
		
		//Dates
		dateTrade = copy.dateTrade;
		dateSettle = copy.dateSettle;
		datePurchase = copy.datePurchase;
		dateCreate = copy.dateCreate;
		datePayrollDeduction = copy.datePayrollDeduction;
		
		//Links
		loanId = copy.loanId;
		loanInterest = copy.loanInterest;
		loanPrincipal = copy.loanPrincipal;
		
		stockSplitNewUnits = copy.stockSplitNewUnits;
		stockSplitOldUnits = copy.stockSplitOldUnits;
		stockSplitDenominator = copy.stockSplitDenominator;
		stockSplitNumerator = copy.stockSplitNumerator;
		stockSplitFractionalCashUnits = copy.stockSplitFractionalCashUnits;
		
		currency = copy.currency;
		originalCurrency = copy.originalCurrency;
		
		// Option fields
		optionActionType = copy.optionActionType;
		optionTransactionType = copy.optionTransactionType;
		optionCoverType = copy.optionCoverType;
		optionRelationType = copy.optionRelationType;
		optionSharePerContract = copy.optionSharePerContract;
		
		//currency fields
		taxes = copy.taxes;
		taxFederalWithholding = copy.taxFederalWithholding;
		taxStateWithholding = copy.taxStateWithholding;
		taxExempt = copy.taxExempt;
		priorYearContribution = copy.priorYearContribution;
		// The stored total is copied as is, not recalculated, so it matches the source even if the
		// source was stale.
		total = copy.total;
		markdown = copy.markdown;
		markup = copy.markup;
		gain = copy.gain;
		fees = copy.fees;
		load = copy.load;
		accruedInterest = copy.accruedInterest;
		averageCostBasis = copy.averageCostBasis;
		penalty = copy.penalty;
		unitPrice = copy.unitPrice;
		units = copy.units;
		commision = copy.commision;
		
		transferAccount = copy.transferAccount;
		linkedTransaction = copy.linkedTransaction;
		// Copied even though the field is transient and is dropped when the object is serialized.
		newSecurity = copy.newSecurity;
		
		// These inherited fields are assigned again after super(copy), which makes the copy carry
		// the source's external link.
		this.externalId = copy.externalId;
		this.externalEntityTag = copy.externalEntityTag;
		this.importedTotal = copy.importedTotal;
		
		// With cloneTransactions true, a new PositionValueModel is built from the source's
		// position with the flag passed on; otherwise both objects point at the same position.
		if(cloneTransactions)
			parentPosition = new PositionValueModel(copy.parentPosition, cloneTransactions);
		else
			parentPosition = copy.parentPosition;
	}
	
	/**
	 * Uses the stored unitPrice and overwrites total, so call this after changing units, price,
	 * markup, markdown, fees, taxes or the transaction type.
	 */
	public void recalcTotal()
	{
		total = recalcTotal(unitPrice);
	}
	
	/**
	 * Returns a signed total for the given price without storing it; recalcGainByCostBasis relies
	 * on this to price against a cost basis. Fees and taxes are applied only for the four type
	 * groups tested below.
	 */
	public double recalcTotal(double _unitPrice)
	{
		// Gross amount: 10 units at 5 with markup 1 and markdown 0.5 gives 10 × 5.5 = 55. Units,
		// markup and markdown count by absolute value.
		double _total = Math.abs(units) * (_unitPrice + Math.abs(markup) - Math.abs(markdown));
		
		// Buys add all fees and taxes and are then made negative: 10 × 5 plus commission 2 gives
		// 52, returned as -52.
		if (InvestmentTransactionType.isAddingSharesTransactionType(transactionType)) {
			_total += Math.abs(commision) + Math.abs(fees) + Math.abs(load) + Math.abs(taxes)
					+ Math.abs(penalty) + Math.abs(taxFederalWithholding) + Math.abs(taxStateWithholding);
			
			// Total is always negative for buys and reinvestment of shares
			if (_total > 0)
				_total *= -1;
		} else if (InvestmentTransactionType.isRemovingSharesTransactionType(transactionType)) {
		
			// Removals subtract fees and taxes from the gross: 10 × 8 less commission 2 gives 78.
			// If fees exceed the gross, the negative result is flipped to positive.
			_total -= Math.abs(commision) + Math.abs(fees) + Math.abs(load)
					+ Math.abs(taxes) + Math.abs(penalty) + Math.abs(taxFederalWithholding) + Math.abs(taxStateWithholding);
			
			// Removing shares should always be positive
			if (_total < 0) {
				_total *= -1;
			}
	
		} else if (InvestmentTransactionType.isInvestmentCashIncomeTransactionType(transactionType)) {
				
			// Income adds accrued interest, takes the absolute value, and only then subtracts
			// fees: 10 × 1 + interest 2 - fees 1 gives 11. Large fees can still leave the result
			// negative.
			_total = _total + accruedInterest;
			
			if(_total < 0)
				_total *= -1;
			
			_total -= Math.abs(commision) + Math.abs(fees) + Math.abs(load) + Math.abs(taxes)
					+ Math.abs(penalty) + Math.abs(taxFederalWithholding) + Math.abs(taxStateWithholding);
		}
		else if (InvestmentTransactionType.isInvestmentCashExpenseTransactionType(transactionType)) {
			
			// Expenses subtract accrued interest and are made negative before fees are added back:
			// 10 × 1 - 2 gives -8, and fees of 1 give -7.
			_total = _total - accruedInterest;
			
			if(_total > 0)
				_total *= -1;
			
			_total += Math.abs(commision) + Math.abs(fees) + Math.abs(load)
					+ Math.abs(taxes) + Math.abs(penalty) + Math.abs(taxFederalWithholding)
					+ Math.abs(taxStateWithholding);
		}
		
		// All other transaction types return the amount without fees or taxes applied
		return _total;
	}
	
	/**
	 * For share removals, gain is the net proceeds less the units times averageCostBasis, so a loss
	 * stays negative. Other types use the total computed on (unitPrice - averageCostBasis), with the
	 * same sign and fee handling as the transaction type. For example, selling 10 units at 8 with a basis of 5
	 * and no fees gives a gain of 30.
	 */
	public double recalcGainByCostBasis()
	{
		// Both branches compute gain the same way; they differ only in where averageCostBasis
		// comes from.
		if(averageCostBasis != 0)
		{
			gain = InvestmentTransactionType.isRemovingSharesTransactionType(transactionType)
					? recalcTotal(unitPrice) - Math.abs(units) * averageCostBasis
					: recalcTotal(unitPrice-averageCostBasis);
			
		}
		else
		{
			// Stores the parent's average buy price in averageCostBasis, so a non-null parent
			// position is needed whenever no basis has been set. For a buy of 10 at 8 with basis
			// 5, recalcTotal(3) returns -30, because totals for added shares are made negative.
			averageCostBasis = getParentPosition().getAverageBuyPrice();
			gain = InvestmentTransactionType.isRemovingSharesTransactionType(transactionType)
					? recalcTotal(unitPrice) - Math.abs(units) * averageCostBasis
					: recalcTotal(unitPrice-averageCostBasis);
		}
		
		return gain;
	}
	
	/**
	 * Inverts recalcTotal: it takes the absolute total, removes the fee and interest adjustments
	 * of the type's branch, divides by the absolute units, and then removes markup and markdown.
	 * The examples from recalcTotal round-trip: -52 → 50 → 5, 78 → 80 → 8, 11 → 10 → 1 and -7 → 10
	 * → 1.
	 */
	public double recalcUnitPrice(double transactionTotal)
	{		
        // First, explicitly Makeit Positive
        double totalBeforeFees = Math.abs(transactionTotal);

        // reduce the overallTransactionTotal downto an underlying price.
        // - first back out fees/comm
        if (InvestmentTransactionType.isAddingSharesTransactionType(this.getTransactionType())) {

            // Buys: fees were added to the total, so remove them
            totalBeforeFees -= Math.abs(this.getCommision()) + 
            				Math.abs(this.getFees()) + 
            				Math.abs(this.getLoad()) +
            				Math.abs(this.getTaxes()) + 
            				Math.abs(this.getPenalty()) + 
            				Math.abs(this.getTaxFederalWithholding()) + 
            				Math.abs(this.getTaxStateWithholding());
        
        } else if (InvestmentTransactionType.isRemovingSharesTransactionType(this.getTransactionType())) {
        	// Removals had their fees subtracted, so they are added back: 78 + 2 gives 80 before
        	// the division.
        	totalBeforeFees += Math.abs(this.getCommision()) + 
							 Math.abs(this.getFees()) +
							 Math.abs(this.getLoad()) +
							 Math.abs(this.getTaxes()) +
							 Math.abs(this.getPenalty()) +
							 Math.abs(this.getTaxFederalWithholding()) +
							 Math.abs(this.getTaxStateWithholding()
           );
        } else if (InvestmentTransactionType.isInvestmentCashIncomeTransactionType(this.getTransactionType())) {
        	// Interest is taken off and fees are put back: 11 - 2 + 1 gives 10. This branch
        	// matches recalcTotal only when its result was not negative before fees.
        	totalBeforeFees -= this.getAccruedInterest();
        	totalBeforeFees += Math.abs(this.getCommision()) + 
							 Math.abs(this.getFees()) +
							 Math.abs(this.getLoad()) +
							 Math.abs(this.getTaxes()) +
							 Math.abs(this.getPenalty()) +
							 Math.abs(this.getTaxFederalWithholding()) +
							 Math.abs(this.getTaxStateWithholding());
        } else if (InvestmentTransactionType.isInvestmentCashExpenseTransactionType(this.getTransactionType())) {
        	// Expenses had the interest taken off and the fees reduce the size of the negative
        	// total, so both are added back here.
        	totalBeforeFees += this.getAccruedInterest();
        	// Worked example: |-7| + interest 2 + fees 1 gives 10, and 10 units give a price of 1.
        	totalBeforeFees += Math.abs(this.getCommision()) + 
							 Math.abs(this.getFees()) +
							 Math.abs(this.getLoad()) +
							 Math.abs(this.getTaxes()) +
							 Math.abs(this.getPenalty()) +
							 Math.abs(this.getTaxFederalWithholding()) +
							 Math.abs(this.getTaxStateWithholding());
        }
   
        // Divide by the units (1 if no units are set), then back out the per-unit markup/markdown
        double unitPrice = Math.abs(totalBeforeFees) / (this.getUnits() != 0 ? Math.abs(this.getUnits()) : 1) - Math.abs(this.getMarkup()) + Math.abs(this.getMarkdown());

        // Move the price to POSITIVE for UI
        unitPrice = Math.abs(unitPrice);
        // The local unitPrice shadows the field, so the stored price is left unchanged; callers
        // must pass the result to setUnitPrice themselves.
        return unitPrice;					
	}
	
	/**
	 * Takes part in the IOFXIdentifierType contract used to match imported OFX records.
	 */
	@Override
	public String getOfxFITID() {
		return ofxFITID;
	}


	@Override
	public void setOfxFITID(String ofxFITID) {
		this.ofxFITID = ofxFITID;
	}


	public String getOfxReversalFITID() {
		return ofxReversalFITID;
	}


	public void setOfxReversalFITID(String ofxReversalFITID) {
		this.ofxReversalFITID = ofxReversalFITID;
	}


	public String getOfxRelatedFITID() {
		return ofxRelatedFITID;
	}


	public void setOfxRelatedFITID(String ofxRelatedFITID) {
		this.ofxRelatedFITID = ofxRelatedFITID;
	}


	public InvestmentTransactionType getTransactionType() {
		return transactionType;
	}


	/**
	 * Changing the type changes which branch recalcTotal and recalcUnitPrice take, but the stored
	 * total is not refreshed here.
	 */
	public void setTransactionType(InvestmentTransactionType transactionType) {
		this.transactionType = transactionType;
	}


	public String getComments() {
		return comments;
	}


	public void setComments(String comments) {
		this.comments = comments;
	}


	public InvestmentUnitType getUnitType() {
		return unitType;
	}


	public void setUnitType(InvestmentUnitType unitType) {
		this.unitType = unitType;
	}


	public InvestmentTransactionBuyType getTransactionBuyType() {
		return transactionBuyType;
	}


	public void setTransactionBuyType(InvestmentTransactionBuyType transactionBuyType) {
		this.transactionBuyType = transactionBuyType;
	}


	public InvestmentTransactionSellType getTransactionSellType() {
		return transactionSellType;
	}


	public void setTransactionSellType(InvestmentTransactionSellType transactionSellType) {
		this.transactionSellType = transactionSellType;
	}


	public InvestmentTransactionSellReason getTransactionSellReason() {
		return transactionSellReason;
	}


	public void setTransactionSellReason(
			InvestmentTransactionSellReason transactionSellReason) {
		this.transactionSellReason = transactionSellReason;
	}


	public InvestmentAccountCashType getFromAccountType() {
		return fromAccountType;
	}


	public void setFromAccountType(InvestmentAccountCashType fromAccountType) {
		this.fromAccountType = fromAccountType;
	}


	public InvestmentAccountCashType getToAccountType() {
		return toAccountType;
	}


	public void setToAccountType(InvestmentAccountCashType toAccountType) {
		this.toAccountType = toAccountType;
	}


	public InvestmentAccountCashType getHeldAtAccountType() {
		return heldAtAccountType;
	}


	public void setHeldAtAccountType(InvestmentAccountCashType heldAtAccountType) {
		this.heldAtAccountType = heldAtAccountType;
	}


	public InvestmentTransferActionType getTransferActionType() {
		return transferActionType;
	}


	public void setTransferActionType(InvestmentTransferActionType transferActionType) {
		this.transferActionType = transferActionType;
	}


	public InvestmentAccountFundingSourceType getFundingSource() {
		return fundingSource;
	}


	public void setFundingSource(InvestmentAccountFundingSourceType fundingSource) {
		this.fundingSource = fundingSource;
	}


	public InvestmentIncomeType getIncomeType() {
		return incomeType;
	}


	public void setIncomeType(InvestmentIncomeType incomeType) {
		this.incomeType = incomeType;
	}


	/**
	 * getName formats this date through DateUtil.convertToSQLString.
	 */
	public Date getDateTrade() {
		return dateTrade;
	}


	public void setDateTrade(Date dateTrade) {
		this.dateTrade = dateTrade;
	}


	public Date getDateSettle() {
		return dateSettle;
	}


	public void setDateSettle(Date dateSettle) {
		this.dateSettle = dateSettle;
	}


	public Date getDatePurchase() {
		return datePurchase;
	}


	public void setDatePurchase(Date datePurchase) {
		this.datePurchase = datePurchase;
	}


	public Date getDateCreate() {
		return dateCreate;
	}


	public void setDateCreate(Date dateCreate) {
		this.dateCreate = dateCreate;
	}


	public Date getDatePayrollDeduction() {
		return datePayrollDeduction;
	}


	public void setDatePayrollDeduction(Date datePayrollDeduction) {
		this.datePayrollDeduction = datePayrollDeduction;
	}


	public long getLoanId() {
		return loanId;
	}


	public void setLoanId(long loanId) {
		this.loanId = loanId;
	}


	public double getLoanInterest() {
		return loanInterest;
	}


	public void setLoanInterest(double loanInterest) {
		this.loanInterest = loanInterest;
	}


	public double getLoanPrincipal() {
		return loanPrincipal;
	}


	public void setLoanPrincipal(double loanPrincipal) {
		this.loanPrincipal = loanPrincipal;
	}


	public double getStockSplitNewUnits() {
		return stockSplitNewUnits;
	}


	public void setStockSplitNewUnits(double stockSplitNewUnits) {
		this.stockSplitNewUnits = stockSplitNewUnits;
	}


	public double getStockSplitOldUnits() {
		return stockSplitOldUnits;
	}


	public void setStockSplitOldUnits(double stockSplitOldUnits) {
		this.stockSplitOldUnits = stockSplitOldUnits;
	}


	public double getStockSplitDenominator() {
		return stockSplitDenominator;
	}


	public void setStockSplitDenominator(double stockSplitDenominator) {
		this.stockSplitDenominator = stockSplitDenominator;
	}


	public double getStockSplitNumerator() {
		return stockSplitNumerator;
	}


	public void setStockSplitNumerator(double stockSplitNumerator) {
		this.stockSplitNumerator = stockSplitNumerator;
	}


	public double getStockSplitFractionalCashUnits() {
		return stockSplitFractionalCashUnits;
	}


	public void setStockSplitFractionalCashUnits(
			double stockSplitFractionalCashUnits) {
		this.stockSplitFractionalCashUnits = stockSplitFractionalCashUnits;
	}


	public Currency getCurrency() {
		return currency;
	}


	public void setCurrency(Currency currency) {
		this.currency = currency;
	}


	public Currency getOriginalCurrency() {
		return originalCurrency;
	}


	public void setOriginalCurrency(Currency originalCurrency) {
		this.originalCurrency = originalCurrency;
	}


	public InvestmentOptionActionType getOptionActionType() {
		return optionActionType;
	}


	public void setOptionActionType(InvestmentOptionActionType optionActionType) {
		this.optionActionType = optionActionType;
	}


	public InvestmentOptionTransactionType getOptionTransactionType() {
		return optionTransactionType;
	}


	public void setOptionTransactionType(
			InvestmentOptionTransactionType optionTransactionType) {
		this.optionTransactionType = optionTransactionType;
	}


	public InvestmentOptionCoverType getOptionCoverType() {
		return optionCoverType;
	}


	public void setOptionCoverType(InvestmentOptionCoverType optionCoverType) {
		this.optionCoverType = optionCoverType;
	}


	public InvestmentOptionRelationType getOptionRelationType() {
		return optionRelationType;
	}


	public void setOptionRelationType(
			InvestmentOptionRelationType optionRelationType) {
		this.optionRelationType = optionRelationType;
	}


	public double getOptionSharePerContract() {
		return optionSharePerContract;
	}


	public void setOptionSharePerContract(double optionSharePerContract) {
		this.optionSharePerContract = optionSharePerContract;
	}


	public double getTaxes() {
		return taxes;
	}


	public void setTaxes(double taxes) {
		this.taxes = taxes;
	}


	public double getTaxFederalWithholding() {
		return taxFederalWithholding;
	}


	public void setTaxFederalWithholding(double taxFederalWithholding) {
		this.taxFederalWithholding = taxFederalWithholding;
	}


	public double getTaxStateWithholding() {
		return taxStateWithholding;
	}


	public void setTaxStateWithholding(double taxStateWithholding) {
		this.taxStateWithholding = taxStateWithholding;
	}


	public boolean isTaxExempt() {
		return taxExempt;
	}


	public void setTaxExempt(boolean taxExempt) {
		this.taxExempt = taxExempt;
	}


	public boolean isPriorYearContribution() {
		return priorYearContribution;
	}


	public void setPriorYearContribution(boolean priorYearContribution) {
		this.priorYearContribution = priorYearContribution;
	}


	public double getTotal() {
		return total;
	}


	/**
	 * Stores the value without changing unitPrice; use recalcUnitPrice to derive a matching price.
	 */
	public void setTotal(double total) {
		this.total = total;
	}


	public double getMarkdown() {
		return markdown;
	}


	public void setMarkdown(double markdown) {
		this.markdown = markdown;
	}


	public double getMarkup() {
		return markup;
	}


	public void setMarkup(double markup) {
		this.markup = markup;
	}


	public double getGain() {
		return gain;
	}


	public void setGain(double gain) {
		this.gain = gain;
	}


	public double getFees() {
		return fees;
	}


	public void setFees(double fees) {
		this.fees = fees;
	}


	public double getLoad() {
		return load;
	}


	public void setLoad(double load) {
		this.load = load;
	}


	public double getAccruedInterest() {
		return accruedInterest;
	}


	public void setAccruedInterest(double accruedInterest) {
		this.accruedInterest = accruedInterest;
	}


	public double getAverageCostBasis() {
		return averageCostBasis;
	}


	/**
	 * Setting this to 0 makes the next recalcGainByCostBasis fall back to the parent position's
	 * average buy price.
	 */
	public void setAverageCostBasis(double averageCostBasis) {
		this.averageCostBasis = averageCostBasis;
	}


	public double getPenalty() {
		return penalty;
	}


	public void setPenalty(double penalty) {
		this.penalty = penalty;
	}


	public double getUnitPrice() {
		return unitPrice;
	}


	/**
	 * Does not update total; call recalcTotal() afterwards to keep the two consistent.
	 */
	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}


	public double getUnits() {
		return units;
	}


	/**
	 * Any sign is accepted, but the calculations use only the magnitude.
	 */
	public void setUnits(double units) {
		this.units = units;
	}


	public double getCommision() {
		return commision;
	}


	public void setCommision(double commision) {
		this.commision = commision;
	}


	public TransactionState getTransactionState() {
		return transactionState;
	}


	public void setTransactionState(TransactionState transactionState) {
		this.transactionState = transactionState;
	}


	public AccountValueModel getTransferAccount() {
		return transferAccount;
	}


	public void setTransferAccount(AccountValueModel transferAccount) {
		this.transferAccount = transferAccount;
	}
	
	
	public PositionValueModel getParentPosition() {
		return parentPosition;
	}


	/**
	 * A null position makes getName omit the ticker and makes recalcGainByCostBasis throw when no
	 * cost basis is set.
	 */
	public void setParentPosition(PositionValueModel parentPosition) {
		this.parentPosition = parentPosition;
	}

	@Override
	public boolean equals(Object o) {
		// Delegates entirely to the superclass, so none of the fields declared in this class take
		// part in the comparison.
		return super.equals(o);
	}
	
	public TransactionValueModel getLinkedTransaction() {
		return linkedTransaction;
	}


	public void setLinkedTransaction(TransactionValueModel linkedTransaction) {
		this.linkedTransaction = linkedTransaction;
	}


	public SecurityValueModel getNewSecurity() {
		return newSecurity;
	}


	/**
	 * Held only in memory because the field is transient.
	 */
	public void setNewSecurity(SecurityValueModel newSecurity) {
		this.newSecurity = newSecurity;
	}
	
	@Override
	public String toString(){
		// Same text as getName, which gives log and debug output the computed summary.
		return getName();
	}
	
	@Override
	public String getName() {
		// Builds "id:date type ticker units@price", then each non-zero fee or tax and finally the
		// total. The security's toString is used when it has no ticker.
		StringBuffer sb = new StringBuffer();
		sb.append(id).append(":");
		sb.append(DateUtil.convertToSQLString(dateTrade)).append(" ");
		// Relies on transactionType being non-null; the id constructor sets BUYSTOCK, but
		// setTransactionType(null) would make this line throw.
		sb.append(transactionType.getText()).append(" ");
		if(getParentPosition() != null)
			if(getParentPosition().getSecurity() != null)
			sb.append(getParentPosition().getSecurity().getTicker() != null ? getParentPosition().getSecurity().getTicker() : getParentPosition().getSecurity().toString());
		sb.append(" ").append(units).append("@").append(unitPrice).append(" ");
		// Zero amounts are skipped to keep the line short; because a space was already appended,
		// the first extra label follows two spaces.
		if(fees != 0d)
			sb.append(" fees:").append(fees);
		if(taxes != 0d)
			sb.append(" taxes:").append(taxes);
		if(commision != 0d)
			sb.append(" commision:").append(commision);
		if(load != 0d)
			sb.append(" load: ").append(load);
		if(penalty != 0d)
			sb.append(" penalty:").append(penalty);
		if(taxFederalWithholding != 0d)
			sb.append(" taxFederalWithholding:").append(taxFederalWithholding);
		if(taxStateWithholding != 0d)
			sb.append(" taxStateWithholding:").append(taxStateWithholding);
		sb.append(" total:").append(total);
		return sb.toString();
	}

	/**
	 * The name is always derived from the fields in getName, so any value passed here is ignored.
	 */
	@Override
	public void setName(String name) {
	}


	public double getImportedTotal() {
		return importedTotal;
	}


	/**
	 * Stored separately from total; neither recalc method reads or writes it.
	 */
	public void setImportedTotal(double importedTotal) {
		this.importedTotal = importedTotal;
	}


}
