package com.talvefen.invest.shared.datatypes;

import com.talvefen.mymoney.shared.datatypes.PersistedEnum;
import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Defined enumeration of the available InvestmentTransaction buy types
 *
 */
public enum InvestmentTransactionBuyType implements PersistedEnum {
	/**
	 * Buying a long position includes exiting a short position and standard
	 * buy actions
	 */
	BUY(0),

	/**
	 * Covers a short position, as the alternative to a plain buy.
	 */
	BUYTOCOVER(1);

	/**
	 * Persisted number read back by map; values must not be renumbered.
	 */
	private final int state;

	private transient String displayText;

	/**
	 * Constructor
	 *
	 * @param state
	 */
	InvestmentTransactionBuyType(final int state) {
		this.state = state;

		switch (state) {
		case 0:
			displayText = I18n.getString("invest.buy.type.buy", "Buy");
			break;
		case 1:
			displayText = I18n.getString("invest.buy.type.buytocover", "Buy to Cover");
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
	public static InvestmentTransactionBuyType map(final int state) {
		// Returns null for any number other than 0 or 1.
		switch (state) {
		case 0:
			return BUY;
		case 1:
			return BUYTOCOVER;
		default:
			return null;
		}
	}
}
