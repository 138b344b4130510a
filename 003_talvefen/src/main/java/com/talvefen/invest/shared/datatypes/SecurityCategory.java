/*
 * Defines the persisted investment asset categories, each tied to a fixed integer state and a
 * localized label looked up once when the enum class initializes. getState and map(int) convert
 * between a constant and its stored number. map(String) accepts a constant name, a label or one of
 * several older codes, and falls back to STOCK when nothing matches.
 */
package com.talvefen.invest.shared.datatypes;

import com.talvefen.mymoney.shared.datatypes.PersistedEnum;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.ICategory;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.util.VectorUtils;

import java.util.Vector;

/**
 * Asset category definition.
 * 
 */
public enum SecurityCategory implements ICategory<SecurityCategory>, PersistedEnum {
	BOND(0),
	DOMESTICBOND(1),
	MONEYMRKT(2),
	STOCK(3),
	CURRENCY(4),
	MUTUALFUND(5),
	INDEXFUND(6),
	OPTION(7),
	OTHER(8);

	/**
	 * Stored integer code. map(int) is its inverse for 0 through 8, so renumbering a constant
	 * changes how saved values load.
	 */
	private final int state;
	/**
	 * Filled from I18n in the constructor, so the text reflects the locale active when the class
	 * loads. toString returns this text rather than the constant name.
	 */
	private transient String displayText;

	private SecurityCategory(int state) {
		this.state = state;
		// Each case passes I18n a resource key plus an English string as the second argument.
		switch (state) {
		case 0:
			displayText = I18n.getString("invest.asset.type.bond", //$NON-NLS-1$
					"Bond"); //$NON-NLS-1$
			break;
		case 1:
			displayText = I18n.getString("invest.asset.type.domesticbond", //$NON-NLS-1$
					"U.S. Savings Bond"); //$NON-NLS-1$
			break;
		case 2:
			displayText = I18n.getString("invest.asset.type.moneymrkt", //$NON-NLS-1$
					"Money Market"); //$NON-NLS-1$
			break;
		case 3:
			displayText = I18n.getString("invest.asset.type.stock", //$NON-NLS-1$
					"Stock"); //$NON-NLS-1$
			break;
		case 4:
			displayText = I18n.getString("invest.asset.type.curr", //$NON-NLS-1$
					"Currency"); //$NON-NLS-1$
			break;
		case 5:
			displayText = I18n.getString("invest.asset.type.mutualfund", //$NON-NLS-1$
					"Mutual Fund"); //$NON-NLS-1$
			break;
		case 6:
			displayText = I18n.getString("invest.asset.type.indexfund", //$NON-NLS-1$
					"Index Fund"); //$NON-NLS-1$
			break;
		case 7:
			displayText = I18n.getString("invest.asset.type.derivative", //$NON-NLS-1$
					"Derivative Contract"); //$NON-NLS-1$
			break;
		case 8:
			displayText = I18n.getString("invest.asset.type.other", //$NON-NLS-1$
					"Other");
		default:
			break;
		}
	}

	@Override
	public final int getState() {
		return this.state;
	}

	@Override
	public String getText() {
		return displayText;
	}

	@Override
	public String toString() {
		return displayText;
	}

	/**
	 * Any code outside 0 to 8 yields STOCK, for example map(12) or map(-1).
	 */
	public static SecurityCategory map(int i) {
		switch (i) {
		case 0:
			return BOND;
		case 1:
			return DOMESTICBOND;
		case 2:
			return MONEYMRKT;
		case 3:
			return STOCK;
		case 4:
			return CURRENCY;
		case 5:
			return MUTUALFUND;
		case 6:
			return INDEXFUND;
		case 7:
			return OPTION;
		case 8:
			return OTHER;
		default:
			return STOCK;
		}
	}

	/**
	 * Comparison is case-insensitive and the first matching branch wins. A string that
	 * StringUtils.isValid rejects returns STOCK, and so does any unknown text. LARGESTOCK,
	 * SMALLSTOCK and INTLSTOCK all map to STOCK and INTLBOND maps to BOND, so map("smallstock")
	 * returns STOCK.
	 */
	public static SecurityCategory map(String s) {
		if (!StringUtils.isValid(s)) {
			return SecurityCategory.STOCK;
		}
		if (s.equalsIgnoreCase(DOMESTICBOND.name()) || s.equalsIgnoreCase(SecurityCategory.DOMESTICBOND.getText())) {
			// domestic bond
			return SecurityCategory.DOMESTICBOND;
		} else if (s.equalsIgnoreCase("INTLBOND") || s.equalsIgnoreCase(SecurityCategory.BOND.getText())) { //$NON-NLS-1$
			// international bond
			return SecurityCategory.BOND;
		} else if (s.equalsIgnoreCase("LARGESTOCK") || s.equalsIgnoreCase(SecurityCategory.STOCK.getText())) { //$NON-NLS-1$
			return SecurityCategory.STOCK;
		} else if (s.equalsIgnoreCase("SMALLSTOCK")) { //$NON-NLS-1$
			return SecurityCategory.STOCK;
		} else if (s.equalsIgnoreCase("INTLSTOCK")) { //$NON-NLS-1$
			return SecurityCategory.STOCK;
		} else if (s.equalsIgnoreCase(MONEYMRKT.name()) || s.equalsIgnoreCase(SecurityCategory.MONEYMRKT.getText())) {
			return SecurityCategory.MONEYMRKT;
		} else if (s.equalsIgnoreCase(OTHER.name()) || s.equalsIgnoreCase(SecurityCategory.OTHER.getText())) {
			return SecurityCategory.OTHER;
		} else if (s.equalsIgnoreCase(CURRENCY.name()) || s.equalsIgnoreCase(CURRENCY.getText())) {
			return SecurityCategory.CURRENCY;
		} else if (s.equalsIgnoreCase(MUTUALFUND.name()) || s.equalsIgnoreCase(MUTUALFUND.getText())) {
			return SecurityCategory.MUTUALFUND;
		} else if (s.equalsIgnoreCase(INDEXFUND.name()) || s.equalsIgnoreCase(INDEXFUND.getText())) {
			return SecurityCategory.INDEXFUND;
		} else if (s.equalsIgnoreCase(OPTION.name()) || s.equalsIgnoreCase(OPTION.getText())) {
			return SecurityCategory.OPTION;
		} else {
			return SecurityCategory.STOCK;
		}
	}

	@Override
	public Vector<SecurityCategory> getAllTypes() {
		return VectorUtils.arrayToVector(SecurityCategory.values());
	}

}
