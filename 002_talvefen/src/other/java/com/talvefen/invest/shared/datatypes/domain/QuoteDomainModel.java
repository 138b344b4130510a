/*
 * Holds one day's open, high, low, close and volume for a security, keyed by an id and a date.
 * Through getTime and setTime the date doubles as the TimeValue timestamp, so a date must be set
 * before getTime is used. Quotes order by id, then date, and count as equal when both match. merge
 * overwrites a quote's data from another one but keeps its id, and isInvalidQuote flags quotes
 * that lack a date or a close.
 */
package com.talvefen.invest.shared.datatypes.domain;

import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.invest.shared.timeseries.datasource.TimeValue;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.util.DateUtil;

import java.util.Date;

/**
 * Domain data model for a daily security quote.
 */
public class QuoteDomainModel extends IdentifierType implements TimeValue, Comparable<QuoteDomainModel> {

    protected Date date;
    protected SecurityValueModel security;
    protected float dayOpen;
    protected float dayHigh;
    protected float dayLow;
    protected float dayClose;
    protected float dayVolume;

    public QuoteDomainModel(long id) {
        super(id);
    }

    /**
     * qdm must not be null here; the security reference is shared, not wrapped.
     */
    public QuoteDomainModel(QuoteDomainModel qdm) {
        super(qdm);
        this.date = qdm.date;
        this.security = qdm.security;
        this.dayOpen = qdm.dayOpen;
        this.dayHigh = qdm.dayHigh;
        this.dayLow = qdm.dayLow;
        this.dayClose = qdm.dayClose;
        this.dayVolume = qdm.dayVolume;
    }

    public QuoteDomainModel(SecurityValueModel security, long id) {
        super(id);
        this.security = security;
    }

    public long getTime() {
        return date.getTime();
    }
    
    public void setTime(long time) {
        // Replaces the Date object instead of changing it, so a Date earlier returned by getDate
        // or passed to setDate is left alone.
        date = new Date(time);
    }
    
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public SecurityValueModel getSecurity() {
        return security;
    }

    public void setSecurity(SecurityValueModel security) {
        this.security = security;
    }

    public float getDayOpen() {
        return dayOpen;
    }

    public void setDayOpen(float dayOpen) {
        this.dayOpen = dayOpen;
    }

    public float getDayHigh() {
        return dayHigh;
    }

    public void setDayHigh(float dayHigh) {
        this.dayHigh = dayHigh;
    }

    public float getDayLow() {
        return dayLow;
    }

    public void setDayLow(float dayLow) {
        this.dayLow = dayLow;
    }

    public float getDayClose() {
        return dayClose;
    }

    public void setDayClose(float dayClose) {
        this.dayClose = dayClose;
    }

    public float getDayVolume() {
        return dayVolume;
    }

    public void setDayVolume(float dayVolume) {
        this.dayVolume = dayVolume;
    }

    /**
     * The id decides first, so ids 5 and 7 give a negative result whatever the dates. Dates are
     * compared only when the ids tie, and then this quote's date must be non-null.
     */
    public int compareTo(QuoteDomainModel o) {
        int result = new Long(id).compareTo(o.getId());
        if (result == 0) {
            result = date.compareTo(o.getDate());
        }
        return result; 
    }

    /**
     * Only a QuoteDomainModel passes the instanceof test. Ids are compared first, then dates,
     * where two null dates count as equal.
     */
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof QuoteDomainModel) {
            result = id == ((IdentifierType)o).getId();
            if (result) {
                Date other = ((QuoteDomainModel)o).getDate();
                result = date == null ? other == null : date.equals(other);
            }
        }
        return result;
    }

    public String toString() {
        // Builds id:date:name:close, with N/A for a missing date and no name segment when there is
        // no security; for example, id 42 with no date or security and a close of 12.5 gives
        // 42:N/A:12.5.
        StringBuffer sb = new StringBuffer(""+getId())
            .append(":")
            .append(getDate() != null ? DateUtil.convertToSqlString(getDate()) : "N/A")
            .append(":");
        if (security != null) {
            sb.append(security.getName()).append(":");
        }
        sb.append(dayClose);
        return sb.toString();
    }

    /**
     * Merge new quote data into this quote.
     * 
     * @param qdm quote to merge
     */
    public void merge(QuoteDomainModel qdm) {
        // The security is taken only when the incoming one is present and isValid() accepts it, so
        // merging a quote without a valid security keeps the current one; the id is never touched.
        if (qdm.getSecurity() != null && qdm.getSecurity().isValid()) {
            this.security = qdm.security;
        }
        // The date and prices are copied whatever their values, so a null date or a zero close in
        // qdm makes this quote fail isInvalidQuote afterwards.
        this.date = qdm.date;
        this.dayOpen = qdm.dayOpen;
        this.dayHigh = qdm.dayHigh;
        this.dayLow = qdm.dayLow;
        this.dayClose = qdm.dayClose;
        this.dayVolume = qdm.dayVolume;
    }

    public boolean isInvalidQuote() {
        boolean result = false;
        if (getDate() == null) {
            result = true;
        }
        // Exact float comparison: a close of 0.001F passes, while 0F or -0F marks the quote
        // invalid. Both checks run, and either one is enough.
        if (getDayClose() == 0F) {
            result = true;
        }
        return result;
    }
}
