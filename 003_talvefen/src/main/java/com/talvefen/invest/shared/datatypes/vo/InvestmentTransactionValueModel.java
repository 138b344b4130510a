/*
 * Extends the investment transaction domain model with a first-future-transaction flag, a quote
 * date and a link to its parent position. The position-based constructor attaches a withdrawal
 * cash transaction for the parent account unless the portfolio is a watchlist; the copy
 * constructors reuse the parent-class copy and differ in which extra fields they carry over.
 */
package com.talvefen.invest.shared.datatypes.vo;

import com.talvefen.invest.shared.datatypes.domain.InvestmentTransactionDomainModel;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;

import java.util.Date;

public class InvestmentTransactionValueModel extends InvestmentTransactionDomainModel {
 
  protected boolean firstFutureTransaction=false;
  
  protected Date dateQuote;
  
  public InvestmentTransactionValueModel(PositionValueModel parentPosition, long id) {
		super(id);
		this.parentPosition = parentPosition;
		// for watchlists, we don't create linked cash transactions
		if (!parentPosition.getParentPortfolio().isWatchPortfolio()) {
		  // parentPosition must be assigned before this call, because createLinkedCashTransaction
		  // reads the account id through it; a position with no portfolio or account throws here.
		  createLinkedCashTransaction();
		}
	}
	
	public InvestmentTransactionValueModel(InvestmentTransactionValueModel investmentTransactionValueModel,
      boolean cloneTransactions) {
    super(investmentTransactionValueModel, cloneTransactions);
    firstFutureTransaction = investmentTransactionValueModel.firstFutureTransaction;
    this.parentPosition = investmentTransactionValueModel.parentPosition;
    dateQuote = investmentTransactionValueModel.dateQuote;
  }

  public InvestmentTransactionValueModel(InvestmentTransactionDomainModel itdm, boolean cloneTransactions) {
    super(itdm, cloneTransactions);
  }

  /**
   * Copies through the parent class only, so firstFutureTransaction and dateQuote keep false and
   * null; the copy is then stamped with the given modified date and marked dirty.
   */
  public InvestmentTransactionValueModel(InvestmentTransactionValueModel transaction, boolean cloneTransactions, Date modifiedDate) {
    super(transaction, cloneTransactions);
    setModifiedDate(modifiedDate);
    setDirty(true);
  }

  public boolean isFirstFutureTransaction() {
    return firstFutureTransaction;
  }

  public void setFirstFutureTransaction(boolean firstFutureTransaction) {
    this.firstFutureTransaction = firstFutureTransaction;
  }

	/**
	 * Replaces the linked transaction with a new withdrawal tied to the parent portfolio's account
	 * id, so parentPosition must be set first.
	 */
	public void createLinkedCashTransaction() {
		TransactionValueModel tvm = new TransactionValueModel(
				TransactionType.WITHDRAWAL, 
				parentPosition.getParentPortfolio().getParentAccount().getId());		
				setLinkedTransaction(tvm);
	}

	public String getTooltipText() {
		return null;
	}

	public Date getDateQuote() {
		return dateQuote;
	}

	public void setDateQuote(Date dateQuote) {
		this.dateQuote = dateQuote;
	}

}
