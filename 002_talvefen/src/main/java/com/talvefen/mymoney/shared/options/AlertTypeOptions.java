/*
 * Enumerates alert levels, each pairing a fixed integer state with display text fetched through
 * I18n once, when the enum class initializes. map turns a stored number or numeric string back
 * into a constant. getAllTypes builds the ordered list of selectable levels without INVALID.
 * toString returns the display text, so a constant prints as its label.
 */
package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Vector;

public enum AlertTypeOptions {
	INVALID (-1),
	ALL (0),
	CRITICAL (1),
	INFORMATIONAL (2),
	CONFIRMATIONAL(3);
	
	private final int state;
	private transient String displayText;
	
	AlertTypeOptions(int newState) {
		this.state = newState;
		switch (newState) {
			case -1: displayText = "";
				break;
			case 0: displayText = I18n.getString("dialog.options.general.alert.all","0) All Alerts Enabled");
				break;		
			case 1: displayText = I18n.getString("dialog.options.general.alert.critical","1) Only Critical Alerts Enabled");
				break;
			case 2: displayText = I18n.getString("dialog.options.general.alert.info","2) Informational Alerts Enabled");
				break;
			case 3: displayText = I18n.getString("dialog.options.general.alert.confirm","3) Confirmational Alerts Enabled");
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
	
	public static AlertTypeOptions map(String newState) {
		return map(StringUtils.parseInt(newState));
	}
	
	/**
	 * Never returns INVALID. Values of -1 or below and anything above 3 fall back to ALL, so
	 * map(-5) and map(7) both give ALL.
	 */
	public static AlertTypeOptions map(int newState) {
		if (newState <= INVALID.getState()) return ALL;
			
		switch (newState) {
			case 0: return ALL;
			case 1: return CRITICAL;
			case 2: return INFORMATIONAL;
			case 3: return CONFIRMATIONAL;
		}
		return ALL;
	}
	
	public static Vector<AlertTypeOptions> getAllTypes() {
		Vector<AlertTypeOptions> toReturn = new Vector<AlertTypeOptions>();		
		// Walks states 0 through CONFIRMATIONAL's 3 via map, giving ALL, CRITICAL, INFORMATIONAL
		// and CONFIRMATIONAL in that order.
		for (int index=0; index <= AlertTypeOptions.CONFIRMATIONAL.getState(); index++) {
			toReturn.add(AlertTypeOptions.map(index));
		}		
		return toReturn;		
	}
}
