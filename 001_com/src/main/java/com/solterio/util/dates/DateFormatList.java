package com.solterio.util.dates;

import com.solterio.util.MigUtil;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A list of date format patterns separated by '|'. A pattern may start with a single digit that gives the maximum
 * length of the formatted string.
 */
public class DateFormatList implements Serializable {

    /**
     * This formatter is shared by all instances. Its output prefix must match the same
     * 17-character layout that parse() prepends to parseFormat's pattern.
     */
    private final static SimpleDateFormat   timestampFormat     = new SimpleDateFormat("yyyyMMddHHmmssSSS");

    protected final transient String          pattern;
    protected final transient Locale          locale;
    protected final transient TimeZone        timeZone;
    /**
     * The fields below are caches built lazily by prepare() for the last requested locale and
     * zone, and are never serialized.
     */
    private   transient SimpleDateFormat[]  formatArray       = null;
    private   transient SimpleDateFormat    parseFormat       = null;
    private   transient int[]               prefixLengths     = null;
    private   transient Locale              cachedLocale  = null;
    private   transient TimeZone            cachedZone    = null;

    private static final long   serialVersionUID = 1L;
    private static       Class  selfClass        = null;

    static {
        // These names map to getPattern, getLocale and getTimeZone and must follow the parameter
        // order of the three-argument constructor.
        IOUtil.setDelegate(selfClass != null ? selfClass : (selfClass = classForName("com.solterio.util.dates.DateFormatList")), new DefaultPersistenceDelegate(new String[] {"pattern", "locale", "timeZone"}));
    }

    /**
     * Created with pattern = pattern
     * @param pattern
     */
    public  DateFormatList(String pattern) {
        this(pattern, null, null);
    }

    /**
     * 
     * @param pattern
     * @param locale
     */
    public  DateFormatList(String pattern, Locale locale)  {
        this(pattern, locale, null);
    }

    /**
     * 
     * @param pattern
     * @param locale
     * @param timeZone
     */
    public  DateFormatList(String pattern, Locale locale, TimeZone timeZone)  {
        this.pattern     = pattern;
        this.locale      = locale;
        this.timeZone    = timeZone;
    }

    /**
     * Returns the first format in the list.
     * 
     * @param locale the Locale to get the SimpleDateFormat for
     * @return The Locale specific first SimpleDateFormat in the list.
     */
    public SimpleDateFormat toSimpleDateFormat(Locale locale)  {
        // Uses the constructor's time zone, or the default zone, because null is resolved in
        // prepare().
        return toSimpleDateFormats(locale, null)[0];
    }

    /**
     * Returns the first format in the list.
     *
     * @param locale
     * @param timeZone
     */
    public SimpleDateFormat toSimpleDateFormat(Locale locale, TimeZone timeZone)  {
        return toSimpleDateFormats(locale, timeZone)[0];
    }

    /**
     * Returns an array of SimpleDateFormats from a DateFormatList. The array will contain a SimpleDateFormat
     * for each entry in the DateFormatList.
     * 
     * @param locale The Locale to get the SimpleDateFormat for
     * @return an array of SimpleDateFormats
     */
    public SimpleDateFormat[] toSimpleDateFormats(Locale locale)  {
        return toSimpleDateFormats(locale, null);
    }

    public SimpleDateFormat[] toSimpleDateFormats(Locale locale, TimeZone timeZone)  {
        prepare(locale, timeZone);
        return formatArray;
    }

    public int  getFormatCount()  {
        // When formats were never built, they are built for the instance's own locale and zone, or
        // the defaults.
        if (formatArray == null) prepare(null, null);
        return formatArray.length;
    }

    /**
     * Returns a String array with one entry for each date format. If an entry's pattern starts with
     * a digit n, that entry is cut to the first n characters of the formatted string.
     *
     * @param d the Date to format
     * @return a String array containing one entry for each entry in the DateFormatList
     */
    public String[] format(Date d)  {
        return format(null, d);
    }

    /**
     * Returns a String array with one entry for each date format. If an entry's pattern starts with
     * a digit n, that entry is cut to the first n characters of the formatted string.
     *
     * @param loc the Locale use to set up the format
     * @param d the Date to format
     * @return a String array containing one entry for each entry in the DateFormatList
     */
    public String[] format(Locale loc, Date d)  {
        return format(loc, null, d);
    }

    /**
     * Returns a String array with one entry for each date format. If an entry's pattern starts with
     * a digit n, that entry is cut to the first n characters of the formatted string.
     *
     * @param loc
     * @param timeZone
     * @param d
     */
    public String[] format(Locale loc, TimeZone timeZone, Date d)  {
        prepare(loc, timeZone);
        String[] tmpList = new String[formatArray.length];

        for (int i = 0; i < tmpList.length; i++) {
            String      str = formatArray[i].format(d);
            // A value of -1 means no digit prefix. For example, the entry "3EEEE" formats as
            // "Wednesday" and is cut to "Wed".
            int         tmp = prefixLengths[i];
            // Strings shorter than the limit are kept whole, so substring never goes out of range.
            if (tmp < 0 || str.length() <= tmp) {
                tmpList[i] = str;
            } else {
                tmpList[i] = str.substring(0, tmp);
            }
        }
        return tmpList;
    }

    /**
     * Returns the first entry in the list, formatted.
     *
     * @param d the time instant to format
     * @return The first entry in the list, formatted.
     */
    public String formatFirst(Date d)  {
        return format(null, null, d)[0];
    }

    /**
     * Returns the first entry in the list, formatted.
     *
     * @param loc the Locale to format to
     * @param d the time instant to format
     * @return The first entry in the list, formatted.
     */
    public String formatFirst(Locale loc, Date d)  {
        return format(loc, null, d)[0];
    }

    /**
     * Returns the first entry in the list, formatted.
     *
     * @param loc the Locale to format to
     * @param timeZone the TimeZone to format to
     * @param d the time instant to format
     * @return The first entry in the list, formatted.
     */
    public String formatFirst(Locale loc, TimeZone timeZone, Date d)  {
        return format(loc, timeZone, d)[0];
    }

    /**
     * Lenient parsing is used.
     * 
     * @param source the string to parse
     * @param refDate the time instant that will be used to set each part of the parsed date that are missing in the source string, can be null
     * @return the parsed time instant
     * @throws ParseException if the source string couldn't be parsed
     */
    public Date parse(String source, Date refDate) throws ParseException {
        return parse(source, refDate, true);
    }

    /**
     * 
     * @param source the string to parse
     * @param refDate the time instant to use the data from to create a fully defined date if all fields are not set from the given source string, can be null
     * @param lenient should lenient pasing be used or not
     * @return the parsed date
     * @throws ParseException if the source string couldn't be parsed
     */
    public Date parse(String source, Date refDate, boolean lenient) throws ParseException {
        // With a reference date, the whole pattern string is parsed as one format. Without it,
        // only the first format in the list is used.
        if (refDate != null) {
            if (parseFormat == null) {
                // This is built once and cleared by prepare() whenever the locale or zone key
                // changes. It is created with the default locale and only the constructor's time
                // zone.
                parseFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS" + pattern);
                if (timeZone != null) parseFormat.setTimeZone(timeZone);
            }
            parseFormat.setLenient(lenient);

            // The reference date is prepended so fields missing in the source are taken from it
            String refText;
            synchronized (timestampFormat) {
                timestampFormat.setTimeZone(parseFormat.getTimeZone());
                refText = timestampFormat.format(refDate);
            }
            return parseFormat.parse(refText + source);
        } else {
            SimpleDateFormat firstFormat = (SimpleDateFormat) toSimpleDateFormat(resolveLocale((Locale) null), resolveZone((TimeZone) null)).clone();
            firstFormat.setLenient(lenient);
            return firstFormat.parse(source);
        }
    }

    private void prepare(Locale loc, TimeZone newTimeZone)  {
        // The cache is keyed on the arguments as given, not as resolved. A cached null request
        // keeps the locale and zone that were the defaults when it was built.
        if (formatArray == null || !MigUtil.equals(cachedLocale, loc) || !MigUtil.equals(cachedZone, newTimeZone)) {
            SimpleDateFormat[]     tmpList  = null;
            String[]        patterns         = MigUtil.toTokens(pattern, '|');
            TimeZone        tmpZone          = newTimeZone;
            Locale          tmpLocale        = loc;
            final DateFormatList self            = this;

            tmpLocale = self.resolveLocale(tmpLocale);
            tmpZone   = self.resolveZone(tmpZone);

            tmpList = new SimpleDateFormat[patterns.length];
            for (int i = 0; i < patterns.length; i++) {
                String tmp = patterns[i];

                // An empty token is left as is and becomes a SimpleDateFormat with an empty
                // pattern.
                if (tmp.length() == 0) {
                } else if (tmp.charAt(0) >= '0' && tmp.charAt(0) <= '9') {
                    // Only one leading digit is stripped, so a length limit is between 0 and 9. A
                    // second digit stays part of the pattern.
                    tmp = tmp.substring(1);
                }

                tmpList[i] = new SimpleDateFormat(tmp, tmpLocale);
                if (tmpZone != null) tmpList[i].setTimeZone(tmpZone);
            }

            this.formatArray = tmpList;

            prefixLengths = new int[formatArray.length];
            // This tokenizes the pattern again, so prefixLengths lines up index for index with
            // formatArray.
            String[] pats = MigUtil.toTokens(pattern, '|');
            for (int i = 0; i < pats.length; i++) {
                char ch;
                String tmp = pats[i];

                if (tmp.length() == 0) {
                    prefixLengths[i] = -1;
                } else if (((ch = tmp.charAt(0)) < '0') || (ch > '9')) {
                    prefixLengths[i] = -1;
                } else {
                    // For example, '7' gives a limit of 7. The value 0 cuts the formatted string
                    // to empty.
                    prefixLengths[i] = ch - '0';
                }
            }
           cachedLocale = loc;
            cachedZone   = newTimeZone;
            parseFormat = null;

        }
    }

    /**
     * The argument wins, then the constructor's locale, then the JVM default. Null is never
     * returned.
     */
    private Locale resolveLocale(Locale tmpLocale) {
        if (tmpLocale != null) {
        } else if (this.locale != null) {
            tmpLocale = this.locale;
        } else {
            tmpLocale = Locale.getDefault();
        }
        return tmpLocale;
    }

    /**
     * The argument wins, then the constructor's zone, then the JVM default. Null is never
     * returned.
     */
    private TimeZone resolveZone(TimeZone tmpZone) {
        if (tmpZone != null) {
        } else if (timeZone != null) {
            tmpZone = timeZone;
        } else {
            tmpZone = TimeZone.getDefault();
        }
        return tmpZone;
    }

    public String     getPattern()  {
        return pattern;
    }

    public Locale     getLocale()  {
        return locale;
    }

    public TimeZone   getTimeZone()  {
        return timeZone;
    }

    public String toString()  {
        return "Pattern: [" + pattern + "], Locale: [" + locale + "], Time zone: [" + timeZone + "]";
    }

    /**
     * The cached formats are ignored here, and equality depends only on the three constructor
     * values. hashCode uses the same three values, so instances that are equal hash the same.
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DateFormatList)) return false;
        DateFormatList formatList = (DateFormatList) obj;
        return MigUtil.equals(pattern, formatList.pattern) && MigUtil.equals(locale, formatList.locale) && MigUtil.equals(timeZone, formatList.timeZone);
    }

    public int hashCode() {
        int h = pattern != null ? pattern.hashCode() : 0;
        h = 31 * h + (locale != null ? locale.hashCode() : 0);
        return 31 * h + (timeZone != null ? timeZone.hashCode() : 0);
    }

    // Serialization stuff
    private Object readResolve() throws ObjectStreamException {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Only an exact DateFormatList writes its XML form. A subclass writes nothing through this
        // method.
        if (getClass() == (selfClass != null ? selfClass : (selfClass = classForName("com.solterio.util.dates.DateFormatList")))) IOUtil.writeAsXML(out, this);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }

    static Class classForName(String className){try{try{return Class.forName(className);}catch(ClassNotFoundException cfe){throw (Error)(new NoClassDefFoundError().initCause(cfe));}}catch(Throwable e){throw rethrowUnchecked(e);}}
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e)throws T{throw (T)e;}
}
