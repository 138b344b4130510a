package com.talvefen.invest.shared.datatypes;

import com.talvefen.mymoney.shared.datatypes.PersistedEnum;
import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Defined enumeration of the available InvestmentTransferAction types
 *
 */
public enum InvestmentTransferActionType implements PersistedEnum {
	/**
	 * Transferring into an account
	 */
	IN(0),

	/**
	 * Transferring out of an account
	 */
	OUT(1);

	/**
	 * Persisted number; IN is 0 and OUT is 1.
	 */
	private final int state;

	private transient String displayText;

	/**
	 * Constructor
	 *
	 * @param state
	 */
	InvestmentTransferActionType(final int state) {
		this.state = state;

		// Each declared state needs a case here, or its display text stays null.
		switch (state) {
		case 0:
			displayText = I18n.getString("invest.transfer.type.in", "Transfer In");
			break;
		case 1:
			displayText = I18n.getString("invest.transfer.type.out", "Transfer Out");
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
	public static InvestmentTransferActionType map(final int state) {
		// Any number other than 0 or 1 returns null.
		switch (state) {
		case 0:
			return IN;
		case 1:
			return OUT;
		default:
			return null;
		}
	}
}
