/*
 * Builds SimpleDateFormat instances for a supported locale from a pattern array that is fetched
 * through CLDRUtil.getStringArray(locale, 0) and cached per locale. The three public methods pass
 * NO_STYLE for the part they leave out. getInstance then picks a time pattern, a date pattern, or
 * both merged through the combined pattern. Every call returns a new format built with the
 * locale's DateFormatSymbols.
 */
package com.talvefen.mymoney.shared.i18n.cldr;

import com.talvefen.mymoney.shared.view.MoneyView;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class CLDRDateFormatProvider {
    // Style value meaning "no date part" or "no time part"
    static final int NO_STYLE = -1;

    /*
      Cache of locale -> date/time patterns
     */

    static ConcurrentMap cache = new ConcurrentHashMap();

    public Locale[] getAvailableLocales(MoneyView view) {
        return CLDRUtil.getAvailableLocales(view);
    }

    public DateFormat getTimeInstance(MoneyView view, int style, Locale locale) {
        return getInstance(view, NO_STYLE, style, locale);
    }

    public DateFormat getDateInstance(MoneyView view, int style, Locale locale) {
        return getInstance(view,  style, NO_STYLE, locale);
    }

    public DateFormat getDateTimeInstance(MoneyView view, int dateStyle, int timeStyle, Locale locale) {
        return getInstance(view, dateStyle, timeStyle, locale);
    }

    /**
     * Get the date/time patterns from CLDR as an array: time patterns at 0..3, date patterns at 4..7
     * and the combined date-and-time pattern at 8.
     */
    private DateFormat getInstance(MoneyView view, int dateStyle, int timeStyle, Locale locale) {

        // Validate the locale
        if (!CLDRUtil.getAvailableLocalesList(view).contains(locale)) {
            // The locale is checked before the cache is read, so an unsupported locale never adds
            // a cache entry.
            throw new IllegalArgumentException(locale + " is not supported");
        }

        // Get the cached patterns
        String resourceBundle[] = (String[]) cache.get(locale);
        if (resourceBundle == null) {
            resourceBundle = CLDRUtil.getStringArray(locale, 0);
            if (resourceBundle != null) {
                // putIfAbsent keeps whichever array was stored first if two threads race, while
                // this call goes on with the array it fetched itself.
                cache.putIfAbsent(locale, resourceBundle);
            }
        }

        String pattern;

        // Styles are used as array indexes, so only non-negative values select a part and NO_STYLE
        // (-1) skips it; time style s reads index s, date style s reads index 4+s, e.g. date style
        // 2 reads index 6.
        if (timeStyle >= 0) {
            if (dateStyle >= 0) {
                // both
                Object[] args = new Object[]{resourceBundle[timeStyle], resourceBundle[4 + dateStyle]};
                // The combined pattern at index 8 receives the time pattern as argument {0} and
                // the date pattern as {1}.
                pattern = MessageFormat.format(resourceBundle[8], args);
            } else {
                // time only
                pattern = resourceBundle[timeStyle];
            }
        } else if (dateStyle >= 0) {
            // date only
            pattern = resourceBundle[4 + dateStyle];
        } else {
            // Reached whenever both styles are negative.
            throw new IllegalArgumentException("No date or time style specified");
        }

        return new SimpleDateFormat(pattern, new DateFormatSymbols(locale));
    }
}
