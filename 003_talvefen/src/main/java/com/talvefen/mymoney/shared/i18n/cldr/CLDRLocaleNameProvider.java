package com.talvefen.mymoney.shared.i18n.cldr;

import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class CLDRLocaleNameProvider {
    final static String NULL_STRING = "NULL_STRING";

    /*
      Cache of locale -> (key -> display name)
     */

    static ConcurrentMap cache = new ConcurrentHashMap();

    public CLDRLocaleNameProvider() {
    }

    public Locale[] getAvailableLocales(MoneyView view) {
        return CLDRUtil.getAvailableLocales(view);
    }

    public String getDisplayLanguage(MoneyView view, String code, Locale locale) {
        // Keys carry a kind prefix, e.g. code "fr" becomes "language.fr", so languages, countries
        // and variants share one per-locale map without collisions.
        return getDisplayString(view, "language." + code, locale);
    }

    public String getDisplayCountry(MoneyView view, String code, Locale locale) {
        return getDisplayString(view, "country." + code, locale);
    }

    public String getDisplayVariant(MoneyView view, String code, Locale locale) {
        return getDisplayString(view, "variant." + code, locale);
    }

    private String getDisplayString(MoneyView view, String key, Locale locale) {

        System.out.println("Trying to resolve s: " + key + ", Locale is " + locale);

        // Validate the locale
        if (!CLDRUtil.getAvailableLocalesList(view).contains(locale)) {
            // Unsupported locales yield null, not an exception.
            return null;
        }

        // Get or create the per-locale cache
        ConcurrentMap resourceMap = (ConcurrentMap) cache.get(locale);
        if (resourceMap == null) {
            resourceMap = new ConcurrentHashMap();
            // If another thread put a map first, use it so entries are not split across two maps.
            ConcurrentMap temp = (ConcurrentMap) cache.putIfAbsent(locale, resourceMap);
            if (temp != null) {
                resourceMap = temp;
            }
        }

        // Look it up locally ..
        String language = (String) resourceMap.get(key);

        // Not cached, look it up in CLDR
        if (language == null) {
            try {
                language = CLDRUtil.getString(locale, key);
                // can't cache null values so put this in instead - it will be translated to null on return
                if (language == null) language = NULL_STRING;
            } catch (Exception e) {
                System.err.println("Client exception: " + e.toString());
                // On failure the full key (e.g. "language.fr") is returned and cached, so this key
                // is never retried.
                language = key;
            }

            // Cache the result
            resourceMap.putIfAbsent(key, language);
        }

        // Identity comparison, so only the sentinel instance becomes null.
        if (language == NULL_STRING) {
            return null;
        }

        return language;
    }
}
