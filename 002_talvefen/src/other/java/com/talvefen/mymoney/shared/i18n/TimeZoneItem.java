package com.talvefen.mymoney.shared.i18n;

import com.talvefen.mymoney.shared.comparator.SmartStringComparator;

import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class TimeZoneItem implements Comparable<TimeZoneItem> 
{
    protected TimeZone timeZone;
    
    /** Creates a new instance of TimeZoneItem */
    public TimeZoneItem(TimeZone tz) 
    {
        this.timeZone = tz;
    }

    /** 
     * Obtain the item matching the default time zone, or a new item for it if none matches
     */
    public static TimeZoneItem getDefault(Vector<TimeZoneItem> availableTimeZonesList)
    {
        // Used as the result when no list entry has the default zone's ID.
        TimeZoneItem defaultTimeZone = new TimeZoneItem(TimeZone.getDefault());
        
        // Go thru vector list to search for that item
        for (TimeZoneItem item: availableTimeZonesList)
        {
            // Matches by zone ID, so an equivalent zone with a different ID is not found.
            if (item.getTimeZone().getID().equals(defaultTimeZone.getTimeZone().getID()))
            {
                defaultTimeZone = item;
                return defaultTimeZone;
            }
        }
        return defaultTimeZone;
    }
    
    /** 
     * Compare one item with another
     */
    public int compareTo(TimeZoneItem o2) 
    {
        // A null zone on either side makes items compare equal.
        if (timeZone != null && o2 != null)
            return SmartStringComparator.compareStrings(timeZone.getID(), o2.getTimeZone().getID(), true);
        else
            return 0;   
    }
    
    public String toString()
    {
        return timeZone.getID();
    }
    
    public String toDisplayString()
    {
        // The display names follow whether daylight time is in force right now, so the same zone
        // can read differently by season.
        boolean withDST = timeZone.inDaylightTime(new Date()); 
        
        // Get the one with the current Locale setting
        StringBuffer buffer = new StringBuffer(timeZone.getID());
        // Example shape: "<ID>,<long name in system locale> (<short name in en_US>)".
        buffer.append(",")
              .append(timeZone.getDisplayName(withDST, TimeZone.LONG, I18n.getSystemLocale()))
              .append(" (")
              .append(timeZone.getDisplayName(withDST, TimeZone.SHORT, I18n.getDefaultUSLocale()))
              .append(")");
        return buffer.toString();
    }

    public TimeZone getTimeZone() 
    {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) 
    {
        this.timeZone = timeZone;
    }
    
}
