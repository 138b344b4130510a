/*
 * Holds the colors and axis font that a chart theme supplies; subclasses fill the fields in their
 * constructors and give an id and a name. Series colors cycle through chartColors and darken on
 * each wrap. Gain and loss colors swap when the investments option for reversed colors is on. A
 * lazily built static list of three themes backs lookup by id string.
 */
package com.talvefen.invest.ui.theme;

import com.talvefen.invest.core.InvestmentsOptionsManager;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

public abstract class InvestmentChartColorTheme {
   protected Color[] chartColors;
   public Font axisFont; 
   public Color titleColor; 
   public Color backgroundColor; 
   
   public Color stickChartColor; 
   protected Color positiveColor; 
   protected Color negativeColor; 
   
   protected Color positiveBgColor; 
   protected Color negativeBgColor; 
   
   public Color borderColor; 
   
   public Color referCursorColor; 
   public Color mouseCursorColor; 
   public Color mouseCursorTextColor; 
   public Color mouseCursorTextBgColor; 
   public Color referCursorTextColor; 
   public Color referCursorTextBgColor; 
   
   public Color drawingColor; 
   public Color handleColor; 
   
   public Color getGradientColor(int i) {
	    int n = -10; 
	    
	    // Example: i = -10 gives c = 0 and f = 1, so (0,1,1); i = -9 gives f = 0.618 and i = -8
	    // about 0.382, dimming with distance from -10 on either side.
	    double c = Math.abs(i - n);
	    float f = (float)Math.pow(0.618d, c);
	    
	    return new Color(0*f,1*f,1*f);
   }
   
   public Color getChartColor(int i) {
	   // Index 100 is reserved for the drawing color and bypasses the palette.
	   if(i == 100) {
		   return drawingColor;
	   }
	   //no checking the parameters
	   int repeat = i / chartColors.length;
	   int index = i % chartColors.length;
	   
	   Color color = chartColors[index];
	   for(int j = 1; j <= repeat; j++) {
		   color = color.darker();
	   } 
	   
	   return color;
   }
   
   public Color getPositiveColor() {
	   // The option is read on every call, so toggling it changes the next lookup without
	   // rebuilding the theme.
	   if(InvestmentsOptionsManager.isPositiveNegativeColorReversed()) { 
	       return negativeColor;
	   }
	   
	   return positiveColor;
   } 
   
   public Color getNegativeColor() {
	   if(InvestmentsOptionsManager.isPositiveNegativeColorReversed()) {     
		   return positiveColor;
	   } 
	   
	   return negativeColor; 
   } 
   
   public Color getPositiveBgColor() {
	   if(InvestmentsOptionsManager.isPositiveNegativeColorReversed()) { 
	         return negativeBgColor;
	   } 
	   
	   return positiveBgColor;
   } 
   
   public Color getNegativeBgColor() {
	   if(InvestmentsOptionsManager.isPositiveNegativeColorReversed()) { 
	        return positiveBgColor; 
	   } 
	   
	   return negativeBgColor; 
   } 
   
   public abstract String getThemeName(); 

   public String toString() { 
       return getThemeName();
   } 
   
   public abstract int getThemeId();
   
   private static Vector<InvestmentChartColorTheme> installedThemes;
   
   /**
    * Built on the first call and shared afterwards; the list order decides which theme map falls
    * back to.
    */
   public static Vector<InvestmentChartColorTheme> getAvailableThemes() { 
	   if(installedThemes == null) {
		   installedThemes = new Vector<InvestmentChartColorTheme>() {
			   {
			      add(new MarketTerminalColorTheme());
			      add(new NasdaqStreamingColorTheme());
			      add(new ChicagoMercantileColorTheme());
			   }
		   };
	   }
	   
	   return installedThemes;	   
   } 
   
   public static InvestmentChartColorTheme map(String id) {
	   // Scans the installed themes for a matching id, with 0 passed as the parse fallback; when
	   // none matches, the first installed theme is returned, so callers always get a theme.
	   int i = StringUtils.parseInt(id, 0);
	   for(InvestmentChartColorTheme theme : getAvailableThemes()) { 
	      if(theme.getThemeId() == i) { 
	    	  return theme;
	      } 
	   } 
	   return getAvailableThemes().get(0);
   } 
}
