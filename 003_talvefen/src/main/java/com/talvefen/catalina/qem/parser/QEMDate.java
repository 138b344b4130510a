/*
 * Converts QEM timestamps, which are counts of seconds from the reference date January 1, 2001,
 * into yyyymmdd integers and java.util.Date values using Calendar in the default time zone. The
 * integer helpers unpack yyyymmdd into a Calendar set to noon, do the day arithmetic with
 * Calendar.add, and pack the result back with convertCalToInt.
 */
package com.talvefen.catalina.qem.parser;

import com.talvefen.mymoney.shared.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * Converts double (number of seconds) to int dates
 * and java.util.Date dates
 *
 */
public final class QEMDate {

	private static final double SECONDS_PER_DAY = 60.0 * 60.0 * 24.0;

	// January 1, 2001
	private static final int REFERENCE_DATE = 20010101;

	public static int convertDateInt(double qemDate){
		// Flooring, rather than truncating, puts negative seconds on the earlier day: 129600 s
		// gives 1 day and 20010102, while -1 s gives -1 day and 20001231.
		int offsetDays = (int) Math.floor(qemDate/SECONDS_PER_DAY);

		return incrementDate(REFERENCE_DATE, 0, 0, offsetDays);
	}

	public static Date convertDate(double qemDate){
		int offsetDays = (int) Math.floor(qemDate/SECONDS_PER_DAY);
		// Subtracting the floored whole days leaves the time of day, which is non-negative even for
		// dates before the reference; abs below keeps the time fields non-negative.
		double secondsOfDay = qemDate - offsetDays * SECONDS_PER_DAY;

		double dayFraction = Math.abs(secondsOfDay)/SECONDS_PER_DAY;
		// Each step keeps the fraction of the previous unit: 90061.5 s gives 1 day and 3661.5 s of
		// day, then about 1.017 h, 1.025 min and 1.5 s, so 500 ms, which is 2001-01-02
		// 01:01:01.500 local time.
		double offsetHours = dayFraction * 24.0;
		double offsetMinutes = (offsetHours-Math.floor(offsetHours)) * 60.0;
		double offsetSeconds = (offsetMinutes-Math.floor(offsetMinutes)) * 60.0;

		int milliseconds = (int) Math.round((offsetSeconds-Math.floor(offsetSeconds))*1000.0);
		Date referenceDate = convertIntDateToLong(REFERENCE_DATE);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(referenceDate);
		// The reference date is set to noon, so the days are added first and then every time field
		// is overwritten, which replaces the noon.
		calendar.add(Calendar.DATE, offsetDays);
		calendar.set(Calendar.HOUR_OF_DAY, (int) Math.floor(offsetHours));
		calendar.set(Calendar.MINUTE, (int) Math.floor(offsetMinutes));
		calendar.set(Calendar.SECOND, (int) Math.floor(offsetSeconds));
		calendar.set(Calendar.MILLISECOND, milliseconds);
		return calendar.getTime();
	}

	public static final Date convertIntDateToLong(final int intDt) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Calendar months are zero-based, hence the -1. The earlier clear() zeroes the fields that
        // are not set, so 20010101 becomes January 1, 2001 at exactly 12:00:00.000.
        c.set(intDt / 10000, ((intDt / 100) % 100) - 1, intDt % 100, 12, 0, 0);
        return c.getTime();
    }

	public static final Date incrementDate(final Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, 1);
        return c.getTime();
    }

	/**
	 * Years are added first, then months, then days. A month add clamps the day to the month's
	 * length, so 20010131 plus one month gives 20010228.
	 */
	public static final int incrementDate(int date, int numYears, int numMonths, int numDays) {
		Calendar c = Calendar.getInstance();
		setCalendarDate(c, date);
		c.add(Calendar.YEAR, numYears);
		c.add(Calendar.MONTH, numMonths);
		c.add(Calendar.DATE, numDays);
		return convertCalToInt(c);
	}

	public static final void setCalendarDate(Calendar c, int date) {
    	c.clear();
        c.set(date / 10000, ((date / 100) % 100) - 1, date % 100, 12, 0, 0);
    }

	public static final int convertCalToInt(Calendar cal) {
		// Reverses the yyyymmdd packing and adds 1 back to the zero-based month.
		return cal.get(Calendar.YEAR)*10000+(cal.get(Calendar.MONTH)+1)*100+
		    cal.get(Calendar.DATE);
	}

	public static void main(String[] args){
		Date referenceDate = convertIntDateToLong(REFERENCE_DATE);
		System.out.println(DateUtil.toSafeString(referenceDate));

	}
}
