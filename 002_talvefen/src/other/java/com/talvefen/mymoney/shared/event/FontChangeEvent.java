/*
 * Carries a font-related change notice: either a new SystemFont, or a flag asking listeners to
 * rebuild report styles. Each constructor sets only one of the two, leaving the other null or
 * false.
 */
package com.talvefen.mymoney.shared.event;

import com.talvefen.mymoney.shared.options.SystemFont;

import java.util.EventObject;

public class FontChangeEvent extends EventObject
{
    SystemFont systemFont;
    /**
     * Defaults to false, so an event built with a SystemFont does not request a style rebuild
     * unless the setter is called.
     */
    boolean rebuildReportStyles = false;
    
    public FontChangeEvent(Object sourceObject, SystemFont systemFont)
    {
        super(sourceObject);
        this.systemFont = systemFont;
    }
    
    public FontChangeEvent(Object sourceObject, boolean rebuildReportStyles)
    {
        super(sourceObject);
        this.rebuildReportStyles = rebuildReportStyles;
    }
    
    public SystemFont getSystemFont()
    {
        return systemFont;
    }

    public boolean isRebuildReportStyles()
    {
        return rebuildReportStyles;
    }

    public void setRebuildReportStyles(boolean rebuildReportStyles)
    {
        this.rebuildReportStyles = rebuildReportStyles;
    }

    public void setSystemFont(SystemFont systemFont)
    {
        this.systemFont = systemFont;
    }

}
