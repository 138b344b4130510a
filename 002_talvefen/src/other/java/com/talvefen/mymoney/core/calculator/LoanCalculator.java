/*
 * Models a loan. From principal, APR, compounding, payment frequency, payment count and balloon it
 * solves for whichever of periodic payment, APR or number of payments the calculation type
 * selects. It then rebuilds the payments already made, from a user-given count and from the linked
 * account's transactions, to derive the remaining payments and the current face. The constructor
 * and rebalanceLoan both run recalculateAll, which calls calculate before re-summing past
 * payments, so the payment and the cached periodic rate are set before past periods are split into
 * principal and interest. Principal and face are held unsigned, and principleMultiplier restores
 * the account's sign when values are exposed or written back through getDomainModel.
 * printAmortizationTable merges recorded periods with projected ones into a text table and a
 * vector of AmortizationData rows.
 */
package com.talvefen.mymoney.core.calculator;

import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.shared.datatypes.AmortizationData;
import com.talvefen.mymoney.shared.datatypes.LoanCalculationType;
import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.datatypes.TimeIntervals;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.MemorizedObjectDAO;
import com.talvefen.mymoney.shared.datatypes.dao.SearchDAO;
import com.talvefen.mymoney.shared.datatypes.domain.LoanDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.exception.LoanException;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * Fields hold both the inputs and the results of the last calculation, so the order of setter and
 * calculation calls decides which values are current.
 */
public class LoanCalculator implements Cloneable, Serializable {

	private static final long serialVersionUID = -2198429654556849331L;

	/**
	 * The constructor sets this to -1 when the stored original principal is negative; it is
	 * multiplied back onto unsigned amounts in setOrigPrinciple, getSignedCurrentFace and
	 * getDomainModel.
	 */
	private Double principleMultiplier = new Double(1); 
	
	private Double origPrinciple = new Double(0); // will be +ve/-ve depending on account type.
	
	/**
	 * Unsigned principal magnitude used by the payment, loan-length and principal/interest
	 * formulas.
	 */
	private volatile Double trancientPrinciple = new Double(0);
	
	/**
	 * Values from before the last setOrigPrinciple, setAnnualInterestRate or setPaymentPerPeriod
	 * call; calculateNumberOfPayments restores them when the payment cannot cover a period's
	 * interest.
	 */
	private volatile Double oldTrancientPrinciple = new Double(0);
	private volatile Double oldApr = new Double(0);
	private volatile Double oldpaymentPerPeriod = new Double(0);
	
	private double totalIncDecPrinciple = 0; // keeps track of the total increase and decrease to the original princible amount. For example this would be fees, late fee charges etc.
	
	/**
	 * Principal paid so far, rebuilt from zero on each sumPrincipleIntfromPreviousTxns pass.
	 */
	private double totalPrincPaid = 0;
	
	/**
	 * Interest paid so far, rebuilt from zero on each sumPrincipleIntfromPreviousTxns pass.
	 */
	private double totalIntPaid = 0;
	
	private TimeIntervals loanLengthType = TimeIntervals.YEARS;;

	private Double annualInterestRate = new Double(0);

	/**
	 * Total payments minus those counted from transactions and those given by the user; kept as a
	 * Double and rounded by getRemainingPayments.
	 */
	private Double remainingPayments = new Double(0);
	
	/**
	 * Count of transactions recognized as payments in the last sumPrincipleIntfromPreviousTxns
	 * pass.
	 */
	private int paymentsMadeFromTransactions = 0;
	
	/**
	 * Sum of the transaction count and the user-given count, set by recalculateRemaingPayments;
	 * getNextPaymentPrincipleInterestBreakdown uses it to pick the next period.
	 */
	private int totalPaymentsMade = 0;
	
	private int paymentsMadeGiven = 0; // user input property
	
	/**
	 * Payment count over the whole term, in payment periods rather than loan-length units;
	 * setLoanLength and getLoanLength convert between the two.
	 */
	private Double numberOfPayments = new Double(0);
	
	/**
	 * Unsigned remaining balance: original principal less principal paid and less principal
	 * increases and decreases.
	 */
	private Double currentFace = new Double(0);
	
	/**
	 * Cached by calculateMaturityDate; printAmortizationTable counts each row's date backward from
	 * it.
	 */
	private Date maturityDate = null;
	
	private TimeIntervals compoundingPeriod = TimeIntervals.MONTHLY;

	private Double paymentPerPeriod = new Double(0);

	private TimeIntervals paymentPerPeriodType = TimeIntervals.MONTHLY;
	
	private Double balloonAmount = new Double(0);
	
	/**
	 * Per-payment-period rate cached by calculatePeriodicInterest; sumPrincipleIntfromPreviousTxns
	 * and getNextPaymentPrincipleInterestBreakdown read it directly, so it is only current after a
	 * calculation has run.
	 */
	private Double periodicIntRate = new Double(0);

	private AccountValueModel linkedAsset = null;
      
	// link to the account data structure
	private AccountValueModel account = null;
	
	/**
	 * Selects which unknown calculate solves for; the default solves for the payment.
	 */
	private LoanCalculationType calcType = LoanCalculationType.CALC_PAYMENT;
	
	/**
	 * Domain model this calculator was built from; null for a new loan, which getDomainModel uses
	 * to decide whether to create a fresh model.
	 */
	LoanDomainModel loanDm = null;
	
	/**
	 * Pairs with principal as primary and interest as secondary for periods already paid: first
	 * the user-given count, then each payment transaction in account order.
	 */
	ArrayList<PairHolder<Double, Double>>  princIntFromTransList = new ArrayList<PairHolder<Double, Double>>();
	
	/**
	 * The recorded pairs followed by projected ones up to numberOfPayments; rebuilt by
	 * generateAmortizationTable.
	 */
	ArrayList<PairHolder<Double, Double>>  amortizationPrincInt = new ArrayList<PairHolder<Double, Double>>();
	
	/**
	 * Rows filled by printAmortizationTable and handed out by getAmortizationVector.
	 */
	Vector<AmortizationData> amortizationVector = new Vector<AmortizationData>();

	/**
	 * Memorized loan payment with its interest and repeat-payment splits removed, so its amount
	 * totals the fee part of a full payment; loaded lazily by getLoanFees.
	 */
	private TransactionValueModel  splitFees;
	
	MoneyView moneyView ;
	
	
	public LoanCalculator(MoneyView moneyView) {
		this.moneyView = moneyView;
	}	

	/**
	 * Copies the stored loan, keeping principal and face unsigned and the sign in
	 * principleMultiplier. It then runs recalculateAll, which with the default calculation type
	 * recomputes the payment from principal, rate, count and balloon.
	 */
	public LoanCalculator(MoneyView moneyView , LoanDomainModel ldm) throws LoanException {
		this.moneyView = moneyView;
		this.loanDm = ldm;
		this.annualInterestRate  = new Double(ldm.getApr());
		this.balloonAmount = new Double(ldm.getBallonPayment());
		this.compoundingPeriod = TimeIntervals.map(ldm.getCompoundingType());
		this.origPrinciple = new Double(ldm.getOriginalPrinciple());
		if(origPrinciple<0)
			principleMultiplier = (double)-1;
		this.trancientPrinciple = new Double(Math.abs(origPrinciple));
		this.currentFace = new Double(Math.abs(ldm.getCurrentFace()));
		this.numberOfPayments = new Double(ldm.getTotalNumberPayments());
		this.paymentPerPeriodType = TimeIntervals.map(ldm.getPaymentPerPeriodType());
		// The loan-length unit is derived from the payment frequency rather than read from the
		// stored loan.
		this.loanLengthType = TimeIntervals.getLoanLenghtFromPaymentPeriodTypes(paymentPerPeriodType);
		this.remainingPayments = new Double(ldm.getRemainingPayments());
		this.maturityDate = ldm.getMaturityDate();
		this.account = ldm.getAccount();
		this.linkedAsset = ldm.getLinkedAsset();
		this.paymentsMadeGiven = ldm.getNumPaymentsMade();
		
		// Must follow all the field copies, because the payment and periodic rate it computes feed
		// the split of past payments into principal and interest.
		recalculateAll();
	}


	
	
	/**
	 * Object.clone makes a shallow copy, so the lists, vector, account and domain model references
	 * are shared with the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	
	
	public Double getOrigPrinciple() {
		// Returns the unsigned principal; getSignedOrigPrinciple gives the value carrying the
		// account's sign.
		return trancientPrinciple;
	}
	
	public Double getSignedOrigPrinciple() {
		return origPrinciple;
	}



	public void setOrigPrinciple(Double principle) {
		// Expects an unsigned amount. The signed copy is rebuilt with principleMultiplier, the
		// previous value is saved for rollback, and the face is recomputed from past payments; the
		// payment and rate are not recalculated here.
		origPrinciple = new Double(principleMultiplier*principle);
		oldTrancientPrinciple= new Double(trancientPrinciple);
		trancientPrinciple = principle;
		adjustOriginalPrincipleAndCurrFace();
	}



	private void adjustOriginalPrincipleAndCurrFace() {
		// Order matters: the principal paid and increase totals must be rebuilt before the face is
		// derived from them.
		sumPrincipleIntfromPreviousTxns();
		adjustTransientPrincipleAndCurrentFace();
	}



	public double getLoanLength() {
		// Converts the payment count back to loan-length units, rounded to a whole number.
		double lengthOfLoan = findLoanLenghtFromNumPayments();
		return lengthOfLoan;
	}



	public void setLoanLength(Double loanLength) {
		// Input is in loanLengthType units and is stored as a payment count scaled by the ratio of
		// the two types' period values; if the length type's value is 1 and the payment type's is
		// 12, a length of 10 becomes 120 payments.
		numberOfPayments = findNormalizeLoanLenghtToPaymentFreq(loanLength);
		recalculateRemaingPayments();
	}


	/**
	 * @return the loanLengthType
	 */
	public TimeIntervals getLoanLengthType() {
		return loanLengthType;
	}



	public int getLoanLengthTypeInt() {
		return loanLengthType.getCompoundingPeriod();
	}
	

	/**
	 * @param loanLengthType the loanLengthType to set
	 */
	public void setLoanLengthType(TimeIntervals loanLengthType) {
		this.loanLengthType = loanLengthType;
	}



	/**
	 * @return the annualInterestRate
	 */
	public Double getAnnualInterestRate() {
		return annualInterestRate;
	}



	private double getAnnualInterestRateInDecimal() {
		// The APR is held as a percentage, so 6.0 becomes 0.06 here.
		return annualInterestRate/100;
	}
	
	/**
	 * @param annualInterestRate the annualInterestRate to set
	 */
	public void setAnnualInterestRate(Double annualInterestRate) {
		// The previous rate is kept so calculateNumberOfPayments can roll it back.
		this.oldApr  = new Double(this.annualInterestRate);
		this.annualInterestRate = annualInterestRate;
	}



	/**
	 * @return the compoundingPeriod
	 */
	public TimeIntervals getCompoundingPeriod() {
		return compoundingPeriod;
	}


	
	public int getCompoundingPeriodInt() {
		return compoundingPeriod.getCompoundingPeriod();
	}


	/**
	 * @param compoundingPeriod the compoundingPeriod to set
	 */
	public void setCompoundingPeriod(TimeIntervals compoundingPeriod) {
		this.compoundingPeriod = compoundingPeriod;
	}



	/**
	 * @return the paymentPerPeriod
	 */
	public Double getPaymentPerPeriod() {
		return paymentPerPeriod;
	}


	public double getNextPayment() {
		// Same value as getPaymentPerPeriod: the payment without fees.
		return paymentPerPeriod;
	}
	
	/**
	 * @param inputPaymentPerPeriod the payment per period including fees
	 */
	public void setPaymentPerPeriod(Double inputPaymentPerPeriod) {
		// getLoanFees may look up the memorized payment on first use. The stored payment excludes
		// fees, so input 510 with fees of -10 stores 500.
		double fees = getLoanFees().getAmount();
		this.oldpaymentPerPeriod = new Double(paymentPerPeriod - Math.abs(fees));
		this.paymentPerPeriod = new Double(inputPaymentPerPeriod-Math.abs(fees));
	}


	public int getPaymentPerPeriodTypeInt() {
		return paymentPerPeriodType.getCompoundingPeriod();
	}

	/**
	 * @return the balloonAmount
	 */
	public Double getBalloonAmount() {
		return balloonAmount;
	}



	/**
	 * @param balloonAmount the balloonAmount to set
	 */
	public void setBalloonAmount(Double balloonAmount) {
		this.balloonAmount = balloonAmount;
	}



	public int getPaymentsMade() {
		return paymentsMadeGiven;
	}

	public void setPaymentsMade(int paymntMade) {
		// Changing the user-given count moves the remaining payments at once; the face is not
		// rebuilt until the next recalculation.
		this.paymentsMadeGiven = paymntMade;
		recalculateRemaingPayments();
	}


	
	public boolean loanCalculatable() {
		// True only when both the principal and the remaining payments are nonzero;
		// calculatePayment returns 0 otherwise.
		if(trancientPrinciple!=0 && remainingPayments != 0) {
			return true;
		} else {
			return false;
		}
	}

	
	public boolean validate() {
		return loanCalculatable();	
	}
	
	
	public AccountValueModel getLinkedAsset() {
		return linkedAsset;
	}

	public void setLinkedAsset(AccountValueModel linkedAsset) {
		this.linkedAsset = linkedAsset;
	}

	public AccountValueModel getAccount() {
		return account;
	}

	public void setAccount(AccountValueModel account) {
		this.account  = account;
	}
	
	public void setAndRebalanceAccount(AccountValueModel account) throws LoanException {
		// Replaces the account and reruns the full calculation through rebalanceLoan.
		rebalanceLoan(account);
	}

	/**
	 * @return the periodicIntRate
	 */
	public Double getPeriodicIntRate() {
		return periodicIntRate;
	}
	
	public TimeIntervals getPaymentPeriodType() {
		return paymentPerPeriodType;
	}
	
	public void setPaymentPeriodType(TimeIntervals paymentPeriodType) {
		paymentPerPeriodType = paymentPeriodType;
	}

	public Double getPrincipleMultiplier() {
		return principleMultiplier;
	}

	public void setPrincipleMultiplier(Double mult) {
		principleMultiplier = mult;
	}
	
	
	/**
	 * We use the number of remaining payments to 
	 * calculate maturity date, periodic payments etc.
	 * the correct value is the total loan payments
	 * minus the number of payments made. The total
	 * number of payment made is from the payments 
	 * made from transactions which have been reonciled 
	 * and cleared (i.e likely to have happened) and from 
	 * the payments made value provided by the user. 
	 * @return
	 */
	public int getRemainingPayments() {
		// Rounded to the nearest whole payment, so 119.6 becomes 120.
		return Long.valueOf(Math.round (remainingPayments.doubleValue())).intValue();
	}
	
	public Double getCurrentFace() {
		return currentFace;
	}
	
	public Double getSignedCurrentFace() {
		// Reapplies the account sign; face 1000 with multiplier -1 gives -1000.
		return currentFace * principleMultiplier;
	}
	
	public Date getMaturityDate() {
		// Recomputed from the current date on each call, which also overwrites the cached
		// maturityDate.
		return calculateMaturityDate();
	}
	
	public Vector<AmortizationData> getAmortizationVector() {
		// Rebuilds the rows first so the vector reflects the current state.
		printAmortizationTable();
		return amortizationVector;
	}
	

	/*--------------------------------------------------------------------------------------*/
	/*------------------------------   Internal Methods -------------------------------------*/
	/*--------------------------------------------------------------------------------------*/
	
	
	
	private double  calculatePaymentAndSettoPayment() {
		double periodicPayment = calculatePayment();
		// Overwrites any payment the user entered with the computed fee-free payment.
		this.paymentPerPeriod = new Double(periodicPayment);
		return periodicPayment;
	}
	
	/**
	 * Level payment with a balloon: i·P·(1+i)^n/((1+i)^n−1) plus i·B/((1+i)−(1+i)^(n+1)). The
	 * second term is negative, so a balloon lowers the payment. It uses numberOfPayments, the full
	 * term, not the remaining payments.
	 */
	private double calculatePayment() {
		double periodicPayment = 0;
		if(loanCalculatable() && annualInterestRate > 0) {
			double periodicInt = calculatePeriodicInterest();
			double iPlusOne = periodicInt + 1;
			double iPlusOnePowerN = Math.pow(iPlusOne, numberOfPayments);
			double iPlusOnePowerNPlus1 =  Math.pow(iPlusOne, numberOfPayments+1);
			double princ = trancientPrinciple; 
			periodicPayment = periodicInt * ((princ * ( iPlusOnePowerN / (iPlusOnePowerN - 1))+
					 			 ((getBalloonAmount()) / (iPlusOne - iPlusOnePowerNPlus1))));
		} else if (loanCalculatable()){
			// With no positive rate the principal less the balloon is spread evenly; 12000 minus
			// 2000 over 10 payments gives 1000.
			periodicPayment = (trancientPrinciple -  balloonAmount) / numberOfPayments;
		}
		return periodicPayment;
	}

	
	/**
	 * Fits the fixed payment by changing numberOfPayments, remainingPayments and balloonAmount in
	 * place. It first drops payments while the fixed payment exceeds the computed one, then with a
	 * positive rate raises the balloon until the computed payment is within five cents. With no
	 * positive rate the balloon becomes what n payments leave over the principal, so 10 payments
	 * of 1100 against 10000 give 1000.
	 */
	private double optimizeBalloonPaymentForGivenNumPayments() {
		double balloonAmt = 0;
		double calculatedPayment = calculatePayment();
		// A zero or negative computed payment leaves nothing to fit.
		if(calculatedPayment <=0)
			return balloonAmt;
		double diffPayment = paymentPerPeriod - calculatedPayment;
		// Already within a cent of the fixed payment, so nothing is changed.
		if(Math.abs(diffPayment) < .01)
			return balloonAmt;
		// Each pass drops one payment, which raises the computed payment, until it meets or passes
		// the fixed one or the loan stops being calculable.
		while(loanCalculatable() && (diffPayment > 0)) {
				numberOfPayments = new Double(numberOfPayments.doubleValue() - 1);
				recalculateRemaingPayments();
				calculatedPayment =  calculatePayment();
				diffPayment = paymentPerPeriod - calculatedPayment;
		}
		double periodicInt = calculatePeriodicInterest();
		if(periodicInt > 0) {
			double iPlusOne = periodicInt + 1;
			double iPlusOnePowerNPlus1 =  Math.pow(iPlusOne, numberOfPayments+1);
			// Slope of the payment with respect to the balloon, taken from calculatePayment's
			// balloon term. Because the payment is linear in the balloon, dividing the gap by this
			// slope gives the balloon change that closes it.
			double multfactor = periodicInt / (iPlusOne - iPlusOnePowerNPlus1);
			while(Math.abs(diffPayment) > .05) {
				double deltaBallon =  (diffPayment) / multfactor;
				// Only a gap where the computed payment is higher is closed here, by raising the
				// balloon.
				if(diffPayment > 0)
					break;
				balloonAmount = new Double(balloonAmount.doubleValue() + deltaBallon);
				calculatedPayment =  calculatePayment();
				diffPayment = paymentPerPeriod - calculatedPayment;
			}
		} else {
			balloonAmount = new Double(numberOfPayments.doubleValue() * paymentPerPeriod.doubleValue() - trancientPrinciple.doubleValue());
		}
		
		return balloonAmt;
		
	}
	
	/**
	 * Converts the nominal APR, compounded cp times, into an effective rate per payment period:
	 * (1+apr/cp)^(cp/pp) − 1. With apr 0.12, cp 12 and pp 12 this is 0.01; with pp 4 it is 1.01^3
	 * − 1 ≈ 0.030301. The result is also cached in periodicIntRate.
	 */
	public double calculatePeriodicInterest(){
		double apr  = getAnnualInterestRateInDecimal();
		double cp = getCompoundingPeriodInt();
		double pp = getPaymentPerPeriodTypeInt();
		double powerN = cp/pp;
		double ratePerCP = 1+(apr/cp);
		double i = Math.pow(ratePerCP , powerN) - 1;
		periodicIntRate = new Double(i);
		return i;
	}
	

	private void generateAmortizationTable() {
		// preserve the dual entry calculations
		amortizationPrincInt.clear();
		// Starts from a copy of the recorded pairs so the projections never change them; projected
		// periods continue numbering after the recorded ones.
		amortizationPrincInt = (ArrayList<PairHolder<Double, Double>>)princIntFromTransList.clone();
		double x = paymentPerPeriod;
		double rate = calculatePeriodicInterest();
		
		int numPaid = amortizationPrincInt.size();
		
		// Projects periods numPaid+1 through numberOfPayments; when more periods were recorded
		// than the term holds, none are added.
		for(int j=numPaid+1; j<numberOfPayments.intValue()+1; j++){
			PairHolder<Double, Double> intAndPaymentPerPeriod = calculatePrincIntOfLoan(x, rate, j);
			amortizationPrincInt.add(intAndPaymentPerPeriod);
		}
		
	}

	
	/**
	 * The principal part of level payment j is (x − r·P)·(1+r)^(j−1), and interest is the rest of
	 * x. For P 10000, r 0.01 and x 500, period 1 is principal 400 and interest 100, and period 2
	 * is 404 and 96. P is the original unsigned principal, not the current face.
	 */
	private PairHolder<Double, Double> calculatePrincIntOfLoan(double x, double rate, int j) {
		double  principPartofAmtj = (x - (rate*trancientPrinciple))* (Math.pow((1+rate) ,(j-1)));
		PairHolder<Double, Double> intAndPaymentPerPeriod = new  PairHolder<Double, Double>(new Double(principPartofAmtj), new Double(x-principPartofAmtj));	
		return intAndPaymentPerPeriod;
	}


	/**
	 * This method uses to periodic payment information to 
	 * rationalize the amortization table.
	 * TODO, consider not using paymentsMade and using transactions only
	 * @return
	 */
	private int sumPrincipleIntfromPreviousTxns() {
		// All totals and the recorded list are rebuilt from scratch on each call, so repeated
		// calls do not double count.
		princIntFromTransList.clear();
		int period = 0;
		totalPrincPaid = 0;
		totalIncDecPrinciple = 0;
		totalIntPaid = 0;
		boolean isPayment = false;
		
		// User-given payments are modelled as level payments using the cached periodicIntRate and
		// the current payment, so a calculation must have run first.
		if(paymentsMadeGiven > 0 ) {
			double x = paymentPerPeriod;
			double rate = periodicIntRate;
			for(int j = 1; j<paymentsMadeGiven+1; j++) {
				PairHolder<Double, Double> intAndPaymentPerPeriod = calculatePrincIntOfLoan(x, rate, j);
				totalIntPaid +=  ((Double)intAndPaymentPerPeriod.getSecondary()).doubleValue();
				totalPrincPaid +=  ((Double)intAndPaymentPerPeriod.getPrimary()).doubleValue();
				princIntFromTransList.add(intAndPaymentPerPeriod);
			}
		}
		
		// gather up all payments
		
		if(account != null && account.getTransactions() != null) {
			for(TransactionValueModel tvm:account.getTransactions()) {
				Double princAmt = new Double(0);
				Double intAmt = new Double(0);
				// Only transactions whose state counts as calculatable contribute. Interest and
				// repeat-payment splits mark the transaction as a payment; repeat-payment and
				// transfer splits set its principal part.
				if(TransactionState.calculatableTransaction(tvm.getTransactionState())) {
					for(SplitEntryDomainModel split:tvm.getSplits()) {	
						if(split.getTransactionType() == TransactionType.INTEREST) {
							isPayment = true;
							intAmt = new Double(split.getAmount());
							totalIntPaid += split.getAmount();
						} else if(split.getTransactionType() == TransactionType.REPEATPMT) {
							isPayment = true;
							princAmt = new Double(split.getAmount());
							totalPrincPaid += princAmt;
						} else if(split.getTransactionType() == TransactionType.DEPOSIT) {
							// something increased the principle amount owed ... charge for something i guess.
							totalIncDecPrinciple += split.getAmount();
						} else if(split.getTransactionType() == TransactionType.WITHDRAWAL) {
							// something decreased the principle amount owed .. reboot charge or something
							totalIncDecPrinciple += split.getAmount();
						} else if (split.getTransactionType() == TransactionType.TRANSFER){
							totalIncDecPrinciple += split.getAmount();
							princAmt = split.getAmount();
						}
					}
				} 
				
				// Interest from the matching right-hand entries of a double-entry transaction is
				// added as a magnitude; any positive amount marks the transaction as a payment
				// even without an interest split.
				if(TransactionState.calculatableTransaction(tvm.getTransactionState())) {
					if(DoubleEntryHelper.isRightEntrySplitTransaction(moneyView, tvm)) {
						intAmt = Math.abs(calculateRightEntryInterestPayments(tvm));
						totalIntPaid += intAmt;
						if(intAmt > 0) {
							isPayment = true;	
						}
					}
				}
				
				/* Do not push payment that are not actually made or 
				 * there is an nsf.
				 */
				if(isPayment) {
					// One pair is recorded per payment transaction; a transfer with no interest
					// adds to the principal totals but is not listed as a period.
					period ++;
					PairHolder<Double, Double> intAndPaymentPerPeriod = new PairHolder<Double, Double>(princAmt, intAmt );;
					princIntFromTransList.add(intAndPaymentPerPeriod);
					isPayment = false;	
				}
			}
		}
		
		// Transaction payments add to the user-given count when the remaining payments are
		// computed.
		paymentsMadeFromTransactions  = period;
		recalculateRemaingPayments();
		return period;
	}

	
	private void adjustTransientPrincipleAndCurrentFace() {
		// Face is |original| less increases and decreases less principal paid; 10000 with 1200
		// paid and no fees gives 8800.
		currentFace = new Double(Math.abs(origPrinciple) - totalIncDecPrinciple - totalPrincPaid);  
	}

	public PairHolder<Double, Double> getNextPaymentPrincipleInterestBreakdown() {
		// Rebuilds the past payments first so totalPaymentsMade is current, then returns the
		// level-payment pair for the following period.
		paymentMadeNotification();
		double x = paymentPerPeriod;
		double rate = periodicIntRate;
		int jthPeriod = totalPaymentsMade+1;
		return calculatePrincIntOfLoan(x, rate, jthPeriod );
		
	}
	
	/**
	 * Use for 
		IPMT(rate, per, nper, pv, fv, type) 
		PPMT(rate, per, nper, pv, fv, type) 
		
		We use the trancient principle as we do not know the value 
		at the time the start of the amortization is done.
	
	@return
	 */
	public String printAmortizationTable() {
		// Clears the rows and regenerates the projections before the loop; the maturity date is
		// only computed when none is cached.
		amortizationVector.clear();
		generateAmortizationTable();
		if(maturityDate == null) {
			calculateMaturityDate();
		}
		StringBuffer output = new StringBuffer();
		output.append("Period,");
		output.append(" Payment,");
		output.append(" Principle,");
		output.append(" Interest,");
		output.append(" Cum Princ,");
		output.append(" Cum Int,");
		output.append(" Princ Bal");
		output.append(" " + "\n");
		double cumPrinc = 0;
		double cumInt = 0;
		// The fee magnitude is added to every row's interest column, recorded or projected.
		double fees = Math.abs(getLoanFees().getAmount());
		// The balance starts from the full original principal, so recorded periods are subtracted
		// from it as well.
		double princBal = Math.abs(origPrinciple);
		double periodicPayments = paymentPerPeriod ; 
		boolean breakLoop = false;
		
		int totalNumPeriod = amortizationPrincInt.size();
		
		
		
		for(int i=1; i<amortizationPrincInt.size()+1; i++) {
			PairHolder<Double, Double> amortCalc = amortizationPrincInt.get(i-1);
			AmortizationData loanData  = new AmortizationData(); 
			double intAndFee = amortCalc.getSecondary() + fees;
			double princPay = amortCalc.getPrimary();
			cumPrinc += princPay;
			cumInt +=  intAndFee;
			princBal = princBal - princPay;
			// When a payment overshoots the balance, the principal is clamped to what remained,
			// the balance is set to zero and the table ends after this row.
			if(princBal <0) {
				breakLoop = true;
				cumPrinc = cumPrinc + princBal;
			 	princPay = princPay + princBal;
				princBal = 0;
			}
			
			// On the last row any balance beyond the balloon is folded into the payment along with
			// the balloon. For payment 500, balance 1200 and balloon 1000, the leftover 200 makes
			// 700, and adding the balloon gives 1700.
			if(i==amortizationPrincInt.size()) {
				princBal = princBal - balloonAmount;
				if(princBal != 0) {
					periodicPayments =  periodicPayments + princBal;
					princBal =0;
				} 
				periodicPayments = periodicPayments + balloonAmount;
			}
			
			output.append(i);
			loanData.setPeriod(new Integer(i));
			output.append("    ");
			output.append("" + MathUtil.roundDouble2Digits(periodicPayments));
			loanData.setPayment(new Double(periodicPayments));
			output.append("    ");
			output.append( "" + MathUtil.roundDouble2Digits(princPay));
			loanData.setPrinciple(new Double(princPay));
			output.append("    ");
			output.append("" + MathUtil.roundDouble2Digits(intAndFee)); 
			loanData.setInterest(new Double(intAndFee));
			output.append("    ");
			output.append( "" + MathUtil.roundDouble2Digits(cumPrinc));
			loanData.setCummPrinciple(new Double(cumPrinc));
			output.append("    ");
			output.append("" + MathUtil.roundDouble2Digits(cumInt));
			loanData.setCummIntPayment(new Double(cumInt));
			output.append("    ");
			output.append("" + MathUtil.roundDouble2Digits(princBal));
			loanData.setPrincBal(new Double(princBal));
			// Dates count backward from the maturity date: the last row falls on it, and row i
			// falls totalNumPeriod − i periods earlier.
			loanData.setPeriodDate(calculatePeriodDate(maturityDate, -totalNumPeriod + i));
			output.append("" + loanData.getFormatedDate());
			output.append("    " + "\n");
			amortizationVector.add(loanData);
			if(breakLoop) {
				break;
			}
			
		}
		return output.toString();
	}

	/**
	 * Returns the unsigned current face after the full recalculation.
	 */
	public Double rebalanceLoan(AccountValueModel avm ) throws LoanException {
		account = avm;
		recalculateAll();
		return currentFace;
	}
	
	private void adjustTrancientPrincipleAndCurrentFaceAmt() {
		sumPrincipleIntfromPreviousTxns();
		adjustTransientPrincipleAndCurrentFace();
	}
	
	public void recalculateAll()  throws LoanException {
		// Solve the unknown first, then rebuild the past payments with the new payment and rate.
		calculate();
		adjustTrancientPrincipleAndCurrentFaceAmt();
	}
	
	/**
	 * Here deposit, withdrawal and transfer splits all count as principal paid, next to repeat
	 * payments. The method also replaces the stored account as a side effect and returns principal
	 * as primary and interest as secondary.
	 */
	public PairHolder<Double, Double> getPrincipleInterestPaid(AccountValueModel avm) {
		double interestPaid = 0;
		double principalPaid = 0;
		account = avm;
		for(TransactionValueModel tvm:account.getTransactions()) {
			if(TransactionState.calculatableTransaction(tvm.getTransactionState())) {
				for(SplitEntryDomainModel split:tvm.getSplits()) {	
					if(split.getTransactionType() == TransactionType.INTEREST) {
						interestPaid += split.getAmount();
					}
					if(split.getTransactionType() == TransactionType.REPEATPMT) {
						principalPaid += split.getAmount();
					} else if(split.getTransactionType() == TransactionType.DEPOSIT) {
						// something increased the principle amount owed ... charge for something i guess.
						principalPaid += split.getAmount();
					} else if(split.getTransactionType() == TransactionType.WITHDRAWAL) {
						// something decreased the principle amount owed .. reboot charge or something
						principalPaid += split.getAmount();
					} else if (split.getTransactionType() == TransactionType.TRANSFER){
						principalPaid += split.getAmount();
					}
				}
				if(DoubleEntryHelper.isRightEntrySplitTransaction(moneyView, tvm)) {
					interestPaid += Math.abs(calculateRightEntryInterestPayments(tvm));
				}
			}
		}
		Double totalInt = new Double(interestPaid);
		Double totalPrinc = new Double(principalPaid);
		PairHolder<Double, Double> princIntPaid = new  PairHolder<Double, Double>(totalPrinc, totalInt);
		return princIntPaid;
	}

	
	/**
	 * Sums the interest splits in the calculatable right-hand transactions resolved for this left
	 * entry, returning 0 when none resolve; the sign is kept and callers take the magnitude.
	 */
	public double calculateRightEntryInterestPayments(TransactionValueModel leftEntry) {
		Vector<TransactionValueModel> v = 
			DoubleEntryHelper.resolveRightEntryTransactions(moneyView, leftEntry);
		
		double interestsPaid = 0;
		
		if(v == null || v.size() == 0 ) {
			return interestsPaid;
		}
			
		for(TransactionValueModel tvm:v) {
			if(TransactionState.calculatableTransaction(tvm.getTransactionState())) {
				for(SplitEntryDomainModel split:tvm.getSplits()) {	
					if(split.getTransactionType() == TransactionType.INTEREST) {
						interestsPaid += split.getAmount();
					} 
				}
			}
		}
		
		return interestsPaid;
	}
	
	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("OrigPrinciple: " + origPrinciple.doubleValue() + "\n");
		buff.append("Principle: " +trancientPrinciple.doubleValue() + "\n" );
		buff.append("CurrentFace : " +currentFace.doubleValue() + "\n" );
		buff.append("APR: " +annualInterestRate.doubleValue() + "\n" );
		// calculatePeriodicInterest also refreshes the cached periodicIntRate as a side effect of
		// printing.
		buff.append("Periodic Interest Rate: " + calculatePeriodicInterest() + "\n" );
		buff.append("Loan Length: " + numberOfPayments.doubleValue() + "\n" );
		buff.append("Remaining num payments: " + remainingPayments.doubleValue() + "\n" );
		buff.append("Loan Length Type: " + loanLengthType + "\n" );
		buff.append("Compunding Period: " + compoundingPeriod.getText() + "\n" );
		buff.append("Compunding Period Int: " + getCompoundingPeriodInt() + "\n" );
		buff.append("Payment Per Period: " + paymentPerPeriod.doubleValue() + "\n" );
		buff.append("Balloon Amt: " + balloonAmount.doubleValue() + "\n\n\n" );
		return buff.toString();
	}

	/**
	 * A new loan gets a model with id -1 and a face equal to the signed principal; an existing
	 * model is updated in place with the signed current face. Both paths write back the signed
	 * principal, the rounded counts and a freshly computed maturity date.
	 */
	public LoanDomainModel getDomainModel() {
		/**
		 * if we are new then make a new instance, setup the
		 * id etc... The loan domain knows if it is new or not
		 */
		LoanDomainModel ldm;
		if(loanDm == null) {
			ldm = new LoanDomainModel(-1L);
			ldm.setAccount(account);
			ldm.setCurrentFace(principleMultiplier * trancientPrinciple);
		} else {
			ldm = loanDm;
			ldm.setCurrentFace(principleMultiplier * currentFace);
		}
		
		ldm.setOriginalPrinciple(principleMultiplier * trancientPrinciple);
		ldm.setTotalNumberPayments(Double.valueOf(Math.round (numberOfPayments.doubleValue())).intValue());
		ldm.setApr(annualInterestRate);
		ldm.setBallonPayment(balloonAmount);
		ldm.setCompoundingType(compoundingPeriod.getState());
		ldm.setMaturityDate(calculateMaturityDate());
		ldm.setPaymentPeriodType(loanLengthType.getState());
		ldm.setRemainingPayments(Double.valueOf(Math.round (remainingPayments.doubleValue())).intValue());
		ldm.setPaymentPerPeriodType(paymentPerPeriodType.getState());
		ldm.setNumPaymentsMade(paymentsMadeGiven);
		ldm.setLinkedAsset(linkedAsset);
		return ldm;
	}
	
	/**
	 * Add remaining payments * paymentPeriodType  to the currentDate
	 * This will get us our maturity date.
	 * @return
	 */
	private Date calculateMaturityDate() {
		// Adds the remaining payments, in payment-frequency units, to the current date; 24
		// remaining monthly payments land 24 months ahead. For twice-a-month payments integer
		// division halves the count, so 25 remaining adds 12 months. Any other frequency leaves
		// today's date.
		GregorianCalendar calendar = new GregorianCalendar();
		if(paymentPerPeriodType.equals(TimeIntervals.MONTHLY))
			calendar.add(Calendar.MONTH, remainingPayments.intValue());
		else if(paymentPerPeriodType.equals(TimeIntervals.WEEKLY))
			calendar.add(Calendar.WEEK_OF_YEAR, remainingPayments.intValue());
		else if(paymentPerPeriodType.equals(TimeIntervals.QUARTERLY))
			calendar.add(Calendar.MONTH, 3*remainingPayments.intValue());
		else if(paymentPerPeriodType.equals(TimeIntervals.TWICE_A_MONTH))
			calendar.add(Calendar.MONTH, Math.round(remainingPayments.intValue()/2));
		else if(paymentPerPeriodType.equals(TimeIntervals.DAILY))
			calendar.add(Calendar.DAY_OF_YEAR, remainingPayments.intValue());
		else if(paymentPerPeriodType.equals(TimeIntervals.TWICE_A_YEAR))
			calendar.add(Calendar.MONTH, 6*remainingPayments.intValue());
		else if(paymentPerPeriodType.equals(TimeIntervals.YEARLY))
			calendar.add(Calendar.YEAR,  remainingPayments.intValue());
		maturityDate = calendar.getTime();
		return calendar.getTime();
	}
	
	/**
	 * Add period * paymentPeriodType to the given maturity date
	 * to get the date of that payment period.
	 * @return
	 */
	private Date calculatePeriodDate(Date matDate, int period) {
		// Moves the given date by period payment units; period is negative for rows before
		// maturity.
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(matDate);
		if(paymentPerPeriodType.equals(TimeIntervals.MONTHLY))
			calendar.add(Calendar.MONTH, period);
		else if(paymentPerPeriodType.equals(TimeIntervals.WEEKLY))
			calendar.add(Calendar.WEEK_OF_YEAR, period);
		else if(paymentPerPeriodType.equals(TimeIntervals.QUARTERLY))
			calendar.add(Calendar.MONTH, 3*period);
		else if(paymentPerPeriodType.equals(TimeIntervals.TWICE_A_MONTH)) {
			// Whole months for each pair of payments; an odd payment falls half a month later.
			calendar.add(Calendar.MONTH, Math.round(period/2));
			// Java division and remainder truncate toward zero, so period -3 moves back 1 month
			// and then 15 more days.
			calendar.add(Calendar.DAY_OF_MONTH, 15 * (period % 2));
		}
		else if(paymentPerPeriodType.equals(TimeIntervals.DAILY))
			calendar.add(Calendar.DAY_OF_YEAR, period);
		else if(paymentPerPeriodType.equals(TimeIntervals.TWICE_A_YEAR))
			calendar.add(Calendar.MONTH, 6*period);
		else if(paymentPerPeriodType.equals(TimeIntervals.YEARLY))
			calendar.add(Calendar.YEAR,  period);
	
		return calendar.getTime();
	}
	
	/**
	 * This method will take the loan length and normalize it to 
	 * the payment frequency. A 10 year loan(120 payments) with a 
	 * quarterly payment becomes 40 Payments (quarterly). 
	 * @param loanLength
	 * @return
	 */
	private double findNormalizeLoanLenghtToPaymentFreq(Double loanLength) {
		double calcLength = 0;
		calcLength = (loanLength/loanLengthType.getCompoundingPeriod()) *
		paymentPerPeriodType.getCompoundingPeriod();
		return calcLength;
	}



	/**
	 *  We have the total number of payments, convert it back
	 *  to the loan length in loan length units.
	 * @return
	 */
	private double findLoanLenghtFromNumPayments() {
		// Rounded to whole units; with a length value of 1 and a payment value of 12, 119 payments
		// give 9.92, which rounds to 10.
		double unNormLength = numberOfPayments.doubleValue() * 
							 (new Double(loanLengthType.getCompoundingPeriod()) /
							 new Double(paymentPerPeriodType.getCompoundingPeriod()));
		return Math.round (unNormLength);
	}

	public TransactionValueModel getLoanFees() {
		// Cached after the first lookup. With no memorized payment, a new transaction with id -1
		// is made for the account, or for id -1 when there is no account.
		if(splitFees == null) {
			TransactionValueModel tvm =	findMemorizedLoanPayment();
			if(tvm == null) {
				splitFees =  new TransactionValueModel(-1L,getAccount() != null ? getAccount().getId() : -1L);
			} else {
				setSplitFees(tvm);
			}
		}
		return splitFees;
	}

	/**
	 * @param fees the fees to set
	 */
	public void setSplitFees(TransactionValueModel fees) {
		// Null clears the cache so that the next getLoanFees looks up the memorized payment again.
		if(fees == null) {
			this.splitFees = null;	
			return;
		}
		// Keeps only the splits other than interest and repeat payment, then recomputes the amount
		// from those remaining splits.
		this.splitFees  = new TransactionValueModel(fees);
		this.splitFees.getSplits().clear();
		for(SplitEntryDomainModel split:fees.getSplits()) {
			if(split.getTransactionType() != TransactionType.INTEREST &&
				split.getTransactionType() != TransactionType.REPEATPMT) {
				this.splitFees.getSplits().add(split);
			}
		}
		this.splitFees.recalcTransactionAmount();
	}
	
	
	public MemorizedObjectDomainModel findMemorizedObject() {
		if(getAccount() == null)
			return null;
		// A database error is treated as if no memorized payment exists.
		try {
			return MemorizedObjectDAO.findMemorizedLoanPayment(moneyView, getAccount());
		} catch (SQLException e) {
			return null;
		}
	}

	
	/**
	 * Finds the memorized payment for the account, then the transaction it refers to; returns null
	 * when there is no account or no memorized object.
	 */
	public TransactionValueModel findMemorizedLoanPayment() {
		// first find an appropriate memorized object
		MemorizedObjectDomainModel memorizedLoanPayment = null;
		if(getAccount() == null)
			return null;
		memorizedLoanPayment = findMemorizedObject();
		if(memorizedLoanPayment != null)
			return SearchDAO.fastTransactionSearch(moneyView, memorizedLoanPayment.getMemorizedObjectId());
		return null;
	}


	private void paymentMadeNotification() {
		adjustTrancientPrincipleAndCurrentFaceAmt();
	}



	public double getFullPaymentPerPeriod() {
		double loanPayment = getPaymentPerPeriod();
		double fees = getLoanFees().getAmount();
		// Adds the fee magnitude back; payment 500 with fees of -10 gives 510.
		return loanPayment + Math.abs(fees);
	}
	
	/**
	 * This is a call for loan length. It asks what is the number of periods if we know everything else.
	 * We do the math on the payment period.
	 * TODO - when type is different than payment type we won't get the correct lenght
	 * in the loan100 interface. Do some normalization.
	 * @return
	 */
	private void calculateNumberOfPayments() throws LoanException{
		// Solves for n in the balloon annuity: n = ln((iP − iB/(1+i))/(x − iP) + 1)/ln(1+i). For P
		// 10000, i 0.01, x 500 and no balloon this is ln 1.25/ln 1.01 ≈ 22.43, stored as 22.
		double loanLength = 0;
		double periodicInt = calculatePeriodicInterest();
		if(periodicInt > 0) {
			double onePlusPeriodicInt = 1 + periodicInt;
			double ip = periodicInt * trancientPrinciple;
			double itimesballoon = balloonAmount * (periodicInt / onePlusPeriodicInt) ;
			double xMinusIP = paymentPerPeriod - ip;
			// A payment below one period's interest never pays the loan off, so the previous
			// principal, rate and payment are restored before throwing; the old rate and payment
			// come back only if positive.
			if(xMinusIP < 0){
				setOrigPrinciple(oldTrancientPrinciple);
				if(oldApr > 0)
					annualInterestRate = oldApr;
				if(oldpaymentPerPeriod > 0)
					paymentPerPeriod = oldpaymentPerPeriod;
				throw new LoanException(" Monthly payment MUST be greather than interest payment ");
			}
			double rightHandside = ((ip - itimesballoon) / (xMinusIP)) + 1;
			loanLength = Math.log(rightHandside) / Math.log(onePlusPeriodicInt);
		} else {
			// With no positive rate the length is (P − B)/x, so (12000 − 2000)/1000 gives 10.
			loanLength = (trancientPrinciple - balloonAmount) / paymentPerPeriod ;
		}
		// The solved length is rounded to whole payments and stored as the payment count, then
		// the balloon is adjusted so the fixed payment fits that count.
		numberOfPayments = Double.valueOf(Math.round(loanLength));
		recalculateRemaingPayments();
		optimizeBalloonPaymentForGivenNumPayments();
	}
	
	private void recalculateRemaingPayments() {
		// Uses the whole-number part of the term; remaining payments go negative when more
		// payments are counted than the term holds.
		totalPaymentsMade = paymentsMadeFromTransactions + paymentsMadeGiven;
		remainingPayments = new Double(numberOfPayments.intValue() - totalPaymentsMade);
	}


	private void calculate() throws LoanException {
		if(calcType.equals(LoanCalculationType.CALC_PAYMENT))
			calculatePaymentAndSettoPayment();
		else if(calcType.equals(LoanCalculationType.CALC_INTERESTRATE))
			calculateAPR();
		else if (calcType.equals(LoanCalculationType.CALC_LOANLENGTH))
			calculateNumberOfPayments();
		else if(calcType.equals(LoanCalculationType.NONE)) {
			// do nothing
		} else {
			// Any unlisted calculation type falls back to solving for the payment.
			calculatePaymentAndSettoPayment();
		}
	}

	/**
	 * This is a call to find the apr.
	 * An initial apr is estimated from the total interest paid over the loan,
	 * then it is lowered step by step while the calculated payment is
	 * still larger than the payment per period.
	 * @return the step used to lower the apr
	 */
	private double calculateAPR() {
		double apr = 0;
		double n = numberOfPayments;
		double npp = getCompoundingPeriodInt();
		double totalloanPayments = n*paymentPerPeriod + balloonAmount;
		double totalIntPayment = totalloanPayments - Math.abs(origPrinciple);
		apr = 2*npp* totalIntPayment / ((n+1)*Math.abs(origPrinciple));
		// Stored as a percentage to match the units the setter uses.
		annualInterestRate = new Double(apr*100); 
		
		// now adjust to fit the payment per period.
		double irFactor = 2*npp*n/((n+1)*Math.abs(origPrinciple));
		while(true) {
			double calcedPayment = calculatePayment();
			double diffBetPayment = calcedPayment - paymentPerPeriod;
			// Loops until the computed payment is within half a cent of the given one, drops
			// below it, or the rate is no longer positive; the rate only ever moves down from the estimate.
			if(!(Math.abs(diffBetPayment) > .005))
				break;
			if(!(calcedPayment - paymentPerPeriod > 0))
				break;
			if(!(annualInterestRate.doubleValue() > 0))
				break;
			annualInterestRate = new Double(annualInterestRate.doubleValue() - irFactor);
		}
		
		return irFactor;
	}
	
	
	
	public LoanCalculationType getCalcType() {
		return calcType;
	}

	public void setCalcType(LoanCalculationType calcType) {
		this.calcType = calcType;
	}
}
