/*
 * Returns localized time zone names for supported locales by composing a key from the zone id, the
 * daylight flag and the style, then looking it up through CLDRUtil. Results, including misses
 * stored as the NULL_STRING sentinel, are memoized per locale. Unsupported locales get null.
 */
package com.talvefen.mymoney.shared.i18n.cldr;

import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Returns localized time zone names from the CLDR data.
 *
 */
public class CLDRTimeZoneNameProvider {

    // String that cannot be obtained from the localized data (= null).
    static final String NULL_STRING = "NULL_STRING";

    /**
     * Locale to map of composed key to name or sentinel, shared across instances.
     */
    static ConcurrentMap cache = new ConcurrentHashMap<Locale, ConcurrentMap<String,String>>();



    public CLDRTimeZoneNameProvider() {
    }

    public Locale[] getAvailableLocales() {
        return CLDRUtil.getAvailableLocales();
    }

    public String getDisplayName(String id, boolean daylight, int style, Locale locale) {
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
            StringBuilder key = new StringBuilder();
            key.append("timezone.");
            key.append(id);
            if (daylight) {
                key.append(".daylight");
            }
            // Only TimeZone.LONG and SHORT are accepted, and any other style throws AssertionError
            // before any lookup; "Europe/Paris" with daylight and SHORT gives
            // "timezone.Europe/Paris.daylight.short".
            switch (style) {
            case TimeZone.LONG:
                key.append(".long");
                break;

            case TimeZone.SHORT:
                key.append(".short");
                break;

            default:
                throw new AssertionError();
            }
            String sKey = key.toString();
            String val = (String)localeCache.get(sKey);
            if (val == null) {
                try {
                    val = CLDRUtil.getString(locale, sKey);
                    if (val == null) {
                        val = NULL_STRING;
                    }
                }
                catch (Exception e) {
                    System.err.println("Client exception: "+ e.toString());
                    e.printStackTrace();
                    // On failure the composed key is cached and returned as the name, so the read
                    // is not retried.
                    val = sKey;
                }

                // previous value should be respected
                localeCache.putIfAbsent(sKey, val);
            }
            val = (val == NULL_STRING ? null : val);
            return val;
        } else {
            return null;
        }
    }
}
