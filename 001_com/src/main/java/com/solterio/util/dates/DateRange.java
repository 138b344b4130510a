package com.solterio.util.dates;

import com.solterio.util.ListenerSet;
import com.solterio.util.MigUtil;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.TimeZone;

/** A mutable date range with a start and an end millisecond, a time zone and a locale.
 * It also provides many utility methods.
 * <p>The range always includes both the start and the end millisecond.<br>
 * If 'spanningTime' property is true, it means that startMillis != endMillis.</p>
 */
public class DateRange implements MutableDateRange {

    private transient long startMillis;
    private transient long endMillis;

    private transient TimeZone timeZone = null;
    private transient Locale locale = null;
    private transient boolean hasDate = true;
    private transient boolean hasTime = true;

    private transient int postponeCount = 0;
    private transient ImmutableDateRange previousValue = null;
    private transient ListenerSet listeners = null;

    private static final long serialVersionUID = 1L;

    private static Class propertyChangeListenerClass;
    private static Class dateRangeClass;

// CONSTRUCTION

    /** Creates a new DateRange. The start and end fields are currentTime and no TimeZone and Locale are set.
     */
    public DateRange() {
        this(System.currentTimeMillis(), null, null);
    }

    /** Creates a new DateRange with the same start and end. Start = end.
     * @param startDate the start date
     * @param tz the TimeZone
     * @param loc the Locale
     */
    public DateRange(long startDate, TimeZone tz, Locale loc)
    {
        timeZone = tz;
        locale = loc;

        startMillis = startDate;
        endMillis = startDate;
    }

    /** Creates a new range with start and end dates in that order.
     * @param startDate the start date
     * @param endDate the end date
     * @param endExcluding if true <code>endDate</code> is not included in the range and the end is set one millisecond before it
     * @param tz time zone
     * @param loc Locale
     */
    public DateRange(Date startDate, Date endDate, boolean endExcluding, TimeZone tz, Locale loc)
    {
        this(startDate.getTime(), endDate.getTime(), endExcluding, tz, loc);
    }

    /** Creates a new range where both start and end are the time of the calendar.
     * @param startCalendar the start date
     * @param tz time zone
     * @param loc Locale
     */
    public DateRange(Calendar startCalendar, TimeZone tz, Locale loc) {
        this(startCalendar.getTimeInMillis(), startCalendar.getTimeInMillis(), false, tz, loc);
    }

    /** Creates a new range with start and end dates in that order.
     * @param startMillis start millis
     * @param endMillis end millis
     * @param endExcluding if true <code>endMillis</code> is not included in the range and the end is set one millisecond before it
     * @param tz time zone
     * @param loc Locale
     */
    public DateRange(long startMillis, long endMillis, boolean endExcluding, TimeZone tz, Locale loc) {
        this(startMillis, endMillis, endExcluding, -1, tz, loc);
    }

    public DateRange(DateRangeI dateRange) {
        startMillis = dateRange.getStartMillis();
        endMillis = dateRange.getEndMillis();
        locale = dateRange.getLocale();
        timeZone = dateRange.getTimeZone();
        hasDate = dateRange.getHasDate();
        hasTime = dateRange.getHasTime();
    }

    /** Creates a new range with start and end dates in that order.
     * @param startMillis start millis
     * @param endMillis end millis
     * @param endExcluding if true <code>endMillis</code> is not included in the range and the end is set one millisecond before it
     * @param roundField round the range expansive at this range type, or no rounding if -1
     * @param tz time zone
     * @param loc Locale
     */
    public DateRange(long startMillis, long endMillis, boolean endExcluding, int roundField, TimeZone tz, Locale loc) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.timeZone = tz;
        this.locale = loc;

        if (endExcluding) {
            if (this.startMillis == this.endMillis)
                throw new IllegalArgumentException("Range can't span negative zero millis. Set 'endExcluding' to false.");
            // The stored end is inclusive, so an exclusive end becomes the millisecond before it.
            // Equal start and end would give a range one millisecond before its own start, hence
            // the exception.
            this.endMillis--;
        }

        // -1 means no rounding; any other value is treated as a range type for roundExpand.
        if (roundField != -1)
            roundExpand(roundField);
    }

    /** Creates a new range that starts at the boundary of <code>rangeType</code> and spans <code>size</code> such units.
     * @param startMillis start millis
     * @param rangeType the range type to round to
     * @param size the number of units the range should span
     * @param tz time zone
     * @param loc Locale
     */
    public DateRange(long startMillis, int rangeType, int size, TimeZone tz, Locale loc)
    {
        this.startMillis = startMillis;
        this.endMillis = startMillis;

        this.timeZone = tz;
        this.locale = loc;

        // The single instant is first widened to the whole unit that contains it, for example the
        // whole day. setSize then adds units only when more than one is wanted.
        roundExpand(rangeType);

        if (size > 1)
            setSize(rangeType, size, 1000);

    }

    /** Creates a DateRange spanning both of the passed in date ranges. Time zone and Locale is taken from the first remaining
     * if either range is null.
     *
     * @param startEndRangeI a date range
     * @param startEndRangeJ a date range
     */
    public DateRange(DateRangeI startEndRangeI, DateRangeI startEndRangeJ)
    {
        if (startEndRangeI == null && startEndRangeJ == null)
            throw new IllegalArgumentException("Both ranges is null!");

        if (startEndRangeI == null) {
            startMillis = startEndRangeJ.getStartMillis();
            endMillis = startEndRangeJ.getEndMillis();
            // A single remaining range is copied and then sorted so the result runs forward.
            sort(true);
        } else if (startEndRangeJ == null) {
            startMillis = startEndRangeI.getStartMillis();
            endMillis = startEndRangeI.getEndMillis();
            sort(true);
        } else {
            // Takes the smallest and largest of all four values, so either input range may be
            // reversed and the result is always sorted.
            startMillis = Math.min(Math.min(startEndRangeI.getStartMillis(), startEndRangeI.getEndMillis()), Math.min(startEndRangeJ.getStartMillis(), startEndRangeJ.getEndMillis()));
            endMillis = Math.max(Math.max(startEndRangeI.getStartMillis(), startEndRangeI.getEndMillis()), Math.max(startEndRangeJ.getStartMillis(), startEndRangeJ.getEndMillis()));
        }

        // Time zone and locale come from the first range whenever it is non-null, even when both
        // ranges are given.
        timeZone = startEndRangeI != null ? startEndRangeI.getTimeZone() : startEndRangeJ.getTimeZone();
        locale = startEndRangeI != null ? startEndRangeI.getLocale() : startEndRangeJ.getLocale();
    }

    public DateRange(long startMillis, long endMillis, TimeZone zone, Locale locale, boolean hasDate, boolean hasTime) {
        this(startMillis, endMillis, false, zone, locale);
        this.hasDate = hasDate;
        this.hasTime = hasTime;
    }


// PERSISTENCE

    static {
        // Registers an XML persistence delegate that rebuilds a DateRange through the constructor
        // taking these six properties in this order. The order must match the (long, long,
        // TimeZone, Locale, boolean, boolean) constructor.
        IOUtil.setDelegate(
                dateRangeClass == null ? dateRangeClass = loadClass("com.solterio.util.dates.DateRange"): dateRangeClass,
                new DefaultPersistenceDelegate(new String[] {
                        "startMillis", "endMillis", "timeZone", "locale", "hasDate", "hasTime"
                }));
    }

// PRIVATE HELP METHODS

    /** Creates a new Calendar for the millis in this range's time zone and locale.
     * @param millis
     * @return Calendar
     */
    private Calendar calendarAt(long millis) {
        return DateUtil.createCalendar(millis, timeZone, locale);
    }

// PROPERTIES

    /** The timeZone used by the dates.
     *
     * @return TimeZone
     */
    public TimeZone getTimeZone() {
        return timeZone;
    }

    /** The locale used by the dates.
     *
     * @return Locale
     */
    public Locale getLocale() {
        return locale;
    }

    /** Returns true if this range uses date parts.
     * @return hasDate
     */
    public boolean getHasDate() {
        return hasDate;
    }

    public void setHasDate(boolean hasDate) {
        this.hasDate = hasDate;
    }

    /** Returns true if this range uses time parts.
     * @return hasTime
     */
    public boolean getHasTime() {
        return hasTime;
    }

    public void setHasTime(boolean hasTime) {
        this.hasTime = hasTime;
    }


// THE DATE RANGE INTERFACE

    /** Returns a clone of this range. Setting new values to this range
     * will not be reflected in the clone range.
     *
     * @return MutableDateRange
     */
    public MutableDateRange getDateRangeClone() {
        // The clone copies start, end, zone and locale only; hasDate and hasTime keep their
        // defaults.
        return new DateRange(startMillis, endMillis, false, timeZone, locale);
    }

    /** Returns the current DateRange for reading, without modifying the contents. A DateRange
     * may at any time be changed so be aware of that if you cache the object.
     * @return DateRangeI
     */
    public DateRangeI getDateRangeForReading() {
        return this;
    }

    /** Returns this range, which is writable.
     *
     * @return A date range instance.
     */
    public MutableDateRange getWritableDateRange() {
        return this;
    }

    /** Returns an ImmutableDateRange instance with the current values of this range.
     * The object returns the same values no matter if this range is modified later.
     *
     * @return A date range instance.
     */
    public ImmutableDateRange getImmutable()
    {
        // Unlike getDateRangeClone, this snapshot also carries hasDate and hasTime, so equals
        // against it compares all fields.
        return new ImmutableDateRange(startMillis, endMillis, false, timeZone, locale, hasDate, hasTime);
    }


// END FIELDS

    /** Returns a calendar set to this range's end using the set time zone and locale.
     *
     * @param endExcluding if true the calendar is set one millisecond after the range's end
     * @return Calendar
     */
    public Calendar getEnd(boolean endExcluding) {
       return DateUtil.createCalendar(endMillis + (endExcluding ? 1 : 0), timeZone, locale);
    }

    public Calendar getEnd() {
        return DateUtil.createCalendar(endMillis, timeZone, locale);
    }

    /** Returns the Date for this range's end marker.
     *
     * @param endExcluding if true the date is one millisecond after the range's end
     * @return Date
     */
    public Date getEndTime(boolean endExcluding) {
        return new Date(endMillis + (endExcluding ? 1 : 0));
    }

    public Date getEndTime() {
       return new Date(endMillis);
    }

    /** Get the specified field from this range's
     * end using the set time zone and locale.<br>
     * E.g. <code>Calendar.DAY_OF_MONTH</code>
     *
     * @param endExcluding if true the value is taken one millisecond after the range's end
     * @param field the Calendar field to get
     * @return the field value
     *
     */
    public int getEndField(int field, boolean endExcluding) {
        return calendarAt(endMillis + (endExcluding ? 1 : 0)).get(field);
    }

    public int getEndField(int field) {
        return calendarAt(endMillis).get(field);
    }

    /** Sets the end date of this range to the time of the passed in calendar. If <code>endExcluding</code> is true
     * the end will be one millisecond before that time.
     * @param cal
     * @param endExcluding
     */
    public void setEnd(Calendar cal, boolean endExcluding) {
        long newTime = cal.getTimeInMillis();
        // The end is stored inclusive, so an exclusive end is moved one millisecond back.
        if (endExcluding)
            newTime--;
        if (endMillis != newTime)
        {
	        endMillis = newTime;
	        firePropertyChangeEvent(false);
        }
    }

    /** Sets the end date of this range to be identical to the passed in millis. If <code>endExcluding</code> is true
     * endMillis will be one less than the passed in millis, otherwise it will be identical.
     * @param millis
     * @param endExcluding
     */
    public void setEndMillis(long millis, boolean endExcluding) {
        if (endExcluding)
            millis--;
        if (endMillis != millis) {
            endMillis = millis;
            firePropertyChangeEvent(false);
        }
    }

    public long getEndMillis(boolean endExcluding) {
        if (endExcluding)
            return endMillis + 1;
        return endMillis;
    }

    /** Returns the last millisecond included in this range.
     * @return endMillis
     */
    public long getEndMillis() {
        return endMillis;
    }


    /** Sets the specified field of the range's end.
     * @param field
     * @param value
     */
    public void setEndField(int field, int value) {
        Calendar endCal = getEnd();
        endCal.set(field, value);

        long newEndMillis = endCal.getTimeInMillis();
        if (endMillis != newEndMillis) {
            endMillis = newEndMillis;
            firePropertyChangeEvent(false);
        }
    }

    public void addEnd(int field, long addition) {
        if (addition != 0) {
            Calendar endCal = getEnd();
            // Milliseconds are added to the raw time because Calendar.add takes an int amount.
            // Other fields are cast to int, which is fine for realistic unit counts.
            if (field == Calendar.MILLISECOND)
                endCal.setTimeInMillis(endCal.getTimeInMillis() + addition);
            else
                endCal.add(field, (int)addition);
            // Unlike the set methods, this fires even if the result equals the old end;
            // firePropertyChangeEvent(false) does not compare values.
            endMillis = endCal.getTimeInMillis();
            firePropertyChangeEvent(false);
        }
    }


    /** Returns a range where both start and end is this range's start.
     * @return the start instant
     */
    public ImmutableDateRange getStartInstant() {
        return new ImmutableDateRange(startMillis, startMillis, false, timeZone, locale);
    }

    /** Returns a range where both start and end is this range's end, or one millisecond after it if
     * <code>endExcluding</code> is true.
     * @return the end instant
     */
    public ImmutableDateRange getEndInstant(boolean endExcluding) {
        long millis  = endExcluding ? endMillis+1 : endMillis;
        return new ImmutableDateRange(millis, millis, false, timeZone, locale);
    }

    public ImmutableDateRange getEndInstant() {
        return new ImmutableDateRange(endMillis, endMillis, false, timeZone, locale);
    }

// START FIELDS

    /** Returns a calendar set to this range's start using the set Locale and TimeZone.
     *
     * @return Calendar
     */
    public Calendar getStart() {
        return DateUtil.createCalendar(startMillis, timeZone, locale);
    }

    /** Returns the startDate of this range as a java.util.Date. Useful for comparisons.
     * @return startDate
     */
    public Date getStartTime() {
        return new Date(startMillis);
    }

    /** Gets the specified field of the range's start in this range's time zone and locale.<br>
     * E.g. <code>Calendar.DAY_OF_MONTH</code>
     *
     * @param field
     * @return the corresponding value
     */
    public int getStartField(int field) {
        return getStart().get(field);
    }

    public long getStartMillis() {
        return startMillis;
    }


    /** Sets the start date of this range to be identical to the passed in date.
     * @param cal
     */
    public void setStart(Calendar cal) {
        long newStart = cal.getTimeInMillis();
        if (startMillis != newStart) {
            startMillis = newStart;
            firePropertyChangeEvent(false);
        }
    }


    /** Sets the start date of this range to be identical to the passed in millis.
     * @param startMillis
     */
    public void setStartMillis(long startMillis) {
        if (this.startMillis != startMillis) {
            this.startMillis = startMillis;
            firePropertyChangeEvent(false);
        }
    }

    /** Sets the specified field of the range's start to a new value.
     * @param field
     * @param value
     */
    public void setStartField(int field, int value) {
        Calendar startCal = getStart();
        startCal.set(field, value);
        long newStartMillis = startCal.getTimeInMillis();

        if (startMillis != newStartMillis) {
            startMillis = newStartMillis;
            firePropertyChangeEvent(false);
        }
    }

    public void addStart(int field, long addition) {
        if (addition != 0) {
            Calendar startCal = getStart();
            if (field == Calendar.MILLISECOND)
                startCal.setTimeInMillis(startCal.getTimeInMillis() + addition);
            else
                startCal.add(field, (int)addition);
            startMillis = startCal.getTimeInMillis();
            firePropertyChangeEvent(false);
        }
    }

    /** Sets the start, end, hasDate and hasTime values from the passed in range.
     * @param dateRange
     * @return this range
     */
    public MutableDateRange setToRange(DateRangeI dateRange) {
        // Time zone and locale are not copied; the range keeps its own.
        startMillis = dateRange.getStartMillis();
        endMillis = dateRange.getEndMillis();
        hasDate = dateRange.getHasDate();
        hasTime = dateRange.getHasTime();
        firePropertyChangeEvent(true);
        return this;
    }

    /** Sets the hour, minute, second and millisecond of the start and end from the passed in range.
     * @param dateRange
     * @return this range
     */
    public MutableDateRange setTimeFromRange(DateRangeI dateRange) {
        Calendar startCal = getStart();
        // The fields are read in the other range's zone and written in this range's zone, so
        // wall-clock time is copied, not instants.
        startCal.set(Calendar.HOUR_OF_DAY, dateRange.getStartField(Calendar.HOUR_OF_DAY));
        startCal.set(Calendar.MINUTE, dateRange.getStartField(Calendar.MINUTE));
        startCal.set(Calendar.SECOND, dateRange.getStartField(Calendar.SECOND));
        startCal.set(Calendar.MILLISECOND, dateRange.getStartField(Calendar.MILLISECOND));
        startMillis = startCal.getTimeInMillis();

        Calendar endCal = getEnd();
        endCal.set(Calendar.HOUR_OF_DAY, dateRange.getEndField(Calendar.HOUR_OF_DAY, false));
        endCal.set(Calendar.MINUTE, dateRange.getEndField(Calendar.MINUTE, false));
        endCal.set(Calendar.SECOND, dateRange.getEndField(Calendar.SECOND, false));
        endCal.set(Calendar.MILLISECOND, dateRange.getEndField(Calendar.MILLISECOND, false));
        endMillis = endCal.getTimeInMillis();

        firePropertyChangeEvent(true);
        return this;
    }

    /** Sets the year and day of year of the start and end from the passed in range.
     * @param dateRange
     * @return this range
     */
    public MutableDateRange setDateFromRange(DateRangeI dateRange) {
        Calendar startCal = getStart();
        // The year is set before the day of year so the day is resolved within the target year.
        startCal.set(Calendar.YEAR, dateRange.getStartField(Calendar.YEAR));
        startCal.set(Calendar.DAY_OF_YEAR, dateRange.getStartField(Calendar.DAY_OF_YEAR));
        startMillis = startCal.getTimeInMillis();

        Calendar endCal = getEnd();
        endCal.set(Calendar.YEAR, dateRange.getEndField(Calendar.YEAR, false));
        endCal.set(Calendar.DAY_OF_YEAR, dateRange.getEndField(Calendar.DAY_OF_YEAR, false));
        endMillis = endCal.getTimeInMillis();

        firePropertyChangeEvent(true);
        return this;
    }


// RANGE CHECKERS

    /** Tests if the date range includes more than just one millisecond in time.
     * This is done by checking if endMillis == startMillis
     *
     * @return true if a time is spanned, else false
     */
    public boolean isSpanningTime() {
        return startMillis != endMillis;
    }

    /** Checks if the start date is before or identical to the end date.
     * This is done by checking if startMillis <= endMillis
     *
     * @return true if startDate <= endDate
     */
    public boolean isSorted() {
        return startMillis <= endMillis;
    }

    /** Tests if start and end date of this range is "in same" the passed in field.
     * @param field
     * @return true if the range is in the same
     */
    public boolean isInSame(int field) {
        return DateUtil.isInSame(getStart(), getEnd(), field);
    }

    /** Calculates the number of units of the field that are spanned by this range.
     *
     * @param field the span type
     * @param endExcluding how to interpret the end date when counting
     * @return the span
     */
    public int getSize(int field, boolean endExcluding) {
       return DateUtil.getSpanCount(getStart(), getEnd(), field, endExcluding);
    }

    /** Returns the number of milliseconds spanned by the range.
     * @param dstSafe corrects for DST if true
     * @param endExcluding
     * @return long the spanned time
     */
    public long getMillisSpanned(boolean dstSafe, boolean endExcluding)
    {
        // The DST-safe variant measures through DateUtil in this range's time zone. With
        // endExcluding the result counts the end millisecond itself, so a single-instant range
        // spans 1.
        if (dstSafe)
            return DateUtil.getMillisSpannedDST(startMillis, timeZone, endMillis, timeZone) + (endExcluding ? 1 : 0);
        else
            return (endMillis-startMillis) + (endExcluding ? 1 : 0);
    }

    /** Modifies the endMillis of this range so that the range spans the specified number of milliseconds. */
    public void setMillisSpanned(long millis, boolean dstSafe, boolean endExcluding) {
        // Subtracting one millisecond matches the +1 that getMillisSpanned adds for an exclusive
        // span, so the two calls round-trip.
        if (endExcluding)
            millis--;

        if (dstSafe)
            endMillis = DateUtil.addMillisDSTSafe(startMillis, timeZone, millis);
        else
            endMillis = startMillis + millis;

        // Fires only if the resulting range differs from the last fired value.
        firePropertyChangeEvent(true);
    }


    public boolean isOverlapping(DateRangeI dateRange) {
        return startMillis <= dateRange.getEndMillis() && endMillis >= dateRange.getStartMillis();
    }

    /** Calculates if the passed in range is <b>contiguous</b> with this range, i.e. overlapping or
     * with no milliseconds in between.
     *
     * @param dateRange
     * @return True if contiguous.
     */

    public boolean isContinuous(DateRangeI dateRange) {
        // The other range's exclusive end lets ranges that touch with no gap count as contiguous.
        // For example, a range ending at 999 and one starting at 1000 qualify.
        return startMillis <= dateRange.getEndMillis(true) && endMillis + 1 >= dateRange.getStartMillis();
    }

    /** Returns true if all ranges overlap.
     * @param dateRangeI
     * @param dateRangeJ
     * @return boolean
     */
    public boolean isOverlapping(DateRangeI dateRangeI, DateRangeI dateRangeJ) {
        return startMillis <= Math.min(dateRangeI.getEndMillis(), dateRangeJ.getEndMillis()) && endMillis >= Math.max(dateRangeI.getStartMillis(), dateRangeJ.getStartMillis());
    }

    /** Calculates whether this range includes the passed in range. If they are identical true is returned.
     * @param dateRange
     * @return True if the range is contained by this range.
     */
    public boolean isContaining(DateRangeI dateRange) {
        return dateRange.getStartMillis() >= startMillis && dateRange.getEndMillis() <= endMillis;
    }


// TOOLS


    public DateRangeI cloneRange() {
        return new DateRange(startMillis, endMillis, false, timeZone, locale);
    }

    public MutableDateRange sort(boolean ascending) {
        boolean isSorted = startMillis <= endMillis;

        if ( isSorted != ascending ) {
            long swapSpace = startMillis;
            this.startMillis = endMillis;
            endMillis = swapSpace;

            firePropertyChangeEvent(false);
        }

        return this;
    }

    public MutableDateRange sort() {
        return sort(true);
    }

    /** Returns true if this range includes the millis. Both the start and the end millisecond are included.
     * @param millis
     * @param unsorted if range is unsorted, and false is given false will be returned
     * @return true if the millis is spanned by this range, else false
     */
    public boolean isContaining(long millis, boolean unsorted) {
        boolean sorted = startMillis <= endMillis;

        if (unsorted || sorted) {
            if (sorted) {
                // A reversed range accepted with unsorted = true contains millis between end and
                // start.
                return startMillis <= millis && endMillis >= millis;
            } else {
                return endMillis <= millis && startMillis >= millis;
            }
        }

        return false;
    }


    /** Tries to determine the range type from the start and end of this range.
     * @return the range type code
     */
    public int getRangeType() {
        int rangeType;

        Calendar startCal = getStart();
        Calendar endCal = getEnd();

        // The range codes 44, 48, 43, 42, 40 and 41 are used as DateUtil range types. A range
        // within one 44 unit is type 44 only if it runs from 00:00 to 23:59.999; otherwise it is
        // 48. Seconds are not checked.
        if (DateUtil.isInSame(startCal, endCal, 44)) {
            if (   startCal.get(Calendar.HOUR_OF_DAY) == 0 && startCal.get(Calendar.MINUTE) == 0 && startCal.get(Calendar.MILLISECOND) == 0
                    && endCal.get(Calendar.HOUR_OF_DAY) == 23 && endCal.get(Calendar.MINUTE) == 59 && endCal.get(Calendar.MILLISECOND) == 999)
                        rangeType = 44;
            else
                rangeType = 48;
            return rangeType;
        }

        // The span is counted inclusively so a full day-aligned range of 7 units counts as 7.
        int span = DateUtil.getSpanCount(startCal, endCal, 44, false);

        // Measured in 44 units, the span must be exactly 7, or 28 to 31, or 330 to 380. Anything
        // else cannot be one of the longer types and is 48.
        if (span >= 7 && (span <= 7 || span >= 28) && (span <= 31 || span >= 330) && span <= 380) {

            int weekStart = startCal.getFirstDayOfWeek();
            int weekEnd = DateUtil.getLastDayOfWeek(startCal);

            // A week range must start on the first and end on the last day of the same week, with
            // the week-based year matching too so a week that straddles New Year is handled.
            if (startCal.get(Calendar.DAY_OF_WEEK) == weekStart &&
                endCal.get(Calendar.DAY_OF_WEEK) == weekEnd &&
                startCal.get(Calendar.WEEK_OF_YEAR) == endCal.get(Calendar.WEEK_OF_YEAR)
                    &&
                    DateUtil.getYear_WeekBased(startCal) == DateUtil.getYear_WeekBased(endCal))
                    rangeType =  43;


            else if (
                    startCal.get(Calendar.DATE) == 1 &&
                    endCal.get(Calendar.DATE) == endCal.getActualMaximum(Calendar.DATE)
                    &&
                    startCal.get(Calendar.YEAR) == endCal.get(Calendar.YEAR) &&
                    startCal.get(Calendar.MONTH) == endCal.get(Calendar.MONTH)
                    )
                    rangeType =  42;

            else if (span > 350 && span < 380 && startCal.get(Calendar.DAY_OF_WEEK) == weekStart &&
                    endCal.get(Calendar.DAY_OF_WEEK) == weekEnd &&
                    startCal.get(Calendar.WEEK_OF_YEAR) == 1 &&
                    endCal.get(Calendar.WEEK_OF_YEAR) == endCal.getActualMaximum(Calendar.WEEK_OF_YEAR)
                    )
                    rangeType =  40;
            else if (startCal.get(Calendar.DAY_OF_YEAR) == 1 && startCal.get(Calendar.YEAR) == endCal.get(Calendar.YEAR) && endCal.get(Calendar.DAY_OF_YEAR) == endCal.getActualMaximum(Calendar.DAY_OF_YEAR) )
                rangeType =  41;
            else
                rangeType = 48;

        } else
                rangeType = 48;

        return rangeType;
    }

    /** Sets the range's start and end dates to the absolute start and end of the desired span unit.
     * @param field The span is expanded to the nearest selected unit
     * @return this range
     */
    public MutableDateRange roundExpand(int field) {
        // True when sorted: the start is then rounded down to the start of its unit and the end up
        // to the end of its unit. For a reversed range the directions are swapped so it still
        // grows outward.
        boolean sortReverse = startMillis <= endMillis;

        Calendar startCalendar = getStart();

        DateUtil.setToBoundary(startCalendar, field, sortReverse);
        long newStart = startCalendar.getTimeInMillis();

        // The same calendar is reused for the end; only its instant changes, so the time zone and
        // locale stay the same.
        startCalendar.setTimeInMillis(endMillis);
        DateUtil.setToBoundary(startCalendar, field, !sortReverse);
        long newEnd = startCalendar.getTimeInMillis();

        if (startMillis != newStart || endMillis != newEnd) {
            startMillis = newStart;
            endMillis = newEnd;
            firePropertyChangeEvent(false);
        }

        return this;
    }

    /** Works just like {@link #roundExpand(int field)}, but rounds the time to the closest rounding
     * inside the range.
     * @param field
     * @return MutableDateRange
     */
    public MutableDateRange roundReduce(int field) {
        boolean isSorted = startMillis <= endMillis;

        // The start is nudged one millisecond outward before rounding inward, so a start already
        // on a boundary stays there. In a sorted range the start moves to the last millisecond
        // before the next boundary at or after it, and the +1 below lands on that boundary.
        Calendar startCalendar = calendarAt(startMillis + (isSorted ? -1 : 1));
        Calendar endCalendar = calendarAt(endMillis + (isSorted ? 1 : -1));

        DateUtil.setToEndBoundary(isSorted ? startCalendar : endCalendar, field);
        DateUtil.setToStartBoundary(isSorted ? endCalendar : startCalendar, field);

        // The ±1 undoes the outward nudge, so both ends land inside the original range on unit
        // boundaries.
        long newStart = startCalendar.getTimeInMillis() + (isSorted ? 1 : -1);
        long newEnd = endCalendar.getTimeInMillis() + (isSorted ? -1 : 1);

        if (startMillis != newStart || endMillis != newEnd) {
            startMillis = newStart;
            endMillis = newEnd;
            firePropertyChangeEvent(false);
        }

        return this;
    }


    /** Set calendar to start of closest start/end boundary.
     *
     * @param boundaryType one of Calendar.MONTH, HOUR_OF_DAY etc.
     */
    public void setStartToBoundaryExpand(int boundaryType) {
        Calendar startCalendar = getStart();

        long newStartMillis;
        if (startMillis <= endMillis)
             newStartMillis = DateUtil.setToStartBoundary(startCalendar, boundaryType).getTimeInMillis();
        else
            newStartMillis = DateUtil.setToEndBoundary(startCalendar, boundaryType).getTimeInMillis();

        if (startMillis != newStartMillis) {
            startMillis = newStartMillis;
            firePropertyChangeEvent(false);
        }

    }

    public void setStartToBoundaryReduce(int boundaryType) {
        boolean isSorted = startMillis <= endMillis;

        // The same nudge as in roundReduce: a start that is already on a boundary is kept.
        Calendar startCalendar = calendarAt(startMillis + (isSorted ? -1 : 1));

        long newStartMillis;
        if (isSorted)
            newStartMillis = DateUtil.setToEndBoundary(startCalendar, boundaryType).getTimeInMillis();
        else
            newStartMillis = DateUtil.setToStartBoundary(startCalendar, boundaryType).getTimeInMillis();

        newStartMillis += (isSorted ? 1 : -1);

        if (startMillis != newStartMillis) {
            startMillis = newStartMillis;
            firePropertyChangeEvent(false);
        }
    }



    /** Set calendar to end of closest start/end boundary.
     *
     * @param boundaryType one of Calendar.MONTH, HOUR_OF_DAY etc.
     */
    public void setEndToBoundaryExpand(int boundaryType) {
        Calendar endCalendar = getEnd();

        long newEndMillis;
        if (startMillis <= endMillis)
            newEndMillis = DateUtil.setToEndBoundary(endCalendar, boundaryType).getTimeInMillis();
        else
            newEndMillis = DateUtil.setToStartBoundary(endCalendar, boundaryType).getTimeInMillis();

        if (endMillis != newEndMillis) {
            endMillis = newEndMillis;
            firePropertyChangeEvent(false);
        }
    }

    public void setEndToBoundaryReduce(int boundaryType) {
        boolean isSorted = startMillis <= endMillis;

        // The end is nudged one millisecond outward so an end already at the last millisecond of a
        // unit is kept after rounding.
        Calendar endCalendar = calendarAt(endMillis + (isSorted ? 1 : -1));

        long newEndMillis;
        if (isSorted)
            newEndMillis = DateUtil.setToStartBoundary(endCalendar, boundaryType).getTimeInMillis();
        else
            newEndMillis = DateUtil.setToEndBoundary(endCalendar, boundaryType).getTimeInMillis();

        newEndMillis += (isSorted ? -1 : 1);

        if (endMillis != newEndMillis) {
            endMillis = newEndMillis;
            firePropertyChangeEvent(false);
        }
    }



    /** Collapses the range to its middle moved by <code>amount</code> of <code>field</code> and then
     * round expands it to <code>roundUnit</code>.
     * @param field the field to move
     * @param amount the number of items to move by
     * @param roundUnit the range type to expand to
     * @return this range
     */
    public MutableDateRange move (int field, long amount, int roundUnit) {
        Calendar centralCalendar = getMiddle();

        if (field == Calendar.MILLISECOND)
            centralCalendar.setTimeInMillis(centralCalendar.getTimeInMillis() + amount);
        else
            centralCalendar.add(field, (int)amount);

        long middleMillis = centralCalendar.getTimeInMillis();

        startMillis = middleMillis;
        endMillis = middleMillis;

        // The range is first collapsed to a single instant, so only the moved middle point decides
        // which unit the result covers.
        roundExpand(roundUnit);

        return this;
    }

    /** Moves the date range with specified amount of field with options to move the start and or end date.
     * An optional DateRangeRounder is executed after start and end has been moved, but before the listeners
     * are notified with the change event.
     * @param field the field to change
     * @param amount the amount to change
     * @param changeStart true if the range's start date should be moved
     * @param changeEnd true if the range's end date should be moved
     * @param rounder if you want to round expand time after adding, null if not
     */
    public void add(int field, long amount, boolean changeStart, boolean changeEnd, DateRangeRounder rounder) {
        // Events are held so that moving both ends and rounding reach listeners as one change.
        postponeEvents();
        if (changeStart)
            addStart(field, amount);
        if (changeEnd)
            addEnd(field, amount);
        if (rounder != null)
            rounder.round(this);
        allowEvents();
    }

    /** Adds the time specified in field to
     * the range and returns a reference of the range.
     * @param field the field to use
     * @param amount the number of units to move
     * @param keepSpan if true, the number of milliseconds spanned is kept, otherwise the end is moved the same way as the start
     * @param dstSafe if true, the spanned milliseconds are DST corrected
     * @return this range
     */
    public MutableDateRange add (int field, long amount, boolean keepSpan, boolean dstSafe)
    {
        postponeEvents();

        long spanned = 0;
        // The span is measured before the start moves, so the end can be placed the same distance
        // after the new start.
        if (keepSpan)
            spanned = getMillisSpanned(dstSafe, false);

        addStart(field, amount);

        if (keepSpan)
            setMillisSpanned(spanned, dstSafe, false);
        else
            addEnd(field, amount);

        allowEvents();
        return this;
    }

    /** Adds the milliseconds to both start and end of this range, not considering DST.
     * @param amount the absolute number of MILLISECONDS to add
     */
    public void addMillis (long amount) {
        if (amount == 0)
            return;

        startMillis += amount;
        endMillis += amount;
        firePropertyChangeEvent(false);
    }

    /** Adds the milliseconds to both start and end of this range, correcting for DST.
     * @param amount the absolute number of MILLISECONDS to add
     */
    public void addMillisDSTSafe (long amount) {
        if (amount == 0)
            return;

        // Each end is shifted in this range's time zone through DateUtil.
        startMillis = DateUtil.addMillisDSTSafe(getStartMillis(), timeZone, amount);
        endMillis = DateUtil.addMillisDSTSafe(getEndMillis(), timeZone, amount);
        firePropertyChangeEvent(false);
    }


    /** Rolls both the start and the end of this range with the Calendar roll semantics.
     *
     * @param field One of Calendar.MONTH, DAY_OF_MONTH etc.
     * @param amount the number of units to roll
     */
    public void roll (int field, int amount) {

        if (amount == 0)
            return;

        Calendar startCal = getStart();
        // Roll changes only the given field without carrying into larger fields, so the end may
        // end up before the start.
        startCal.roll(field, amount);
        startMillis = startCal.getTimeInMillis();

        startCal.setTimeInMillis(endMillis);
        startCal.roll(field, amount);
        endMillis = startCal.getTimeInMillis();

        firePropertyChangeEvent(false);
    }

    /** Moves the start of this range backward and the end forward by the number of units.
     *
     * @param field One of Calendar.MONTH, DAY_OF_MONTH etc.
     * @param extraDays The number of units to move backwards and forwards
     * @return this range
     */
    public MutableDateRange expandRange (int field, int extraDays) {

        if (extraDays != 0) {

            Calendar calendar = getStart();
            // The start moves back and the end forward by the same number of units. A negative
            // count shrinks the range from both sides.
            calendar.add(field, -extraDays);
            startMillis = calendar.getTimeInMillis();

            calendar.setTimeInMillis(endMillis);
            calendar.add(field, extraDays);
            endMillis = calendar.getTimeInMillis();

            firePropertyChangeEvent(false);
        }
        return this;
    }

    /** Modifies the range so that it spans a number of range type units.
     * The range is round expanded to the range type afterwards.
     *
     * @param field     the range type of the span
     * @param size      the new number of units that this range should span
     * @param alignment an alignment code from 1000 to 1005 indicating which end of the range to move
     * @return          a reference to this range
     */
    public MutableDateRange setSize(int field, int size, int alignment) {
        if (alignment < 1000 || alignment > 1005)
            throw new IllegalArgumentException("Unknown alignment: " + alignment);

        postponeEvents();

        // This holds whether the range was sorted on entry. The range is sorted so the size and
        // offset math assumes start <= end, and the order is restored after resizing.
        boolean sortReverse = startMillis <= endMillis;
        sort(true);

        int oldSize = getSize(field, false);

        if (oldSize != size) {
            int calendarField = DateUtil.convertRangeTypeToCalField(field);

            if (alignment != 1001 && alignment != 1000) {
                // For 1002 and 1003 the end that moves depends on the original order, so the same
                // alignment grows the same side of a reversed range. 1004 always moves the end and
                // 1005 always moves the start.
                if ((sortReverse && alignment == 1002) || (!sortReverse && alignment == 1003)
                    || alignment == 1004) {
                    addEnd(calendarField, size - oldSize);
                } else {
                    addStart(calendarField, -(size - oldSize));
                }
            } else {
                // The -0.1 or +0.1 bias decides which side gets the odd unit when the difference
                // is odd. For oldSize 3 and size 6, (3-6)/2 is -1.5; with alignment 1000 it rounds
                // to -2 and with 1001 to -1.
                int centered = Math.round((oldSize - size) / 2f + (alignment == 1000 ? -0.1f : 0.1f));

                addStart(calendarField, centered);
                // The end moves by the full difference plus the start offset, so the range still
                // grows by size - oldSize. With a centered value of -2 the start moves back 2 and
                // the end forward 1.
                addEnd(calendarField, size - oldSize + centered);
            }
        }

        // Restores the original orientation before rounding, because roundExpand picks its
        // boundary direction from the current order.
        sort(sortReverse);
        roundExpand(field);

        allowEvents();

        return this;
    }


    /** Modifies the range so that it spans a number of range type units.
     * The alignment tells how much of the size difference is added before the start.
     * @param field     the range type of the span
     * @param size      the new number of units that this range should span
     * @param alignment how the size difference is divided between start and end, or null for half each
     * @return          a reference to this range
     */
    public MutableDateRange setSize(int field, int size, AtRefRangeNumber alignment) {

        postponeEvents();

        boolean sortReverse = startMillis <= endMillis;
        sort(true);

        int diff;
        int oldSize;

        if ((oldSize = getSize(field, false)) != size) {
            int startOffset, endOffset;

            diff = size - oldSize;

            if (alignment != null) {
                // The alignment decides how much of the difference, from 0 to diff, goes before
                // the start; the rest goes after the end.
                startOffset = alignment.getIntValue(0, diff);
            } else {
                // With no alignment the start gets half the difference, rounded toward negative
                // infinity, and the end gets the rest. For a difference of 5 the start moves 2 and
                // the end 3; for -5 the start moves -3 and the end -2.
                startOffset = diff >> 1;
            }

            endOffset = diff - startOffset;

            int calendarField = DateUtil.convertRangeTypeToCalField(field);

            addStart(calendarField, -startOffset);
            addEnd(calendarField, endOffset);
        }

        sort(sortReverse);
        roundExpand(field);
        allowEvents();

        return this;
    }

    public MutableDateRange cut (DateRangeI dateRange) {
        boolean changed = false;
        long dateRangeStart = dateRange.getStartMillis();
        long dateRangeEnd = dateRange.getEndMillis();

        // Only shrinks: each end is pulled in to the other range's end when that is tighter. With
        // no overlap the result is left with start after end.
        if (dateRangeStart > startMillis) {
            startMillis = dateRangeStart;
            changed = true;
        }

        if (dateRangeEnd < endMillis) {
            endMillis = dateRangeEnd;
            changed = true;
        }

        if (changed)
            firePropertyChangeEvent(true);

        return this;
    }

    /** Expands this range to include the passed in range. Does nothing if the passed in range is null.
     * @param dateRange The Range to include
     */
    public MutableDateRange union (DateRangeI dateRange) {

        if (dateRange == null)
            return this;

        boolean changed = false;
        long dateRangeStart = dateRange.getStartMillis();
        long dateRangeEnd = dateRange.getEndMillis();

        if (dateRangeStart < startMillis) {
            startMillis = dateRangeStart;
            changed = true;
        }

        if (dateRangeEnd > endMillis) {
            endMillis = dateRangeEnd;
            changed = true;
        }

        if (changed)
            firePropertyChangeEvent(true);

        return this;
    }

    public MutableDateRange addRange (DateRangeI dateRange) {
        // The order is chosen by comparing middles: if this range's middle is at or before the
        // other's, the result is sorted ascending, otherwise reversed.
        boolean needReverse = getMiddleMillis() <= dateRange.getMiddleMillis();

        postponeEvents();

        union(dateRange);
        // union only widens each end in place, so the result is sorted or reversed afterwards
        // according to the middles.
        sort(needReverse);

        allowEvents();

        return this;
    }

// POSITIONAL DATAGETTERS

    /** Returns the positional mid point in this range.<br>
     * Note that the returned date is independent of the range's sorting status.
     * @return the center date of this range
     */
    public Calendar getMiddle() {
        // The shift halves the sum, which rounds toward negative infinity and does not depend on
        // which end is larger. The sum can overflow for extreme millisecond values.
        return calendarAt((startMillis + endMillis) >> 1);
    }

    public long getMiddleMillis() {
        return (startMillis + endMillis) >> 1;
    }


    /** Returns the date in this range that is the fraction way along the span between the start and the end date.<br>
     * 0.0 is the start, 1.0 the end and 0.5 the middle.
     *
     * The Calendar is set to use the TimeZone and Locale the date range use.
     *
     * @param rel The 'fraction' to get.
     * @return The time indicated, in this range's Locale & TimeZone
     */
    public Calendar getRelative(double rel) {
        // The fraction is taken of end minus start, so for a reversed range 0.0 is still the start
        // and 1.0 the end. Values outside 0..1 land outside the range.
        return calendarAt(startMillis + Math.round(rel * (endMillis - startMillis)));
    }

    /** Gets the millisecond value that corresponds to the relative value. If 0.5 is passed in, the returned value would
     * be the millisecond in the middle etc.
     * @param rel the relative value
     * @return long
     */
    public long getRelativeMillis(double rel) {
        return startMillis + Math.round(rel * (endMillis - startMillis));
    }


    /** Returns a copy of this date range but grown/shrunk by the relative amount supplied.
     *
     * @param amountBefore the amount of this range's length to add to the start
     * @param amountAfter the amount of this range's length to add to the end
     * @return DateRangeI
     */
    public DateRangeI getRelativeRange(double amountBefore, double amountAfter) {
        long spannedTime = endMillis - startMillis;
        // Negative amountBefore grows the range backwards. For a span of 1000 ms, -0.5 moves the
        // start 500 ms earlier and 0.5 moves the end 500 ms later.
        long newStart = startMillis + Math.round(amountBefore * spannedTime);
        long newEnd = endMillis + Math.round(amountAfter * spannedTime);

        return new DateRange(newStart, newEnd, false, timeZone, locale);
    }

// MISCELLANEOUS APIS

    /** Returns the duration of this range formatted by <code>DateUtil.getDurationString</code>.
     *
     * @param pattern the pattern for the string returned
     * @return the duration string
     */
    public String getDurationString(String pattern) {
        return DateUtil.getDurationString(this, pattern);
    }
// ITERATORS

    /** Returns a new Iterator over this range with sub ranges of one unit of the supplied rangeType.
     * @param rangeType    the rangeType to iterate
     */
    public Iterator iterator(int rangeType) {
       return new RangeIterator(rangeType, 1);
    }


    /** Returns a new Iterator over this range with sub ranges of <code>length</code> units of the supplied rangeType.
     * The last sub range is cut at the end of this range.
     *
     * @param rangeType    the rangeType to iterate
     * @param length     the number of units the generated ranges should span.
     */
    public Iterator iterator(int rangeType, int length)  {
       return new RangeIterator(rangeType, length);
    }


    /** Steps through the range by the field and collects the dates whose field value matches.
     * @param field which Calendar field we're checking (e.g. Calendar.DAY_OF_WEEK)
     * @param matches the values to match; negative values count from the actual maximum
     * @param weekOccurField Calendar.DAY_OF_MONTH or Calendar.DAY_OF_YEAR, used when weekOccurMatches is set
     * @param weekOccurMatches one entry for each match with the required week day occurrence, 0 for any. Negative values count from the end
     * @param returned the maximum number of results, or -1 for no limit
     * @param asRange if the result should be returned as ranges or calendars
     * @return an ArrayList containing Calendars (if asRange is false) or ranges
     */
     public ArrayList getSubDateList(int field, int[] matches, int weekOccurField, int[] weekOccurMatches, int returned, boolean asRange) {

        if (weekOccurMatches != null)
            if (weekOccurMatches.length != matches.length || field != Calendar.DAY_OF_WEEK || (weekOccurField != Calendar.DAY_OF_MONTH && weekOccurField != Calendar.DAY_OF_YEAR))
                throw new IllegalArgumentException("Illegal combination of parameters when dayOfWeekOccur != null.");


         // The initial capacity is only a size hint; the list grows as needed.
         ArrayList returnVec = new ArrayList(matches.length<<1);

        int hitCount;
        int dayWeekOccurrance;
         Calendar tempCal = getStart();

        int rangeType = DateUtil.convertCalFieldToRangeType(field);

         // The loop stops before endMillis, so a step landing exactly on the end millisecond is
         // not tested.
         while (tempCal.getTimeInMillis() < endMillis)
         {
             hitCount = tempCal.get(field);

             for (int i = 0; i < matches.length; i++)
             {
                 int match = matches[i];

                 // A negative match counts back from the field's actual maximum. For day of month
                 // in a 31-day month, -1 gives 31 and -2 gives 30.
                 if (match < 0)
                     match = tempCal.getActualMaximum(field) + (match + 1);

                 if (weekOccurMatches != null && weekOccurMatches[i] != 0)
                 {
                     dayWeekOccurrance = DateUtil.getWeekDayOccurence(tempCal, weekOccurField, weekOccurMatches[i] > 0);

                     // The occurrence is counted from the start when the requested value is
                     // positive and from the end when it is negative; only its size is compared.
                     if (Math.abs(weekOccurMatches[i]) != dayWeekOccurrance)
                     continue;
                 }

                 if (match == hitCount)
                 {
                     // As ranges, each hit covers one whole unit of the field's range type
                     // containing the hit.
                     returnVec.add(asRange ? new DateRange(tempCal.getTimeInMillis(), rangeType, 1, timeZone, locale) : tempCal.clone());

                     // Returns as soon as the limit is reached, which can be in the middle of
                     // checking the matches for one date.
                     if (returned != -1 && returnVec.size() >= returned)
                         return returnVec;
                 }
             }

             tempCal.add(field, 1);
         }

         return returnVec;
     }


// CORE COMPARISONS

    /** Returns a String of the full daterange in 'currentDate to currentDate' format.
     * @return String The current range
     */
    public String toString() {
        return toString(null, false, true);
    }

    /** Returns the range as a String.
     * @param pattern the pattern for the SimpleDateFormat
     * @param endExcluding
     * @param showZones
     * @return String
     */
    public String toString(String pattern, boolean endExcluding, boolean showZones)
    {
        StringBuffer buf = new StringBuffer(150);

        DateFormat formatter;
        if (pattern == null)
            formatter = SimpleDateFormat.getDateTimeInstance();
            else
            formatter = new SimpleDateFormat(pattern);

        Calendar cal = getStart();
        formatter.setCalendar(cal);
        buf.append(formatter.format(cal.getTime()));

        if (showZones) {
            long millis = cal.getTimeInMillis();
            TimeZone tz = cal.getTimeZone();
            // Offsets are shown in hours; 3.6E06 is the number of milliseconds in an hour.
            buf.append(" (RAW:").append(tz.getRawOffset() / 3.6E06F);
            // DST is shown as the raw offset minus the actual offset, so daylight time prints as a
            // negative number of hours.
            buf.append(", DST:").append((tz.getRawOffset() - tz.getOffset(millis)) / 3.6E06F).append(')');
        }

        cal = getEnd(endExcluding);
        formatter.setCalendar(cal);
        buf.append(" to ").append(formatter.format(cal.getTime()));

        if (showZones) {
            long millis = cal.getTimeInMillis();
            TimeZone tz = cal.getTimeZone();
            buf.append(" (RAW:").append(tz.getRawOffset() / 3.6E06F);
            buf.append(", DST:").append((tz.getRawOffset() - tz.getOffset(millis)) / 3.6E06F).append(')');
        }

        buf.append(" Time zone: ").append(timeZone != null ? timeZone.getDisplayName() : "null");
        buf.append(" Locale: ").append(locale != null ? locale.getDisplayName() : "null");
        return buf.toString();
    }


    /** Compares the start and end millis, hasDate, hasTime, time zone and locale and if they are the same this method
     * returns true.
     * @param obj the other object to compare this one with
     * @return true if the objects are identical
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof DateRangeI))
            return false;

        DateRangeI dateRange = ((DateRangeI)obj);
        return (dateRange.getStartMillis() == startMillis &&
                dateRange.getEndMillis() == endMillis &&
                dateRange.getHasDate() == hasDate &&
                dateRange.getHasTime() == hasTime &&
                MigUtil.equals(dateRange.getTimeZone(), timeZone) &&
                MigUtil.equals(dateRange.getLocale(), locale));
    }

    /** Compares the start and end millis. If the start is identical, the range that has the
     * earliest end time will be lesser.
     *
     * @see java.lang.Comparable#compareTo(Object)
     */
    public int compareTo(Object obj) {

        if (obj == null || !(obj instanceof DateRangeI))
            throw new IllegalArgumentException("Wrong type: " + obj);

        DateRangeI dateRange = ((DateRangeI)obj);
        long objStart = dateRange.getStartMillis();
        long start = getStartMillis();

        if (start < objStart)
            return -1;
        else if (start > objStart)
            return 1;

        objStart = dateRange.getEndMillis();
        start = getEndMillis();

        // For equal starts the earlier end sorts first; equal starts and ends compare as 0 even if
        // zone, locale, hasDate or hasTime differ, which equals does check.
        if (start == objStart)
            return 0;

      // If start equal, let range with earliest end millis be first
        if (start < objStart)
            return -1;

        return 1;
    }

    /** Returns a hash code computed from the start and end millis.
     * @return The hashcode
     */
    public int hashCode() {
        // Depends only on the millis, so ranges that are equal under equals always get the same
        // hash.
        return (int)(startMillis + (endMillis >> 1));
    }


// Property Change Support

    /** Increases a postpone counter. No events are fired while the counter is above zero.
     * Events are by default on.
     */
    public void postponeEvents() {
        // Caps nesting so that a postponeEvents call without a matching allowEvents shows up as an
        // exception instead of muting events for good.
        if (postponeCount > 100)
            throw new IllegalStateException("postpone count can't be > 100!");

        postponeCount++;
    }

    /** Decreases the postpone counter and fires an event if the range has changed and the counter reaches zero.
     * Events are by default on.
     */
    public void allowEvents() {
        // An allowEvents call without a matching postponeEvents would drive the counter negative,
        // so it is rejected.
        if (postponeCount <= 0)
            throw new IllegalStateException("postpone count can't be < 0!");

        postponeCount--;

        // Only the outermost allowEvents fires, and only if the range differs from the last fired
        // value, so nested postpone and allow pairs give a single event.
        if (postponeCount == 0)
            firePropertyChangeEvent(true);
    }

    public boolean isIgnorePropertyEvents() {
        if (listeners != null)
            return listeners.isIgnoreEvents();
        return true;
    }

    public boolean setIgnorePropertyEvents(boolean ignore) {
        if (listeners != null)
            return listeners.setIgnoreEvents(ignore);
        return true;
    }

    public void addPropertyListener(PropertyChangeListener pcl) {
        addPropertyListener(pcl, false);
    }

    public void addPropertyListener(PropertyChangeListener pcl, boolean weakListener) {
        if (listeners == null) {
            // The baseline is taken when the first listener is added, so the first event reports
            // the value the range had at that moment.
            previousValue = getImmutable();
            listeners = new ListenerSet(propertyChangeListenerClass == null ? propertyChangeListenerClass = loadClass("java.beans.PropertyChangeListener") : propertyChangeListenerClass);
        }
        listeners.add(pcl, weakListener);
    }

    public void removePropertyListener(PropertyChangeListener pcl) {
        if (listeners != null)
            listeners.remove(pcl);
    }

    /** Fires a "dateRange" event with the previous and the current value, but does nothing if events are postponed
     * or there are no listeners.
     *
     * @param onlyIfChanged if true the event is only fired if this range differs from the last fired value
     * @return the result from the listener set, false if no event was fired.
     */
    protected boolean firePropertyChangeEvent(boolean onlyIfChanged) {
        // Skips the event while postponed or with no listeners; with onlyIfChanged the range is
        // compared against the last fired value, so a batch that ends where it started fires
        // nothing.
        if (listeners == null || postponeCount > 0 || (onlyIfChanged && equals(previousValue)))
            return false;

        PropertyChangeEvent event = new PropertyChangeEvent(this, "dateRange", previousValue, new ImmutableDateRange(this));
        // The new value becomes the baseline for the next change check, so each listener sees a
        // chain of consecutive old and new values.
        previousValue = (ImmutableDateRange)event.getNewValue();
        return listeners.fireEvent(event);
    }

// PERSISTENCE

    private Object readResolve() throws ObjectStreamException {
        // Deserialization goes through XML. readObject stores the decoded object and readResolve
        // hands it back in place of this shell, whose transient fields were never filled.
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Only exact DateRange instances are written as XML here; for subclasses nothing is
        // written by this method.
        if (getClass() == (dateRangeClass == null ? dateRangeClass = loadClass("com.solterio.util.dates.DateRange") : dateRangeClass))
            IOUtil.writeAsXML(out, this);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /** A RangeIterator iterates over sub ranges of a specified range type in the current range.
     */
    private final class RangeIterator implements Iterator {
        private final int rangeType, length;
        private final MutableDateRange dr;
        private final long endMillis;
        private boolean hasNext;


        /** Creates an iterator over sub ranges of <code>length</code> units of <code>rangeType</code>.
         * @param rangeType
         * @param length
         */
        public RangeIterator(int rangeType, int length){
            this.length = length;

            this.rangeType = rangeType;
            // The end is captured when the iterator is created, so later changes to this range's
            // end do not affect the iteration.
            endMillis = DateRange.this.endMillis;

            dr = new DateRange(DateRange.this.startMillis, DateRange.this.endMillis, false, DateRange.this.timeZone, DateRange.this.locale);
            // The first sub range starts at this range's start and spans length units, rounded to
            // unit boundaries; cut then trims it to lie inside this range.
            dr.setSize(rangeType, length, 1002);
            dr.cut(DateRange.this);

            // Calls the outer range's isSorted, so a reversed range yields no elements.
            hasNext = isSorted();
        }

        /**
         * @return True if the date range can be iterated one range forward.
         */
        public final boolean hasNext() {
            return hasNext;
        }

        /** Returns an ImmutableDateRange instance for the current sub range and advances to the next.
         */
        public final Object next() {
            if (!hasNext)
                throw new NoSuchElementException("Iteration past end of range: " + toString());

            ImmutableDateRange out = new ImmutableDateRange(dr);

            // The next sub range starts one millisecond after the current one ends.
            dr.setStartMillis(dr.getEndMillis(true));
            if (dr.getStartMillis() <= endMillis) {
                dr.setEndMillis(dr.getStartMillis(), false);
                dr.setSize(rangeType, length, 1002);
                // The last sub range is cut at the captured end, so it may be shorter than length
                // units.
                if (dr.getEndMillis() > endMillis) {
                    dr.setEndMillis(endMillis, false);
                }
            } else {
                hasNext = false;
            }

            return out;
        }

        /** Not supported. */
        public final void remove(){
            throw new UnsupportedOperationException(".remove() not supported in a RangeIterator.");
        }
    }
}
