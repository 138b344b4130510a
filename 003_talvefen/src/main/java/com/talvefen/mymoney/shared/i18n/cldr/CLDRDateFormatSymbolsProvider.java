/*
 * Supplies DateFormatSymbols for a supported locale, starting from the platform symbols for that
 * locale. Months, short months, weekdays, short weekdays, am/pm strings and eras are overridden
 * with arrays 1 to 6 read through CLDRUtil, and local pattern characters with the
 * "localPatternChars" string. Each locale's object is built once and cached, and callers receive
 * clones.
 */
package com.talvefen.mymoney.shared.i18n.cldr;

import com.talvefen.mymoney.shared.view.MoneyView;

import java.text.DateFormatSymbols;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class CLDRDateFormatSymbolsProvider {


    /*
      Cache of locale -> date format symbols
     */

    static ConcurrentMap cache = new ConcurrentHashMap();

    public CLDRDateFormatSymbolsProvider(MoneyView view) {
    }

    public Locale[] getAvailableLocales(MoneyView view) {
        return CLDRUtil.getAvailableLocales(view);
    }


    /**
     * Instantiate a date/time format symbols.
     */
    public DateFormatSymbols getInstance(MoneyView view, Locale locale) {

        // Validate the locale
        if (!CLDRUtil.getAvailableLocalesList(view).contains(locale)) {
            throw new IllegalArgumentException(locale + " is not supported");
        }

        DateFormatSymbols symbols = (DateFormatSymbols) cache.get(locale);
        // Pull out the string arrays from CLDR
        if (symbols == null) {
            symbols = new DateFormatSymbols(locale);
            symbols.setMonths(CLDRUtil.getStringArray(locale, 1));
            symbols.setShortMonths(CLDRUtil.getStringArray(locale, 2));
            symbols.setWeekdays(CLDRUtil.getStringArray(locale, 3));
            symbols.setShortWeekdays(CLDRUtil.getStringArray(locale, 4));
            symbols.setAmPmStrings(CLDRUtil.getStringArray(locale, 5));
            symbols.setEras(CLDRUtil.getStringArray(locale, 6));
            symbols.setLocalPatternChars(CLDRUtil.getString(locale, "localPatternChars"));
            // If two threads build symbols at once, the first object stored stays in the cache,
            // and this call returns a clone of the object it built.
            cache.putIfAbsent(locale, symbols);
        }

        // Cloning keeps the cached instance unchanged when a caller modifies the result with
        // setters.
        return (DateFormatSymbols) symbols.clone();
    }
}
