/*
 * Wraps a TimeZone for selection lists, ordering items by zone ID through SmartStringComparator
 * and showing the ID as plain text. getDefault returns the list's own item whose ID matches the
 * JVM default zone, so the caller gets the object held in the list, and a new item only when none
 * matches.
 */
package com.talvefen.mymoney.shared.i18n;

import com.talvefen.mymoney.shared.comparator.SmartStringComparator;

import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class TimeZoneItem implements Comparable<TimeZoneItem> {
    protected TimeZone timeZone;

    public TimeZoneItem(TimeZone timeZone) {
        this.timeZone = timeZone;
    }
    
    public static TimeZoneItem getDefault(Vector<TimeZoneItem> availableTimeZonesList) {
    	TimeZoneItem defaultItem = new TimeZoneItem(TimeZone.getDefault());
    	
    	for(TimeZoneItem timeZoneItem : availableTimeZonesList) {
    		if(timeZoneItem.getTimeZone().getID().equals(defaultItem.getTimeZone().getID())) {
    			return timeZoneItem;
    		}
    	}
    	
    	return defaultItem;
    }

    @Override
    public int compareTo(TimeZoneItem tz) {
        if(timeZone != null && tz != null) {
            return SmartStringComparator.compareStrings(timeZone.getID(),tz.getTimeZone().getID(), true);
        } else {
            return 0;
        }
    }

    public String toString() {
            return timeZone.getID();
    }

    public String toDisplayString() {
        // Daylight time is judged at this moment, so the names change with the season. The output
        // is 'ID,long name (short name)': the long name is in the UI locale and the short name in
        // US English.
        boolean inDST = timeZone.inDaylightTime(new Date());
        return new StringBuffer(timeZone.getID()).append(",").append(timeZone.getDisplayName(inDST, TimeZone.LONG,I18n.getSystemSwingLocale())).append(" (").append(timeZone.getDisplayName(inDST, TimeZone.SHORT, I18n.getDefaultUSLocale())).append(")").toString();
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }


}
