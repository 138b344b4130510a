package com.solterio.calendar.spinner;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JComponent;
import javax.swing.SpinnerDateModel;

/**
 * A component that spins a date one calendar field at a time, e.g. the year. Spinners in a
 * {@link DateSpinnerGroup} show the same date.
 */
public interface DateSpinner
{
	public Locale getLocale();

	public TimeZone getTimeZone();

	/**
	 * @return The date shown.
	 */
	public Calendar getDate();

	public void setDate(Calendar date);

	public SpinnerDateModel getSpinnerDateModel();

	public DateFormat getDateFormat();

	public String getDateFormatString();

	/**
	 * @param formatString A pattern of <code>SimpleDateFormat</code>.
	 */
	public void setDateFormatString(String formatString);

	/**
	 * @return The <code>Calendar</code> field that is spun.
	 */
	public int getCalendarField();

	/**
	 * One of the Calendar field constants, e.g. Calendar.YEAR.
	 */
	public void setCalendarField(int field);

	/**
	 * @return The component that shows the date and takes the input.
	 */
	public JComponent getSpinnerComponent();

	/**
	 * Spinners that share this group show the same date.
	 */
	public DateSpinnerGroup getDateGroupConnector();

	/**
	 * Null or another group takes this spinner out of step with its former group.
	 */
	public void setDateGroupConnector(DateSpinnerGroup dateGroup);
}
