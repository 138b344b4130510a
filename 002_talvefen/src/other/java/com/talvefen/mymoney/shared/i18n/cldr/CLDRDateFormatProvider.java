/*
 * Builds a SimpleDateFormat for a supported locale from a per-locale array of CLDR patterns,
 * fetched once through CLDRUtil and cached. The three public methods all funnel into getInstance,
 * passing -1 for the part they omit. Unsupported locales, and a call with both styles negative,
 * raise IllegalArgumentException.
 */
package com.talvefen.mymoney.shared.i18n.cldr;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Builds date and time formats from the CLDR data.
 *
 */

public class CLDRDateFormatProvider {

    /**
     * Locale to pattern array, shared across instances.
     */
    static ConcurrentMap cache = new ConcurrentHashMap<Locale, String[]>();



    public CLDRDateFormatProvider() {
    }

    public Locale[] getAvailableLocales() {
        return CLDRUtil.getAvailableLocales();
    }


    // A style of -1 leaves the date or time part out of the pattern.
    public DateFormat getTimeInstance(int style, Locale locale) {
        return getInstance(-1, style, locale);
    }

    public DateFormat getDateInstance(int style, Locale locale) {
        return getInstance(style, -1, locale);
    }

    public DateFormat getDateTimeInstance(int dateStyle, int timeStyle, Locale locale) {
        return getInstance(dateStyle, timeStyle, locale);
    }


    private DateFormat getInstance(int dateStyle, int timeStyle, Locale locale) {
        if (!CLDRUtil.getAvailableLocalesList().contains(locale)) {
            throw new IllegalArgumentException(locale + " is not supported");
        }
        String[] cldrFormats = (String[]) cache.get(locale);
        if (cldrFormats == null) {
            cldrFormats = CLDRUtil.getStringArray(locale, 0);
            if (cldrFormats != null) {
                cache.putIfAbsent(locale, cldrFormats);
            }
        }
        String pattern;
        if (timeStyle >= 0) {
            if (dateStyle >= 0) {
                // Time patterns sit at the style index and date patterns at 4 plus the style,
                // while index 8 joins them with the time as {0} and the date as {1}; timeStyle 3
                // with dateStyle 1 reads entries 3 and 5.
                Object[] dateTimeArgs = { cldrFormats[timeStyle], cldrFormats[4+dateStyle] };
                pattern = MessageFormat.format(cldrFormats[8], dateTimeArgs);
            }
            else {
                pattern = cldrFormats[timeStyle];
            }
        }
        else if (dateStyle >= 0) {
            pattern = cldrFormats[4+dateStyle];
        }
        else {
            throw new IllegalArgumentException("No date or time style specified");
        }
        // Symbols come from the platform's DateFormatSymbols for the locale, not from
        // CLDRDateFormatSymbolsProvider.
        return new SimpleDateFormat(pattern, new DateFormatSymbols(locale));
    }
}
