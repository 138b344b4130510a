/*
 * Defines the application's configurable font slots, each holding a built-in default font and a
 * current font that a user can override. Each constant's constructor first tries to load a saved
 * font from the SwingMoneyView environment under the key "Font_" plus its state number. It then
 * computes a default from the look-and-feel label, list or table-header font, the panel point size
 * and the platform, and uses that default when nothing was saved. A shared static list of all
 * slots except the table header feeds the report and check filters, and those filtered lists are
 * turned into report style definitions.
 */
package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.IOptionedFont;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Font;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;

public enum SystemFontEnum implements IOptionedFont
{

   /**
    * The number given to each constant is its state, which serves as the persisted property suffix
    * and as the key that map(int) turns back into a constant. The numbers run from 0 to 29 without
    * gaps, and the list-building loops depend on that by counting up to DATA_INPUT's state.
    */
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
   CHECK_MEMO(28),
   DATA_INPUT(29);


   /**
    * Stable numeric identity of the slot, used in the "Font_<state>" property key and by map(int).
    */
   private final int state;

   /**
    * text describing the font option
    */
   private transient String displayText;
   /**
    * Font currently in effect for the slot: the saved customization if one parsed, otherwise
    * defaultFont. setFont and restoreDefault replace it.
    */
   private transient Font font;
   //for default font
   private transient Font defaultFont;

   /**
    * Used to group fonts in same category
    */
   public transient String categoryString;

   private transient String styleName;

   /**
    * Instance field with an initializer, so it is already set when the constructor body assigns it
    * to categoryString. getReportFonts compares against it to select report fonts.
    */
   public String REPORTS_CATEGORY = "Reports";

   /**
    * Works like REPORTS_CATEGORY, but getCheckFonts uses it to select the four check slots.
    */
   public String CHECKS_CATEGORY = "Checks/Deposits";

   /**
    * Each constant is built once, when the enum class is first initialized. Every constructor
    * dereferences SwingMoneyView.singleInstance through loadCustomizedFont, so that instance and
    * its environment must already exist before any code touches this enum. The panel point size
    * and the JLabel font are the base that most defaults are derived from.
    */
   SystemFontEnum(int state)
   {
      final int fontPointSize = UiUtil.getPanelFontPointSize();
      final JLabel label = new JLabel();

      this.state = state;
      // state must be assigned first, because loadCustomizedFont builds its property key from
      // getState().
      font = loadCustomizedFont();

      // Every state from 0 to 29 sets a display text, a category and a default font. Only the
      // report and check states (14–28) set styleName, so it stays null for the others.
      switch (state)
      {

         case -1:
            displayText = "";
            break;
         case 0:
            displayText = I18n.getString("dialog.options.colors.fonts.table.regular", "Table Regular Font");
            categoryString = "Table Fonts";
            //Use tableheaders font as default for table regular on MacOs
            if (SystemUtil.isMacOs())
               defaultFont = new JTable().getTableHeader().getFont().deriveFont(Font.PLAIN);
            else
               defaultFont = label.getFont().deriveFont(Font.PLAIN, fontPointSize);
            break;
         case 1:
            displayText = I18n.getString("dialog.options.colors.fonts.table.grouping", "Table Grouping Font");
            categoryString = "Table Fonts";
            // Example with a panel point size of 12: the default becomes a 13-point label font,
            // plain on macOS and bold elsewhere.
            if (SystemUtil.isMacOs())
               defaultFont = label.getFont().deriveFont(Font.PLAIN, fontPointSize + 1);
            else
               defaultFont = label.getFont().deriveFont(Font.BOLD, fontPointSize + 1);
            break;
         case 2:
            displayText = I18n.getString("dialog.options.colors.fonts.coa", "Chart of Accounts Font");
            categoryString = "Navigation";
            // macOS has a second check: when resolveMacOS() returns 4 or more, a named family at
            // two points below the panel size is used. Otherwise the label font is used at one
            // point below.
            if (SystemUtil.isMacOs())
               if (SystemUtil.resolveMacOS() >= 4)
                  defaultFont = new Font("Lucida Grande", Font.PLAIN, fontPointSize - 2);
               else
                  defaultFont = label.getFont().deriveFont(Font.PLAIN, fontPointSize - 1);//label
            else
               defaultFont = label.getFont().deriveFont(Font.PLAIN, fontPointSize);//label
            break;
         case 3:
            displayText = I18n.getString("dialog.options.colors.fonts.nav.grouping", "Links Grouping Font");
            categoryString = "Navigation";
            if (SystemUtil.isMacOs())
               defaultFont = label.getFont().deriveFont(Font.PLAIN, fontPointSize);//label
            else
               defaultFont = label.getFont().deriveFont(Font.BOLD, fontPointSize);//label
            break;
         case 4:
            displayText = I18n.getString("dialog.options.colors.fonts.tab.title", "Tab Title Font");
            categoryString = "Headings";
            defaultFont = label.getFont().deriveFont(Font.PLAIN, fontPointSize);//label
            break;
         case 5:
            displayText = I18n.getString("dialog.options.colors.fonts.navigator.link", "Navigator Link Font");
            categoryString = "Navigation";
            if (SystemUtil.isMacOs())
               defaultFont = label.getFont().deriveFont(Font.PLAIN, fontPointSize-1);//label
            else
               defaultFont = label.getFont().deriveFont(Font.PLAIN, fontPointSize);//label
            break;
         case 6:
            displayText = I18n.getString("dialog.options.colors.fonts.datepanel.date", "DatePanel Date Font");
            categoryString = "Misc";
            if (!SystemUtil.isMacOs())
               defaultFont = label.getFont().deriveFont(Font.BOLD, fontPointSize + 1);//default
            else
               defaultFont = label.getFont().deriveFont(Font.PLAIN, fontPointSize);//default
            break;
         case 7:
            displayText = I18n.getString("dialog.options.colors.fonts.datepanel.time", "DatePanel Time Font");
            categoryString = "Misc";
            defaultFont = label.getFont().deriveFont(Font.PLAIN, fontPointSize - 2);//default
            break;
         case 8:
            displayText = I18n.getString("dialog.options.colors.fonts.console", "Console Font");
            categoryString = "Misc";
            // The console default ignores the panel point size and uses fixed sizes: 11 on macOS,
            // 12 elsewhere.
            if (SystemUtil.isMacOs())
               if (SystemUtil.resolveMacOS() >= 4)
                  defaultFont = new Font("Lucida Grande", Font.PLAIN, 11);
               else
                  defaultFont = new Font("Monospaced", Font.PLAIN, 11);
            else
               defaultFont = new Font("Monospaced", Font.PLAIN, 12);
            break;
         case 9:
            displayText = I18n.getString("dialog.options.colors.fonts.title", "Section Title Font");
            categoryString = "Headings";
            if (SystemUtil.isMacOs())
               defaultFont = label.getFont().deriveFont(Font.PLAIN, 12f);//no bold
            else
               defaultFont = label.getFont().deriveFont(Font.BOLD, 14f);
            break;
         case 10:
            displayText = I18n.getString("dialog.options.colors.fonts.quickinfo", "Quick Info Font");
            categoryString = "Misc";
            if (SystemUtil.isMacOs())
               if (SystemUtil.resolveMacOS() >= 4)
                  defaultFont = new Font("Lucida Grande", Font.PLAIN, 10);
               else
                  defaultFont = label.getFont().deriveFont(Font.PLAIN, 10f);
            else
               defaultFont = label.getFont().deriveFont(Font.BOLD, 10f);
            break;
         case 11:
            displayText = I18n.getString("dialog.options.colors.fonts.list.regular", "List Regular Font");
            categoryString = "Misc";
            // Takes the default font of a freshly created JList rather than the label font,
            // keeping that font's size.
            defaultFont = new JList<>().getFont().deriveFont(Font.PLAIN);
            break;
         case 12:
            displayText = I18n.getString("dialog.options.colors.fonts.list.selected", "List Selected Font");
            categoryString = "Misc";
            if (SystemUtil.isMacOs())
               defaultFont = label.getFont().deriveFont(Font.PLAIN, fontPointSize);
            else
               defaultFont = new JList<>().getFont().deriveFont(Font.BOLD);
            break;
         case 13:
            displayText = I18n.getString("dialog.options.colors.fonts.table.header", "Table Headers Font");
            categoryString = "Table Fonts";
            // Uses the table header's font exactly as the look and feel supplies it, with no style
            // or size change.
            defaultFont = new JTable().getTableHeader().getFont();
            break;
         case 14:
            displayText = I18n.getString("dialog.options.colors.fonts.report.title", "Report Title");
            styleName = "Report Title";
            // Report defaults use fixed point sizes, so they do not follow the panel font size.
            categoryString = REPORTS_CATEGORY;
            defaultFont = label.getFont().deriveFont(Font.BOLD, 14f);//label

            break;
         case 15:
            displayText = I18n.getString("dialog.options.colors.fonts.report.subtitle", "Report Sub Title");
            styleName = "Report Sub Title";
            categoryString = REPORTS_CATEGORY;
            defaultFont = label.getFont().deriveFont(Font.BOLD, 12f);//label

            break;
         case 16:
            displayText = I18n.getString("dialog.options.colors.fonts.report.column", "Report Column Label");
            styleName = "Report Column Label";
            categoryString = REPORTS_CATEGORY;
            defaultFont = label.getFont().deriveFont(Font.BOLD, 12f);//label

            break;
         case 17:
            displayText = I18n.getString("dialog.options.colors.fonts.report.row", "Report Row Label");
            styleName = "Report Row Label";
            categoryString = REPORTS_CATEGORY;
            defaultFont = label.getFont().deriveFont(Font.BOLD, 12f);//label

            break;
         case 18:
            displayText = I18n.getString("dialog.options.colors.fonts.report.group", "Report Group Header");
            styleName = "Report Group Header";
            categoryString = REPORTS_CATEGORY;
            defaultFont = label.getFont().deriveFont(Font.BOLD, 12f);//label

            break;
         case 19:
            displayText = I18n.getString("dialog.options.colors.fonts.report.data", "Report Data");
            styleName = "Report Data";
            categoryString = REPORTS_CATEGORY;
            defaultFont = label.getFont().deriveFont(Font.PLAIN, 10f);//label

            break;
         case 20:
            displayText = I18n.getString("dialog.options.colors.fonts.report.totals", "Report Totals");
            styleName = "Report Totals";
            categoryString = REPORTS_CATEGORY;
            defaultFont = label.getFont().deriveFont(Font.PLAIN, 11f);//label

            break;
         case 21:
            displayText = I18n.getString("dialog.options.colors.fonts.report.date", "Report Date");
            styleName = "Report Date";
            categoryString = REPORTS_CATEGORY;
            defaultFont = label.getFont().deriveFont(Font.ITALIC, 10f);//label

            break;
         case 22:
            displayText = I18n.getString("dialog.options.colors.fonts.report.numeric", "Report Numeric");
            styleName = "Report Numeric";
            categoryString = REPORTS_CATEGORY;
            defaultFont = label.getFont().deriveFont(Font.PLAIN, 10f);//label

            break;
         case 23:
            displayText = I18n.getString("dialog.options.colors.fonts.report.header", "Report Header");
            styleName = "Report Header";
            categoryString = REPORTS_CATEGORY;
            // The header and footer defaults are 6-point plain.
            defaultFont = label.getFont().deriveFont(Font.PLAIN, 6f);//label

            break;
         case 24:
            displayText = I18n.getString("dialog.options.colors.fonts.report.footer", "Report Footer");
            styleName = "Report Footer";
            categoryString = REPORTS_CATEGORY;
            defaultFont = label.getFont().deriveFont(Font.PLAIN, 6f);

            break;
         //Checks Font Types
         case 25:
            displayText = I18n.getString("dialog.options.colors.fonts.check.payee", "Check/Deposit Payee");
            styleName = "Check Payee";
            categoryString = CHECKS_CATEGORY;
            defaultFont = label.getFont().deriveFont(Font.PLAIN, 11f);//label

            break;
         case 26:
            displayText = I18n.getString("dialog.options.colors.fonts.check.date", "Check/Deposit Date");
            styleName = "Check Date";
            categoryString = CHECKS_CATEGORY;
            defaultFont = label.getFont().deriveFont(Font.PLAIN, 11f);//label

            break;
         case 27:
            displayText = I18n.getString("dialog.options.colors.fonts.check.amount", "Check/Deposit Amount");
            styleName = "Check Amount";
            categoryString = CHECKS_CATEGORY;
            defaultFont = label.getFont().deriveFont(Font.PLAIN, 11f);//label

            break;
         case 28:
            displayText = I18n.getString("dialog.options.colors.fonts.check.memo", "Check/Deposit Memo");
            styleName = "Check Memo";
            categoryString = CHECKS_CATEGORY;
            defaultFont = label.getFont().deriveFont(Font.PLAIN, 11f);//label

            break;
         case 29:
            displayText = I18n.getString("dialog.options.colors.fonts.data.input", "Data Input");
            categoryString = "Data Input Fonts";
            defaultFont = label.getFont().deriveFont(Font.PLAIN, fontPointSize);//label
            break;

      }
      //fall back to the default font when no customized font is stored
      if (this.font == null)
      {
         font = defaultFont;
      }
   }

   /**
    * Declared final. The returned number feeds both map(int) and the persisted property key.
    */
   public final int getState()
   {
      return state;
   }

   /**
    * @return Text describing the font option
    */
   @Override
   public String getDisplayText()
   {
      return displayText;
   }

   /**
    * Resets only the in-memory font. Nothing is written to the environment, so a stored
    * customization is read again the next time the enum is initialized.
    */
   private void restoreDefault()
   {
      font = defaultFont;
   }

   /* ************************************************************
   * static methods for converting numbers to these enums
   * *************************************************************/

   /**
    * map number from getState to this type
    *
    * @param s string version of map.  Usually from getState
    * @return SystemFontEnum
    */
   public static SystemFontEnum map(String s)
   {
      // The string goes through StringUtils.parseInt and then map(int), so any result outside 0–29
      // resolves to TABLE_REGULAR.
      return map(StringUtils.parseInt(s));
   }

   /**
    * map number from getState to this type
    *
    * @param i number corresponding to state
    * @return SystemFontEnum
    */
   public static SystemFontEnum map(int i)
   {
      // Unknown numbers, including negatives, fall to the default branch and return TABLE_REGULAR
      // rather than null.
      switch (i)
      {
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
            //Checks
         case 25:
            return CHECK_PAYEE;
         case 26:
            return CHECK_DATE;
         case 27:
            return CHECK_AMOUNT;
         case 28:
            return CHECK_MEMO;
         case 29:
            return DATA_INPUT;

         default:
            return TABLE_REGULAR;
      }
   }


   /**
    * Shared static cache of the listed slots, built lazily. getAllTypes hands out this same
    * Vector, so a caller that changes it changes what every later caller sees.
    */
   private static Vector<SystemFontEnum> allTypes;

   /**
    * @return Vector containing the <code>SystemFontEnum</code> objects, without the table header font
    */
   public static Vector<SystemFontEnum> getAllTypes()
   {
      // Builds the list on first use, or again after it has been emptied.
      if (allTypes == null || allTypes.size() == 0)
      {
         intializeFonts();
      }

      return allTypes;
   }


   /**
    * This a convenience function for filter out fonts that are category reports
    * @return the report fonts
    */
   public static Vector<SystemFontEnum> getReportFonts()
   {
      Vector<SystemFontEnum> v = new Vector<SystemFontEnum>();
      for (SystemFontEnum f : getAllTypes())
      {
         // The comparison uses String.equals against the category constant, and the result keeps
         // the order of getAllTypes.
         if (f.getCategoryString().equals(f.REPORTS_CATEGORY))
         {
            v.add(f);
         }
      }
      return v;
   }


   /**
    * This a convenience function for filter out fonts that are check fonts
    * @return the check fonts
    */
   public static Vector<SystemFontEnum> getCheckFonts()
   {
      Vector<SystemFontEnum> v = new Vector<SystemFontEnum>();
      for (SystemFontEnum f : getAllTypes())
      {
         // Selects the four states 25–28, whose categoryString is CHECKS_CATEGORY.
         if (f.getCategoryString().equals(f.CHECKS_CATEGORY))
         {
            v.add(f);
         }
      }
      return v;
   }

   /**
    * Populates the list of font types if it is empty
    */
   public static void intializeFonts()
   {
      // Fills the list with states 0 through 29 in order. TABLE_HEADER is then removed on every
      // call, leaving 29 entries. When the list already exists, that removal finds nothing and
      // leaves the list unchanged.
      if (allTypes == null || allTypes.size() == 0)
      {
         allTypes = new Vector<SystemFontEnum>();

         for (int i = 0; i <= DATA_INPUT.getState(); i++)
         {
            allTypes.add(map(i));
         }
      }

      //the table header font type is not listed
      allTypes.remove(TABLE_HEADER);
   }

   /**
    * Rebuilds the shared list and resets every constant's font to its default, TABLE_HEADER
    * included, before dropping that slot from the list. Only in-memory state changes here; nothing
    * is stored through saveCustomizedFontString.
    */
   public static void restoreDefaults()
   {
      if (allTypes != null && allTypes.size() != 0)
      {
         allTypes.clear();
      }
      else
      {
         allTypes = new Vector<SystemFontEnum>();
      }

      for (int i = 0; i <= DATA_INPUT.getState(); i++)
      {
         // map(i) returns the singleton constant, so restoring it changes the font that every
         // holder of that constant sees.
         SystemFontEnum font = map(i);
         font.restoreDefault();
         allTypes.add(font);
      }

      //the table header font type is not listed
      allTypes.remove(TABLE_HEADER);
   }

   public String getCategoryString()
   {
      return categoryString;
   }

   public void setCategoryString(String categoryString)
   {
      this.categoryString = categoryString;
   }

   public Font getFont()
   {
      return font;
   }

   public void setFont(Font font)
   {
      this.font = font;
   }

   public  String getStyleName()
   {
      return styleName;
   }

   public void setStyleName(String styleName)
   {
      this.styleName = styleName;
   }

   /**
    * Reads the saved "family,style,size" string for this slot and returns null when the string is
    * absent, invalid or malformed, which lets the constructor fall back to the default. Example:
    * "Dialog,1,12" becomes Dialog in style 1 (bold) at 12 points.
    */
   public Font loadCustomizedFont()
   {
      // The key is "Font_" followed by the state, for example "Font_14" for REPORT_TITLE.
      String fontString = SwingMoneyView.singleInstance.getEnvironment().getProperty("Font_" + this.getState());
      if (StringUtils.isValid(fontString))
      {
         String[] parts = StringUtils.splitStr(fontString, ',');
         // Exactly three comma-separated parts are required, so an entry with a missing or extra
         // field is rejected as a whole.
         if (parts == null || parts.length != 3)
         {
            return null;
         }
         else
         {
            if (!StringUtils.isValid(parts[0])
                    || !StringUtils.isValid(parts[1])
                    || !StringUtils.isValid(parts[2]))
            {
               return null;
            }
            else
            {
               String fontName = parts[0];
               // Style and size are parsed with Font.PLAIN and 11 passed as the second argument to
               // parseInt.
               int fontStyle = StringUtils.parseInt(parts[1], Font.PLAIN);
               int fontSize = StringUtils.parseInt(parts[2], 11);
               int defaultfontSize = 11;
               // A parsed size of 1 or less is replaced with 11 before the Font is created. For
               // example, "Dialog,0,0" yields an 11-point plain font.
               Font font = new Font(fontName, fontStyle, (fontSize <= 1 ? defaultfontSize : fontSize));
               // A second guard on the constructed font: if its size still reports 1 or less, it
               // is derived again at 11 points.
               if (font.getSize() <= 1)
               {
                  font = font.deriveFont(new Float(defaultfontSize).floatValue());
               }
               return font;
            }
         }
      }
      else
      {
         return null;
      }
   }

   /**
    * Persists the current font under "Font_<state>" in the format that loadCustomizedFont parses
    * back. It does nothing when the font is null. Any exception thrown by setProperty is caught
    * and discarded, so the caller gets no signal.
    */
   public void saveCustomizedFontString()
   {
      if (getFont() != null)
      {
         try
         {
            SwingMoneyView.singleInstance.getEnvironment().setProperty("Font_" + this.getState(), this.toString(), true);
         }
         catch (Exception ignored)
         {

         }
      }
   }

   /**
    * Produces "family,style,size", for example "Dialog,1,12", which is the stored format. It
    * returns null when no font is set.
    */
   public String toString()
   {
      if (getFont() != null)
      {
         return getFont().getFamily() + "," + getFont().getStyle() + "," + getFont().getSize();
      }
      else
      {
         return null;
      }
   }

   /**
    * Builds a report style element for the given font, e.g.
    * <style name="..." isDefault="false" fontName="..." fontSize="..." isBold="true" />
    **/
   public String toReportStyleFont(IOptionedFont font)
   {
      // Works on the argument, not on this constant. Example: a bold 14-point REPORT_TITLE font
      // gives <style name="Report Title" isDefault="false" fontName="<family>" fontSize="14"
      // isBold="true" />. It returns an empty string when the argument has no font.
      if (font.getFont() != null)
      {
         StringBuffer sb = new StringBuffer("<style name=\"");
         sb.append(font.getStyleName()).append("\"").append(" isDefault=\"false\"")
                 .append(" fontName=\"").append(font.getFont().getFamily()).append("\"").append(" fontSize=\"")
                 .append(font.getFont().getSize()).append("\"");
         // Bold and italic are checked separately, so a bold-italic font gets both attributes. A
         // plain font gets neither attribute.
         if (font.getFont().isBold())
         {
            sb.append(" isBold=\"true\"");
         }
         if (font.getFont().isItalic())
         {
            sb.append(" isItalic=\"true\"");
         }
         sb.append(" />");
         return sb.toString();
      }
      else
      {
         return "";
      }
   }


   /**
    * Passes the report-category fonts, in list order, to
    * JasperReportParameters.generateReportStyles and returns its result.
    */
   public static String generateReportStyles()
   {
      return JasperReportParameters.generateReportStyles(SystemFontEnum.getReportFonts());
   }

   /**
    * Does the same as generateReportStyles, but passes the check fonts.
    */
   public static String generateCheckStyles()
   {
      return JasperReportParameters.generateReportStyles(SystemFontEnum.getCheckFonts());
   }

}
