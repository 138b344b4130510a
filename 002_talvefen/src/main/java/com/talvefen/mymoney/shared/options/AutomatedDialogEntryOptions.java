/*
 * Two-way choice between adding data automatically and showing an entry dialog, with INVALID as an
 * extra constant that map never returns. Each constant keeps its state number and a label fetched
 * when the enum initializes. map converts stored numbers or numeric strings, and getAllTypes lists
 * the selectable pair.
 */
package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Vector;

public enum AutomatedDialogEntryOptions {
	INVALID (-1),
	ENTRY_AUTOMATED (0),
	ENTRY_MANUAL (1);
	
	private final int state;
	private transient String displayText;
	
	AutomatedDialogEntryOptions(int newState) {
		this.state = newState;
		switch (newState) {
			case -1: displayText = "";
				break;
			case 0: displayText = I18n.getString("dialog.options.general.automatedentry.automated","Add data to the database automatically");
				break;		
			case 1: displayText = I18n.getString("dialog.options.general.automatedentry.manual","Always show 'Add New' Dialog");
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
	
	public static AutomatedDialogEntryOptions map(String newState) {
		return map(StringUtils.parseInt(newState));
	}
	
	/**
	 * There is no range guard: every state other than 0, including INVALID's -1, maps to
	 * ENTRY_MANUAL, so map(-1) and map(5) both give ENTRY_MANUAL.
	 */
	public static AutomatedDialogEntryOptions map(int newState) {			
		switch (newState) {
			case 0: return ENTRY_AUTOMATED;
			case 1: return ENTRY_MANUAL;
		}
		return ENTRY_MANUAL;
	}
	
	public static Vector<AutomatedDialogEntryOptions> getAllTypes() {
		Vector<AutomatedDialogEntryOptions> toReturn = new Vector<AutomatedDialogEntryOptions>();		
		// Loops over states 0 and 1, returning ENTRY_AUTOMATED then ENTRY_MANUAL.
		for (int index=0; index <= AutomatedDialogEntryOptions.ENTRY_MANUAL.getState(); index++) {
			toReturn.add(AutomatedDialogEntryOptions.map(index));
		}		
		return toReturn;		
	}
}
