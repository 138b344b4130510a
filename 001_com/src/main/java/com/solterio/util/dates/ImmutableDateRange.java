package com.solterio.util.dates;

import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

public final class ImmutableDateRange implements DateRangeI
{
  /**
   * All state lives in this private DateRange, which is never handed out, so no caller can change
   * it after construction.
   */
  private final transient DateRange range;
  // -123456 means the range type has not been computed yet
  private transient int rangeType = -123456;

  public ImmutableDateRange()
  {
    range = new DateRange();
  }

  public ImmutableDateRange(long a_start, long a_end, boolean a_sorted, TimeZone a_timeZone, Locale a_locale)
  {
    range = new DateRange(a_start, a_end, a_sorted, a_timeZone, a_locale);
  }

  public ImmutableDateRange(long a_start, long a_end, boolean a_sorted, TimeZone a_timeZone, Locale a_locale, boolean a_hasDate, boolean a_hasTime)
  {
    range = new DateRange(a_start, a_end, a_sorted, a_timeZone, a_locale);
    range.setHasDate(a_hasDate);
    range.setHasTime(a_hasTime);
  }

  public ImmutableDateRange(Date a_start, Date a_end, boolean a_sorted, TimeZone a_timeZone, Locale a_locale)
  {
    range = new DateRange(a_start, a_end, a_sorted, a_timeZone, a_locale);
  }

  public ImmutableDateRange(long a_millis, TimeZone a_timeZone, Locale a_locale)
  {
    range = new DateRange(a_millis, a_timeZone, a_locale);
  }

  public ImmutableDateRange(DateRangeI a_dateRange)
  {
    range = new DateRange(a_dateRange);
  }

  public ImmutableDateRange(DateRangeI a_dateRange, int a_expandTo)
  {
    range = new DateRange(a_dateRange);
    // The copy is expanded before it can be seen, so the immutable result already holds the
    // rounded bounds.
    range.roundExpand(a_expandTo);
  }

  public ImmutableDateRange(DateRangeI a_dateRange, boolean a_hasDate, boolean a_hasTime)
  {
    range = new DateRange(a_dateRange);
    range.setHasDate(a_hasDate);
    range.setHasTime(a_hasTime);
  }

  /**
   * Creates a new DateRange.
   */
  public ImmutableDateRange(long a_start, long a_end, boolean a_sorted, int a_round, TimeZone a_timeZone, Locale a_locale)
  {
    range = new DateRange(a_start, a_end, a_sorted, a_round, a_timeZone, a_locale);
  }

  /**
   * Creates a new DateRange.
   *
   * @param a_unitType Date field type: Calendar.YEAR, Calendar.MONTH, etc...
   * @param a_units The number of units ahead of (+) or behind (-) the specified unit type to set.
   */
  public ImmutableDateRange(long a_time, int a_unitType, int a_units, TimeZone a_timeZone, Locale a_locale)
  {
    range = new DateRange(a_time, a_unitType, a_units, a_timeZone, a_locale);
  }

  /**
   * Creates a new DateRange.
   *
   * @param a_unitType Date field type: Calendar.YEAR, Calendar.MONTH, etc...
   * @param a_units The number of units ahead of (+) or behind (-) the specified unit type to set.
   */
  public ImmutableDateRange(long a_time, int a_unitType, int a_units, AtRefRangeNumber a_fieldType, TimeZone a_timeZone, Locale a_locale)
  {
    range = new DateRange(a_time, a_timeZone, a_locale);
    range.setSize(a_unitType, a_units, a_fieldType);
  }

  /**
   * Creates a new DateRange.
   */
  public ImmutableDateRange(DateRangeI a_start, DateRangeI a_end)
  {
    range = new DateRange(a_start, a_end);
  }

  /**
   * Creates a new DateRange that contains the intersection of the specified ranges.
   * Returns null if the two don't overlap.
   * Can only be used when both ranges are sorted.
   */
  public final ImmutableDateRange createIntersection(DateRangeI a_range)
  {
    // Both ranges must be sorted, because clamping assumes start is not after end on each side.
    if(!(isSorted() && a_range.isSorted()))
      throw new IllegalArgumentException("Both date ranges must be sorted!");
    // Ranges that don't overlap return null rather than a range with negative length.
    if(!isOverlapping(a_range))
      return null;

    // Example: this is 10..50 and a_range is 20..40, so the result is 20..40; if this is 30..60,
    // the result is 30..40.
    long minStart = a_range.getStartMillis(),
         maxEnd = a_range.getEndMillis();
    long start = getStartMillis();
    long end = getEndMillis();
    if(start < minStart)
      start = minStart;
    if(end > maxEnd)
      end = maxEnd;
    // The result takes the time zone and locale of the argument, not of this range, and is built
    // unsorted because the bounds are already ordered.
    return new ImmutableDateRange(start, end, false, a_range.getTimeZone(), a_range.getLocale());
  }


  public final TimeZone getTimeZone()
  {
    return range.getTimeZone();
  }

  public final Locale getLocale()
  {
    return range.getLocale();
  }

  public final boolean getHasDate()
  {
    return range.getHasDate();
  }

  public final boolean getHasTime()
  {
    return range.getHasTime();
  }


  public final MutableDateRange getDateRangeClone()
  {
    // A new mutable copy is returned, so edits to it never reach this range.
    return new DateRange(this);
  }

  public final DateRangeI getDateRangeForReading()
  {
    // No copy is needed for reading, since this object can't change.
    return this;
  }

  public final MutableDateRange getWritableDateRange()
  {
    // Callers that need to write must use getDateRangeClone instead.
    throw new UnsupportedOperationException("Immutable DateRange can't return a mutable version");
  }

  public final ImmutableDateRange getImmutable()
  {
    return this;
  }

  /**
   * Returns the end of the range as a calendar.
   */
  public final Calendar getEnd(boolean a_includeLastIfTimeExists)
  {
    return range.getEnd(a_includeLastIfTimeExists);
  }


  /**
   * Returns the end of the range as a calendar.
   */
  public final Calendar getEnd()
  {
    return range.getEnd();
  }


  /**
   * Returns the end of the range as a date.
   */
  public final Date getEndTime(boolean a_includeLastIfTimeExists)
  {
    return range.getEndTime(a_includeLastIfTimeExists);
  }


  /**
   * Returns the end of the range as a date.
   */
  public final Date getEndTime()
  {
    return range.getEndTime();
  }


  /**
   * Returns the end of the range as a calendar field value.
   *
   * @param a_field Date field type: Calendar.YEAR, Calendar.MONTH, etc...
   */
  public final int getEndField(int a_field, boolean a_includeLastIfTimeExists)
  {
    return range.getEndField(a_field, a_includeLastIfTimeExists);
  }

  /**
   * Returns the end of the range as a calendar field value.
   *
   * @param a_field Date field type: Calendar.YEAR, Calendar.MONTH, etc...
   */
  public final int getEndField(int a_field)
  {
    return range.getEndField(a_field);
  }

  /**
   * The end of the range, in millis.
   */
  public final long getEndMillis(boolean a_includeLastIfTimeExists)
  {
    return range.getEndMillis(a_includeLastIfTimeExists);
  }


  /**
   * The end of the range, in millis.
   *
   * @see #getEnd
   */
  public final long getEndMillis()
  {
    return range.getEndMillis();
  }

  /**
   * Returns an instant at the start of this range.
   */
  public final ImmutableDateRange getStartInstant()
  {
    return range.getStartInstant();
  }

  /**
   * Returns an instant at the end of this range.
   */
  public final ImmutableDateRange getEndInstant(boolean a_includeLastTimeIfExists)
  {
    return range.getEndInstant(a_includeLastTimeIfExists);
  }


  /**
   * Returns an instant at the end of this range.
   */
  public final ImmutableDateRange getEndInstant()
  {
    return range.getEndInstant();
  }


  /**
   * Returns a Calendar that contains the start of the range.
   */
  public final Calendar getStart()
  {
    return range.getStart();
  }

  /**
   * Returns a Date that contains the start of the range.
   */
  public final Date getStartTime()
  {
    return range.getStartTime();
  }

  public final int getStartField(int a_field)
  {
    return range.getStartField(a_field);
  }

  public final long getStartMillis()
  {
    return range.getStartMillis();
  }

  public final boolean isSpanningTime()
  {
    return range.isSpanningTime();
  }

  public final boolean isSorted()
  {
    return range.isSorted();
  }

  public final boolean isInSame(int a_field)
  {
    return range.isInSame(a_field);
  }

  public final int getSize(int a_field, boolean includeLastIfTimeExists)
  {
    return range.getSize(a_field, includeLastIfTimeExists);
  }

  public final long getMillisSpanned(boolean a_roundToDays, boolean includeStartTime)
  {
    return range.getMillisSpanned(a_roundToDays, includeStartTime);
  }

  /**
   * Checks if this DateRange is overlapping, including exact match, with the <code>intv</code> passed.
   */
  public final boolean isOverlapping(DateRangeI intv)
  {
    return range.isOverlapping(intv);
  }

  public final boolean isContinuous(DateRangeI a_dateRange)
  {
    return range.isContinuous(a_dateRange);
  }

  public final boolean isOverlapping(DateRangeI interval1, DateRangeI interval2)
  {
    return range.isOverlapping(interval1, interval2);
  }


  /**
   * Checks if this range contains the range of <code>a_dateRange</code>, including being equal.
   */
  public final boolean isContaining(DateRangeI a_dateRange)
  {
    return range.isContaining(a_dateRange);
  }


  /**
   * Checks if this range contains <code>a_millis</code>
   */
  public final boolean isContaining(long a_millis, boolean includeLastIfTimeExists)
  {
    return range.isContaining(a_millis, includeLastIfTimeExists);
  }


  public final int getRangeType()
  {
    // The sentinel is a value the range type can't take, so the first call computes it and later
    // calls reuse it.
    if(rangeType == -123456)
      rangeType = range.getRangeType();
    return rangeType;
  }

  public final Calendar getMiddle()
  {
    return range.getMiddle();
  }

  public final long getMiddleMillis()
  {
    return range.getMiddleMillis();
  }

  public final Calendar getRelative(double a_align)
  {
    return range.getRelative(a_align);
  }


  public final long getRelativeMillis(double a_align)
  {
    return range.getRelativeMillis(a_align);
  }

  /**
   * Creates and returns a DateRange relative to this range but covering the timespan specified by <code>a_startAlign</code>
   * and <code>a_endAlign</code>.
   *
   * @param a_startAlign the startAlign of the range.
   * @param a_endAlign the endAlign of the range.
   * @return the relative range.
   */
  public final DateRangeI getRelativeRange(double a_startAlign, double a_endAlign)
  {
    return range.getRelativeRange(a_startAlign, a_endAlign);
  }

  public final String getDurationString(String a_roundTo)
  {
    return range.getDurationString(a_roundTo);
  }


  /**
   * Returns an iterator that iterates over the (sub) Calendar objects defined by this
   * DateRange and the specified field.
   *
   * @param field any of the range types defined in this class or one of the field types
   *              defined in the java.util.Calendar class that implements field values for
   *              range lengths. The field identifier can also be retrieved by calling
   *              {@link DateRange#getRangeType}.
   */
  public final Iterator iterator(int field)
  {
    return range.iterator(field);
  }


  /**
   * Returns an iterator that iterates over sub-Calendar objects defined by this
   * DateRange, the specified field and <code>count</code>.
   *
   * @param field any of the range types defined in this class or one of the field types
   *              defined in the java.util.Calendar class that implements field values for
   *              range lengths. The field identifier can also be retrieved by calling
   *              {@link DateRange#getRangeType}.
   */
  public final Iterator iterator(int field, int count)
  {
    return range.iterator(field, count);
  }


  public final ArrayList getSubDateList(int type, int[] limitLow, int count, int[] limitHigh, int rangeType, boolean a_extendedViewTimeRange)
  {
    return range.getSubDateList(type, limitLow, count, limitHigh, rangeType, a_extendedViewTimeRange);
  }

  /**
   * Returns a string representation of this range.
   */
  public final String toString()
  {
    return range.toString();
  }


  /**
   * Returns a string representation of this range.
   */
  public final String toString(String a_format, boolean a_exactStop, boolean a_useLocale)
  {
    return range.toString(a_format, a_exactStop, a_useLocale);
  }

  /**
   * Compares this object with the specified object for equality.
   */
  public final boolean equals(Object obj)
  {
    // Equality and hashing go to the wrapped range, so the two stay consistent with each other.
    return range.equals(obj);
  }


  /**
   * Compares this range with the specified object.
   */
  public final int compareTo(Object obj)
  {
    return range.compareTo(obj);
  }



  @Override
  public final int hashCode()
  {
    return range.hashCode();
  }

  static
  {
    IOUtil.setDelegate(ImmutableDateRange.class,
      new DefaultPersistenceDelegate(new String[]{"dateRangeClone"}));
  }

  private static final long serialVersionUID = 0x1;

  private void writeObject(ObjectOutputStream out)
      throws IOException {
    // Only this exact class is written as XML; the class is final, so the check always passes.
    if (getClass().equals(ImmutableDateRange.class))
      IOUtil.writeAsXML(out, this);
  }

  private void readObject(ObjectInputStream in)
      throws IOException,ClassNotFoundException {
    IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
  }

  private Object readResolve() throws ObjectStreamException
  {
    // Returns the instance decoded from XML in readObject, since the final range field can't be
    // set on this shell.
    return IOUtil.getSerializedObject(this);
  }

}
