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

public class LoanCalculator implements Cloneable, Serializable {

	private static final long serialVersionUID = 3241637411189527031L;

	private Double principalMultiplier = new Double(1);

	private Double loanPrincipalAmount = new Double(0.0);

	private volatile Double trancientPrincipal = new Double(0.0);

	private volatile Double oldTrancientPrincipal = new Double(0.0);

	private volatile Double oldAPR = new Double(0.0);

	private volatile Double oldPaymentPerPeriod = new Double(0.0);

	/**
	 * Negative indicates withdrawn funds, positive indicates added funds
	 */
	private double totalIncDecPrinciple = 0d;

	private double totalPrincipalPaid = 0d;

	private double totalInterestPaid = 0d;

	private TimeIntervals loanLengthType = TimeIntervals.YEARS;

	/**
	 * Loan Information
	 */
	private Double annualInterestRate = new Double(0.0);

	private Double remainingPayments = new Double(0.0);

	private int paymentsMadeFromTransactions = 0;

	private int totalPaymentsMade = 0; // Actual Value

	private int paymentsMadeGiven = 0;

	private int numberOfPayments = 0;

	private Double currentFace = new Double(0.0);

	private Date maturityDate = null;

	private TimeIntervals compoundingPeriod = TimeIntervals.MONTHLY;

	/**
	 * Monthly Payments Information
	 */
	private Double paymentPerPeriod = new Double(0.0);

	private TimeIntervals paymentPerPeriodType = TimeIntervals.MONTHLY;

	private Double balloonAmount = new Double(0.0);

	private Double periodicInterestRate = new Double(0.0);

	/**
	 * Detailed linking
	 */
	private AccountValueModel linkedAsset = null;

	private AccountValueModel account = null;

	private LoanCalculationType calcType = LoanCalculationType.CALC_PAYMENT;

	LoanDomainModel loanDm = null;

	
	ArrayList<PairHolder<Double, Double>> princIntFromTransList = new ArrayList<PairHolder<Double, Double>>();

	// List of Principle and Interest paid for each period
	ArrayList<PairHolder<Double, Double>> amortizationPrincInt = new ArrayList<PairHolder<Double, Double>>();

	Vector<AmortizationData> amortizationVector = new Vector<AmortizationData>();

	private TransactionValueModel splitFees;

	transient MoneyView moneyView;

	public LoanCalculator(MoneyView moneyView) {
		this.moneyView = moneyView;
	}

	public LoanCalculator(MoneyView moneyView, LoanDomainModel ldm) throws LoanException {
		this.moneyView = moneyView;
		loanDm = ldm;
		this.annualInterestRate = new Double(ldm.getApr());
		this.balloonAmount = new Double(ldm.getBallonPayment());
		this.compoundingPeriod = TimeIntervals.map(ldm.getCompoundingType());

		this.loanPrincipalAmount = new Double(ldm.getOriginalPrinciple());
		// A negative stored principal flips principalMultiplier to -1. The working principal and
		// current face below are kept as absolute values.
		if (loanPrincipalAmount < 0)
			principalMultiplier = (double) -1;

		// Use absolute values
		this.trancientPrincipal = new Double(Math.abs(loanPrincipalAmount.doubleValue()));
		this.currentFace = new Double(Math.abs(ldm.getCurrentFace()));
		this.numberOfPayments = ldm.getTotalNumberPayments();

		this.paymentPerPeriodType = TimeIntervals.map(ldm.getPaymentPerPeriodType());
		this.loanLengthType = TimeIntervals.getLoanLenghtFromPaymentPeriodTypes(paymentPerPeriodType);
		this.remainingPayments = new Double(ldm.getRemainingPayments());

		this.maturityDate = ldm.getMaturityDate();
		this.account = ldm.getAccount();
		this.linkedAsset = ldm.getLinkedAsset();
		paymentsMadeGiven = ldm.getNumPaymentsMade();

		// calcType is still CALC_PAYMENT at this point, so the payment is derived from the stored
		// loan terms.
		recalculateAll();
	}

	/**
	 * This is a shallow copy. The lists, the domain model, the accounts and the fee transaction
	 * are shared with lc.
	 */
	public LoanCalculator(LoanCalculator lc) {
		principalMultiplier = lc.principalMultiplier;
		loanPrincipalAmount = lc.loanPrincipalAmount;
		trancientPrincipal = lc.trancientPrincipal;
		oldTrancientPrincipal = lc.oldTrancientPrincipal;
		oldAPR = lc.oldAPR;
		oldPaymentPerPeriod = lc.oldPaymentPerPeriod;
		totalIncDecPrinciple = lc.totalIncDecPrinciple;
		totalPrincipalPaid = lc.totalPrincipalPaid;
		totalInterestPaid = lc.totalInterestPaid;
		loanLengthType = lc.loanLengthType;
		annualInterestRate = lc.annualInterestRate;
		remainingPayments = lc.remainingPayments;
		paymentsMadeFromTransactions = lc.paymentsMadeFromTransactions;
		totalPaymentsMade = lc.totalPaymentsMade;
		paymentsMadeGiven = lc.paymentsMadeGiven;
		numberOfPayments = lc.numberOfPayments;
		currentFace = lc.currentFace;
		maturityDate = lc.maturityDate;
		compoundingPeriod = lc.compoundingPeriod;
		paymentPerPeriod = lc.paymentPerPeriod;
		paymentPerPeriodType = lc.paymentPerPeriodType;
		balloonAmount = lc.balloonAmount;
		periodicInterestRate = lc.periodicInterestRate;
		linkedAsset = lc.linkedAsset;
		account = lc.account;
		calcType = lc.calcType;
		loanDm = lc.loanDm;
		princIntFromTransList = lc.princIntFromTransList;
		amortizationPrincInt = lc.amortizationPrincInt;
		amortizationVector = lc.amortizationVector;
		splitFees = lc.splitFees;
		moneyView = lc.moneyView;
	 
	}

	/**
	 * Object.clone is shallow as well, so the lists and models are shared with the clone.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Information panel
	 */
	public Double getOrigPrinciple() {
		return trancientPrincipal;
	}
	
	public Double getSignedOrigPrinciple() {
		return loanPrincipalAmount;
	}

	public void setOrigPrinciple(Double princ) {
		// Cache local for rollback if needs be
		loanPrincipalAmount = new Double(principalMultiplier.doubleValue() * princ.doubleValue());
		oldTrancientPrincipal = new Double(trancientPrincipal.doubleValue());
		trancientPrincipal = princ;
		adjustOriginalPrincipleAndCurrFace();
	}

	private void adjustOriginalPrincipleAndCurrFace() {
		sumPrincipleIntfromPreviousTxns();
		adjustTransientPrincipleAndCurrentFace();
	}

	public double getLoanLength() {
		return findLoanLenghtFromNumPayments();
	}

	public void setLoanLength(int loanLength) {
		numberOfPayments = findNormalizeLoanLenghtToPaymentFreq(loanLength);
		recalculateRemaingPayments();
	}

	public TimeIntervals getLoanLengthType() {
		return loanLengthType;
	}

	public int getLoanLengthTypeInt() {
		return loanLengthType.getCompoundingPeriod();
	}

	public void setLoanLengthType(TimeIntervals loanLengthType) {
		this.loanLengthType = loanLengthType;
	}

	public Double getAnnualInterestRate() {
		return annualInterestRate;
	}

	private double getAnnualInterestRateInDecimal() {
		return annualInterestRate / 100;
	}

	public void setAnnualInterestRate(Double annualInterestRate) {
		// Cache local for rollback if needs be
		oldAPR = new Double(this.annualInterestRate.doubleValue());
		this.annualInterestRate = annualInterestRate;
	}

	public TimeIntervals getCompoundingPeriod() {
		return compoundingPeriod;
	}

	public int getCompoundingPeriodInt() {
		return compoundingPeriod.getCompoundingPeriod();
	}

	public void setCompoundingPeriod(TimeIntervals compoundingPeriod) {
		this.compoundingPeriod = compoundingPeriod;
	}

	/**
	 * Payment pannel
	 */

	public Double getPaymentPerPeriod() {
		return paymentPerPeriod;
	}

	public double getNextPayment() {
		return paymentPerPeriod;
	}

	public void setPaymentPerPeriod(Double paymentPerPeriod) {
		// Cache local for rollback if needs be
		double fees = getLoanFees().getAmount();
		// The stored payment and the rollback value both exclude the absolute fee amount, and
		// getFullPaymentPerPeriod adds it back. The first call may look up the memorized payment
		// through getLoanFees.
		oldPaymentPerPeriod = new Double(this.paymentPerPeriod.doubleValue() - Math.abs(fees));
		this.paymentPerPeriod = new Double(paymentPerPeriod.doubleValue() - Math.abs(fees));
	}

	public int getPaymentPerPeriodTypeInt() {
		return paymentPerPeriodType.getCompoundingPeriod();
	}

	/**
	 * Balloon panel
	 */
	public Double getBalloonAmount() {
		return balloonAmount;
	}

	public void setBalloonAmount(Double balloonAmount) {
		this.balloonAmount = balloonAmount;
	}

	public int getPaymentsMade() {
		return paymentsMadeGiven;
	}

	public void setPaymentsMade(int paymntMade) {
		this.paymentsMadeGiven = paymntMade;
		recalculateRemaingPayments();
	}

	public boolean loanCalculatable() {
		// remainingPayments can be negative and still pass this check; only zero fails it.
		if (trancientPrincipal.doubleValue() != 0 && remainingPayments.doubleValue() != 0)
			return true;
		else
			return false;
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
		this.account = account;
	}

	public void setMoneyView(MoneyView moneyView) {
		this.moneyView = moneyView;
	}

	public void setAndRebalanceAccount(AccountValueModel account) throws LoanException {
		rebalanceLoan(account);
	}

	public Double getPeriodicIntRate() {
		return periodicInterestRate;
	}

	public TimeIntervals getPaymentPeriodType() {
		return paymentPerPeriodType;
	}

	public void setPaymentPeriodType(TimeIntervals paymentPeriodType) {
		this.paymentPerPeriodType = paymentPeriodType;
	}

	/**
	 * A 1 is an asset, -1 is a liability as we want to know the "actual" value here not the accounting value
	 */
	public Double getPrincipleMultiplier() {
		return principalMultiplier;
	}

	public void setPrincipleMultiplier(Double mult) {
		this.principalMultiplier = mult;
	}

	/**
	 * Param Panel
	 */

	public int getRemainingPayments() {
		// Remaining payments are rounded to the nearest whole number.
		return Long.valueOf(Math.round(remainingPayments.doubleValue())).intValue();
	}

	public Double getCurrentFace() {
		return currentFace;
	}

	public Double getSignedCurrentFace() {
		return currentFace * principalMultiplier;
	}

	public Date getMaturityDate() {
		return calculateMaturityDate();
	}

	/**
	 * Amortization Table
	 */
	public Vector<AmortizationData> getAmortizationVector() {
		// The table is rebuilt on every call, which also replaces the rows' dates.
		printAmortizationTable();
		return amortizationVector;
	}

	/**
	 * Calculate Payments and store the result as the payment per period
	 */
	private double calculatePaymentAndSettoPayment() {
		double periodicPayment = calculatePayment();
		paymentPerPeriod = new Double(periodicPayment);
		return periodicPayment;
	}

	private double calculatePayment() {
		double periodicPayment = 0;
		if (loanCalculatable()) {
			if (annualInterestRate <= 0)
				periodicPayment = (trancientPrincipal - balloonAmount) / numberOfPayments;
			else {
				double periodicInt = calculatePeriodicInterest();
				double iPlusOne = periodicInt + 1;
				double iPlusOnePowerN = Math.pow(iPlusOne, numberOfPayments);
				double iPlusOnePowerNPlus1 = Math.pow(iPlusOne, numberOfPayments + 1);

				double princ = trancientPrincipal;
				// Level payment with an optional balloon: i * (P(1+i)^n / ((1+i)^n - 1) + B /
				// ((1+i) - (1+i)^(n+1))). The balloon term's denominator is negative, so a balloon
				// lowers the payment. For example, with P = 1000, i = 0.01, n = 12 and B = 0,
				// 1.01^12 ≈ 1.126825, which gives 0.01 * 1000 * 1.126825 / 0.126825 ≈ 88.85.
				periodicPayment = periodicInt * (((princ * iPlusOnePowerN) / (iPlusOnePowerN - 1)) + (getBalloonAmount() / (iPlusOne - iPlusOnePowerNPlus1)));
			}
		}
		return periodicPayment;
	}

	/**
	 * This first removes payments while the set payment still exceeds the computed one. It then
	 * adjusts balloonAmount until the two payments are within 0.05. The value returned is always
	 * 0, so the result lives only in numberOfPayments and balloonAmount.
	 */
	private double optimizeBalloonPayment() {
		double balloonAmt = 0;
		double calculatedPayment = calculatePayment();
		if (calculatedPayment <= 0)
			return balloonAmt;
		double diffPayment = paymentPerPeriod - calculatedPayment;
		if (Math.abs(diffPayment) < 0.01)
			return balloonAmt;

		while (loanCalculatable() && diffPayment > 0) {

			numberOfPayments--;
			recalculateRemaingPayments();
			calculatedPayment = calculatePayment();
			diffPayment = paymentPerPeriod - calculatedPayment;
		}

		double periodicInt = calculatePeriodicInterest();
		if (periodicInt > 0) {
			double iPlusOne = periodicInt + 1;
			double iPlusOnePowerNPlus1 = Math.pow(iPlusOne, numberOfPayments + 1);
			// multfactor is negative whenever i > 0, so a negative payment difference makes
			// deltaBallon positive and raises the balloon.
			double multfactor = periodicInt / (iPlusOne - iPlusOnePowerNPlus1);

			while (Math.abs(diffPayment) > 0.05) {
				double deltaBallon = diffPayment / multfactor;
				// A payment difference above the computed payment ends the adjustment, leaving the
				// balloon as it is.
				if (diffPayment > 0) {
					return balloonAmt;
				}
				balloonAmount = new Double(balloonAmount.doubleValue() + deltaBallon);
				calculatedPayment = calculatePayment();
				diffPayment = paymentPerPeriod - calculatedPayment;
			}

		} else {
			// Reduce balloon amount when periodic int goes to zero
			balloonAmount = new Double((numberOfPayments * paymentPerPeriod) - trancientPrincipal.doubleValue());
		}

		return balloonAmt;
	}

	public double calculatePeriodicInterest() {
		// Calculate i
		double apr = getAnnualInterestRateInDecimal();
		int cp = getCompoundingPeriodInt();
		double pp = getPaymentPerPeriodTypeInt();
		// pp is a double, so cp / pp is a floating division. For example, apr 0.12 with cp = 12
		// and pp = 12 gives ratePerCP 1.01, power 1 and i = 0.01. The result is also stored in
		// periodicInterestRate, which other methods read without recomputing it.
		double powerN = cp / pp;
		double ratePerCP = 1 + (apr / cp);
		double i = Math.pow(ratePerCP, powerN) - 1;

		periodicInterestRate = i;
		return i;
	}

	/**
	 * Builds the principle and interest list for every period, starting from the payments already made
	 */
	private void generateAmortizationTable() {
		amortizationPrincInt.clear();
		// The copy constructor shares this list between copies. clear() therefore empties the list
		// any copy still holds before it is replaced by a clone of the transaction rows.
		amortizationPrincInt = (ArrayList<PairHolder<Double, Double>>) princIntFromTransList.clone();

		double x = paymentPerPeriod;
		double rate = calculatePeriodicInterest();

		int numPaid = amortizationPrincInt.size();
		// Computed rows start right after the rows already paid and run to numberOfPayments
		// inclusive. If the paid rows already reach numberOfPayments, no rows are added.
		numPaid = numPaid + 1; // Add one because we need to add the one we are
		// calculating now
		for (int j = numPaid; j < numberOfPayments + 1; j++) {
			PairHolder<Double, Double> intAndPaymentPerPeriod = calculatePrincIntOfLoan(x, rate, j);
			amortizationPrincInt.add(intAndPaymentPerPeriod);
		}
	}

	/**
	 * Calculate the principle and interest part of the jth payment using the periodic payment balance method
	 * 
	 * @param x
	 * @param rate
	 * @param j
	 * @return Pair<Amount of principle for jth payment, Amount of interest for jth payment> Equation to calculate: Let i =
	 *         interest rate per period, f = fees, b = balance at Period m = payment per period, n = number of payments, PC =
	 *         Principle component, PC_j = jth payment (i b - m) PC = ---------------, PC_n = (I - i f + m) i + 1 PC_j = PC_n
	 *         (1 + i)^(j-n), IC_j = m - PC (1+i)^(j-n+1)
	 */
	private PairHolder<Double, Double> calculatePrincIntOfLoan(double x, double rate, int j) {
		// The principal part of payment j is (x - i*P) * (1+i)^(j-1), and the interest part is the
		// rest of x. P here is always trancientPrincipal, not the running balance. For example,
		// with x = 88.85, i = 0.01 and P = 1000, j = 1 gives 78.85 principal and 10.00 interest,
		// and j = 2 gives about 79.64 principal.
		double principPartofAmtj = (x - (rate * trancientPrincipal)) * Math.pow((1 + rate), (j - 1));
		PairHolder<Double, Double> intAndPaymentPerPeriod = new PairHolder<Double, Double>(new Double(principPartofAmtj),
				new Double(x - principPartofAmtj));
		return intAndPaymentPerPeriod;
	}

	private int sumPrincipleIntfromPreviousTxns() {
		// Reset our principle counted
		princIntFromTransList.clear();

		int period = 0;
		totalPrincipalPaid = 0d;
		totalIncDecPrinciple = 0d;
		totalInterestPaid = 0d;

		boolean isPayment = false;

		// Payments stated as already made become formula rows 1..paymentsMadeGiven. They come
		// ahead of the rows built from real transactions.
		if (paymentsMadeGiven > 0) {
			double x = paymentPerPeriod;
			double rate = periodicInterestRate;
			for (int j = 1; j < paymentsMadeGiven + 1; j++) {
				PairHolder<Double, Double> intAndPaymentPerPeriod = calculatePrincIntOfLoan(x, rate, j);
				totalInterestPaid += intAndPaymentPerPeriod.getSecondary();
				totalPrincipalPaid += intAndPaymentPerPeriod.getPrimary();

				princIntFromTransList.add(intAndPaymentPerPeriod);
			}
		}

		// Now grab the principle breakdown on it
		if (account != null && account.getTransactions() != null) {
			// Iterate over splits
			for (TransactionValueModel tvm : account.getTransactions()) {
				Double princAmt = new Double(0.000d);
				Double intAmt = new Double(0.000d);
				// Only running over valid transaction types
				if( (TransactionState.calculatableTransaction((tvm.getTransactionState())))) {
					for (SplitEntryDomainModel split : tvm.getSplits()) {
						if (split.getTransactionType() == TransactionType.INTEREST) {
							isPayment = true;
							// this is for the amortization schedule
							intAmt = new Double(split.getAmount());
							totalInterestPaid += split.getAmount();
						} else if (split.getTransactionType() == TransactionType.REPEATPMT) {
							isPayment = true;
							// this is for the amortization schedule
							princAmt = new Double(split.getAmount());
							totalPrincipalPaid += (princAmt);
						} else if (split.getTransactionType() == TransactionType.DEPOSIT) {
							// Gets added into the principle of the account
							// calculation
							totalIncDecPrinciple += split.getAmount();
						} else if (split.getTransactionType() == TransactionType.WITHDRAWAL) {
							totalIncDecPrinciple += split.getAmount();
						} else if (split.getTransactionType() == TransactionType.TRANSFER) {
							totalIncDecPrinciple += split.getAmount();
							// A TRANSFER changes the principal total and also becomes the
							// principal shown for the row.
							princAmt = split.getAmount();
						}
					}

					/*
					 * This logic fetches and sums the automatic split(s) on close transactions the format here is that at least one right-entry must exist or this
					 * does not get executed. The interest amount is then summed to calc the total interest paid for the entire loan. The details don't matter as
					 * to the princammt for prining remaing balance
					 */
					if (DoubleEntryHelper.isRightEntrySplitTransaction(moneyView, tvm)) {
						intAmt = Math.abs(calculateRightEntryInterestPayments(tvm));
						totalInterestPaid += intAmt;
						if(intAmt > 0)
						isPayment = true;
					}

				}

				// Need at least a a payment to consider it
				if (isPayment) {
					++period;
					PairHolder<Double, Double> intAndPaymentPerPeriod = new PairHolder<Double, Double>(princAmt, intAmt);
					princIntFromTransList.add(intAndPaymentPerPeriod);
					isPayment = false;
				} // if payment made this period

			} // for each tvm
		} // if tvm exists

		// Only transaction rows are counted here. The given payments are added back in
		// recalculateRemaingPayments.
		paymentsMadeFromTransactions = period;
		recalculateRemaingPayments();

		return period;
	}

	/**
	 * Profile the current portfolio value of the loan based on the principle paid
	 */
	private void adjustTransientPrincipleAndCurrentFace() {
		// The current face is the absolute original principal less net deposits and withdrawals
		// and principal paid. For example, 1000 - 0 - 200 = 800.
		currentFace = new Double(Math.abs(loanPrincipalAmount.doubleValue()) - totalIncDecPrinciple - totalPrincipalPaid);
	}

	public PairHolder<Double, Double> getNextPaymentPrincipleInterestBreakdown() {
		// Snap together the payments made correctly
		paymentMadeNotification();

		double x = paymentPerPeriod;
		double rate = periodicInterestRate;

		// The next payment index comes after both the given and the transaction-derived payments.
		int jthPeriod = totalPaymentsMade + 1;
		return calculatePrincIntOfLoan(x, rate, jthPeriod);
	}

	/**
	 * Output in a nice looking table
	 * 
	 * @return
	 */
	public String printAmortizationTable() {
		
		this.amortizationVector.clear();
		
		generateAmortizationTable();
		if (maturityDate == null)
			calculateMaturityDate();

		StringBuffer output = new StringBuffer();
		output.append("Period, Payment, Principle, Interest, Cum Princ, Cum Int, Princ Bal \n");
		double cumPrinc = 0;
		double cumInt = 0;
		double fees = Math.abs(getLoanFees().getAmount());
		
		// The balance starts from the original principal, not the current face, and both paid and
		// computed rows reduce it.
		double princBal = Math.abs(loanPrincipalAmount.doubleValue());
		double periodicPayments = paymentPerPeriod;
		boolean breakLoop =false;
		
		int totalNumPeriod =  amortizationPrincInt.size();
		
		for (int i = 1; i < amortizationPrincInt.size() + 1; i++) {
			PairHolder<Double, Double> amortCalc = amortizationPrincInt.get(i - 1);

			AmortizationData loanData = new AmortizationData();
			
			double intAndFee = amortCalc.getSecondary()
					+ fees;
			double princPay = amortCalc.getPrimary();
			cumPrinc = cumPrinc + princPay;
			cumInt = cumInt + intAndFee;
			princBal = princBal - princPay;
			
			  //if prinicip is less than zero, there is an overpayment in the principle, so we should throw this in the last payment
			if(princBal < 0)
			{
				 breakLoop = true;
				 //Add what we left off with in cumv princ
				 cumPrinc= cumPrinc + princBal;
				//overpayment in the last payment
				 princPay = princPay + princBal;
				// Turn to zero
				 princBal = 0;
				
			}
			//Add the ballon amt on the last row
			if (i == amortizationPrincInt.size()) {
				princBal = princBal - balloonAmount;
				if(princBal != 0)
				{
					//Boost and zero out principle for last entry
					periodicPayments = periodicPayments + princBal;
					princBal = 0;
				}
				periodicPayments = periodicPayments + balloonAmount;
			}
			
			output.append(i);
			loanData.setPeriod(new Integer(i));
			output.append("    ");
			output.append("" + MathUtil.roundDouble2Digits(periodicPayments));
			loanData.setPayment(new Double(periodicPayments));
			output.append("    ");
			output.append("" + MathUtil.roundDouble2Digits(princPay));
			loanData.setPrinciple(new Double(princPay));
			output.append("    ");
			output.append("" + MathUtil.roundDouble2Digits(intAndFee));
			loanData.setInterest(new Double(intAndFee));
			output.append("    ");
			output.append("" + MathUtil.roundDouble2Digits(cumPrinc));
			loanData.setCummPrinciple(new Double(cumPrinc));
			output.append("    ");
			output.append("" + MathUtil.roundDouble2Digits(cumInt));
			loanData.setCummIntPayment(new Double(cumInt));
			output.append("    ");
			output.append("" + MathUtil.roundDouble2Digits(princBal));
			loanData.setPrincBal(new Double(princBal));
			// Set the peroid date
			loanData.setPeriodDate(calculatePeriodDate(maturityDate,- totalNumPeriod + i));

			output.append("" + loanData.getFormatedDate());
			output.append("    \n");
			
			amortizationVector.add(loanData);
			if(breakLoop)
				break;
		}

		return output.toString();
	}

	/**
	 * Have to reapply all the split amounts and then proceed to recalculate our stuff
	 * 
	 * @param avm
	 * @return the current face
	 * @throws LoanException 
	 */
	public Double rebalanceLoan(AccountValueModel avm) throws LoanException {
		this.account = avm;
		recalculateAll();

		return currentFace;
	}

	/**
	 * Reset the principle to correspond to any new payments.
	 */
	private void adjustTrancientPrincipleAndCurrentFaceAmt() {
		sumPrincipleIntfromPreviousTxns();
		adjustTransientPrincipleAndCurrentFace();
	}

	public void recalculateAll() throws LoanException {
		calculate();
		adjustTrancientPrincipleAndCurrentFaceAmt();
	}

	/**
	 * Sums the principle and interest paid over all calculatable transactions of the account
	 * 
	 * @param avm
	 */

	public PairHolder<Double, Double> getPrincipleInterestPaid(AccountValueModel avm) {
		double interestPaid = 0d;
		double principalPaid = 0d;

		// This also replaces the calculator's account. avm and its transaction list must not be
		// null.
		this.account = avm;
		// Now grab the principle breakdown on it
		// Iterate over splits
		for (TransactionValueModel tvm : account.getTransactions()) {

			// Only running over valid transaction types
			if (TransactionState.calculatableTransaction(tvm.getTransactionState())) {
				for (SplitEntryDomainModel split : tvm.getSplits()) {
					if (split.getTransactionType() == TransactionType.INTEREST) {
						interestPaid += split.getAmount();
					} // end if interesttxn
					if (split.getTransactionType() == TransactionType.REPEATPMT) {
						principalPaid += split.getAmount();
					} else if (split.getTransactionType() == TransactionType.DEPOSIT) {
						principalPaid += split.getAmount();
					} else if (split.getTransactionType() == TransactionType.WITHDRAWAL) {
						principalPaid += split.getAmount();
					} else if (split.getTransactionType() == TransactionType.TRANSFER) {
						principalPaid += split.getAmount();
					}
				}
				
				/*
				 * This logic fetches and sums the automatic split(s) on close
				 * transactions
				 * 
				 * the format here is that at least one right-entry must exist or this does not get executed.
				 * The interest amount is then summed to calc the total interest paid for the entire loan.
				 * The details don't matter as to the princammt for pritning remaing balance
				 */
				if (DoubleEntryHelper.isRightEntrySplitTransaction(moneyView, tvm)) {
					interestPaid += Math.abs(calculateRightEntryInterestPayments(tvm));
				} // end if split

			} // if transaction is calculatable
		} // for each tvm

		Double totalInt = new Double(interestPaid);
		Double totalPrinc = new Double(principalPaid);
		return new PairHolder<Double, Double>( totalPrinc, totalInt);
	}

	/**
	 * Inoput is leftEntry Transaction
	 * 
	 * @param leftEntry
	 * @return
	 */
	public double calculateRightEntryInterestPayments(TransactionValueModel leftEntry) {
		Vector<TransactionValueModel> rightEntries = DoubleEntryHelper.resolveRightEntryTransactions(moneyView, leftEntry);

		double interestsPaid = 0d;
		if (rightEntries == null || rightEntries.size() == 0)
			return interestsPaid;

		for (TransactionValueModel tvm : rightEntries) {
			if (TransactionState.calculatableTransaction(tvm.getTransactionState())) {
				for (SplitEntryDomainModel split : tvm.getSplits()) {
					if (split.getTransactionType() == TransactionType.INTEREST) {
						interestsPaid += split.getAmount();
					} // end if interesttxn
				}// end for split
			}// end iftransactin
		}// end for
		return interestsPaid;
	}

	/**
	 * Debug statements
	 */

	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("OrigPrinciple: " + loanPrincipalAmount.doubleValue() + "\n");
		buff.append("Principle: " + trancientPrincipal.doubleValue() + "\n");
		buff.append("CurrentFace : " + currentFace.doubleValue() + "\n");
		buff.append("APR: " + annualInterestRate.doubleValue() + "\n");
		buff.append("Periodic Interest Rate: " + calculatePeriodicInterest() + "\n");
		buff.append("Loan Length: " + numberOfPayments + "\n");
		buff.append("Remaining num payments: " + remainingPayments.doubleValue() + "\n");
		buff.append("Loan Length Type: " + loanLengthType + "\n");
		buff.append("Compunding Period: " + compoundingPeriod.getText() + "\n");
		buff.append("Compunding Period Int: " + getCompoundingPeriodInt() + "\n");
		buff.append("Payment Per Period: " + paymentPerPeriod.doubleValue() + "\n");
		buff.append("Balloon Amt: " + balloonAmount.doubleValue() + "\n\n\n");
		return buff.toString();
	}

	public LoanDomainModel getDomainModel() {
		LoanDomainModel ldm;
		if (loanDm == null) {
			// A loan without a stored model gets a new one with id -1, and its face is set from
			// the full working principal.
			ldm = new LoanDomainModel((long) -1);
			ldm.setAccount(account);
			ldm.setCurrentFace(principalMultiplier * trancientPrincipal);
		} else {
			ldm = loanDm;
			ldm.setCurrentFace(principalMultiplier * currentFace);
		}
		ldm.setOriginalPrinciple(principalMultiplier * trancientPrincipal);
		ldm.setTotalNumberPayments(Double.valueOf(Math.round(numberOfPayments)).intValue());
		ldm.setApr(annualInterestRate);
		ldm.setBallonPayment(balloonAmount);
		ldm.setCompoundingType(compoundingPeriod.getState());

		ldm.setMaturityDate(calculateMaturityDate());
		ldm.setPaymentPeriodType(loanLengthType.getState());
		ldm.setRemainingPayments(Double.valueOf(Math.round(remainingPayments.doubleValue())).intValue());
		ldm.setPaymentPerPeriodType(paymentPerPeriodType.getState());

		ldm.setNumPaymentsMade(paymentsMadeGiven);

		ldm.setLinkedAsset(linkedAsset);
		return ldm;
	}

	private Date calculateMaturityDate() {
		// Maturity is counted from today by the remaining payments. TWICE_A_MONTH uses integer
		// halves of months, so 5 payments give 2 months. Any other period type leaves today's date.
		// The result is also cached in maturityDate.
		GregorianCalendar calendar = new GregorianCalendar();

		if (paymentPerPeriodType.equals(TimeIntervals.MONTHLY))
			calendar.add(Calendar.MONTH, remainingPayments.intValue());
		else if (paymentPerPeriodType.equals(TimeIntervals.WEEKLY))
			calendar.add(Calendar.WEEK_OF_YEAR, remainingPayments.intValue());
		else if (paymentPerPeriodType.equals(TimeIntervals.QUARTERLY))
			calendar.add(Calendar.MONTH, 3 * remainingPayments.intValue());
		else if (paymentPerPeriodType.equals(TimeIntervals.TWICE_A_MONTH))
			calendar.add(Calendar.MONTH, remainingPayments.intValue() / 2);
		else if (paymentPerPeriodType.equals(TimeIntervals.DAILY))
			calendar.add(Calendar.DAY_OF_YEAR, remainingPayments.intValue());
		else if (paymentPerPeriodType.equals(TimeIntervals.TWICE_A_YEAR))
			calendar.add(Calendar.MONTH, 6 * remainingPayments.intValue());
		else if (paymentPerPeriodType.equals(TimeIntervals.YEARLY))
			calendar.add(Calendar.YEAR, remainingPayments.intValue());
		maturityDate = calendar.getTime();
		return calendar.getTime();
	}
	
	private Date calculatePeriodDate(Date matDate, int period) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(matDate);

		if (paymentPerPeriodType.equals(TimeIntervals.MONTHLY))
			calendar.add(Calendar.MONTH, period);
		else if (paymentPerPeriodType.equals(TimeIntervals.WEEKLY))
			calendar.add(Calendar.WEEK_OF_YEAR, period);
		else if (paymentPerPeriodType.equals(TimeIntervals.QUARTERLY))
			calendar.add(Calendar.MONTH, 3 * period);
		else if (paymentPerPeriodType.equals(TimeIntervals.TWICE_A_MONTH)) {
			// Whole months for each pair of payments; an odd payment falls half a month later.
			calendar.add(Calendar.MONTH, period / 2);
			calendar.add(Calendar.DAY_OF_MONTH, 15 * (period % 2));
		}
		else if (paymentPerPeriodType.equals(TimeIntervals.DAILY))
			calendar.add(Calendar.DAY_OF_YEAR, period);
		else if (paymentPerPeriodType.equals(TimeIntervals.TWICE_A_YEAR))
			calendar.add(Calendar.MONTH, 6 * period);
		else if (paymentPerPeriodType.equals(TimeIntervals.YEARLY))
			calendar.add(Calendar.YEAR, period);
		return calendar.getTime();
	}
	

	private int findNormalizeLoanLenghtToPaymentFreq(int loanLength) {
		// Lets make the length something realistic, specifially normalize to
		// payment frequency types

		int calcLength = 0;
		{
			// The multiply comes before the integer division, so only the final payment count is
			// truncated.
			calcLength = (loanLength * (paymentPerPeriodType.getCompoundingPeriod())) / (loanLengthType.getCompoundingPeriod());
		}
		return calcLength;
	}

	private double findLoanLenghtFromNumPayments() {
		// Reverse the above to guess roughly
		double unNormLength = (numberOfPayments)
				* (new Double(loanLengthType.getCompoundingPeriod()) / new Double(paymentPerPeriodType.getCompoundingPeriod()));

		// The length is rounded to a whole value, so lengths that do not divide evenly come back
		// only approximately.
		return Math.round(unNormLength);
	}

	/*
	 * Fees of the loan payment, taken from the memorized loan payment when there is one
	 */
	public TransactionValueModel getLoanFees() {
		// Fees are looked up once and cached. Without a memorized payment an empty transaction
		// with id -1 is used, so its amount provides the fee.
		if (splitFees == null) {
			// Lets try to scrub a memorized transaction for it
			TransactionValueModel tvm = findMemorizedLoanPayment();
			if (tvm == null) {
				splitFees = new TransactionValueModel((long) -1, getAccount() != null ? getAccount().getId() : (long) -1);
			} else {
				setSplitFees(tvm);
			}
		}
		return splitFees;
	}

	public void setSplitFees(TransactionValueModel fees) {
		if (fees == null) {
			splitFees = null;
			return;
		}
		splitFees = new TransactionValueModel(fees);
		splitFees.getSplits().clear();
		for (SplitEntryDomainModel split : fees.getSplits()) {
			// Only splits that are neither interest nor principal are kept, so the recalculated
			// amount holds the fees alone.
			if (!(split.getTransactionType() == TransactionType.INTEREST || split.getTransactionType() == TransactionType.REPEATPMT))
				splitFees.getSplits().add(split);
		}
		splitFees.recalcTransactionAmount();
	}

	public MemorizedObjectDomainModel findMemorizedObject() {
		if (getAccount() == null)
			return null;
		try {
			return MemorizedObjectDAO.findMemorizedLoanPayment(moneyView, getAccount());
		} catch (SQLException e) {
			return null;
		}
	}

	public TransactionValueModel findMemorizedLoanPayment() {
		MemorizedObjectDomainModel memorizedLoanPayment = null;
		if (getAccount() == null)
			return null;
		memorizedLoanPayment = findMemorizedObject();

		if (memorizedLoanPayment != null)
			return SearchDAO.fastTransactionSearch(moneyView, memorizedLoanPayment.getMemorizedObjectId());

		return null;
	}

	private void paymentMadeNotification() {
		adjustTrancientPrincipleAndCurrentFaceAmt();
	}

	/**
	 * 
	 * @return Payment plus any fees in loan
	 */
	public double getFullPaymentPerPeriod() {
		double loanPayment = getPaymentPerPeriod();
		double fees = getLoanFees().getAmount();
		return loanPayment + Math.abs(fees);
	}

	/**
	 * Estimates the APR from the payments, then lowers it step by step until the calculated payment matches the payment per period
	 * 
	 * @return the step used to lower the rate
	 */
	private double calculateAPR() {
		double apr = 0;
		double n = numberOfPayments;
		double npp = getCompoundingPeriodInt();
		double totalLoanPayments = (n * paymentPerPeriod) + balloonAmount;
		double totalIntPayment = totalLoanPayments - Math.abs(loanPrincipalAmount.doubleValue());
		apr = (2 * (npp) * (totalIntPayment)) / ((n + 1) * Math.abs(loanPrincipalAmount.doubleValue()));
		annualInterestRate = apr * 100;

		// This is the fixed step subtracted from the percentage rate. With the numbers above it is
		// 2 * 12 * 12 / (13 * 1000) ≈ 0.0222. The loop only lowers the rate and never raises it.
		double irFactor = (2 * (npp) * (n)) / ((n + 1) * Math.abs(loanPrincipalAmount.doubleValue()));;

		// Lets optimize the interest rate based on payment

		int iterations = 0;
		// The loop stops as soon as the computed payment is no more than 0.005 above
		// paymentPerPeriod, or after 5000 steps.
		while (iterations < 5000) {
			double calculatedPayment = calculatePayment();
			double diffBetPayment = calculatedPayment - paymentPerPeriod;
			if (diffBetPayment > 0.005) {
				if (calculatedPayment - paymentPerPeriod >= 0) {
					// we want the payment to be zero
					annualInterestRate = annualInterestRate - irFactor;
				}
			} else
				return irFactor;
			iterations++;
		}
		return irFactor;
	}

	/**
	 * Derives the number of payments from the principle, payment, interest and balloon
	 */
	private void calculateNumberOfPayments() throws LoanException {
		int loanLength = 0;

		double periodicInt = calculatePeriodicInterest();
		if (periodicInt > 0) {
			double onePlusPeriodicInt = 1 + periodicInt;
			double ip = (periodicInt * trancientPrincipal);
			double itimesballoon = (balloonAmount * (periodicInt / (onePlusPeriodicInt)));
			double xMinusIP = paymentPerPeriod - ip;
			// If the payment does not cover one period's interest, the log has no valid value. The
			// principal, APR and payment go back to their cached earlier values before throwing.
			// APR and payment are restored only when the cached value is positive.
			if( xMinusIP < 0) {
				setOrigPrinciple(oldTrancientPrincipal);
				if(oldAPR > 0)
				annualInterestRate = oldAPR;
				if(oldPaymentPerPeriod > 0)
				paymentPerPeriod = oldPaymentPerPeriod;
				throw new LoanException(" Monthly payment MUST be greather than interest payment ");
			}
			double rightHandside = (ip - itimesballoon) / (xMinusIP) + 1;
			// n = ln(1 + (iP - iB/(1+i)) / (x - iP)) / ln(1+i), rounded to whole payments. With P =
			// 1000, i = 0.01, x = 88.85 and B = 0 this is about 12.0, so a float result just under
			// 12 stays 12. A count rounded up is lowered again by optimizeBalloonPayment.
			loanLength = Long.valueOf(Math.round(Math.log(rightHandside) / Math.log(onePlusPeriodicInt))).intValue();
		} else {
			// At zero interest the length is (P - B) / x, rounded the same way. A zero payment here
			// divides by zero.
			loanLength = Long.valueOf(Math.round((trancientPrincipal.doubleValue() - balloonAmount.doubleValue()) / (paymentPerPeriod.doubleValue()))).intValue();
		}
		// The length is already a payment count, so it is stored as is. optimizeBalloonPayment
		// may then shorten the loan or change balloonAmount.
		numberOfPayments = loanLength;
		recalculateRemaingPayments();
		optimizeBalloonPayment();
	}

	private void recalculateRemaingPayments() {
		// Remaining payments can go negative when the payments made exceed numberOfPayments.
		totalPaymentsMade = (paymentsMadeFromTransactions + paymentsMadeGiven);
		remainingPayments = new Double(numberOfPayments - (totalPaymentsMade));
	}

	private void calculate() throws LoanException {
		if (calcType.equals(LoanCalculationType.CALC_PAYMENT)) {
			calculatePaymentAndSettoPayment();
		} else if (calcType.equals(LoanCalculationType.CALC_INTERESTRATE)) {
			calculateAPR();
		} else if (calcType.equals(LoanCalculationType.CALC_LOANLENGTH)) {
			calculateNumberOfPayments();
		} else if (calcType.equals(LoanCalculationType.NONE)) {
			// NONE leaves every value as it is. Any type not listed falls back to calculating the
			// payment.
			return;
		} else
			calculatePaymentAndSettoPayment();
	}

	public LoanCalculationType getCalcType() {
		return calcType;
	}

	public void setCalcType(LoanCalculationType calcType) {
		this.calcType = calcType;
	}

}
