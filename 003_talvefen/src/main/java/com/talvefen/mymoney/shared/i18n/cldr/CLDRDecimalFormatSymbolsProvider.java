/*
 * Supplies DecimalFormatSymbols for a supported locale by taking the platform symbols for it and
 * replacing separators, signs and special strings with entries from
 * CLDRUtil.getStringArray(locale, 9). The result is cached per locale and handed out as clones, so
 * the shared copy stays unmodified.
 */
package com.talvefen.mymoney.shared.i18n.cldr;

import com.talvefen.mymoney.shared.view.MoneyView;

import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class CLDRDecimalFormatSymbolsProvider {
    /*
      Cache of locale -> decimal format symbols
     */

    static ConcurrentMap cache = new ConcurrentHashMap();


    public Locale[] getAvailableLocales(MoneyView view) {
        return CLDRUtil.getAvailableLocales(view);
    }

    public DecimalFormatSymbols getInstance(MoneyView view, Locale locale) {
        // Validate the locale
        if (!CLDRUtil.getAvailableLocalesList(view).contains(locale)) {
            throw new IllegalArgumentException(locale + " is not supported");
        }

        DecimalFormatSymbols symbols = (DecimalFormatSymbols) cache.get(locale);
        if (symbols == null) {
            // Pull out the number symbols from CLDR
            symbols = new DecimalFormatSymbols(locale);

            // Positions read: 0 decimal separator, 1 grouping, 2 pattern separator, 3 percent, 4
            // zero digit, 5 digit, 6 minus, 8 per mille, 9 infinity, 10 NaN; index 7 is not read.
            String chars[] = CLDRUtil.getStringArray(locale, 9);

            // Single-character symbols take only the first char of their entry, so each of those
            // entries must be non-empty.
            symbols.setDecimalSeparator(chars[0].charAt(0));
            // The monetary separator is copied from the same entry, so money amounts use the same
            // decimal mark as plain numbers.
            symbols.setMonetaryDecimalSeparator(chars[0].charAt(0));
            symbols.setGroupingSeparator(chars[1].charAt(0));
            symbols.setPatternSeparator(chars[2].charAt(0));
            symbols.setPercent(chars[3].charAt(0));
            symbols.setZeroDigit(chars[4].charAt(0));
            symbols.setDigit(chars[5].charAt(0));
            symbols.setMinusSign(chars[6].charAt(0));
            symbols.setPerMill(chars[8].charAt(0));
            symbols.setInfinity(chars[9]);
            symbols.setNaN(chars[10]);

            // The first writer wins in a race, and this call still returns a clone of the object
            // it built.
            cache.putIfAbsent(locale, symbols);
        }

        // Cloning keeps a caller's setter calls from altering the cached object.
        return (DecimalFormatSymbols) symbols.clone();


    }
}
