package com.talvefen.invest.shared.datatypes;

import com.talvefen.mymoney.shared.datatypes.PersistedEnum;
import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * A simple enumeration of investment position types
 *
 */
public enum PositionType implements PersistedEnum {
	/**
	 * This is the norm and is the default for all investments. It assumes
	 * prices go up.
	 */
	LONG(0),
	/**
	 * This is used by certain investment types including options and
	 * investments where the financial risk is the opposite of the standard.
	 * Note: For a protect put option the purchased put option is the long
	 * position as well as the stock on hand. However for this reason it should
	 * be considered as the short option position. To the contrary a option to
	 * short a stock should also be considered a long position.
	 */
	SHORT(1);

	/**
	 * Persisted number; LONG is 0 and SHORT is 1.
	 */
	private final int state;

	/**
	 * Human readable display text
	 */
	private transient String displayText;

	/**
	 * Constructor
	 *
	 * @param state
	 */
	PositionType(final int state) {
		this.state = state;

		// Only states 0 and 1 get display text; any other state would leave it null.
		switch (state) {
		case 0:
			this.displayText = I18n.getString("invest.positiontype.long", "Long");
			break;
		case 1:
			this.displayText = I18n.getString("invest.positiontype.short", "Short");
			break;
		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.talvefen.mymoney.shared.datatypes.PersistedEnum#getState()
	 */
	@Override
	public final int getState() {
		return state;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.talvefen.mymoney.shared.datatypes.PersistedEnum#getText()
	 */
	@Override
	public String getText() {
		return this.displayText;
	}

	/*
	 * (non-Javadoc)
	 *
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
	 * @return the found type or LONG if none is found.
	 */
	public static PositionType map(final int state) {
		// Unlike the other enums' map methods, this never returns null: any unknown number becomes
		// LONG, so a bad stored value reads as a long position.
		switch (state) {
		case 0:
			return LONG;
		case 1:
			return SHORT;
		default:
			return LONG; // Used for initialization of this defaults to long position
		}
	}
}
