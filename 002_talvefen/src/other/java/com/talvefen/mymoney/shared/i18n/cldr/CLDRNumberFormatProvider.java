/*
 * Builds DecimalFormat instances for a supported locale from a per-locale array of CLDR patterns,
 * fetched once through CLDRUtil and cached. Each public method passes a style that indexes the
 * array. Integer style reuses the number pattern without fractions, and currency style matches
 * fraction digits to the currency.
 */
package com.talvefen.mymoney.shared.i18n.cldr;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Builds number formats from the CLDR data.
 *
 */

public class CLDRNumberFormatProvider {


    /**
     * INTEGERSTYLE has no pattern entry of its own; getInstance maps it to NUMBERSTYLE.
     */
    static final int NUMBERSTYLE = 0;
    static final int CURRENCYSTYLE = 1;
    static final int PERCENTSTYLE = 2;
    static final int INTEGERSTYLE = 3;

    static ConcurrentMap cache = new ConcurrentHashMap<Locale, String[]>();



    public CLDRNumberFormatProvider() {
    }

    public Locale[] getAvailableLocales() {
        return CLDRUtil.getAvailableLocales();
    }

    public NumberFormat getCurrencyInstance(Locale locale) {
        return getInstance(CURRENCYSTYLE, locale);
    }

    public NumberFormat getIntegerInstance(Locale locale) {
        return getInstance(INTEGERSTYLE, locale);
    }

    public NumberFormat getNumberInstance(Locale locale) {
        return getInstance(NUMBERSTYLE, locale);
    }

    public NumberFormat getPercentInstance(Locale locale) {
        return getInstance(PERCENTSTYLE, locale);
    }

    private NumberFormat getInstance(int choice, Locale locale) {
        if (!CLDRUtil.getAvailableLocalesList().contains(locale)) {
            throw new IllegalArgumentException(locale + " is not supported");
        }
        String[] cldrFormats = (String[]) cache.get(locale);
        if (cldrFormats == null) {
            cldrFormats = CLDRUtil.getStringArray(locale, 8);
            if (cldrFormats != null) {
                cache.putIfAbsent(locale, cldrFormats);
            }
        }
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
        DecimalFormat df = new DecimalFormat(
            cldrFormats[choice == INTEGERSTYLE ? NUMBERSTYLE : choice], symbols);
        if (choice == INTEGERSTYLE) {
            // Integer style keeps the number pattern but shows no fraction or decimal point, and
            // parsing reads only the integer part.
            df.setMaximumFractionDigits(0);
            df.setDecimalSeparatorAlwaysShown(false);
            df.setParseIntegerOnly(true);
        } else if (choice == CURRENCYSTYLE) {
            adjustForCurrencyDefaultFractionDigits(df);
        }
        return df;
    }

    private void adjustForCurrencyDefaultFractionDigits(DecimalFormat df) {
        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
        // The currency comes from the locale's platform DecimalFormatSymbols; if that is unset,
        // its ISO code string is tried, and an invalid code leaves the format unchanged.
        Currency curr = dfs.getCurrency();
        if (curr == null) {
            try {
                curr = Currency.getInstance(dfs.getInternationalCurrencySymbol());
            } catch (IllegalArgumentException iae) {
            }
        }
        if (curr != null) {
            int d = curr.getDefaultFractionDigits();
            // Currency reports -1 for codes with no fraction convention, and then the pattern is
            // kept.
            if (d != -1) {
                int maxDigits = df.getMaximumFractionDigits();

                // A fixed number of fraction digits takes the currency's count exactly.
                if (maxDigits == df.getMinimumFractionDigits()) {
                    // A fixed "#,##0.00" pattern for a 0-digit currency such as JPY ends with 0
                    // minimum and 0 maximum.
                    df.setMinimumFractionDigits(d);
                    df.setMaximumFractionDigits(d);
                } else {
                    // With a range, e.g. min 0 and max 3 for a currency with 2 digits, min stays 0
                    // and max becomes 2.
                    df.setMinimumFractionDigits(Math.min(d, df.getMinimumFractionDigits()));
                    df.setMaximumFractionDigits(d);
                }
            }
        }
    }

}
