package com.talvefen.invest.shared.datatypes.vo;

import com.talvefen.invest.shared.datatypes.domain.InvestmentTransactionDomainModel;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;

import java.util.Date;

/**
 * Value model of an investment transaction.
 * 
 * <ul>
 * <li>Extends the domain model with derived data: the future transaction flag and the quote date.</li>
 * <li>Transactions outside a watch portfolio get a linked cash transaction.</li>
 * </ul>
 */
public class InvestmentTransactionValueModel extends InvestmentTransactionDomainModel {
	
	/**
	 * Derived data that is not part of the domain model; the domain-model constructor leaves both
	 * at their defaults.
	 */
	protected boolean firstFutureTransaction = false;
	protected Date dateQuote;

	/**
	 * The parent position and its portfolio must be non-null, because the watch portfolio check
	 * dereferences them.
	 */
	public InvestmentTransactionValueModel(PositionValueModel parentPosition, long id) {
		super(id);
		this.parentPosition = parentPosition;
		// Only non-watch portfolios get a linked withdrawal, so a watch transaction never carries
		// a cash side.
		if(!parentPosition.getParentPortfolio().isWatchPortfolio())
			createLinkedCashTransaction();
	}

	/**
	 * The copy keeps the same parent position reference as the source; the position object itself
	 * is shared, not duplicated.
	 */
	public InvestmentTransactionValueModel(InvestmentTransactionValueModel itvm, boolean clone) {
		super(itvm, clone);
		firstFutureTransaction = itvm.firstFutureTransaction;
		parentPosition = itvm.parentPosition;
		dateQuote = itvm.dateQuote;
	}

	public InvestmentTransactionValueModel(InvestmentTransactionDomainModel itdm, boolean clone) {
		super(itdm, clone);
	}

	public boolean isFirstFutureTransaction() {
		return firstFutureTransaction;
	}

	public void setFirstFutureTransaction(boolean firstFutureTransaction) {
		this.firstFutureTransaction = firstFutureTransaction;
	}

	public void createLinkedCashTransaction() {
		// The withdrawal is booked against the account that owns the parent portfolio.
		TransactionValueModel tvm = new TransactionValueModel(TransactionType.WITHDRAWAL, parentPosition.getParentPortfolio().getParentAccount().getId());
		setLinkedTransaction(tvm);
	}
	
	public String getTooltipText() {	
		return null;
	}

	/**
	 * 
	 * @return dateQuote if set
	 */
	public Date getDateQuote() {
		return dateQuote;
	}

	/**
	 * 
	 * @param dateQuote the quote date
	 */
	public void setDateQuote(Date dateQuote) {
		this.dateQuote = dateQuote;
	}

}
