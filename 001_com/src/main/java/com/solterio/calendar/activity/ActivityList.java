package com.solterio.calendar.activity;

import com.solterio.ashape.interaction.InteractionListener;
import com.solterio.calendar.activity.view.ActivityView;
import com.solterio.util.MigUtil;
import com.solterio.util.dates.DateRange;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.DateRangeRounder;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.dates.TimeSpan;
import com.solterio.util.dates.TimeSpanList;
import com.solterio.util.filter.Filter;

import java.beans.PropertyVetoException;
import java.util.Collection;

import javax.swing.JComponent;

/**
 *  A list class that extends {@link TimeSpanList}. A list of activities with added
 *  new methods or methods returning lists of activity views.
 *
 */
public class ActivityList extends TimeSpanList
{
    public ActivityList()
    {
        super();
    }

    public ActivityList(int initialCapacity)
    {
        super(initialCapacity);
    }

    public ActivityList(Collection collection)
    {
        super(collection);
    }

    public ActivityList(Activity[] activities)
    {
        super(activities);
    }

    /**
     * Creates and gets arrays of lists of activity views (activities are added after their layerIndex).
     * The lists are ordered by ascending layer index.
     *
     * @param componentForIcon a JComponent that is used for creating icons of the activity views.
     * @param interactionListener the interaction listener
     * @param rangeRestriction a DateRangeI that is used to restrict recurrent interactions.
     * @return the array of TimeSpanLists
     */
    public TimeSpanList[] getActivityViewLists(JComponent componentForIcon, InteractionListener interactionListener, DateRangeI rangeRestriction)
    {
        return getActivityViewLists(componentForIcon, interactionListener, rangeRestriction, null);
    }

    /**
     * Creates and gets an array of lists of activity views (activities are added after their layerIndex).
     * The lists are ordered by ascending layer index.
     *
     * @param componentForIcon a JComponent that is used for creating icons of the activity views.
     * @param interactionListener the interaction listener
     * @param rangeRestriction a DateRangeI that is used to restrict recurrent interactions.
     * @param activityFilter a filter for filtering activities that will have views created. Can be
     * <code>null</code> to always create the views.
     * @return the array of TimeSpanLists
     */
    public TimeSpanList[] getActivityViewLists(JComponent componentForIcon, InteractionListener interactionListener, DateRangeI rangeRestriction, Filter activityFilter)
    {
        // outList and layerIxList are parallel arrays kept sorted by ascending layer index. Entry
        // j holds the views for layer layerIxList[j]. An empty activity list gives a zero-length
        // array.
        TimeSpanList[] outList = new TimeSpanList[0];
        int[] layerIxList = new int[0];

        int insertIx, layerIndex;
        TimeSpanList cList;
        for(int i = 0, listSize = size(); i < listSize; i++)
        {
            Activity tActivity = (Activity) get(i);
            // Recurrent activities skip the base range check, because their occurrences can fall
            // inside the range even when the base range does not. getViews receives the
            // restriction instead. rangeRestriction is dereferenced for every non-recurrent
            // activity.
            if(tActivity.isRecurrent() || rangeRestriction.isOverlapping(tActivity.getBaseDateRange()))
            {
                if(activityFilter == null || activityFilter.accept(tActivity))
                {
                    if(tActivity.isRecurrent())
                    {
                        layerIndex = tActivity.getLayerIndex();
                        cList = null;

                        for(int j = 0; j < outList.length; j++)
                        {
                            if(layerIxList[j] == layerIndex)
                            {
                                cList = outList[j];
                                break;
                            }
                        }

                        // A recurrent activity with no views in range still leaves an empty list
                        // for its layer.
                        if(cList == null)
                        {
                            cList = new TimeSpanList();

                            // Finds the first layer that is >= the new one. For example, layers
                            // [0, 2, 5] and new layer 3 give insertIx 2 and the result [0, 2, 3,
                            // 5]. Both arrays are inserted at the same index so they stay aligned.
                            for(insertIx = 0; insertIx < layerIxList.length; insertIx++)
                            {
                                if(layerIxList[insertIx] >= layerIndex) // Keep sorted
                                    break;
                            }

                            outList = (TimeSpanList[]) MigUtil.addToArray(outList, cList, insertIx);
                            layerIxList = MigUtil.addToArray(layerIxList, layerIndex, insertIx);
                        }

                        ActivityView[] tViews = tActivity.getViews(componentForIcon, interactionListener, rangeRestriction);
                        for(int j = 0; j < tViews.length; j++)
                            cList.add(tViews[j]);
                    }
                    else
                    {
                        layerIndex = tActivity.getLayerIndex();
                        cList = null;

                        for(int j = 0; j < outList.length; j++)
                        {
                            if(layerIxList[j] == layerIndex)
                            {
                                cList = outList[j];
                                break;
                            }
                        }

                        if(cList == null) // Create list if not already existant
                        {
                            cList = new TimeSpanList();

                            for(insertIx = 0; insertIx < layerIxList.length; insertIx++)
                            {
                                if(layerIxList[insertIx] >= layerIndex) // Keep sorted
                                    break;
                            }

                            outList = (TimeSpanList[]) MigUtil.addToArray(outList, cList, insertIx);
                            layerIxList = MigUtil.addToArray(layerIxList, layerIndex, insertIx);
                        }

                        // Within a layer, views keep this list's order.
                        cList.add(tActivity.getBaseView(componentForIcon, interactionListener));
                    }
                }
            }
        }
        return outList;
    }

    /**
     * Creates and gets a list of activity views.
     * The returned list is sorted only if the activity list was sorted.
     *
     * @param componentForIcon a JComponent that is used for creating icons of the activity views.
     * @param interactionListener the interaction listener
     * @param rangeRestriction a DateRangeI that is used to restrict recurrent interactions.
     * @param filter a filter, used for filtering out activities that shouldn't have views created. Can be
     * <code>null</code> to always create the views.
     * @return the list of activity views
     */
    public TimeSpanList getActivityViews(JComponent componentForIcon, InteractionListener interactionListener, DateRangeI rangeRestriction, Filter filter)
    {
        // The capacity is only a starting size, because recurrent activities can add more views
        // than there are activities.
        TimeSpanList outList = new TimeSpanList(size());
        for(int i = 0, listSize = size(); i < listSize; i++)
        {
            Activity tActivity = (Activity) get(i);
            if(!tActivity.isRecurrent())
            {
                // For non-recurrent activities the range is checked before the filter, so the
                // filter only sees overlapping activities.
                if(rangeRestriction.isOverlapping(tActivity.getBaseDateRange()))
                {
                    if(filter == null || filter.accept(tActivity))
                    {
                        outList.add(tActivity.getBaseView(componentForIcon, interactionListener));
                    }
                }
            }
            else if(filter == null || filter.accept(tActivity))
            {
                ActivityView[] tViews = tActivity.getViews(componentForIcon, interactionListener, rangeRestriction);
                for(int j = 0; j < tViews.length; j++)
                    outList.add(tViews[j]);
            }
        }
        return outList;
    }

    public Activity removeActivityById(Object activityID)
    {
        TimeSpan tActivity;
        // Only the first activity with an equal ID is removed. Non-activity elements are skipped,
        // and null is returned when nothing matches.
        for(int i = 0, listSize = size(); i < listSize; i++)
        {
            if((tActivity = get(i)) instanceof Activity)
            {
                if(((Activity) tActivity).getID().equals(activityID))
                {
                    return (Activity) remove(i);
                }
            }
        }
        return null;
    }

    public ImmutableDateRange[] getDateRanges()
    {
        // Immutable snapshots in list order, suitable for restoring later through setDateRanges.
        ImmutableDateRange[] outArr = new ImmutableDateRange[size()];
        for(int i = 0; i < outArr.length; i++)
            outArr[i] = get(i).getDateRangeForReading().getImmutable();
        return outArr;
    }

    /**
     * Adds the delta value to each activity's base date range and sets the result back.
     *
     * @param delta the difference (added to the calendar field)
     * @param calendarField the calendar field according to the Calendar class
     * @param forceValidity passed on to {@link DateRange#add}
     * @param alwaysPreserveLength passed on to {@link DateRange#add}
     * @param rangeRounder the rounder used for the new ranges
     * @return <code>false</code> if any activity vetoed the change
     */
    public boolean addMoveDateRanges(int delta, int calendarField, boolean forceValidity, boolean alwaysPreserveLength, DateRangeRounder rangeRounder)
    {
        boolean allChanged = true;
        for(int i = 0; i < size(); i++)
        {
            Activity act = (Activity) get(i);
            // Copied into a mutable range because the base range is set as an immutable one. For
            // example, delta 2 with Calendar.DAY_OF_MONTH moves each activity two days later.
            DateRange dr = new DateRange(act.getBaseDateRange());
            dr.add(delta, calendarField, forceValidity, alwaysPreserveLength, rangeRounder);
            try
            {
                act.setBaseDateRange(dr.getImmutable());
            }
            catch(PropertyVetoException e)
            {
                // A veto leaves that activity unchanged, but the remaining activities are still
                // moved. Every element must be an Activity.
                allChanged = false;
                // No need to do anything here.
            }
        }

        return allChanged;
    }

    public boolean setDateRanges(ImmutableDateRange[] ranges)
    {
        boolean allSet = true;
        // Ranges are applied by index, so they must be in the list's order and no longer than the
        // list. A vetoed entry keeps its old range while the rest are set.
        for(int i = 0; i < ranges.length; i++)
        {
            try
            {
                ((Activity) get(i)).setBaseDateRange(ranges[i]);
            }
            catch(PropertyVetoException e)
            {
                allSet = false;
                // No need to do anything here.
            }
        }
        return allSet;
    }
}
