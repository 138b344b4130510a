package com.talvefen.mymoney.shared.i18n.cldr;

import com.talvefen.mymoney.shared.view.MoneyView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class CLDRNumberFormatProvider {
    /**
     * These values double as indexes into the CLDR pattern array; INTEGERSTYLE has no entry of its
     * own and reuses index 0.
     */
    final static int NUMBERSTYLE = 0;
    final static int CURRENCYSTYLE = 1;
    final static int PERCENTSTYLE = 2;
    final static int INTEGERSTYLE = 3;

    /*
      Cache of locale -> number patterns
     */

    static ConcurrentMap cache = new ConcurrentHashMap();

    public Locale[] getAvailableLocales(MoneyView view) {
        return CLDRUtil.getAvailableLocales(view);
    }


    public NumberFormat getCurrencyInstance(MoneyView view, Locale locale) {
        return getInstance(view, CURRENCYSTYLE, locale);
    }

    public NumberFormat getIntegerInstance(MoneyView view, Locale locale) {
        return getInstance(view, INTEGERSTYLE, locale);
    }

    public NumberFormat getNumberInstance(MoneyView view, Locale locale) {
        return getInstance(view, NUMBERSTYLE, locale);
    }

    public NumberFormat getPercentInstance(MoneyView view, Locale locale) {
        return getInstance(view, PERCENTSTYLE, locale);
    }


    /**
     * Get the number patterns from CLDR as an array and index them with the style constants defined here.
     */
    private NumberFormat getInstance(MoneyView view, int kind, Locale locale) {

        // Validate the locale
        if (!CLDRUtil.getAvailableLocalesList(view).contains(locale)) {
            throw new IllegalArgumentException(locale + " is not supported");
        }

        // Get the cached patterns
        String resourceBundle[] = (String[]) cache.get(locale);
        if (resourceBundle == null) {
            resourceBundle = CLDRUtil.getStringArray(locale, 8);
            if (resourceBundle != null) {
                cache.putIfAbsent(locale, resourceBundle);
            }
        }


        // Symbols come from the platform for the locale, not from CLDR.
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(locale);

        DecimalFormat format;

        // An integer instance uses the number pattern

        int pattern = kind;
        // The integer format reuses the number pattern and drops fractions below.
        if (kind == INTEGERSTYLE) {
            pattern = NUMBERSTYLE;
        }

        format = new DecimalFormat(resourceBundle[pattern], decimalFormatSymbols);

        if (kind == INTEGERSTYLE) {
            // Zero fraction digits round the fraction away when formatting; parse-integer-only
            // stops parsing at the decimal separator.
            format.setMaximumFractionDigits(0);
            // Keep any negative sign but remove any decimal points
            format.setDecimalSeparatorAlwaysShown(false);
            // We should always parse integers
            format.setParseIntegerOnly(true);
        } else if (kind == CURRENCYSTYLE) {
            adjustForCurrencyDefaultFractionDigits(format);
        }

        return format;
    }

    /**
     * Matches the fraction digits to the currency of the format's symbols;
     * getDefaultFractionDigits returns -1 for pseudo-currencies, which leaves the pattern
     * unchanged.
     */
    private void adjustForCurrencyDefaultFractionDigits(DecimalFormat format) {
        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();

        Currency currency = symbols.getCurrency();

        if (currency == null) {
            try {
                // Falls back to the ISO 4217 code when no Currency is set; an unknown code throws,
                // and currency stays null.
                currency = Currency.getInstance(symbols.getInternationalCurrencySymbol());
            } catch (IllegalArgumentException e) {
                // No currency for this symbol, leave the format as it is
            }
        }

        if (currency != null) {
            int digits;
            digits = currency.getDefaultFractionDigits();
            if (digits != -1) {
                int oldMinDigits = format.getMinimumFractionDigits();
                // Common patterns are "#.##", "#.00", "#".
                // Try to adjust all of them in a reasonable way.
                if (oldMinDigits == format.getMaximumFractionDigits()) {
                    // A fixed count such as "#.00" (min = max = 2) becomes exactly the currency's
                    // digits, e.g. min = max = 0 for JPY.
                    format.setMinimumFractionDigits(digits);
                    format.setMaximumFractionDigits(digits);
                } else {
                    // A range such as "#.##" (min 0, max 2) keeps min at most its old value: for 3
                    // digits it becomes min 0, max 3.
                    format.setMinimumFractionDigits(Math.min(digits, oldMinDigits));
                    format.setMaximumFractionDigits(digits);
                }
            }
        }
    }
}
