package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * Defines the options for the date given to a new check entry.
 * 
 *
 */
public enum CheckDateOptionsEnum
{
	/**
	 * This enum has no INVALID constant and no getAllTypes. Its states are only 0 and 1, and 0 is
	 * the fallback.
	 */
	TODAY_DATE(0), LAST_ENTRY_DATE(1);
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
	CheckDateOptionsEnum(int state)
	{
		this.state = state;
		
		// Labels are resolved once when the enum is loaded.
		switch (this.state)
		{
			case 0:
				this.displayText = I18n.getString("dialog.options.general.checkentry.today", "Today");
				break;
			case 1:
				this.displayText = I18n.getString("dialog.options.general.checkentry.lastentry", "Last Entry Date");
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
	 * integer state to the CheckDateOptionsEnum.
	 * 
	 * 
	 * @param state String representation of state literal
	 * @return CheckDateOptionsEnum matching the inState 
	 */
	public static CheckDateOptionsEnum map(final String state)
	{
		// Input that does not resolve to 1 yields TODAY_DATE in the int overload.
		return CheckDateOptionsEnum.map(StringUtils.parseInt(state));
	}
	
	/**
	 * Similar to valueOf, used for mapping the 
	 * integer state to the CheckDateOptionsEnum.
	 * 
	 * @param state Lookup state of the referalble enum
	 * @return The Enum object that maps to input state
	 */
	public static CheckDateOptionsEnum map(final int state)
	{
		// Any value other than 1, including negative input, maps to TODAY_DATE.
		switch (state)
		{
			case 0:
				return CheckDateOptionsEnum.TODAY_DATE;
			case 1:
				return CheckDateOptionsEnum.LAST_ENTRY_DATE;
			default:
				return CheckDateOptionsEnum.TODAY_DATE;
		}
	}
}
