/*
 * Chooses which OFX date is used, bank-posted or user-initiated, each with a state number and a
 * label fetched when the enum initializes. map converts a stored number or numeric string, and
 * there is no list builder.
 */
package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

public enum OFXDatesOptions {
	DATE_BANKPOSTED (0),
	DATE_USERPOSTED (1);
	
	private final int state;
	private transient String displayText;
	
	OFXDatesOptions(int newState) {
		this.state = newState;
		switch (newState) {
			case 0: displayText = I18n.getString("dialog.options.catalina.ofxdates.bankposted","Date as Posted by a Bank");
				break;
			case 1: displayText = I18n.getString("dialog.options.catalina.ofxdates.userposted","Date as Inititated by User");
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
	
	public static OFXDatesOptions map(String newState) {
		return map(StringUtils.parseInt(newState));
	}
	
	/**
	 * Only 1 gives DATE_USERPOSTED; any other value falls back to DATE_BANKPOSTED.
	 */
	public static OFXDatesOptions map(int newState) {
			
		switch (newState) {
			case 0: return DATE_BANKPOSTED;
			case 1: return DATE_USERPOSTED;
		}
		return DATE_BANKPOSTED;
	}
}
