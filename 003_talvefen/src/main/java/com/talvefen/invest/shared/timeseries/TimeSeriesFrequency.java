package com.talvefen.invest.shared.timeseries;

import java.util.Calendar;

/**
 * The period between two items of a time series: a number of calendar units (days, weeks or
 * months). Times are rounded down to the start of the period they fall in, in the default time
 * zone, so quotes taken at any hour of the same period land on one series item.
 */
public class TimeSeriesFrequency implements Cloneable {

	public enum Unit {
		/**
		 * Each unit names the Calendar field that shift adds to.
		 */
		DAY(Calendar.DAY_OF_MONTH), WEEK(Calendar.WEEK_OF_YEAR), MONTH(Calendar.MONTH);

		private final int calendarField;

		private Unit(int calendarField) {
			this.calendarField = calendarField;
		}
	}

	public static final TimeSeriesFrequency DAILY = new TimeSeriesFrequency(Unit.DAY, 1);
	public static final TimeSeriesFrequency WEEKLY = new TimeSeriesFrequency(Unit.WEEK, 1);
	public static final TimeSeriesFrequency MONTHLY = new TimeSeriesFrequency(Unit.MONTH, 1);

	private final Unit unit;
	/**
	 * Units per period, so WEEK with 2 steps two weeks at a time. round ignores it and still
	 * rounds to one unit.
	 */
	private final int nUnits;

	public TimeSeriesFrequency(Unit unit, int nUnits) {
		this.unit = unit;
		this.nUnits = nUnits;
	}

	/**
	 * Rounds the time down to the beginning of its period.
	 */
	public long round(long time) {
		// Calendar.getInstance uses the default time zone and locale, so the start of a day or
		// week follows them.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		if (unit == Unit.WEEK) {
			// Goes to the locale's first day of the week, such as Sunday or Monday.
			cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
		} else if (unit == Unit.MONTH) {
			cal.set(Calendar.DAY_OF_MONTH, 1);
		}
		return cal.getTimeInMillis();
	}

	/**
	 * The start of the period that follows the one holding the time.
	 */
	public long nextTime(long time) {
		return shift(time, nUnits);
	}

	/**
	 * The start of the period that precedes the one holding the time.
	 */
	public long previousTime(long time) {
		return shift(time, -nUnits);
	}

	private long shift(long time, int amount) {
		Calendar cal = Calendar.getInstance();
		// Rounding first makes every result a period start: a monthly shift from the 15th gives
		// the 1st of the next month.
		cal.setTimeInMillis(round(time));
		cal.add(unit.calendarField, amount);
		return cal.getTimeInMillis();
	}

	@Override
	public TimeSeriesFrequency clone() {
		return new TimeSeriesFrequency(unit, nUnits);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TimeSeriesFrequency)) {
			return false;
		}
		TimeSeriesFrequency other = (TimeSeriesFrequency) o;
		return unit == other.unit && nUnits == other.nUnits;
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, unit and nUnits, so equal frequencies hash alike.
		return unit.hashCode() * 31 + nUnits;
	}

	@Override
	public String toString() {
		// Also serves as each tab title in AnalysisChartTabbedComponent, for example "1 day".
		return nUnits + " " + unit.name().toLowerCase();
	}
}
