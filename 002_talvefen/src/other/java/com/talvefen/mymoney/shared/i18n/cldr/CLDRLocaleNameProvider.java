/*
 * Resolves localized language, country and variant names for supported locales by prefixing the
 * code with its kind and looking the key up through CLDRUtil. The three public methods share
 * getDisplayString, which memoizes each key per locale, stores misses as the NULL_STRING sentinel
 * and returns them as null. Unsupported locales get null.
 */
package com.talvefen.mymoney.shared.i18n.cldr;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Returns localized language, country and variant names from the CLDR data.
 *
 */
public class CLDRLocaleNameProvider {

    // String that cannot be obtained from the localized data (= null).
    static final String NULL_STRING = "NULL_STRING";

    /**
     * Locale to map of prefixed key to name or sentinel, shared across instances.
     */
    static ConcurrentMap cache = new ConcurrentHashMap<Locale, ConcurrentMap<String,String>>();



    public CLDRLocaleNameProvider() {
    }

    public Locale[] getAvailableLocales() {
        return CLDRUtil.getAvailableLocales();
    }

    public String getDisplayLanguage(String code, Locale locale) {
        // For example, code "fr" becomes the key "language.fr".
        return getDisplayString("language." + code, locale);
    }

    public String getDisplayCountry(String code, Locale locale) {
        return getDisplayString("country." + code, locale);
    }

    public String getDisplayVariant(String code, Locale locale) {
        return getDisplayString("variant." + code, locale);
    }

    private String getDisplayString(String s, Locale locale) {
        System.out.println("Trying to resolve s: "+s+", Locale is "+locale);
        if (CLDRUtil.getAvailableLocalesList().contains(locale)) {

            ConcurrentMap localeCache = (ConcurrentMap) cache.get(locale);
            if (localeCache == null) {
                localeCache = new ConcurrentHashMap<String,String>();
                // Adopt a map another thread installed first, so all lookups for the locale share
                // one map.
                ConcurrentMap c = (ConcurrentMap)cache.putIfAbsent(locale, localeCache);
                if (c != null) {
                    localeCache = c;
                }
            }
            String val = (String)localeCache.get(s);
            if (val == null) {
                try {
                    val = CLDRUtil.getString(locale, s);
                    if (val == null) {
                        val = NULL_STRING;
                    }
                }
                catch (Exception e) {
                    System.err.println("Client exception: "+ e.toString());
                    // On failure the key itself, e.g. "country.DE", becomes the name and is
                    // cached, so the read is not retried.
                    val = s;
                }

                // Put value (if already set, underlying implementation should respect it)
                localeCache.putIfAbsent(s, val);
            }
            val = (val == NULL_STRING ? null : val);
            return val;
        } else {
            return null;
        }
    }
}
