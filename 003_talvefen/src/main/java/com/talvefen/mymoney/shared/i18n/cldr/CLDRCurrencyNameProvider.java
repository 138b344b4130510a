/*
 * Resolves a currency code to its symbol for a supported locale by looking up the key
 * "currency.<code>" through CLDRUtil. Each answer is stored in a two-level static cache, keyed
 * first by locale and then by code. An unsupported locale returns null and leaves the cache
 * untouched.
 */
package com.talvefen.mymoney.shared.i18n.cldr;

import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class CLDRCurrencyNameProvider {
    /**
     * Sentinel cached in place of a missing symbol, because ConcurrentHashMap rejects null values;
     * getSymbol turns it back into null.
     */
    final static String NULL_STRING = "NULL_STRING";

    /*
      Cache of locale -> (currency code -> symbol)
     */

    static ConcurrentMap cache = new ConcurrentHashMap();

    public CLDRCurrencyNameProvider() {
    }

    public Locale[] getAvailableLocales(MoneyView view) {
        return CLDRUtil.getAvailableLocales(view);
    }


    public String getSymbol(MoneyView view, String currencyCode, Locale locale) {

        if (!CLDRUtil.getAvailableLocalesList(view).contains(locale)) {
            return null;
        }

        // Get or create the per-locale cache
        ConcurrentMap resourceMap = (ConcurrentMap) cache.get(locale);
        if (resourceMap == null) {
            resourceMap = new ConcurrentHashMap();
            ConcurrentMap temp = (ConcurrentMap) cache.putIfAbsent(locale, resourceMap);
            // If another thread installed a map between the get and putIfAbsent, that map is
            // adopted, so every thread shares one map per locale.
            if (temp != null) {
                resourceMap = temp;
            }
        }

        // Look it up locally ..
        String currencySymbol = (String) resourceMap.get(currencyCode);

        // Not cached, look it up in CLDR
        if (currencySymbol == null) {
            try {
                String key = "currency." + currencyCode;
                currencySymbol = CLDRUtil.getString(locale, key);
                if (currencySymbol == null) currencySymbol = NULL_STRING;
            } catch (Exception e) {
                System.err.println("Client exception: " + e.toString());
                e.printStackTrace();
                // On a lookup failure the code itself becomes the cached symbol, so "EUR" keeps
                // returning "EUR" for that locale.
                currencySymbol = currencyCode;
            }
            // Cache the result
            resourceMap.putIfAbsent(currencyCode, currencySymbol);
        }

        // Reference comparison matches only the cached sentinel instance.
        if (currencySymbol == NULL_STRING) {
            return null;
        }

        return currencySymbol;
    }
}
