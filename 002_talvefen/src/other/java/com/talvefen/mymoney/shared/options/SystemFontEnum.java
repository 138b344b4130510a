/*
 * Defines the configurable fonts for tables, navigation, headings, reports and checks, and keeps
 * each constant's current font together with a computed default. When each constant is built, its
 * constructor first tries to read a saved font from the environment property "Font_<state>", then
 * sets a localized label, a category and a platform-dependent default, and uses the default if
 * nothing was saved. A lazily built static Vector lists the constants for option screens, and the
 * report and check subsets are filtered from it by category. The "family,style,size" text made by
 * toString is what saveCustomizedFontString stores and what loadCustomizedFont parses back. For
 * report and check constants, styles are rendered as style elements through
 * JasperReportParameters.
 */
package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.IOptionedFont;
import com.talvefen.mymoney.shared.util.SystemUtil;

import java.awt.Font;
import java.util.Vector;

public enum SystemFontEnum implements IOptionedFont {

	TABLE_REGULAR ( 0 ),
	TABLE_GROUPING ( 1 ),
	COA_REGULAR ( 2 ),
	NAVIGATOR_GROUPING ( 3 ),
	TAB_TITLE ( 4 ),
	NAVIGATOR_LINK ( 5 ),
	DATEPANEL_DATE ( 6 ),
	DATEPANEL_TIME ( 7 ),
	CONSOLE ( 8 ),
	TITLE ( 9 ),
	QUICK_INFO ( 10 ),
	LIST_REGULAR ( 11 ),
	LIST_SELECTED ( 12 ),
	TABLE_HEADER ( 13),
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
	CHECK_PAYEE(25),
	CHECK_DATE(26),
	CHECK_AMOUNT(27),
	CHECK_MEMO(28);

	/**
	 * Numeric key of the constant, equal to its declaration position from 0 to 28. It forms the
	 * property name "Font_" + state and is the input that map() reverses.
	 */
	private final int state;
	/**
	 * Localized label from I18n, with the English text as the fallback when the key is not found.
	 */
	private transient String displayText;

	private transient java.awt.Font font;
	private transient java.awt.Font defaultFont;

	public transient String categoryString;
	private transient String styleName;
	private static Vector<SystemFontEnum> allTypes;
	/**
	 * Each constant holds its own copy of these category strings. Because the values are
	 * identical, getReportFonts and getCheckFonts can compare against any constant's field.
	 */
	public String REPORTS_CATEGORY = "Reports";
	public String CHECKS_CATEGORY = "Checks/Deposits";
	/**
	 * Instance fields are set before the constructor body runs, so this label's look-and-feel font
	 * is ready to serve as the base for deriveFont in most cases.
	 */
	private final javax.swing.JLabel label = new javax.swing.JLabel();

	SystemFontEnum ( final int state ) {
		// Base size that the cases below adjust. For example, with a panel size of 12,
		// TABLE_GROUPING becomes bold 13 and DATEPANEL_TIME becomes plain 10.
		int fontPointSize = com.talvefen.mymoney.ui.UiUtil.getPanelFontPointSize();
		this.state = state;
		// State must be assigned first because loadCustomizedFont builds its property key from
		// getState(). A saved font found here takes priority over the default chosen in the
		// switch.
		this.font = loadCustomizedFont();

		switch ( state ) {
			case -1:
				displayText = "";
				break;

			case 0:
				displayText = I18n.getString ( "dialog.options.colors.fonts.table.regular", "Table Regular Font" );
				categoryString = "Table Fonts";

				// On macOS, the plain table font copies the style of a fresh JTable header font
				// and keeps that header's size instead of using the panel size.
				if ( SystemUtil.isMacOs() ) {
					defaultFont = new javax.swing.JTable().getTableHeader().getFont().deriveFont ( Font.PLAIN );

				} else {
					defaultFont = label.getFont().deriveFont ( Font.PLAIN, fontPointSize );
				}

				break;

			case 1:
				displayText = I18n.getString ( "dialog.options.colors.fonts.table.grouping", "Table Grouping Font" );
				categoryString = "Table Fonts";

				defaultFont = label.getFont().deriveFont ( Font.BOLD, com.talvefen.mymoney.ui.UiUtil.getPanelFontPointSize() + 1 );

				break;

			case 2:
				displayText = I18n.getString ( "dialog.options.colors.fonts.coa", "Chart of Accounts Font" );
				categoryString = "Navigation";

				if ( SystemUtil.isMacOs() ) {
					// On macOS the size depends on resolveMacOS(): a fixed Lucida Grande two
					// points below the panel size when the result is 4 or more, otherwise the
					// label font one point smaller.
					if ( com.talvefen.mymoney.shared.util.SystemUtil.resolveMacOS() >= 4 ) {
						defaultFont = new Font ( "Lucida Grande", Font.PLAIN, fontPointSize - 2 );

					} else {
						defaultFont = label.getFont().deriveFont ( Font.PLAIN, fontPointSize - 1 );
					}

				} else {
					defaultFont = label.getFont().deriveFont ( Font.PLAIN, fontPointSize );
				}

				break;

			case 3:
				displayText = I18n.getString ( "dialog.options.colors.fonts.nav.grouping", "Links Grouping Font" );
				categoryString = "Navigation";

				defaultFont = label.getFont().deriveFont ( Font.BOLD, fontPointSize );

				break;

			case 4:
				displayText = I18n.getString ( "dialog.options.colors.fonts.tab.title", "Tab Title Font" );
				categoryString = "Headings";

				defaultFont = label.getFont().deriveFont ( Font.PLAIN, fontPointSize );

				break;

			case 5:
				displayText = I18n.getString ( "dialog.options.colors.fonts.navigator.link", "Navigator Link Font" );
				categoryString = "Navigation";

				if ( SystemUtil.isMacOs() ) {
					defaultFont = label.getFont().deriveFont ( Font.PLAIN, fontPointSize - 1 );

				} else {
					defaultFont = label.getFont().deriveFont ( Font.PLAIN, fontPointSize );
				}

				break;

			case 6:
				displayText = I18n.getString ( "dialog.options.colors.fonts.datepanel.date", "DatePanel Date Font" );
				categoryString = "Misc";

				if ( !SystemUtil.isMacOs() ) {
					defaultFont = label.getFont().deriveFont ( Font.BOLD, fontPointSize + 1 );

				} else {
					defaultFont = label.getFont().deriveFont ( Font.PLAIN, fontPointSize );
				}

				break;

			case 7:
				displayText = I18n.getString ( "dialog.options.colors.fonts.datepanel.time", "DatePanel Time Font" );
				categoryString = "Misc";

				defaultFont = label.getFont().deriveFont ( Font.PLAIN, fontPointSize - 2 );

				break;

			case 8:
				displayText = I18n.getString ( "dialog.options.colors.fonts.console", "Console Font" );
				categoryString = "Misc";

				// The console defaults ignore the panel size and use fixed sizes: 11 points on
				// macOS and 12 points elsewhere.
				if ( SystemUtil.isMacOs() ) {
					if ( com.talvefen.mymoney.shared.util.SystemUtil.resolveMacOS() >= 4 ) {
						defaultFont = new Font ( "Lucida Grande", Font.PLAIN, 11 );

					} else {
						defaultFont = new Font ( "Monospaced", Font.PLAIN, 11 );
					}

				} else {
					defaultFont = new Font ( "Monospaced", Font.PLAIN, 12 );
				}

				break;

			case 9:
				displayText = I18n.getString ( "dialog.options.colors.fonts.title", "Section Title Font" );
				categoryString = "Headings";
				// The sizes here and in the report and check cases are fixed point values and do
				// not follow the panel font size.
				defaultFont = label.getFont().deriveFont ( Font.BOLD, 14F );
				break;

			case 10:
				displayText = I18n.getString ( "dialog.options.colors.fonts.quickinfo", "Quick Info Font" );
				categoryString = "Misc";
				defaultFont = label.getFont().deriveFont ( Font.BOLD, 10F );
				break;

			case 11:
				displayText = I18n.getString ( "dialog.options.colors.fonts.list.regular", "List Regular Font" );
				categoryString = "Misc";
				// List fonts take their size from a fresh JList's font and change only the style.
				defaultFont = new javax.swing.JList().getFont().deriveFont ( Font.PLAIN );
				break;

			case 12:
				displayText = I18n.getString ( "dialog.options.colors.fonts.list.selected", "List Selected Font" );
				categoryString = "Misc";
				defaultFont = new javax.swing.JList().getFont().deriveFont ( Font.BOLD );
				break;

			case 13:
				displayText = I18n.getString ( "dialog.options.colors.fonts.table.header", "Table Headers Font" );
				categoryString = "Table Fonts";
				defaultFont = new javax.swing.JTable().getTableHeader().getFont();
				break;

			case 14:
				displayText = I18n.getString ( "dialog.options.colors.fonts.report.title", "Report Title" );
				// Only report and check constants (states 14 to 28) get a styleName. For the other
				// constants it stays null, and it becomes the name attribute in toReportStyleFont.
				this.styleName = "Report Title";
				categoryString = REPORTS_CATEGORY;
				defaultFont = label.getFont().deriveFont ( Font.BOLD, 14F );
				break;

			case 15:
				displayText = I18n.getString ( "dialog.options.colors.fonts.report.subtitle", "Report Sub Title" );
				this.styleName = "Report Sub Title";
				categoryString = REPORTS_CATEGORY;
				defaultFont = label.getFont().deriveFont ( Font.BOLD, 12F );
				break;

			case 16:
				displayText = I18n.getString ( "dialog.options.colors.fonts.report.column", "Report Column Label" );
				this.styleName = "Report Column Label";
				categoryString = REPORTS_CATEGORY;
				defaultFont = label.getFont().deriveFont ( Font.BOLD, 12F );
				break;

			case 17:
				displayText = I18n.getString ( "dialog.options.colors.fonts.report.row", "Report Row Label" );
				this.styleName = "Report Row Label";
				categoryString = REPORTS_CATEGORY;
				defaultFont = label.getFont().deriveFont ( Font.BOLD, 12F );
				break;

			case 18:
				displayText = I18n.getString ( "dialog.options.colors.fonts.report.group", "Report Group Header" );
				this.styleName = "Report Group Header";
				categoryString = REPORTS_CATEGORY;
				defaultFont = label.getFont().deriveFont ( Font.BOLD, 12F );
				break;

			case 19:
				displayText = I18n.getString ( "dialog.options.colors.fonts.report.data", "Report Data" );
				this.styleName = "Report Data";
				categoryString = REPORTS_CATEGORY;
				defaultFont = label.getFont().deriveFont ( Font.PLAIN, 10F );
				break;

			case 20:
				displayText = I18n.getString ( "dialog.options.colors.fonts.report.totals", "Report Totals" );
				this.styleName = "Report Totals";
				categoryString = REPORTS_CATEGORY;
				defaultFont = label.getFont().deriveFont ( Font.PLAIN, 11F );
				break;

			case 21:
				displayText = I18n.getString ( "dialog.options.colors.fonts.report.date", "Report Date" );
				this.styleName = "Report Date";
				categoryString = REPORTS_CATEGORY;
				defaultFont = label.getFont().deriveFont ( Font.ITALIC, 10F );
				break;

			case 22:
				displayText = I18n.getString ( "dialog.options.colors.fonts.report.numeric", "Report Numeric" );
				this.styleName = "Report Numeric";
				categoryString = REPORTS_CATEGORY;
				defaultFont = label.getFont().deriveFont ( Font.PLAIN, 10F );
				break;

			case 23:
				displayText = I18n.getString ( "dialog.options.colors.fonts.report.header", "Report Header" );
				this.styleName = "Report Header";
				categoryString = REPORTS_CATEGORY;
				defaultFont = label.getFont().deriveFont ( Font.PLAIN, 6F );
				break;

			case 24:
				displayText = I18n.getString ( "dialog.options.colors.fonts.report.footer", "Report Footer" );
				this.styleName = "Report Footer";
				categoryString = REPORTS_CATEGORY;
				defaultFont = label.getFont().deriveFont ( Font.PLAIN, 6F );
				break;

			case 25:
				displayText = I18n.getString ( "dialog.options.colors.fonts.check.payee", "Check/Deposit Payee" );
				this.styleName = "Check Payee";
				categoryString = CHECKS_CATEGORY;
				defaultFont = label.getFont().deriveFont ( Font.PLAIN, 11F );
				break;

			case 26:
				displayText = I18n.getString ( "dialog.options.colors.fonts.check.date", "Check/Deposit Date" );
				this.styleName = "Check Date";
				categoryString = CHECKS_CATEGORY;
				defaultFont = label.getFont().deriveFont ( Font.PLAIN, 11F );
				break;

			case 27:
				displayText = I18n.getString ( "dialog.options.colors.fonts.check.amount", "Check/Deposit Amount" );
				this.styleName = "Check Amount";
				categoryString = CHECKS_CATEGORY;
				defaultFont = label.getFont().deriveFont ( Font.PLAIN, 11F );
				break;

			case 28:
				displayText = I18n.getString ( "dialog.options.colors.fonts.check.memo", "Check/Deposit Memo" );
				this.styleName = "Check Memo";
				categoryString = CHECKS_CATEGORY;
				defaultFont = label.getFont().deriveFont ( Font.PLAIN, 11F );
				break;
		}

		// The default is used only when loadCustomizedFont returned null, meaning no valid
		// three-part property was found.
		if ( font == null ) {
			font = defaultFont;
		}
	}

	public final int getState() {
		return state;
	}

	public String getDisplayText() {
		return displayText;
	}

	/**
	 * Resets only the in-memory font. The stored "Font_" property stays as it is until
	 * saveCustomizedFontString writes again.
	 */
	private void restoreDefault() {
		font = defaultFont;
	}

	/**
	 * Converts the text with StringUtils.parseInt and passes the result to the int overload, so
	 * any number outside 0 to 28 ends up as TABLE_REGULAR.
	 */
	public static SystemFontEnum map ( final String sState ) {
		return SystemFontEnum.map ( com.talvefen.mymoney.shared.util.StringUtils.parseInt ( sState ) );
	}

	/**
	 * Reverse of getState(). Any unknown value, including negative ones, falls back to
	 * TABLE_REGULAR and does not fail.
	 */
	public static SystemFontEnum map ( final int state ) {
		switch ( state ) {
			case 0: {
				return TABLE_REGULAR;
			}

			case 1: {
				return TABLE_GROUPING;
			}

			case 2: {
				return COA_REGULAR;
			}

			case 3: {
				return NAVIGATOR_GROUPING;
			}

			case 4: {
				return TAB_TITLE;
			}

			case 5: {
				return NAVIGATOR_LINK;
			}

			case 6: {
				return DATEPANEL_DATE;
			}

			case 7: {
				return DATEPANEL_TIME;
			}

			case 8: {
				return CONSOLE;
			}

			case 9: {
				return TITLE;
			}

			case 10: {
				return QUICK_INFO;
			}

			case 11: {
				return LIST_REGULAR;
			}

			case 12: {
				return LIST_SELECTED;
			}

			case 13: {
				return TABLE_HEADER;
			}

			case 14: {
				return REPORT_TITLE;
			}

			case 15: {
				return REPORT_SUB_TITLE;
			}

			case 16: {
				return REPORT_COLUMN_LABEL;
			}

			case 17: {
				return REPORT_ROW_LABEL;
			}

			case 18: {
				return REPORT_GROUP_HEADER;
			}

			case 19: {
				return REPORT_DATA;
			}

			case 20: {
				return REPORT_TOTALS;
			}

			case 21: {
				return REPORT_DATE;
			}

			case 22: {
				return REPORT_NUMERIC;
			}

			case 23: {
				return REPORT_HEADER;
			}

			case 24: {
				return REPORT_FOOTER;
			}

			case 25: {
				return CHECK_PAYEE;
			}

			case 26: {
				return CHECK_DATE;
			}

			case 27: {
				return CHECK_AMOUNT;
			}

			case 28: {
				return CHECK_MEMO;
			}

			default: {
				return TABLE_REGULAR;
			}
		}
	}

	/**
	 * Builds the shared list on first use, or when it is empty, and returns that same Vector. Any
	 * changes a caller makes to it are seen by every later caller.
	 */
	public static Vector<SystemFontEnum> getAllTypes() {
		if ( ( allTypes == null ) || ( allTypes.size() == 0 ) ) {
			SystemFontEnum.intializeFonts();
		}

		return allTypes;
	}

	/**
	 * Returns a new Vector containing only the entries whose category equals the reports string,
	 * which gives states 14 to 24 in state order.
	 */
	public static Vector<SystemFontEnum> getReportFonts() {
		final Vector<SystemFontEnum> v = new Vector();
		final Vector<SystemFontEnum> v2 = SystemFontEnum.getAllTypes();

		for ( final SystemFontEnum f : v2 ) {
			if ( f.getCategoryString().equals ( f.REPORTS_CATEGORY ) ) {
				v.add ( f );
			}
		}

		return v;
	}

	/**
	 * Same filter as getReportFonts, using the checks category, which gives states 25 to 28.
	 */
	public static Vector<SystemFontEnum> getCheckFonts() {
		final Vector<SystemFontEnum> v = new Vector();
		final Vector<SystemFontEnum> v2 = SystemFontEnum.getAllTypes();

		for ( final SystemFontEnum f : v2 ) {
			if ( f.getCategoryString().equals ( f.CHECKS_CATEGORY ) ) {
				v.add ( f );
			}
		}

		return v;
	}

	/**
	 * Fills the list in state order by calling map(0) to map(28). TABLE_HEADER is then removed, so
	 * the list holds 28 of the 29 constants. The removal also runs when the list already existed,
	 * and in that case it simply finds nothing to remove.
	 */
	public static void intializeFonts() {
		if ( ( allTypes == null ) || ( allTypes.size() == 0 ) ) {
			allTypes = new Vector<>();

			// The upper bound is CHECK_MEMO's state, so only constants from state 0 up to
			// CHECK_MEMO's state are added.
			for ( int i = 0; i <= SystemFontEnum.CHECK_MEMO.getState(); i++ ) {
				allTypes.add ( SystemFontEnum.map ( i ) );
			}
		}

		allTypes.remove ( SystemFontEnum.TABLE_HEADER );
	}

	/**
	 * Always rebuilds the list and resets every constant's font to its default, including
	 * TABLE_HEADER, before taking TABLE_HEADER out of the list the same way intializeFonts does.
	 */
	public static void restoreDefaults() {
		if ( ( allTypes == null ) || ( allTypes.size() == 0 ) ) {
			allTypes = new Vector<>();

		} else {
			allTypes.clear();
		}

		for ( int i = 0; i <= SystemFontEnum.CHECK_MEMO.getState(); i++ ) {
			final SystemFontEnum f = SystemFontEnum.map ( i );
			f.restoreDefault();
			allTypes.add ( f );
		}

		allTypes.remove ( SystemFontEnum.TABLE_HEADER );
	}

	@Override
	public String getCategoryString() {
		return categoryString;
	}

	/**
	 * Changing the category changes whether the report or check filters include this constant.
	 */
	public void setCategoryString ( final String categoryString ) {
		this.categoryString = categoryString;
	}

	@Override
	public java.awt.Font getFont() {
		return font;
	}

	public void setFont ( final java.awt.Font font ) {
		this.font = font;
	}

	@Override
	public String getStyleName() {
		return styleName;
	}

	public void setStyleName ( final String styleName ) {
		this.styleName = styleName;
	}

	/**
	 * Reads "Font_<state>" and expects exactly three non-empty comma-separated parts: name, style
	 * and size. The style defaults to 0 and the size to 11 when they fail to parse, and any size
	 * of 1 or less becomes 11. For example, "Dialog,1,12" gives a bold 12-point Dialog font. It
	 * returns null in every other case. It is called from the constructor, so
	 * SwingMoneyView.singleInstance must exist before the enum is first used.
	 */
	public Font loadCustomizedFont() {
		final String fontString = com.talvefen.mymoney.core.SwingMoneyView.singleInstance.getEnvironment()
			.getProperty ( "Font_" + getState() );

		if ( com.talvefen.mymoney.shared.util.StringUtils.isValid ( fontString ) ) {
			final String oo[] = com.talvefen.mymoney.shared.util.StringUtils.splitStr ( fontString, ',' );

			if ( ( oo != null ) && ( oo.length == 3 ) ) {
				if ( com.talvefen.mymoney.shared.util.StringUtils.isValid ( oo[0] )
					&& com.talvefen.mymoney.shared.util.StringUtils.isValid ( oo[1] )
					&& com.talvefen.mymoney.shared.util.StringUtils.isValid ( oo[2] ) ) {
					final String fontName = oo[0];
					final int fontStyle = com.talvefen.mymoney.shared.util.StringUtils.parseInt ( oo[1], 0 );
					final int fontSize = com.talvefen.mymoney.shared.util.StringUtils.parseInt ( oo[2], 11 );
					final int defaultfontSize = 11;

					Font font = new Font ( fontName, fontStyle,
						fontSize > 1 ? fontSize : defaultfontSize );

					if ( font.getSize() <= 1 ) {
						font = font.deriveFont ( new Float ( defaultfontSize ).floatValue() );
					}

					return font;
				}
			}
		}

		return null;
	}

	/**
	 * Writes toString() under the same key that loadCustomizedFont reads. Nothing is written when
	 * there is no font, and any exception from the environment is silently ignored.
	 */
	public void saveCustomizedFontString() {
		if ( getFont() != null ) {
			try {
				com.talvefen.mymoney.core.SwingMoneyView.singleInstance.getEnvironment().setProperty ( "Font_" + getState(),
					toString(), true );

			} catch ( final Exception e ) {
			}
		}
	}

	@Override
	public String toString() {
		String s = null;

		if ( getFont() != null ) {
			s = getFont().getFamily() + "," + getFont().getStyle() + "," + getFont().getSize();
		}

		return s;
	}

	@Override
	public String toReportStyleFont ( final IOptionedFont font ) {
		if ( font.getFont() != null ) {
			final StringBuffer sb = new StringBuffer();
			sb.append ( "<style name=" + "\"" + font.getStyleName() + "\"" );
			sb.append ( " isDefault=\"false\"" );
			sb.append ( " fontName=" + "\"" + font.getFont().getFamily() + "\"" );
			sb.append ( " fontSize=" + "\"" + font.getFont().getSize() + "\"" );

			if ( font.getFont().isBold() ) {
				sb.append ( " isBold=" + "\"" + "true" + "\"" );
			}

			if ( font.getFont().isItalic() ) {
				sb.append ( " isItalic=" + "\"" + "true" + "\"" );
			}

			sb.append ( " />" );
			return sb.toString();

		} else {
			return "";
		}
	}

	/**
	 * Passes the report subset, states 14 to 24, to JasperReportParameters to build the report
	 * style definitions.
	 */
	public static String generateReportStyles() {
		return JasperReportParameters.generateReportStyles ( SystemFontEnum.getReportFonts() );
	}

	/**
	 * Same as generateReportStyles but for the four check fonts.
	 */
	public static String generateCheckStyles() {
		return JasperReportParameters.generateReportStyles ( SystemFontEnum.getCheckFonts() );
	}
}
