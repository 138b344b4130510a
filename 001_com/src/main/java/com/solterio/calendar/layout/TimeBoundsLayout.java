/*
 * Lays out activity views in a date grid: each view first gets a span along the grid's primary
 * dimension from its start and end times, and the views in each row are then stacked into lanes
 * across the secondary dimension. layout() clips and splits the views per row, then for each row
 * calls assignPrimaryBounds and then distributeRow, both sharing one BoundsStore keyed by view and
 * row. distributeRow must run after assignPrimaryBounds for the same row because it fills in the
 * secondary coordinates of the rectangles stored there. applyBounds finally hands the non-empty
 * rectangles to the views and the output list. Serialization is done as XML through IOUtil.
 */
package com.solterio.calendar.layout;

import com.solterio.calendar.activity.view.ActivityView;
import com.solterio.calendar.grid.DateGrid;
import com.solterio.calendar.grid.GridRow;
import com.solterio.util.MigUtil;
import com.solterio.util.dates.DateRange;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.DateRangeRounder;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.dates.MutableDateRange;
import com.solterio.util.dates.TimeSpanList;
import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.gfx.geometry.numbers.AtStart;
import com.solterio.util.io.IOUtil;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class TimeBoundsLayout extends ActivityLayout
{
    /**
     * All fields are transient because writeObject and readObject never use default field
     * serialization; the layout is written and read as XML instead.
     */
    private transient AtRefNumber shapeGap = null;
    private transient int categoryGap = 0;

    private transient AtRefNumber preferredRectangleSize = null;
    private transient AtRefNumber minimumRectangleSize = null;
    private transient AtRefNumber maximumRectangleSize = null;

    /**
     * Resolved against the free secondary-axis range of a row to give the first and last slot
     * positions; the setters reject null.
     */
    private transient AtRefRangeNumber start = AtStart.START0;
    private transient AtRefRangeNumber end = AtEnd.END0;

    /**
     * Resolved against a view's cell span on the primary axis to give its drawn start and end
     * there; the setters reject null.
     */
    private transient AtRefRangeNumber primaryDimCellStart = AtStart.START0;
    private transient AtRefRangeNumber primaryDimCellEnd = AtEnd.END0;

    /**
     * When non-null, view date ranges and the clip range are rounded before positioning, clipping
     * and overlap tests; null uses the ranges as they are.
     */
    private transient DateRangeRounder visualDateRangeRounder = null;

    private static final long serialVersionUID = 1;


    public TimeBoundsLayout()
    {
        // Defaults: a fixed shape gap of 2, start and end built from 2 and -2, a category gap of
        // 2, no size limits, the default contexts and no rounder.
        this(new AtFixed(2f), new AtStart(2f), new AtEnd(-2f), 2, null, null, null);
    }

    public TimeBoundsLayout(AtRefNumber shapeGap, AtRefRangeNumber start, AtRefRangeNumber end, int categoryGap)
    {
        this(shapeGap, start, end, categoryGap, null, null, null);
    }

    public TimeBoundsLayout(AtRefNumber shapeGap, AtRefRangeNumber start, AtRefRangeNumber end, int categoryGap,
                            AtRefNumber preferredRectangleSize, AtRefNumber minimumRectangleSize, AtRefNumber maximumRectangleSize)
    {
        this(shapeGap, start, end, categoryGap, preferredRectangleSize, minimumRectangleSize, maximumRectangleSize, null, null);
    }

    public TimeBoundsLayout(AtRefNumber shapeGap, AtRefRangeNumber start, AtRefRangeNumber end, int categoryGap,
                            AtRefNumber preferredRectangleSize, AtRefNumber minimumRectangleSize, AtRefNumber maximumRectangleSize, String[] layoutContexts, DateRangeRounder rounder)
    {
        // Uses START0 and END0 for the primary cell start and end, so the primary span is taken
        // from the cell positions unchanged by those values.
        this(shapeGap, AtStart.START0, AtEnd.END0, start, end, categoryGap, preferredRectangleSize, minimumRectangleSize, maximumRectangleSize, layoutContexts, rounder);
    }

    public TimeBoundsLayout(AtRefNumber shapeGap, AtRefRangeNumber primaryDimCellStart, AtRefRangeNumber primaryDimCellEnd,
                            AtRefRangeNumber start, AtRefRangeNumber end, int categoryGap,
                            AtRefNumber preferredRectangleSize, AtRefNumber minimumRectangleSize, AtRefNumber maximumRectangleSize,
                            String[] layoutContexts, DateRangeRounder rounder)
    {
        // Each setter runs in turn, so a null start, end or primary cell value throws
        // IllegalArgumentException here; a null layoutContexts skips setLayoutContexts.
        setShapeGap(shapeGap);
        setPrimaryDimCellStart(primaryDimCellStart);
        setPrimaryDimCellEnd(primaryDimCellEnd);
        setStart(start);
        setEnd(end);
        setCategoryGap(categoryGap);
        setPreferredRectangleSize(preferredRectangleSize);
        setMinimumRectangleSize(minimumRectangleSize);
        setMaximumRectangleSize(maximumRectangleSize);
        if(layoutContexts != null)
            setLayoutContexts(layoutContexts);
        setVisualDateRangeRounder(rounder);
    }

    public int getLayoutPriority(ActivityView view)
    {
        // Returns 20 when the view model's layout context is one of this layout's contexts,
        // otherwise 0.
        if(isInContexts(view.getModel().getLayoutContext()))
            return 20;
        return 0;
    }

    public String[] getDefaultContexts()
    {
        // A new array is returned on each call.
        return new String[] {"TimeBounds"};
    }


    /**
     * rectangles is both input and output: the areas already in it are avoided when each row's
     * free space is computed, and on return it also holds a copy of every non-empty bound made
     * here. Returns the date ranges, cut to their row, of views that got no room.
     */
    public TimeSpanList layout(final DateGrid grid, TimeSpanList viewList, ArrayList rectangles, ImmutableDateRange clipRange)
    {
        if(clipRange != null)
        {
            // The clip range is rounded with the same rounder as the views so a view that only
            // reaches the clip range after rounding is still kept.
            DateRangeI sweepRange = visualDateRangeRounder != null ? visualDateRangeRounder.round(new DateRange(clipRange)) : clipRange;
            viewList = viewList.getOverlapCluster(sweepRange, false, true);
        }

        GridRow[] gridRows;
        boolean isRowDim = grid.getPrimaryDimension() == 0; // Primary dimension 0 lays out along the rows
        gridRows = isRowDim ? grid.getRows() : grid.getColumns();

        // The per-row lists line up with gridRows by index, which the loop below relies on when
        // pairing viewRangesPerRow[i] with gridRows[i].
        TimeSpanList[] viewRangesPerRow = viewList.divideIntoRanges(gridRows);
        // One identity map per row from view to rounded range; null when there is no rounder, and
        // every lookup below then falls back to getViewDateRange.
        IdentityHashMap[] viewsToDateRangesPerRow = visualDateRangeRounder == null ? null
                : roundViewDateRanges(visualDateRangeRounder, viewRangesPerRow);

        // One store for all rows, so a view spanning several rows ends up with one rectangle per
        // row.
        BoundsStore boundsByView = new BoundsStore();
        TimeSpanList trimmedViewList = new TimeSpanList();
        for(int i = 0; i < viewRangesPerRow.length; i++)
        {
            IdentityHashMap viewsToDateRange = viewsToDateRangesPerRow == null ? null : viewsToDateRangesPerRow[i];
            TimeSpanList viewsPerRow = viewRangesPerRow[i];
            if(viewsPerRow.size() != 0)
            {
                assignPrimaryBounds(viewsPerRow, viewsToDateRange, gridRows[i], i, grid, boundsByView, isRowDim);
                distributeRow(viewsPerRow, viewsToDateRange, gridRows[i], boundsByView, rectangles, isRowDim, trimmedViewList);
            }
        }
        // Runs over the clipped list only, so views outside the clip range keep their old bounds
        // and flags.
        applyBounds(viewList, boundsByView, rectangles);
        return trimmedViewList;
    }

    private static IdentityHashMap[] roundViewDateRanges(DateRangeRounder visualDateRangeRounder, TimeSpanList[] viewRangesPerRow)
    {
        // Each view's range is cloned before rounding so the rounder never works on the view's own
        // range; a view found in several rows is rounded once per row.
        IdentityHashMap viewToRoundedDateRange[] = new IdentityHashMap[viewRangesPerRow.length];
        for(int i = 0; i < viewRangesPerRow.length; i++)
        {
            TimeSpanList viewList = viewRangesPerRow[i];
            // An IdentityHashMap is used so views are told apart by identity, not by any equals
            // override.
            IdentityHashMap viewsToDateRange = new IdentityHashMap(viewList.size());
            viewToRoundedDateRange[i] = viewsToDateRange;
            for(int j = 0, size = viewList.size(); j < size; j++)
            {
                ActivityView activityView = (ActivityView) viewList.get(j);
                MutableDateRange viewDateRange = activityView.getDateRangeClone();
                DateRangeI visualDateRange = visualDateRangeRounder.round(viewDateRange);

                viewsToDateRange.put(activityView, visualDateRange);
            }
        }
        return viewToRoundedDateRange;
    }

    private void assignPrimaryBounds(TimeSpanList viewList, IdentityHashMap viewsToDateRange,
                                     GridRow gridRow, int rowIndex, DateGrid grid, BoundsStore boundsByView, boolean isRowDim)
    {
        int pStart, pEnd, size = viewList.size();
        for(int i = 0; i < size; i++)
        {
            ActivityView view = (ActivityView) viewList.get(i);

            // Uses the rounded range when one exists, so positions follow the same rounding as
            // clustering does.
            DateRangeI dr = viewsToDateRange == null ? view.getViewDateRange() : (DateRangeI) viewsToDateRange.get(view);
            TimeZone tz = dr.getTimeZone();

            // The row index is boxed because the grid API takes it as an Integer.
            Integer rowInt = new Integer(rowIndex);
            pStart = grid.getPrimaryDimensionPosition(dr.getStartMillis(), tz, rowInt);
            pEnd = grid.getPrimaryDimensionPosition(dr.getEndMillis(), tz, rowInt);

            // Turns the end position into an inclusive length and then the exclusive cell end; for
            // pStart 10 and pEnd 29 the length is 20 and pCellEnd is 30.
            pEnd = pEnd - pStart + 1;
            int pCellEnd = pStart + pEnd;

            // The cell start value is resolved within 10..30 in that example, and the end value is
            // resolved in the same range and made a length from the new start.
            if(primaryDimCellStart != null)
                pStart = primaryDimCellStart.getIntValue(pStart, pCellEnd);

            if(primaryDimCellEnd != null)
                pEnd = primaryDimCellEnd.getIntValue(pStart, pCellEnd) - pStart;

            // The secondary coordinates are -1 placeholders that distributeRow overwrites; one
            // left unset keeps its size at -1, so Rectangle.isEmpty is true and applyBounds drops
            // it.
            Rectangle bounds = isRowDim ? new Rectangle(pStart, -1, pEnd, -1) : new Rectangle(-1, pStart, -1, pEnd);
            boundsByView.add(view, gridRow, bounds);
        }
    }

    /**
     * Places the row's views across the secondary axis, sub row by sub row, and records zero-size
     * views in trimmedViewList. It edits the rectangles made by assignPrimaryBounds for this row
     * in place, or copies of them per sub row.
     */
    private void distributeRow(TimeSpanList rowViews, IdentityHashMap viewsToDateRange,
                               GridRow row, BoundsStore boundsByView, List rectangles, boolean isRowDim, TimeSpanList trimmedViewList)
    {
        ImmutableDateRange rowRange = row.getDateRange();

        GridRow[] subRows = !row.isLeaf() ? row.getGridRowsDeep() : null;
        int subRowCount = subRows != null ? subRows.length : 0;
        ActivityView view;

        // The i == 0 test makes a leaf row get a single pass using the row itself; otherwise there
        // is one pass per sub row.
        for(int i = 0; i == 0 || i < subRowCount; i++)
        {
            GridRow sRow = subRowCount > 0 ? subRows[i] : row; // If no subRows, then we only do one pass using row

            int sRowStart = sRow.getStart();
            int sRowSize = sRow.getSize();
            // The primary extent starts at a very large size so that shrinkToFree can narrow it to
            // the actual span of the views being placed.
            Rectangle bounds = isRowDim ? new Rectangle(0, sRowStart, 1073741813, sRowSize) : new Rectangle(sRowStart, 0, sRowSize, 1073741813);

            TimeSpanList subRowViews = filterByRow(rowViews, sRow);

            // Each pass handles the group of views that overlap the first remaining view;
            // single-view groups skip the overlap search.
            while(subRowViews.size() > 0)
            {
                TimeSpanList categoryList;
                if(subRowViews.size() == 1)
                {
                    categoryList = subRowViews.cloneList();
                    subRowViews.clear(0);
                }
                else
                {
                    view = (ActivityView) subRowViews.get(0);
                    DateRangeI dateRange = viewsToDateRange == null ? view.getViewDateRange() : (DateRangeI) viewsToDateRange.get(view);
                    categoryList = subRowViews.getOverlapCluster(dateRange, viewsToDateRange, true, true);
                }

                // Each cluster is a lane of views that do not overlap each other, so the number of
                // clusters is the number of slots needed across the secondary axis.
                ArrayList clusters = clusterOverlapping(categoryList, viewsToDateRange, rowRange);
                if(clusters.size() == 0)
                    continue;

                // bounds is narrowed to the group's primary span and then away from already-taken
                // rectangles, leaving the free secondary range read below.
                shrinkToFree(bounds, categoryList, boundsByView, sRow, rectangles, isRowDim);

                int freeStart = isRowDim ? bounds.y : bounds.x;
                int freeEnd = freeStart + (isRowDim ? bounds.height : bounds.width);

                // Only the first sub row uses the start value and only the last uses the end
                // value; inner edges use categoryGap. With free range 100..200, a gap of 2 and a
                // middle sub row, bStart is 102 and bEnd 198.
                int bStart = i == 0 ? start.getIntValue(freeStart, freeEnd) : freeStart + categoryGap;
                int bEnd = subRowCount == 0 || i == subRowCount - 1 ? end.getIntValue(freeStart, freeEnd) : freeEnd - categoryGap;

                // The Distributor splits bStart..bEnd into one slot per cluster; its iterator
                // yields integer pairs that are read here as start then size, matched to clusters
                // in order by clustIndex.
                Distributor distributor = new Distributor(bStart, bEnd - bStart, preferredRectangleSize,
                                                        minimumRectangleSize, maximumRectangleSize, shapeGap,
                                                        null, clusters.size(), true);

                int clustIndex = 0;
                for(Iterator it = distributor.getIntegerIterator(0); it.hasNext(); )
                {
                    TimeSpanList categorySpanList = (TimeSpanList) clusters.get(clustIndex++);
                    int start = ((Integer) it.next()).intValue();
                    int size = ((Integer) it.next()).intValue();

                    // A slot that overruns bEnd or has a negative size becomes size 0, so its
                    // views count as trimmed and get empty rectangles.
                    if(start + size > bEnd || size < 0)
                        size = 0;

                    Rectangle ccBounds;
                    for(int ii = 0, sSize = categorySpanList.size(); ii < sSize; ii++)
                    {
                        view = (ActivityView) categorySpanList.get(ii);
                        // With sub rows the parent row's rectangle is copied and stored under the
                        // sub row, so each sub row keeps its own secondary placement; the parent's
                        // rectangle keeps its -1 size and is dropped later as empty.
                        ccBounds = boundsByView.get(view, row);
                        if(subRowCount > 0)
                        {
                            ccBounds = new Rectangle(ccBounds);
                            boundsByView.add(view, sRow, ccBounds);
                        }

                        if(ccBounds != null)
                        {
                            if(isRowDim)
                            {
                                ccBounds.y = start;
                                ccBounds.height = size;
                            }
                            else
                            {
                                ccBounds.x = start;
                                ccBounds.width = size;
                            }

                            // Views left with no room are reported with their date range cut to
                            // the row's range.
                            if(size <= 0)
                                trimmedViewList.add(view.getDateRangeClone().cut(rowRange));
                        }
                    }
                }
            }
        }
    }

    private static TimeSpanList filterByRow(TimeSpanList views, GridRow row)
    {
        // Keeps the input order and only the views whose model the row accepts.
        TimeSpanList rowList = new TimeSpanList(views.size());
        for(int i = 0, size = views.size(); i < size; i++)
        {
            ActivityView view = (ActivityView) views.get(i);
            if(row.accept(view.getModel()))
                rowList.add(view);
        }
        return rowList;
    }

    /**
     * Greedy lane assignment: each view joins the first cluster where it overlaps none of the
     * members within clipRange, else it opens a new cluster. For A 9-11, B 10-12 and C 11:30-13 in
     * that order, A opens cluster 0, B overlaps A and opens cluster 1, and C fits beside A, giving
     * [A, C] and [B]. Input order decides the result.
     */
    private static ArrayList clusterOverlapping(TimeSpanList list, IdentityHashMap viewsToDateRange, DateRangeI clipRange)
    {
        ArrayList clusters = new ArrayList();
        ActivityView view;
        for(int i = 0, listSize = list.size(); i < listSize; i++)
        {
            view = (ActivityView) list.get(i);
            DateRangeI dr = viewsToDateRange == null ? view.getViewDateRange() : (DateRangeI) viewsToDateRange.get(view);

            // overlaps is reused: after a cluster is checked, true means the view was placed and
            // stops the search, while a clash inside a cluster is reset to false so the next
            // cluster is tried.
            boolean overlaps = false;
            for(int j = 0; j < clusters.size() && overlaps == false; j++)
            {
                TimeSpanList rectGroup = (TimeSpanList) clusters.get(j);

                int groupSize = rectGroup.size();
                for(int k = 0; k < groupSize; k++)
                {
                    ActivityView gView = (ActivityView) rectGroup.get(k);
                    DateRangeI gDR = viewsToDateRange == null ? gView.getViewDateRange() : (DateRangeI) viewsToDateRange.get(gView);
                    overlaps = gDR.isOverlapping(dr, clipRange);
                    if(overlaps)
                        break;
                }
                if(overlaps == false)
                {
                    overlaps = true;
                    rectGroup.add(view);
                }
                else
                    overlaps = false;
            }

            // Still false here means no existing cluster could take the view.
            if(overlaps == false)
            {
                TimeSpanList rectGroup = new TimeSpanList(4);
                clusters.add(rectGroup);
                rectGroup.add(view);
            }
        }
        return clusters;
    }

    /**
     * Gives each view its non-empty rectangles and appends copies of them to rectangles. Empty
     * rectangles are set to null in the array handed to the view, and a view with none left gets
     * null bounds. The layout-needed flag is cleared for every view in the list, placed or not.
     */
    private static void applyBounds(TimeSpanList viewList, BoundsStore boundsByView, List rectangles)
    {
        int size = viewList.size();
        for(int i = 0; i < size; i++)
        {
            ActivityView view = (ActivityView) viewList.get(i);
            // getAll returns a new array, so nulling entries here does not change the store.
            Rectangle[] bounds = boundsByView.getAll(view);
            boolean hasBounds = false;
            if(bounds != null)
            {
                for(int j = 0; j < bounds.length; j++)
                {
                    Rectangle b = bounds[j];
                    if(b != null)
                    {
                        if(b.isEmpty())
                            bounds[j] = null;
                        else
                        {
                            hasBounds = true;
                            rectangles.add(new Rectangle(b.x, b.y, b.width, b.height));
                        }
                    }
                }
            }

            view.setBounds(hasBounds ? bounds : null);
            view.getModel().clearLayoutNeededFlag();
        }
    }

    /**
     * Narrows bounds on the primary axis to the span covered by the group's rectangles in this
     * row, then moves its secondary edges off every rectangle in rectangles that it intersects.
     * The two large constants are sentinels meaning no rectangle was found, and they leave bounds
     * unchanged.
     */
    private static void shrinkToFree(Rectangle bounds, TimeSpanList categoryList, BoundsStore boundsByView, GridRow row, List rectangles,
                                     boolean isRowDim)
    {
        int minStart = 1073741813, maxEnd = -1073741814;
        Rectangle ccBounds;
        for(int ii = 0, sSize = categoryList.size(); ii < sSize; ii++)
        {
            ActivityView view = (ActivityView) categoryList.get(ii);
            ccBounds = boundsByView.get(view, row);
            if(ccBounds != null)
            {
                minStart = Math.min(minStart, isRowDim ? ccBounds.x : ccBounds.y);
                maxEnd = Math.max(maxEnd, isRowDim ? ccBounds.x + ccBounds.width : ccBounds.y + ccBounds.height);
            }
        }

        if(isRowDim)
        {
            if(minStart > bounds.x && minStart != 1073741813)
                bounds.x = minStart;

            if(maxEnd < (bounds.x + bounds.width) && maxEnd != -1073741814)
                bounds.width = maxEnd - minStart;
        }
        else
        {
            if(minStart > bounds.y && minStart != 1073741813)
                bounds.y = minStart;

            if(maxEnd < (bounds.y + bounds.height) && maxEnd != -1073741814)
                bounds.height = maxEnd - minStart;
        }

        // A rectangle whose middle lies before the middle of bounds pushes the start past its end;
        // otherwise bounds is cut to end at its start. With bounds y 0 height 100, a rectangle at
        // y 0 height 20 gives y 20 height 80; one at y 70 height 20 then has middle 80 against 60
        // and cuts height to 50.
        for(int i = 0, size = rectangles.size(); i < size; i++) // Shrink to free
        {
            Rectangle rect = (Rectangle) rectangles.get(i);
            if(rect.intersects(bounds))
            {
                if(isRowDim)
                {
                    int rectMid = rect.y + (rect.height >> 1);
                    int shrinkBoundsMid = bounds.y + (bounds.height >> 1);
                    if(rectMid < shrinkBoundsMid)
                    {
                        int addH = (rect.y + rect.height) - bounds.y;
                        bounds.y += addH;
                        bounds.height -= addH;
                    }
                    else
                        bounds.height = rect.y - bounds.y;
                }
                else
                {
                    int rectMid = rect.x + (rect.width >> 1);
                    int freeMid = bounds.x + (bounds.width >> 1);
                    if(rectMid < freeMid)
                    {
                        int addH = (rect.x + rect.width) - bounds.x;
                        bounds.x += addH;
                        bounds.width -= addH;
                    }
                    else
                        bounds.width = rect.x - bounds.x;
                }
            }
            // Once no free room is left, later rectangles cannot change the outcome, so the loop
            // stops.
            if((isRowDim ? bounds.height : bounds.width) <= 0)
                break;
        }
    }

    public AtRefRangeNumber getPrimaryDimCellStart()
    {
        return primaryDimCellStart;
    }

    public void setPrimaryDimCellStart(AtRefRangeNumber primaryDimCellStart)
    {
        if(primaryDimCellStart == null)
            throw new IllegalArgumentException("PrimaryDimCellStart null!");
        this.primaryDimCellStart = primaryDimCellStart;
    }

    public AtRefRangeNumber getPrimaryDimCellEnd()
    {
        return primaryDimCellEnd;
    }

    public void setPrimaryDimCellEnd(AtRefRangeNumber primaryDimCellEnd)
    {
        if(primaryDimCellEnd == null)
            throw new IllegalArgumentException("PrimaryDimCellEnd null!");
        this.primaryDimCellEnd = primaryDimCellEnd;
    }

    public AtRefNumber getShapeGap()
    {
        return shapeGap;
    }

    /**
     * May be null; it is passed straight to the Distributor.
     */
    public void setShapeGap(AtRefNumber shapeGap)
    {
        this.shapeGap = shapeGap;
    }

    public AtRefRangeNumber getStart()
    {
        return start;
    }

    public void setStart(AtRefRangeNumber start)
    {
        if(start == null)
            throw new IllegalArgumentException("start null!");
        this.start = start;
    }

    public AtRefRangeNumber getEnd()
    {
        return end;
    }

    public void setEnd(AtRefRangeNumber end)
    {
        if(end == null)
            throw new IllegalArgumentException("end null!");
        this.end = end;
    }

    public int getCategoryGap()
    {
        return categoryGap;
    }

    /**
     * Used only between sub rows, as the inset at inner edges.
     */
    public void setCategoryGap(int categoryGap)
    {
        this.categoryGap = categoryGap;
    }

    public AtRefNumber getPreferredRectangleSize()
    {
        return preferredRectangleSize;
    }

    public void setPreferredRectangleSize(AtRefNumber preferredRectangleSize)
    {
        this.preferredRectangleSize = preferredRectangleSize;
    }

    public AtRefNumber getMinimumRectangleSize()
    {
        return minimumRectangleSize;
    }

    public void setMinimumRectangleSize(AtRefNumber minCellSize)
    {
        this.minimumRectangleSize = minCellSize;
    }

    public AtRefNumber getMaximumRectangleSize()
    {
        return maximumRectangleSize;
    }

    public void setMaximumRectangleSize(AtRefNumber maxCellSize)
    {
        this.maximumRectangleSize = maxCellSize;
    }

    public DateRangeRounder getVisualDateRangeRounder()
    {
        return visualDateRangeRounder;
    }

    /**
     * Null turns rounding off for both the clip range and the views.
     */
    public void setVisualDateRangeRounder(DateRangeRounder visualDateRangeRounder)
    {
        this.visualDateRangeRounder = visualDateRangeRounder;
    }

    /**
     * Compares start, end, categoryGap, shapeGap and the three size limits; the primary cell
     * values, the rounder and the layout contexts are not part of the comparison.
     */
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof TimeBoundsLayout)) return false;
        TimeBoundsLayout timeSpanLayout = (TimeBoundsLayout) o;
        if (!MigUtil.equals(start, timeSpanLayout.start)) return false;
        if (!MigUtil.equals(end, timeSpanLayout.end)) return false;
        if (categoryGap != timeSpanLayout.categoryGap) return false;
        if (!MigUtil.equals(shapeGap, timeSpanLayout.shapeGap)) return false;
        if (!MigUtil.equals(preferredRectangleSize, timeSpanLayout.preferredRectangleSize)) return false;
        if (!MigUtil.equals(minimumRectangleSize, timeSpanLayout.minimumRectangleSize)) return false;
        if (!MigUtil.equals(maximumRectangleSize, timeSpanLayout.maximumRectangleSize)) return false;

        return true;
    }

    private Object readResolve() throws ObjectStreamException
    {
        // readObject stores the XML-decoded object against this instance through IOUtil, and this
        // returns that object as the result of deserialization.
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        // Writes XML only when the runtime class is exactly TimeBoundsLayout; for a subclass this
        // method writes nothing.
        if(this.getClass() == TimeBoundsLayout.class)
            IOUtil.writeAsXML(out, this);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }

    // ------------ Inner helper classes -----------------

    private static final class BoundsStore
    {
        /**
         * Maps each view to either an Entry, when it has bounds in a single row, or an
         * IdentityHashMap from row to rectangle once it has more than one; views are keyed by
         * equals, rows by identity.
         */
        private final HashMap byView = new HashMap(128);

        public BoundsStore()
        {
        }

        final void add(ActivityView view, GridRow row, Rectangle bounds)
        {
            // The first row for a view is stored as an Entry; a second call turns it into a map
            // holding both, and later calls add to that map. Adding the same row again replaces
            // its rectangle.
            Object obj = byView.get(view);
            if(obj == null)
                byView.put(view, new Entry(row, bounds)); // A single row is stored without a map
            else if(obj instanceof Entry)
            {
                Entry entry = (Entry) obj;
                IdentityHashMap map = new IdentityHashMap(6);
                map.put(entry.row, entry.bounds);
                map.put(row, bounds);
                byView.put(view, map);
            }
            else
            {
                IdentityHashMap map = (IdentityHashMap) obj;
                map.put(row, bounds);
            }
        }

        final Rectangle get(ActivityView view, GridRow row)
        {
            // Returns null both for an unknown view and for a row it has no rectangle in.
            Object obj = byView.get(view);
            if(obj == null)
                return null;
            if(obj instanceof Entry)
            {
                Entry entry = (Entry) obj;
                if(entry.row == row)
                    return entry.bounds;
                else
                    return null;
            }

            IdentityHashMap map = (IdentityHashMap) obj;
            return (Rectangle) map.get(row);
        }

        final Rectangle[] getAll(ActivityView view)
        {
            // Returns a new array holding the stored rectangles themselves; with several rows the
            // order follows the IdentityHashMap's values, which is not tied to row order.
            Object obj = byView.get(view);
            if(obj == null)
                return null;
            if(obj instanceof Entry)
                return new Rectangle[]{((Entry) obj).bounds};

            IdentityHashMap map = (IdentityHashMap) obj;
            Collection vals = map.values();
            return (Rectangle[]) vals.toArray(new Rectangle[vals.size()]);
        }

        /**
         * Holds the single row and rectangle pair stored for a view before it has a second row.
         */
        static final class Entry
        {
            GridRow row;
            Rectangle bounds;

            Entry(GridRow row, Rectangle bounds)
            {
                this.row = row;
                this.bounds = bounds;
            }
        }
    }

}
