package com.solterio.calendar.decorators;

import com.solterio.calendar.grid.DateGrid;
import com.solterio.calendar.grid.DateGridContainer;
import com.solterio.calendar.grid.GridLine;
import com.solterio.util.dates.DateRange;
import com.solterio.util.dates.ImmutableDateRange;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.util.Iterator;

/**
 * Marks the start of each range of the <code>rangeType</code> with a separator painted
 * over the grid lines, no thicker than <code>maxSize</code>.
 */
public class DateSeparatorDecorator extends AbstractDateGridDecorator {
    private int rangeType;
    private Paint paint;
    private int maxSize;

    /**
     * Creates a date separator whose size is limited only by the grid line sizes.
     *
     * @param dateGridContainer The grid the decorator is attached to
     * @param order Sort position among the decorators of the <code>DateGrid</code> {@link com.solterio.calendar.grid.DateGrid}
     * @param rangeType The range type of this decorator, e.g. day, month, year etc...
     * @param paint The paint used for the separators.
     */
    public DateSeparatorDecorator(DateGridContainer dateGridContainer, int order, int rangeType, Paint paint) {
        // A max size of 9999 is larger than any grid line, so in practice the grid line sizes set
        // the thickness.
        this(dateGridContainer, order, rangeType, paint, 9999);    // 9999 huge, so grid will soon be limiting
    }

    /**
     * Creates a date separator with a <code>rangeType</code>, <code>paint</code> and <code>maxSize</code>.
     *
     * @param dateGridContainer The grid the decorator is attached to
     * @param order Sort position among the decorators of the <code>DateGrid</code> {@link com.solterio.calendar.grid.DateGrid}
     * @param rangeType The range type of this decorator, e.g. day, month, year etc...
     * @param paint The paint used for the separators.
     * @param maxSize The maximum size of the separator in device units.
     */
    public DateSeparatorDecorator(DateGridContainer dateGridContainer, int order, int rangeType, Paint paint, int maxSize) {
        super(dateGridContainer, order);

        this.rangeType = rangeType;
        this.paint = paint;
        this.maxSize = maxSize;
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

        int gridWidth = dateGrid.getWidth();
        int gridHeight = dateGrid.getHeight();
        // The caller's paint is put back at the end because this decorator paints straight onto
        // the shared context.
        Paint oldPaint = graphics.getPaint();
        graphics.setPaint(paint);

        // Primary dimension 0 means time runs left to right. Column and row lines are then read
        // along the matching axis of the cell.
        boolean isLeftRight = dateGrid.getPrimaryDimension() == 0;
        int rowCount = isLeftRight ? dateGrid.getColumnCount() : dateGrid.getRowCount();

        GridLine[] columnLines = dateGrid.getGridLines(0);
        GridLine[] rowLines = dateGrid.getGridLines(1);

        DateRange gridRange = new DateRange(dateGrid.getDateRange());
        DateRange range = new DateRange(dateGrid.getDateRange());
        // The start is moved back to a boundary of rangeType, so the iterator gives whole periods
        // aligned to that type.
        range.setStartToBoundaryReduce(rangeType);
        Point cell;
        Rectangle cellBounds;
        int minSize, minSizeCross, minSizeNext;

        Iterator<ImmutableDateRange> it = range.iterator(rangeType, 1);
        while(it.hasNext()) {
            ImmutableDateRange monthRange = it.next();
            // A period starting before the grid's own range has no separator in the grid, so it is
            // skipped.
            if(!gridRange.isContaining(monthRange.getStartMillis(), false)) continue;

            cell = dateGrid.getCell(monthRange.getStartMillis(), range.getTimeZone(), false);
            // Bounds use cell outline mode 3, and each separator is cut down to the smaller of
            // maxSize and the size of the grid line it covers.
            cellBounds = dateGrid.getBoundsOfCell(cell.y, cell.x, 3, false);

            minSize = Math.min(maxSize, columnLines[isLeftRight ? cell.x : cell.y].getSize());
            minSizeCross = Math.min(maxSize, rowLines[isLeftRight ? cell.y : cell.x].getSize());
            // This reads the grid line after the cell's row, so that index plus one must still be
            // inside the array of row lines.
            minSizeNext = Math.min(maxSize, rowLines[(isLeftRight ? cell.y : cell.x) + 1].getSize());

            if(isLeftRight) {
                // A period that starts mid row also gets the part of the line below the previous
                // row, from the grid's edge up to the cell, so the separator steps from row to
                // row.
                if(cell.x > 0) {
                    graphics.fillRect(0, cellBounds.y + cellBounds.height, cellBounds.x + minSize, minSizeNext);
                }
                if(cell.x < rowCount) {
                    graphics.fillRect(cellBounds.x, cellBounds.y, gridWidth - cellBounds.x, minSizeCross);
                    if(cell.x > 0) {
                        // The short piece in front of the cell is only drawn when the cell is not
                        // first in its row; at the start of a row the cross line alone marks the
                        // boundary.
                        graphics.fillRect(cellBounds.x, cellBounds.y + minSizeCross, minSize, cellBounds.height - minSizeCross);
                    }
                }

            } else {

                if(cell.y > 0) {
                    graphics.fillRect(cellBounds.x + cellBounds.width, 0, minSizeNext, cellBounds.y + minSize);
                }
                if(cell.y < rowCount) {
                    graphics.fillRect(cellBounds.x, cellBounds.y, minSizeCross, gridHeight - cellBounds.y);
                    if(cell.y > 0) {
                        graphics.fillRect(cellBounds.x + minSizeCross, cellBounds.y, cellBounds.width - minSizeCross, minSize);
                    }
                }
            }
        }

        graphics.setPaint(oldPaint);
    }

    public void gridChanged(PropertyChangeEvent evt)
    {
    }

//------------------------------------------------------------------------------
//----------------- Cendant accessors -----------------------------------------
//------------------------------------------------------------------------------

    /**
     * Returns the range type of this decorator, e.g. day, month, year etc...
     * @return The range type of this decorator.
     */
    public int getRangeType() {
        return rangeType;
    }

    /**
     * Sets the range type of this decorator, e.g. day, month, year etc...
     * @param rangeType The range type.
     */
    public void setRangeType(int rangeType) {
        this.rangeType = rangeType;
    }

    /**
     * Gets the <code>Paint</code> type to paint.
     * @return The <code>Paint</code> type.
     */
    public Paint getPaint() {
        return paint;
    }

    /**
     * Sets the <code>Paint</code> type to paint.
     * @param paint The <code>Paint</code> type to use.
     */
    public void setPaint(Paint paint) {
        this.paint = paint;
    }
}
