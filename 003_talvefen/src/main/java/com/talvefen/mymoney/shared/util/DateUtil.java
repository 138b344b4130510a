package com.talvefen.mymoney.shared.util;

import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.datatypes.DateRangeHolder;
import com.talvefen.mymoney.shared.i18n.I18n;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Static date helpers: the SQL ("yyyy-MM-dd"), Excel ("yyyyMMdd"), OFX and JSON text forms,
 * day based ("business date") comparisons, relative dates and the date ranges of DateRange.
 */
public class DateUtil {

	/** The date form used in SQL statements, report parameters and backup file names. */
	public static final String SQL_DATE_PATTERN = "yyyy-MM-dd";
	public static final String EXCEL_DATE_PATTERN = "yyyyMMdd";
	/** ISO 8601 with the zone offset, as written by JSONDateSerializer and read by parseJSONDate. */
	public static final String JSON_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ssXXX";

	/**
	 * One calendar day in milliseconds, for daysBetween.
	 */
	private static final long DAY_MILLIS = 24L * 60L * 60L * 1000L;

	// ------------------------------------------------------------------ text forms

	public static String convertToSQLString(Date date) {
		if (date == null)
			return null;
		// SimpleDateFormat keeps state while formatting, so one instance must not be shared
		// between threads; a new one is made per call.
		return new SimpleDateFormat(SQL_DATE_PATTERN).format(date);
	}

	/**
	 * Reads the "yyyy-MM-dd" date at the start of the text; a time part after it, as a timestamp
	 * column gives, is ignored. Null or unreadable text gives null when nullOnError is set and an
	 * IllegalArgumentException otherwise.
	 */
	public static Date convertFromSQLString(String s, boolean nullOnError) {
		try {
			// DateFormat.parse(String) stops after the date and leaves the rest, which is why a
			// trailing time part is accepted.
			return parse(SQL_DATE_PATTERN, s);
		} catch (ParseException e) {
			if (nullOnError)
				return null;
			throw new IllegalArgumentException("Not an SQL date: " + s, e);
		}
	}

	/** Reads an Excel style "yyyyMMdd" date, for example "20091216". */
	public static Date convertFromExcelString(String s) throws ParseException {
		return parse(EXCEL_DATE_PATTERN, s);
	}

	private static Date parse(String pattern, String s) throws ParseException {
		if (s == null)
			throw new ParseException("null", 0);
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		// Strict, so February 30 or month 13 is rejected instead of rolled into the next month.
		sdf.setLenient(false);
		return sdf.parse(s.trim());
	}

	public static Date parseJSONDate(String s) throws ParseException {
		if (s == null)
			throw new ParseException("null", 0);
		// Surrounding quotes, as a JSON string value has, are stripped first; XXX reads offsets
		// such as "+02:00" or "Z".
		return new SimpleDateFormat(JSON_DATE_PATTERN).parse(StringUtils.strip(s.trim(), "\""));
	}

	/**
	 * Reads an OFX date "YYYYMMDD[HHMMSS[.XXX]][[gmt offset[:tz name]]]", for example
	 * "20091216143000.000[-5:EST]". Without an offset the local time zone is used. Null or
	 * unreadable text gives null.
	 */
	public static Date OFXtoDate(String s) {
		String t = StringUtils.stripToNull(s);
		if (t == null)
			return null;
		TimeZone tz = TimeZone.getDefault();
		// The zone part is optional; everything from "[" on is cut off before the digits are read.
		int bracket = t.indexOf('[');
		if (bracket >= 0) {
			// A missing "]" takes the rest of the text as the zone.
			String zone = t.substring(bracket + 1, t.indexOf(']') > bracket ? t.indexOf(']') : t.length());
			t = t.substring(0, bracket);
			// Only the offset before ":" is used and the zone name is ignored, e.g. "-5:EST" gives
			// -5 hours.
			String offset = StringUtils.splitStr(zone, ':').length > 0 ? StringUtils.splitStr(zone, ':')[0].trim() : "";
			try {
				// Fractional offsets work: "5.5" gives 5.5 * 3600000 = 19800000 ms.
				double hours = Double.parseDouble(offset);
				// getTimeZone returns a new object on each call, so setting its offset changes no
				// shared zone.
				tz = TimeZone.getTimeZone("GMT");
				tz.setRawOffset((int) Math.round(hours * 60 * 60 * 1000));
			} catch (NumberFormatException e) {
				// An offset that is not a number makes the whole date unreadable.
				return null;
			}
		}
		int dot = t.indexOf('.');
		String millis = dot >= 0 ? t.substring(dot + 1) : "";
		String digits = dot >= 0 ? t.substring(0, dot) : t;
		// At least YYYYMMDD; hour, minute and second are read only when their digits are there,
		// and default to 0.
		if (digits.length() < 8 || !StringUtils.isInteger(digits))
			return null;
		Calendar cal = Calendar.getInstance(tz);
		// clear() zeros every field, milliseconds included, so nothing is left over from the
		// current time.
		cal.clear();
		// Not lenient: a field out of range, such as month 13, throws at getTime and gives null.
		cal.setLenient(false);
		try {
			cal.set(Integer.parseInt(digits.substring(0, 4)), Integer.parseInt(digits.substring(4, 6)) - 1,
					Integer.parseInt(digits.substring(6, 8)),
					digits.length() >= 10 ? Integer.parseInt(digits.substring(8, 10)) : 0,
					digits.length() >= 12 ? Integer.parseInt(digits.substring(10, 12)) : 0,
					digits.length() >= 14 ? Integer.parseInt(digits.substring(12, 14)) : 0);
			if (StringUtils.isInteger(millis))
				cal.set(Calendar.MILLISECOND, Integer.parseInt((millis + "00").substring(0, 3)));
			return cal.getTime();
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** The date and time in the system locale's medium form, or "" for null. */
	public static String toSafeString(Date date) {
		if (date == null)
			return "";
		// Medium date with short time.
		return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, I18n.getSystemLocale()).format(date);
	}

	// ------------------------------------------------------------------ comparisons

	/**
	 * Compares the calendar days of two dates, ignoring the time of day: -1, 0 or 1. A null date
	 * comes before any date.
	 */
	public static int compareBusinessDate(Date d1, Date d2) {
		return compareBusinessDate(d1, d2, 0);
	}

	/**
	 * As compareBusinessDate(Date, Date), but days up to windowDays apart, in either direction,
	 * count as equal.
	 */
	public static int compareBusinessDate(Date d1, Date d2, int windowDays) {
		if (d1 == null || d2 == null)
			return d1 == d2 ? 0 : (d1 == null ? -1 : 1);
		// Positive when d1 lies after d2, so 1 means the first date is the later day.
		long days = daysBetween(d2, d1);
		// E.g. with windowDays 3, days 3 apart compare equal and days 4 apart do not.
		if (Math.abs(days) <= windowDays)
			return 0;
		return days > 0 ? 1 : -1;
	}

	/**
	 * Compares two moments to the minute: 1 when the first is later, -1 when it is earlier, 0 when
	 * both fall in the same minute. A null date comes before any date.
	 */
	public static int compareDateToMinute(Date d1, Date d2) {
		if (d1 == null || d2 == null)
			return d1 == d2 ? 0 : (d1 == null ? -1 : 1);
		// floorDiv keeps moments before 1970 in the right minute; plain division would round them
		// toward zero.
		long m1 = Math.floorDiv(d1.getTime(), 60000L);
		long m2 = Math.floorDiv(d2.getTime(), 60000L);
		return m1 == m2 ? 0 : (m1 > m2 ? 1 : -1);
	}

	/** The number of calendar days from the first date to the second, negative when it lies before. */
	public static int daysBetween(Date from, Date to) {
		// Rounded, not truncated: midnight to midnight across a daylight saving change is 23 or 25
		// hours, and 23 / 24 rounds to 1 day.
		return (int) Math.round((startOfDay(to).getTimeInMillis() - startOfDay(from).getTimeInMillis()) / (double) DAY_MILLIS);
	}

	// ------------------------------------------------------------------ relative dates

	public static Date getRelativeDay(Date date, int days) {
		return add(date, Calendar.DAY_OF_MONTH, days);
	}

	public static Date getRelativeMonth(Date date, int months) {
		return add(date, Calendar.MONTH, months);
	}

	public static Date getRelativeYear(Date date, int years) {
		return add(date, Calendar.YEAR, years);
	}

	private static Date add(Date date, int field, int amount) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(field, amount);
		return cal.getTime();
	}

	/** The moment the given number of seconds from now. */
	public static Date getFutureDate(int seconds) {
		// The product is a long, so large second counts do not overflow an int.
		return new Date(System.currentTimeMillis() + seconds * 1000L);
	}

	public static int getYearOfDate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.YEAR);
	}

	/** The month of the date as a Calendar.MONTH value (January is 0). */
	public static int getMonthOfTheYear(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.MONTH);
	}

	/** Midnight of the first day of the given month (Calendar.MONTH value) in the date's year. */
	public static Date getBeginOfMonth(Date date, int month) {
		Calendar cal = startOfDay(date);
		// With the day set to 1, changing the month never rolls into the next one, as setting
		// February on a 31st would.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.MONTH, month);
		return cal.getTime();
	}

	/** The last day of the given month (Calendar.MONTH value) in the date's year, at midnight. */
	public static Date getEndOfMonth(Date date, int month) {
		// One month past the first day, less one day, is the last day, e.g. the 29th for February
		// of a leap year.
		Calendar cal = startOfDay(getBeginOfMonth(date, month));
		cal.add(Calendar.MONTH, 1);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		return cal.getTime();
	}

	public static int getDayOfTheMonth(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	/** Bank statements come monthly: the statement date that follows the given one. */
	public static Date getNextBankStatementDate(Date lastStatementDate) {
		// Calendar.add keeps the day where it can, so a statement on the 31st moves to the last
		// day of a shorter month.
		return getRelativeMonth(lastStatementDate, 1);
	}

	/** The last millisecond of the year. */
	public static Date getEndOfYear(int year) {
		Calendar cal = Calendar.getInstance();
		// Cleared so no time of day is taken from now; the result is 23:59:59.999 on December 31.
		cal.clear();
		cal.set(year + 1, Calendar.JANUARY, 1);
		cal.add(Calendar.MILLISECOND, -1);
		return cal.getTime();
	}

	private static Calendar startOfDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	// ------------------------------------------------------------------ ranges

	/**
	 * The first and last day of the range, measured from the given date: the current, previous or
	 * next week (starting on the locale's first day of the week), month, quarter or year, or the
	 * last 30 or 60 days or 3, 12 or 24 months up to that date. ALL and INVALID give the widest
	 * span, 1901-01-01 to 2901-01-01.
	 */
	public static DateRangeHolder convertDateRange(Date date, DateRange range) {
		// Both ends start at midnight of the given day, so every range holds whole days.
		Calendar start = startOfDay(date);
		Calendar end = startOfDay(date);
		switch (range) {
		case CRNT_WEEK:
		case PREV_WEEK:
		case NEXT_WEEK:
			// Setting the first day of the week can land after the date; a week is then taken off
			// so the week contains the date.
			start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
			if (start.after(end))
				start.add(Calendar.DAY_OF_MONTH, -7);
			start.add(Calendar.DAY_OF_MONTH, range == DateRange.PREV_WEEK ? -7 : (range == DateRange.NEXT_WEEK ? 7 : 0));
			end.setTime(start.getTime());
			// Six days after the start is the last day of the week, still at midnight.
			end.add(Calendar.DAY_OF_MONTH, 6);
			break;
		case CRNT_MONTH:
		case PREV_MONTH:
		case NEXT_MONTH:
			start.set(Calendar.DAY_OF_MONTH, 1);
			start.add(Calendar.MONTH, range == DateRange.PREV_MONTH ? -1 : (range == DateRange.NEXT_MONTH ? 1 : 0));
			end.setTime(start.getTime());
			end.add(Calendar.MONTH, 1);
			end.add(Calendar.DAY_OF_MONTH, -1);
			break;
		case CRNT_QUARTER:
		case PREV_QUARTER:
		case NEXT_QUARTER:
			start.set(Calendar.DAY_OF_MONTH, 1);
			// Rounds the month down to the first month of its quarter, e.g. May (4) gives April
			// (3).
			start.set(Calendar.MONTH, start.get(Calendar.MONTH) / 3 * 3);
			start.add(Calendar.MONTH, range == DateRange.PREV_QUARTER ? -3 : (range == DateRange.NEXT_QUARTER ? 3 : 0));
			end.setTime(start.getTime());
			end.add(Calendar.MONTH, 3);
			end.add(Calendar.DAY_OF_MONTH, -1);
			break;
		case CRNT_YEAR:
		case PREV_YEAR:
		case NEXT_YEAR:
			start.set(Calendar.DAY_OF_YEAR, 1);
			start.add(Calendar.YEAR, range == DateRange.PREV_YEAR ? -1 : (range == DateRange.NEXT_YEAR ? 1 : 0));
			end.setTime(start.getTime());
			end.add(Calendar.YEAR, 1);
			end.add(Calendar.DAY_OF_MONTH, -1);
			break;
		case LAST_30DAY:
			// For the LAST ranges the end stays at the given date; only the start moves back.
			start.add(Calendar.DAY_OF_MONTH, -30);
			break;
		case LAST_60DAY:
			start.add(Calendar.DAY_OF_MONTH, -60);
			break;
		case LAST_3MTH:
			start.add(Calendar.MONTH, -3);
			break;
		case LAST_12MTH:
			start.add(Calendar.MONTH, -12);
			break;
		case LAST_24MTH:
			start.add(Calendar.MONTH, -24);
			break;
		default:
			// The time of day stays at midnight from startOfDay; only year, month and day change.
			start.set(1901, Calendar.JANUARY, 1);
			end.set(2901, Calendar.JANUARY, 1);
			break;
		}
		return new DateRangeHolder(start.getTime(), end.getTime());
	}
}
