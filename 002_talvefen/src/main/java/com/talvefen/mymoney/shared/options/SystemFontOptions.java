/*
 * Defines a fixed set of font slots. Each slot pairs a translated label and a settings category
 * with a default font chosen per platform, plus an optional user font stored in Environment
 * properties. The constructor first loads any saved font and keeps the computed default only when
 * nothing usable was stored. A static vector caches the slots for listing, and restoreDefaults
 * puts each listed slot's font back to its default. Saved fonts round-trip as "family,style,size"
 * strings under the key "Font_" plus the state: saveCustomizedFontString writes them and
 * loadCustomizedFont parses them.
 */
package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Font;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;

public enum SystemFontOptions {
	TABLE_REGULAR    (0),
	TABLE_GROUPING   (1),
	COA_REGULAR      (2),
	NAVIGATOR_GROUPING (3),
	TAB_TITLE            (4),
	NAVIGATOR_LINK    (5),
	DATEPANEL_DATE   (6),
	DATEPANEL_TIME   (7),
	CONSOLE          (8),
	TITLE            (9),
	QUICK_INFO       (10),
	LIST_REGULAR     (11),
    LIST_SELECTED    (12),
    TABLE_HEADER     (13),
    ;

	/**
	 * Numeric key used by map, by the property name "Font_<state>" and by the list-building loops.
	 * Each constant's value matches its position in the declaration.
	 */
	private final int state;
	private transient String displayText;
	private transient Font font;
	private transient Font defaultFont;
	private transient String categoryString;
	/**
	 * Cache shared by getAllTypes, intializeFonts and restoreDefaults. When it is null or empty,
	 * it is rebuilt on the next access.
	 */
	private static Vector<SystemFontOptions> allTypes;
	// base component whose font the default fonts are derived from
	private final JLabel label;
    
	/**
	 * Runs once per constant when the enum class loads. Each constant therefore reads the panel
	 * font size and its stored property at that moment only.
	 */
	SystemFontOptions(int state) {
		int fontPointSize = UiUtil.getPanelFontPointSize();
		label = new JLabel();
		this.state = state;
        // Must come after the state assignment, because loadCustomizedFont builds its property key
        // from getState(). A saved font found here takes precedence over the default chosen in the
        // switch below.
        this.font = loadCustomizedFont();
		switch (state) {
		case -1 :
			displayText =  "";
			break;
		case 0 :
			displayText =  I18n.getString("dialog.options.colors.fonts.table.regular", "Table Regular Font");
			categoryString = "Table Fonts";
            if (SystemUtil.isMacOs()) {
                defaultFont = new JTable().getTableHeader().getFont().deriveFont(Font.PLAIN);
            } else {
                defaultFont = label.getFont().deriveFont(Font.PLAIN,fontPointSize);
            }
			break;
		case 1 : 
			displayText =  I18n.getString("dialog.options.colors.fonts.table.grouping", "Table Grouping Font");
			categoryString = "Table Fonts";
			defaultFont = label.getFont().deriveFont(Font.BOLD,UiUtil.getPanelFontPointSize()+1);
			break;
		case 2 : 
			displayText =  I18n.getString("dialog.options.colors.fonts.coa", "Chart of Accounts Font");
			categoryString = "Navigation";
            // Example with a panel point size of 12: on macOS with resolveMacOS() of 4 or more
            // this yields Lucida Grande plain 10; on older macOS it is the label font at 11;
            // elsewhere it is plain 12.
            if (SystemUtil.isMacOs()) {
                if (SystemUtil.resolveMacOS() >= 4) {
                    defaultFont = new Font("Lucida Grande",Font.PLAIN,fontPointSize-2);
                } else {
                    defaultFont = label.getFont().deriveFont(Font.PLAIN,fontPointSize - 1);
                }
            } else {
                defaultFont = label.getFont().deriveFont(Font.PLAIN,fontPointSize);
            }
			break;
		case 3 : 
			displayText =  I18n.getString("dialog.options.colors.fonts.nav.grouping", "Links Grouping Font");
			categoryString = "Navigation";
			defaultFont = label.getFont().deriveFont(Font.BOLD,fontPointSize);
			break;
		case 4 : 
			displayText =  I18n.getString("dialog.options.colors.fonts.tab.title", "Tab Title Font");
			categoryString = "Headings";
			defaultFont = label.getFont().deriveFont(Font.PLAIN,fontPointSize);
			break;
		case 5 : 
			displayText =  I18n.getString("dialog.options.colors.fonts.navigator.link", "Navigator Link Font");
			categoryString = "Navigation";
            if (SystemUtil.isMacOs()) {
                defaultFont = label.getFont().deriveFont(Font.PLAIN,fontPointSize-1);
            } else {
                defaultFont = label.getFont().deriveFont(Font.PLAIN,fontPointSize);
            }
			break;
		case 6 : 
			displayText =  I18n.getString("dialog.options.colors.fonts.datepanel.date", "DatePanel Date Font");
			categoryString = "Misc";
			if (!SystemUtil.isMacOs()) {
			    defaultFont = label.getFont().deriveFont(Font.BOLD,fontPointSize+1);
			} else {
                defaultFont = label.getFont().deriveFont(Font.PLAIN,fontPointSize);
			}
			break;
		case 7 : 
			displayText =  I18n.getString("dialog.options.colors.fonts.datepanel.time", "DatePanel Time Font");
			categoryString = "Misc";
			defaultFont = label.getFont().deriveFont(Font.PLAIN,fontPointSize-2);
			break;
		case 8 : 
			displayText =  I18n.getString("dialog.options.colors.fonts.console", "Console Font");
			categoryString = "Misc";
            // The console default uses fixed sizes rather than the panel size: 11 on macOS and 12
            // elsewhere.
            if (SystemUtil.isMacOs()) {
                if (SystemUtil.resolveMacOS() >= 4) {
				    defaultFont = new Font("Lucida Grande",Font.PLAIN,11);
                } else {
				    defaultFont = new Font("Monospaced",Font.PLAIN,11);
                }
            } else {
			    defaultFont = new Font("Monospaced",Font.PLAIN,12);
            }
			break;
		case 9 : 
			displayText =  I18n.getString("dialog.options.colors.fonts.title", "Section Title Font");
			categoryString = "Headings";
			// The title and quick info defaults also use fixed sizes, 14 and 10 bold, regardless
			// of the panel font size.
			defaultFont = label.getFont().deriveFont(Font.BOLD,14f);
			break;
		case 10 : 
			displayText =  I18n.getString("dialog.options.colors.fonts.quickinfo", "Quick Info Font");
			categoryString = "Misc";
			defaultFont = label.getFont().deriveFont(Font.BOLD,10f);
			break;
		case 11 : 
			displayText =  I18n.getString("dialog.options.colors.fonts.list.regular", "List Regular Font");
			categoryString = "Misc";
			defaultFont = new JList<>().getFont().deriveFont(Font.PLAIN);
			break;
		case 12 : 
			displayText =  I18n.getString("dialog.options.colors.fonts.list.selected", "List Selected Font");
			categoryString = "Misc";
			defaultFont = new JList<>().getFont().deriveFont(Font.BOLD);
			break;
		case 13 : 
			displayText =  I18n.getString("dialog.options.colors.fonts.table.header", "Table Headers Font");
			categoryString = "Table Fonts";
			defaultFont = new JTable().getTableHeader().getFont();
			break;
		}
        // The computed default is used only when no stored font was parsed.
        if (font == null) font = defaultFont;
	}

	final public int getState() { return this.state;	}
	public String getDisplayText() { return this.displayText; }
	/**
	 * Called only from restoreDefaults. It replaces the in-memory font but leaves the stored
	 * property as it is.
	 */
	private void restoreDefault(){
		this.font = defaultFont;
	}
	public static SystemFontOptions map(String systemOptionState){
		return map(StringUtils.parseInt(systemOptionState));		
	}
	/**
	 * Any number outside 0 to 13 falls through to the default branch and yields TABLE_REGULAR.
	 */
	public static SystemFontOptions map(int systemOptionState){

		switch(systemOptionState) {

		case 0  : return TABLE_REGULAR; 
		case 1  : return TABLE_GROUPING; 
		case 2  : return COA_REGULAR;
		case 3  : return NAVIGATOR_GROUPING; 
		case 4  : return TAB_TITLE;
		case 5  : return NAVIGATOR_LINK; 
		case 6  : return DATEPANEL_DATE;
		case 7  : return DATEPANEL_TIME; 
		case 8  : return CONSOLE;
		case 9  : return TITLE; 
		case 10 : return QUICK_INFO;
		case 11 : return LIST_REGULAR; 
        case 12 : return LIST_SELECTED;
        case 13 : return TABLE_HEADER;
		default : break;
		}
		return TABLE_REGULAR;
	}
	public static Vector<SystemFontOptions> getAllTypes(){
		if (allTypes == null || allTypes.size()==0) intializeFonts();
		return allTypes;
	}
	public static void intializeFonts(){
		if (allTypes == null || allTypes.size()==0) {
			allTypes = new Vector<SystemFontOptions>();
			// Adds the constants for states 0 through LIST_SELECTED's state, in order. The guard
			// means a second call leaves an existing list untouched.
			for (int i = 0; i <= LIST_SELECTED.getState(); i++) {
				allTypes.add(map(i));
			}
		}		
	}
	public static void restoreDefaults(){
		// Clears the existing vector rather than replacing it, so callers already holding it see
		// the refreshed contents.
		if (allTypes != null && allTypes.size()!=0) allTypes.clear();
		else  allTypes = new Vector<SystemFontOptions>();
		for (int i = 0; i <= LIST_SELECTED.getState(); i++) {
			SystemFontOptions type = map(i);
			// Enum constants are single instances, so this resets the font seen by every reference
			// to that constant.
			type.restoreDefault();
			allTypes.add(type);
		}		
	}
	public String getCategoryString() {
		return categoryString;
	}
	public void setCategoryString(String categoryString) {
		this.categoryString = categoryString;
	}
	public Font getFont() {
		return font;
	}
	public void setFont(Font font) {
		this.font = font;
	}
	
	/**
	 * Returns null when the property is absent or malformed, which lets the constructor fall back
	 * to the default font.
	 */
	public Font loadCustomizedFont() {
		String optionStr = Environment.getProperty("Font_"+getState());
		if (StringUtils.isValid(optionStr) ) {
			String[] results = StringUtils.splitStr(optionStr, ',');
			// Rejects anything other than exactly three comma-separated parts. It also rejects
			// input where any of the three parts fails StringUtils.isValid.
			if (results == null || results.length != 3) return null;
			if (!StringUtils.isValid(results[0]) ||
					!StringUtils.isValid(results[1]) ||
					!StringUtils.isValid(results[2]) ) return null;
			
			String name = results[0];
			// Font.PLAIN and 11 are passed as the fallback values when parsing the style and size
			// parts.
			int style = StringUtils.parseInt( results[1], Font.PLAIN);
			int size  = StringUtils.parseInt ( results[2], 11);
			int defaultfontSize = 11;
			
			// Example: "Dialog,1,0" gives a bold Dialog font at size 11, because any size of 1 or
			// less is replaced with 11.
			Font font = new Font( name, style, size  <=1?defaultfontSize:size);
			if (font.getSize() <= 1)
				font = font.deriveFont( new Float(defaultfontSize).floatValue() );
			return font;
		}
		return null;
	}
	public void saveCustomizedFontString(){
		if ( getFont() != null) {
			try{				
				// Stores toString's "family,style,size" form, which loadCustomizedFont reads back.
				// Any exception raised while storing is swallowed.
				Environment.setProperty("Font_"+getState(), toString(), true);
			} catch (Exception evt){
				// do nothing
			}
		}			
	}
	/**
	 * Example: a plain 12-point Monospaced font gives "Monospaced,0,12". Returns null when no font
	 * is set.
	 */
	public String toString() {
		if ( getFont() != null)
			return getFont().getFamily()+","+getFont().getStyle()+","+getFont().getSize();
		return null;
	}
}
