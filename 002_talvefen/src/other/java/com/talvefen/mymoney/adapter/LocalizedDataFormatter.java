package com.talvefen.mymoney.adapter;

import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Adapter class for locale and validation independent formatting of data fields
 * 
 */
public class LocalizedDataFormatter {
    /**
     * Format codes accepted by format and parseObject; -1 means a plain number with no locale
     * formatting. Code 5 is unused.
     */
    public static final int NUMBER_NOFORMAT  = -1;
    public static final int NUMBERSTYLE      = 0;
    public static final int INTEGERSTYLE     = 1;
    public static final int CURRENCYSTYLE    = 2;
    public static final int PERCENTSTYLE     = 3;
    public static final int DATESTYLE_CHECK  = 4;
    public static final int DATESTYLE_REGISTER = 6;
    public static final int TIMESTYLE_FULL   = 7;
    public static final int DATESTYLE_FULL   = 8;
    
    public static final int DATETIMESTYLE_SHORT   = 9;
    public static final int DATESTYLE_SHORT   = 10;
    /**
     * POSITIVECURRENCYSTYLE builds the US number formatter, and format() applies the
     * absolute-value branch to it. GENERICNUMBERSTYLE is the general-purpose number format of the
     * locale, sign kept.
     */
    public static final int POSITIVECURRENCYSTYLE = 11;
    public static final int GENERICNUMBERSTYLE = NUMBERSTYLE;
    
    /**
     * Display names for the style choices; stringToNumberFormat matches these number names
     * case-insensitively.
     */
    public static final String dateStyles[] = {"Full", "Short", "Medium", "Long"};
    public static final String numberStyles[] = {"Number", "Integer", "Currency", "Percent"};
    
    /**
     * Attempts to parse a string into an object based on the provided format
     * @param value
     * @param format
     * @return the parsed object
     * @throws ParseException if parsing was not possible
     */
    public static Object parseObject(String value, int format) throws ParseException {
        return parseObject(value, format, I18n.getSystemLocale());
    }

    public static Object parseObject(String value, int format, Locale locale) throws ParseException {
        // With NUMBER_NOFORMAT the text is read as a plain int, and -1 is the result when it
        // cannot be read, which matches the -1 that format() shows as an empty string.
        if (format == -1) {
            return StringUtils.parseInt(value, -1);
        } else {
            Object reformattedValue = null;
            Format fm = getFormatter(format, locale);
            reformattedValue = fm.parseObject(value);
            // NumberFormat returns a Long when the parsed amount has no fraction, so whole
            // currency amounts are widened to Double to give callers one type. For example "$12"
            // yields 12.0.
            if (format == CURRENCYSTYLE) {
                if (reformattedValue instanceof Long) {
                    return new Double(((Long) reformattedValue).longValue());
                }
            }
            return reformattedValue;
        }
    }
    
    public static final String format(final Object obj, final int format) {
        return format(obj, format, I18n.getSystemLocale());
    }
    
    public static final String format(final Object obj, final int format, Locale locale) {
        if (obj == null) {
            return null;
        }
        
        // Under NUMBER_NOFORMAT a value of -1 stands for "no value" and is shown as an empty
        // string rather than "-1".
        if (obj instanceof Number && format == -1) {
            if ((obj instanceof Double && ((Double) obj).doubleValue() == -1) || (obj instanceof Long && ((Long) obj).longValue() == -1)
                    || (obj instanceof Integer && ((Integer) obj).intValue() == -1)) {
                return "";
            } else {
                return obj.toString();
            }
        } else if (obj instanceof Number && format == INTEGERSTYLE) {
            // INTEGERSTYLE truncates toward zero without locale grouping, so 1234.9 becomes
            // "1234". Number types other than Double, Long or Integer print "-1".
            int i = -1;
            if (obj instanceof Double) {
                i = ((Double) obj).intValue();
            } else if (obj instanceof Long) {
                i = ((Long) obj).intValue();
            } else if (obj instanceof Integer) {
                i = ((Integer) obj).intValue();
            }
            return i + "";
        } else {
            
            Format formatter = getFormatter(format, locale);

            // The time-zone override only applies when a locale is given, and it is set on the
            // formatter returned for this call.
            if (obj instanceof Date && locale != null) {
                // Optionally format dates in the user's configured time zone
                if (Environment.getBooleanProperty("OverrideTZ", false) && StringUtils.isValid(Environment.getProperty("UserTZ"))) {
                    ((DateFormat) formatter).setTimeZone(TimeZone.getTimeZone(Environment.getProperty("UserTZ")));
                }
            }
            // The sign is dropped, so -12.5 is shown as "12.5". The Long and Integer branches keep
            // the sign for MIN_VALUE, because Math.abs overflows there.
            if (obj instanceof Number && format == POSITIVECURRENCYSTYLE) {
                if (obj instanceof Double) {
                return formatter.format(new Double(Math.abs(((Number) obj).doubleValue())));
                } else if (obj instanceof Long) {
                    return formatter.format(new Long(Math.abs(((Number) obj).longValue())));
                } else if (obj instanceof Integer) {
                    return formatter.format(new Integer(Math.abs(((Number) obj).intValue())));
                }
            }
            return formatter.format(obj);
        }
        
    }

    /**
     * Builds a new Format on every call, except for the check and register date formats, which
     * come from Environment. A null locale falls back to the system locale.
     */
    private static Format getFormatter(int choice, Locale inputLocale) {
        Locale locale = inputLocale;
        if (locale == null) {
            locale = I18n.getSystemLocale();   
        }
       
        Format formatter = null;
        switch (choice) {
            case NUMBERSTYLE:
                formatter = NumberFormat.getNumberInstance(locale);
                break;

            case INTEGERSTYLE:
                formatter = NumberFormat.getIntegerInstance(locale);
                break;

            case CURRENCYSTYLE:
                formatter = NumberFormat.getCurrencyInstance(locale);
                break;

            // The percent value is multiplied by 100 and keeps 2 to 3 fraction digits, so 0.12345
            // becomes "12.345%".
            case PERCENTSTYLE:
                formatter = NumberFormat.getPercentInstance(locale);
                ((NumberFormat) formatter).setMinimumFractionDigits(2);
                ((NumberFormat) formatter).setMaximumFractionDigits(3);
                break;

            case DATESTYLE_CHECK:
                formatter = Environment.getDateFormatProperty("CheckDateFormat");
                break;

            case DATESTYLE_REGISTER:
                formatter = Environment.getDateFormatProperty("RegisterDateFormat");
                break;

            case TIMESTYLE_FULL:
                formatter = DateFormat.getTimeInstance(DateFormat.FULL, locale);
                break;

            case DATESTYLE_FULL:
                formatter = DateFormat.getDateInstance(DateFormat.FULL, locale);
                break;
            
            case DATETIMESTYLE_SHORT:
                formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
                break;
                
            case DATESTYLE_SHORT:
                formatter = DateFormat.getDateInstance(DateFormat.SHORT, locale);
                break;
                
            case POSITIVECURRENCYSTYLE:
                formatter = NumberFormat.getNumberInstance(Locale.US);
                break;
                
            // An unknown code returns null when assertions are off, and the caller then fails on
            // the null formatter.
            default:
                assert false : choice;
                break;
        }
        return formatter;
    }
    
    private static Format getFormatter(int choice) {
        return getFormatter(choice, I18n.getSystemLocale());
    }

    /**
     * Return the Check date formatted according to the Environment setting
     * @param d the date to be formatted
     * @return the date formatted as String
     */
    public static String formatCheckDate(Date d) {
        DateFormat df = Environment.getDateFormatProperty("CheckDateFormat");
        return df.format(d);
    }

    /**
     * Return the Register date formatted according to the Environment setting
     * @param d the date to be formatted
     * @return the date formatted as String
     */
    public static String formatRegisterDate(Date d) {
        DateFormat df = Environment.getDateFormatProperty("RegisterDateFormat");
        return df.format(d);
    }
    
    /**
     * A null date returns "NA". The default JVM locale is used here, not I18n's system locale.
     */
    public static String dateToShortDateString(Date date) {
        if (date == null) {
            return "NA";
        } else {
            DateFormat df = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT);
            return df.format(date);
        }
    }
    
    public static String getMonthName(Date value) {
        DateFormat df = new SimpleDateFormat("MMM", I18n.getSystemLocale());
        return df.format(value);
    }
    /**
     * Parses date in multiple date formats in the provided string and returns a date object. The date object formats will be those pertaining to the system default
     * locale ( the locale from which the system gets its date information)
     * @param date
     * @return null if no parsing was possible
     */
    public static Date stringToDate(String date) {
        return stringToDate(date, I18n.getSystemLocale());
    }

    /**
     * Parses date in multiple date formats of the given locale in the provided string and returns a date object.
     * @param date
     * @param locale
     * @return null if no parsing was possible
     */
    public static Date stringToDate(String date, Locale locale) {
        // Tries the FULL, LONG, MEDIUM and SHORT styles (0 to 3) in that order, leniently, and
        // keeps the first that parses. If none parses, the result is null.
        Date d = null;
        for (int i = 0; i <= 3; i++) {
            DateFormat df = java.text.DateFormat.getDateInstance(i, locale);
            df.setLenient(true); //lenient mode to account for variations in user input
            try {
                d = df.parse(date);
                if (d != null) break;
            } catch (ParseException e) {
                //fail silently, keep parsing, go to next format
            }
        }
        return d;
    }
    
    /**
     * Anything blank or unrecognized maps to SHORT.
     */
    public static int stringToDateFormat(String s) {
        if (!StringUtils.isValid(s)) {
            return java.text.DateFormat.SHORT; // safe choice
        } else if (s.equalsIgnoreCase("FULL")) {
            return java.text.DateFormat.FULL;
        } else if (s.equalsIgnoreCase("LONG")) {
            return java.text.DateFormat.LONG;
        } else if (s.equalsIgnoreCase("MEDIUM")) {
            return java.text.DateFormat.MEDIUM;
        } else if (s.equalsIgnoreCase("SHORT")) {
            return java.text.DateFormat.SHORT;
        } else {
            return java.text.DateFormat.SHORT; // safe choice
        }
    }
    
    /**
     * Anything blank or unrecognized maps to NUMBERSTYLE.
     */
    public static int stringToNumberFormat(String s) {
        if (!StringUtils.isValid(s)) {
            return NUMBERSTYLE;//safe choice
        } else if (s.equalsIgnoreCase("Number")) {
            return NUMBERSTYLE;
        } else if (s.equalsIgnoreCase("Integer")) {
            return INTEGERSTYLE;
        } else if (s.equalsIgnoreCase("Currency")) {
            return CURRENCYSTYLE;
        } else if (s.equalsIgnoreCase("Percent")) {
            return PERCENTSTYLE;
        } else {
            return NUMBERSTYLE; //safe choice
        }
    }
    
    /**
     * Reads the language and country from a file name split on '_'. The third token is the
     * language and the fourth is the country. Returns {display language, country, language code}.
     * A blank name gives three nulls.
     */
    public static String[] getLanguageInfoFromFile(final String file) {
        String fileName;
        String[] name;
        String[] parts;
        String displayLanguage;
        String country;
        String ret[] = new String[3];
        if (!StringUtils.isValid(file)) {
            return ret;    
        }
        if (file.contains(File.separator)) {
            fileName = file.substring(file.lastIndexOf(File.separator) + 1);
        } else {
            fileName = file;
        }
        name = StringUtils.splitStr(fileName, '.');
        parts = StringUtils.splitStr(name[0], '_');
        displayLanguage = Constants.UNINIT_STR;
        country = Constants.UNINIT_STR;
        
        try {
            // A missing token is caught here and the value stays UNINIT_STR.
            displayLanguage = StringUtils.makeSafeString(new Locale(parts[2]).getDisplayLanguage(), I18n.getDefaultUSLocale().getLanguage());
        } catch (Exception e) {
            
        }
         
        try {
            country = StringUtils.makeSafeString(parts[3]);
        } catch (Exception e) {
            
        }
        ret[0] = displayLanguage;
        ret[1] = country;
        // Unlike the two reads above, this one is not guarded: a name with fewer than three '_'
        // tokens throws ArrayIndexOutOfBoundsException.
        ret[2] = StringUtils.makeSafeString(new Locale(parts[2]).getLanguage(), I18n.getDefaultUSLocale().getLanguage()); 
        return ret;
    }
}
