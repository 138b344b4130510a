package com.talvefen.invest.shared.datatypes;

import com.talvefen.mymoney.shared.datatypes.PersistedEnum;
import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Defined enumeration of the available InvestmentOption Transaction types
 */
public enum InvestmentOptionTransactionType implements PersistedEnum {
	/**
	 * Buy to Open - Buying this option is an investment
	 */
	BUYTOOPEN(0),
	/**
	 * Buy to Close - Buying this option to close out a sold position
	 */
	BUYTOCLOSE(1),
	/**
	 * Sell to Close - Selling this option to close out a bought position
	 */
	SELLTOCLOSE(2),
	/**
	 * Sell to Open - Selling a call option usually to produce income and
	 * make a profit but is exposed to a large amount of risk.  This type of
	 * sale requires trading rights!
	 */
	SELLTOOPEN(3);

	/**
	 * Persisted number used by getState and map; keep each value fixed once stored.
	 */
	private final int state;

	private transient String displayText;

	/**
	 * Constructor
	 *
	 * @param state
	 */
	InvestmentOptionTransactionType(final int state) {
		this.state = state;

		// Cases must stay aligned with the constant numbers 0 to 3, or the display text stays
		// null.
		switch (state) {
		case 0:
			displayText = I18n.getString("invest.income.option.ttype.buytoopen", "Buy to Open");
			break;
		case 1:
			displayText = I18n.getString("invest.income.option.ttype.buytoclose", "Buy to Close");
			break;
		case 2:
			displayText = I18n.getString("invest.income.option.ttype.selltoclose", "Sell to Close");
			break;
		case 3:
			displayText = I18n.getString("invest.income.option.ttype.selltopen", "Sell to Open");
			break;
		default:
			break;
		}
	}

	/* (non-Javadoc)
	 * @see com.talvefen.mymoney.shared.datatypes.PersistedEnum#getState()
	 */
	@Override
	public final int getState() {
		return state;
	}

	/* (non-Javadoc)
	 * @see com.talvefen.mymoney.shared.datatypes.PersistedEnum#getText()
	 */
	@Override
	public String getText() {
		return this.displayText;
	}

	/* (non-Javadoc)
	 * @see java.lang.Enum#toString()
	 */
	@Override
	public String toString() {
		return this.displayText;
	}

	/**
	 * The standard map - ugly
	 *
	 * @param state
	 *            the state which corresponds to an enumerated type
	 * @return the found type or null if none is found.
	 */
	public static InvestmentOptionTransactionType map(final int state) {
		// Numbers outside 0 to 3 give null; callers restoring stored values must check for it.
		switch (state) {
		case 0:
			return BUYTOOPEN;
		case 1:
			return BUYTOCLOSE;
		case 2:
			return SELLTOCLOSE;
		case 3:
			return SELLTOOPEN;
		default:
			return null;
		}
	}
}
