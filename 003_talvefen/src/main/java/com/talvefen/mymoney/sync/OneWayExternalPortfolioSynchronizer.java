/*
 * Supplies every ExternalPortfolioSynchronizer hook without any external effect: deletes and
 * loadSecurityData do nothing, inserts and updates return null, and no position counts as
 * synchronizable. Each call leaves both the entry and any external copy exactly as they were.
 */
package com.talvefen.mymoney.sync;

import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.shared.datatypes.ExternallyLinkedIdentifierType;
import com.talvefen.mymoney.shared.view.MoneyView;

public class OneWayExternalPortfolioSynchronizer extends ExternalPortfolioSynchronizer {

	public OneWayExternalPortfolioSynchronizer(MoneyView moneyView) {
		super(moneyView);
	}

	@Override
	public void deleteExternalPortfolioEntry(PortfolioValueModel externalEntry) {
	}

	@Override
	public void deleteExternalPositionEntry(PositionValueModel externalEntry) {
	}

	@Override
	public void deleteExternalTransactionEntry(
			InvestmentTransactionValueModel externalEntry) {
	}

	/**
	 * Returns null, the same value GooglePortfolioSynchronizer returns after a failed insert, so a
	 * caller cannot tell a skipped call from a failed one.
	 */
	@Override
	public ExternallyLinkedIdentifierType insertExternalPortfolioEntry(PortfolioValueModel externalEntry) {
		return(null);
	}

	@Override
	public ExternallyLinkedIdentifierType insertExternalPositionEntry(PositionValueModel externalEntry) {
		return(null);
	}

	@Override
	public ExternallyLinkedIdentifierType insertExternalTransactionEntry(InvestmentTransactionValueModel externalEntry) {
		return(null);
	}


	@Override
	public ExternallyLinkedIdentifierType updateExternalPortfolioEntry(PortfolioValueModel externalEntry) {
		return(null);
	}


	@Override
	public ExternallyLinkedIdentifierType updateExternalPositionEntry(PositionValueModel externalEntry) {
		return(null);
	}


	@Override
	public ExternallyLinkedIdentifierType updateExternalTransactionEntry(InvestmentTransactionValueModel externalEntry) {
		return(null);
	}

	/**
	 * Returns false for every position, whatever its contents.
	 */
	@Override
	public boolean isPositionSynchronizable(PositionValueModel externalEntry) {
		return false;
	}

	/**
	 * Leaves the position's security as it is, with no resolve, favorite flag or save.
	 */
	@Override
	public void loadSecurityData(PositionValueModel internalPosition) {
	}
}
