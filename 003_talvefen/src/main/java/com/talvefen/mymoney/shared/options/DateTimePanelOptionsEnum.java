package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Vector;

/**
 * Defines the presentation behavior of a transaction field
 * 
 *
 */
public enum DateTimePanelOptionsEnum
{
	/**
	 * States are contiguous 0..2 for getAllTypes; INVALID (-1) is excluded from that list.
	 */
	INVALID(-1), HIDDEN(0), TWOLINE(1), ONELINE(2);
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
	DateTimePanelOptionsEnum(int state)
	{
		this.state = state;
		
		// The label is fixed at enum load time; INVALID has an empty label.
		switch (this.state)
		{
			case -1:
				this.displayText = "";
				break;
			case 0:
				this.displayText = I18n.getString("dialog.options.general.datetimepanel.hidden", "Completely Hidden");
				break;
			case 1:
				this.displayText = I18n.getString("dialog.options.general.datetimepanel.twoline", "Displayed on 2 Lines");
				break;
			case 2: 
				this.displayText = I18n.getString("dialog.options.general.datetimepanel.oneline", "Displayed on 1 LINE");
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
	 * integer state to the DateTimePanelOptionsEnum.
	 * 
	 * @param state String representation of state literal
	 * @return DateTimePanelOptionsEnum matching the inState 
	 */
	public static DateTimePanelOptionsEnum map(final String state)
	{
		// Unparseable or out-of-range input ends up as TWOLINE through the int overload.
		return DateTimePanelOptionsEnum.map(StringUtils.parseInt(state));
	}
	
	/**
	 * Similar to valueOf, used for mapping the 
	 * integer state to the DateTimePanelOptionsEnum.
	 * 
	 * @param state Lookup state of the referalble enum
	 * @return The Enum object that maps to input state
	 */
	public static DateTimePanelOptionsEnum map(final int state)
	{
		// Negative input yields TWOLINE, the same as the default branch, so an unset option shows
		// the panel on two lines.
		if (state <= INVALID.getState())
		{
			return DateTimePanelOptionsEnum.TWOLINE;
		}
		
		switch (state)
		{
			case 0:
				return DateTimePanelOptionsEnum.HIDDEN;
			case 1:
				return DateTimePanelOptionsEnum.TWOLINE;
			case 2: 
				return DateTimePanelOptionsEnum.ONELINE;
			default:
				return DateTimePanelOptionsEnum.TWOLINE;
		}
	}
	
	/**
	 * Builds a vector of all the enumeration types.
	 * 
	 * @return Vector
	 */
	public static Vector<DateTimePanelOptionsEnum> getAllTypes()
	{
		Vector<DateTimePanelOptionsEnum> enums = new Vector<DateTimePanelOptionsEnum>();
		
		// The upper bound is ONELINE; it must be raised if a higher state is added.
		for (int ct = 0; ct <= ONELINE.getState(); ct++) 
		{
			enums.add(DateTimePanelOptionsEnum.map(ct));
		}
		
		return enums;
	}
}
