package com.solterio.util.dates;

import java.util.EventObject;

public class TimeSpanListEvent extends EventObject
{
    /**
     * Constant for silent types
     */
    public static final int SILENT = -1;
    /**
     * Constants for TimeSpans added to list
     * <p>Value: 0<p/>
     */
    public static final int ADDED = 0;
    /**
    * Constants for TimeSpans removed from list
    * <p>Value: 1<p/>
    */
    public static final int REMOVED = 1;
    /**
     * Constants for TimeSpans exchanged (removed and added)
     * <p>Value: 2<p/>
     */
    public static final int EXCHANGED = 2;
    /**
     * Constants for TimeSpans added to list (and modelRepository)
     * <p>Value: 3<p/>
     */
    public static final int ADDED_CREATED = 3;
    /**
     * Constants for TimeSpans removed from view list (and modelRepository)
     * <p>Value: 4<p/>
     */
    public static final int REMOVED_DELETED = 4;
    /**
     * Constants for non-list-content-specific change events (for instance if a TimeSpanView has been removed from a TimeSpanViewList)
     * <p>Value: 5<p/>
     */
    public static final int STRUCTURE_CHANGE = 5;

    private final TimeSpan[] spans;
    private final int type;
    private DateRangeI spannedDateRange = null;

    public TimeSpanListEvent(TimeSpanList list, int type, TimeSpan[] timeSpans) {
        this(list, type, timeSpans, null);
    }

    public TimeSpanListEvent(TimeSpanList list, int type, TimeSpan[] timeSpans,
                             DateRangeI affectedDateRange)
    {
        super(list);
        this.type = type;
        this.spans = timeSpans;
        this.spannedDateRange = affectedDateRange;
    }

    public final Object getSource() {
        return source;
    }

    public final TimeSpanList getTimeSpanList(){
        // The cast holds because the constructors accept only a TimeSpanList as source.
        return (TimeSpanList) source;
    }

    public final int getType() {
        return type;
    }

    public TimeSpan[] getTimeSpans()
    {
        // This is the array given to the constructor itself, not a copy.
        return spans;
    }

    /**
     * The result is computed lazily and cached. A single span gives that span's own range, not a
     * copy. Several spans are unioned into a clone of the first one. A null or empty array gives
     * null unless a range was passed in.
     */
    public DateRangeI getSpannedDateRange()
    {
        if (spannedDateRange == null && spans != null)
        {
            int len = spans.length;
            if (len == 1) spannedDateRange = spans[0].getDateRangeForReading();
            if (len > 1)
            {
                MutableDateRange dr = spans[0].getDateRangeClone();
                for (int i = 0; i < len; i++)
                {
                    dr.union(spans[i].getDateRangeForReading());
                }
                spannedDateRange = dr;
            }
        }
        return spannedDateRange;
    }

    public String toString()
    {
        // This prints the cached range, which stays null unless it was passed in or
        // getSpannedDateRange has already run. A null spans array throws here.
        return "List: " + source + "\n"
                + "Type: " + type + "\n"
                + "TimeSpanCount: " + spans.length + "\n"
                + "affectedDateRange: " + spannedDateRange;
    }
}
