package com.talvefen.mymoney.shared.i18n;

import com.talvefen.mymoney.exception.MoneyRuntimeException;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.awt.ComponentOrientation;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * Static holder for the loaded resource bundle and the system locale; all state is shared across
 * the process.
 */
public class I18n 
{
    private static ResourceBundle resourceBundle;
    private static final Locale defaultUSLocale = new Locale("en", "US");
    private static Locale systemLocale = I18n.defaultUSLocale; // Set as default locale
    
    private static boolean m_loaded = false;
    
    /*
     * Loads the resources if they are not loaded yet
    */
    public static void maybeLoad()
    {
        if (!m_loaded) // not loaded yet
        {    
            // forceLoad already sets m_loaded on success; this re-check changes nothing when the
            // bundle is null.
            forceLoad(I18n.systemLocale);
            if (I18n.resourceBundle != null)
               m_loaded = true;
        } 
    }
    
    /*
     * Loads the Resource Bundle for the specified locale
    */
    public static void forceLoad(Locale locale)
    {
        try
        {       
            System.out.println("Loading Translated Language Pack for: " +  locale.getDisplayLanguage());
            // A missing bundle throws MissingResourceException, which sends control to the en_US
            // fallback below.
            I18n.resourceBundle = ResourceBundle.getBundle("mymoney_localized", 
                                    locale); 
            
            if (I18n.resourceBundle != null)
               m_loaded = true;
        } 
        catch (Exception ex) 
        {
            // if problem, then default to "en", US
            try 
            {
                System.out.println("Loading Default Language Pack for: " +  I18n.defaultUSLocale.getDisplayLanguage());
                I18n.resourceBundle = ResourceBundle.getBundle("mymoney_localized", 
                                        I18n.defaultUSLocale); 
            } 
            catch (Exception ex2) 
            {
                // The finally block still runs after this return, so m_loaded becomes true even
                // when no bundle loaded and resourceBundle may still be null.
                return;
            }
            finally
            {
                // Marking loaded here stops maybeLoad from retrying on every getString call.
                m_loaded = true;
            }
        }
    }
    
    public static ResourceBundle getResourceBundle()
    {
        return I18n.resourceBundle;
    }
    
    public static void setResourceBundle(ResourceBundle bundle)
    {
        I18n.resourceBundle = bundle;
    }
    
    public static String getString(String key, String msgDefault)
    {
        maybeLoad();
        
        // Without a bundle every lookup returns the caller's default text.
        if (!m_loaded)
            return msgDefault;
        
        try
        {      
            // A missing key or a null bundle both land in the catch and yield msgDefault.
            return I18n.resourceBundle.getString(key);
        }
        catch (Exception ex)
        {
            return msgDefault;
        }
    }
    
    /*
     * Get a string whose contents include formatting characters
     * Use MessageFormat for formatting the string
    */
    public static String getFormattedString(String key, String msgDefault, Object... args)
    {
        MessageFormat messageFormat = null;
        
        try
        {
            // An invalid pattern, such as an unbalanced brace, makes MessageFormat throw here.
            messageFormat = new MessageFormat(getString(key, msgDefault));
        }
        catch (Exception ex)
        {
            // This lookup uses the bundle directly, so a key absent from it throws
            // MissingResourceException instead of the wrapped error.
            throw new MoneyRuntimeException("Unable to format the following text: " + 
                                            I18n.resourceBundle.getString(key), ex);
        }
        
        // The locale is set after construction, so it affects only argument formatting, such as
        // number separators, not pattern parsing.
        messageFormat.setLocale(getSystemLocale());
        return messageFormat.format(args);
    }

    /**
     * The Locale used by the System.
     * Set when User Selects a new locale from System Options Dialog
     */
    public static void setSystemLocale(LocaleItem item, JFrame frame)
    {
        LocaleItem oldLocaleItem = new LocaleItem(getSystemLocale());
        // compareTo matches on display country, language and variant, so an unchanged choice
        // leaves the frame untouched.
        if (item.compareTo(oldLocaleItem) != 0) // New Locale Setting
        {
            setSystemLocale(item);
        
            frame.applyComponentOrientation(item.getOrientation()); // Set the Frame Orientation (Right to Left or vice-versa)
        }
    }
    
    public static void setSystemLocale(LocaleItem item)
    {
        systemLocale = item.getLocale();
        // Updating the JVM default makes later calls without an explicit locale follow the user's
        // choice.
        Locale.setDefault(systemLocale); // Very important to call this
        JComponent.setDefaultLocale(systemLocale); // JComponent Locale thing
    }
        
    public static Locale getSystemLocale()
    {
        return systemLocale;
    }
    
    public static LocaleItem getSystemLocaleItem()
    {
        return new LocaleItem(systemLocale);
    }
    
    public static Locale getDefaultUSLocale()
    {
        return defaultUSLocale;
    }
    
    public static boolean isLeftToRight()
    {
        return ComponentOrientation.getOrientation(getSystemLocale()).isLeftToRight();
    }
    
    /**
    * This method compares the language packs from 2 resources and 
    * outputs what's missing....
    * @param refResource the reference resource
    * @param resourceToCompare the resource checked for missing keys
    * @param out the writer receiving the report
    * @throws IOException
    */
    public static void diffLanguagePacks(ResourceBundle refResource, ResourceBundle resourceToCompare, OutputStreamWriter out) 
        throws IOException
    {
        out.write("My Money Resource Comparison: Comparing \"" + refResource.getLocale() + "\" resource " + 
                  "against \"" + resourceToCompare.getLocale() + "\"\n");

        Vector<String> keyNeeded = new Vector<String>();
        
        // Only keys in the reference bundle are checked; extra keys in the compared bundle are not
        // reported.
        for (Enumeration<String> e = refResource.getKeys();e.hasMoreElements(); )
        {
            String key = e.nextElement();
            
            try
            {
                String valueFromResourceToCompare = resourceToCompare.getString(key);
                // A key present with an invalid value, as judged by StringUtils.isValid, counts as
                // missing too.
                if (!StringUtils.isValid(valueFromResourceToCompare))
                    keyNeeded.add(key); // Add the Key
            }
            catch (MissingResourceException e2)
            {
                keyNeeded.add(key); // Add the Key
            }      
        }
        
        if (keyNeeded.size() > 0)
        {
            out.write("Resources are different, there are " + keyNeeded.size() + " missing keys\n");
            out.write("\n[Start of missing keys]--------------------------------------------------\n");
            for (String key: keyNeeded)
            {
                // Each line is written as key=reference value, so the output can be pasted into a
                // properties file and translated.
                out.write(key + "=" + (String) refResource.getObject(key) + "\n");
            }
            out.write("\n[End of misssing keys]--------------------------------------------------\n");
        }
        else
            out.write("Resources have identical structure\n");

        out.flush();
    }
    
}
