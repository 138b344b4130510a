/*
 * Formats and parses values for display according to the program's locale settings, with every
 * public method static and stateless. Style codes choose a fresh java.text formatter in
 * getFormatter, which the parse and format entry points share; the check and register date styles
 * also read their date length from properties of the MoneyView environment. Overloads without a
 * locale use the system Swing locale, and a null locale falls back to the same one. Further
 * helpers turn strings into dates or style codes and read language and country codes from a
 * resource file name.
 */
package com.talvefen.mymoney.adapter;

import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A helper class that has a set of static methods used throughout the entire program to
 * format data objects according to the global overall language- and region settings.
 */
public class LocalizedDataFormatter {

    /**
     * Style code -1 means plain formatting: format prints a Number with toString, except that -1
     * prints as an empty string, and parseObject parses with StringUtils.parseInt.
     */
    public static final int NUMBER_NOFORMAT=-1;
    public static final int NUMBERSTYLE=0;
    public static final int INTEGERSTYLE=1;
    public static final int CURRENCYSTYLE=2;
    public static final int PERCENTSTYLE=3;
    /**
     * The codes are not contiguous, since 5 is unused; any code not handled in getFormatter
     * reaches its default branch.
     */
    public static final int DATESTYLE_CHECK=4;
    public static final int DATESTYLE_REGISTER=6;
    public static final int TIMESTYLE_FULL=7;
    public static final int DATESTYLE_FULL=8;
    public static final int DATETIMESTYLE_SHORT=9;
    public static final int DATESTYLE_SHORT=10;
    public static final int POSITIVECURRENCYSTYLE=11;
    /**
     * An alias: generic numbers use the general-purpose number format of the locale, sign kept.
     */
    public static final int GENERICNUMBERSTYLE=NUMBERSTYLE;

    /**
     * The entries are the names stringToDateFormat accepts, compared case-insensitively; the order
     * does not follow the DateFormat constants.
     */
    public static final String[] dateStyles={"Full", "Short", "Medium", "Long"};
    /**
     * The order matches the codes 0 to 3 and the names that stringToNumberFormat accepts.
     */
    public static final String[] numberStyles={"Number", "Integer", "Currency", "Percent"};

    // **************************************************************************
    // Data parsing methods
    // **************************************************************************

    public static Object parseObject(String source, int format, MoneyView moneyView) throws ParseException{
        // The MoneyView is passed on because the check and register date styles read their date
        // length from its environment.
        return parseObject(source, format, I18n.getSystemSwingLocale(), moneyView);
    }

    public static Object parseObject(String source, int format, Locale locale, MoneyView moneyView)
            throws ParseException{
        // This mode skips the formatters entirely, so the locale and moneyView are not used.
        if(format==NUMBER_NOFORMAT) return StringUtils.parseInt(source, -1);
        // A code that getFormatter does not handle gives null here, and the next line then fails.
        Format fm=getFormatter(format, locale, moneyView);
        //noinspection ConstantConditions
        Object reformattedValue=fm.parseObject(source);
        // A NumberFormat parse returns a Long when the value is a whole number, so "$12.00" gives
        // Long 12, which becomes Double 12.0 here; currency parsing therefore always yields a
        // Double.
        if((format==CURRENCYSTYLE) && (reformattedValue instanceof Long)){
            return new Double(((Long)reformattedValue).longValue());
        }
        return reformattedValue;
    }

    // **************************************************************************
    // Data formatting methods
    // **************************************************************************

    public static final String format(Object obj, int format, MoneyView moneyView){
        return format(obj, format, I18n.getSystemSwingLocale(), moneyView);
    }
    public static final String format(Object obj, int format, Locale locale, MoneyView moneyView){
        // A null value gives null rather than an empty string.
        if(obj==null) return null;
        if((obj instanceof Number) && (format==NUMBER_NOFORMAT)){
            if((obj instanceof Double) && (((Double)obj).doubleValue()==-1)) return "";
            if((obj instanceof Long) && (((Long)obj).longValue()==-1)) return "";
            if((obj instanceof Integer) && (((Integer)obj).intValue()==-1)) return "";
            return obj.toString();
        }
        // The value is truncated, not rounded: Double 3.9 gives "3". A Number of another type,
        // such as Float, leaves i at -1 and prints "-1".
        if((obj instanceof Number) && (format==INTEGERSTYLE)){
            int i=-1;
            if(obj instanceof Double) i=((Double)obj).intValue();
            else if(obj instanceof Long) i=((Long)obj).intValue();
            else if(obj instanceof Integer) i=(Integer)obj;
            return i+"";
        }
        //noinspection ConstantConditions
        Format formatter=getFormatter(format, locale, moneyView);
        // The user time zone is applied only for a Date with a non-null locale, with OverrideTZ
        // set and a valid UserTZ. Each call gets a new formatter, so the zone does not carry over
        // to later calls. The environment is read only after the Date test, so formatting a Date
        // needs a non-null moneyView.
        if((obj instanceof Date) && (locale!=null) && moneyView.getEnvironment().getBooleanProperty("OverrideTZ", false)
                && StringUtils.isValid(moneyView.getEnvironment().getProperty("UserTZ"))){
            ((DateFormat)formatter).setTimeZone(TimeZone.getTimeZone(moneyView.getEnvironment().getProperty("UserTZ")));
        }
        // The sign is dropped before formatting, so Double -1234.5 gives "1,234.5". Any other
        // Number type falls through and keeps its sign.
        if((obj instanceof Number) && (format==POSITIVECURRENCYSTYLE)){
            if(obj instanceof Double){
                return formatter.format(Double.valueOf(Math.abs(((Number)obj).doubleValue())));
            }else if(obj instanceof Long){
                return formatter.format(Long.valueOf(Math.abs(((Number)obj).longValue())));
            }else if(obj instanceof Integer){
                return formatter.format(Integer.valueOf(Math.abs(((Number)obj).intValue())));
            }
        }
        return formatter.format(obj);
    }

    // **************************************************************************
    // Locale formatting methods
    // **************************************************************************

    private static Format getFormatter(int choice, Locale _locale, MoneyView moneyView){
        // The parameter is copied so the fallback to the system Swing locale does not overwrite
        // the argument.
        Locale locale=_locale;
        if(locale==null) locale= I18n.getSystemSwingLocale();
        switch(choice){
            case NUMBERSTYLE:
                return NumberFormat.getNumberInstance(locale);
            case INTEGERSTYLE:
                return NumberFormat.getIntegerInstance(locale);
            case CURRENCYSTYLE:
                return NumberFormat.getCurrencyInstance(locale);
            case PERCENTSTYLE:
                // A percent instance multiplies by 100, and three fraction digits are kept, so
                // 0.12345 formats as "12.345%" in a US locale.
                DecimalFormat f=(DecimalFormat)NumberFormat.getPercentInstance(locale);
                f.setMinimumFractionDigits(3);
                f.setMaximumFractionDigits(3);
                f.setDecimalSeparatorAlwaysShown(true);
                f.setGroupingUsed(true);
                return f;
            case DATESTYLE_CHECK:
                // The date length comes from the CheckDateFormat property; a missing or unknown
                // value gives SHORT.
                return DateFormat.getDateInstance(stringToDateFormat(moneyView.getEnvironment()
                        .getProperty("CheckDateFormat")), locale);
            case DATESTYLE_REGISTER:
                return DateFormat.getDateInstance(stringToDateFormat(moneyView.getEnvironment()
                        .getProperty("RegisterDateFormat")), locale);
            case TIMESTYLE_FULL:
                return DateFormat.getTimeInstance(DateFormat.FULL, locale);
            case DATESTYLE_FULL:
                return DateFormat.getDateInstance(DateFormat.FULL, locale);
            case DATETIMESTYLE_SHORT:
                return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
            case DATESTYLE_SHORT:
                return DateFormat.getDateInstance(DateFormat.SHORT, locale);
            case POSITIVECURRENCYSTYLE:
                // this one uses a fixed US number formatter, independent of the user's locale
                return NumberFormat.getNumberInstance(Locale.US);
            default:
                // With assertions disabled, an unknown code falls through, and the method returns
                // null.
                assert false:choice;
        }
        return null;
    }

    public static String formatCheckDate(Date d, Locale locale, MoneyView moneyView){
        // The cast holds because DATESTYLE_CHECK always builds a DateFormat.
        DateFormat df=(DateFormat)getFormatter(DATESTYLE_CHECK, locale, moneyView);
        return df.format(d);
    }

    public static String formatRegisterDate(Date d, MoneyView moneyView){
        return formatRegisterDate(d, I18n.getSystemSwingLocale(), moneyView);
    }

    public static String formatRegisterDate(Date d, Locale locale, MoneyView moneyView){
        // This builds the same formatter as the DATESTYLE_REGISTER branch of getFormatter, without
        // a switch or cast.
        DateFormat df=DateFormat.getDateInstance(LocalizedDataFormatter.stringToDateFormat(moneyView.getEnvironment()
                .getProperty("RegisterDateFormat")), locale!=null ? locale : I18n.getSystemSwingLocale());
        return df.format(d);
    }

    // **************************************************************************
    // Specialized date methods
    // **************************************************************************

    public static String dateToShortDateString(Date date){
        // A null date gives the text "NA", not null.
        if(date==null) return "NA";
        // This uses the JVM default locale, not the system Swing locale the other methods use.
        DateFormat df=DateFormat.getDateInstance(DateFormat.SHORT);
        return df.format(date);
    }

    public static Date stringToDateGuess(String date, Locale locale){
        Date d=null;
        // The indices 0 to 3 are DateFormat.FULL, LONG, MEDIUM and SHORT, tried in that order, and
        // the first style that parses wins.
        for(int i=0; i<=3; i++){
            DateFormat df=DateFormat.getDateInstance(i, locale);
            df.setLenient(true);
            try{
            	if(null != (d=df.parse(date))){
            		return d;
            	}
            }
            catch(ParseException e1){
            }
        }
        // This is reached only if every style threw, in which case d is still null.
        return d;
    }

    public static Date stringToDate(String date, Locale locale){
        DateFormat df=DateFormat.getDateInstance(DateFormat.SHORT, locale);
        Date d;
        try{
            // The SHORT style is tried first; only if it fails is stringToDateGuess called.
            d=df.parse(date);
        }catch(ParseException e1){
            // fall back to trying every date style leniently
            d=stringToDateGuess(date, locale);
        }
        return d;
    }

    public static int stringToDateFormat(String s){
        // An invalid string and any unrecognised name both map to SHORT, so "medium" gives MEDIUM
        // and "tiny" gives SHORT.
        if(!StringUtils.isValid(s)) return DateFormat.SHORT;
        if(s.equalsIgnoreCase("FULL")) return DateFormat.FULL;
        if(s.equalsIgnoreCase("LONG")) return DateFormat.LONG;
        if(s.equalsIgnoreCase("MEDIUM")) return DateFormat.MEDIUM;
        if(s.equalsIgnoreCase("SHORT")) return DateFormat.SHORT;
        return DateFormat.SHORT;
    }

    public static int stringToNumberFormat(String s){
        // An unknown or invalid name falls back to the general number style, so "integer" gives
        // INTEGERSTYLE and "money" gives NUMBERSTYLE.
        if(!StringUtils.isValid(s)) return NUMBERSTYLE;
        if(s.equalsIgnoreCase("Number")) return NUMBERSTYLE;
        if(s.equalsIgnoreCase("Integer")) return INTEGERSTYLE;
        if(s.equalsIgnoreCase("Currency")) return CURRENCYSTYLE;
        if(s.equalsIgnoreCase("Percent")) return PERCENTSTYLE;
        return NUMBERSTYLE;
    }

    // **************************************************************************
    // Language-related methods
    // **************************************************************************

    public static String[] getLanguageInfoFromFile(String file){
        // the part of the file name before the first point is split along underscores; the third part
        // is taken as the language code and the fourth part as the country code

        String[] ret=new String[3];
        // For invalid input, all three slots stay null.
        if(!StringUtils.isValid(file)) return ret;
        // get the name of the file
        String fileName;
        // Only the platform separator is stripped, so a name built with the other separator keeps
        // its directory part.
        if(file.contains(File.separator)) fileName=file.substring(file.lastIndexOf(File.separator)+1);
        else fileName=file;
        // split along points
        String name[]=StringUtils.splitStr(fileName, '.');
        // For "app_res_fr_CA.properties", the base name "app_res_fr_CA" splits into app, res, fr
        // and CA.
        String parts[]=StringUtils.splitStr(name[0], '_');
        String displayLanguage= Constants.UNINIT_STR;
        String country= Constants.UNINIT_STR;
        try{
            // The language name is given in the JVM default locale, so "fr" becomes "French" under
            // an English default. A missing third part throws, which is caught, and the value
            // stays UNINIT_STR.
            displayLanguage=StringUtils
                    .makeSafeString(new Locale(parts[2]).getDisplayLanguage(), I18n.getDefaultUSLocale().getLanguage());
        }catch(Exception ignored){
        }
        try{
            // A missing fourth part is caught the same way, and the country stays UNINIT_STR.
            country=StringUtils.makeSafeString(parts[3]);
        }catch(Exception ignored){
        }
        ret[0]=displayLanguage;
        ret[1]=country;
        // A name with fewer than three underscore parts gives the default US language here.
        ret[2]=parts.length>2 ? StringUtils
                .makeSafeString(new Locale(parts[2]).getLanguage(), I18n.getDefaultUSLocale().getLanguage())
                : I18n.getDefaultUSLocale().getLanguage();
        // Slot 0 holds the language display name, slot 1 the country code and slot 2 the language
        // code; in the example these are "French", "CA" and "fr".
        return ret;
    }

}
