package com.solterio.util.dates;

import com.solterio.util.NameValuePair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A range between two instants, with the time zone and locale used to break it into calendar
 * fields. This interface only reads the range, see {@link MutableDateRange} for the changing methods.
 * <p>
 * Range types are the codes 40 to 47: week based year, year, month, week, day, hour, minute and
 * second. 48 is a range that is none of them.
 */
public interface DateRangeI extends TimeSpan, Comparable, Serializable
{
	/** The names of the range types 40 to 47, indexed by the range type minus 40. */
	public static final String[] DATE_RANGE_NAMES = new String[] {
		"Year (week based)", "Year", "Month", "Week", "Day", "Hour", "Minute", "Second"
	};

	/** The approximate length in millis of the range types 40 to 47, indexed by the range type minus 40. */
	public static final long[] RANGE_TYPES_MILLIS = new long[] {
		31556952000L, 31556952000L, 2629746000L, 604800000L, 86400000L, 3600000L, 60000L, 1000L
	};

	/**
	 * The pairs carry the range type codes 41 to 47 and take their names from DATE_RANGE_NAMES at
	 * code minus 40, e.g. 41 at index 1, "Year". Code 40, the week based year, has no pair, so it
	 * is not in DATE_RANGES. In RANGE_TYPES_MILLIS a year is 365.2425 days, 31556952000 ms, and a
	 * month is a twelfth of that, 2629746000 ms.
	 */
	public static final NameValuePair YEAR_NVP = new NameValuePair(DATE_RANGE_NAMES[1], new Integer(41));
	public static final NameValuePair MONTH_NVP = new NameValuePair(DATE_RANGE_NAMES[2], new Integer(42));
	public static final NameValuePair WEEK_NVP = new NameValuePair(DATE_RANGE_NAMES[3], new Integer(43));
	public static final NameValuePair DAY_NVP = new NameValuePair(DATE_RANGE_NAMES[4], new Integer(44));
	public static final NameValuePair HOUR_NVP = new NameValuePair(DATE_RANGE_NAMES[5], new Integer(45));
	public static final NameValuePair MINUTE_NVP = new NameValuePair(DATE_RANGE_NAMES[6], new Integer(46));
	public static final NameValuePair SECOND_NVP = new NameValuePair(DATE_RANGE_NAMES[7], new Integer(47));

	/** The range types a user can pick from, largest first. */
	public static final NameValuePair[] DATE_RANGES = new NameValuePair[] {
		YEAR_NVP, MONTH_NVP, WEEK_NVP, DAY_NVP, HOUR_NVP, MINUTE_NVP, SECOND_NVP
	};

	/** The range types from the day and up, largest first. */
	public static final NameValuePair[] DATE_RANGES_FROM_DAY = new NameValuePair[] {
		YEAR_NVP, MONTH_NVP, WEEK_NVP, DAY_NVP
	};

	public TimeZone getTimeZone();

	public Locale getLocale();

	public boolean getHasDate();

	public boolean getHasTime();

	/**
	 * DateChangeEvent takes its snapshots through this.
	 */
	public ImmutableDateRange getImmutable();

	public Calendar getEnd(boolean endExcluding);

	public Calendar getEnd();

	public Date getEndTime(boolean endExcluding);

	public Date getEndTime();

	public int getEndField(int field, boolean endExcluding);

	public int getEndField(int field);

	public long getEndMillis(boolean endExcluding);

	public long getEndMillis();

	public ImmutableDateRange getStartInstant();

	public ImmutableDateRange getEndInstant(boolean endExcluding);

	public ImmutableDateRange getEndInstant();

	public Calendar getStart();

	public Date getStartTime();

	public int getStartField(int field);

	public long getStartMillis();

	public boolean isSpanningTime();

	/**
	 * @return If the start is not after the end.
	 */
	public boolean isSorted();

	public boolean isInSame(int field);

	public int getSize(int field, boolean endExcluding);

	public long getMillisSpanned(boolean dstSafe, boolean endExcluding);

	public boolean isOverlapping(DateRangeI dateRange);

	public boolean isContinuous(DateRangeI dateRange);

	public boolean isOverlapping(DateRangeI dateRangeI, DateRangeI dateRangeJ);

	public boolean isContaining(DateRangeI dateRange);

	public boolean isContaining(long millis, boolean endExcluding);

	/**
	 * @return The range type, 40 to 48.
	 */
	public int getRangeType();

	public Calendar getMiddle();

	public long getMiddleMillis();

	public Calendar getRelative(double rel);

	public long getRelativeMillis(double rel);

	public DateRangeI getRelativeRange(double amountBefore, double amountAfter);

	public String getDurationString(String pattern);

	public Iterator iterator(int rangeType);

	public Iterator iterator(int rangeType, int length);

	public ArrayList getSubDateList(int field, int[] matches, int weekOccurField, int[] weekOccurMatches, int returned, boolean asRange);

	public String toString(String pattern, boolean endExcluding, boolean showZones);
}
