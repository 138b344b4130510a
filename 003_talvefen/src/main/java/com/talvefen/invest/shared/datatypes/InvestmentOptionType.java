package com.talvefen.invest.shared.datatypes;

import com.talvefen.mymoney.shared.datatypes.PersistedEnum;
import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Defined enumeration of the available Option types
 *
 */
public enum InvestmentOptionType implements PersistedEnum {
	/**
	 * Call Option - derives its value from some underlying Security that the
	 * owner has the right to buy with the writer having the obligation to sell.
	 */
	CALL(0),
	/**
	 * Put Option - derives its value from the underlying Security that the owner
	 * has the right to sell with the writer having the obligation to buy.
	 */
	PUT(1);

	/**
	 * Persisted number; CALL is 0 and PUT is 1 in stored data.
	 */
	private final int state;

	private transient String displayText;

	/**
	 * Constructor
	 *
	 * @param state
	 */
	InvestmentOptionType(final int state) {
		this.state = state;

		// Any state without a case here leaves the display text null.
		switch (state) {
		case 0:
			displayText = I18n.getString("invest.option.call", "Call Option");
			break;
		case 1:
			displayText = I18n.getString("invest.option.put", "Put Option");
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
	public static InvestmentOptionType map(final int state) {
		// Only 0 and 1 map to a type; anything else returns null.
		switch (state) {
		case 0:
			return CALL;
		case 1:
			return PUT;
		default:
			return null;
		}
	}
}
