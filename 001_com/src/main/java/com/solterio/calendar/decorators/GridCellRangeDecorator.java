package com.solterio.calendar.decorators;

import com.solterio.calendar.grid.Grid;
import com.solterio.calendar.grid.GridContainer;
import com.solterio.util.gfx.geometry.AbsRect;
import com.solterio.util.gfx.geometry.PlaceRect;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.beans.PropertyChangeEvent;

/**
 * Indicates a range of cells. The range can be drawn as one rect, or it can
 * follow the cell lines.
 *
 *
 * <h2>Use</h2>
 * Use cases include:
 * <ol>
 *   <li>The selection in the grid. One solution to have a multi-cell selection in a grid without
 *       requiring a decorator for each cell.
 *   </li>
 * </ol>
 *
 * @see Grid
 */
public class GridCellRangeDecorator extends AbstractGridDecorator {

    /**
     * The fill paint
     */
    private Paint fillPaint = null;

    /**
     * The stroke to use when stroking
     */
    private Stroke stroke = new BasicStroke(1);

    private Paint strokePaint = null;

    /**
     * The bounds mode that will be used. See <code>Grid.getBoundsOfX()</code>
     * methods for more information about valid values.
     */
    private int cellOutlineMode = 1;

    /**
     * True means that the range will be painted according to the rows/column
     * edges and can fold along the lines and shift rows.
     * <p>
     * False means that the range will be painted with one bounds starting in
     * the start cell and ending in the end cell.
     */
    private boolean flowMode = false;

    // Range spec
    private PlaceRect cellRange = AbsRect.FILL;

    private PlaceRect boundsCorrection = null;

    public GridCellRangeDecorator(GridContainer p_gc, int p_z) {
        this(p_gc, p_z, null, null, null, null, 1, false);
    }

    public GridCellRangeDecorator(GridContainer p_gc, int p_z, PlaceRect p_cb, Paint p_fillPaint, int p_bm,
            boolean p_flowMode) {
        this(p_gc, p_z, p_cb, p_fillPaint, null, null, p_bm, p_flowMode);
    }

    public GridCellRangeDecorator(GridContainer p_gc, int p_z, PlaceRect p_cb, Paint p_fillPaint, Stroke p_stroke,
            Paint p_strokePaint, int p_bm, boolean p_flowMode) {
        super(p_gc, p_z);

        setCellRange(p_cb);
        setFillPaint(p_fillPaint);
        setStroke(p_stroke);
        setStrokePaint(p_strokePaint);
        setCellOutlineMode(p_bm);
        setFlowMode(p_flowMode);
    }

    @Override public final void doPaint(Graphics2D g2, Rectangle p_cb) {
        Grid grid = getGrid();
        if (grid == null)
            return;

        Graphics2D g2C = (Graphics2D) g2.create();

        // The range is resolved in cell units: width is the column count and height the row count,
        // so a 7x5 grid gives a 7x5 rect.
        Dimension size = new Dimension(grid.getColumnCount(), grid.getRowCount());
        Rectangle rect = new Rectangle(size);

        Rectangle rectPaint = cellRange.getRect(rect, size);
        // Clipping to the grid keeps indexes inside it; an empty or negative intersection paints
        // nothing.
        Rectangle paintRect = rectPaint.intersection(rect);
        if (paintRect.width > 0 && paintRect.height > 0) {
            // The fill is painted before the stroke so the outline stays on top.
            if (fillPaint != null) {
                g2C.setPaint(fillPaint);
                // The last cell index is inclusive, so a range at x 2 with width 3 ends at column
                // 4.
                paintRange(g2C, grid, paintRect.y, paintRect.x, paintRect.y + paintRect.height - 1,
                        paintRect.x + paintRect.width - 1, false);
            }

            // No outline is drawn unless a stroke paint is set; the stroke itself is never null.
            if (strokePaint != null) {
                g2C.setPaint(strokePaint);
                g2C.setStroke(stroke);
                paintRange(g2C, grid, paintRect.y, paintRect.x, paintRect.y + paintRect.height - 1,
                        paintRect.x + paintRect.width - 1, true);
            }
        }

        g2C.dispose();
    }

    private void paintRange(Graphics2D g2, Grid grid, int y0, int x0, int y1, int x1, boolean drawStroke) {
        if (flowMode) {
            // In flow mode the grid builds an outline that follows the cell lines and may wrap
            // across rows; a null polygon paints nothing.
            Polygon polygon = grid.getCellsOutline(y0, x0, y1, x1, cellOutlineMode, drawStroke);

            if (polygon != null) {
                if (drawStroke)
                    g2.drawPolygon(polygon);
                else
                    g2.fillPolygon(polygon);
            }

        } else {
            Rectangle rect = grid.getBoundsOfCell(y0, x0, cellOutlineMode, drawStroke);
            // Otherwise one rect spans from the first cell to the last cell.
            rect.add(grid.getBoundsOfCell(y1, x1, cellOutlineMode, drawStroke));

            // The bounds correction is only applied in non-flow mode.
            rect = (boundsCorrection != null) ? boundsCorrection.getRect(rect) : rect;

            if (drawStroke)
                g2.drawRect(rect.x, rect.y, rect.width, rect.height);
            else
                g2.fillRect(rect.x, rect.y, rect.width, rect.height);
        }
    }

    public void gridChanged(PropertyChangeEvent p_event) {
    }

    public PlaceRect getBoundsCorrection() {
        return boundsCorrection;
    }

    /**
     * Sets the cb which is used to alter the bounds of this fill.
     *
     * @param cb The new bounds correction cb. May be <code>null</code>.
     */
    public void setBoundsCorrection(PlaceRect cb) {
        boundsCorrection = cb;
    }

    public Paint getFillPaint() {
        return fillPaint;
    }

    public void setFillPaint(Paint paint) {
        this.fillPaint = paint;
    }

    public Stroke getStroke() {
        return stroke;
    }

    public void setStroke(Stroke stroke) {
        // A null stroke falls back to a one pixel BasicStroke so doPaint can always set it.
        this.stroke = (stroke != null) ? stroke : new BasicStroke(1);
    }

    public Paint getStrokePaint() {
        return strokePaint;
    }

    public void setStrokePaint(Paint strokePaint) {
        this.strokePaint = strokePaint;
    }

    public int getCellOutlineMode() {
        return cellOutlineMode;
    }

    public void setCellOutlineMode(int mode) {
        // Only modes 0 to 3 are accepted; anything else throws.
        if (mode < 0 || mode > 3)
            throw new IllegalArgumentException("Unknown CellOutlineMode: " + mode);
        this.cellOutlineMode = mode;
    }

    public boolean isFlowMode() {
        return flowMode;
    }

    public void setFlowMode(boolean flowMode) {
        this.flowMode = flowMode;
    }

    public PlaceRect getCellRange() {
        return cellRange;
    }

    public void setCellRange(PlaceRect p_targetBnds) {
        // A null range means the whole grid.
        cellRange = p_targetBnds != null ? p_targetBnds : AbsRect.FILL;
    }
}
