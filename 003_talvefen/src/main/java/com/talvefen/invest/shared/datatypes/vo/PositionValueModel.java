package com.talvefen.invest.shared.datatypes.vo;

import com.talvefen.invest.shared.datatypes.InvestmentTransactionType;
import com.talvefen.invest.shared.datatypes.domain.PositionDomainModel;
import com.talvefen.invest.shared.datatypes.domain.QuoteDomainModel;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

public class PositionValueModel extends PositionDomainModel 
		implements Comparable<PositionValueModel>, Cloneable, Serializable {
	
	public static enum PositionAttribute {
		QUANTITY,
		COST_BASIS, 
		DELTA, 
		THETA, 
		GAMMA, 
		VEGA, 
		RHO, 
		THEORETICAL_PRICE
	}
	
	public PositionValueModel(PortfolioValueModel parentPortfolio, long id) {
		super(id);
		this.parentPortfolio = parentPortfolio;
	}
	
	/**
	 * @param parentPortfolio
	 * @param id
	 * @param security
	 */
	public PositionValueModel(PortfolioValueModel parentPortfolio, long id, SecurityValueModel security) {
		this(parentPortfolio, id);
		this.setSecurity(security);
	}

	/**
	 * @param pdm
	 * @param cloneTransactions
	 */
	public PositionValueModel(PositionDomainModel pdm, boolean cloneTransactions) {
		super(pdm, cloneTransactions);
	}
	
	public PositionValueModel(PositionDomainModel pdm, boolean cloneTransactions, boolean dirty) {
		super(pdm, cloneTransactions);
		this.setDirty(dirty);
	}
	
	/**
	 * @param position
	 * @param cloneTransactions
	 * @param modifiedDate
	 */
	public PositionValueModel(PositionValueModel position, boolean cloneTransactions, Date modifiedDate) {
		super(position, cloneTransactions);
		this.setModifiedDate(modifiedDate);
	}

	/**
	 * @param sdm
	 */
	public void setSecurity(SecurityDomainModel sdm) {
		// The domain security is wrapped using the MoneyView of the parent account, so the parent
		// portfolio and its account must already be set.
		this.setSecurity(new SecurityValueModel(this.getParentPortfolio().getParentAccount().getMoneyView(), sdm));
	}
	
	public void recalcTotal() {
		if (this.security != null) {
			QuoteDomainModel latestQuote = this.security.getLatestQuote();
			// Every derived total is reset to zero first, so totals from a previous call never
			// build up.
			this.gain = this.unrealizedGain = this.realizedGain = this.runningBalance = this.returnRate 
				= this.marketValue = this.units = this.unitPrice 
				= this.averageCostBasis = 0;
			double estimatedReturnRate = 0;
			double addingSharesTotal = 0;
			
			if (this.getTransactions() != null) {
				// Units and running balance are summed from every transaction, with or without a
				// latest quote.
				for (InvestmentTransactionValueModel itvm : this.getTransactions()) {
					if (InvestmentTransactionType.isAddingSharesTransactionType(itvm.getTransactionType()))	{
						// Math.abs is applied to units, so buys add and sells subtract whatever
						// the sign of the stored units.
						this.units += Math.abs(itvm.getUnits());
						addingSharesTotal += itvm.getTotal();
					} else if (InvestmentTransactionType.isRemovingSharesTransactionType(itvm.getTransactionType())) {
						this.units -= Math.abs(itvm.getUnits());
						this.realizedGain += itvm.recalcGainByCostBasis();
					}
					this.runningBalance += itvm.getTotal();
				}
			}
			//recalc market price
			if (latestQuote != null) {
				this.datePriceOf = latestQuote.getDate();
				//TODO: multi-currency?
				this.unitPrice = latestQuote.getDayClose();
				this.marketValue = (this.units * this.unitPrice);
			}
			if (this.unitPrice != 0) {
				// With a price, unrealized gain is the full market value (units times price), not
				// that value minus cost.
				this.unrealizedGain = (this.units * this.unitPrice);
			} else {
				// With no price, units are valued at the average buy price, for example 10 units
				// bought for 1000 in total gives 10 * 100 = 1000.
				this.averageCostBasis = getAverageBuyPrice();
				this.unrealizedGain = (this.units * this.averageCostBasis);
			}
			if (MathUtil.fastMoneyRound(this.marketValue) != 0) {
				// Gain is market value less the absolute net cash paid, for example 1200 -
				// |(-1000)| = 200.
				this.gain = (this.marketValue - Math.abs(this.runningBalance));
				estimatedReturnRate = MathUtil.fastRoundDouble(this.gain / this.marketValue, 3);
			} else if (MathUtil.fastMoneyRound(addingSharesTotal) != 0) {
				this.gain = this.realizedGain;
				estimatedReturnRate = MathUtil.fastRoundDouble(this.realizedGain / Math.abs(addingSharesTotal), 3);
			}
			//TODO: LessEfficient, but less bug prone (vs. storing cachedPostionCashFlows)
			double[] positionCashFlows = this.getPositionCashFlows();
			// The array from getPositionCashFlows keeps its last slot free, so the closing amount
			// of unrealized plus realized gain goes there as the final inflow.
			if (positionCashFlows.length > 0) positionCashFlows[positionCashFlows.length-1] = this.unrealizedGain + this.realizedGain;
			this.returnRate = PositionValueModel.getIRR(positionCashFlows, 0.5);
			if (Double.isNaN(this.returnRate)) {
				// When the IRR search fails it returns NaN, so the rough gain over market value
				// (or realized gain over amount bought) is used instead, rounded to three places.
				this.returnRate = estimatedReturnRate;
			}
		}
	}	
	
	/**
	 * Generalized routine to retrieve the state of the Position on a given date
	 * @param date
	 * @return
	 */
	public double getPositionUnitsByDate(Date date) {
		double units = 0.0;
		if (date == null) {
			return units;
		}
		for (InvestmentTransactionValueModel itvm : this.getTransactions()) {
			// A transaction counts when its trade date falls on or before the given business day.
			if (DateUtil.compareBusinessDate(itvm.getDateTrade(), date) <= 0) {
				if (InvestmentTransactionType.isAddingSharesTransactionType(itvm.getTransactionType()))	{
					// Unlike recalcTotal, the stored sign of units is used here as is.
					units += itvm.getUnits();
				} else if (InvestmentTransactionType.isRemovingSharesTransactionType(itvm.getTransactionType())) {
					units -= itvm.getUnits();
				}
			}
		}
		return units;
	}
	
	/**
	 * the standard means for computing Average Buy Price for a given Position
	 * @return
	 */
	public double getAverageBuyPrice() {
		double lotAverageCostBasis = 0;
		double sharesAvailable 		= 0;
		double totalPrice 			= 0;

		Vector<InvestmentTransactionValueModel> addingSharesTransactions
			= this.getAddingSharesTransactions();
		for (InvestmentTransactionValueModel itvm : addingSharesTransactions) {
			sharesAvailable	+= itvm.getUnits();
			totalPrice 		+= itvm.getTotal();
		}
		if (sharesAvailable != 0) {
			// The absolute value keeps the average positive when totals are stored as negative
			// outflows.
			lotAverageCostBasis = Math.abs(totalPrice / sharesAvailable);
		}
		return lotAverageCostBasis;	
	}
	
	/**
	 * The last slot of the returned array is left empty for the closing amount.
	 * @return
	 */
	public double[] getPositionCashFlows() {
		if (this.getTransactions() == null) {
			// With no transactions, the result is an empty array, which has no free last slot.
			return new double[0];
		}
		Vector<InvestmentTransactionValueModel> irrTransactions = this.getIRRTransactions();
		int size = irrTransactions.size();
		// One extra slot is allocated and left at zero for the caller to fill with the closing
		// amount.
		double[] cashFlows = new double[size+1];

		for (int i = 0; i < size; i++) {
			cashFlows[i] = irrTransactions.get(i).getTotal();
		}
		return cashFlows;
	}
	
	/**
	 * @param itvm
	 */
	public void addTransaction(InvestmentTransactionValueModel itvm) {
		if (this.transactions == null) {
			this.transactions = new Vector<InvestmentTransactionValueModel>();
		}
		// An id of -1 marks a transaction that is not yet stored, so it is appended; any other id
		// replaces a matching entry.
		if (itvm.getId() == -1) {
			this.transactions.add(itvm);
		} else {
			updateTransaction(itvm);
		}
	}
	

	/**
	 * Function handles update scenario and new scenario for an Ivestment TX
	 * @param investmentTransaction
	 */
	public void updateTransaction(InvestmentTransactionValueModel investmentTransaction) {
		if (this.transactions == null){
			this.transactions = new Vector<InvestmentTransactionValueModel>();  
			this.transactions.add(investmentTransaction);
		} else {
			for (InvestmentTransactionValueModel itvm : this.transactions) {
				if (itvm.equals(investmentTransaction)) {
					// Returning right after the remove avoids continuing the for-each over a
					// changed Vector, which would throw ConcurrentModificationException.
					this.transactions.remove(itvm);
					this.transactions.add(investmentTransaction);
					return;
				}
			}
			// No match found, so the transaction is added as new.
			this.transactions.add(investmentTransaction);
		}
	}
	
	public void removeTransaction(InvestmentTransactionValueModel investmentTransaction) {
		if (this.transactions == null){
			this.transactions = new Vector<InvestmentTransactionValueModel>();  
		} else {
			this.transactions.remove(investmentTransaction);
		}
	}
	
	@Override
	public int compareTo(PositionValueModel other) {
		int result = 0;
		if (this == null || other == null) {
			return 0;
		}
		//Compare name
		if (this.security != null && other.getSecurity() != null 
				&& StringUtils.isValid(this.security.getName()) 
				&& StringUtils.isValid(other.getSecurity().getName())) {
			result = this.security.getName().compareToIgnoreCase(other.getSecurity().getName());
			if (result != 0) return result;
		}
		
		//compare ID
		if (this.getId() == -1 || other.getId() == -1) {
			return 0;
		}
		
		return new Long(this.getId()).compareTo(other.getId());
	}
	
	@Override
	public String toString() {
		return this.security.getName();
	}
	
	/**
	 * Computes the Internal Rate of Return (IRR) of a cashflow series.
	 *
	 * The rate is searched by repeatedly evaluating the discounted cashflows, moving the guess
	 * up or down and halving the step, until the value is within THRESHOLD of zero or the step
	 * becomes smaller than the minimum distance (0.0000001). At most 51 iterations are made.
	 * Inputs:
	 *	CashFlows	Array representing the cashflow series.  CashFlows[0] is where the search for a zero begins.
	 *  EstimatedResult Optional initial guess.  Specify as a percentage; 10% = 0.1
	 * Return:
	 *	The internal rate of return, or NaN if it could not be computed
	 */
	public static double getIRR(double[] cashFlows, double estimatedResult) {
		final double THRESHOLD = 0.01;
		double result = Double.NaN;
		// A zero first flow or an empty array gives NaN, because the search is anchored on
		// cashFlows[0].
		if (cashFlows != null && cashFlows.length > 0 
				&& cashFlows[0] != 0) {
	
			double n = cashFlows.length;
			double sumCashFlows = 0.0;
			int noOfNegativeCashFlows 		= 0;
			int noOfPositiveCashFlows 		= 0;
			for (int i = 0; i < n; ++i) {
				sumCashFlows += cashFlows[i];
				if (cashFlows[i] > 0.0) {
					++noOfPositiveCashFlows;
				} else if (cashFlows[i] < 0.0) {
					++noOfNegativeCashFlows;
				}
			}
	
			// An IRR exists only if both positive and negative flows are present; otherwise NaN is
			// returned.
			if (noOfNegativeCashFlows <=0 || noOfPositiveCashFlows <= 0) {
				return result;
			}
		
			double irrGuess = 0.1;
			if (!Double.isNaN(estimatedResult)) {
				irrGuess = estimatedResult;
				// A guess of zero or below is replaced by 0.5.
				if (irrGuess <= 0) irrGuess = 0.5;
			}
	
			double irr = 0.0;
			if (sumCashFlows < 0) {
				// A negative net sum starts the search at a negative rate.
				irr = -irrGuess;
			} else {
				irr = irrGuess;
			}
	
			double minDistance 	= 0.0000001;
			double cashFlowStart   	= cashFlows[0];
			int maxIteration   	= 50;
			boolean wasHi 		= false;
			double cashValue       	= 0;
	
			for (int nIteration=0; nIteration <=maxIteration; ++nIteration) {
		
				cashValue = cashFlowStart;
				for (int j=1; j<n; ++j) {
					// Each later flow j is discounted by (1 + irr)^j.
					cashValue+=cashFlows[j] / Math.pow((1.0+irr),j);
				}
		
				if (Math.abs(cashValue) < THRESHOLD) {
					result = irr;
					break;
				}
		
				if (cashValue > 0) {
					// After an overshoot below zero the step is halved before stepping up again,
					// so the search narrows in on the root.
					if (wasHi) {
						irrGuess = irrGuess / 2.0;
					}
					irr+=irrGuess;
					if (wasHi) {
						irrGuess -= minDistance;
						wasHi = false;
					}
				} else {
					irrGuess = irrGuess / 2.0;
					irr-=irrGuess;
					wasHi=true;
				}
		
				// Once the step falls to the minimum distance, the current rate is accepted even
				// if the value is not within THRESHOLD.
				if (irrGuess <= minDistance) {
					result = irr;
					break;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Function to generate the most basic of PositionValueModels
	 * @return
	 */
	public static PositionValueModel createEmptyPostion(AccountValueModel avm) {
		// The position and its portfolio both use id -1, which marks them as not yet stored.
		return new PositionValueModel(new PortfolioValueModel(avm, -1), -1);
	}
}
