/*
 * Enumerates how the date/time panel is displayed: hidden, on two lines or on one line. Each
 * constant carries an integer state and a label fetched once at class initialization. map converts
 * stored values back to constants, and getAllTypes gives the selectable ones in state order.
 */
package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Vector;

public enum DateTimePanelOptions {
	INVALID (-1),
	HIDDEN (0),
	TWOLINE (1),
	ONELINE (2);
	
	private final int state;
	private transient String displayText;
	
	DateTimePanelOptions(int newState) {
		this.state = newState;
		switch (newState) {
			case -1: displayText = "";
				break;
			case 0: displayText = I18n.getString("dialog.options.general.datetimepanel.hidden","Completely Hidden");
				break;		
			case 1: displayText = I18n.getString("dialog.options.general.datetimepanel.twoline","Displayed on 2 Lines");
				break;
			case 2: displayText = I18n.getString("dialog.options.general.datetimepanel.oneline","Displayed on 1 LINE");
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
	
	public static DateTimePanelOptions map(String newState) {
		return map(StringUtils.parseInt(newState));
	}
	
	/**
	 * TWOLINE is the fallback on both sides: map(-1) and map(3) both give TWOLINE, while 0 and 2
	 * give HIDDEN and ONELINE.
	 */
	public static DateTimePanelOptions map(int newState) {
		if (newState <= INVALID.getState()) return TWOLINE;
			
		switch (newState) {
			case 0: return HIDDEN;
			case 1: return TWOLINE;
			case 2: return ONELINE;
		}
		return TWOLINE;
	}
	
	public static Vector<DateTimePanelOptions> getAllTypes() {
		Vector<DateTimePanelOptions> toReturn = new Vector<DateTimePanelOptions>();		
		// States 0 to 2 give HIDDEN, TWOLINE and ONELINE; INVALID is left out.
		for (int index=0; index <= DateTimePanelOptions.ONELINE.getState(); index++) {
			toReturn.add(DateTimePanelOptions.map(index));
		}		
		return toReturn;		
	}
}
