/*
 * Lists time intervals used for compounding, payment periods, loan lengths and date ranges, each
 * with an integer state, a localized name and a compounding period. map turns stored numbers back
 * into constants. The static getters return fixed subsets in a set order for callers to offer.
 * getLoanLenghtFromPaymentPeriodTypes links a payment frequency to the unit that counts a loan's
 * length.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.i18n.I18n;

import java.util.Vector;

public enum TimeIntervals {

    INVALID(-1, 1),
    DAILY(0, 365),
    WEEKLY(1, 52),
    TWICE_A_MONTH(2, 24),
    MONTHLY(3, 12),
    QUARTERLY(4, 4),
    TWICE_A_YEAR(5, 2),
    YEARLY(6, 1),
    SECONDS(7, 0),
    MINUTES(8, 0),
    HOURS(9, 0),
    DAYS(10, 365),
    WEEKS(11, 52),
    MONTHS(12, 12),
    QUARTERS(13, 4),
    YEARS(14, 1),
    ALL(15, 0);

    private final int state;
    /**
     * Read from I18n once, when the constant is created. INVALID holds null, so getText and
     * toString return null for that constant.
     */
    private transient String displayText;
    /**
     * The calendar steps hold 365, 52, 24, 12, 4, 2 or 1, matching how many such periods fit in a
     * year, and DAYS through YEARS repeat those values. SECONDS, MINUTES, HOURS and ALL carry 0,
     * and INVALID carries 1.
     */
    private final int compoundingPeriod;

    private TimeIntervals(int _state, int cp) {
        // The states run from 0 to 15 with no gaps, and map and getCurrentAndHistoricTypes rely on
        // that. A new constant needs a case in both this switch and map.
        state = _state;
        compoundingPeriod = cp;

        switch (state) {
            case -1:
                displayText = null;
                break;
            case 0:
                displayText = I18n.getString("compounding.date.daily", "Daily");
                break;
            case 1:
                displayText = I18n.getString("compounding.date.week", "Weekly");
                break;
            case 2:
                displayText = I18n.getString("compounding.date.tmonth", "Twice a Month");
                break;
            case 3:
                displayText = I18n.getString("compounding.date.monthly", "Monthly");
                break;
            case 4:
                displayText = I18n.getString("compounding.date.quarterly", "Quarterly");
                break;
            case 5:
                displayText = I18n.getString("compounding.date.tyear", "Twice a Year");
                break;
            case 6:
                displayText = I18n.getString("compounding.date.yearly", "Yearly");
                break;
            case 7:
                displayText = I18n.getString("compounding.date.seconds", "Seconds");
                break;
            case 8:
                displayText = I18n.getString("compounding.date.minutes", "Minutes");
                break;
            case 9:
                displayText = I18n.getString("compounding.date.hours", "Hours");
                break;
            case 10:
                displayText = I18n.getString("compounding.date.days", "Days");
                break;
            case 11:
                displayText = I18n.getString("compounding.date.weeks", "Weeks");
                break;
            case 12:
                displayText = I18n.getString("compounding.date.months", "Months");
                break;
            case 13:
                displayText = I18n.getString("compounding.date.quarters", "Quarters");
                break;
            case 14:
                displayText = I18n.getString("compounding.date.years", "Years");
                break;
            case 15:
                displayText = I18n.getString("compounding.date.all", "All Dates");
                break;
            default:
                break;
        }
    }

    public final int getState() {
        return state;
    }

    public int getCompoundingPeriod() {
        return compoundingPeriod;
    }

    public String getText() {
        return (displayText);
    }

    @Override
    public String toString() {
        return (displayText);
    }

    // Maps an integer to the equivalent enumeration state.
    public static TimeIntervals map(int _i) {
        // Any negative number becomes INVALID here. Numbers above 15 also reach INVALID, through
        // the default branch.
        if (_i <= INVALID.getState())
            return (TimeIntervals.INVALID);

        switch (_i) {
            case 0:
                return TimeIntervals.DAILY;
            case 1:
                return TimeIntervals.WEEKLY;
            case 2:
                return TimeIntervals.TWICE_A_MONTH;
            case 3:
                return TimeIntervals.MONTHLY;
            case 4:
                return TimeIntervals.QUARTERLY;
            case 5:
                return TimeIntervals.TWICE_A_YEAR;
            case 6:
                return TimeIntervals.YEARLY;
            case 7:
                return TimeIntervals.SECONDS;
            case 8:
                return TimeIntervals.MINUTES;
            case 9:
                return TimeIntervals.HOURS;
            case 10:
                return TimeIntervals.DAYS;
            case 11:
                return TimeIntervals.WEEKS;
            case 12:
                return TimeIntervals.MONTHS;
            case 13:
                return TimeIntervals.QUARTERS;
            case 14:
                return TimeIntervals.YEARS;
            case 15:
                return TimeIntervals.ALL;
            default:
                return TimeIntervals.INVALID;
        }
    }

    public static Vector<TimeIntervals> getCurrentAndHistoricTypes() {
        Vector<TimeIntervals> allTypes = new Vector<TimeIntervals>();

        int idx = 0;
        // Walks states 0 through ALL's state of 15, returning all sixteen non-INVALID constants in
        // state order.
        while (idx <= TimeIntervals.ALL.getState()) {
            allTypes.add(TimeIntervals.map(idx));
            idx++;
        }

        return (allTypes);
    }

    public static Vector<TimeIntervals> getCompoundingRangeTypes() {
        Vector<TimeIntervals> allTypes = new Vector<TimeIntervals>();
        // MONTHLY comes first, ahead of DAILY, so element 0 is MONTHLY and the list is not in
        // state order. WEEKLY and TWICE_A_MONTH are not included.
        allTypes.add(TimeIntervals.MONTHLY);
        allTypes.add(TimeIntervals.DAILY);
        allTypes.add(TimeIntervals.QUARTERLY);
        allTypes.add(TimeIntervals.TWICE_A_YEAR);
        allTypes.add(TimeIntervals.YEARLY);
        return (allTypes);
    }

    public static Vector<TimeIntervals> getPaymentPeriodTypes() {
        Vector<TimeIntervals> allTypes = new Vector<TimeIntervals>();
        // Six payment frequencies, with MONTHLY first. DAILY is not offered.
        allTypes.add(TimeIntervals.MONTHLY);
        allTypes.add(TimeIntervals.WEEKLY);
        allTypes.add(TimeIntervals.TWICE_A_MONTH);
        allTypes.add(TimeIntervals.QUARTERLY);
        allTypes.add(TimeIntervals.TWICE_A_YEAR);
        allTypes.add(TimeIntervals.YEARLY);
        return (allTypes);
    }

    public static TimeIntervals getLoanLenghtFromPaymentPeriodTypes(TimeIntervals paymentsPerPeriodType) {
        // Each payment frequency maps to its plural counting unit, so MONTHLY gives MONTHS and
        // QUARTERLY gives QUARTERS. TWICE_A_MONTH and TWICE_A_YEAR have no plural unit and come
        // back as themselves. A null argument throws NullPointerException, because equals is
        // called on it.
        if (paymentsPerPeriodType.equals(TimeIntervals.MONTHLY))
            return TimeIntervals.MONTHS;
        else if (paymentsPerPeriodType.equals(TimeIntervals.WEEKLY))
            return TimeIntervals.WEEKS;
        else if (paymentsPerPeriodType.equals(TimeIntervals.TWICE_A_MONTH))
            return TimeIntervals.TWICE_A_MONTH;
        else if (paymentsPerPeriodType.equals(TimeIntervals.QUARTERLY))
            return TimeIntervals.QUARTERS;
        else if (paymentsPerPeriodType.equals(TimeIntervals.TWICE_A_YEAR))
            return TimeIntervals.TWICE_A_YEAR;
        else if (paymentsPerPeriodType.equals(TimeIntervals.YEARLY))
            return TimeIntervals.YEARS;

        // Any other constant, such as DAILY or MONTHS, is returned unchanged.
        return paymentsPerPeriodType;
    }

    public static Vector<TimeIntervals> getLoanLengthTypes() {
        Vector<TimeIntervals> allTypes = new Vector<TimeIntervals>();
        // Four counting units, with MONTHS first.
        allTypes.add(TimeIntervals.MONTHS);
        allTypes.add(TimeIntervals.WEEKS);
        allTypes.add(TimeIntervals.QUARTERS);
        allTypes.add(TimeIntervals.YEARS);
        return (allTypes);
    }
}
