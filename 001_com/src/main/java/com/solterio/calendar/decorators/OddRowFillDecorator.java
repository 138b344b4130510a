package com.solterio.calendar.decorators;

import com.solterio.calendar.grid.DateGrid;
import com.solterio.calendar.grid.DateGridContainer;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

    /**
     * This decorators is used to fill every other row and/or column of the grid with a certain
     * java.awt.Paint.<br>
     * <br>
     */

    public class OddRowFillDecorator extends AbstractDateGridDecorator {

        // ---- Instance Variables ----
        private Paint rowPaint;
        /**
         * Neither paint is required. A null paint skips that direction in doPaint.
         */
        private Paint columnPaint;


        // ------------------------------------------------------------------
        // Constructors
        // ------------------------------------------------------------------

        /**
         * Create a new instance of OddRowFillDecorator
         *
         * @param gridContainer The {@link com.solterio.calendar.grid.DateGridContainer} that this
         *      decorator belongs to.
         * @param zPosition The z position of this decorator in its container.
         * @param rowPaint The paint to use for every other row starting with the second. Null means
         *      don't alter rows in this manner.
         * @param columnPaint The paint to use for every other column starting with the second. Null means
         *      don't alter columns in this manner.
         */
        public OddRowFillDecorator(DateGridContainer gridContainer, int zPosition, Paint rowPaint,
                                   Paint columnPaint) {
            super(gridContainer, zPosition);

            setRowPaint(rowPaint);
            setColumnPaint(columnPaint);
        }


        // ------------------------------------------------------------------
        // Abstract Method implementations
        // ------------------------------------------------------------------

        public void gridChanged(PropertyChangeEvent pce) {
        }

        public void doPaint(Graphics2D g2d, Rectangle gridBounds) {

            // The early return comes before the current paint is read, so nothing needs restoring
            // on this path.
            if(columnPaint == null && rowPaint == null)
                return;

            Paint oldPaint = g2d.getPaint();
            DateGrid grid = getDateGrid();
            if(grid == null)
                return;

            // These are the last row and column indexes, not counts. With 5 rows nRows is 4, so
            // rows 1 and 3 are filled, which are the second and fourth rows.
            int nRows = grid.getRowCount() - 1;
            int nCols = grid.getColumnCount() - 1;

            Rectangle b1;
            Rectangle b2;
            if(rowPaint != null) {
                g2d.setPaint(rowPaint);
                for(int y = 1; y <= nRows; y += 2) {
                    b1 = grid.getBoundsOfCell(y, 0, 0, false);
                    b2 = grid.getBoundsOfCell(y, nCols, 0, false);
                    // The width and height run from the first cell's top-left to the last cell's
                    // bottom-right, so the fill also covers any gaps between the cells.
                    g2d.fillRect(b1.x, b1.y, b2.x + b2.width - b1.x, b2.y + b2.height - b1.y);
                }
            }

            // Columns are filled after rows, so where a striped row and a striped column cross,
            // columnPaint ends up on top.
            if(columnPaint != null) {
                g2d.setPaint(columnPaint);
                for(int x = 1; x <= nCols; x += 2) {
                    b1 = grid.getBoundsOfCell(0, x, 0, false);
                    b2 = grid.getBoundsOfCell(nRows, x, 0, false);
                    g2d.fillRect(b1.x, b1.y, b2.x + b2.width - b1.x, b2.y + b2.height - b1.y);
                }
            }

            // The caller's paint is restored so later decorators are not affected.
            g2d.setPaint(oldPaint);
        }


        // ------------------------------------------------------------------
        // Properties
        // ------------------------------------------------------------------

        /**
         * Gets the paint to use for every other row starting with the second. Null means don't alter
         * rows in this manner.<br>
         * <br>
         * <table border="1">
         * <tr><td><b>Property Type:</b></td><td>{@link java.awt.Paint} reference.</td></tr>
         * <tr><td><b>Default Value:</b></td><td>null</td></tr>
         * <tr><td><b>Fires Events:&nbsp;&nbsp;</b></td><td>No</td></tr>
         * </table>
         * For further information on this subject, look at any <i>JavaBeans for dummies...</i> book<br>
         *
         * @return Returns the rowPaint.
         */
        public Paint getRowPaint() {
            return rowPaint;
        }

        /**
         * Sets the paint to use for every other row starting with the second. Null means don't alter
         * rows in this manner.<br>
         * <br>
         * <table border="1">
         * <tr><td><b>Property Type:</b></td><td>{@link java.awt.Paint} reference.</td></tr>
         * <tr><td><b>Default Value:</b></td><td>null</td></tr>
         * <tr><td><b>Fires Events:&nbsp;&nbsp;</b></td><td>No</td></tr>
         * </table>
         * For further information on this subject, look at any <i>JavaBeans for dummies...</i> book<br>
         *
         * @param rowPaint The rowPaint to set.
         */
        public void setRowPaint(Paint rowPaint) {
            this.rowPaint = rowPaint;
        }

        /**
         * Gets the paint to use for every other column starting with the second. Null means don't
         * alter columns in this manner.<br>
         * <br>
         * <table border="1">
         * <tr><td><b>Property Type:</b></td><td>{@link java.awt.Paint} reference.</td></tr>
         * <tr><td><b>Default Value:</b></td><td>null</td></tr>
         * <tr><td><b>Fires Events:&nbsp;&nbsp;</b></td><td>No</td></tr>
         * </table>
         * For further information on this subject, look at any <i>JavaBeans for dummies...</i> book<br>
         *
         * @return Returns the columnPaint.
         */
        public Paint getColumnPaint() {
            return columnPaint;
        }

        /**
         * Sets the paint to use for every other column starting with the second. Null means don't
         * alter columns in this manner.<br>
         * <br>
         * <table border="1">
         * <tr><td><b>Property Type:</b></td><td>{@link java.awt.Paint} reference.</td></tr>
         * <tr><td><b>Default Value:</b></td><td>null</td></tr>
         * <tr><td><b>Fires Events:&nbsp;&nbsp;</b></td><td>No</td></tr>
         * </table>
         * For further information on this subject, look at any <i>JavaBeans for dummies...</i> book<br>
         *
         * @param columnPaint The columnPaint to set.
         */
        public void setColumnPaint(Paint columnPaint) {
            this.columnPaint = columnPaint;
        }

    }
