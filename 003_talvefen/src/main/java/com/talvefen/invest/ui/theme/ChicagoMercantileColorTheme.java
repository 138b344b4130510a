/*
 * A concrete chart theme that sets every color and font field of the base theme in its constructor
 * and registers under theme id 2. One olive tone is reused for the title, stick chart, border,
 * both cursors and drawing.
 */
package com.talvefen.invest.ui.theme;

import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.awt.Font;

public class ChicagoMercantileColorTheme extends InvestmentChartColorTheme {
	public ChicagoMercantileColorTheme() {
		super();
		
		final Color colorGreen = new java.awt.Color(153,150,107);
		
		// Eleven slots, with the same pink at 0 and 7 and the same grey at 8 and 10, so those
		// series indices look alike until getChartColor darkens wrapped indices.
		chartColors = new Color[] {Color.PINK.darker(),ColorUtil.MigCalendarBlue,Color.BLACK,Color.GREEN.darker(),ColorUtil.MigCalendarRed,Color.CYAN.darker(),ColorUtil.MigCalendarYellow ,Color.PINK.darker(),ColorUtil.MigCalendarDarkGrey, Color.MAGENTA.darker(), ColorUtil.MigCalendarDarkGrey };
	    
	    axisFont = new Font("Dialog Input", Font.PLAIN, 9);
	    titleColor = colorGreen;
	    backgroundColor = ColorUtil.brighter(ColorUtil.POSTIT_YELLOW,80.0); 

	    stickChartColor = colorGreen;
	      // Foreground and background colors for gains and losses are the same pair here.
	      positiveColor =  ColorUtil.MigCalendarBlue; 
	      negativeColor =  ColorUtil.MigCalendarRed;
	      positiveBgColor = ColorUtil.MigCalendarBlue;
	      negativeBgColor = ColorUtil.MigCalendarRed;
	    
	    borderColor = colorGreen;
	    
	    referCursorColor = colorGreen ;
	    mouseCursorColor = colorGreen; 
	    mouseCursorTextColor = Color.BLUE; 
	    mouseCursorTextBgColor =  Color.YELLOW; 
	    referCursorTextColor = Color.WHITE;
	    referCursorTextBgColor = Color.CYAN.darker();
	    
	    drawingColor = colorGreen;
	    handleColor = new Color(0,0,153);
	    
	}

    public int getThemeId() {
         return 2;
    }
    public String getThemeName() {
    	return "Chicago Mercantile";
    }

}
