/*
 * Enumerates the date windows a report or list can be filtered by, each with a fixed integer state
 * and an I18n display text set when the enum loads. map(int) and map(String) turn stored values
 * back into constants, falling back to INVALID or PREV_MONTH. Three list builders return the
 * subsets offered for past-looking and forward-looking choices. A separate mapping uses the
 * report-name suffix constants, so a report name that carries one of them resolves to its range
 * through resolveDateRangeFromReportName.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Vector;

/**
 * An enumeration of date range values and convenience methods to go to and from string representations.
 */
public enum DateRange {

    /**
     * States run -1 for INVALID, then 0 to 17 without gaps: current ranges hold 1 to 4, past
     * ranges 5 to 13 and next ranges 14 to 17, and the list builders depend on that layout.
     */
    INVALID (-1),
    ALL (0),
    CRNT_WEEK (1),
    CRNT_MONTH (2),
    CRNT_QUARTER (3),
    CRNT_YEAR (4),
    PREV_WEEK (5),
    PREV_MONTH (6),
    PREV_QUARTER (7),
    PREV_YEAR (8),
    LAST_30DAY (9),
    LAST_60DAY (10),
    LAST_3MTH (11),
    LAST_12MTH (12),
    LAST_24MTH (13),
    NEXT_WEEK (14),
    NEXT_MONTH (15),
    NEXT_QUARTER (16),
    NEXT_YEAR (17)
    ;

    private final int state;

    /**
     * Null for INVALID, so getText and toString return null for that constant.
     */
    private transient String displayText;

    DateRange(final int state) {
        this.state = state;

        // Picks the I18n key and English default from the state value, so each case label must
        // equal the state given in the declaration.
        switch( state ) {
           case -1:
               this.displayText = null;
               break;
           case 0:
               this.displayText = I18n.getString("range.date.all", "All Dates");
               break;
           case 1:
              this.displayText = I18n.getString("range.date.cweek", "Current Week");
               break;
           case 2:
              this.displayText = I18n.getString("range.date.cmonth", "Current Month");
               break;
           case 3:
               this.displayText = I18n.getString("range.date.cquarter", "Current Quarter");
               break;
           case 4:
               this.displayText = I18n.getString("range.date.cyear", "Current Year");
               break;
           case 5:
               this.displayText = I18n.getString("range.date.pweek", "Previous Week");
               break;
           case 6:
               this.displayText = I18n.getString("range.date.pmonth", "Previous Month");
               break;
           case 7:
               this.displayText = I18n.getString("range.date.pquarter", "Previous Quarter");
               break;
           case 8:
               this.displayText = I18n.getString("range.date.pyear", "Previous Year");
               break;
           case 9:
               this.displayText = I18n.getString("range.date.last30", "Last 30 days");
               break;
           case 10:
               this.displayText = I18n.getString("range.date.last60", "Last 60 Days");
               break;
           case 11:
               this.displayText = I18n.getString("range.date.last3mth", "Last 3 month");
               break;
           case 12:
               this.displayText = I18n.getString("range.date.last12mth", "Last 12 month");
               break;
           case 13:
               this.displayText = I18n.getString("range.date.last24mth", "Last 24 month");
               break;
           case 14:
               this.displayText = I18n.getString("range.date.nextweek", "Next Week");
               break;
           case 15:
               this.displayText = I18n.getString("range.date.nextmonth", "Next Month");
               break;
           case 16:
               this.displayText = I18n.getString("range.date.nextquarter", "Next Quarter");
               break;
           case 17:
               this.displayText = I18n.getString("range.date.nextyear", "Next Year");
               break;
        }
    }

    /**
     * Returns the declared state, not ordinal(): INVALID has state -1 but ordinal 0, so ALL's
     * state is 0 while its ordinal is 1.
     */
    public final int getState() {
        return state;
    }

    /**
     * Return the text representation of the date range
     * @return  a I18n text representation of the current state
     */
    public  String getText() {
        return this.displayText;
    }
    /**
     * {@inheritDoc}
     * <p/>
     * Returns the text representation of the current state, returned from {@code i18n}
     */
    @Override
    public String toString() {
        return getText();
    }

    /**
     * Values of -1 or below give INVALID, 0 through 17 give the constant with that state, and
     * values above 17 also give INVALID; for example, map(9) returns LAST_30DAY and map(40)
     * returns INVALID.
     */
    public static DateRange map(int value ) {
        DateRange rc;

        if ( value <= INVALID.getState() ) {
            rc = INVALID;
        } else {

            switch( value ) {
                case 0:
                    rc = ALL;
                    break;
                case 1:
                    rc = CRNT_WEEK;
                    break;
                case 2:
                    rc = CRNT_MONTH;
                    break;
                case 3:
                    rc = CRNT_QUARTER;
                    break;
                case 4:
                    rc = CRNT_YEAR;
                    break;
                case 5:
                    rc = PREV_WEEK;
                    break;
                case 6:
                    rc = PREV_MONTH;
                    break;
                case 7:
                    rc = PREV_QUARTER;
                    break;
                case 8:
                    rc = PREV_YEAR;
                    break;
                case 9:
                    rc = LAST_30DAY;
                    break;
                case 10:
                    rc = LAST_60DAY;
                    break;
                case 11:
                    rc = LAST_3MTH;
                    break;
                case 12:
                    rc = LAST_12MTH;
                    break;
                case 13:
                    rc = LAST_24MTH;
                    break;
                case 14:
                    rc = NEXT_WEEK;
                    break;
                case 15:
                    rc = NEXT_MONTH;
                    break;
                case 16:
                    rc = NEXT_QUARTER;
                    break;
                case 17:
                    rc = NEXT_YEAR;
                    break;
                default:
                    rc = INVALID;
                    break;
            }

        }

        return rc;
    }

    /**
     * Return the instance associated with specified ordinal
     * @param sValue string value of ordinal
     * @return  instance representation of ordinal
     */
    public static DateRange map(final String sValue) {
        DateRange   rc;
        int         value;

        // Input rejected by StringUtils.isValid gives PREV_MONTH directly, without parsing.
        if ( !StringUtils.isValid(sValue)  ) {
            rc = DateRange.PREV_MONTH;
        } else {
            // Passes PREV_MONTH's state, 6, as the second argument to parseInt, then routes the
            // number through map(int), so "3" gives CRNT_QUARTER while "25" gives INVALID because
            // the range check in map(int) still applies.
            value = StringUtils.parseInt(sValue, DateRange.PREV_MONTH.getState());
            rc = DateRange.map(value);
       }

       return rc;
    }

    /**
     * Return the subset of date ranges based on current and historical states.
     * @return  a Vector of current and historical DateRanges
     */
    public static Vector<DateRange> getCurrentAndHistoricTypes() {
        Vector<DateRange>  allTypes;

        allTypes = new Vector<DateRange>();
        // Loops over states 0 through 13, yielding 14 entries from ALL to LAST_24MTH; this works
        // only because those states are contiguous and the NEXT_ ranges sit above 13.
        for ( int i = 0; i <= LAST_24MTH.getState(); i++ ) {
            allTypes.add(map(i));
        }

        return allTypes;
    }

    /**
     * Return the subset of date ranges based on current and future states.
     * @return  a Vector of current and future DateRanges
     */
    public static Vector<DateRange> getCurrentAndFutureTypes() {
        Vector<DateRange>  allTypes;

        allTypes = new Vector<DateRange>();
        // Listed by hand because the wanted states, 0 to 4 and 14 to 17, are not one contiguous
        // run; the result has 9 entries and no past ranges.
        allTypes.add(ALL);
        allTypes.add(CRNT_WEEK);
        allTypes.add(CRNT_MONTH);
        allTypes.add(CRNT_QUARTER);
        allTypes.add(CRNT_YEAR);
        allTypes.add(NEXT_WEEK);
        allTypes.add(NEXT_MONTH);
        allTypes.add(NEXT_QUARTER);
        allTypes.add(NEXT_YEAR);

        return allTypes;
    }

    /**
     * Return the subset of date ranges based on current and future states, without ALL.
     * @return  a Vector of current and future DateRanges
     */
    public static  Vector<DateRange> getFutureTypes() {
        Vector<DateRange>  allTypes;

        allTypes = new Vector<DateRange>();
        // The same 8 constants as getCurrentAndFutureTypes minus ALL, in the same order.
        allTypes.add(CRNT_WEEK);
        allTypes.add(CRNT_MONTH);
        allTypes.add(CRNT_QUARTER);
        allTypes.add(CRNT_YEAR);
        allTypes.add(NEXT_WEEK);
        allTypes.add(NEXT_MONTH);
        allTypes.add(NEXT_QUARTER);
        allTypes.add(NEXT_YEAR);

        return allTypes;
    }

    /**
     * Suffixes that resolveDateRangeFromReportName looks for inside a report name; each maps to
     * one range, and none exists for the NEXT_ ranges.
     */
    public static final String ALL_EXT   = "_p100";
    public static final String CRNT_WEEK_EXT = "_p101";
    public static final String CRNT_MONTH_EXT = "_p102";
    public static final String CRNT_QUARTER_EXT = "_p103";
    public static final String CRNT_YEAR_EXT = "_p104";
    public static final String PREV_WEEK_EXT = "_p105";
    public static final String PREV_MONTH_EXT = "_p106";
    public static final String PREV_QUARTER_EXT = "_p107";
    public static final String PREV_YEAR_EXT = "_p108";
    public static final String LAST_30DAY_EXT = "_p109";
    public static final String LAST_60DAY_EXT = "_p110";
    public static final String LAST_3MTH_EXT = "_p111";
    public static final String LAST_12MTH_EXT = "_p112";
    public static final String LAST_24MTH_EXT = "_p114";

    /**
     * Not tested by resolveDateRangeFromReportName, so a name carrying only this suffix reaches
     * the final else and resolves to ALL.
     */
    public static final String CUSTOM_EXT = "_p200";


    /**
     *  Extract the date range value from a report name.<p></p>
     *  Custom date ranges are always converted to ALL.
     * @param name  The name of the report to be inspected
     * @return the date range found, or DateRange.ALL (for custom date ranges)
     */
    public static DateRange resolveDateRangeFromReportName(final String name) {
        DateRange rc;


       // name must not be null, since contains is called on it directly. Tests run in this order
       // and the first matching suffix wins, so a name holding both _p100 and _p106 resolves to
       // ALL.
       if ( name.contains(ALL_EXT)) {
           rc = ALL;
       }  else if ( name.contains(CRNT_WEEK_EXT)) {
           rc = CRNT_WEEK;
       } else if ( name.contains(CRNT_MONTH_EXT)) {
           rc = CRNT_MONTH;
       } else if ( name.contains(CRNT_QUARTER_EXT)) {
           rc = CRNT_QUARTER;
       } else if ( name.contains(CRNT_YEAR_EXT)) {
           rc = CRNT_YEAR;
       } else if ( name.contains(PREV_WEEK_EXT)) {
           rc = PREV_WEEK;
       } else if ( name.contains(PREV_MONTH_EXT)) {
           rc = PREV_MONTH;
       } else if ( name.contains(PREV_QUARTER_EXT)) {
           rc = PREV_QUARTER;
       } else if ( name.contains(PREV_YEAR_EXT)) {
           rc = PREV_YEAR;
       } else if ( name.contains(LAST_30DAY_EXT)) {
           rc = LAST_30DAY;
       } else if ( name.contains(LAST_60DAY_EXT)) {
           rc = LAST_60DAY;
       } else if ( name.contains(LAST_3MTH_EXT)) {
           rc = LAST_3MTH;
       } else if ( name.contains(LAST_12MTH_EXT)) {
           rc = LAST_12MTH;
       } else if ( name.contains(LAST_24MTH_EXT)) {
           rc = LAST_24MTH;
      } else {
           // Reached when no listed suffix occurs, including names with CUSTOM_EXT or with no
           // suffix at all; NEXT_ ranges can therefore never come back from this method.
           rc = ALL;
       }

        return rc;
    }
}
