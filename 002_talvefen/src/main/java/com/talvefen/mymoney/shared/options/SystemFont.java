/*
 * Defines the user-adjustable fonts for tables, navigation, headings, miscellaneous widgets,
 * report styles and check printing, each constant bound to a fixed integer state from 0 to 28.
 * When the enum loads, each constant looks up a stored "name,style,size" property keyed by that
 * state. When none parses, it falls back to a default derived from the Swing label, table or list
 * font, with platform checks. A static, lazily built list holds the constants offered for editing,
 * all except the table header font, and report and check subsets are filtered from it by category.
 * Current fonts go back to the properties through saveCustomizedFontString and out as
 * JasperReports style templates through generateReportStyles and generateCheckStyles.
 */
package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Font;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;

/**
 * States run without gaps from 0 to 28, and three things depend on that: the constructor switch,
 * map(int) and the loops bounded by CHECK_MEMO.getState(). A new constant therefore needs its own
 * state, a case in both switches and, if it comes after CHECK_MEMO, a new loop bound.
 */
public enum SystemFont implements OptionedFont {
    //Fonts
    TABLE_REGULAR(0),
    TABLE_GROUPING(1),
    COA_REGULAR(2),
    NAVIGATOR_GROUPING(3),
    TAB_TITLE(4),
    NAVIGATOR_LINK(5),
    DATEPANEL_DATE(6),
    DATEPANEL_TIME(7),
    CONSOLE(8),
    TITLE(9),
    QUICK_INFO(10),
    LIST_REGULAR(11),
    LIST_SELECTED(12),
    TABLE_HEADER(13),

    //Report Styles
    REPORT_TITLE(14),
    REPORT_SUB_TITLE(15),
    REPORT_COLUMN_LABEL(16),
    REPORT_ROW_LABEL(17),
    REPORT_GROUP_HEADER(18),
    REPORT_DATA(19),
    REPORT_TOTALS(20),
    REPORT_DATE(21),
    REPORT_NUMERIC(22),

    REPORT_HEADER(23),
    REPORT_FOOTER(24),

    //Checks Fonts
    CHECK_PAYEE(25),
    CHECK_DATE(26),
    CHECK_AMOUNT(27),
    CHECK_MEMO(28);

    // these categories represent how we group the fonts
    public String REPORTS_CATEGORY = "Reports";
    public String CHECKS_CATEGORY = "Checks/Deposits";
    /**
     * Fixed numeric identity of the constant: it forms part of the stored property key and is the
     * input expected by map(int).
     */
    private final int state;
    private transient String displayText;
    /**
     * Set once in the constructor from loadCustomizedFont, replaced by setFont, and reset to
     * defaultFont by restoreDefault and restoreDefaults.
     */
    private transient Font font; // the current font, falls back to the default font
    /**
     * Computed once in the constructor from the platform and panel point size and not reassigned
     * afterwards in this file, so it is the value every reset returns to.
     */
    private transient Font defaultFont;
    /**
     * For the report and check constants, this value decides membership in getReportFonts and
     * getCheckFonts.
     */
    public transient String categoryString;
    /**
     * Assigned only for states 14 to 28; other constants keep null.
     */
    private transient String styleName;
    /**
     * Read only inside the constructor, as the source of the look-and-feel font that most defaults
     * derive from.
     */
    private final JLabel label; // jlabel to allow us to standardize our UI fonts

    /**
     * Resolves the current font from stored preferences first, then computes the default and
     * category for this state. The current font takes the default only when no stored font was
     * found.
     */
    SystemFont ( int state ) {
        // Base size for the panel-relative defaults. With a panel size of 12, for example,
        // TABLE_GROUPING becomes 13 points, COA_REGULAR on the Lucida Grande branch 10, and
        // DATEPANEL_TIME 10.
        int fontPointSize = UiUtil.getPanelFontPointSize();
        label = new JLabel();
        // The state must be assigned before loadCustomizedFont runs, because the property key is
        // built from getState(). Read any earlier, the final field would yield 0 and every
        // constant would load the Font_0 entry.
        this.state = state;
        font = this.loadCustomizedFont( );
        switch ( state ) {
            case -1:
                displayText = "";
                break;

            case 0:// Normal Fonts
                displayText = I18n.getString( "dialog.options.colors.fonts.table.regular", "Table Regular Font" );
                categoryString = "Table Fonts";
                // On macOS the table header font is used in plain style, keeping its size;
                // elsewhere the label font is resized to the panel point size.
                if ( SystemUtil.isMacOs() ) {
                    defaultFont = new JTable( ).getTableHeader( ).getFont( ).deriveFont( Font.PLAIN );
                } else {
                    defaultFont = label.getFont( ).deriveFont( Font.PLAIN, fontPointSize );
                }
                break;
            case 1:
                displayText = I18n.getString( "dialog.options.colors.fonts.table.grouping", "Table Grouping Font" );
                categoryString = "Table Fonts";
                defaultFont = label.getFont( ).deriveFont( Font.BOLD, UiUtil.getPanelFontPointSize( ) + 1 );
                break;
            case 2:
                displayText = I18n.getString( "dialog.options.colors.fonts.coa", "Chart of Accounts Font" );
                categoryString = "Navigation";
                if ( SystemUtil.isMacOs() ) {
                    // When resolveMacOS() returns 4 or more, a fixed Lucida Grande family two
                    // points below panel size is used; lower values derive from the label font one
                    // point below.
                    if ( SystemUtil.resolveMacOS( ) >= 4 ) {
                        defaultFont = new Font( "Lucida Grande", Font.PLAIN, fontPointSize - 2 );
                    } else {
                        defaultFont = label.getFont( ).deriveFont( Font.PLAIN, fontPointSize - 1 );
                    }
                } else
                    defaultFont = label.getFont().deriveFont(Font.PLAIN, fontPointSize);
                break;

            case 3:
                displayText = I18n.getString( "dialog.options.colors.fonts.nav.grouping", "Links Grouping Font" );
                categoryString = "Navigation";
                defaultFont = label.getFont( ).deriveFont( Font.BOLD, fontPointSize );
                break;

            case 4:
                displayText = I18n.getString( "dialog.options.colors.fonts.tab.title", "Tab Title Font" );
                categoryString = "Headings";
                defaultFont = label.getFont( ).deriveFont( Font.PLAIN, fontPointSize );
                break;
            case 5:
                displayText = I18n.getString( "dialog.options.colors.fonts.navigator.link", "Navigator Link Font" );
                categoryString = "Navigation";
                if ( SystemUtil.isMacOs() ) {
                    defaultFont = label.getFont( ).deriveFont( Font.PLAIN, fontPointSize - 1 );
                } else {
                    defaultFont = label.getFont( ).deriveFont( Font.PLAIN, fontPointSize );
                }
                break;
            case 6:
                displayText = I18n.getString( "dialog.options.colors.fonts.datepanel.date", "DatePanel Date Font" );
                categoryString = "Misc";
                // Off macOS the font is bold and one point larger than the panel size; on macOS it
                // is plain at panel size. With a panel size of 12 that is bold 13 versus plain 12.
                if ( !SystemUtil.isMacOs() )
                    defaultFont = label.getFont().deriveFont(Font.BOLD, fontPointSize + 1);
                else
                    defaultFont = label.getFont().deriveFont(Font.PLAIN, fontPointSize);
                break;

            case 7:
                displayText = I18n.getString( "dialog.options.colors.fonts.datepanel.time", "DatePanel Time Font" );
                categoryString = "Misc";
                defaultFont = label.getFont( ).deriveFont( Font.PLAIN, fontPointSize - 2 );
                break;

            case 8:
                displayText = I18n.getString( "dialog.options.colors.fonts.console", "Console Font" );
                categoryString = "Misc";
                // Console sizes are fixed and ignore the panel size. On macOS the size is 11
                // points, in Lucida Grande when resolveMacOS() returns 4 or more and Monospaced
                // otherwise; other platforms get Monospaced 12.
                if ( SystemUtil.isMacOs() ) {
                    if ( SystemUtil.resolveMacOS( ) >= 4 ) {
                        defaultFont = new Font( "Lucida Grande", Font.PLAIN, 11 );
                    } else {
                        defaultFont = new Font( "Monospaced", Font.PLAIN, 11 );
                    }
                } else {
                    defaultFont = new Font( "Monospaced", Font.PLAIN, 12 );
                }
                break;
            case 9:
                displayText = I18n.getString( "dialog.options.colors.fonts.title", "Section Title Font" );
                categoryString = "Headings";
                // Fixed at 14-point bold, independent of the panel size.
                defaultFont = label.getFont( ).deriveFont( Font.BOLD, 14f );
                break;
            case 10:
                displayText = I18n.getString( "dialog.options.colors.fonts.quickinfo", "Quick Info Font" );
                categoryString = "Misc";
                // The int 10 widens to the float size argument of deriveFont(int, float), giving a
                // bold 10-point label font.
                defaultFont = label.getFont( ).deriveFont( Font.BOLD, 10 );
                break;

            case 11:
                displayText = I18n.getString( "dialog.options.colors.fonts.list.regular", "List Regular Font" );
                categoryString = "Misc";
                // A throwaway JList supplies the default list font; only the style changes, so the
                // size follows the look and feel.
                defaultFont = new JList( ).getFont( ).deriveFont( Font.PLAIN );
                break;
            case 12:
                displayText = I18n.getString( "dialog.options.colors.fonts.list.selected", "List Selected Font" );
                categoryString = "Misc";
                defaultFont = new JList( ).getFont( ).deriveFont( Font.BOLD );
                break;
            case 13:
                displayText = I18n.getString( "dialog.options.colors.fonts.table.header", "Table Headers Font" );
                categoryString = "Table Fonts";
                // The header font is used unchanged. This constant is removed from the editable
                // list in intializeFonts and restoreDefaults.
                defaultFont = new JTable( ).getTableHeader( ).getFont( );
                break;

            // Report Styles
            case 14:
                displayText = I18n.getString( "dialog.options.colors.fonts.report.title", "Report Title" );
                // The display text is localized, but styleName stays fixed, and styleName is what
                // toReportStyleFont writes as the style's name attribute. The generated name
                // therefore does not vary with the language.
                styleName = "Report Title";
                categoryString = REPORTS_CATEGORY;
                defaultFont = label.getFont().deriveFont (Font.BOLD, 14f );
                break;
            case 15:
                displayText = I18n.getString( "dialog.options.colors.fonts.report.subtitle", "Report Sub Title" );
                styleName = "Report Sub Title";
                categoryString = REPORTS_CATEGORY;
                defaultFont = label.getFont().deriveFont (Font.BOLD, 12f );
                break;
            case 16:
                displayText = I18n.getString( "dialog.options.colors.fonts.report.column", "Report Column Label" );
                styleName = "Report Column Label";
                categoryString = REPORTS_CATEGORY;
                defaultFont = label.getFont().deriveFont (Font.BOLD, 12f );
                break;

            case 17:
                displayText = I18n.getString( "dialog.options.colors.fonts.report.row", "Report Row Label" );
                styleName = "Report Row Label";
                categoryString = REPORTS_CATEGORY;
                defaultFont = label.getFont().deriveFont (Font.BOLD, 12f );
                break;

            case 18:
                displayText = I18n.getString( "dialog.options.colors.fonts.report.group", "Report Group Header" );
                styleName = "Report Group Header";
                categoryString = REPORTS_CATEGORY;
                defaultFont = label.getFont().deriveFont (Font.BOLD, 12f );
                break;

            case 19:
                displayText = I18n.getString( "dialog.options.colors.fonts.report.data", "Report Data" );
                styleName = "Report Data";
                categoryString = REPORTS_CATEGORY;
                defaultFont = label.getFont().deriveFont (Font.PLAIN, 10f );
                break;
            case 20:
                displayText = I18n.getString( "dialog.options.colors.fonts.report.totals", "Report Totals" );
                styleName = "Report Totals";
                categoryString = REPORTS_CATEGORY;
                defaultFont = label.getFont().deriveFont (Font.PLAIN, 11f );
                break;
            case 21:
                displayText = I18n.getString( "dialog.options.colors.fonts.report.date", "Report Date" );
                styleName = "Report Date";
                categoryString = REPORTS_CATEGORY;
                defaultFont = label.getFont().deriveFont (Font.ITALIC, 10f );
                break;
            case 22:
                displayText = I18n.getString( "dialog.options.colors.fonts.report.numeric", "Report Numeric" );
                styleName = "Report Numeric";
                categoryString = REPORTS_CATEGORY;
                defaultFont = label.getFont().deriveFont (Font.PLAIN, 10f );
                break;
            case 23:
                displayText = I18n.getString( "dialog.options.colors.fonts.report.header", "Report Header" );
                styleName = "Report Header";
                categoryString = REPORTS_CATEGORY;
                // Header and footer default to 6 points, well below the other report styles at 10
                // to 14.
                defaultFont = label.getFont().deriveFont (Font.PLAIN, 6f );
                break;
            case 24:
                displayText = I18n.getString( "dialog.options.colors.fonts.report.footer", "Report Footer" );
                styleName = "Report Footer";
                categoryString = REPORTS_CATEGORY;
                defaultFont = label.getFont().deriveFont (Font.PLAIN, 6f );
                break;

            //Check Fonts
            case 25:
                // All four check fonts default to plain 11-point in the label font's family.
                displayText = I18n.getString( "dialog.options.colors.fonts.check.payee", "Check/Deposit Payee" );
                styleName = "Check Payee";
                categoryString = CHECKS_CATEGORY;
                defaultFont = label.getFont().deriveFont (Font.PLAIN, 11);
                break;

            case 26:
                displayText = I18n.getString( "dialog.options.colors.fonts.check.date", "Check/Deposit Date" );
                styleName = "Check Date";
                categoryString = CHECKS_CATEGORY;
                defaultFont = label.getFont().deriveFont (Font.PLAIN, 11);
                break;

            case 27:
                displayText = I18n.getString( "dialog.options.colors.fonts.check.amount", "Check/Deposit Amount" );
                styleName = "Check Amount";
                categoryString = CHECKS_CATEGORY;
                defaultFont = label.getFont().deriveFont (Font.PLAIN, 11);
                break;

            case 28:
                displayText = I18n.getString( "dialog.options.colors.fonts.check.memo", "Check/Deposit Memo" );
                styleName = "Check Memo";
                categoryString = CHECKS_CATEGORY;
                defaultFont = label.getFont().deriveFont (Font.PLAIN, 11);
        }

        //set the current font to the default
        if(font == null)
            font = defaultFont;
    }

    @Override
    public final int getState() {
        return state;
    }

    @Override
    public String getDisplayText() {
        return displayText;
    }

    /**
     * Resets only the in-memory font; the stored Font_ property is left as it is.
     */
    private void restoreDefault() {
        this.font = defaultFont;
    }

    /**
     * Parsing is delegated to StringUtils.parseInt and the result goes through map(int), so any
     * number outside 0 to 28 comes back as TABLE_REGULAR.
     */
    public static SystemFont map( String state ) {
        return map( StringUtils.parseInt( state ) );
    }

    /**
     * Inverse of the constructor's state numbering. Any unlisted value, such as -1 or 29, falls
     * through to TABLE_REGULAR rather than null.
     */
    public static SystemFont map( int state ) {
        switch ( state ) {
            case 0:
                return TABLE_REGULAR;

            case 1:
                return TABLE_GROUPING;

            case 2:
                return COA_REGULAR;

            case 3:
                return NAVIGATOR_GROUPING;

            case 4:
                return TAB_TITLE;

            case 5:
                return NAVIGATOR_LINK;

            case 6:
                return DATEPANEL_DATE;

            case 7:
                return DATEPANEL_TIME;

            case 8:
                return CONSOLE;
            case 9:
                return TITLE;
            case 10:
                return QUICK_INFO;
            case 11:
                return LIST_REGULAR;
            case 12:
                return LIST_SELECTED;
            case 13:
                return TABLE_HEADER;
            case 14:
                return REPORT_TITLE;
            case 15:
                return REPORT_SUB_TITLE;
            case 16:
                return REPORT_COLUMN_LABEL;
            case 17:
                return REPORT_ROW_LABEL;
            case 18:
                return REPORT_GROUP_HEADER;
            case 19:
                return REPORT_DATA;
            case 20:
                return REPORT_TOTALS;
            case 21:
                return REPORT_DATE;
            case 22:
                return REPORT_NUMERIC;
            case 23:
                return REPORT_HEADER;
            case 24:
                return REPORT_FOOTER;
            case 25:
                return CHECK_PAYEE;
            case 26:
                return CHECK_DATE;
            case 27:
                return CHECK_AMOUNT;
            case 28:
                return CHECK_MEMO;
        }
        return TABLE_REGULAR;
    }
    /**
     * Shared static list built on first use. getAllTypes hands out this same Vector, so a caller's
     * changes to it are seen by every later caller.
     */
    private static Vector<SystemFont> allTypes;

    public static Vector<SystemFont> getAllTypes() {
        // A null or empty list triggers a rebuild, so clearing the returned Vector causes it to be
        // refilled on the next call.
        if ( ( allTypes == null ) || ( allTypes.size( ) == 0 ) ) {
            intializeFonts( );
        }
        return allTypes;
    }

    /**
     * Filters the editable list by category, keeping its state order. With unchanged categories
     * this is the eleven constants from REPORT_TITLE (14) to REPORT_FOOTER (24).
     */
    public static Vector<SystemFont> getReportFonts() {
        Vector<SystemFont> reportFonts = new Vector<SystemFont>( );
        for ( SystemFont of : getAllTypes( ) ) {
            // Each constant is compared with its own copy of REPORTS_CATEGORY, so a category
            // changed through setCategoryString moves a font in or out of this list.
            if ( of.getCategoryString( ).equals( of.REPORTS_CATEGORY ) )
                reportFonts.add( of );
        }
        return reportFonts;
    }
    
    /**
     * Same filter for the checks category. With unchanged categories it yields the four constants
     * CHECK_PAYEE through CHECK_MEMO.
     */
    public static Vector<SystemFont> getCheckFonts() {
        Vector<SystemFont> checkFonts = new Vector<SystemFont>( );
        for ( SystemFont of : getAllTypes( ) ) {
            if ( of.getCategoryString( ).equals( of.CHECKS_CATEGORY ) )
                checkFonts.add( of );
        }
        return checkFonts;
    }

    /**
     * Fills the shared list in state order, but only when it is null or empty.
     */
    public static void intializeFonts() {
        if ( ( allTypes == null ) || ( allTypes.size( ) == 0 ) ) {
            allTypes = new Vector<SystemFont>( );
            // The loop runs from 0 to CHECK_MEMO's state, 28, inclusive, adding 29 constants.
            for ( int i = 0; i <= CHECK_MEMO.getState( ); i++ ) {
                allTypes.add( SystemFont.map( i ) );
            }
        }
        // This removal sits outside the guard, so it runs on every call. Afterwards the list holds
        // 28 constants, and removing an already absent element leaves the Vector unchanged.
        allTypes.remove(SystemFont.TABLE_HEADER);
    }

    /**
     * Resets every constant, TABLE_HEADER included, to its default font and rebuilds the shared
     * list in state order. The stored Font_ properties are not touched here.
     */
    public static void restoreDefaults(){
        if ( ( allTypes == null ) || ( allTypes.size( ) == 0 ) ) {
            allTypes = new Vector<SystemFont>( );
        } else {
            // The existing Vector is cleared rather than replaced, so references previously
            // returned by getAllTypes see the rebuilt contents.
            allTypes.clear();
        }
        for ( int i = 0; i <= CHECK_MEMO.getState( ); i++ ) {
            SystemFont of = map(i);
            of.restoreDefault();
            allTypes.add( of );
        }
        // As in intializeFonts, the table header font is kept out of the editable list.
        allTypes.remove(SystemFont.TABLE_HEADER);
    }

    /**
     * Gets the categoryString attribute of this font
     *
     * @return The categoryString value
     */
    @Override
    public String getCategoryString( ) {
        return categoryString;
    }
    /**
     * Sets the categoryString attribute of this font
     *
     * @param categoryString The new categoryString value
     */
    public void setCategoryString( String categoryString ) {
        // Changing the category changes whether getReportFonts or getCheckFonts include this
        // constant.
        this.categoryString = categoryString;
    }

    /**
     * Getter for property font.
     * @return Value of property font.
     */
    @Override
    public java.awt.Font getFont() {
        return font;
    }

    /**
     * Setter for property font.
     * @param font New value of property font.
     */
    public void setFont(java.awt.Font font) {
        // The new font lives only in memory until saveCustomizedFontString stores it. Setting null
        // makes saving a no-op and makes toString return null.
        this.font = font;
    }

    /**
     * Getter for property styleName.
     * @return Value of property styleName.
     */
    @Override
    public java.lang.String getStyleName() {
        return styleName;
    }

    /**
     * Setter for property styleName.
     * @param styleName New value of property styleName.
     */
    public void setStyleName(String styleName) {
        // Becomes the name attribute written by toReportStyleFont.
        this.styleName = styleName;
    }

    /**
     * Loads the customized font stored as "name,style,size" in the environment properties
     *
     * @return the customized font, or null if none is stored
     */
    public java.awt.Font loadCustomizedFont( ) {
        // Reads the property named "Font_" plus the state, for example Font_14 for REPORT_TITLE.
        // It returns null unless the value splits on commas into exactly three parts that each
        // pass StringUtils.isValid.
        String fontString = Environment.getProperty( "Font_" + getState() );
        String[] fontParts;
        if ( StringUtils.isValid( fontString ) ) {
            fontParts = StringUtils.splitStr( fontString, ',' );
            if ( fontParts != null && fontParts.length == 3 ) {
                if(StringUtils.isValid( fontParts[ 0 ] ) && StringUtils.isValid( fontParts[ 1 ] )
                    && StringUtils.isValid( fontParts[ 2 ] )) {
                    String fontName = fontParts[ 0 ];
                    // Style and size are parsed with Font.PLAIN and 11 passed as the fallback
                    // values.
                    int fontStyle = StringUtils.parseInt( fontParts[ 1 ], Font.PLAIN );
                    int fontSize =  StringUtils.parseInt( fontParts[ 2 ], 11 );
                    int defaultfontSize = 11;
                    // Sizes of 1 or less are replaced by 11 when the font is built, so
                    // "Dialog,1,0" yields a bold Dialog font at 11 points.
                    Font font = new Font( fontName, fontStyle, fontSize > 1 ? fontSize : defaultfontSize );
                    // if the size is 1 or less, set it to the default value of 11
                    if ( font.getSize() <= 1 ) {
                        font = font.deriveFont( new Float( defaultfontSize ).floatValue() );
                    }
                    return font;
                }
            }
        }
        return null;
    }

    /**
     * Writes the current font in toString's "family,style,size" form under the same Font_ key that
     * loadCustomizedFont reads. Does nothing when the font is null.
     */
    public void saveCustomizedFontString( ) {
        if(getFont() != null){
            try {
                // Any exception from storing the property is caught here and not rethrown to the
                // caller.
                Environment.setProperty( "Font_" + getState(), toString(), true );
            } catch ( Exception ex ) {
            }
        }
    }

    @Override
    public String toString(){
        if(getFont() != null){
            // Produces the format loadCustomizedFont parses, for example "Dialog,1,14" for a bold
            // 14-point font. The family name is written here and later passed back as the font
            // name.
            return getFont().getFamily() + "," + getFont().getStyle() + "," + getFont().getSize();
        } else {
            return null;
        }
    }

    @Override
    public String toReportStyleFont (OptionedFont osf) {
        // Formats the argument rather than this constant, so any OptionedFont can be rendered. A
        // null font yields an empty string.
        if(osf.getFont() != null){
            StringBuffer sb = new StringBuffer();
            // Produces one self-closing style element. Its name comes from styleName, fontName
            // from the family and fontSize from the integer point size, for example name Report
            // Title with fontSize 14.
            sb.append("<style name=\"").append(osf.getStyleName()).append("\"")
                .append(" isDefault=\"false\"")
                .append(" fontName=\"").append(osf.getFont().getFamily()).append("\"" )
                .append(" fontSize=\"").append(osf.getFont().getSize()).append("\"" );
            // Bold and italic attributes are added only when set, so a plain font carries neither.
            if(osf.getFont().isBold()) {
                sb.append(" isBold=\"true\"");
            }
            if(osf.getFont().isItalic()) {
                sb.append(" isItalic=\"true\"");
            }
            sb.append(" />");
            return sb.toString();
        } else
            return "";
    }

    public static String generateReportStyles() {
        return generateReportStyles(getReportFonts());
    }

    /**
     * Same template format, filled with the check fonts instead of the report fonts.
     */
    public static String generateCheckStyles() {
        return generateReportStyles(getCheckFonts());
    }

    /**
     * Wraps one style line per element, in the Vector's order, between the XML declaration, the
     * JasperReports template DOCTYPE and the jasperTemplate root. An empty Vector gives a template
     * with no styles.
     */
    public static String generateReportStyles(Vector<? extends OptionedFont> props) {
        StringBuffer contents = new StringBuffer( );
        contents.append( "<?xml version=\"1.0\"?>" ).append("\n")
            .append( "<!DOCTYPE jasperTemplate PUBLIC \"-//JasperReports//DTD Template//EN\" \"http://jasperreports.sourceforge.net/dtds/jaspertemplate.dtd\"> " ).append( "\n" )
            .append( "<jasperTemplate>" ).append("\n");
        OptionedFont osf = null;
        Iterator e = props.iterator();
        while ( e.hasNext() ) {
            osf = (OptionedFont) e.next();
            // Each element formats itself through toReportStyleFont; an entry with a null font
            // adds a line holding only the tab.
            contents.append("\t").append( osf.toReportStyleFont(osf) ).append("\n");
        }
        contents.append( "</jasperTemplate>" );
        return contents.toString();
    }
}
