package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Vector;

/**
 * Defines the the ability to generate the entry form dialogs for the items
 * in the application automatically. These forms are usually presented to the 
 * user when adding new items (e.g., new transaction). The generated form contains
 * the "suggested" record values that can be adjusted to provide more user flexibility. 
 * 
 *
 */
public enum AutomatedDialogEntryOptionsEnum
{
	/**
	 * There are only two real states, 0 and 1; INVALID (-1) is never produced by map.
	 */
	INVALID(-1), ENTRY_AUTOMATED(0), ENTRY_MANUAL(1);
	/**
	 * Instance state
	 */
	private final int state;
	/**
	 * Text is localized resource for the state
	 */
	private transient String displayText;
		
	/**
	 * Enum Constructor
	 * 
	 * @param state The constant state of the enum 
	 */
	AutomatedDialogEntryOptionsEnum(int state)
	{
		this.state = state;
		
		// The label is computed once at class load; INVALID keeps an empty string.
		switch (this.state)
		{
			case -1:
				this.displayText = "";
				break;
			case 0:
				this.displayText = I18n.getString("dialog.options.general.automatedentry.automated", "Add data to the database automatically");
				break;
			case 1:
				this.displayText = I18n.getString("dialog.options.general.automatedentry.manual", "Always show 'Add New' Dialog");
				break;
		}
		
	}

	/**
	 * Gets the state 
	 * 
	 * @return int
	 */
	public final int getState()
	{
		return this.state;
	}
	
	/**
	 * Gets the localized display text name of the
	 * enum.
	 * 
	 * @see javax.swing.JLabel#setText(java.lang.String) 
	 * @return A localized value
	 */
	public String getText()
	{
		return this.displayText;
	}
	
	/**
	 * Returns localized display text
	 * 
	 * @return String
	 */
	public String toString()
	{
		return this.displayText;
	}
	
	/**
	 * Similar to valueOf, used for mapping the 
	 * integer state to the AutomatedDialogEntryOptionsEnum.
	 * 
	 * @param state String representation of state literal
	 * @return AutomatedDialogEntryOptionsEnum matching the inState 
	 */
	public static AutomatedDialogEntryOptionsEnum map(final String state)
	{
		// Parsed input outside 0..1 resolves to ENTRY_AUTOMATED in the int overload.
		return AutomatedDialogEntryOptionsEnum.map(StringUtils.parseInt(state));
	}
	
	/**
	 * Similar to valueOf, used for mapping the 
	 * integer state to the AutomatedDialogEntryOptionsEnum.
	 * 
	 * @param state Lookup state of the referalble enum
	 * @return The Enum object that maps to input state
	 */
	public static AutomatedDialogEntryOptionsEnum map(final int state)
	{
		// Unlike the other option enums, there is no separate negative check here: -1 and any
		// unknown value fall through to ENTRY_AUTOMATED.
		switch (state)
		{
			case 0:
				return AutomatedDialogEntryOptionsEnum.ENTRY_AUTOMATED;
			case 1:
				return AutomatedDialogEntryOptionsEnum.ENTRY_MANUAL;
			default:
				return AutomatedDialogEntryOptionsEnum.ENTRY_AUTOMATED;
		}
	}
	
	/**
	 * Builds a vector of all the enumeration types.
	 * 
	 * @return Vector
	 */
	public static Vector<AutomatedDialogEntryOptionsEnum> getAllTypes()
	{
		Vector<AutomatedDialogEntryOptionsEnum> enums = new Vector<AutomatedDialogEntryOptionsEnum>();
		
		// Walks states 0..ENTRY_MANUAL, which gives two entries in state order.
		for (int ct = 0; ct <= ENTRY_MANUAL.getState(); ct++) 
		{
			enums.add(AutomatedDialogEntryOptionsEnum.map(ct));
		}
		
		return enums;
	}
}
