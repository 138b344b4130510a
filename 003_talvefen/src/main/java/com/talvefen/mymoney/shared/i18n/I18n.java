/*
 * Looks up translated UI strings from ResourceBundles cached per Locale and tracks the Swing UI
 * locale. initBundles caches an optional secondary bundle plus the primary one for a locale and
 * makes that locale the lookup locale. maybeLoad and forceLoad run it lazily, with a fallback to
 * US English. Lookups return the caller's default text on any failure rather than throwing.
 */
package com.talvefen.mymoney.shared.i18n;

import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.exception.MoneyRuntimeException;

import java.awt.ComponentOrientation;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JFrame;

public class I18n {
	/**
	 * The inner maps keep insertion order, secondary bundle first, which gives the secondary
	 * bundle precedence in getString(Locale, String).
	 */
	private static Map<Locale, Map<String, ResourceBundle>> resourceBundles = new HashMap<Locale, Map<String, ResourceBundle>>();

	// primary: base name of the translated bundle, secondary: base name of the secondary language bundle
	private static PairHolder<String, String> translatedAppPair = new PairHolder<String, String>("mymoney_localized", null);

	private static final Locale defaultUSLocale = new Locale("en", "US");
	/**
	 * systemSwingLocale is the UI locale; loadedSwingBundleLocale is the last locale passed to
	 * initBundles, and the two-argument getString reads from it. The two differ after
	 * setSystemSwingLocale until bundles are reloaded.
	 */
	private static Locale systemSwingLocale = defaultUSLocale;
	private static Locale loadedSwingBundleLocale = defaultUSLocale;

	private static boolean m_loaded = false;

	public static void maybeLoad() {
		if (!m_loaded) {
			forceLoad(systemSwingLocale);
			if (resourceBundles != null) {
				m_loaded = true;
			}
		}
	}

	/**
	 * If the requested locale throws, for example MissingResourceException when no primary bundle
	 * exists, US is loaded and becomes the lookup locale. A second failure is swallowed and
	 * m_loaded is still set, so lookups just return their defaults.
	 */
	public static void forceLoad(Locale locale) {
		try {
			initBundles(locale);
			if (resourceBundles != null) {
				m_loaded = true;
			}
		} catch (Exception e1) {
			try {
				System.out.println("Loading Default Language Pack for: " + defaultUSLocale.getDisplayLanguage());
				initBundles(defaultUSLocale);
			} catch (Exception e2) {
			} finally {
				m_loaded = true;
			}
		}
	}

	/**
	 * Bundles are built once per locale, and later calls only switch the lookup locale. Errors
	 * loading the secondary bundle are ignored, but a primary failure propagates before anything
	 * is cached or switched.
	 */
	public static void initBundles(Locale locale) {
		if (!resourceBundles.containsKey(locale)) {
			Map<String, ResourceBundle> bundles = new LinkedHashMap<String, ResourceBundle>(2);
			
			try {
				if (translatedAppPair.getSecondary() != null) {
					ResourceBundle bundle = ResourceBundle.getBundle(translatedAppPair.getSecondary(), locale);
					if(bundle != null) {
						System.out.println("Loading Secondary Language Pack for: " + locale.getDisplayLanguage());
						bundles.put(translatedAppPair.getSecondary(), bundle);
					}
				}
				
			} catch (Exception e) {
			}

			System.out.println("Loading Translated Language Pack for: " + locale.getDisplayLanguage());
			bundles.put(translatedAppPair.getPrimary(), ResourceBundle.getBundle(translatedAppPair.getPrimary(), locale));

			resourceBundles.put(locale, bundles);
		}
		
		loadedSwingBundleLocale = locale;
	}

    public static String getString(String key, String defaultTextIfNotFound)  {
    	return getString(loadedSwingBundleLocale, key, defaultTextIfNotFound) ;
    }
    
    /**
     * Only locales cached by initBundles resolve; any other locale, or a missing key, yields
     * defaultTextIfNotFound.
     */
    public static String getString(Locale locale, String key, String defaultTextIfNotFound)  {
    	maybeLoad();
    	
    	if(m_loaded) {
	        try {
	            return getString(locale, key);
	        } catch (Exception e) {
	            return defaultTextIfNotFound;
	        }
    	} else {
    		return defaultTextIfNotFound;
    	}
    }

    public static String getFormattedString(String key, String defaultTextIfNotFound,Object... arguments)  {
    	return getFormattedString(loadedSwingBundleLocale, key, defaultTextIfNotFound, arguments);
    }

    /**
     * The pattern always comes from the loaded bundle locale; the locale argument only sets how
     * MessageFormat renders the arguments. For example, 'Total: {0}' with 5 gives 'Total: 5'. A
     * bad pattern becomes a MoneyRuntimeException naming the key.
     */
    public static String getFormattedString(Locale locale, String key, String defaultTextIfNotFound, Object... arguments)  {
        MessageFormat fmt = null;

        try {
            fmt = new MessageFormat(getString(key, defaultTextIfNotFound));
        } catch (Exception e) {
        	throw new MoneyRuntimeException("Unable to format the following text: " + key, e);
        }
        
        fmt.setLocale(locale);
        return fmt.format(arguments);
    }

    /**
     * Does nothing when compareTo (display country, language, variant) finds the items equal;
     * otherwise the frame is reoriented, for example right-to-left for Arabic.
     */
    public static void setSystemSwingLocale(LocaleItem newLocale, JFrame frame) {
    	LocaleItem oldLocale = new LocaleItem(systemSwingLocale);
    	
    	if(newLocale.compareTo(oldLocale) != 0) {
    		setSystemSwingLocale(newLocale);
    		frame.applyComponentOrientation(newLocale.getOrientation());
    	}
     }

    /**
     * Sets the JVM default Locale and the Swing default, but translations follow only after
     * forceLoad or initBundles runs with the new locale.
     */
    public static void setSystemSwingLocale(LocaleItem newLocale) {
        systemSwingLocale = newLocale.getLocale();
        Locale.setDefault(systemSwingLocale);
        JComponent.setDefaultLocale(systemSwingLocale);
     }
    
    public static Locale getSystemSwingLocale() {
    	return systemSwingLocale;
    }
    
    public static LocaleItem getSystemSwingLocaleItem() {
    	return new LocaleItem(systemSwingLocale);
    }

	public static void setSystemLocale(LocaleItem newLocale) {
		setSystemSwingLocale(newLocale);
	}

	public static Locale getSystemLocale() {
		return getSystemSwingLocale();
	}

	public static LocaleItem getSystemLocaleItem() {
		return getSystemSwingLocaleItem();
	}

	public static Locale getDefaultUSLocale() {
		return defaultUSLocale;
	}

	public static boolean isLeftToRight() {
		return ComponentOrientation.getOrientation(I18n.getSystemSwingLocale()).isLeftToRight();
	}
	
    /**
     * Throws when the locale was never cached. Each bundle that lacks the key throws internally;
     * this is swallowed so the next bundle is tried, and the final exception names the key.
     */
    public static String getString(Locale locale, final String key) throws MissingResourceException {
    	if(!resourceBundles.containsKey(locale)) {
    		throw new MissingResourceException("Missing resource locale", "", locale.getCountry()); 
    	}
    	
    	Map<String, ResourceBundle> localeBundles = resourceBundles.get(locale);
    	if(localeBundles != null) {
	    	for(ResourceBundle resourceBundle : localeBundles.values()) {
	    		String s = null;
	    		
	    		try {
					s = resourceBundle.getString(key);
				} catch (Exception e) {
				}
	    		
	    		if(s != null) {
	    			return s;
	    		}
	    	}
    	}
    	
    	throw new MissingResourceException("Missing resource key", "", key);
    }

	public static PairHolder<String, String> getTranslatedAppPair() {
		return translatedAppPair;
	}

	public static Locale getLoadedBundleLocale() {
		return loadedSwingBundleLocale;
	}

	public static Map<Locale, Map<String, ResourceBundle>> getResourceBundles() {
		return resourceBundles;
	}

	public static void setResourceBundles(Map<Locale, Map<String, ResourceBundle>> resourceBundles) {
		I18n.resourceBundles = resourceBundles;
	}
	
}
