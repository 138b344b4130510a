package com.talvefen.invest.shared.datatypes;

import com.talvefen.mymoney.shared.datatypes.PersistedEnum;
import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Defined enumeration of the available InvestmentUnit types
 *
 */
public enum InvestmentUnitType implements PersistedEnum {
	SHARES(0),

	CURRENCY(1);

	/**
	 * Persisted number; SHARES is 0 and CURRENCY is 1.
	 */
	private final int state;

	private transient String displayText;

	/**
	 * Constructor
	 *
	 * @param state
	 */
	InvestmentUnitType(final int state) {
		this.state = state;

		// A state without a case leaves the display text null.
		switch (state) {
		case 0:
			displayText = I18n.getString("invest.unit.type.shares", "Shares");
			break;
		case 1:
			displayText = I18n.getString("invest.unit.type.currency", "Currency");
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
	public static InvestmentUnitType map(final int state) {
		// Numbers other than 0 or 1 return null.
		switch (state) {
		case 0:
			return SHARES;
		case 1:
			return CURRENCY;
		default:
			return null;
		}
	}
}
