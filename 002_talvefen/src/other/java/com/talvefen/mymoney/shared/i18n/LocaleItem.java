/*
 * Wraps a Locale for choosing a country setting, ordering items by the country name shown in the
 * current system locale, then by language, then by variant, while equality and hashing use the
 * Locale itself. A static list, built lazily from the JVM's available locales plus extra CLDR
 * locales, caches the selectable items. findCachedLocaleItem looks locales up in that list so
 * callers reuse the cached instance and its extended flag. Items can also be parsed from a
 * Language_Country_Variant string.
 */
package com.talvefen.mymoney.shared.i18n;

import com.talvefen.mymoney.shared.comparator.GenericComparator;
import com.talvefen.mymoney.shared.i18n.cldr.CLDRLocaleNameProvider;
import com.talvefen.mymoney.shared.i18n.cldr.CLDRUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.util.VectorUtils;

import java.awt.ComponentOrientation;
import java.util.Locale;
import java.util.Vector;

public class LocaleItem implements Comparable<LocaleItem> 
{
    protected final Locale locale;
    protected boolean extendedLocale; // Set for locales added from CLDR
    
    // CLDR name provider object
    protected static CLDRLocaleNameProvider cldrLocaleNameProvider = new CLDRLocaleNameProvider();
    
    /**
     * Lazily filled cache shared by all callers; when it is null or empty, the next call to
     * getAllAvalaibleCountryLocales or findCachedLocaleItem rebuilds it.
     */
    public static Vector<LocaleItem> allAvalaibleCountryLocales;
    
    public LocaleItem(Locale locale)
    {
       this(locale, false);
    }
    
    public LocaleItem(Locale locale, boolean isExtendedLocale)
    {
        this.locale = locale;
        this.extendedLocale = isExtendedLocale;
    }
    
    /**
     * Create a locale item object from a string (Language_Country_Variant)
     * @param localeString
     */
    public LocaleItem(String localeString)
    {
        // Parts default to the US language with an empty country and variant; for example "fr_CA"
        // yields language fr, country CA and an empty variant, while a single part sets only the
        // language.
        this.extendedLocale = false;
        
        String[] list = StringUtils.splitStr(localeString, '_');
        String language = I18n.getDefaultUSLocale().getLanguage();
        String country = "";
        String variant = "";
        
        int localeLength = list.length;
        
        // Any exception while reading the parts is swallowed, so the locale is built from whatever
        // values were assigned before it.
        try
        {
            if (localeLength >= 1)
            {
                language = StringUtils.makeSafeString(list[0], I18n.getDefaultUSLocale().getLanguage());
            }
            if (localeLength >= 2)
            {
                country = StringUtils.makeSafeString(list[1], I18n.getDefaultUSLocale().getCountry());
            }
            if (localeLength >= 3)
            {
                variant = StringUtils.makeSafeString(list[2]);
            }
        }
        catch (Exception ex)
        {
        }
        
        this.locale = new Locale(language, country, variant);
    }
    
    public Locale getLocale()
    {
        return locale;
    }
    
    @Override
    public String toString()
    {
        // Shows only the country name, translated into the system locale, so items for different
        // languages of one country print the same text.
        String localeString = locale.getDisplayCountry(I18n.getSystemLocale());
        
        return localeString;
    }
    
    /**
     * Returns a string representing the locale
     */
    public String optionString()
    {
        return locale.toString();
    }
    
    public int compareTo(LocaleItem other)
    {
        // Compares translated country names rather than codes, so the order follows the system
        // locale's spelling. Ties fall back to the language code, then to the variant, and the
        // country code itself is never compared.
        int ret = locale.getDisplayCountry(I18n.getSystemLocale()).compareTo(other.getLocale().getDisplayCountry(I18n.getSystemLocale()));
        
        if (ret == 0)
        {
            ret = locale.getLanguage().compareTo(other.getLocale().getLanguage());
            
            if (ret == 0)
            {
                ret = locale.getVariant().compareTo(other.getLocale().getVariant());
            }
                
        }
        return ret;
    }
    
    /**
     * Returns the component orientation to indicate if it is LTR or RTL
     * @return ComponentOrientation
     */
    public ComponentOrientation getOrientation()
    {
       return ComponentOrientation.getOrientation(locale);
    }
    
    @Override
    public boolean equals(Object object)
    {
        // Matches on Locale equality only and ignores the extended flag, in line with hashCode.
        if (object == null || (!(object instanceof LocaleItem)))
            return false;
        
        return locale.equals(((LocaleItem) object).getLocale());
    }
    
    @Override
    public int hashCode()
    {
        return locale.hashCode();
    }
    
    public String getDisplayCountry(Locale inLocale)
    {
        return getLocale().getDisplayCountry(inLocale);
    }
    
    public String getDisplayLanguage(Locale inLocale)
    {
        return getLocale().getDisplayLanguage(inLocale);
    }

    public String getLanguageVariant()
    {
        return getLocale().getVariant();
    }
    
    public static Vector<LocaleItem> getAllAvalaibleCountryLocales()
    {
        if (allAvalaibleCountryLocales == null || allAvalaibleCountryLocales.size() == 0)
        {
            System.out.println("Loading System Currency List ");
            
            Locale[] all = Locale.getAvailableLocales();
            allAvalaibleCountryLocales = new Vector<LocaleItem>();
            
            for (Locale localeItem: all)
            {
                // Keeps only locales whose country code has exactly two characters, so
                // language-only locales with an empty country are dropped.
                String country = localeItem.getCountry();
                
                // Only allow locale that is a country (2 characters long)...
                // Add this to a vector
                if (country.length() == 2)
                    allAvalaibleCountryLocales.add(new LocaleItem(localeItem));
            }
            
            // Comparator for the search below. It delegates to compareTo, so a CLDR locale counts
            // as present when its translated country name, language and variant match an existing
            // item; pairs that are not both LocaleItems compare as equal.
            VectorUtils vu = new VectorUtils()
            {
                @Override
                public int compare(Object x, Object y)
                {
                    if (x != null && y != null && 
                        x instanceof LocaleItem && y instanceof LocaleItem) // Make sure we are dealing with the same object
                        return ((LocaleItem) x).compareTo((LocaleItem) y);
                    else
                        return 0;
                }
            };
            
            // Add missing locales from CLDR
            if (CLDRUtil.getAvailableLocales() != null)
            {
                for (Locale localeItem: CLDRUtil.getAvailableLocales())
                {
                    // Only CLDR locales with no match (search returns null) are added, and they
                    // are flagged as extended so callers can tell them apart.
                    if (vu.search(allAvalaibleCountryLocales, new LocaleItem(localeItem)) == null)
                        allAvalaibleCountryLocales.add(new LocaleItem(localeItem, true));
                }
            }
            
            // Sorting happens before US is appended, so the US item ends up last in the list.
            allAvalaibleCountryLocales = new GenericComparator().sortIncreasingly(allAvalaibleCountryLocales);
                        
            // Finally.....add US Locale
            allAvalaibleCountryLocales.add(new LocaleItem(Locale.US));
        }
        
        return allAvalaibleCountryLocales;
    }
    
    public static LocaleItem findCachedLocaleItem(Locale locale)
    {
        // Check if locales have been fetched....
        if (allAvalaibleCountryLocales == null || allAvalaibleCountryLocales.size() == 0)
        {
            getAllAvalaibleCountryLocales(); // Fetch the locales....
        }
        
        // Linear scan using Locale.equals. A hit returns the cached instance with its extended
        // flag; otherwise a new item with the flag false is returned but not added to the cache.
        for (LocaleItem localeItem: allAvalaibleCountryLocales)
        {
           if (localeItem.getLocale().equals(locale))
           {
               return localeItem;
           }
        }
        
        return new LocaleItem(locale);
    }
    
    public boolean isExtendedLocale()
    {
        return extendedLocale;
    }

    public void setExtendedLocale(boolean extendedLocale)
    {
        this.extendedLocale = extendedLocale;
    }
    
}
