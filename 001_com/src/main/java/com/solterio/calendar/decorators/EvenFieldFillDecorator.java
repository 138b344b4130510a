package com.solterio.calendar.decorators;

import com.solterio.calendar.grid.DateGrid;
import com.solterio.calendar.grid.DateGridContainer;
import com.solterio.util.dates.DateUtil;
import com.solterio.util.dates.ImmutableDateRange;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * Fills every second range of the range type, in groups of <code>rangeTypeCount</code> ranges.
 * If the calendar field of the grid's start is odd, the first group is skipped.
 */
public class EvenFieldFillDecorator extends AbstractDateGridDecorator {
    private int rangeType;
    private int rangeTypeCount;
    private Paint paint;
    /**
     * Kept in step with rangeType by setRangeType, so the parity test in doPaint reads the
     * calendar field that matches the range type.
     */
    private transient int calField;

    /**
     * Creates a decorator for filling every second range.
     *
     * @param dateGridContainer The grid the decorator is attached to
     * @param order Sort position among the decorators of the <code>DateGrid</code> {@link com.solterio.calendar.grid.DateGrid}
     * @param rangeType The RangeType that specifies what type of ranges to fill. e.g. DAY_OF_MONTH, YEAR or MONTH.
     * @param paint The paint type to paint.
     */
    public EvenFieldFillDecorator(DateGridContainer dateGridContainer, int order, int rangeType, Paint paint) {
        this(dateGridContainer, order, rangeType, 1, paint);
    }

    /**
     * Creates a decorator for filling every second group of ranges, each group <code>rangeTypeCount</code> ranges long.
     *
     * @param dateGridContainer The grid the decorator is attached to
     * @param order Sort position among the decorators of the <code>DateGrid</code> {@link com.solterio.calendar.grid.DateGrid}
     * @param rangeType The RangeType that specifies what type of ranges to fill. e.g. DAY_OF_MONTH, YEAR, MONTH and WEEK.
     * @param rangeTypeCount The RangeTypeCount, how many of the main ranges should be one clump.
     * @param paint The paint type to paint.
     */
    public EvenFieldFillDecorator(DateGridContainer dateGridContainer, int order, int rangeType, int rangeTypeCount, Paint paint) {
        super(dateGridContainer, order);

        setRangeType(rangeType);
        setRangeTypeCount(rangeTypeCount);
        setPaint(paint);
    }

//------------------------------------------------------------------------------
//----------------- GridDecorator impl ---------------------------------------
//------------------------------------------------------------------------------

    /**
     * Does the actual painting. Nothing is painted if there is no paint or no date grid.
     *
     * @param graphics The Graphics2D context to paint on.
     * @param boundsHint The bounds hint.
     */
    public void doPaint(Graphics2D graphics, Rectangle boundsHint) {

        if(paint == null) {
            return;
        }

        DateGrid dateGrid;
        if((dateGrid = getDateGrid()) == null) return;

        Iterator<ImmutableDateRange> it;
        ImmutableDateRange gridRange = dateGrid.getDateRange();
        // The iterator steps over groups of rangeTypeCount ranges of rangeType, and an empty grid
        // range paints nothing.
        if(!(it = gridRange.iterator(rangeType, rangeTypeCount)).hasNext()) return;

        // The parity of the grid start's calendar field decides whether the first group is filled.
        // An odd field skips it, so the filled groups stay fixed to the calendar as the grid
        // scrolls.
        int paintNo = gridRange.getStartField(calField) % 2;
        if(paintNo != 0) {
            it.next();
        }

        Paint oldPaint = graphics.getPaint();
        graphics.setPaint(paint);

        TimeZone timeZone = gridRange.getTimeZone();
        while(it.hasNext()) {

            ImmutableDateRange range = it.next();
            Point pFrom = dateGrid.getCell(range.getStartMillis(), timeZone, true);
            // For example with rangeTypeCount 2 and days, a group covers two days and is filled
            // from the start cell to the end cell as one outline.
            Point pTo = dateGrid.getCell(range.getEndMillis(), timeZone, true);

            graphics.fill(dateGrid.getCellsOutline(pFrom.y, pFrom.x, pTo.y, pTo.x, 3,
                                                   false));

            // Skip the range in between
            if(it.hasNext()) {
                it.next();
            }
        }

        graphics.setPaint(oldPaint);
    }

    public void gridChanged(PropertyChangeEvent evt)
    {
    }

//------------------------------------------------------------------------------
//----------------- Cendant accessors --------------------------------------
//------------------------------------------------------------------------------

    /**
     * Gets the range type to fill, e.g. DAY_OF_MONTH.
     * @return The range type.
     */
    public int getRangeType() {
        return rangeType;
    }

    /**
     * Sets the range type to fill, e.g. DAY_OF_MONTH
     * @param rangeType The range type.
     */
    public void setRangeType(int rangeType) {
        this.rangeType = rangeType;
        // The matching calendar field is worked out once when the range type is set, rather than
        // on every paint.
        this.calField = DateUtil.convertRangeTypeToCalField(rangeType);
    }

    /**
     * Gets how many ranges are grouped together, e.g if 3 then three ranges are filled and the next three are not.
     * @return The range type count.
     */
    public int getRangeTypeCount() {
        return rangeTypeCount;
    }

    /**
     * Sets how many ranges are grouped together, e.g. 3 to fill three ranges and skip the next three.
     * @param rangeTypeCount The range type count.
     */
    public void setRangeTypeCount(int rangeTypeCount) {
        this.rangeTypeCount = rangeTypeCount;
    }

    /**
     * Gets the fill paint.
     * @return The fill paint to use.
     */
    public Paint getPaint() {
        return paint;
    }

    /**
     * Sets the fill paint.
     * @param paint The fill paint to use.
     */
    public void setPaint(Paint paint) {
        this.paint = paint;
    }
}
