/*
 * Tells listeners about a font change in one of two ways: it either names a new SystemFontEnum or
 * only asks for report styles to be rebuilt.
 */
package com.talvefen.mymoney.shared.event;

import com.talvefen.mymoney.shared.options.SystemFontEnum;

import java.util.EventObject;

public class FontChangeEvent extends EventObject {
	SystemFontEnum systemFont;
	boolean rebuildReportStyles = false;

    public FontChangeEvent(Object src, SystemFontEnum systemFont) {
        super(src);
        this.systemFont = systemFont;
    }
    
    /**
     * This form leaves systemFont null, so a listener reading getSystemFont must handle null.
     */
    public FontChangeEvent(Object src, boolean rebuildStyles) {
        super(src);
        this.rebuildReportStyles = rebuildStyles;
    }
    
	public SystemFontEnum getSystemFont() {
		return systemFont;
	}

	public boolean isRebuildReportStyles() {
		return rebuildReportStyles;
	}

	public void setRebuildReportStyles(boolean rebuildReportStyles) {
		this.rebuildReportStyles = rebuildReportStyles;
	}

	public void setSystemFont(SystemFontEnum systemFont) {
		this.systemFont = systemFont;
	}

    
}
