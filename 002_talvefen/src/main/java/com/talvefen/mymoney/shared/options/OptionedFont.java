/*
 * Contract for a selectable font option: numeric state, names, AWT font and report-style text
 * built against a body font.
 */
package com.talvefen.mymoney.shared.options;

import java.awt.Font;

public interface OptionedFont {
	public int getState();
	public String getStyleName();
    public Font getFont();
    public String getDisplayText();
    public String getCategoryString();
    public String toReportStyleFont(OptionedFont bodyFont);
}
