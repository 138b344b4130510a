/*
 * Builds DecimalFormatSymbols for a supported locale by overriding the platform defaults with
 * separator, sign, digit and special-value strings from one CLDRUtil array, caching one instance
 * per locale and handing out clones.
 */
package com.talvefen.mymoney.shared.i18n.cldr;

import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Builds decimal format symbols from the CLDR data.
 *
 */

public class CLDRDecimalFormatSymbolsProvider {

    /**
     * Locale to populated DecimalFormatSymbols, shared across instances.
     */
    static ConcurrentMap cache = new ConcurrentHashMap<Locale, DecimalFormatSymbols>();



    public CLDRDecimalFormatSymbolsProvider() {
    }

    public Locale[] getAvailableLocales() {
        return CLDRUtil.getAvailableLocales();
    }


    public DecimalFormatSymbols getInstance(Locale locale) {
        if (!CLDRUtil.getAvailableLocalesList().contains(locale)) {
            throw new IllegalArgumentException(locale + " is not supported");
        }
        DecimalFormatSymbols symbolsHolder = null;
        symbolsHolder = (DecimalFormatSymbols) cache.get(locale);
        if (symbolsHolder == null) {
            symbolsHolder = new DecimalFormatSymbols(locale);
            // Each single-character entry must be non-empty, since only its first character is
            // taken; an empty one throws StringIndexOutOfBoundsException.
            String[] cldrValues = CLDRUtil.getStringArray(locale, 9);

            symbolsHolder.setDecimalSeparator(cldrValues[0].charAt(0));
            // The monetary separator reuses entry 0, so currency amounts use the same decimal
            // separator as plain numbers.
            symbolsHolder.setMonetaryDecimalSeparator(cldrValues[0].charAt(0));
            symbolsHolder.setGroupingSeparator(cldrValues[1].charAt(0));
            symbolsHolder.setPatternSeparator(cldrValues[2].charAt(0));
            symbolsHolder.setPercent(cldrValues[3].charAt(0));
            symbolsHolder.setZeroDigit(cldrValues[4].charAt(0));
            symbolsHolder.setDigit(cldrValues[5].charAt(0));
            symbolsHolder.setMinusSign(cldrValues[6].charAt(0));
            symbolsHolder.setPerMill(cldrValues[8].charAt(0));
            // Infinity and NaN keep the full string rather than one character.
            symbolsHolder.setInfinity(cldrValues[9]);
            symbolsHolder.setNaN(cldrValues[10]);
            cache.putIfAbsent(locale, symbolsHolder);
        }
        return (DecimalFormatSymbols)symbolsHolder.clone();
    }
}
