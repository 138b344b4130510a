package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Vector;

/**
 * Defines the format in which the date entries are exported
 * 
 *
 */
public enum ExportDatesOptionsEnum
{
	/**
	 * States are contiguous 0..2 for getAllTypes; INVALID (-1) is excluded from that list.
	 */
	INVALID(-1), US(0), EUROPEAN(1), SQL(2);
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
	ExportDatesOptionsEnum(int state)
	{
		this.state = state;
		
		// Each label shows its date pattern; for example, SQL renders as yyyy-MM-dd. Labels are
		// fixed at enum load time.
		switch (this.state)
		{
			case -1:
				this.displayText = "";
				break;
			case 0:
				this.displayText = I18n.getString("dialog.options.catalina.export.dates.us", "US Format (MM/dd/yy)");
				break;
			case 1:
				this.displayText = I18n.getString("dialog.options.catalina.export.dates.eu", "EU Format (dd/MM/yy)");
				break;
			case 2: 
				this.displayText = I18n.getString("dialog.options.catalina.export.dates.sql", "SQL Format (yyyy-MM-dd)");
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
	 * integer state to the ExportDatesOptionsEnum.
	 * 
	 * @param state String representation of state literal
	 * @return ExportDatesOptionsEnum matching the inState 
	 */
	public static ExportDatesOptionsEnum map(final String state)
	{
		// Unparseable input ends up in the int overload, where the fallback depends on sign.
		return ExportDatesOptionsEnum.map(StringUtils.parseInt(state));
	}
	
	/**
	 * Similar to valueOf, used for mapping the 
	 * integer state to the ExportDatesOptionsEnum.
	 * 
	 * @param state Lookup state of the referalble enum
	 * @return The Enum object that maps to input state
	 */
	public static ExportDatesOptionsEnum map(final int state)
	{
		// Negative input maps to SQL, but unknown positive input maps to US in the default branch.
		// The two fallbacks differ.
		if (state <= INVALID.getState())
		{
			return ExportDatesOptionsEnum.SQL;
		}
		
		switch (state)
		{
			case 0:
				return ExportDatesOptionsEnum.US;
			case 1:
				return ExportDatesOptionsEnum.EUROPEAN;
			case 2: 
				return ExportDatesOptionsEnum.SQL;
			default:
				return ExportDatesOptionsEnum.US;
		}
	}
	
	/**
	 * Builds a vector of all the enumeration types.
	 * 
	 * @return Vector
	 */
	public static Vector<ExportDatesOptionsEnum> getAllTypes()
	{
		Vector<ExportDatesOptionsEnum> enums = new Vector<ExportDatesOptionsEnum>();
		
		// The upper bound is SQL; it must be raised if a higher state is added.
		for (int ct = 0; ct <= SQL.getState(); ct++) 
		{
			enums.add(ExportDatesOptionsEnum.map(ct));
		}
		
		return enums;
	}
}
