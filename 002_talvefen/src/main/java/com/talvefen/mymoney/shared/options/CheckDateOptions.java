/*
 * Two-value choice between today's date and the last entry date, each constant holding its state
 * number and a label fetched when the enum initializes. map restores a constant from a stored
 * number or numeric string.
 */
package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

public enum CheckDateOptions {
	TODAY_DATE (0),
	LAST_ENTRY_DATE (1);
		
	private final int state;
	private transient String displayText;
	
	CheckDateOptions(int newState) {
		this.state = newState;
		switch (newState) {
			case 0: displayText = I18n.getString("dialog.options.general.checkentry.today","Today");
				break;		
			case 1: displayText = I18n.getString("dialog.options.general.checkentry.lastentry","Last Entry Date");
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
	
	public static CheckDateOptions map(String newState) {
		return map(StringUtils.parseInt(newState));
	}
	
	/**
	 * Only 1 yields LAST_ENTRY_DATE; every other value, negative or too large, falls back to
	 * TODAY_DATE.
	 */
	public static CheckDateOptions map(int newState) {				
		switch (newState) {
			case 0: return TODAY_DATE;
			case 1: return LAST_ENTRY_DATE;
		}
		return TODAY_DATE;
	}	
}
