package com.talvefen.mymoney.core;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;

import java.util.Vector;

import org.junit.Test;

/**
 * Matching a portfolio against stored ones by the positions it holds.
 */
public class InvestmentEntryHelperTest {

	/**
	 * Each security id gives one position holding one transaction.
	 */
	private static PortfolioValueModel portfolio(long id, long... securityIds) {
		PortfolioValueModel portfolio = new PortfolioValueModel(id);
		portfolio.setName("Portfolio " + id);
		// a watch portfolio keeps the transactions free of linked cash transactions
		portfolio.setWatchPortfolio(true);
		Vector<PositionValueModel> positions = new Vector<PositionValueModel>();
		for (long securityId : securityIds) {
			SecurityValueModel security = new SecurityValueModel(null, securityId);
			security.setName("Security " + securityId);
			PositionValueModel position = new PositionValueModel(portfolio, -1, security);
			position.addTransaction(new InvestmentTransactionValueModel(position, -1));
			positions.add(position);
		}
		portfolio.setPositions(positions);
		return portfolio;
	}

	/** A portfolio that shares only one of its two positions with a stored one is not taken for it. */
	@Test
	public void portfolioMatchesOnlyWhenEveryPositionAgrees() {
		Vector<PortfolioValueModel> stored = new Vector<PortfolioValueModel>();
		stored.add(portfolio(1, 1, 2));

		// The ids differ (1 and 2), so the match goes by positions; {1, 3} shares only security 1
		// with {1, 2}.
		assertNull(InvestmentEntryHelper.findPortfolio(stored, portfolio(2, 1, 3)));
		// The same two securities under another id and name return the stored object itself.
		assertSame(stored.get(0), InvestmentEntryHelper.findPortfolio(stored, portfolio(2, 1, 2)));
	}
}
