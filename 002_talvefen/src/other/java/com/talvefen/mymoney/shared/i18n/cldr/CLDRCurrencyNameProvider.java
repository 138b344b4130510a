/*
 * Returns localized currency symbols for locales CLDRUtil lists as available, memoizing each
 * lookup in a per-locale map. Missing entries are cached as the NULL_STRING sentinel and returned
 * as null; other locales get null.
 */
package com.talvefen.mymoney.shared.i18n.cldr;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Returns localized currency symbols from the CLDR data.
 *
 */
public class CLDRCurrencyNameProvider {

    // String that cannot be obtained from the localized data (= null).
    static final String NULL_STRING = "NULL_STRING";

    /**
     * Locale to map of currency code to symbol or sentinel, static so all instances share it.
     */
    static ConcurrentMap cache = new ConcurrentHashMap<Locale, ConcurrentMap<String,String>>();



    public CLDRCurrencyNameProvider() {
    }

    public Locale[] getAvailableLocales() {
        return CLDRUtil.getAvailableLocales();
    }

    public String getSymbol(String currencyCode, Locale locale) {
        if (CLDRUtil.getAvailableLocalesList().contains(locale)) {

            ConcurrentMap localeCache = (ConcurrentMap) cache.get(locale);
            if (localeCache == null) {
                localeCache = new ConcurrentHashMap<String,String>();
                // If another thread installed a map first, use that one so lookups land in a
                // single map.
                ConcurrentMap c = (ConcurrentMap)cache.putIfAbsent(locale, localeCache);
                if (c != null) {
                    localeCache = c;
                }
            }
            String symbol = (String)localeCache.get(currencyCode);
            if (symbol == null) {
                try {
                    symbol = CLDRUtil.getString(locale, "currency."+currencyCode);
                    if (symbol == null) {
                        symbol = NULL_STRING;
                    }
                }
                catch (Exception e) {
                    System.err.println("Client exception: "+ e.toString());
                    e.printStackTrace();
                    // A failed read falls back to the code itself, say "EUR", and caches it, so
                    // the read is not retried.
                    symbol = currencyCode;
                }

                // previous value should be respected
                localeCache.putIfAbsent(currencyCode, symbol);
            }
            return (symbol == NULL_STRING ? null : symbol);
        } else {
            return null;
        }
    }
}
