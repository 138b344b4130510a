/*
 * Holds one security's position and its investment transactions, and derives from them units,
 * market value, realized and unrealized gain and a return rate. recalcTotal walks the transactions
 * against the security's latest quote, then builds a cash-flow array with getPositionCashFlows,
 * puts the position's end value into its last slot and solves for the rate with getIRR, falling
 * back to a simple gain ratio when getIRR yields NaN. The transaction list is created lazily by
 * the add, update and remove methods and matched by id; none of them recalculate, so recalcTotal
 * must run after changes for the totals to follow.
 */
package com.talvefen.invest.shared.datatypes.vo;

import com.talvefen.invest.shared.datatypes.InvestmentTransactionType;
import com.talvefen.invest.shared.datatypes.domain.PositionDomainModel;
import com.talvefen.invest.shared.datatypes.domain.QuoteDomainModel;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/**
 * Info for an investment position.
 * 
 * <ul>
 * <li>Model of an investment position.</li>
 * <li>A PositionValueModel holds a SecurityValueModel and its transactions.</li>
 * <li>It calculates market value, gains and return rate of the position.</li>
 * </ul>
 */
public class PositionValueModel extends PositionDomainModel implements Comparable<PositionValueModel>, Cloneable, Serializable {

	
	public enum PositionAttribute {		
		QUANTITY,
		COST_BASIS,
		DELTA,
		THETA,
		GAMMA,
		VEGA,
		RHO,
		THEORETICAL_PRICE
	}

	public PositionValueModel(PortfolioValueModel ppvm, long id) {
		super(id);
		parentPortfolio = ppvm;
	}

	public PositionValueModel(PortfolioValueModel parentPortfolio, long id,
			SecurityValueModel security) {
		super(id);
		this.parentPortfolio =parentPortfolio;
		setSecurity(security);
	}

	public PositionValueModel(PositionDomainModel pdm, boolean cloneTransactions) {
		super(pdm, cloneTransactions);
	}
	
	public void setSecurity(SecurityDomainModel sdm){
		setSecurity(new SecurityValueModel(sdm));
	}

	public void recalcTotal() {
		QuoteDomainModel latestQuote = security.getLatestQuote();
		// Every total is reset first, so a recalculation never adds onto the previous result.
		gain = 0;
		unrealizedGain = 0;  
		realizedGain = 0; 
		runningBalance = 0; 
		returnRate = 0;
		marketValue =0;
		units = 0;
		unitPrice = 0;
		averageCostBasis = 0; 
		double estimatedReturnRate = 0;
		double addingSharesTotal = 0;
		
		// Without a latest quote the transactions are not scanned at all, so units, market value,
		// realized gain, gain and the estimated rate all stay at zero.
		if(latestQuote != null) {
			datePriceOf = latestQuote.getDate();
			if(getTransactions() != null)
			for(java.util.Iterator<InvestmentTransactionValueModel> itr = (java.util.Iterator<InvestmentTransactionValueModel>) getTransactions().iterator(); itr.hasNext();){
				InvestmentTransactionValueModel itvm = (InvestmentTransactionValueModel)itr.next();
				if(InvestmentTransactionType.isAddingSharesTransactionType(itvm.getTransactionType())) { 
					// Units count by absolute value, so the transaction type alone sets the
					// direction; totals of adding transactions are kept apart to serve as the cost
					// of a closed position.
					units += Math.abs(itvm.getUnits());
					addingSharesTotal += itvm.getTotal();
				}else if(InvestmentTransactionType.isRemovingSharesTransactionType(itvm.getTransactionType())) {
					units -= Math.abs(itvm.getUnits());
					realizedGain += itvm.recalcGainByCostBasis();
				}
				// Every transaction's total, whatever its type, goes into the running balance.
				runningBalance += itvm.getTotal();
			}	
			unitPrice = latestQuote.getDayClose();
			marketValue = units * unitPrice; 
		}
		// With a nonzero price the unrealized gain equals the full market value of the units held,
		// not that value minus cost.
		if((unitPrice != 0)) // sold positions don't have units or latestQuote
			unrealizedGain = units * unitPrice ;
		else { // sold out of position we have No units and no latest close
			averageCostBasis = getAverageBuyPrice();  //set our average cost
			unrealizedGain = units * averageCostBasis; // there are no units -> 0
		}
			
		// For 10 units bought for a total of 1000 and a close of 120, market value is 1200, gain
		// is 1200 - 1000 = 200 and the estimate is 200 / 1200 = 0.167 after rounding to three
		// places; the absolute value makes the sign of the balance irrelevant.
		if((MathUtil.fastMoneyRound(marketValue) != 0.0)) {
			gain = marketValue - Math.abs(runningBalance);
			estimatedReturnRate = MathUtil.fastRoundDouble(gain / marketValue, 3);
		}else if(MathUtil.fastMoneyRound(addingSharesTotal) != 0.0) { // closed position
			gain = realizedGain; 
			estimatedReturnRate = MathUtil.fastRoundDouble(realizedGain / Math.abs(addingSharesTotal),3);
		}
		// The last slot receives the end value of unrealized plus realized gain, so the rate is
		// solved over the transaction totals and that end value, with getIRR starting its search
		// at 0.5.
		double[] positionCashFlows = getPositionCashFlows(); 
		if(positionCashFlows.length > 0)
			positionCashFlows[positionCashFlows.length-1] = unrealizedGain + realizedGain;
		returnRate = getIRR(positionCashFlows,.5);
		if(Double.isNaN(returnRate))  
			returnRate = estimatedReturnRate;   //in case iRR can't be calculated (negative cash flows)
	}
	
	public double getPositionUnitsByDate(Date date) {
			double units = 0;
		
			if(date == null) 
				return units;
			// Signed units are used here, without the absolute value recalcTotal applies, and only
			// trades on or before the given business date count.
			for(java.util.Iterator<InvestmentTransactionValueModel> itr = (java.util.Iterator<InvestmentTransactionValueModel>) getTransactions().iterator(); itr.hasNext();){
				InvestmentTransactionValueModel itvm = (InvestmentTransactionValueModel)itr.next();
				if(DateUtil.compareBusinessDate(itvm.getDateTrade(),date) <= 0) {
					if(InvestmentTransactionType.isAddingSharesTransactionType(itvm.getTransactionType())) { 
						units += itvm.getUnits();
					}else if(InvestmentTransactionType.isRemovingSharesTransactionType(itvm.getTransactionType())) {
						units -= itvm.getUnits();
					}
				}
			}	
			return units;
	}
		
		
	public double getAverageBuyPrice() {
		double  lotAverageCostBasis = 0;

		double sharesAvailable = 0;
		double totalPrice = 0;
		

		Vector<InvestmentTransactionValueModel> v = getAddingSharesTransactions();
		
		// Totals of 1000 for 10 units and 600 for 5 units give 1600 / 15 = 106.67 per unit; with
		// no shares added the result is 0.
		for(java.util.Iterator<InvestmentTransactionValueModel> itr = v.iterator(); itr.hasNext();){
			InvestmentTransactionValueModel itvm = (InvestmentTransactionValueModel)itr.next();
			sharesAvailable = sharesAvailable + itvm.getUnits();  //units are non negative difference in amount is in total
			totalPrice = totalPrice + itvm.getTotal();
		}
		if(sharesAvailable != 0)
			lotAverageCostBasis = Math.abs(totalPrice / sharesAvailable);		
		
		return lotAverageCostBasis;
	}
	
	public double[] getPositionCashFlows(){
		if(getTransactions() == null) 
			return new double[0];
		Vector<InvestmentTransactionValueModel> irrTransactions = getIRRTransactions();
		int size = irrTransactions.size();
		// The array is one longer than the list of IRR transactions and its last element stays 0
		// until recalcTotal fills it; with no transactions the empty array makes getIRR return
		// NaN.
		double[] cashFlows = new double[size + 1];
		for(int i = 0; i < size; i++){
			cashFlows[i] = (irrTransactions.get(i)).getTotal();	
		}	
		return cashFlows;
	}
	
	/**
	 * Appends without checking for an existing id and without recalculating.
	 */
	public void addTransaction(InvestmentTransactionValueModel itvm) {
		if(transactions == null){
			transactions = new Vector<InvestmentTransactionValueModel>();
			}
		transactions.add(itvm);
	}

	public void updateTransaction(InvestmentTransactionValueModel investmentTransaction) {
		if(transactions == null){
			transactions = new Vector<InvestmentTransactionValueModel>();
		}else{
			for(java.util.Iterator<InvestmentTransactionValueModel> itr = (java.util.Iterator<InvestmentTransactionValueModel>) transactions.iterator(); itr.hasNext();){
				InvestmentTransactionValueModel itvm = (InvestmentTransactionValueModel)itr.next();
				// A transaction with id -1 never matches and is appended; a match is replaced and
				// moved to the end, and return ends the loop right after the removal.
				if(investmentTransaction.getId() != -1L)
					if(itvm.getId() == investmentTransaction.getId()) {
						transactions.remove(itvm);
						transactions.add(investmentTransaction);
						return;
					}		
			}
			transactions.add(investmentTransaction);
		}
	}
	
	public void removeTransaction(
			InvestmentTransactionValueModel investmentTransaction) {
		if(transactions == null){
			transactions = new Vector<InvestmentTransactionValueModel>();
		}else{
			for(java.util.Iterator<InvestmentTransactionValueModel> itr = (java.util.Iterator<InvestmentTransactionValueModel>) transactions.iterator(); itr.hasNext();){
				InvestmentTransactionValueModel itvm = (InvestmentTransactionValueModel)itr.next();
				// Only the first transaction with the same id is removed.
				if(itvm.getId() == investmentTransaction.getId()){
					transactions.remove(itvm);
					return;
				}
			}
		}
	}

	public int compareTo(PositionValueModel o) {
		
		if(this == null || o == null)
			return 0;
		if(o == null) 
			return 1;
		// Sorting is by security name ignoring case, then by id when neither id is -1; if neither
		// decides, the positions count as equal.
		if((security != null) && (o.getSecurity() != null) && 
				(StringUtils.isValid(security.getName()) && StringUtils.isValid(o.getSecurity().getName()))) {
			int result = security.getName().compareToIgnoreCase(o.getSecurity().getName());
			if(result != 0)
				return result;
		}
		if((getId() != -1) && (o.getId() != -1))
			return new Long(getId()).compareTo(new Long(o.getId()));
		return 0;
	}
	
	public String toString() {
		return security.getName();
	}
	
	/**
	 * Calculates the internal rate of return by iterative approximation
	 * @param cashFlows
	 * @param estimatedResult
	 * @return the IRR, or NaN if it can't be calculated
	 */
	public static double getIRR(double[] cashFlows, double estimatedResult){
		
		// NaN is returned for a missing or empty array, a first flow of 0, and flows all of one
		// sign, since then the present value cannot cross zero.
		if(cashFlows == null || cashFlows.length == 0 || cashFlows[0] == 0)
			return Double.NaN;
		
		double noOfCashFlows = cashFlows.length;

		int noOfMinusCashFlows = 0;
		int noOfPlusCashFlows = 0;
		double sumCashFlows = 0;
		for(int i = 0; i < noOfCashFlows; i++) {
			sumCashFlows += cashFlows[i];
			if(cashFlows[i] > 0)
				noOfPlusCashFlows++;
			else if (cashFlows[i] < 0)
				noOfMinusCashFlows++;
		}
		
		boolean wasHi = false;
		double ε = 0.0000001; // accuracy is +- 0.000001%, this has to be at least 100 times less than cost, otherwise wrong results will occur
		double start = 0.1;
		
		if(noOfMinusCashFlows == 0 || noOfPlusCashFlows == 0)
			return Double.NaN;
			
		// A non-positive estimate is replaced by 0.5, and the search starts below zero when the
		// flows sum to less than zero.
		if(!Double.isNaN(estimatedResult)){
			start = estimatedResult;
			if(start <= 0)
				start = .5;
		}
		
		double irr;
		if (sumCashFlows < 0)
			irr = -start;
		else
			irr = start;
		
		double investment = cashFlows[0];

		int i;
		double cashValue = 0;
		int irrMaxLoops = 50;
		// Each pass discounts flow j by (1 + irr) to the power j and adds it to the first flow; a
		// present value within 0.01 of zero ends the search.
		for (i = 0; i <= irrMaxLoops; i += 1) {
			cashValue = investment;
			for (int j = 1; j < noOfCashFlows; j += 1)
				cashValue += cashFlows[j] / Math.pow(1 + irr, j);
						
			if (Math.abs(cashValue) < .01)
				return irr;	
			
			// A positive value means the rate is too low, so irr rises by the step, halved first
			// if the last move was down; a non-positive value halves the step and lowers irr. For
			// [-1000, 1100] from 0.5 the values are -266.7, -120 and -22.2, taking irr to 0.25,
			// 0.125 and 0.0625, where 35.3 turns it back up to 0.09375.
			if (cashValue > 0) {
				if (wasHi) {
					start = start / 2;
				}
				irr += start;
				if (wasHi) {
					start -= ε;
					wasHi = false;
				}
			} else {
				start = start / 2;
				irr -= start;
				wasHi = true;
			}
			// Once the step shrinks to the accuracy limit the current rate is returned even if the
			// value is not yet within 0.01.
			if (start <= ε)
				return irr;
		}
		
		// After 51 passes without converging NaN is returned, which recalcTotal replaces with its
		// estimate.
		return Double.NaN;
	}
}
