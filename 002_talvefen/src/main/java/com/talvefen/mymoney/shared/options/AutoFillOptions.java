/*
 * Enumerates autofill settings, each with an integer state and a label fetched through I18n when
 * the enum class initializes. map restores a constant from a stored number or numeric string.
 * getAllTypes lists states 0 to 3 in order, and toString returns the label.
 */
package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Vector;

public enum AutoFillOptions {
	INVALID (-1),
	NONE (0),
	ALL (1),
	CATEGORIES (2),
	AMOUNTS (3);
	
	private final int state;
	private transient String displayText;
	
	AutoFillOptions(int newState) {
		this.state = newState;
		switch (newState) {
			case -1: displayText = "";
				break;
			case 0: displayText = I18n.getString("dialog.options.general.autofill.none","0) Autofill is disabled");
				break;		
			case 1: displayText = I18n.getString("dialog.options.general.autofill.all","1) All autofills are enabled");
				break;
			case 2: displayText = I18n.getString("dialog.options.general.autofill.cat","2) Category autofills are enabled");
				break;
			case 3: displayText = I18n.getString("dialog.options.general.autofill.amount","3) Amount autofills are enabled");
				break;	
		}
	}

	public final int getState() {
		return state;
	}
	
	public String getText() {
		return displayText;
	}
	
	public String toString() {
		return displayText;			
	}
	
	public static AutoFillOptions map(String newState) {
		return map(StringUtils.parseInt(newState));
	}
	
	/**
	 * Never returns INVALID. Values of -1 or below and anything above 3 give ALL rather than NONE,
	 * so map(-1) and map(9) both turn every autofill on.
	 */
	public static AutoFillOptions map(int newState) {
		if (newState <= INVALID.getState()) return ALL;
			
		switch (newState) {
			case 0: return NONE;
			case 1: return ALL;
			case 2: return CATEGORIES;
			case 3: return AMOUNTS;
		}
		return ALL;
	}
	
	public static Vector<AutoFillOptions> getAllTypes() {
		Vector<AutoFillOptions> toReturn = new Vector<AutoFillOptions>();		
		// States 0 to 3 yield NONE, ALL, CATEGORIES and AMOUNTS, matching the numbered labels.
		for (int index=0; index <= AutoFillOptions.AMOUNTS.getState(); index++) {
			toReturn.add(AutoFillOptions.map(index));
		}		
		return toReturn;		
	}
}
