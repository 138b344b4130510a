package com.talvefen.invest.shared.datatypes;

import com.talvefen.mymoney.shared.datatypes.PersistedEnum;
import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Defined enumeration of the available InvestmentTransaction sell types
 *
 */
public enum InvestmentTransactionSellType implements PersistedEnum {
	/**
	 * Selling a long position includes closing out a long position and standard
	 * sell actions.
	 */
	SELL(0),

	/**
	 * Selling a short position includes standard sell actions and creation of a
	 * short position.
	 */
	SELLSHORT(1);

	/**
	 * Persisted number; SELL is 0 and SELLSHORT is 1.
	 */
	private final int state;

	private transient String displayText;

	/**
	 * Constructor
	 *
	 * @param state
	 */
	InvestmentTransactionSellType(final int state) {
		this.state = state;

		// SELL uses the key "invest.sell.type" without a suffix, unlike SELLSHORT.
		switch (state) {
		case 0:
			displayText = I18n.getString("invest.sell.type", "Sell");
			break;
		case 1:
			displayText = I18n.getString("invest.sell.type.sellshort", "Sell Short");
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
	public static InvestmentTransactionSellType map(final int state) {
		// Returns null for any number other than 0 or 1.
		switch (state) {
		case 0:
			return SELL;
		case 1:
			return SELLSHORT;
		default:
			return null;
		}
	}
}
