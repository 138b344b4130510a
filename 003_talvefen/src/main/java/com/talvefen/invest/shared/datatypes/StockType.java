/*
 * Lists persisted stock share classes, each with an integer state and a localized label fetched
 * once at class initialization. The two map methods differ in fallback: map(String) matches
 * constant names only and defaults to OTHER, while map(int) returns null for unknown codes.
 */
package com.talvefen.invest.shared.datatypes;

import com.talvefen.mymoney.shared.datatypes.PersistedEnum;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * StockType Enum
 */
public enum StockType implements PersistedEnum {
	COMMON(0),
	PREFERRED(1),
	CONVERTIBLE(2),
	OTHER(3);
	
	
	private final int state;
	private transient String displayText;

	private StockType(int state) {
		this.state = state;
		switch (state) {
		case 0:
			displayText = I18n.getString("invest.stock.common", //$NON-NLS-1$
	        "Common Stock"); //$NON-NLS-1$
			break;
		case 1:
			displayText = I18n.getString("invest.stock.preferred", //$NON-NLS-1$
	        "Preferred Stock"); //$NON-NLS-1$
			break;
		case 2:
			displayText = I18n.getString("invest.stock.convertible", //$NON-NLS-1$
	        "Convertible Stock"); //$NON-NLS-1$
			break;
		case 3:
			displayText = I18n.getString("invest.stock.other", //$NON-NLS-1$
	        "Other"); //$NON-NLS-1$
			break;
		default:
			break;
		}
	}

	public final int getState() {
		return this.state;
	}
	
	public String getText() {
		return this.displayText;
	}
	
	public String toString() {
		return displayText;
	}

	/**
	 * Only constant names match, case-insensitively, and the localized label is not compared. So
	 * map("Common Stock") returns OTHER, as does a string that StringUtils.isValid rejects.
	 */
	public static StockType map(String s) {
		if (!StringUtils.isValid(s)) {
			return StockType.OTHER; 
		}
		if (s.equalsIgnoreCase(StockType.COMMON.name())) {
			return StockType.COMMON;
		} else if (s.equalsIgnoreCase(StockType.PREFERRED.name())) {
			return StockType.PREFERRED;
		} else if (s.equalsIgnoreCase(StockType.CONVERTIBLE.name())) {
			return StockType.CONVERTIBLE;
		}
		// default to other
		return StockType.OTHER;
	}
	
	/**
	 * Callers must handle null, because map(4) or map(-1) reaches the final return null.
	 */
	public static StockType map(int i) {
		switch (i) {
		case 0:
		    return StockType.COMMON;
		case 1:
		    return StockType.PREFERRED;
		case 2:
		    return StockType.CONVERTIBLE;
		case 3:
			return StockType.OTHER;
		default:
			break;
		}
		return null;
	}
}
