/*
 * Dark color theme that sets the inherited theme fields to bright colors on a black background,
 * with green for positive and red for negative values, and reports itself under theme id 1.
 */
package com.talvefen.invest.ui.theme;

import java.awt.Color;
import java.awt.Font;

public class MarketTerminalColorTheme extends InvestmentChartColorTheme {

	public MarketTerminalColorTheme() {
		super();

		// Ten series colors; the last two are the standard blue and red made one step lighter by
		// Color.brighter().
		chartColors = new Color[] {Color.WHITE, Color.YELLOW, Color.MAGENTA, Color.CYAN, Color.PINK, Color.ORANGE, Color.GREEN, Color.LIGHT_GRAY, Color.BLUE.brighter(), Color.RED.brighter() };

	    axisFont = new Font("Dialog Input", Font.PLAIN, 9);
	    titleColor = Color.WHITE;
	    backgroundColor = Color.BLACK;

	    stickChartColor = Color.CYAN;

	    positiveColor = Color.GREEN;
	    negativeColor = Color.RED;
	    positiveBgColor = Color.GREEN.darker();
	    negativeBgColor = Color.RED.darker();

	    borderColor = Color.GRAY;

	    // Both cursors are translucent so chart lines show through them: the reference cursor is
	    // yellow at alpha 0.382, and the mouse cursor is white at the more opaque 0.618.
	    referCursorColor = new java.awt.Color(1f,1f,0f,0.382f);
	    mouseCursorColor = new java.awt.Color(1f,1f,1f,0.618f);
	    mouseCursorTextColor = Color.BLACK;
	    mouseCursorTextBgColor = Color.YELLOW;
	    referCursorTextColor = Color.BLACK;
	    referCursorTextBgColor = Color.CYAN;

	    drawingColor = Color.YELLOW;
	    handleColor = Color.YELLOW;
	}

    public int getThemeId() {
        return 1;
   }

    public String getThemeName() {
    	return "Market Terminal";
    }
}
