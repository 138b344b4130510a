package com.talvefen.invest.shared.datatypes;

import com.talvefen.mymoney.shared.datatypes.PersistedEnum;
import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Defined enumeration of the reason an asset was sold
 *
 */
public enum InvestmentTransactionSellReason implements PersistedEnum {
	/**
	 * Assets sold for this reason are known to be called and are no longer
	 * available
	 */
	CALL(0),

	/**
	 * Assets are sold for this reason have reached their maturity dates
	 */
	MATURITY(1);

	/**
	 * Persisted number; CALL is 0 and MATURITY is 1 in stored data.
	 */
	private final int state;

	private transient String displayText;

	/**
	 * Constructor
	 *
	 * @param state
	 */
	InvestmentTransactionSellReason(final int state) {
		this.state = state;

		// The switch must cover every declared state, or the display text is null.
		switch (state) {
		case 0:
			displayText = I18n.getString("invest.transaction.sellreason.call", "Call");
			break;
		case 1:
			displayText = I18n.getString("invest.transaction.sellreason.maturity", "Maturity");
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
	public static InvestmentTransactionSellReason map(final int state) {
		// Numbers other than 0 or 1 return null rather than a default reason.
		switch (state) {
		case 0:
			return CALL;
		case 1:
			return MATURITY;
		default:
			return null;
		}
	}
}
