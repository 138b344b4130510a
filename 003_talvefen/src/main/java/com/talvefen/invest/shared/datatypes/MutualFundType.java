package com.talvefen.invest.shared.datatypes;

import com.talvefen.mymoney.shared.datatypes.PersistedEnum;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * Defined enumeration of the available MutualFund types
 *
 */
public enum MutualFundType implements PersistedEnum {
	OPENEND(0),

	CLOSEEND(1),

	OTHER(2);

	/**
	 * Persisted number read back by map(int); keep the values fixed.
	 */
	private final int state;

	private transient String displayText;

	/**
	 * Constructor
	 *
	 * @param state
	 */
	MutualFundType(final int state) {
		this.state = state;

		// The CLOSEEND key is spelled "closedend", unlike the constant name.
		switch (state) {
		case 0:
			displayText = I18n.getString("invest.mutualfund.openend", "Open-End Mutual Fund");
			break;
		case 1:
			displayText = I18n.getString("invest.mutualfund.closedend", "Closed-End Mutual Fund");
			break;
		case 2:
			displayText = I18n.getString("invest.mutualfund.other", "Other");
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
	 *            the name which corresponds to an enumerated type
	 * @return the found type or OTHER if none is found.
	 */
	public static MutualFundType map(final String state) {
		// Null or invalid text falls back to OTHER; matching uses the constant name, ignoring
		// case.
		if (!StringUtils.isValid(state)) {
			return OTHER;
		} else if (state.equalsIgnoreCase("OPENEND")) {
			return OPENEND;
		} else if (state.equalsIgnoreCase("CLOSEEND")) {
			return CLOSEEND;
		} else {
			return OTHER;
		}
	}

	/**
	 * The standard map - ugly
	 *
	 * @param state
	 *            the state which corresponds to an enumerated type
	 * @return the found type or null if none is found.
	 */
	public static MutualFundType map(final int state) {
		// Unlike the String overload, unknown numbers return null rather than OTHER.
		switch (state) {
		case 0:
			return OPENEND;
		case 1:
			return CLOSEEND;
		case 2:
			return OTHER;
		default:
			return null;
		}
	}
}
