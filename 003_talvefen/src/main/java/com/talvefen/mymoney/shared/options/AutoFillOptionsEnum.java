package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Vector;

/**
 * Defines the autofill behavior of a transaction fields
 * 
 *
 */
public enum AutoFillOptionsEnum
{
	/**
	 * States are contiguous from 0 so that getAllTypes can walk them; INVALID (-1) is excluded.
	 */
	INVALID(-1), NONE(0), ALL(1), CATEGORIES(2), AMOUNTS(3);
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
	AutoFillOptionsEnum(int state)
	{
		this.state = state;
		
		// The label is fixed at enum load time; INVALID has an empty label.
		switch (this.state)
		{
			case -1:
				this.displayText = "";
				break;
			case 0:
				this.displayText = I18n.getString("dialog.options.general.autofill.none", "0) Autofill is disabled");
				break;
			case 1:
				this.displayText = I18n.getString("dialog.options.general.autofill.all", "1) All autofills are enabled");
				break;
			case 2: 
				this.displayText = I18n.getString("dialog.options.general.autofill.cat", "2) Category autofills are enabled");
				break;
			case 3:
				this.displayText = I18n.getString("dialog.options.general.autofill.amount", "3) Amount autofills are enabled");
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
	 * integer state to the AutoFillOptionsEnum.
	 * 
	 * @param state String representation of state literal
	 * @return AutoFillOptionsEnum matching the inState 
	 */
	public static AutoFillOptionsEnum map(final String state)
	{
		// Unparseable or out-of-range input ends up as ALL through the int overload.
		return AutoFillOptionsEnum.map(StringUtils.parseInt(state));
	}
	
	/**
	 * Similar to valueOf, used for mapping the 
	 * integer state to the AutoFillOptionsEnum.
	 * 
	 * @param state Lookup state of the referalble enum
	 * @return The Enum object that maps to input state
	 */
	public static AutoFillOptionsEnum map(final int state)
	{
		// Negative input yields ALL, not NONE, so an unset option enables every autofill.
		if (state <= INVALID.getState())
		{
			return AutoFillOptionsEnum.ALL;
		}
		
		switch (state)
		{
			case 0:
				return AutoFillOptionsEnum.NONE;
			case 1:
				return AutoFillOptionsEnum.ALL;
			case 2: 
				return AutoFillOptionsEnum.CATEGORIES;
			case 3:
				return AutoFillOptionsEnum.AMOUNTS;
			// Unknown positive states also default to ALL.
			default:
				return AutoFillOptionsEnum.ALL;
		}
	}
	
	/**
	 * Builds a vector of all the enumeration types.
	 * 
	 * @return Vector
	 */
	public static Vector<AutoFillOptionsEnum> getAllTypes()
	{
		Vector<AutoFillOptionsEnum> enums = new Vector<AutoFillOptionsEnum>();
		
		// The upper bound is AMOUNTS; it must be updated if a higher state is added.
		for (int ct = 0; ct <= AMOUNTS.getState(); ct++) 
		{
			enums.add(AutoFillOptionsEnum.map(ct));
		}
		
		return enums;
	}
}
