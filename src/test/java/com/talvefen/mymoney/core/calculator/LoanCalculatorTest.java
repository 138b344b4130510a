package com.talvefen.mymoney.core.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvefen.mymoney.shared.datatypes.AmortizationData;
import com.talvefen.mymoney.shared.datatypes.LoanCalculationType;
import com.talvefen.mymoney.shared.datatypes.TimeIntervals;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import org.junit.Test;

public class LoanCalculatorTest {

	/** A one-year loan paid twice a month has 24 payments, half a month apart, and matures a year from today. */
	@Test
	public void twiceAMonthLoanOfOneYearMaturesInAYear() throws Exception {
		// The cast picks the MoneyView constructor for the null argument.
		LoanCalculator loan = new LoanCalculator((MoneyView) null);
		loan.setPaymentPeriodType(TimeIntervals.TWICE_A_MONTH);
		loan.setLoanLengthType(TimeIntervals.MONTHS);
		loan.setLoanLength(12);
		// 12 months paid twice a month gives 24 payments.
		assertEquals(24, loan.getRemainingPayments());

		Calendar expected = new GregorianCalendar();
		expected.add(Calendar.MONTH, 12);
		Calendar maturity = new GregorianCalendar();
		maturity.setTime(loan.getMaturityDate());
		// Only year and month are compared, so the day of maturity is left free.
		assertEquals(expected.get(Calendar.YEAR), maturity.get(Calendar.YEAR));
		assertEquals(expected.get(Calendar.MONTH), maturity.get(Calendar.MONTH));

		// Payments fall half a month apart, not two on one date.
		loan.setOrigPrinciple(10000.0);
		loan.setAnnualInterestRate(6.0);
		loan.recalculateAll();
		AmortizationData first = loan.getAmortizationVector().get(0);
		AmortizationData second = loan.getAmortizationVector().get(1);
		// Whole days between the first two payments; half a month falls between 13 and 16 days,
		// with truncation and a daylight saving shift taken into account.
		long days = (second.getPeriodDate().getTime() - first.getPeriodDate().getTime()) / 86400000L;
		assertTrue(days >= 13 && days <= 16);
	}

	/** After the APR is set from 12% to zero, the amortization table charges no interest. */
	@Test
	public void zeroAprAmortizationChargesNoInterest() throws Exception {
		LoanCalculator loan = new LoanCalculator((MoneyView) null);
		loan.setLoanLengthType(TimeIntervals.MONTHS);
		loan.setLoanLength(12);
		loan.setOrigPrinciple(1200.0);
		loan.setAnnualInterestRate(12.0);
		loan.recalculateAll();
		// Setting the rate to zero after a 12% run checks that no interest is left over from the
		// earlier calculation.
		loan.setAnnualInterestRate(0.0);
		loan.recalculateAll();

		// 1200 over 12 payments with no interest is 100 each, all of it principal.
		assertEquals(100.0, loan.getPaymentPerPeriod(), 0.001);
		assertEquals(12, loan.getAmortizationVector().size());
		for (AmortizationData row : loan.getAmortizationVector()) {
			assertEquals(0.0, row.getInterest(), 0.001);
			assertEquals(100.0, row.getPrinciple(), 0.001);
		}
	}

	/** An 18-month loan paid monthly keeps all 18 payments, and a loan length solved in years gives the monthly payment count. */
	@Test
	public void loanLengthGivesTheRightNumberOfPayments() throws Exception {
		LoanCalculator loan = new LoanCalculator((MoneyView) null);
		loan.setLoanLengthType(TimeIntervals.MONTHS);
		loan.setLoanLength(18);
		assertEquals(18, loan.getRemainingPayments());

		LoanCalculator solved = new LoanCalculator((MoneyView) null);
		solved.setLoanLengthType(TimeIntervals.YEARS);
		solved.setCalcType(LoanCalculationType.CALC_LOANLENGTH);
		solved.setOrigPrinciple(1200.0);
		// 12 payments of 100 repay 1200; with the length type in years, the length reads 1.0.
		solved.setPaymentPerPeriod(100.0);
		solved.recalculateAll();
		assertEquals(12, solved.getRemainingPayments());
		assertEquals(1.0, solved.getLoanLength(), 0.001);
	}

	/** A payment that carries only principal, as on a loan without interest, counts as a payment made. */
	@Test
	public void principalOnlyPaymentCountsAsPaid() throws Exception {
		LoanCalculator loan = new LoanCalculator((MoneyView) null);
		loan.setLoanLengthType(TimeIntervals.MONTHS);
		loan.setLoanLength(12);
		loan.setOrigPrinciple(1200.0);
		// The payment is booked to account 1, the loan account set below.
		TransactionValueModel payment = new TransactionValueModel(TransactionType.REPEATPMT, 1L);
		payment.setAmount(100.0);
		AccountValueModel account = new AccountValueModel(1L);
		Vector<TransactionValueModel> transactions = new Vector<TransactionValueModel>();
		transactions.add(payment);
		account.setTransactions(transactions);
		loan.setAccount(account);
		loan.recalculateAll();
		// One payment of 100 made out of 12 leaves 11.
		assertEquals(11, loan.getRemainingPayments());
	}

	/** Solving the length of a 10000 loan at 6%, paid monthly with the payment of 18 payments, gives 18 payments. */
	@Test
	public void solvedLengthKeepsEighteenPayments() throws Exception {
		LoanCalculator loan = new LoanCalculator((MoneyView) null);
		loan.setLoanLengthType(TimeIntervals.MONTHS);
		loan.setLoanLength(18);
		loan.setOrigPrinciple(10000.0);
		loan.setAnnualInterestRate(6.0);
		loan.recalculateAll();
		// The payment is first worked out for 18 months, then the length is solved back from it;
		// rounding must not turn it into 17 or 19.
		loan.setCalcType(LoanCalculationType.CALC_LOANLENGTH);
		loan.recalculateAll();
		assertEquals(18, loan.getRemainingPayments());
	}
}
