/*
 * Builds DateFormatSymbols for a supported locale by overlaying month, weekday, AM/PM and era
 * names and pattern characters read through CLDRUtil onto the platform defaults, caching one
 * instance per locale. Callers get a clone, so changing it leaves the cached copy intact.
 */
package com.talvefen.mymoney.shared.i18n.cldr;

import java.text.DateFormatSymbols;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Builds date format symbols from the CLDR data.
 *
 */

public class CLDRDateFormatSymbolsProvider {

    /**
     * Locale to fully populated DateFormatSymbols, shared across instances.
     */
    static ConcurrentMap cache = new ConcurrentHashMap<Locale, DateFormatSymbols>();



    public CLDRDateFormatSymbolsProvider() {
    }

    public Locale[] getAvailableLocales() {
        return CLDRUtil.getAvailableLocales();
    }


    public DateFormatSymbols getInstance(Locale locale) {
        if (!CLDRUtil.getAvailableLocalesList().contains(locale)) {
            throw new IllegalArgumentException(locale + " is not supported");
        }
        DateFormatSymbols symbolsHolder = null;
        symbolsHolder = (DateFormatSymbols) cache.get(locale);
        if (symbolsHolder == null) {
            symbolsHolder = new DateFormatSymbols(locale);
            symbolsHolder.setMonths(CLDRUtil.getStringArray(locale, 1));
            symbolsHolder.setShortMonths(CLDRUtil.getStringArray(locale, 2));
            symbolsHolder.setWeekdays(CLDRUtil.getStringArray(locale, 3));
            symbolsHolder.setShortWeekdays(CLDRUtil.getStringArray(locale, 4));
            symbolsHolder.setAmPmStrings(CLDRUtil.getStringArray(locale, 5));
            symbolsHolder.setEras(CLDRUtil.getStringArray(locale, 6));
            symbolsHolder.setLocalPatternChars(CLDRUtil.getString(locale, "localPatternChars"));
            // If two threads race, the first stored instance stays cached, while each caller still
            // gets a clone of what it built.
            cache.putIfAbsent(locale, symbolsHolder);
        }
        return (DateFormatSymbols)symbolsHolder.clone();
    }
}
