/*
 * Defines the recurrence intervals a schedule can use, each tied to a fixed integer state exposed
 * by getState and to a display text read from I18n when the enum is first loaded. Three map
 * overloads turn a stored int, a TimeIntervals value or a plain frequency word into a constant,
 * and each has its own fallback. getAllTypes builds the list of selectable frequencies by feeding
 * the states 0 to 14 back through map(int), so those states must stay contiguous from 0 for the
 * list to be complete.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Vector;

/**
 * An enumeration of frequency intervals specified as date(s)
 */
public enum DateFrequency implements PersistedEnum {

    /**
     * INVALID holds -1, below every real state, so map(int) can treat any value at or under it as
     * invalid; the other states run from 0 to 14 without gaps.
     */
    INVALID             (-1),
    SINGLE              (0),
    DAILY               (1),
    WEEKLY              (2),
    TWOWEEKLY           (3),
    BIMONTHLY           (4),
    FOURWEEKLY          (5),
    MONTHLY             (6),
    QUARTERLY           (7),
    BIANNUALLY          (8),
    ANNUALY             (9),
    SEMESTER            (10),
    THREEMONTH          (11),
    TWOMONTHLY          (12),
    EOM_CALENDAR        (13),
    EOM_BUSINESS        (14);

    private final  int state;
    /**
     * Set once in the constructor from the state; it stays null for INVALID, so getText and
     * toString return null for that constant.
     */
    private transient String displayText;

    DateFrequency(final int state) {
        this.state = state;

        // Chooses the I18n key and English default from the numeric state rather than the constant
        // name, so each case label must match the state given in the declaration above.
        switch( state ) {
           case -1:
               this.displayText = null;
               break;
           case 0:
               this.displayText = I18n.getString("range.frequency.single", "Single or Manual Entry");
               break;
           case 1:
              this.displayText = I18n.getString("range.frequency.daily", "Daily occurence");
               break;
           case 2:
              this.displayText = I18n.getString("range.frequency.weekly", "Once a week");
               break;
           case 3:
               this.displayText = I18n.getString("range.frequency.twoweekly", "Every two weeks");
               break;
           case 4:
               this.displayText = I18n.getString("range.frequency.bimonthly", "Twice a month (paycheck)");
               break;
           case 5:
               this.displayText = I18n.getString("range.frequency.fourweekly", "Every four weeks");
               break;
           case 6:
               this.displayText = I18n.getString("range.frequency.monthly", "Once a month");
               break;
           case 7:
               this.displayText = I18n.getString("range.frequency.quarterly", "Every quarter");
               break;
           case 8:
               this.displayText = I18n.getString("range.frequency.biannualy", "Twice a year");
               break;
           case 9:
               this.displayText = I18n.getString("range.frequency.annualy", "Once a year");
               break;
           case 10:
               this.displayText = I18n.getString("range.frequency.semester", "Once a school Semester");
               break;
           case 11:
               this.displayText = I18n.getString("range.frequency.threemonth", "Once every three month");
               break;
           case 12:
               this.displayText = I18n.getString("range.frequency.twomonthly", "Once every two month");
               break;
           case 13:
               this.displayText = I18n.getString("range.frequency.eom_calendar", "End of Calendar Month");
               break;
           case 14:
               this.displayText = I18n.getString("range.frequency.eom_business", "End of Business Month");
               break;
        }
    }

    /**
     * Returns the declared state, not ordinal(): INVALID has state -1 but ordinal 0, so every
     * state is one less than its ordinal.
     */
    @Override
    public final int getState() {
        return state;
    }

    /**
     * Return the text representation of the date frequency
     * @return  a I18n text representation of the current state
     */
    @Override
    public String getText() {
        return this.displayText;
    }
    /**
     * {@inheritDoc}
     * <p/>
     * Returns the text representation of the current state
     */
    @Override
    public String toString() {
        return this.displayText;
    }

    /**
     * Return the instance associated with specified ordinal
     * @param frequency value of ordinal
     * @return  instance representation of ordinal
     */
   public static DateFrequency map(final int frequency) {
       DateFrequency   rc;

       // Any value of -1 or lower maps to INVALID; for example, map(-5) returns INVALID while
       // map(6) returns MONTHLY.
       if ( frequency <= INVALID.getState() ) {
           rc = INVALID;
       } else {

           switch ( frequency ) {
               case 0:
                   rc = SINGLE;
                   break;
               case 1:
                   rc = DAILY;
                   break;
               case 2:
                   rc = WEEKLY;
                   break;
               case 3:
                   rc = TWOWEEKLY;
                   break;
               case 4:
                   rc = BIMONTHLY;
                   break;
               case 5:
                   rc = FOURWEEKLY;
                   break;
               case 6:
                   rc = MONTHLY;
                   break;
               case 7:
                   rc = QUARTERLY;
                   break;
               case 8:
                   rc = BIANNUALLY;
                   break;
               case 9:
                   rc = ANNUALY;
                   break;
               case 10:
                   rc = SEMESTER;
                   break;
               case 11:
                   rc = THREEMONTH;
                   break;
               case 12:
                   rc = TWOMONTHLY;
                   break;
               case 13:
                   rc = EOM_CALENDAR;
                   break;
               case 14:
                   rc = EOM_BUSINESS;
                   break;
               // Values above 14 do not become INVALID: map(20) returns SINGLE.
               default:
                   rc = SINGLE;
                   break;
           }
       }

       return  rc;
   }

    
    /**
     * Return all the valid (non-INVALID) frequencies
     * @return  a Vector of all frequencies in state order
     */
   public static Vector<DateFrequency> getAllTypes() {
       Vector<DateFrequency>  allTypes;

       allTypes = new Vector<DateFrequency>();
       // Relies on map(i) returning the constant whose state is i, which gives 15 entries from
       // SINGLE to EOM_BUSINESS in state order; INVALID is left out because the loop starts at 0.
       for ( int i = 0; i <= EOM_BUSINESS.getState(); i++ ) {
           allTypes.add(map(i));
       }

       return allTypes;
   }

    /**
     *  map TimeIntervals to our frequency
     *
     * @param ti the time interval to map to our frequencies
     * @return a valid frequency type.
     */
   public static DateFrequency map(final TimeIntervals ti) {
        DateFrequency rc;

        // Identity comparisons group each singular and plural TimeIntervals name into one
        // frequency, so DAYS and DAILY both give DAILY; a null argument or any value not listed
        // falls to INVALID.
        if (ti == TimeIntervals.DAILY || ti == TimeIntervals.DAYS ) {
            rc = DAILY;
        } else if (ti == TimeIntervals.WEEKLY || ti == TimeIntervals.WEEKS){
            rc = WEEKLY;
        } else if (ti == TimeIntervals.TWICE_A_MONTH){
            rc = BIMONTHLY;
        } else if (ti == TimeIntervals.MONTHLY || ti == TimeIntervals.MONTHS){
            rc = MONTHLY;
        } else if (ti == TimeIntervals.QUARTERLY || ti == TimeIntervals.QUARTERS){
            rc = QUARTERLY;
        } else if ( ti == TimeIntervals.TWICE_A_YEAR) {
            rc = BIANNUALLY;
        } else if (ti == TimeIntervals.YEARLY || ti == TimeIntervals.YEARS){
            rc = ANNUALY;
        } else {
            rc = INVALID;
        }

        return rc;
    }

    /**
     * Map a specialized set of input strings to an understood frequency.
     *
     * @param sFreq input to be translated
     * @return either a known date frequency or ANNUAL
     */
    public static DateFrequency map(final String sFreq) {
        DateFrequency   rc;

        // Input that StringUtils.isValid rejects is treated like an unrecognized word and yields
        // ANNUALY.
        if ( StringUtils.isValid(sFreq) ) {

            // Matching ignores case, so quarterly gives QUARTERLY and SemiAnnual gives BIANNUALLY;
            // any word outside these four, such as weekly, also yields ANNUALY.
            if ( sFreq.equalsIgnoreCase("ANNUAL")) {
                rc = ANNUALY;
            } else if ( sFreq.equalsIgnoreCase("SEMIANNUAL")) {
                rc = BIANNUALLY;
            } else if ( sFreq.equalsIgnoreCase("MONTHLY")) {
                rc = MONTHLY;
            }else if ( sFreq.equalsIgnoreCase("QUARTERLY")) {
                rc = QUARTERLY;
            } else{
                rc = ANNUALY;
            }
        } else {
            rc = ANNUALY;
        }

        return rc;
    }
}
