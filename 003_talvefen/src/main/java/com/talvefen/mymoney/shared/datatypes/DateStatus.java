package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.i18n.I18n;

import java.util.Vector;

/**
 * Enumeration of date statuses.
 */
public enum DateStatus {
    /**
     * State numbers drive map(int) and getAllTypes, so they must stay contiguous from 0.
     */
    INVALID     (-1),
    DUE         (0),
    OVERDUE     (1),
    UPCOMING    (2);

    private final int state;
    /**
     * Resolved once at class load; INVALID has null text.
     */
    private transient String displayText;



    DateStatus(final int state) {
        this.state = state;

        switch (state) {
            case -1:
                this.displayText = null;
                break;
           case 0:
               this.displayText = I18n.getString("range.date.status.due", "Due");
               break;
           case 1:
              this.displayText = I18n.getString("range.date.status.overdue", "Overdue");
               break;
           case 2:
              this.displayText = I18n.getString("range.date.status.upcoming", "Upcoming");
               break;
        }
    }

        public final int getState() {
            return state;
        }

    /**
     * Return the text representation of the date status associated with this instance
     * @return  a I18n text representation of the current state
     */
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

    public static DateStatus map(final int dateStatus ) {
        DateStatus   rc;

        // Negative values give INVALID.
        if ( dateStatus <= INVALID.getState() ) {
            rc = INVALID;
        } else {
            switch ( dateStatus ) {
                case 0:
                     rc =  DUE;
                    break;

                case 1:
                    rc =  OVERDUE;
                    break;

                case 2:
                     rc = UPCOMING;
                     break;

                // Any value above 2 is treated as UPCOMING.
                default:
                    rc = DateStatus.UPCOMING;
                    break;
            }
        }
        return rc;
    }

        /**
         * Return all of the valid (non-INVALID) date statuses
         *
         * @return a Vector of all date statuses in state order
         */
        public static Vector<DateStatus> getAllTypes() {
            Vector<DateStatus> allTypes;

            allTypes = new Vector<DateStatus>();
            // The loop runs up to UPCOMING's state, so the result is DUE, OVERDUE, UPCOMING. A
            // status added after UPCOMING needs this bound changed.
            for (int i = 0; i <= UPCOMING.getState(); i++) {
                allTypes.add(map(i));
            }

            return allTypes;
        }


}
