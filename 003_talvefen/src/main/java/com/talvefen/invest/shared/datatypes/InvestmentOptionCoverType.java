package com.talvefen.invest.shared.datatypes;

import com.talvefen.mymoney.shared.datatypes.PersistedEnum;
import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Defined enumeration of the available Covered/Uncovered option types<br>
 * <br>
 * Naked Call - This is the most risky options strategy.  The short call option is 'naked'
 * or not covered by another option or a position in the underlying stock.  With this
 * strategy the position could lose up to the underlying stock price rises.
 * <ul>
 * <li>Potential Profit - The profit is the premium received from writing the option.</li>
 * <li>Potential Loss - Unlimited, theoretically.  Stock prices can rise to infinity, but
 * most stocks seldom rise 10-fold in a short period.</li>
 * <li>Forumlas:</li>
 * <ul>
 * <li>Breakeven = Premium received + Exercise Price</li>
 * <li>Profit = Premium received if option finishes Out-of-the-Money</li>
 * </ul>
 * </ul>
 * Covered Call - This call option is covered by a long position in the underlying stock.  This
 * generates income and offsets some losses if the stock declines against the option.
 * <ul>
 * <li>Potential Profit - The premium received.</li>
 * <li>Potential Loss - If the stock price falls it is offset by the decline in option
 * premium.  The net loss is the difference between the decline in stock price and
 * the premium.</li>
 * <li>Formulas:</li>
 * <ul>
 * <li>Break Even = Purchase Price of Underlying - Premium Received</li>
 * <li>Profit = Premium received if the option finished Out-of-the-Money</li>
 * </ul>
 * </ul>
 * Naked Put - A naked put option enables the seller to collect regular income from stocks
 * which he wants to buy at a cheaper price.
 * <ul>
 * <li>Potential Profit - The premium received from writing the option.</li>
 * <li>Potential Loss - The strike price minus the premium received.</li>
 * <li>Formulas:</li>
 * <ul>
 * <li>Break Even Point = Strike Price - Premium Received</li>
 * <li>Profit = Premium received if stock finishes above breakeven point.</li>
 * </ul>
 * </ul>
 */
public enum InvestmentOptionCoverType implements PersistedEnum {
	/**
	 * The naked option, not associated with any other position
	 */
	NAKED(0),

	/**
	 * The covered option, matched by some other position that completely offsets
	 * any risk
	 */
	COVERED(1);

	/**
	 * The stored number, not the ordinal, is what getState returns and map reads back, so existing
	 * values must never be renumbered.
	 */
	private final int state;

	/**
	 * Set once from the I18n lookup at class load; a state outside the switch would leave it null
	 * and make toString return null.
	 */
	private transient String displayText;

	/**
	 * Constructor
	 *
	 * @param state
	 */
	InvestmentOptionCoverType(final int state) {
		this.state = state;

		// Each case must match a constant's state number; a new constant without a case here gets
		// null display text.
		switch (state) {
		case 0:
			displayText = I18n.getString("invest.option.naked", "Naked Option");
			break;
		case 1:
			displayText = I18n.getString("invest.option.covered", "Covered Option");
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
	public static InvestmentOptionCoverType map(final int state) {
		// Inverse of getState; any number other than 0 or 1 yields null, so callers reading stored
		// data must handle null.
		switch (state) {
		case 0:
			return NAKED;
		case 1:
			return COVERED;
		default:
			return null;
		}
	}
}
