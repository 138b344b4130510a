/*
 * Hides activity views by claiming them with a high priority and then giving each claimed view
 * null bounds. getLayoutPriority returns 100 when the view's length, measured in the unit of
 * hideAbove or hideBelow, is strictly above or below that limit's count. It returns 20 for views
 * whose model names one of this layout's contexts and -1 otherwise. layout clears the bounds of
 * all views passed to it and keeps none.
 */
package com.solterio.calendar.layout;

import com.solterio.calendar.activity.view.ActivityView;
import com.solterio.calendar.grid.DateGrid;
import com.solterio.util.MigUtil;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.dates.RangeCount;
import com.solterio.util.dates.TimeSpanList;
import com.solterio.util.io.IOUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;

/**
 * This "layout" doesn't actually layout any components, but instead removes views
 * that exceeds the given range limits.
 *
 */
public class HideLayout extends ActivityLayout
{
    /**
     * A null limit disables that check. With both null, only the context match gives a priority.
     */
    private transient RangeCount hideAbove;
    private transient RangeCount hideBelow;

    private static final long serialVersionUID = 1L;

    public HideLayout()
    {
        this(null, null);
    }

    /**
     * Note the order: hideBelow comes before hideAbove.
     */
    public HideLayout(RangeCount hideBelow, RangeCount hideAbove)
    {
        this(hideBelow, hideAbove, null);
    }

    public HideLayout(RangeCount hideBelow, RangeCount hideAbove, String[] layoutContexts)
    {
        setHideBelow(hideBelow);
        setHideAbove(hideAbove);

        if (layoutContexts != null) {
            setLayoutContexts(layoutContexts);
        }
    }

    public RangeCount getHideBelow()
    {
        return hideBelow;
    }

    public void setHideBelow(RangeCount hideBelow)
    {
        this.hideBelow = hideBelow;
    }

    public RangeCount getHideAbove()
    {
        return hideAbove;
    }

    public void setHideAbove(RangeCount hideAbove)
    {
        this.hideAbove = hideAbove;
    }

    public int getLayoutPriority(ActivityView view)
    {
        // The context check comes first, so a view in context gets 20 even when it is beyond a
        // limit.
        if (isInContexts(view.getModel().getLayoutContext())) {
            return 20;
        } else {
            DateRangeI viewRange = view.getDateRangeForReading();

            // The comparisons are strict, so a size equal to the count is not hidden; hideAbove is
            // tested before hideBelow.
            if (hideAbove != null && viewRange.getSize(hideAbove.getType(), false) > hideAbove.getCount()) {
                return 100;
            } else if (hideBelow != null && viewRange.getSize(hideBelow.getType(), false) < hideBelow.getCount()) {
                return 100;
            }
        }

        return -1;
    }

    public String[] getDefaultContexts()
    {
        return new String[] {"Hide"};
    }

    /**
     * Every given view gets null bounds, grid and occupiedRects are left untouched, and an empty
     * list means no view is reported as kept.
     */
    public TimeSpanList layout(DateGrid grid, TimeSpanList activities, ArrayList occupiedRects, ImmutableDateRange maxExtent)
    {
        for (int i = 0, iSize = activities.size(); i < iSize; i++) {
            ActivityView av = (ActivityView)activities.get(i);
            av.setBounds(null);
        }
        return new TimeSpanList(4);
    }

    /**
     * Only the two limits are compared; layout contexts are not.
     */
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof HideLayout))
            return false;

        HideLayout that = (HideLayout)o;

        if (!MigUtil.equals(hideAbove, that.hideAbove))
            return false;
        if (!MigUtil.equals(hideBelow, that.hideBelow))
            return false;

        return true;
    }

    private Object readResolve() throws ObjectStreamException
    {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        // Only an exact HideLayout writes its XML form; a subclass instance writes nothing here.
        if (getClass() == HideLayout.class)
            IOUtil.writeAsXML(out, this);
    }

    /**
     * Reads the XML form and registers it through setSerializedObject, which readResolve then
     * returns in place of this instance.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }
}
