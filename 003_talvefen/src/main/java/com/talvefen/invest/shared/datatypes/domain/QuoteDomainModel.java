/*
 * Holds one day's price bar for a security (open, high, low, close and volume) tied to a date, and
 * exposes that date as epoch milliseconds through TimeValue. Ordering and equality both look at
 * the id first and then the date, so two quotes with the same id on different days are distinct.
 * merge overwrites this quote's values from another quote while keeping this quote's id.
 * isInvalidQuote flags quotes that lack a date or a closing price.
 */
package com.talvefen.invest.shared.datatypes.domain;

import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.invest.shared.timeseries.datasource.TimeValue;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.util.DateUtil;

import java.util.Date;

public class QuoteDomainModel extends IdentifierType implements TimeValue, Comparable<QuoteDomainModel>
{

    //////////////////////////////////////////////////
    // member state
    //////////////////////////////////////////////////
    protected Date date;

    protected SecurityValueModel security;

    protected float dayOpen;
    protected float dayHigh;
    protected float dayLow;
    protected float dayClose;
    protected float dayVolume;

    public QuoteDomainModel(long _identifier)
    {
        super(_identifier);
    }


    public QuoteDomainModel(QuoteDomainModel original)
    {
        super(original);
        // The date and security are shared with original rather than copied. original must be
        // non-null here.
        date = original.date;
        security = original.security;
        dayOpen = original.dayOpen;
        dayHigh = original.dayHigh;
        dayLow = original.dayLow;
        dayClose = original.dayClose;
        dayVolume = original.dayVolume;
    }

    public QuoteDomainModel(SecurityValueModel security, long id)
    {
        super(id);
        this.security = security;
    }

    @Override
    public long getTime()
    {
        // Needs a non-null date; a quote built from an id alone has none until setDate or setTime
        // runs.
        return date.getTime();
    }

    @Override
    public void setTime(long time)
    {
        // Replaces the Date object instead of changing the existing one, so a Date shared with a
        // copy keeps its value.
        date = new Date(time);
    }

    /**
     * @return the date
     */
    public Date getDate()
    {
        return date;
    }

    /**
     * @param date the date to set
     */
    public void setDate(Date date)
    {
        this.date = date;
    }

    /**
     * @return the security
     */
    public SecurityValueModel getSecurity()
    {
        return security;
    }

    /**
     * @param security the security to set
     */
    public void setSecurity(SecurityValueModel security)
    {
        this.security = security;
    }

    /**
     * @return the dayOpen
     */
    public float getDayOpen()
    {
        return dayOpen;
    }

    /**
     * @param dayOpen the dayOpen to set
     */
    public void setDayOpen(float dayOpen)
    {
        this.dayOpen = dayOpen;
    }

    /**
     * @return the dayHigh
     */
    public float getDayHigh()
    {
        return dayHigh;
    }

    /**
     * @param dayHigh the dayHigh to set
     */
    public void setDayHigh(float dayHigh)
    {
        this.dayHigh = dayHigh;
    }

    /**
     * @return the dayLow
     */
    public float getDayLow()
    {
        return dayLow;
    }

    /**
     * @param dayLow the dayLow to set
     */
    public void setDayLow(float dayLow)
    {
        this.dayLow = dayLow;
    }

    /**
     * @return the dayClose
     */
    public float getDayClose()
    {
        return dayClose;
    }

    /**
     * @param dayClose the dayClose to set
     */
    public void setDayClose(float dayClose)
    {
        this.dayClose = dayClose;
    }

    /**
     * @return the dayVolume
     */
    public float getDayVolume()
    {
        return dayVolume;
    }

    /**
     * @param dayVolume the dayVolume to set
     */
    public void setDayVolume(float dayVolume)
    {
        this.dayVolume = dayVolume;
    }

    @Override
    public int compareTo(QuoteDomainModel o)
    {
        // Example: ids 5 and 7 give a negative result whatever the dates are. Equal ids fall
        // through to the dates, which must both be non-null at that point.
        int result = new Long(id).compareTo(o.getId());
        if (result == 0)
        {
            result = date.compareTo(o.getDate());
        }
        return result;
    }

    @Override
    public boolean equals(Object o)
    {
        boolean result = false;

        if (o instanceof QuoteDomainModel)
        {
            // Only another quote can be equal; ids are compared first, then dates.
            result = id == (((IdentifierType) o).getId());

            if (result)
            {
                // Two null dates count as equal; one null date gives false.
                Date other = ((QuoteDomainModel) o).getDate();
                result = date == null ? other == null : date.equals(other);
            }
        }

        return result;
    }

    @Override
    public String toString()
    {
        // The text reads id:date:name:close. For example, id 42 with no date, no security and a
        // close of 10.5 gives 42:N/A:10.5.
        StringBuffer sb = new StringBuffer("" + getId()).append(":").append((getDate() != null ? DateUtil.convertToSQLString(getDate()) : "N/A")).append(":");

        if (security != null)
        {
            sb.append(security.getName()).append(":");
        }
        sb.append(dayClose);

        return sb.toString();
    }

    public void merge(QuoteDomainModel qdm)
    {
        // The security is taken over only when the other quote has one that reports itself valid.
        // The date and all five values are copied even when null or zero, and the id is left
        // unchanged.
        if (qdm.getSecurity() != null && qdm.getSecurity().isValid())
        {
            security = qdm.security;
        }

        date = qdm.date;
        dayOpen = qdm.dayOpen;
        dayHigh = qdm.dayHigh;
        dayLow = qdm.dayLow;
        dayClose = qdm.dayClose;
        dayVolume	= qdm.dayVolume;
    }

    /**
     * Is quote invalid
     *
     * @return boolean
     */
    public boolean isInvalidQuote()
    {
        // Close is compared with exactly 0.0f, so a dated quote with a close of 0 counts as
        // invalid, while any nonzero close such as 0.01 passes. Open, high, low and volume are not
        // checked.
        if (this.getDate() == null || this.getDayClose() == 0.0f)
        {
            return true;
        }
        return false;
    }
}
