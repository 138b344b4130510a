/*
 * A concrete chart theme on a white background with a black title and border, green gains, red
 * losses and two translucent cursor colors, registered under theme id 3.
 */
package com.talvefen.invest.ui.theme;

import java.awt.Color;
import java.awt.Font;

public class NasdaqStreamingColorTheme extends InvestmentChartColorTheme {

	public NasdaqStreamingColorTheme() {
		super();
		
		// Eleven slots, as in the Chicago Mercantile theme, with pink repeated at 0 and 7.
		chartColors = new Color[] {Color.PINK.darker(),Color.BLUE.darker(),Color.BLACK,Color.GREEN.darker(),Color.RED.darker(),Color.CYAN.darker(),Color.YELLOW.darker().darker() ,Color.PINK.darker(),Color.LIGHT_GRAY, Color.MAGENTA.darker(), Color.DARK_GRAY };
	    
	    axisFont = new Font("Dialog Input", Font.PLAIN, 9);
	    titleColor = Color.BLACK;
	    backgroundColor = Color.WHITE; 

	    stickChartColor = Color.BLUE.darker();
	    
	    positiveColor =  Color.GREEN.darker(); 
	    negativeColor =  Color.RED.darker();
	    positiveBgColor = Color.GREEN;
	    negativeBgColor = Color.RED;
	    
	    borderColor = Color.BLACK;
	    
	    // These two cursors carry alpha 0.382 and 0.618 so the chart stays visible beneath them.
	    referCursorColor = new java.awt.Color(0,.5f,.5f,0.382f);
	    mouseCursorColor = new java.awt.Color(0,0,0f,0.618f);
	    mouseCursorTextColor = Color.BLUE; 
	    mouseCursorTextBgColor =  Color.YELLOW; 
	    referCursorTextColor = Color.WHITE;
	    referCursorTextBgColor = Color.CYAN.darker();
	    
	    drawingColor = new Color(0,0,153);
	    handleColor = new Color(0,0,153);
	}
	
    public int getThemeId() {
        return 3;
   }
    
    public String getThemeName() {
    	return "NASDAQ Streaming";
    }

}
