/*
 * Paints grid lines as filled rectangles: first the lines of each row returned by getGridRows(1),
 * then the grid's own lines for dimensions 0 and 1, with every thickness capped by lineLimit.
 * paintLines stretches each line across the passed bounds, narrowed by its optional secondary
 * start and end, and changes the paint per line, which is why doPaint restores the caller's paint
 * at the end.
 */
package com.solterio.calendar.decorators;

import com.solterio.calendar.grid.Grid;
import com.solterio.calendar.grid.GridContainer;
import com.solterio.calendar.grid.GridLine;
import com.solterio.calendar.grid.GridRow;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

/**
 * <p>A simple grid line painter that paints the lines of the individual grid rows
 * as well as the grid's own lines.</p>
 *
 * <p>Note: The line color and size is not set here. Use <code>GridLine</code> for that.</p>
 *
 * @see Grid
 */
public class GridLineDecorator extends AbstractGridDecorator {
    /**
     * The maximum thickness a line is painted with.
     */
    private final int lineLimit;

    public GridLineDecorator(GridContainer p_gc, int p_z) {
        // With this cap a line's own size is used unless it exceeds 999999.
        this(p_gc, p_z, 999999);
    }

    public GridLineDecorator(GridContainer p_gc, int p_z, int p_maxLineSize) {
        super(p_gc, p_z);

        lineLimit = p_maxLineSize;
    }

    public void doPaint(Graphics2D g2, Rectangle p_cb) {

        Grid grid = getGrid();
        if (grid == null)
            return;

        Paint oldPaint = g2.getPaint();

        GridRow[] gRows = grid.getGridRows(1);
        // Row lines are horizontal unless dimension 1 is the column dimension; the loop below
        // applies the same test to each dimension.
        boolean paintHorizontal = grid.getColumnDimIx() != 1;

        for (GridRow row : gRows) {
            GridLine[] lines = row.getGridLines();
            if (lines != null)
                paintLines(g2, lines, paintHorizontal, p_cb);
        }

        for (int i = 0; i <= 1; i++) {
            GridLine[] lines = grid.getGridLines(i);

            paintLines(g2, lines, grid.getColumnDimIx() != i, p_cb);
        }

        g2.setPaint(oldPaint);
    }

    private void paintLines(Graphics2D g2, GridLine[] lines, boolean paintHorizontal, Rectangle p_cb) {

        // The line's length runs along x for horizontal lines and along y for vertical ones, and
        // the matching extent of p_cb is the default span.
        int startPos = paintHorizontal ? p_cb.x : p_cb.y;
        int sizePos = paintHorizontal ? p_cb.width : p_cb.height;

        for (GridLine gl : lines) {
            Paint paint = gl.getPaint();

            int spPos = startPos, spSize = sizePos;
            AtRefRangeNumber sp = gl.getSecondaryStart();
            if (sp != null)
                spPos = sp.getIntValue(startPos, startPos + sizePos);
            AtRefRangeNumber se = gl.getSecondaryEnd();
            if (se != null)
                spSize = se.getIntValue(startPos, startPos + sizePos) - spPos;

            // Lines without a paint are skipped.
            if (paint != null) {
                g2.setPaint(paint);

                int size = Math.min(lineLimit, gl.getSize());

                if (paintHorizontal)
                    g2.fillRect(spPos, gl.getPosition(), spSize, size);
                else
                    g2.fillRect(gl.getPosition(), spPos, size, spSize);
            }
        }
    }

    public void gridChanged(PropertyChangeEvent p_event) {
    }

}
