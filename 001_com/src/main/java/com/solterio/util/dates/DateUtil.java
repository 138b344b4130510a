package com.solterio.util.dates;

import com.solterio.calendar.activity.recurrence.Recurrence;
import com.solterio.util.MigUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil
{
	public static final long SECOND_MILLIS = 1000L;
	public static final long MINUTE_MILLIS = SECOND_MILLIS * 60L;
	public static final long HOUR_MILLIS = MINUTE_MILLIS * 60L;
	public static final long DAY_MILLIS = HOUR_MILLIS * 24L;
	public static final long WEEK_MILLIS = DAY_MILLIS * 7L;

    // Calendar field for each range type, indexed by (rangeType - 40)
    private static int[] CAL_FIELDS = new int[] {
            Calendar.YEAR,
            Calendar.YEAR,
            Calendar.MONTH,
            Calendar.WEEK_OF_YEAR,
            Calendar.DAY_OF_YEAR,
            Calendar.HOUR_OF_DAY,
            Calendar.MINUTE,
            Calendar.SECOND
    };

    // Range type for each Calendar field, -1 if the field has none
    private static int[] RANGE_TYPE_BY_CAL_FIELD = new int[] {
            -1,
            41,
            42,
            43,
            43,
            44,
            44,
            44,
            44,
            -1,
            45,
            45,
            46,
            47
    };

    // Is set to format "yyyyMMdd'T'HHmmssSSS" by default
    public static final SimpleDateFormat ICAL_DF = new SimpleDateFormat("yyyyMMdd'T'HHmmssSSS");

	/**
	 Create calendar with local date and time.
	 */
	public static Calendar createCalendar(TimeZone tz, Locale locale)
	{
		// Long.MIN_VALUE is the marker that leaves the calendar at the current time.
		return createCalendar(Long.MIN_VALUE, tz, locale);
	}

	/**
     * Parses the date string.
     */
    public static Date parseDateTime(String date)
    {
        try
        {
            // ICAL_DF is a shared SimpleDateFormat, which keeps internal state while parsing, so
            // concurrent calls can corrupt each other.
            return ICAL_DF.parse(date);
        }
        catch (ParseException e)
        {
            // Unparseable input returns null instead of throwing.
            return null;
        }
    }


	/**
	 Gets last recurrence datetime.

	 @param rec recurrence to determine number of ranges in
	 @param baseRange base range for recurrence
	 @param endCal used as limit for date search, if null 100 years from now is used
	 @return time in millis of last date in recurrence, or null if it's infinite or has no ranges
	 */
	public static Long getLastRecurrenceMillis(Recurrence rec, DateRangeI baseRange, Calendar endCal)
	{
		if (rec.isRepeatingForever())
			return null;

		// Without a limit, about 100 years from now, as 365-day years, bounds the search, so a
		// finite recurrence ending later is cut off there.
		long endMillis = endCal != null ? endCal.getTimeInMillis() : System.currentTimeMillis() + 100 * 365 * DateUtil.DAY_MILLIS;
		// Searches only from the base range start. The last range found is taken as the latest,
		// which relies on the returned list being in time order.
		ArrayList recRanges = rec.getDateRanges(baseRange, new ImmutableDateRange(baseRange.getStartMillis(), endMillis, false, null, null), true);
		int rangeCount = recRanges.size();
		if (rangeCount > 0)
		{
			DateRangeI lastRecRange = (DateRangeI) recRanges.get(rangeCount - 1);
			return new Long(lastRecRange.getEndMillis());
		}
		return null;

	}


	public static Calendar createCalendar(long millis, TimeZone tz, Locale locale)
	{
		Calendar cal = Calendar.getInstance(tz != null ? tz : TimeZone.getDefault(),
										   locale != null ? locale : Locale.getDefault());
		// A real time of exactly Long.MIN_VALUE cannot be set through this method.
		if (millis != Long.MIN_VALUE)
			cal.setTimeInMillis(millis);
		return cal;
	}

    /**
     * Converts RANGE_ to the corresponding calendar field.
     * @param rangeType One of RANGE_&lt;calendarField&gt;
     * @return Corresponding calendar fieldId
     */
    public static final int convertRangeTypeToCalField(int rangeType)
    {
        // Valid only for range types 40 to 47. Other values index outside CAL_FIELDS. Types 40 and
        // 41 both map to YEAR.
        return CAL_FIELDS[rangeType - 40];
    }


    /**
     * Converts calendar fieldId to corresponding RANGE_ calendar field.
     * @param field  A calendar fieldId
     * @return corresponding RANGE_ calendar field
     */
    public static int convertCalFieldToRangeType(int field)
    {
        // Field ids beyond DAY_OF_WEEK_IN_MONTH's neighbours (index 13) throw
        // ArrayIndexOutOfBoundsException from the lookup itself, before the -1 check.
        int rangeType = RANGE_TYPE_BY_CAL_FIELD[field];
        if(rangeType!=-1)
            return rangeType;
        throw new ArrayIndexOutOfBoundsException("Wrong Calendar field: " + field);
    }


    public static Calendar setToStartBoundary(Calendar calendar, int rangeType)
    {
        return setToBoundary(calendar,rangeType,true);
    }


    /**
     * @return the Calendar after boundary has been applied
     */
    public static Calendar setToEndBoundary(Calendar calendar, int rangeType)
    {
        return setToBoundary(calendar,rangeType,false);
    }

    /**
     * Sets calendar to first/last millisecond in the boundary
     * @param cal  The calendar
     * @param rangeType RANGE_ boundary type
     * @param first  If true, calendar is set to first millisecond in boundary, otherwise last
     * @return the Calendar after boundary has been applied
     */
    public static Calendar setToBoundary(Calendar cal, int rangeType, boolean first)
    {
        switch (rangeType)
        {
            case 40: // year, week based
                // Sets the week-based year, then the day and week fields, so the later fields
                // settle inside that year. The order matters for Calendar's lenient field
                // resolution.
                cal.set(Calendar.YEAR, getYear_WeekBased(cal));
                cal.set(Calendar.DAY_OF_WEEK, first ? cal.getFirstDayOfWeek() : getLastDayOfWeek(cal));
                cal.set(Calendar.WEEK_OF_YEAR, first ? 1 : cal.getActualMaximum(Calendar.WEEK_OF_YEAR));
                break;
            case 41: // year
                cal.set(Calendar.DAY_OF_YEAR, first ? 1 : cal.getActualMaximum(Calendar.DAY_OF_YEAR));
                break;
            case 42: // month
                cal.set(Calendar.DAY_OF_MONTH, first ? 1 : cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                break;
            case 43: // week
                // These get calls force Calendar to recompute its fields before DAY_OF_WEEK is
                // read. Their results are not used.
                cal.get(Calendar.WEEK_OF_YEAR);
                getYear_WeekBased(cal);
                if (first)
                {
                    int dayDiff = cal.getFirstDayOfWeek() - cal.get(Calendar.DAY_OF_WEEK);
                    if (dayDiff != 0)
                        cal.add(Calendar.DAY_OF_WEEK, dayDiff > 0 ? dayDiff - 7 : dayDiff);
                }
                else
                {
                    int dayDiff = getLastDayOfWeek(cal) - cal.get(Calendar.DAY_OF_WEEK);
                    if (dayDiff != 0)
                        cal.add(Calendar.DAY_OF_WEEK, dayDiff < 0 ? dayDiff + 7 : dayDiff);
                }
                break;
            case 44: // day
            case 48:
                break;
            case 45: // hour
                // Hour falls through into the minute case so the seconds are set as well. The
                // get-before-set avoids touching a field that already holds the value.
                if (cal.get(Calendar.MINUTE) != (first ? 0 : 59))
                    cal.set(Calendar.MINUTE, first ? 0 : 59);
                // fall through to hour boundary end
            case 46: // minute
                if (cal.get(Calendar.SECOND) != (first ? 0 : 59))
                    cal.set(Calendar.SECOND, first ? 0 : 59);
            case 47: // second
                break;


            default:
                throw new IllegalArgumentException("Wrong boundaryType: " + rangeType);
        }

        // Day and longer boundaries also set the time of day
        if (rangeType != 45 && rangeType != 46 && rangeType != 47)
        {
            cal.set(Calendar.HOUR_OF_DAY, first ? 0 : 23);
            cal.set(Calendar.MINUTE, first ? 0 : 59);
            cal.set(Calendar.SECOND, first ? 0 : 59);
        }

        // Every boundary ends by setting milliseconds to 0 or 999, so an end boundary is the last
        // millisecond that is still inside the unit.
        if(cal.get(Calendar.MILLISECOND) != (first ? 0 : 999))
            cal.set(Calendar.MILLISECOND, first ? 0 : 999);
        return cal;
    }


    /**
     * Checks if given calendar is on range start. Unit is based on rangeType
     */
    public static boolean isOnBoundaryStart(Calendar cal, int rangeType)
    {
        switch(rangeType)
        {
            case 40: // year, week based
                if(cal.get(Calendar.DAY_OF_WEEK)!=cal.getFirstDayOfWeek() || cal.get(Calendar.WEEK_OF_YEAR)!=1)
                    return false;
                break;
            case 41: // year
                if(cal.get(Calendar.DAY_OF_YEAR)!=1)
                    return false;
                break;
            case 42: // month
                if(cal.get(Calendar.DAY_OF_MONTH)!=1)
                    return false;
                break;
            case 43: // week
                if(cal.get(Calendar.DAY_OF_WEEK)!=cal.getFirstDayOfWeek())
                    return false;
                break;
            case 44:
            case 45:
            case 46:
            case 47:
                break;
            default:
                throw  new IllegalArgumentException("Unsupported Calendar field: " + rangeType);
        }

        // Time of day checks, down to the unit of rangeType
        switch(rangeType)
        {
            case 40:
            case 41:
            case 42:
            case 43:
            // Falls through on purpose so each longer unit also checks every smaller time field.
            case 44: // day
                if(cal.get(Calendar.HOUR_OF_DAY)!=0)
                    return false;
            case 45: // hour
                if(cal.get(Calendar.MINUTE)!=0)
                    return false;
            case 46: // minute
                if(cal.get(Calendar.SECOND)!=0)
                    return false;
            case 47: // second
                if(cal.get(Calendar.MILLISECOND)!=0)
                    return false;
                break;
        }
        return true;
    }


    /**
     * Copies fields: HOUR_OF_DAY, MINUTE, SECOND, and MILLISECOND
      * @param from source calendar
     * @param to destination calendar
     */
    public static final void copyTimeOfDay(Calendar from, Calendar to)
    {
        to.set(Calendar.HOUR_OF_DAY, from.get(Calendar.HOUR_OF_DAY));
        to.set(Calendar.MINUTE, from.get(Calendar.MINUTE));
        to.set(Calendar.SECOND, from.get(Calendar.SECOND));
        to.set(Calendar.MILLISECOND, from.get(Calendar.MILLISECOND));
    }


    /**
     * Returns the start of the boundary of the given range type that contains the calendar's time.
     * The given calendar is not changed.
     */
    public static final long getFieldModulo(Calendar calendar, int field)
    {
        calendar = (Calendar)calendar.clone();
        calendar = setToStartBoundary(calendar, field);
        return calendar.getTimeInMillis();
    }

    /**
    Compiles a duration string based on the difference between the start and end date.

    @param start first datetime in range
    @param end last datetime in range
    @param displayLastDay passed on to the created DateRange
    @param dateFormat the format, see {@link #getDurationString(DateRangeI, String)}

    @return duration string based on format
     */
    public static String getDurationString(Calendar start, Calendar end, boolean displayLastDay, String dateFormat)
	{
		DateRange dr =  new DateRange(start.getTimeInMillis(), end.getTimeInMillis(), displayLastDay, start.getTimeZone(), null);
		return getDurationString(dr, dateFormat);
	}



	/**
	 Compiles a duration string based on the difference between the start and end date.
       @param dr a DateSpan containing the duration, make sure timezone has been assigned
	 @param dateFormat string with the format characters y (years), M (months), w (weeks), d (days), H (hours),
					   m (minutes), s (seconds) and S (milliseconds). The number of times a character is repeated
					   determines how many digits the number will have. Text within single quotes is copied as is.

					   A field followed by &quot;?&quot; is optional and left out if its value is 0.
					   "(a:b:c)" is replaced with a, b or c depending on if the last written value is 0, 1 or other.
	 */
	public static String getDurationString(DateRangeI dr, String dateFormat)
    {
        int[] formatLengths = new int[8];
        int[] rangeIds = new int[8];
        boolean[] optDurations = new boolean[8];
        int dflL = dateFormat.length();

        // Count max occurance of format chars
        boolean skipFormatLookup = false;
        int i = 0;
        char cch = 0;
        int formatChar = 0;
        for (; i < dflL; i++)
        {
            cch = dateFormat.charAt(i);
            if(cch=='\'')
                skipFormatLookup = !skipFormatLookup;
            else if(cch=='?')
                optDurations[formatChar] = true;
            else if(!(cch==' ' || skipFormatLookup))
            {
                // A character other than quote, '?' or space outside quotes must be a known format
                // char, otherwise getFormatCharIndex throws IllegalArgumentException.
                formatChar = getFormatCharIndex(cch);
                formatLengths[formatChar]++;
            }
        }

        // Get the length of current dateSpan  pr format char
        if(formatLengths[0]>0)
            rangeIds[0] = dr.getSize(41, true);  // years
        if(formatLengths[1]>0)
            rangeIds[1] = dr.getSize(42, true);  // months
        long moduloMillis = dr.getMillisSpanned(true, true);
        // Consumes the span from largest unit down: each requested unit takes its whole count and
        // passes the remainder on, so unrequested units fold into smaller ones. With only d and H
        // requested, 2 weeks 3 days 5 hours gives d=17, H=5.
        for (int j = 0, k=2; j < UNIT_MILLIS.length; j++, k++)
        {
            long unitFactor = UNIT_MILLIS[j];
            if(formatLengths[k]>0)
            {
                rangeIds[k] = (int)(moduloMillis / unitFactor);
                moduloMillis = moduloMillis - (rangeIds[k]*unitFactor);
            }
        }
        StringBuffer buf = new StringBuffer(dflL + 6);

        int formatVal = 0;
        for (skipFormatLookup=false, i = 0; i < dflL; i++)
        {
            cch = dateFormat.charAt(i);
            if(cch=='\'')
            {
                skipFormatLookup = !skipFormatLookup;
                continue;
            }
            if(cch=='(')
            {
                // "(zero:one:other)" is replaced by the part matching the last written value
                int colonPos = -1;
                int colonPos2 = -1;
                // Scans for the matching ')' while recording the first two colons. Reaching a
                // quote first copies the text from '(' up to the quote as is and ends the group.
                for (int j = i+1; j < dflL; j++)
                {
                    char ch2 = dateFormat.charAt(j);
                    if(ch2=='\'')
                    {
                        buf.append(dateFormat.substring(i, j));
                        i = j;
                        skipFormatLookup = false;
                        break;
                    }
                    if(ch2==')')
                    {
                        // With fewer than two colons the whole group, parentheses included, is
                        // copied unchanged.
                        if(colonPos!=-1 && colonPos2!=-1)
                        {
                            // formatVal is the last value looked up, even if it was left out as
                            // optional, so "(:s:s)" pluralises on that field.
                            if(formatVal==0)
                                buf.append(dateFormat.substring(i+1, colonPos));
                            else
                            if(formatVal==1)
                                buf.append(dateFormat.substring(colonPos+1, colonPos2));
                            else
                                buf.append(dateFormat.substring(colonPos2+1, j));
                        }
                        else
                            buf.append(dateFormat.substring(i, j+1));
                        i = j;
                        break;
                    }
                    if(ch2==':')
                    {
                        if(colonPos==-1)
                            colonPos = j;
                        else
                            colonPos2 = j;
                    }
                }
                continue;
            }
            if(skipFormatLookup || cch==' ')
            {
                buf.append(cch);
                continue;
            }
            if(cch=='?')
                continue;

            formatChar = getFormatCharIndex(cch);
            formatVal = rangeIds[formatChar];
            // An optional field is left out only when its value is 0. Digits are padded to the
            // number of times the char appears in the format.
            if(formatVal!=0 || !optDurations[formatChar])
                buf.append(MigUtil.intToString(formatVal, formatLengths[formatChar]));

            // Skips the rest of a run of the same char so "HH" writes one value. The length was
            // already counted in the first pass.
            while (i < dflL-1 && dateFormat.charAt(i+1)==cch)
            {
                i++;
            }
        }
        // Trim removes the spaces left around optional fields that were left out.
        return buf.toString().trim();
    }


    /**
     * Maps format characters for duration formatting to formatLength and values array indices
     * @param c the format character
     */
    private static final int getFormatCharIndex(char c)
    {
        switch (c)
        {
            case 'w':
                return 2;
            case 'd':
                return 3;
            case 'H':
                return 4;
            case 'm':
                return 5;
            case 's':
                return 6;
            case 'S':
                return 7;
            case 'M':
                return 1;
            case 'y':
                return 0;
            default:
                throw new IllegalArgumentException("Unknown format char: " + c);
        } 
    }

    /**
     * Formats the date without timezone information to make it comparable to
     * another calendar (for instance an ISO8601 computer date-time)
     *
     * @return the dateTime in format 2009-06-13 20:30:22:999
     */
    public static String getLocalDateTimeString(Calendar cal)
    {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        df.setCalendar(cal);
        return df.format(cal.getTime());
    }


	public static final int getWeeksOfYear(int year, Locale locale)
	{
		Calendar cal = createCalendar(null, locale);
		cal.set(year, 0, 1);
		return cal.getActualMaximum(Calendar.WEEK_OF_YEAR);
	}


    /**
     * Sets calendar to the desired week
      * @param cal target calendar
     * @param year desired year
     * @param weekOfYear desired week of year
     * @param weekDayIndex the day of week on which to calculate
     */
    public static Calendar setYearWeekDay_WeekBased(Calendar cal, int year, int weekOfYear, int weekDayIndex)
    {
        cal.set(Calendar.YEAR,year);
        cal.set(Calendar.DAY_OF_WEEK, convertToDayOfWeek(weekDayIndex, cal));
        cal.set(Calendar.WEEK_OF_YEAR, weekOfYear);
        return cal;
    }

    /**
     * Converts a day index to corresponding Calendar.DAY_OF_WEEK
     * @param weekDay week day number, with first day of week being 0 and
     * last day of week being 6
     * @param calendar determines first day of week
     * @return  the DAY_OF_WEEK corresponding to the index
     */
    public static final int convertToDayOfWeek(int weekDay, Calendar calendar)
    {
		// Index 0 is the first day of the week. Values above 7 wrap, so index 6 with a Monday
		// start gives 1, Sunday.
		int dow = weekDay + (calendar != null ? calendar.getFirstDayOfWeek() : Calendar.getInstance().getFirstDayOfWeek());
		if(dow>7)
            dow = dow-7;
        return dow;
    }


    /**
     * Converts weekday to corresponding day index
     * @param dayOfWeek Calendar.DAY_OF_WEEK
     * @param calendar determines first day of week
     * @return corresponding index in first day of week base
     */
    public static final int convertToDayIndex(int dayOfWeek, Calendar calendar)
    {
        // Inverse of convertToDayOfWeek. The result is in 0 to 6 for a valid DAY_OF_WEEK.
        int day = dayOfWeek - calendar.getFirstDayOfWeek();
        if(day<0)
            day+=7;
        return day;
    }



    /**
     Calculates the approximate number of days that the date range spans, counting both the start
     and the end day. Days are counted from the raw millis, so the result may be off by one.

     <ul>
     <li>startDate: 2005-12-24 11:16</li>
     <li>endDate: 2005-12-27 04:15</li>
     </ul>

     Will return 4.
     */
    public static final int getDaysSpanApprox(Date startDate, Date endDate)
	{
		// Divides UTC millis into whole days, ignoring time zone, so the local day count can
		// differ by one. Reversed dates give the same positive count.
		return Math.abs((int)(endDate.getTime()/DAY_MILLIS) - (int)(startDate.getTime()/DAY_MILLIS) + 1);
	}



    /**
     * Checks if both calendars are in the same/same time span
     *
     * @param cal1 first calendar
     * @param cal2 second calendar
     * @param rangeType the range type that defines the time span
     * @return true if in same time span, false otherwise
     */
    public static final boolean isInSame(Calendar cal1, Calendar cal2, int rangeType)
    {
        if (rangeType == 40)
            return getYear_WeekBased(cal1) == getYear_WeekBased(cal2);
        else if (rangeType == 41)
            return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);

        long millis = cal1.getTimeInMillis();
        long millisDiff = Math.abs(cal2.getTimeInMillis() - millis);
        switch (rangeType)
        {
            case 42: // month
                // The millis limit rejects matches with the same month number in a different year.
                // millisDiff is absolute, so the order of the two calendars does not matter.
                return millisDiff < 33 * DAY_MILLIS && cal1.get(Calendar.MONTH) == (cal2.get(Calendar.MONTH));
            case 43: // week
                // 7.7 days leaves slack for DST shifts around a week, while also rejecting the
                // same week number in another year.
                return millisDiff < 7.7f * DAY_MILLIS && cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR);
            case 44: // day
                return millisDiff < 1.1f * DAY_MILLIS && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
            case 45: // hour
                return millisDiff < 1.1f * HOUR_MILLIS && cal1.get(Calendar.HOUR_OF_DAY) == cal2.get(Calendar.HOUR_OF_DAY);
            case 46: // minute
                return millisDiff < 1.1f * MINUTE_MILLIS && cal1.get(Calendar.MINUTE) == (cal2.get(Calendar.MINUTE));
            case 47: // second
                return millisDiff < 1.1f * SECOND_MILLIS && cal1.get(Calendar.SECOND) == (cal2.get(Calendar.SECOND));
        }
        throw new IllegalArgumentException("Wrong rangeType: " + rangeType);
    }

    public static final int getLastDayOfWeek(Calendar cal)
    {
        int dow = cal.getFirstDayOfWeek() + 6;
        if (dow > 7)
            dow -= 7;
        return dow;
    }

    /**
     * @return week based year. Beware, has an estimation error of +/- 1, but should only be used
     * for getting the year for the first/last day of week
     */
    public static final int getYear_WeekBased(Calendar cal)
    {
        int year = cal.get(Calendar.YEAR);
        int weekOfYear = cal.get(Calendar.WEEK_OF_YEAR);
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        // Week 1 with a late day of month can only fall in late December, so the week belongs to
        // the next year. Likewise week 52 or 53 in early January belongs to the previous year.
        if (weekOfYear == 1 && dayOfMonth > 20)
            return year + 1;
        if (weekOfYear >= 52 && dayOfMonth < 10)
            return year - 1;
        return year;
    }

    /**
    Decides what middle date lies between startDate and endDate in current timezone.
    */
    public static final Calendar getMiddleDate(Date startDate, Date endDate, Locale locale)
    {
		// Shift by one halves the difference, rounding toward negative infinity.
		Calendar cal = DateUtil.createCalendar(startDate.getTime() + ((endDate.getTime() - startDate.getTime()) >> 1), null, locale); // compute middleTimeMillis
        return cal;
	}

    /**
     * Checks if two timespans overlap. If rangeStart==rangeEnd, this is a check for one single millisecond
     * @param range1Start  start of first time span
     * @param range1End  end of first time span
     * @param range2Start  start of second time span
     * @param range2End end of second time span
     * @return  true if spans overlap, otherwise false
     */
    public static final boolean isOverlapping(Calendar range1Start, Calendar range1End,  Calendar range2Start, Calendar range2End)
	{
		return (range1Start.getTimeInMillis() <= range2End.getTimeInMillis() && range1End.getTimeInMillis() >= range2Start.getTimeInMillis());
    }


    /**
     * Checks if two timespans overlap. If rangeStart==rangeEnd, this is a check for one single millisecond
     * @param range1Start  start of first time span
     * @param range1End  end of first time span
     * @param range2Start  start of second time span
     * @param range2End end of second time span
     * @return  true if spans overlap, otherwise false
     */
    public static final boolean isOverlapping(Date range1Start, Date range1End,  Date range2Start, Date range2End)
	{
		return (range1Start.getTime() <= range2End.getTime() && range1End.getTime() >= range2Start.getTime());
    }

    /**
     * Checks if two timespans overlap. If rangeStart==rangeEnd, this is a check for one single millisecond
     * @param range1Start  start of first time span
     * @param range1End  end of first time span
     * @param range2Start  start of second time span
     * @param range2End end of second time span
     * @return  true if spans overlap, otherwise false
     */
    public static final boolean isOverlapping(long range1Start, long range1End,  long range2Start, long range2End)
	{
	  return (range1Start <= range2End && range1End >= range2Start);
	}

    /**
     * Checks if one timespan is contained in another
     * @param range1Start  start of spanning time span
     * @param range1End  end of spanning time span
     * @param range1StartInner  start of contained time span
     * @param range1EndInner end of contained time span
     * @return  true if inner span is contained in outer span
     */
    public static final boolean isContaining(Calendar range1Start, Calendar range1End,  Calendar range1StartInner, Calendar range1EndInner)
    {
		return (range1StartInner.getTime().getTime() >= range1Start.getTime().getTime()
				&& range1EndInner.getTime().getTime() <= range1End.getTime().getTime());
    }

    /**
     * Checks if one timespan is contained in another
     * @param range1Start  start of spanning time span
     * @param range1End  end of spanning time span
     * @param range1StartInner  start of contained time span
     * @param range1EndInner end of contained time span
     * @return  true if inner span is contained in outer span
     */
    public static final boolean isContaining(Date range1Start, Date range1End,  Date range1StartInner, Date range1EndInner)
    {
       return (range1StartInner.getTime() >= range1Start.getTime()
              && range1EndInner.getTime() <= range1End.getTime());
    }

    /**
     * Checks if one timespan is contained in another
     * @param range1Start  start of spanning time span
     * @param range1End  end of spanning time span
     * @param range1StartInner  start of contained time span
     * @param range1EndInner end of contained time span
     * @return  true if inner span is contained in outer span
     */
    public static final boolean isContaining(long range1Start, long range1End,  long range1StartInner, long range1EndInner)
    {
       return (range1StartInner >= range1Start&& range1EndInner <= range1End);
    }



	/**
	 * Returns how many units(rangeType) there is between cal1 and cal2 by
     * stepping one unit at a time.
	 *
	 * @param cal1 first calendar
     * @param cal2 second calendar
     * @param rangeType the range type of the unit
	 *
     * @return int with number of unit fields spanned.
	 */
    public static final int getSpanCountIter(Calendar cal1, Calendar cal2, int rangeType)
    {
        if (rangeType == 40)
        {
            int yearDiff = getYear_WeekBased(cal2) - getYear_WeekBased(cal1);
            // The week-based year difference is made inclusive: in the same year it gives 1, or -1
            // if cal1 is after cal2.
            if (cal1.getTimeInMillis() <= cal2.getTimeInMillis())
                yearDiff++;
            else
                yearDiff--;
            return yearDiff;
        }

        int calField = convertRangeTypeToCalField(rangeType);
        Calendar middleCal = (Calendar) cal1.clone();
        int addVal = middleCal.getTimeInMillis() <= cal2.getTimeInMillis() ? 1 : -1;
        int units = 1;
        // Steps the clone one unit at a time toward cal2. It returns at least 1 in magnitude, and
        // the step count grows with the distance.
        while (!isInSame(middleCal, cal2, rangeType))
        {
            middleCal.add(calField, addVal);
            units++;
        }
        return units * addVal;
    }


    /**
     * Returns how many units(rangeType) there is between cal1 and cal2.
	 * <p>
	 * This is a fast approximation that doesn't iterate, except for years and months
     *
     * @param cal1 first calendar
     * @param cal2 second calendar
     * @param rangeType the range type of the unit
     * @param absolute if true, the difference in time zone offset between the two dates is taken into account
     * @return int with number of unit fields spanned.
     */
    public static final int getSpanCount(Calendar cal1, Calendar cal2, int rangeType, boolean absolute)
    {
         // Years and months vary in length, so they are counted by stepping instead of dividing
         // millis.
         if (rangeType <= 42)
            return getSpanCountIter(cal1, cal2, rangeType);

        // RANGE_TYPES_MILLIS is indexed the same way as CAL_FIELDS, by rangeType - 40.
        long typeFactor = DateRangeI.RANGE_TYPES_MILLIS[rangeType - 40];

        // Get the first approximate cal2 value
        int calField = convertRangeTypeToCalField(rangeType);
        Calendar tempCal1 = (Calendar)cal1.clone();
        int currentUnit = (int)(tempCal1.getTimeInMillis() / typeFactor);
        // First estimate from whole units of raw UTC millis. It can be off near DST changes or
        // local midnight, which the search below corrects.
        int units = (int)(cal2.getTimeInMillis() / typeFactor) - currentUnit;
        tempCal1.add(calField, units);

        // Iterate to find similar unit fields, handles DST.
        int add = 0;
        int i=1;
        for (; i < 100; i++)
        {
            if (isInSame(tempCal1, cal2, rangeType))
                break;
            add = (i & 1) != 0 ? -i : i;
            tempCal1.add(calField, add);
        }
        // Turns the last zig-zag step into the net offset from the estimate. A step of +4 means
        // the probe stands at +2, and a step of -3 gives (-3-1)>>1 = -2.
        if(add>0)
            add>>=1;
        else if(add<0)
            add = (add-1)>>1;

        // Handle time zone troubles
        if(absolute)
        {
            TimeZone tz = cal1.getTimeZone();
            // Offset change in millis between the two instants. It is subtracted in whole units of
            // the range type, so it only matters for hour or smaller units.
            int dstDiff = tz.getOffset(cal1.getTimeInMillis()) - tz.getOffset(cal2.getTimeInMillis());
            if(dstDiff!=0)
                add -= (dstDiff)/typeFactor;
        }
		// Counts both end units inclusively, so two times in the same unit give 1, or -1 when cal2
		// is before cal1.
		return units + add + (cal2.before(cal1) ? -1 : 1);
	}


    /**
     * Returns the number of millis between the two times, with the daylight saving difference removed
     *
     * @param dstTime1 should normally be the first time
     * @param dst1TZ time zone for the first time, default if null
     * @param dstTime2 should normally be the last time
     * @param dst2TZ time zone for the last time, default if null
     * @return unit millis
     */
	public static long getMillisSpannedDST(long dstTime1, TimeZone dst1TZ, long dstTime2, TimeZone dst2TZ)
	{
		dst1TZ = dst1TZ != null ? dst1TZ : TimeZone.getDefault();
		dst2TZ = dst2TZ != null ? dst2TZ : TimeZone.getDefault();
		long differMillis = dstTime2 - dstTime1;

        // handle DST differences.
		differMillis -= getDSTDiff(new Date(dstTime1), dst1TZ, new Date(dstTime2), dst2TZ);

		return differMillis;
	}

	public static long getDSTDiff(Date dst1, TimeZone dst1TZ, Date dst2, TimeZone dst2TZ)
    {
		long dst1SavingsMillis = 0;
		if (dst1TZ.inDaylightTime(dst1))
		{
			dst1SavingsMillis = dst1TZ.getDSTSavings();
			// This zone is special-cased: a zero DST saving while in daylight time is treated as
			// one hour.
			if (dst1SavingsMillis == 0 && dst1TZ.getID().equals("Australia/Perth"))
				dst1SavingsMillis = HOUR_MILLIS;
		}

		long dst2SavingsMillis = 0;
		if (dst2TZ.inDaylightTime(dst2))
		{
			dst2SavingsMillis = dst2TZ.getDSTSavings();
			if (dst2SavingsMillis == 0 && dst2TZ.getID().equals("Australia/Perth"))
				dst2SavingsMillis = HOUR_MILLIS;
		}
		return dst1SavingsMillis - dst2SavingsMillis;
	}

    public static long addMillisDSTSafe(long millis, TimeZone timeZone, long addedMillis)
    {
        timeZone = timeZone==null ? TimeZone.getDefault() : timeZone;
        // Corrects by the UTC offset change so local wall time moves by addedMillis. Adding 24
        // hours across a one-hour spring change gives 23 real hours.
        return millis + addedMillis + (timeZone.getOffset(millis) - timeZone.getOffset(millis + addedMillis));
    }

    /**
     * Adds the given amount of the given field, without being bothered by DST
     * @param calendar calendar to change
     * @param calFormat calendarFormat to use (Calendar.DATE, Calendar.MONTH, ...)
     * @param amount amount to add or subtract from the calendar
     * @return the given calendar after updating
     */
    public static Calendar addDSTSafe(Calendar calendar, int calFormat, int amount)
    {
        TimeZone tz = calendar.getTimeZone();
        // Records the offset before the add. Any change after the add is moved back into the
        // millis, so the wall clock time stays the same.
        int dstDiff = tz.getOffset(calendar.getTimeInMillis());
        calendar.add(calFormat, amount);
        dstDiff -= tz.getOffset(calendar.getTimeInMillis());
        if (dstDiff != 0)
        {
            calendar.setTimeInMillis(calendar.getTimeInMillis() + dstDiff);
        }
        return calendar;
    }

    /**
     * @param calendar  the calendar
     * @param formatPattern  Calendar.DAY_OF_WEEK | Calendar.DAY_OF_WEEK_IN_MONTH
     * @param first true if first, false if last day/week
     * @return 1 for first DAY_OF_WEEK/DAY_OF_WEEK_IN_MONTH, 2 for second and +
     */
    public static int getWeekDayOccurence(Calendar calendar, int formatPattern, boolean first)
    {
       // Counting from the start or from the actual maximum, every 7 days is one more occurrence.
       // Day 8 from the start gives (8-1)/7+1 = 2.
       int occurence  = (first ? (calendar.get(formatPattern)-1) : (calendar.getActualMaximum(formatPattern)-calendar.get(formatPattern)));
       return (occurence /7) +1;
    }

    /**
     * Correctly sets given field on calendar. When the year is changed from February 29th the day
     * is set to the last day of February, and a month change never overflows into the next month.
     * @param calendar  the calendar
     * @param field  calendar field, such as Calendar.DAY_OF_MONTH, Calendar.YEAR, ...
     * @param value  the value to set
     * @return  the calendar modified
     */
    public static Calendar setFieldCorrect(Calendar calendar, int field, int value)
    {
        switch(field){
            case Calendar.YEAR:
                // Setting the year on Feb 29 of a non-leap year would roll over to March 1. Day 28
                // is set first, then the day is moved to February's actual last day.
                if(calendar.get(Calendar.MONTH)==Calendar.FEBRUARY && calendar.get(Calendar.DAY_OF_MONTH)==29){
                    calendar.set(Calendar.YEAR, value);
                    calendar.set(Calendar.DAY_OF_MONTH, 28);
                    calendar.set(Calendar.MONTH, Calendar.FEBRUARY);
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
                else
                    calendar.set(Calendar.YEAR, value);
                break;
            case Calendar.MONTH:
                calendar.set(Calendar.MONTH, value);
                // A lenient set past the month's end moves into the next month, so days are
                // stepped back until the month matches. Jan 31 set to February ends on Feb 28 or
                // 29.
                while(calendar.get(Calendar.MONTH)!=value)
                    calendar.add(Calendar.DAY_OF_YEAR, -1);
                break;

            case Calendar.AM_PM:
                if(value != calendar.get(Calendar.AM_PM))
                    calendar.add(Calendar.AM_PM, value == Calendar.AM ? -1 : 1);
                break;
            default:
                calendar.set(field, value);
        }
        return calendar;
    }


    /**
     * Returns an array of calendar checkpoints string alternatives for the given field, taking to account the
     * given calendar date
     * @param field  the field to hold alternatives
     * @param cal  the initial calendar to start from
     * @param sdf  hold the date/time format for the alternatives
     * @param listLength optional, may be null for required length. Will decide how long list to generate.
     *                   If it's 12 and field 'month', January to December will be returned. If not 12
     *                   the list will start 30% before current value and end 70% after.
     * @return An alternative list for field count times
     */
    public static String[] getAlternativesForField(int field, Calendar cal, DateFormat sdf, Integer listLength)
    {
        cal = (Calendar)cal.clone();
        String[] alternatives = null;
        switch(field){
            case Calendar.YEAR:
                alternatives = new String[listLength!=null ? listLength : 12];
                // Starts 30% of the list before the current year, on January 1. A length of 12
                // starts 4 years back.
                cal.set(cal.get(field) - Math.round(alternatives.length * 0.3f), 0, 1);
                break;
            case Calendar.MONTH:
                alternatives = new String[listLength!=null ? listLength : 12];
                if(alternatives.length==12)
                    cal.set(Calendar.MONTH, 0);
                else
                    cal.add(Calendar.MONTH, -Math.round(alternatives.length * 0.3f));
                break;
            case Calendar.WEEK_OF_YEAR:
                // For WEEK_OF_YEAR and DAY_OF_WEEK the week based year of the calendar is passed
                // as the year.
                setYearWeekDay_WeekBased(cal, getYear_WeekBased(cal), 1, 0);
                alternatives = new String[listLength!=null ? listLength : cal.getActualMaximum(Calendar.WEEK_OF_YEAR)];
                break;
            case Calendar.DAY_OF_MONTH:
            case Calendar.DAY_OF_YEAR:
                alternatives = new String[listLength!=null ? listLength : cal.getActualMaximum(Calendar.DAY_OF_MONTH)];
                if(listLength!=null)
                    cal.add(Calendar.DAY_OF_MONTH, -Math.round(alternatives.length * 0.3f));
                else
                    setFieldCorrect(cal, Calendar.DAY_OF_MONTH, 1);
                break;
            case Calendar.DAY_OF_WEEK:
                setYearWeekDay_WeekBased(cal, getYear_WeekBased(cal), 1, 0);
                alternatives =  new String[listLength!=null ? listLength : 7];
                break;
            case Calendar.AM_PM:
                alternatives = new String[listLength!=null ? listLength : 2];
                setToStartBoundary(cal, 44);
                break;
            case Calendar.HOUR:
                alternatives = new String[listLength!=null ? listLength : 12];
                setToStartBoundary(cal, 44);
                break;
            case Calendar.HOUR_OF_DAY:
                alternatives = new String[listLength!=null ? listLength : 24];
                setToStartBoundary(cal, 44);
                break;
            case Calendar.MINUTE:
                alternatives = new String[listLength!=null ? listLength : 60];
                setToStartBoundary(cal, 44);
                break;
            case Calendar.SECOND:
                alternatives = new String[listLength!=null ? listLength : 60];
                setToStartBoundary(cal, 46);
                break;
            default:
                throw new IllegalArgumentException("Unknown Calendar Field:" + field);
        }
        for (int i = 0; i < alternatives.length; i++) {
            alternatives[i] = sdf.format(cal.getTime());
            // Each entry steps the clone by one of the given field, so the caller's calendar is
            // never changed.
            cal.add(field , 1);
        }

        return alternatives;
    }


	/**
	 * Week to millisecond divisors for format indices 2 to 7, in the same order as
	 * getFormatCharIndex.
	 */
	private static final long[] UNIT_MILLIS = new long[]
    {
        DateUtil.WEEK_MILLIS,
        DateUtil.DAY_MILLIS,
        DateUtil.HOUR_MILLIS,
        DateUtil.MINUTE_MILLIS,
        DateUtil.SECOND_MILLIS,
        1
    };

}
