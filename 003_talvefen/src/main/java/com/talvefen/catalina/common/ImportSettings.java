package com.talvefen.catalina.common;

import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Locale;
import java.util.Vector;

/**
 * Encapsulates possible configuration parameters sent to the Transaction
 * Manager, to affect the manner in which the imported content is interpreted
 * and stored in the output.
 * <p>
 * The various imports have the following possible settings:
 * 
 * <ul>
 * <li>ofxImport: DTD/OFX imports may take the following options:
 * <ul>
 * <li>isUseOFXUserDates (default: false): the OFX DTDs offer the ability to
 * pass in user dates that are different than the transaction time of posting.
 * Use those date that are used to compute a transaction's date, instead of
 * using the transaction posting time.
 * <li>isNormalizeDownloadedStrings (default: false): This option indicates that
 * all strings parsed from OFX imports should have their case and separators
 * normalized upon import.
 * <li>isNormalizeStringsRemoveNumbers (default: true): This option indicates
 * that all original strings be stripped of all numbers, prior to being
 * used for auto-categorization, for example.
 * <li>categorySeparatorPattern (default: ":"): The string used to separate
 * parent and child categories.
 * <li>transferToString: The vector of strings indicating actions to consider a
 * transaction as a transfer to another account. This string is typically
 * compared at least partially to the OFX properties TRN:NAME and TRN:MEMO, and
 * if so, that transaction will be considered a transfer.
 * <li>transferFromString: The vector of strings indicating actions to consider
 * a transaction as a transfer from another account. This string is typically
 * compared at least partially to the OFX properties TRN:NAME and TRN:MEMO, and
 * if so, that transaction will be considered a transfer.
 * <li>voidCheckString: This string is compared at least partially to the OFX
 * properties TRN:NAME and TRN:MEMO, and if so, that transaction will be
 * considered voided.
 * <li>dateWindowLookup (default: 4): When searching for duplicate transactions,
 * search between +/- days this value.
 * </ul>
 * <li>CSV/TSV imports may take the following options:
 * <ul>
 * <li>categorySeparatorPattern (See description above)
 * <li>transferToString (See description above)
 * <li>transferFromString (See description above)
 * <li>voidCheckString (See description above)
 * <li>dateWindowLookup (See description above)
 * <li>locale (Locale): if a specific localization is desired (for example, when
 * exporting CSV files where the entries are formatted according to a specific
 * locale, instead of the default).
 * <li>CSVDatePattern (String): the pattern according to which the dates are
 * represented in the imported file.
 * <li>csvFieldSeparator (default is comma: ','): The column delimeter
 * separating values in the CSV file.
 * </ul>
 * <li>QIF imports may take the following options
 * <ul>
 * <li>transferToString (See description above)
 * <li>transferFromString (See description above)
 * <li>voidCheckString (See description above)
 * <li>dateWindowLookup (See description above)
 * <li>qifExportLegacy (default: false, non-legacy): While this does not affect
 * the import, it is included here to indicate if the exporter should use legacy
 * or non-legacy for categories.
 * <li>qifExportDateType (default: 0): While this does not affect the
 * import, it is included here to indicate the type of dates that are expected
 * to be present in the files to be imported.
 * </ul>
 * </ul>
 */
public class ImportSettings
{
  // This option indicates that all strings parsed from OFX imports should have
  // their case and
  // separators normalized upon import. By default disabled.
  protected boolean normalizeDownloadedStrings;

  // This option indicates that all original string should have their numbers
  // stripped prior to applying
  // a category. For example, when a string like "Chequing 12345" is passed in,
  // it is better to remove
  // the numbers. By default enabled.
  protected boolean normalizeStringsRemoveNumbers = true;

  // normalize dates from OFX downloads with the user dates extracted from the transaction.
  // False is default.
  protected boolean useOFXUserDates = false;

  // Whether these settings are used for an OFX import
  protected boolean ofxImport = false;

  // Whether these settings are used for a CSV import
  protected boolean csvImport = false;

  // Whether these settings are used for a QEM import
  protected boolean qemImport = false;

  // Whether these settings are used for a QIF import
  protected boolean qifImport = false;

  // The category separator pattern. Default is ":"
  protected String categorySeparatorPattern;

  // The strings used for transfers from other accounts. Any TRN:NAME or TRN:MEMO
  // containing this pattern will be
  // considered a transfer.
  protected Vector<String> transferFromString;

  // The strings used for transfers to other accounts. Any TRN:NAME or TRN:MEMO
  // containing this pattern will be
  // considered a transfer.
  protected Vector<String> transferToString;

  // The string used for a void action. Any TRN:NAME or TRN:MEMO
  // containing this pattern will be
  // considered a voided transaction.
  protected String voidCheckString;

  // The time window to lookup when searching for similar transactions
  // from imported transactions.
  // By default, lookup 4 days before to 4 days after the transaction date.
  protected int dateWindowLookup = 4;

  // The QIF categories format: legacy versus current
  protected boolean qifExportLegacy = false;

  // The QIF date export type
  protected int qifExportDateType = 0;

  // The date pattern used for CSV importing
  protected String CSVDatePattern;

  // The locale used in the CSV importing
  protected Locale locale;

  /**
   * Defaults the constructor installs and the getDefault... methods return, so callers can restore
   * them after changing a setting.
   */
  private final String defaultVoidCheckString = "**VOID**";

  private final String defaultTransferToString = "Transfer To";

  private final String defaultTransferFromString = "Transfer From";

  private final String defaultCSVDatePattern = "MM/dd/yy";

  /**
   * Column delimiter for CSV parsing; it is a single char, so a multi-character separator cannot
   * be set.
   */
  private char csvFieldSeparator = ',';

  protected boolean testMode = false;

  /**
   * Sets every default in one place; the transfer lists are created here, so the setters and
   * isTransfer... checks never see a null list.
   */
  public ImportSettings()
  {
    // normalization off by default
    normalizeDownloadedStrings = false;
    locale = Locale.getDefault();
    CSVDatePattern = defaultCSVDatePattern;
    categorySeparatorPattern = ":";
    transferFromString = new Vector<String>();
    transferToString = new Vector<String>();
    voidCheckString = defaultVoidCheckString;
    transferFromString.add(defaultTransferFromString);
    transferToString.add(defaultTransferToString);
    // Extra transfer-to phrases beyond the default; "Transfer From" is the only transfer-from
    // entry.
    transferToString.add("Principal Transfer");
    transferToString.add("Credit Card Payment");
  }

  /**
   * Runs the full default setup first, then overrides only the string normalization flag.
   */
  public ImportSettings(boolean normalizeDownloadedStrings)
  {
    this();
    this.normalizeDownloadedStrings = normalizeDownloadedStrings;
  }

  public String getCSVDatePattern()
  {
    return CSVDatePattern;
  }

  /**
   * Doubles each single quote, since date patterns treat a single quote as the start of quoted
   * literal text; for example "dd'x" becomes "dd''x". A null pattern goes straight to
   * StringUtils.replace.
   */
  public void setCSVDatePattern(String datePattern)
  {
    // escape single quotes in the pattern
    this.CSVDatePattern = StringUtils.replace(datePattern, "'", "''");
  }

  public Locale getLocale()
  {
    return locale;
  }

  public void setLocale(Locale locale)
  {
    this.locale = locale;
  }

  public boolean isNormalizeDownloadedStrings()
  {
    return normalizeDownloadedStrings;
  }

  public void setNormalizeDownloadedStrings(boolean normalizeDownloadedStrings)
  {
    this.normalizeDownloadedStrings = normalizeDownloadedStrings;
  }

  public String getCategorySeparatorPattern()
  {
    return categorySeparatorPattern;
  }

  public void setCategorySeparatorPattern(String categorySeparatorPattern)
  {
    this.categorySeparatorPattern = categorySeparatorPattern;
  }

  /**
   * Returns the live list, not a copy, so changes the caller makes alter these settings.
   */
  public Vector<String> getTransferFromString()
  {
    return this.transferFromString;
  }

  /**
   * Copies the elements into the existing list rather than keeping the caller's list; passing this
   * object's own list would empty it before the copy.
   */
  public void setTransferFromString(Vector<String> transferFromStrings)
  {
    this.transferFromString.clear();
    this.transferFromString.addAll(transferFromStrings);
  }

  public Vector<String> getTransferToString()
  {
    return transferToString;
  }

  public void setTransferToString(Vector<String> transferToStrings)
  {
    this.transferToString.clear();
    this.transferToString.addAll(transferToStrings);
  }

  /**
   * Only a full case-insensitive match counts, not a substring. The input is trimmed, but each
   * list entry is compared untrimmed, so an entry with surrounding spaces never matches.
   */
  public boolean isTransferFromString(String s)
  {
    if (!StringUtils.isValid(s))
    {
      return false;
    }
    for (String tStr : getTransferFromString())
    {
      // Blank or whitespace-only entries are skipped, so they never match.
      if (StringUtils.isValid(StringUtils.stripToEmpty(tStr)))
      {
        if (tStr.equalsIgnoreCase(StringUtils.stripToEmpty(s)))
        {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Same rules as isTransferFromString, applied to the transfer-to list.
   */
  public boolean isTransferToString(String s)
  {
    if (!StringUtils.isValid(s))
    {
      return false;
    }
    for (String tStr : getTransferToString())
    {
      if (StringUtils.isValid(StringUtils.stripToEmpty(tStr)))
      {
        if (tStr.equalsIgnoreCase(StringUtils.stripToEmpty(s)))
        {
          return true;
        }
      }
    }
    return false;
  }

  public String getVoidCheckString()
  {
    return voidCheckString;
  }

  public void setVoidCheckString(String voidCheckString)
  {
    this.voidCheckString = voidCheckString;
  }

  public boolean isOfxImport()
  {
    return ofxImport;
  }

  public boolean isCsvImport()
  {
    return csvImport;
  }

  public boolean isQifImport()
  {
    return qifImport;
  }

  public void setOfxImport(boolean ofxImport)
  {
    this.ofxImport = ofxImport;
  }

  public void setCsvImport(boolean csvImport)
  {
    this.csvImport = csvImport;
  }

  public void setQifImport(boolean qifImport)
  {
    this.qifImport = qifImport;
  }

  public int getDateWindowLookup()
  {
    return dateWindowLookup;
  }

  public void setDateWindowLookup(int dateWindowLookup)
  {
    this.dateWindowLookup = dateWindowLookup;
  }

  public boolean isQifExportLegacy()
  {
    return qifExportLegacy;
  }

  public void setQifExportLegacy(boolean qifExportLegacy)
  {
    this.qifExportLegacy = qifExportLegacy;
  }

  public String getDefaultVoidCheckString()
  {
    return defaultVoidCheckString;
  }

  public int getQifExportDateType()
  {
    return qifExportDateType;
  }

  /**
   * The parameter is stored as the date type code, not as a pattern string.
   */
  public void setQifExportDateType(int qifExportDatePattern)
  {
    this.qifExportDateType = qifExportDatePattern;
  }

  public String getDefaultTransferToString()
  {
    return defaultTransferToString;
  }

  public String getDefaultTransferFromString()
  {
    return defaultTransferFromString;
  }

  public boolean isTestMode()
  {
    return testMode;
  }

  public void setTestMode(boolean testMode)
  {
    this.testMode = testMode;
  }

  public String getDefaultCSVDatePattern()
  {
    return defaultCSVDatePattern;
  }

  public boolean isUseOFXUserDates()
  {
    return useOFXUserDates;
  }

  public void setUseOFXUserDates(boolean useOFXUserDates)
  {
    this.useOFXUserDates = useOFXUserDates;
  }

  public boolean isNormalizeStringsRemoveNumbers()
  {
    return normalizeStringsRemoveNumbers;
  }

  public void setNormalizeStringsRemoveNumbers(boolean normalizeStringsRemoveNumbers)
  {
    this.normalizeStringsRemoveNumbers = normalizeStringsRemoveNumbers;
  }

  /**
   * @param csvFieldSeparator the csvFieldSeparator to set
   */
  public void setCSVFieldSeparator(char csvFieldSeparator)
  {
    this.csvFieldSeparator = csvFieldSeparator;
  }

  /**
   * @return the csvFieldSeparator
   */
  public char getCSVFieldSeparator()
  {
    return csvFieldSeparator;
  }

  /**
   * @return the qemImport
   */
  public boolean isQemImport()
  {
    return qemImport;
  }

  /**
   * @param qemImport the qemImport to set
   */
  public void setQemImport(boolean qemImport)
  {
    this.qemImport = qemImport;
  }
}
