/*
 * Gives each band of the stacked chart a fill color chosen from the security category in its TYPE
 * column, so bands of one category share a color. The chart runs it at the end of every layout
 * pass and again on hover, so the hovered band is redrawn more saturated.
 */
package com.talvefen.invest.ui.visualization;

import com.talvefen.invest.shared.datatypes.SecurityCategory;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;

import prefuse.action.assignment.ColorAction;
import prefuse.util.ColorLib;
import prefuse.visual.VisualItem;

public class VoyagerColorFunctionBySecurityType extends ColorAction {

	public VoyagerColorFunctionBySecurityType(final String group, final String []columns) {
		super(group, VisualItem.FILLCOLOR);
    }
	
	@Override
	public int getColor(final VisualItem item) {
		
		String type = item.getString("TYPE");
		
		// The stored category text is mapped back to a category; a value matching none of the
		// branches keeps the burly-wood default, the same color as BOND.
		SecurityCategory securityType = SecurityCategory.map(type);
		
		Color color = ColorUtil.BURLY_WOOD;
		
		if ( securityType == SecurityCategory.BOND ) {
			
			color = ColorUtil.BURLY_WOOD;
			
		} else if ( securityType == SecurityCategory.DOMESTICBOND ) {
			
			color = ColorUtil.ONENOTE_COLOR_PINK;
			
		} else if ( securityType == SecurityCategory.MONEYMRKT ) {
			
			color = ColorUtil.MigCalendarYellow;
			
		} else if ( securityType == SecurityCategory.STOCK ) {
			
			color = ColorUtil.DarkOliveGreen;
			
		} else if ( securityType == SecurityCategory.CURRENCY ) {
			
			color = ColorUtil.MigCalendarGreen;
			
		} else if ( securityType == SecurityCategory.MUTUALFUND ) {
			
			color = ColorUtil.RoyalBlue;
			
		} else if ( securityType == SecurityCategory.INDEXFUND ) {
			
			color = ColorUtil.ONENOTE_COLOR_GOLD;
		
		} else if ( securityType == SecurityCategory.OPTION ) {
			
			color = ColorUtil.ONENOTE_COLOR_BLUE;
		
		} else if ( securityType == SecurityCategory.OTHER ) {
			
			color = ColorUtil.MigCalendarDateGrey;
		}
		
        // saturate color for hovering item
		if ( item.isHover() )
			return ColorLib.saturate(color.getRGB(), 1.0f);
		
        // Ordinary bands use 0.8 saturation, so the hovered band at 1.0 stands out.
        return ColorLib.saturate(color.getRGB(), 0.8f);
		
	}
}
