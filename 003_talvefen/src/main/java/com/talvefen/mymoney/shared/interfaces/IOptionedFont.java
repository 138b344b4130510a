package com.talvefen.mymoney.shared.interfaces;

import java.awt.Font;

/**
 * The application allows the user to manage the system-wide fonts (e.g.,
 * BillboardAccountType display tables, Payee interfaces, Explorer list). These items act
 * as categories for proper font assignments based on the operation
 * 
 *
 */
public interface IOptionedFont
{
	/**
	 * The state for lookup purposes.
	 * @return State of the implementation selectable item
	 */
	public int getState();
	
	/**
	 * Gets the display name in the Options Menu table
	 * @return Font property for the specified element 
	 */
	public String getStyleName();
	
	/**
	 * Get the Font Type for the invoking class, used for styling fonts
	 * e.g., getFont().getName(); getFont().getSize();
	 * @return Font
	 */
	public Font getFont();
	
	/**
	 * Gets the display text for the State
	 * @return String
	 */
	public String getDisplayText();
	
	/**
	 * Gets the category of the Optioned Font, which is
	 * used for figuring out the grouping of the font when
	 * displayed to the user.
	 * @return String, or null if not a sub-group in the meta "Fonts"
	 */
	public String getCategoryString();
	
	/**
	 * Maps to the tag used in the XSLT report
	 * @param font
	 * @return String
	 */
	public String toReportStyleFont(final IOptionedFont font);
}
