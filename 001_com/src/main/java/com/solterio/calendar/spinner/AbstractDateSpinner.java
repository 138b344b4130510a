package com.solterio.calendar.spinner;

import com.solterio.util.dates.DateUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Base for date spinners that keep their value as a Date in a SpinnerDateModel and hand it out as
 * a Calendar built with this spinner's own time zone and locale.
 */
public abstract class AbstractDateSpinner extends JComponent implements DateSpinner, ChangeListener {

    private final SpinnerDateModel dateModel;

    private final Locale locale;

    private final TimeZone timeZone;

    private DateFormat dateFormat;

    private String dateFormatString = "yyyy-MM-dd";

    private DateSpinnerGroup dateGroup = null;

    /**
     * FIELD_CHARS and FIELD_CONSTANTS are parallel arrays: index i of one pairs with index i of
     * the other. Both must keep the same length and order.
     */
    private static final char[] FIELD_CHARS = {'y', 'M', 'd', 'w', 'E', 'H', 'h', 'm', 's', 'a'};

    private static final int[] FIELD_CONSTANTS = {Calendar.YEAR, Calendar.MONTH, Calendar.DATE, Calendar.WEEK_OF_YEAR, Calendar.DAY_OF_WEEK,
            Calendar.HOUR_OF_DAY, Calendar.HOUR, Calendar.MINUTE, Calendar.SECOND, Calendar.AM_PM};

    /**
     * The reluctant match removes each quoted run separately. For example, "yyyy 'at' HH" becomes
     * "yyyy  HH", so the 'a' in the literal is not taken as the AM_PM field.
     */
    private static final Pattern QUOTED_PATTERN = Pattern.compile("'.*?'", 0);

    protected AbstractDateSpinner(TimeZone timeZone, Locale locale, SpinnerDateModel dateModel, DateFormat dateFormat) {
        this.timeZone = timeZone;
        this.locale = locale;
        this.dateModel = dateModel;
        this.dateFormat = dateFormat;
    }

    /**
     * Parses the text and merges it into the current date. Only fields whose letters appear in the
     * pattern are copied, and all other fields keep their current values. Returns null when the
     * text does not parse.
     */
    protected Calendar getCalForText(String dateText) {
        try {
            Calendar oldCal = getDate();
            Calendar newCal;
            (newCal = DateUtil.createCalendar(timeZone, locale)).setTime(dateFormat.parse(dateText));

            int field = dateModel.getCalendarField();
            // For formats other than SimpleDateFormat, only the model's calendar field is taken
            // from the parsed text.
            if (dateFormat instanceof SimpleDateFormat) {
                String dateFormatStr = ((SimpleDateFormat) dateFormat).toPattern();
                // Quoted literal text holds no date fields, so its letters are removed.
                dateFormatStr = QUOTED_PATTERN.matcher(dateFormatStr).replaceAll("");

                for (int i = 0; i < FIELD_CHARS.length; i++) {
                    int constant = FIELD_CONSTANTS[i];
                    // The model's own field is skipped here and set once, after the loop, so its
                    // parsed value is applied last. It is applied even when the pattern does not
                    // contain it.
                    if (field != constant && dateFormatStr.indexOf(FIELD_CHARS[i]) != -1) {
                        DateUtil.setFieldCorrect(oldCal, constant, newCal.get(constant));
                    }
                }
            }

            DateUtil.setFieldCorrect(oldCal, field, newCal.get(field));

            return oldCal;
        } catch (ParseException ignored) {
        }
        return null;
    }

    /**
     * Returns the locale used to create the calendar in {@link #getDate()}.
     *
     * @return The locale.
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * Returns the time zone used to create the calendar in {@link #getDate()}.
     *
     * @return The time zone.
     */
    public TimeZone getTimeZone() {
        return timeZone;
    }

    /**
     * Sets the date displayed by the spinner.
     *
     * @param date The date to set. Must have its timezone and locale correctly set.
     */
    public void setDate(Calendar date) {
        // Clamps to the model's start and end before storing. The end is checked first. A null
        // date throws NullPointerException.
        Date d = date.getTime();
        Date startDate = (Date) dateModel.getStart();
        Date endDate;
        if ((endDate = (Date) dateModel.getEnd()) != null && d.compareTo(endDate) > 0) {
            d = endDate;
        } else if (startDate != null && d.compareTo(startDate) < 0) {
            d = startDate;
        }

        dateModel.setValue(d);
    }

    /**
     * Returns the date displayed by the spinner in a calendar instance.
     *
     * @return The date. Created using {@link DateUtil#createCalendar(TimeZone, java.util.Locale)}.
     */
    public Calendar getDate() {
        Calendar cal;
        (cal = DateUtil.createCalendar(timeZone, locale)).setTime((Date) dateModel.getValue());
        return cal;
    }

    /**
     * Returns the spinner model used.
     *
     * @return The model.
     */
    public SpinnerDateModel getSpinnerDateModel() {
        return dateModel;
    }

    /**
     * Returns the date format used.
     *
     * @return The format.
     */
    public DateFormat getDateFormat() {
        return dateFormat;
    }

    /**
     * Returns the string last set with {@link #setDateFormatString(String)}.
     *
     * @return The date format string.
     */
    public String getDateFormatString() {
        return dateFormatString;
    }

    /**
     * Sets the date format of the spinner.
     *
     * @param formatString A string adhering to the format specified in {@link SimpleDateFormat}.
     */
    public void setDateFormatString(String formatString) {
        // An invalid pattern does not throw. The spinner then shows a quoted literal instead of a
        // date, and subclasses are told to redisplay.
        this.dateFormatString = formatString;
        try {
            this.dateFormat = new SimpleDateFormat(formatString);
        } catch (Throwable e) {
            this.dateFormat = new SimpleDateFormat("'Wrong Format: " + formatString + "'");
        }
        if (timeZone != null)
            this.dateFormat.setTimeZone(timeZone);
        stateChanged(new ChangeEvent(this));
    }

    /**
     * Returns the calendar field of the spinner model.
     *
     * @return The calendar field.
     */
    public int getCalendarField() {
        return dateModel.getCalendarField();
    }

    /**
     * Sets the calendar field of the spinner model.
     *
     * @param field The calendar field.
     */
    public void setCalendarField(int field) {
        dateModel.setCalendarField(field);
    }

    /**
     * Returns the component to be connected to a DateSpinnerGroup.
     *
     * @return The spinner. Never <code>null</code>.
     */
    public JComponent getSpinnerComponent() {
        return this;
    }

    /**
     * Returns the {@link DateSpinnerGroup} that the spinner is connect to, if any.
     *
     * @return The {@link DateSpinnerGroup}. May be <code>null</code>.
     */
    public DateSpinnerGroup getDateGroupConnector() {
        return dateGroup;
    }

    /**
     * Sets the {@link DateSpinnerGroup} that the spinner should be connect to.
     *
     * @param dateGroup The {@link DateSpinnerGroup}.
     */
    public void setDateGroupConnector(DateSpinnerGroup dateGroup) {
        // Connecting to the same group again does nothing. The spinner leaves the old group before
        // joining the new one, and null only leaves.
        if (this.dateGroup != dateGroup) {
            if (this.dateGroup != null)
                this.dateGroup.removeSpinner(this);

            this.dateGroup = dateGroup;
            if (this.dateGroup != null)
                this.dateGroup.addSpinner(this);
        }
    }

}
