package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.util.DateUtil;

import java.util.Date;

/**
 * A convenience class to hold onto date ranges and provide associated methods .
 * Inserted into PairHolder as primary (start date) and secondary (end date) items, respectively
 */


public class DateRangeHolder  extends PairHolder<Date, Date>{

    /**
     * The start date is stored as the primary item and the end date as the secondary item. The
     * order is not checked.
     */
    public DateRangeHolder(Date start,  Date end) {
        super(start, end );
    }

    /**
     * A quick route to return the range start in the expected standard format
     *
     * @return The begin date of the range as SQLConverted string
     */
    public String getRangeStart() {
        // Both getters format through DateUtil, so the start and end of a range always use the
        // same string format.
        return DateUtil.convertToSQLString(this.getPrimary());
    }

    /**
     * A quick route to return the range end in the expected standard format
     *
     * @return The end date of the range as SQLConverted string
     */
    public String getRangeEnd() {
        return DateUtil.convertToSQLString(this.getSecondary());
    }
 }
