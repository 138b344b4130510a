package com.solterio.calendar.decorators;

import com.solterio.calendar.grid.Grid;
import com.solterio.calendar.grid.GridContainer;
import com.solterio.util.gfx.geometry.AbsRect;
import com.solterio.util.gfx.geometry.PlaceRect;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

/**
 * <p>This class should be used as a base for decorating each cell in a grid with
 * a cell-specific Paintable (can refer to different objects in a row/column/cell).
 * This allows for zebra stripes, current date coloring, weekday colors etc.</p>
 *
 * <p>This class exists primarily to minimize code repetition and solve the problem
 * of when each cell should be painted (cached rects etc).</p>
 *
 * <p>This class uses its own structure for cached rects. They are rebuilt when the
 * grid changes, when the grid's size or cell count changes, or when the place rect
 * or size mode is set.</p>
 *
 *
 * <strong>Note:</strong> This decorator does not take z-order into account. All
 * cells will be painted according the sequence rows and columns are rendered.
 *
 * @see Grid
 */
public abstract class GridCellDecorator extends AbstractGridDecorator {

    /**
     * Alters the bounds of each cell. May be <code>null</code>.
     */
    protected PlaceRect placeRect;

    /**
     * The cell rectangles are organized by [Y][X].
     */
    private Rectangle cellRects[][] = null;
    // The size of the cached cell rects
    private Dimension cachedSize = null;
    // The grid bounds modes
    private int sizeMode;

    protected GridCellDecorator(GridContainer p_gc, int p_z) {
        // Defaults to filling each whole cell with bounds mode 0.
        this(p_gc, p_z, AbsRect.FILL, 0);
    }

    protected GridCellDecorator(GridContainer p_gc, int p_z, PlaceRect p_cb, int p_sizeMode) {
        super(p_gc, p_z);

        placeRect = p_cb;
        sizeMode = p_sizeMode;
    }

    public final void doPaint(Graphics2D g2, Rectangle p_cb) {
        Grid grid = getGrid();
        if (grid == null)
            return;

        if (prePaint()) {
            // Painting happens on a copy so paint, stroke or clip changes made in paintCell do not
            // leak to the caller's graphics.
            Graphics2D g2C = (Graphics2D) g2.create();

            Dimension dim = grid.getSize();
            Rectangle clipRect = g2C.getClipBounds();

            // The cache is rebuilt when it is missing, when the grid was resized, or when the row
            // or column count no longer matches the cached [Y][X] array, so paintCell never
            // indexes past the cached rects.
            if (cachedSize == null || cellRects == null || dim.equals(cachedSize) == false
                    || grid.getRowCount() != cellRects.length
                    || (cellRects.length > 0 && grid.getColumnCount() != cellRects[0].length)) {
                cellRects = createCellRects(grid);
                cachedSize = dim;
            }

            for (int y = 0, yLen = grid.getRowCount(); y < yLen; y++) {
                for (int x = 0, xLen = grid.getColumnCount(); x < xLen; x++) {
                    Rectangle cRect = cellRects[y][x];
                    // A null clip means everything is visible; otherwise cells outside the clip
                    // are skipped.
                    if (clipRect == null || clipRect.intersects(cRect)) {
                        paintCell(g2C, y, x, cRect);
                    }
                }
            }

            g2C.dispose();
        }
        // postPaint runs even when prePaint returns false, so resources set up in prePaint can
        // always be released.
        postPaint();
    }

    /**
     * Is called once before the painting starts. The decorator can retrieve
     * a graphics object and prepare for painting.
     *
     * If you do something that needs to be disposed afterwards, you need to
     * dispose of it in the <code>postPaint()</code>.
     *
     * @return If the cells should be painted. If <code>false</code> is returned the
     * cell painting is skipped, but <code>postPaint()</code> is still called.
     */
    protected abstract boolean prePaint();

    /**
     * Paints one cell of the grid.
     *
     * @param g2 The graphics composition. DO NOT DISPOSE.
     * @param y The y-index in the grid
     * @param x The x-index in the grid
     * @param rect The cell bounds.
     */
    protected abstract void paintCell(Graphics2D g2, int y, int x, Rectangle rect);

    protected abstract void postPaint();

    /**
     * Creates the cell rects. Note: The y index is first and then the x index.
     *
     * @return the cell rects
     */
    protected Rectangle[][] createCellRects(Grid p_grid) {
        int yc = p_grid.getRowCount();
        int xc = p_grid.getColumnCount();

        Rectangle[][] cRects = new Rectangle[yc][];

        for (int y = 0; y < yc; y++) {

            cRects[y] = new Rectangle[xc];
            for (int x = 0; x < xc; x++) {
                Rectangle rect = p_grid.getBoundsOfCell(y, x, sizeMode, false);
                // A null place rect keeps the raw cell bounds from the grid.
                cRects[y][x] = (placeRect != null) ? placeRect.getRect(rect) : rect;
            }
        }

        return cRects;
    }

    /**
     * Returns the place rect used to alter the bounds of each cell.
     *
     * @return The place rect. May be <code>null</code>.
     */
    public PlaceRect getPlaceRect() {
        return placeRect;
    }

    /**
     * Sets the place rect which is used to alter the bounds of each cell.
     *
     * @param cb The new place rect. May be <code>null</code>.
     */
    public void setPlaceRect(PlaceRect cb) {
        placeRect = cb;
        // Clearing the cached size forces the cell rects to be rebuilt on the next paint with the
        // new place rect.
        cachedSize = null;
    }

    /**
     * The bounds mode that will be used. See <code>Grid.getBoundsOfX()</code>
     * methods for more information about valid values.
     *
     * @return the current bounds mode
     */
    public int getSizeMode() {
        return sizeMode;
    }

    /**
     * Sets the bounds mode that will be used. See <code>Grid.getBoundsOfX()</code>
     * methods for more information about valid values.
     *
     * @param sizeBoundsMode the new bounds mode
     */
    public void setSizeMode(int sizeBoundsMode) {
        sizeMode = sizeBoundsMode;
        // Clearing the cached size forces a rebuild, since the cached rects were taken with the
        // old bounds mode.
        cachedSize = null;
    }

    public void gridChanged(PropertyChangeEvent event) {
        cellRects = null;  // Rebuilt on next paint.
    }
}
