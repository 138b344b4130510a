package com.talvefen.mymoney.shared.i18n.cldr;

import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class CLDRTimeZoneNameProvider {
    final static String NULL_STRING = "NULL_STRING";

    /*
      Cache of locale -> (key -> display name)
     */

    static ConcurrentMap cache = new ConcurrentHashMap();


    public Locale[] getAvailableLocales(MoneyView view) {
        return CLDRUtil.getAvailableLocales(view);
    }

    /**
     * Return the display name of a time zone.
     *
     * @param style SHORT or LONG
     */
    public String getDisplayName(MoneyView view, String id, boolean daylight, int style, Locale locale) {

        // Validate the locale
        if (!CLDRUtil.getAvailableLocalesList(view).contains(locale)) {
            // Unsupported locales return null rather than throwing.
            return null;
        }

        // Get or create the per-locale cache
        ConcurrentMap resourceMap = (ConcurrentMap) cache.get(locale);
        if (resourceMap == null) {
            resourceMap = new ConcurrentHashMap();
            // If another thread put a map first, use it so both share one per-locale cache.
            ConcurrentMap temp = (ConcurrentMap) cache.putIfAbsent(locale, resourceMap);
            if (temp != null) {
                resourceMap = temp;
            }
        }

        StringBuilder buffer = new StringBuilder();

        // E.g. id "Europe/Paris", daylight, LONG gives "timezone.Europe/Paris.daylight.long".
        buffer.append("timezone.").append(id);

        if (daylight) {
            buffer.append(".daylight");
        }

        switch (style) {
            case TimeZone.LONG:
                buffer.append(".long");
                break;
            case TimeZone.SHORT:
                buffer.append(".short");
                break;
            default:
                // Only TimeZone.LONG and TimeZone.SHORT are accepted; any other style fails here
                // after the locale map was already created.
                throw new AssertionError();
        }

        final String key = buffer.toString();

        // Look it up locally ..
        String displayName = (String) resourceMap.get(key);

        if (displayName == null) {
            // Not cached, look it up in CLDR
            try {
                displayName = CLDRUtil.getString(locale, key);
                // can't cache null values so put this in instead - it will be translated to null on return
                if (displayName == null) displayName = NULL_STRING;
            } catch (Exception e) {
                // On failure the key itself becomes the name and is cached, so this key is not
                // retried for the locale.
                System.err.println("Client exception: " + e.toString());
                e.printStackTrace();
                // Default fall back
                displayName = key;
            }
            // Cache the result
            resourceMap.putIfAbsent(key, displayName);
        }
        // Identity comparison; only the sentinel instance means no name.
        if (displayName == NULL_STRING) {
            return null;
        }

        return displayName;
    }
}
