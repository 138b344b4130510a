package com.talvefen.invest.shared.datatypes;

import com.talvefen.mymoney.shared.datatypes.PersistedEnum;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * Defines the type of relationship between optiones
 *
 */
public enum InvestmentOptionRelationType implements PersistedEnum {
	/**
	 * The spread relation means at a minimum the two underlying securities for
	 * the optione belong to the same broad category.  If utilizing optiones,
	 * they must be the same style, both calls or both puts as well as one bought
	 * option must be offset with one sold option. When combining buy/sell the quantities
	 * must match.
	 */
	SPREAD(0),
	/**
	 * The straddle relation means a buy and a sell option that matches the
	 * underlying security, style, difference, expiration date, quantity, etc.
	 * It is designed to exploit volatility without regard to direction.  Strictly
	 * speaking these should be adjacent transactions.
	 */
	STRADDLE(1),
	/**
	 * This is no known relationship between the two optiones
	 */
	NONE(2),
	/**
	 * The security transactions have some form of relationship other than listed.
	 */
	OTHER(3);

	/**
	 * Persisted number read back by map(int); renumbering would change the meaning of stored
	 * relations.
	 */
	private final int state;

	private transient String displayText;

	/**
	 * Constructor
	 *
	 * @param state
	 */
	InvestmentOptionRelationType(final int state) {
		this.state = state;

		// Cases follow the declared state numbers 0 to 3; an unlisted state leaves the display
		// text null.
		switch (state) {
		case 0:
			displayText = I18n.getString("invest.option.relation.spread", "Spread Relation");
			break;
		case 1:
			displayText = I18n.getString("invest.option.relation.straddle", "Straddle Relation");
			break;
		case 2:
			displayText = I18n.getString("invest.option.relation.none", "No Relation");
			break;
		case 3:
			displayText = I18n.getString("invest.option.relation.other", "Other Relation");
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
	 * @return the found type or NONE if none is found.
	 */
	public static InvestmentOptionRelationType map(final String state) {
		// Null or invalid text falls back to NONE rather than null, unlike map(int).
		if (!StringUtils.isValid(state)) {
			return NONE;
		} else if (state.equalsIgnoreCase("OTHER")) {
			return OTHER;
		} else if (state.equalsIgnoreCase("SPREAD")) {
			return SPREAD;
		} else if (state.equalsIgnoreCase("STRADDLE")) {
			return STRADDLE;
		} else {
			return NONE;
		}
	}

	/**
	 * The standard map - ugly
	 *
	 * @param state
	 *            the state which corresponds to an enumerated type
	 * @return the found type or null if none is found.
	 */
	public static InvestmentOptionRelationType map(final int state) {
		// Unlike the String overload, an unknown number here returns null instead of NONE.
		switch (state) {
		case 0:
			return SPREAD;
		case 1:
			return STRADDLE;
		case 2:
			return NONE;
		case 3:
			return OTHER;
		default:
			return null;
		}
	}
}
