/*
 * Builds one position in a watch portfolio on a bare security, adds transactions and quotes
 * through the add and quote helpers, and checks the figures recalcTotal derives. Dates are whole
 * days after START, so later days are newer quotes. Other tests cover a transaction's own total
 * and unit price, the security's last ticker, and the static IRR solver.
 */
package com.talvefen.invest.shared.datatypes.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvefen.invest.shared.datatypes.InvestmentTransactionType;
import com.talvefen.invest.shared.datatypes.domain.QuoteDomainModel;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;

/**
 * Units, cost basis, gains and return of a position from its buy, sell and dividend transactions
 * and the latest quote of its security.
 */
public class PositionReturnTest {

	private static final long DAY = 24L * 3600 * 1000;
	private static final long START = 1700000000000L;

	private PositionValueModel position;
	private SecurityValueModel security;

	@Before
	public void setUp() {
		PortfolioValueModel portfolio = new PortfolioValueModel(1);
		// a watch portfolio keeps the transactions free of linked cash transactions
		portfolio.setWatchPortfolio(true);
		security = new SecurityValueModel(null, 7);
		position = new PositionValueModel(portfolio, 3, security);
	}

	private InvestmentTransactionValueModel add(InvestmentTransactionType type, int day, double units, double price, double total) {
		InvestmentTransactionValueModel t = new InvestmentTransactionValueModel(position, -1);
		t.setTransactionType(type);
		t.setDateTrade(new Date(START + day * DAY));
		t.setUnits(units);
		t.setUnitPrice(price);
		t.setTotal(total);
		position.addTransaction(t);
		return t;
	}

	private QuoteDomainModel quote(int day, float close) {
		QuoteDomainModel q = new QuoteDomainModel(security, -1);
		q.setDate(new Date(START + day * DAY));
		q.setDayOpen(close);
		q.setDayHigh(close);
		q.setDayLow(close);
		q.setDayClose(close);
		security.addQuote(q, true);
		return q;
	}

	@Test
	public void twoBuyLotsAreValuedAtTheLatestClose() {
		add(InvestmentTransactionType.BUYSTOCK, 0, 10, 100, -1000);
		add(InvestmentTransactionType.BUYSTOCK, 1, 10, 120, -1200);
		quote(2, 130);
		position.recalcTotal();
		// Average 2200 / 20 = 110, market value 20 × 130 = 2600, gain 2600 − 2200 = 400.
		assertEquals(20, position.getUnits(), 1e-9);
		assertEquals(110, position.getAverageBuyPrice(), 1e-9);
		assertEquals(2600, position.getMarketValue(), 1e-9);
		assertEquals(400, position.getGain(), 1e-9);
		// -1000 now, -1200 one period on and 2600 two periods on return 12.05% a period
		assertEquals(0.1205, position.getReturnRate(), 1e-3);
	}

	@Test
	public void sellRealizesGainOverAverageCost() {
		add(InvestmentTransactionType.BUYSTOCK, 0, 10, 100, -1000);
		add(InvestmentTransactionType.SELLSTOCK, 1, 4, 150, 600);
		quote(2, 150);
		position.recalcTotal();
		assertEquals(6, position.getUnits(), 1e-9);
		// 4 × (150 − 100) = 200 is realized, and 6 × (150 − 100) = 300 is still held, 500 in all.
		assertEquals(200, position.getRealizedGain(), 1e-9);
		assertEquals(500, position.getGain(), 1e-9);
	}

	@Test
	public void dividendAddsToGainWithoutChangingUnits() {
		add(InvestmentTransactionType.BUYSTOCK, 0, 10, 100, -1000);
		InvestmentTransactionValueModel dividend = add(InvestmentTransactionType.INCOME, 1, 0, 0, 50);
		quote(2, 110);
		position.recalcTotal();
		assertEquals(10, position.getUnits(), 1e-9);
		// 10 × 110 − 1000 = 100, plus the dividend of 50.
		assertEquals(150, position.getGain(), 1e-9);

		// computing a total for another price leaves the stored total alone
		dividend.setTotal(-50);
		dividend.recalcTotal(2);
		assertEquals(-50, dividend.getTotal(), 1e-9);
	}

	@Test
	public void removingTheNewestQuoteValuesAtTheEarlierClose() {
		add(InvestmentTransactionType.BUYSTOCK, 0, 10, 100, -1000);
		quote(1, 120);
		QuoteDomainModel newest = quote(2, 130);
		security.removeQuote(newest, true);
		position.recalcTotal();
		// With the newest quote removed, the close of 120 is the latest: 10 × 120.
		assertEquals(120, position.getUnitPrice(), 1e-9);
		assertEquals(1200, position.getMarketValue(), 1e-9);
	}

	@Test
	public void sellBelowCostRealizesALoss() {
		add(InvestmentTransactionType.BUYSTOCK, 0, 10, 100, -1000);
		add(InvestmentTransactionType.SELLSTOCK, 1, 4, 80, 320);
		quote(2, 80);
		position.recalcTotal();
		// 4 × (80 − 100).
		assertEquals(-80, position.getRealizedGain(), 1e-9);
	}

	@Test
	public void positionWithoutQuoteIsValuedAtAverageCost() {
		add(InvestmentTransactionType.BUYSTOCK, 0, 10, 100, -1000);
		position.recalcTotal();
		assertEquals(10, position.getUnits(), 1e-9);
		assertEquals(1000, position.getUnrealizedGain(), 1e-9);
		// a position with no transactions yet
		new PositionValueModel(position.getParentPortfolio(), 4, security).recalcTotal();
	}

	@Test
	public void dailyChangeIsAgainstThePreviousClose() {
		quote(0, 100);
		quote(1, 120);
		quote(2, 130);
		// Slot 9 holds the close before the latest, and slot 1 the change 130 − 120.
		assertEquals(120, security.getLastTicker().get(9), 1e-6);
		assertEquals(10, security.getLastTicker().get(1), 1e-6);
	}

	@Test
	public void marginInterestIsACashExpense() {
		InvestmentTransactionValueModel interest = add(InvestmentTransactionType.MARGININTEREST, 0, 0, 0, 0);
		interest.setAccruedInterest(12.5);
		// The accrued interest of 12.5 comes out as a cash outflow.
		interest.recalcTotal();
		assertEquals(-12.5, interest.getTotal(), 1e-9);
	}

	@Test
	public void unitPriceInvertsTheTotal() {
		InvestmentTransactionValueModel expense = add(InvestmentTransactionType.INVEXPENSE, 0, 1, 50, 0);
		expense.setFees(2);
		expense.recalcTotal();
		// Given the total computed with a fee of 2, recalcUnitPrice recovers the price of 50.
		assertEquals(50, expense.recalcUnitPrice(expense.getTotal()), 1e-9);

		InvestmentTransactionValueModel buy = add(InvestmentTransactionType.BUYSTOCK, 0, 10, 5, 0);
		buy.setMarkup(0.1);
		buy.recalcTotal();
		// Likewise, the price of 5 is recovered from a total computed with a markup of 0.1.
		assertEquals(5, buy.recalcUnitPrice(buy.getTotal()), 1e-9);
	}

	@Test
	public void internalRateOfReturn() {
		// −1000 now and 1100 one period on solve at 10%.
		assertEquals(0.1, PositionValueModel.getIRR(new double[] { -1000, 1100 }, 0.5), 1e-3);
		// Flows that never turn positive, or that start at zero, give NaN.
		assertTrue(Double.isNaN(PositionValueModel.getIRR(new double[] { -1000, -100 }, 0.5)));
		assertTrue(Double.isNaN(PositionValueModel.getIRR(new double[] { 0, 100 }, 0.5)));
	}
}
