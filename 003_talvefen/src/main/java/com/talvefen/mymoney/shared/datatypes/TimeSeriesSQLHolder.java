/*
 * Pairs a range date with the SQL to run for that range, plus a label and flags for grouping by
 * year, month or day. The date and the SQL are stored as PairHolder's primary and secondary.
 * Equality and hashing therefore come from those two values only, not from the label or the flags.
 */
package com.talvefen.mymoney.shared.datatypes;

import java.util.Date;
import java.util.Vector;

public class TimeSeriesSQLHolder extends PairHolder<Date, String> {

    public TimeSeriesSQLHolder(Date _rangeDate, String _sqlToExecute, String _label) {
        super(_rangeDate, _sqlToExecute);
        label = _label;
    }

    public Date getRangeDate() {
        return (getPrimary());
    }

    public String getRangeSQL() {
        return (getSecondary());
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public static String[] getLabels(Vector<TimeSeriesSQLHolder> timeSeries) {
        // Labels come back in the vector's iteration order, one slot per holder, and a null label
        // stays null in the array.
        String[] columns = new String[timeSeries.size()];

        int idx = 0;
        for (TimeSeriesSQLHolder holder : timeSeries) {
            columns[idx++] = holder.getLabel();
        }
        return (columns);
    }

    public boolean isGroupByYear() {
        return groupByYear;
    }

    public void setGroupByYear(boolean groupByYear) {
        this.groupByYear = groupByYear;
    }

    public boolean isGroupByMonth() {
        return groupByMonth;
    }

    public void setGroupByMonth(boolean groupByMonth) {
        this.groupByMonth = groupByMonth;
    }

    public boolean isGroupByDay() {
        return groupByDay;
    }

    public void setGroupByDay(boolean groupByDay) {
        this.groupByDay = groupByDay;
    }

    protected String label;
    /**
     * Grouping starts out by year. The three flags are independent, so setting one does not clear
     * the others.
     */
    protected boolean groupByYear = true;
    protected boolean groupByMonth = false;
    protected boolean groupByDay = false;
}
