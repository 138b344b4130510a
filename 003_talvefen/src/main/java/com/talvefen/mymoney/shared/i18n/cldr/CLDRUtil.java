/*
 * Finds a CLDR zip archive, builds the list of locales it holds that have a two-letter country
 * with a known currency, and parses the archive's per-locale LDML XML entries with one shared SAX
 * parser and handler into flat key/value maps. Each parsed map is cached by locale name. String
 * lookups follow an "alias" entry when one exists, and otherwise walk from the locale to its
 * parent locales until they reach "root". Array lookups fill each empty slot from the most
 * specific locale that has a value, then pass the same array up to the parent locale. initialize
 * must run before parseCLDR, because it sets the archive path, the parser and the handler.
 */
package com.talvefen.mymoney.shared.i18n.cldr;

import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * All state is static and shared by every caller.
 */
public class CLDRUtil {

    CLDRUtil() {
    }

    /**
     * Tries three places in order: the application root, then the JUnit application root, then the
     * junitBaseDir system property. The last of these is used without checking that the file
     * exists. If none is found, it returns with avail still null, so the next getAvailableLocales
     * call tries again.
     */
    static void initialize(MoneyView view) {
    	
    	String systemCLDRDataFilePath = Constants.SYS_FI_CACHE + File.separator + systemCLDRDataFile;
    	resolvedSsystemCLDRDataFile = view.getEnvironment().getApplicationRoot() + File.separator + systemCLDRDataFilePath;
        if (!FileUtil.exists(resolvedSsystemCLDRDataFile)) {
        	resolvedSsystemCLDRDataFile = view.getEnvironment().getJUnitApplicationRoot() + File.separator + systemCLDRDataFilePath;
            if (!FileUtil.exists(resolvedSsystemCLDRDataFile)) {
	            String newFileProperty;
	            if (StringUtils.isValid(newFileProperty = System.getProperty("junitBaseDir"))) {
	            	resolvedSsystemCLDRDataFile = newFileProperty + File.separator + systemCLDRDataFilePath;
	            } else {
	                System.out.println("Failed to load : " + resolvedSsystemCLDRDataFile);
                    return;
	            }
            }
        }
        
        System.out.println("Loading Common Data Local Currency List (cldr): " + resolvedSsystemCLDRDataFile);	// NO US10N

        // If the zip cannot be opened, avail becomes an empty array, so later callers get no
        // locales and initialization is not tried again.
        ZipFile zf = null;
        try {
            zf = new ZipFile(resolvedSsystemCLDRDataFile);
        } catch (IOException e) {
            avail = new Locale[0];
            return;
        }
        localeList = new ArrayList<Locale>();
        
        Enumeration<? extends ZipEntry> entries = zf.entries();
        ZipEntry zipEntry = null;
        String entryStr = null;
		while( entries.hasMoreElements() ){
			zipEntry = entries.nextElement();
			entryStr = zipEntry.getName();
			// Keeps only entries whose name contains "main/" and ends in ".xml" or ".XML".
			if( ! (entryStr.contains(xmlFilesEntry) && (entryStr.endsWith(".xml") || entryStr.endsWith(".XML"))) ){
				continue;
			}
			// Removes the first five characters (the length of "main/") and the four-character
			// extension, so "main/de_CH.xml" becomes "de_CH".
			entryStr = entryStr.substring(5, entryStr.length() - 4);
			StringTokenizer st = new StringTokenizer(entryStr, "_");
			String language = st.nextToken();
			// Skips names whose first part is not two letters, such as "root".
			if (language.length() != 2) {
			    continue;
			}
			if (st.hasMoreTokens()) {
			    String country = st.nextToken();
			    // A second part that is not two letters, such as "419" in "es_419", makes the
			    // entry be skipped.
			    if (country.length() != 2) {
			        continue;
			    }
			    if (st.hasMoreTokens()) {
			        // All remaining parts are joined back with "_", so "de_CH_A_B" gets the
			        // variant "A_B".
			        StringBuilder variant = new StringBuilder();
			        variant.append(st.nextToken());
			        while (st.hasMoreTokens()) {
			            variant.append("_");
			            variant.append(st.nextToken());
			        }
			        addToLocaleList(localeList, new Locale(language, country, variant.toString()));
			    } else {
			        addToLocaleList(localeList, new Locale(language, country));            
			    }
			} else {
			    // addToLocaleList keeps only locales with a two-letter country, so a language-only
			    // locale is never added here.
			    addToLocaleList(localeList, new Locale(language));                
			}
		}

        // The non-null avail array is what marks initialization as done for the getters.
        avail = localeList.toArray(new Locale[0]);

        try {
            //Create a "parser factory" for creating SAX parsers
            SAXParserFactory spfac = SAXParserFactory.newInstance();
            spfac.setValidating(true);
            // Turns off expansion of external general entities while the entries are parsed.
            spfac.setFeature("http://xml.org/sax/features/external-general-entities", false);
            
            parser = spfac.newSAXParser();
            
            handler = new LDMLParseHandler();
            
        } catch (Exception ex) {
        	// If parser setup fails, avail is emptied. parser or handler may then be null, and
        	// parseCLDR will end in its catch and return null.
        	avail = new Locale[0];
            return;
        }
        // The handler's lists and map are created here and created again at the start of every
        // later parseCLDR call.
        handler.init();
    }
    
    /*
     * Adds the locale to the list if it has a country with a known currency symbol.
     */
    public static void addToLocaleList(List<Locale> l, Locale locale) {
        // Locales without a two-letter country are dropped without any lookup.
        if (locale.getCountry().length() == 2) {
            try {
                // Currency.getInstance throws IllegalArgumentException for a country that has no
                // currency known to the JDK, and such locales are skipped.
                Currency currency = Currency.getInstance(locale);
                if (currency.getSymbol(locale) != null) {
                    l.add(locale);
                }
            } catch (IllegalArgumentException e) {
                // ignore unknown country codes
            }
        }
    }

    /**
     * Returns the shared list itself, not a copy. It is null if initialization stopped before the
     * list was built.
     */
    static synchronized List getAvailableLocalesList(MoneyView view){
    	if (avail == null) {
            initialize(view);
        }
        return localeList;
    }

    /**
     * Returns a clone so callers cannot change the shared array. Returns null when the archive was
     * not found.
     */
    public static synchronized Locale[] getAvailableLocales(MoneyView view) {
        if (avail == null) {
            initialize(view);
        }
        if (avail != null) {
            return avail.clone();
        }
        return null;
    }

    /**
     * Returns the value of key s1 from locale s's parsed map, parsing and caching that map on
     * first use.
     */
    private static String get(String s,String s1)
    {
    	System.out.println("Trying to resolve s: " + s + ", s1 is " + s1);
        ConcurrentMap map = (ConcurrentMap)cache.get(s);
        if(map == null)
        {
            // Parses the locale on a cache miss. This method is not synchronized, so two threads
            // may parse the same locale, and putIfAbsent keeps whichever map was stored first.
            map = parseCLDR(s);
            if(map == null)
                map = NULLMAP;
            cache.putIfAbsent(s, map);
        }
        // Compares by identity. A parsed map that turned out empty is a different object, so it is
        // not mistaken for a failure.
        if(map == NULLMAP){
            return null;
        }else{
            return (String)map.get(s1);
        }
    }

    /**
     * Synchronized because every call reuses the single parser and handler.
     */
    static synchronized ConcurrentMap parseCLDR(String locale)
    {
        try
        {
        	// init gives the handler a fresh map, so maps returned earlier, which are already in
        	// the cache, are not changed by this parse.
        	handler.init();
        	// For the locale "de_CH" this reads the entry "main/de_CH.xml".
        	String fullEntryName = xmlFilesEntry + locale + ".xml";
        	System.out.println("Parsing: " + fullEntryName);
            parser.parse(FileUtil.readJarredResource(resolvedSsystemCLDRDataFile, fullEntryName), handler);
            return handler.getMap();
        }
        catch(Exception exception)
        {
            // Any failure, including a missing entry, ends here and returns null.
            System.err.println("Exception on parsing (" + locale + "): " + exception.toString());	// NO US10N
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Builds keys such as "timezone.Europe/Paris.daylight.long" from the zone "Europe/Paris", the
     * flag true and the name "long".
     */
    private static String buildTZKey(String s, boolean flag, String s1)
    {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("timezone.");
        stringbuilder.append(s);
        if(flag)
            stringbuilder.append(".daylight");
        stringbuilder.append(".");
        stringbuilder.append(s1);
        return stringbuilder.toString();
    }

    /**
     * Uses Locale.toString, so new Locale("de","CH") looks up "de_CH".
     */
    static String[] getStringArray(Locale locale,int idx) {
        return getStringArray(locale.toString(), idx, null);
    }

    /**
     * The strs array is filled in place across recursive calls. A slot that is set first, by the
     * more specific locale, is never overwritten by a parent.
     */
    private static String[] getStringArray(String locale,int idx,String strs[])
    {
        // The parent of "root" is null, which ends the recursion and returns whatever has been
        // filled.
        if(locale == null)
            return strs;
        // A locale with an alias is read entirely from the alias locale, carrying along the array
        // filled so far.
        String alias = get(locale, "alias");
        if(alias != null){
            return getStringArray(alias, idx, strs);
        }
        // The array sizes follow the slot layouts of the fill methods. A slot that no locale up to
        // root provides stays null.
        switch(idx){
	        case DATETIMEPATTERNS:
	            if(strs == null)
	                strs = new String[9];
	            getDateTimePatterns(locale, strs);
	            break;
	        case MONTHS:
	        case SHORTMONTHS:
	            if(strs == null)
	                strs = new String[12];
	            getMonths(locale, idx == SHORTMONTHS, strs);
	            break;
	        case WEEKDAYS:
	        case SHORTWEEKDAYS:
	            if(strs == null)
	                strs = new String[8];
	            getWeekdays(locale, idx == SHORTWEEKDAYS, strs);
	            break;
	        case AMPMS:
	            if(strs == null)
	                strs = new String[2];
	            getAmPms(locale, strs);
	            break;
	        case ERAS:
	            if(strs == null)
	                strs = new String[2];
	            getEras(locale, strs);
	            break;
	        case NUMBERPATTERNS:
	            if(strs == null)
	                strs = new String[numberPatterns.length];
	            getNumberPatterns(locale, strs);
	            break;
	        case NUMBERELEMENTS:
	            if(strs == null)
	                strs = new String[numberElements.length];
	            getNumberElements(locale, strs);
	            break;
	        // LOCALPATTERNCHARS and any unknown index end here and throw.
	        default:
	            throw new RuntimeException();
        }

        return strs;
    }

    static String getString(Locale locale, String idx){
    	String lString = locale.toString();
        return getString(lString, idx);
    }

    /**
     * Walks from the locale toward "root" until some level has the key. If a level has an alias,
     * the lookup continues at the alias locale.
     */
    private static String getString(String locale, String idx){
        // Null is reached only after "root" has no value, so a missing key returns null.
        if(locale == null)
            return null;
        String alias = get(locale, "alias");
        if(alias != null){
            return getString(alias, idx);
        }
        String val = get(locale, idx);
        if(val != null){
            return val;
        }
        // For example, "de_CH" falls back to "de", then to "root", then to null.
        String parentLocale = getParentBundleName(locale);
        return getString(parentLocale, idx);
    }

    /**
     * "de_CH_POSIX" gives "de_CH", "de" gives "root", and "root" gives null.
     */
    private static String getParentBundleName(String locale){
        if(locale.equals("root")){
            return null;
        }
        int i = locale.lastIndexOf('_');
        if(i != -1){
            return locale.substring(0, i);
        }else{
            return "root";
        }
    }

    /**
     * Fills nine slots: 0 to 3 are the time formats full, long, medium and short, 4 to 7 are the
     * date formats in the same order, and 8 is the combined date-time format.
     */
    static void getDateTimePatterns(String locale,String vals[])
    {
        StringBuilder stringbuilder = new StringBuilder();
        for(int i = 0; i < 8; i++)
        {
            stringbuilder.delete(0, stringbuilder.length());
            // first four entries are time formats, the next four date formats
            if(i < 4)
                stringbuilder.append("timeFormat.");
            else
                stringbuilder.append("dateFormat.");
            stringbuilder.append(dateSuffix[i % 4]);
            String val = get(locale, stringbuilder.toString());
            // Only empty slots are filled, so a value from a more specific locale wins over the
            // parent's.
            if(vals[i] == null && val != null){
                vals[i] = val;
            }
        }

        String val = get(locale, "dateTimeFormat");
        if(vals[8] == null && val != null){
            vals[8] = val;
        }

        String parentLocale = getParentBundleName(locale);
        // The literal 0 is DATETIMEPATTERNS, so the parent fills the same nine slots.
        getStringArray(parentLocale, 0, vals);
    }

    /**
     * Reads "month.1" to "month.12", or "month.abbreviated.N" when flag is true, into slots 0 to
     * 11.
     */
    static void getMonths(String locale,boolean flag,String vals[])
    {
        StringBuilder stringbuilder = new StringBuilder();
        for(int i = 0; i < 12; i++)
        {
            stringbuilder.delete(0, stringbuilder.length());
            stringbuilder.append("month.");
            if(flag)
                stringbuilder.append("abbreviated.");
            // CLDR month types start at 1, so slot i uses type i + 1.
            stringbuilder.append(Integer.toString(i + 1));
            String val = get(locale, stringbuilder.toString());
            if(vals[i] == null && val != null)
                vals[i] = val;
        }

        String parentLocale = getParentBundleName(locale);
        getStringArray(parentLocale, flag ? SHORTMONTHS : MONTHS, vals);
    }

    /**
     * Slot 0 of the eight-slot array stays unused. Slots 1 to 7 hold Sunday through Saturday, in
     * daySuffix order.
     */
    static void getWeekdays(String locale,boolean flag,String vals[])
    {
        StringBuilder stringbuilder = new StringBuilder();
        for(int i = 0; i < 7; i++)
        {
            stringbuilder.delete(0, stringbuilder.length());
            stringbuilder.append("day.");
            if(flag)
                stringbuilder.append("abbreviated.");
            stringbuilder.append(daySuffix[i]);
            String val = get(locale, stringbuilder.toString());
            if(vals[i + 1] == null && val != null)//offset i by one
                vals[i + 1] = val;
        }

        String parentLocale = getParentBundleName(locale);
        getStringArray(parentLocale, flag ? SHORTWEEKDAYS : WEEKDAYS, vals);
    }

    /**
     * Slot 0 is "am" and slot 1 is "pm". Like the other fill methods, it then recurses into the
     * parent.
     */
    static void getAmPms(String locale,String vals[]){
        String val = get(locale, "am");
        if(vals[0] == null && val != null){
            vals[0] = val;
        }

        val = get(locale, "pm");
        if(vals[1] == null && val != null){
            vals[1] = val;
        }
        String parentLocale = getParentBundleName(locale);
        getStringArray(parentLocale, AMPMS, vals);
    }

    /**
     * Reads "era.0" and "era.1". The handler stores the abbreviated era name under these keys when
     * one exists.
     */
    static void getEras(String locale,String vals[])
    {
        StringBuilder stringbuilder = new StringBuilder();
        for(int i = 0; i < 2; i++)
        {
            stringbuilder.delete(0, stringbuilder.length());
            stringbuilder.append("era.");
            stringbuilder.append(Integer.toString(i));
            String s2 = get(locale, stringbuilder.toString());
            if(vals[i] == null && s2 != null)
                vals[i] = s2;
        }

        String parentLocale = getParentBundleName(locale);
        getStringArray(parentLocale, ERAS, vals);
    }

    /**
     * Slots follow the order of numberPatterns: decimal, currency, percent.
     */
    static void getNumberPatterns(String locale,String vals[])
    {
        for(int i = 0; i < numberPatterns.length; i++)
        {
            String val = get(locale, numberPatterns[i]);
            if(vals[i] == null && val != null)
                vals[i] = val;
        }

        String parentLocale = getParentBundleName(locale);
        getStringArray(parentLocale, NUMBERPATTERNS, vals);
    }

    /**
     * Slots follow the order of the numberElements array.
     */
    static void getNumberElements(String locale,String vals[])
    {
        for(int i = 0; i < numberElements.length; i++)
        {
            String val = get(locale, numberElements[i]);
            if(vals[i] == null && val != null)
                vals[i] = val;
        }

        String parentLocale = getParentBundleName(locale);
        getStringArray(parentLocale, NUMBERELEMENTS, vals);
    }

    /**
     * Loads the locale list once, using an empty application view.
     */
    public static void main(String args[])
    {
        getAvailableLocales(SwingMoneyView.createEmptyApplicationView());
    }

    /**
     * Index values accepted by getStringArray.
     */
    static final int DATETIMEPATTERNS = 0;
    static final int MONTHS = 1;
    static final int SHORTMONTHS = 2;
    static final int WEEKDAYS = 3;
    static final int SHORTWEEKDAYS = 4;
    static final int AMPMS = 5;
    static final int ERAS = 6;
    /**
     * Has no case in getStringArray's switch.
     */
    static final int LOCALPATTERNCHARS = 7;
    static final int NUMBERPATTERNS = 8;
    static final int NUMBERELEMENTS = 9;
    /**
     * The CLDR day types, in the order of weekday slots 1 to 7.
     */
    private static final String daySuffix[] = {
        "sun", "mon", "tue", "wed", "thu", "fri", "sat"
    };
    /**
     * The CLDR format lengths, in slot order within each block of four.
     */
    private static final String dateSuffix[] = {
        "full", "long", "medium", "short"
    };
    private static final String numberPatterns[] = {
        "decimalPattern", "currencyPattern", "percentPattern"
    };
    /**
     * Each name is both the LDML element name matched by processSymbolsTag and the key under which
     * its text is stored.
     */
    private static final String numberElements[] = {
        "decimal", "group", "list", "percentSign", "nativeZeroDigit", "patternDigit", "minusSign", "exponential", 
        "perMille", "infinity", "nan"
    };
    /**
     * Null until initialization succeeds or the zip fails to open. It is empty after a failure.
     */
    private static Locale avail[];
    private static List<Locale> localeList;
    /**
     * Maps a locale name to its parsed key/value map, or to NULLMAP.
     */
    private static ConcurrentMap cache = new ConcurrentHashMap();
    /**
     * Used only as an identity marker for locales whose parse failed.
     */
    private static final ConcurrentMap NULLMAP = new ConcurrentHashMap();
    /**
     * One parser and one handler, shared by every parse and guarded by parseCLDR's lock.
     */
    private static SAXParser parser;
    private static LDMLParseHandler handler;
    private static final String systemCLDRDataFile = "cldr-core.zip";
    /**
     * The archive path chosen by initialize, read again by each parseCLDR call.
     */
    private static String resolvedSsystemCLDRDataFile;
    /**
     * The archive folder that holds the per-locale XML files.
     */
    private static String xmlFilesEntry = "main/";

    /**
     * Turns the text inside the LDML elements it recognizes into flat keys such as "month.1",
     * "currency.EUR" or "decimalPattern".
     */
    private static class LDMLParseHandler extends DefaultHandler{

        /**
         * Must run before each parse, because it discards the previous map and the element stacks.
         */
        void init()
        {
            elementNames = new ArrayList();
            typeAttributes = new ArrayList();
            map = new ConcurrentHashMap();
        }

        /**
         * Pushes the element name and its type attribute, which is null when absent, onto two
         * parallel stacks.
         */
        public void startElement(String uri, String localName, String name, Attributes atts)
            throws SAXException
        {
            elementNames.add(name);
            typeAttributes.add(atts.getValue("type"));
            // Only an alias directly under the document's root element is stored, under the key
            // "alias", which makes lookups redirect to its source locale.
            if(name.equals("alias") && elementNames.size() == 2)
            {
                String value = atts.getValue("source");
                if(value != null)
                    map.put(name, value);
            }
        }

        /**
         * Pops both stacks together so their indexes stay aligned.
         */
        public void endElement(String namespaceURI, String localName, String name)
            throws SAXException
        {
            int index = elementNames.size();
            if(((String)elementNames.get(index - 1)).equals(name)) {
                elementNames.remove(index - 1);
                typeAttributes.remove(index - 1);
            } else {
                // A closing tag that does not match the top of the stack aborts the parse.
                // parseCLDR catches this and returns null.
                throw new RuntimeException();
            }
        }

        /**
         * Dispatches on the first open ancestor found in this fixed order, so text inside a
         * calendar element is never handled by the later branches.
         */
        public void characters(char ch[], int start, int length)
            throws SAXException
        {
            int index;
            if((index = elementNames.indexOf("calendar")) != -1)
            {
                // Only the Gregorian calendar's text is stored. Other calendar types are ignored.
                if(((String)typeAttributes.get(index)).equals("gregorian"))
                    processGregorianCalendarTag(ch, start, length);
            } else
            if(elementNames.indexOf("localeDisplayNames") != -1)
                processLocaleDisplayNamesTag(ch, start, length);
            else
            if(elementNames.indexOf("timeZoneNames") != -1)
                processTimeZoneNamesTag(ch, start, length);
            else
            if(elementNames.indexOf("currency") != -1)
                processCurrencyTag(ch, start, length);
            else
            if(elementNames.indexOf("decimalFormat") != -1)
                processDecimalFormatTag(ch, start, length);
            else
            if(elementNames.indexOf("currencyFormat") != -1)
                processCurrencyFormatTag(ch, start, length);
            else
            if(elementNames.indexOf("percentFormat") != -1)
                processPercentFormatTag(ch, start, length);
            else
            if(elementNames.indexOf("symbols") != -1)
                processSymbolsTag(ch, start, length);
            else
            if(elementNames.indexOf("localizedPatternChars") != -1)
                processLocalizedPatternCharsTag(ch, start, length);
        }

        /**
         * Returns the map built by the current parse. The next init replaces it instead of
         * clearing it.
         */
        ConcurrentMap getMap()
        {
            return map;
        }

        private void processGregorianCalendarTag(char ch[], int start, int length)
        {
            String value;
            int index;
            // indexOf finds the outermost matching element. Its type, such as "short", completes
            // the key "dateFormat.short".
            if((index = elementNames.indexOf("dateFormatLength")) != -1)
            {
                value = new String(ch, start, length);
                map.put("dateFormat." + (String)typeAttributes.get(index), value);
            } else
            if((index = elementNames.indexOf("timeFormatLength")) != -1)
            {
                value = new String(ch, start, length);
                // Each 'v' is turned into 'z', so stored time patterns use the zone letter z in
                // place of v.
                value = value.replace('v', 'z');
                map.put("timeFormat." + (String)typeAttributes.get(index), value);
            } else
            if((index = elementNames.indexOf("dateTimeFormat")) != -1)
            {
                value = new String(ch, start, length);
                map.put("dateTimeFormat", value);
            } else
            if((index = elementNames.indexOf("month")) != -1)
            {
                // The type of the enclosing width element decides the key. Widths other than
                // "wide" and "abbreviated" are ignored.
                String parentType = (String)typeAttributes.get(index - 1);
                if("wide".equals(parentType))
                {
                    value = new String(ch, start, length);
                    map.put("month." + (String)typeAttributes.get(index), value);
                } else
                if("abbreviated".equals(parentType))
                {
                    value = new String(ch, start, length);
                    map.put("month.abbreviated." + (String)typeAttributes.get(index), value);
                }
            } else
            if((index = elementNames.indexOf("day")) != -1)
            {
                // Day types such as "sun" give keys like "day.sun", which match the daySuffix
                // entries.
                String parentType = (String)typeAttributes.get(index - 1);
                if("wide".equals(parentType))
                {
                    value = new String(ch, start, length);
                    map.put("day." + (String)typeAttributes.get(index), value);
                } else
                if("abbreviated".equals(parentType))
                {
                    value = new String(ch, start, length);
                    map.put("day.abbreviated." + (String)typeAttributes.get(index), value);
                }
            } else
            if((index = elementNames.indexOf("am")) != -1)
            {
                value = new String(ch, start, length);
                map.put("am", value);
            } else
            if((index = elementNames.indexOf("pm")) != -1)
            {
                value = new String(ch, start, length);
                map.put("pm", value);
            } else
            if((index = elementNames.indexOf("era")) != -1)
            {
                String parentName = (String)elementNames.get(index - 1);
                String eraType = (String)typeAttributes.get(index);
                // An "eraAbbr" value always replaces an earlier value. An "eraNames" value is
                // stored only when no value for that era is present yet.
                if("eraAbbr".equals(parentName))
                {
                    value = new String(ch, start, length);
                    map.put("era." + eraType, value);
                } else
                if(map.get("era." + eraType) == null && "eraNames".equals(parentName))
                {
                    value = new String(ch, start, length);
                    map.put("era." + eraType, value);
                }
            }
        }

        /**
         * Stores display names for languages, countries and variants.
         */
        private void processLocaleDisplayNamesTag(char ch[], int start, int length)
        {
            int index;
            if((index = elementNames.indexOf("language")) != -1)
            {
                String languageType = (String)typeAttributes.get(index);
                // Only two-letter language codes are kept, so three-letter codes are skipped.
                if(languageType.length() == 2)
                {
                    String value = new String(ch, start, length);
                    map.put("language." + languageType, value);
                }
            } else
            if((index = elementNames.indexOf("territory")) != -1)
            {
                // Only two-letter territory codes are kept, so a numeric region such as "001" is
                // skipped. The key uses the prefix "country.".
                String territoryType = (String)typeAttributes.get(index);
                if(territoryType.length() == 2)
                {
                    String value = new String(ch, start, length);
                    map.put("country." + territoryType, value);
                }
            } else
            if((index = elementNames.indexOf("variant")) != -1)
            {
                // Variants are kept for any type value.
                String variantType = (String)typeAttributes.get(index);
                String value = new String(ch, start, length);
                map.put("variant." + variantType, value);
            }
        }

        private void processTimeZoneNamesTag(char ch[], int start, int length)
        {
            int index;
            if((index = elementNames.indexOf("standard")) != -1)
            {
                // The name is the enclosing width element, such as "long", and two levels up is
                // the zone element whose type is the zone ID.
                String type = (String)elementNames.get(index - 1);
                String zone = (String)typeAttributes.get(index - 2);
                String value = new String(ch, start, length);
                map.put(CLDRUtil.buildTZKey(zone, false, type), value);
            } else
            if((index = elementNames.indexOf("daylight")) != -1)
            {
                String type = (String)elementNames.get(index - 1);
                String zone = (String)typeAttributes.get(index - 2);
                String value = new String(ch, start, length);
                map.put(CLDRUtil.buildTZKey(zone, true, type), value);
            }
        }

        /**
         * Only symbol text is stored, keyed by the enclosing currency element's type, as in
         * "currency.EUR".
         */
        private void processCurrencyTag(char ch[], int start, int length)
        {
            int index;
            if((index = elementNames.indexOf("symbol")) != -1)
            {
                String currencyCode = (String)typeAttributes.get(index - 1);
                String value = new String(ch, start, length);
                map.put("currency." + currencyCode, value);
            }
        }

        /**
         * Each pattern text replaces any earlier one, so the last pattern seen is kept.
         */
        private void processDecimalFormatTag(char ch[], int start, int length)
        {
            int index;
            if((index = elementNames.indexOf("pattern")) != -1)
            {
                String value = new String(ch, start, length);
                map.put("decimalPattern", value);
            }
        }

        private void processCurrencyFormatTag(char ch[], int start, int length)
        {
            int index;
            if((index = elementNames.indexOf("pattern")) != -1)
            {
                String value = new String(ch, start, length);
                map.put("currencyPattern", value);
            }
        }

        private void processPercentFormatTag(char ch[], int start, int length)
        {
            int index;
            if((index = elementNames.indexOf("pattern")) != -1)
            {
                String value = new String(ch, start, length);
                map.put("percentPattern", value);
            }
        }

        /**
         * Compares the innermost open element with each numberElements name and stores the text
         * under the first name that matches.
         */
        private void processSymbolsTag(char ch[], int start, int length)
        {
            for(int i = 0; i < numberElements.length; i++)
            {
                if(!numberElements[i].equals(elementNames.get(elementNames.size() - 1)))
                    continue;
                String value = new String(ch, start, length);
                map.put(numberElements[i], value);
                break;
            }
        }

        private void processLocalizedPatternCharsTag(char ch[], int start, int length)
        {
            StringBuilder stringbuilder = new StringBuilder();
            // Keeps the first 18 characters of the text plus the character at offset 23, giving a
            // 19-character value.
            stringbuilder.append(ch, start, 18);
            stringbuilder.append(ch[start + 23]);
            map.put("localPatternChars", stringbuilder.toString());
        }

        /**
         * Stack of open element names, innermost last.
         */
        List elementNames;
        /**
         * Type attribute of each open element, aligned by index with elementNames.
         */
        List typeAttributes;
        /**
         * The key/value map for the locale being parsed.
         */
        ConcurrentMap map;

        /**
         * Created only by initialize, which calls init before any parse.
         */
        private LDMLParseHandler()
        {
        }

    }

}
