package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Vector;

/**
 * Defines the user options for alerts in the application
 * 
 *
 */
public enum AlertTypeOptionsEnum
{
	/**
	 * States are contiguous from 0, because getAllTypes iterates 0..CONFIRMATIONAL; INVALID (-1)
	 * is left out of that list.
	 */
	INVALID(-1), ALL(0), CRITICAL(1), INFORMATIONAL(2), CONFIRMATIONAL(3);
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
	AlertTypeOptionsEnum(int state)
	{
		this.state = state;
		
		// Display text is resolved once here, when the enum is loaded. A later locale change does
		// not alter it. INVALID gets an empty label.
		switch (this.state)
		{
			case -1:
				this.displayText = "";
				break;
			case 0:
				this.displayText = I18n.getString("dialog.options.general.alert.all", "0) All Alerts Enabled");
				break;
			case 1:
				this.displayText = I18n.getString("dialog.options.general.alert.critical", "1) Only Critical Alerts Enabled");
				break;
			case 2: 
				this.displayText = I18n.getString("dialog.options.general.alert.info", "2) Informational Alerts Enabled");
				break;
			case 3:
				this.displayText = I18n.getString("dialog.options.general.alert.confirm", "3) Confirmational Alerts Enabled");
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
	 * integer state to the AlertTypeOptionsEnum.
	 * 
	 * @param state String representation of state literal
	 * @return AlertTypeOptionsEnum matching the inState 
	 */
	public static AlertTypeOptionsEnum map(final String state)
	{
		// The string is parsed into an int, and anything that does not map to a known state falls
		// back to ALL in the int overload.
		return AlertTypeOptionsEnum.map(StringUtils.parseInt(state));
	}
	
	/**
	 * Similar to valueOf, used for mapping the 
	 * integer state to the AlertTypeOptionsEnum.
	 * 
	 * @param state Lookup state of the referalble enum
	 * @return The Enum object that maps to input state
	 */
	public static AlertTypeOptionsEnum map(final int state)
	{
		// Negative states, including INVALID itself, map to ALL, so INVALID is never returned by
		// map.
		if (state <= INVALID.getState())
		{
			return AlertTypeOptionsEnum.ALL;
		}
		
		switch (state)
		{
			case 0:
				return AlertTypeOptionsEnum.ALL;
			case 1:
				return AlertTypeOptionsEnum.CRITICAL;
			case 2: 
				return AlertTypeOptionsEnum.INFORMATIONAL;
			case 3:
				return AlertTypeOptionsEnum.CONFIRMATIONAL;
			// States above 3 also fall back to ALL, the default alert setting.
			default:
				return AlertTypeOptionsEnum.ALL;
		}
	}
	
	/**
	 * Builds a vector of all the enumeration types.
	 * 
	 * @return Vector
	 */
	public static Vector<AlertTypeOptionsEnum> getAllTypes()
	{
		Vector<AlertTypeOptionsEnum> enums = new Vector<AlertTypeOptionsEnum>();
		
		// Relies on map(ct) returning the constant whose state is ct. A new constant must keep
		// states contiguous and update this upper bound.
		for (int ct = 0; ct <= CONFIRMATIONAL.getState(); ct++) 
		{
			enums.add(AlertTypeOptionsEnum.map(ct));
		}
		
		return enums;
	}
	
}
