package com.solterio.calendar.decorators;

import com.solterio.calendar.datearea.DateArea;
import com.solterio.calendar.grid.DateGrid;
import com.solterio.calendar.grid.Grid;
import com.solterio.util.dates.DateChangeEvent;
import com.solterio.util.dates.DateChangeListener;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.ImmutableDateRange;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.beans.PropertyChangeEvent;
import java.util.TimeZone;

    /**
     * Paints graphics into the cells that represents the Grids selection.<br>
     */

    public class SelectionGridDecorator extends AbstractDateGridDecorator implements DateChangeListener {

        // ---- Instance Variables ----

        private Paint[] paints;
        private Stroke[] strokes;
        private Paint[] strokePaints;
        private int[] cellOutlineModes;
        private boolean showSelectionWhenSelecting = false;
        private boolean hideWhenNotExactCellDateRange = false;

        /**
         * These are derived from the strokes and paints. They are recomputed in doPaint whenever
         * needsRefresh is set.
         */
        private transient boolean anyVisible;
        private transient int maxLineWidth;
        private boolean needsRefresh = true;

        /**
         * Slots 0 to 3 are filled by dateRangeChanged from the event type. Each slot holds that
         * selection already clipped to the grid's range, or null.
         */
        private final ImmutableDateRange[] selectionRanges = new ImmutableDateRange[5];

        // ------------------------------------------------------------------
        // Constructors
        // ------------------------------------------------------------------

        /**
         * Creates a new instance of SelectionGridDecorator. The settings for the decorator are taken from other places like
         * the selection model of the date area, or with the default values. Look at the other constructors for
         * more detail.<br>
         *
         * @param dateArea The class that contains the grid that this decorator "paints on".
         * @param zPosition The z layout position of this decorator relative to other decorators.
         */
        public SelectionGridDecorator(DateArea dateArea, int zPosition) {
            this(dateArea, zPosition, null, null, null, null);
        }

        /**
         * Convenience constructor that makes the drawn and selected borders be the default values.<br>
         *
         * @param dateArea The class that contains the grid that this decorator "paints on".
         * @param zPosition The z layout position of this decorator relative to other decorators.
         * @param paints The paints to fill inside of the cells in the cell range that represents the
         *      selection. Of length 4.<br>The typical gets are:<br>
         *      0. Paint of selection being made. (DRAWN_START_DATE and DRAWN_END_DATE are the same).<br>
         *      1. Paint of drawn selection. (DRAWN_START_DATE and DRAWN_END_DATE are not the same).<br>
         *      2. Paint of selection being dragged/moved.<br>
         *      3. Paint of current selection.
         * @param cellOutlineModes The outline model to use when drawing borders.<br>
         *      {@link com.solterio.calendar.grid.DateGrid#ALWAYS} draws the border on all cells. Corner cells
         *      will hence draw a border on all four sides.<br>
         *      {@link com.solterio.calendar.grid.DateGrid#ONLY_OUTLINE} draws the border only around
         *      the selection.<br>
         *      {@link com.solterio.calendar.grid.DateGrid#ONLY_HORIZONTAL_INNER} draws only at boundaries
         *      between two horizontally contiguous cells in the same row.<br>
         *      {@link com.solterio.calendar.grid.DateGrid#ONLY_VERTICAL_INNER} draws only at boundaries
         *      between two vertically contiguous cells in the same column.<br>
         *      Note that the modes except ALWAYS, will keep the corners in their correct shape.
         *      Note that this is the mode at index 1. All new selections will share the same border mode.
         */
        public SelectionGridDecorator(DateArea dateArea, int zPosition, Paint[] paints, int[] cellOutlineModes) {
            this(dateArea, zPosition, paints, null, null, cellOutlineModes);
        }

        /**
         * Creates the decorator and attaches it to the specified date area.<br>
         * <br>
         * The decorator is a adds an outline around the grid's draging, selecting and selected
         * cell range. It can optionally fill in the outline border areas too.<br>
         *
         * @param dateArea The class that contains the grid that this decorator "paints on".
         * @param zPosition The z layout position of this decorator relative to other decorators.
         * @param paints The paints to fill inside of the cells in the cell range that represents the
         *      selection. Of length 4.<br>The typical gets are:<br>
         *      0. Paint of selection being made. (DRAWN_START_DATE and DRAWN_END_DATE are the same).<br>
         *      1. Paint of drawn selection. (DRAWN_START_DATE and DRAWN_END_DATE are different).<br>
         *      If this value is 'null' no drawing is performed.
         *      2. Paint of selection being dragged/moved.<br>
         *      3. Paint of current selection.
         *      If any paint is 'null' no filling is performed.
         * @param strokePaints The paints to use when painting the border. Of length 4. 0-3.<br>
         *      Typical gets are:<br>
         *      0. The border around the selection being made. (DRAWN_START_DATE &amp; DRAWN_END_DATE)<br>
         *      1. The border around the drawn latest selected cells. (DRAWN_START_DATE &amp; DRAWN_END_DATE)<br>
         *      2. The border around the selection being dragged.<br>
         *      3. The border around the current selection.<br>
         *      If any paint is 'null' no outline drawing is painted.
         * @param strokes The brush of the border to be drawn. Of length 4. 0-3.<br>
         *      Typical gets are:<br>
         *      0. The border around the selection being made. (DRAWN_START_DATE &amp; DRAWN_END_DATE)<br>
         *      1. The border around the drawn latest selected cells. (DRAWN_START_DATE &amp; DRAWN_END_DATE)<br>
         *      2. The border around the selection being dragged.<br>
         *      3. The border around the current selection.<br>
         *      If any stroke is null no outline drawing is performed.
         * @param cellOutlineModes The outline model to use when drawing borders.<br>
         */
        public SelectionGridDecorator(DateArea dateArea, int zPosition, Paint[] paints, Stroke[] strokes, Paint[] strokePaints, int[] cellOutlineModes) {
            super(dateArea, zPosition);

            setPaints(paints);
            setStrokes(strokes);
            setStrokePaints(strokePaints);
            setCellOutlineModes(cellOutlineModes);

            // The listener is removed again in dispose.
            dateArea.addDateChangeListener(this, true);
        }


        // ------------------------------------------------------------------
        // Abstract Method implementations
        // ------------------------------------------------------------------

        public void doPaint(Graphics2D g2d, Rectangle gridBounds) {
            // The visibility flag and maximum line width are recomputed on the first paint,
            // after each gridChanged and after the paints or strokes are set.
            if(this.needsRefresh) {

                this.anyVisible = false;
                float w = 0;
                // Indexes 0 to 3 are read, so all three arrays must have at least 4 entries.
                for(int i = 0; i <= 3; i++) {
                    Stroke stroke = strokes != null ? strokes[i] : null;
                    if(stroke instanceof BasicStroke)
                        w = Math.max(((BasicStroke) stroke).getLineWidth(), w);

                    if(!this.anyVisible && (paints[i] != null || strokePaints[i] != null || stroke != null))
                        anyVisible = true;
                }
                // The width is rounded up and kept at 1 or more. For example, 2.5 becomes 3, and
                // with no BasicStroke it is 1.
                maxLineWidth = Math.max(1, (int) Math.ceil(w));
                needsRefresh = false;
            }

            if(!anyVisible)
                return;

            Grid grid = getGrid();
            if(grid == null)
                return;

            paintRange(g2d, 3);

            // Paint temporary selections if they do not exists or if showSelctionWhenSelecting is true
            if(showSelectionWhenSelecting || selectionRanges[1] == null) {
                paintRange(g2d, 2);
            }

            paintRange(g2d, 1);
            paintRange(g2d, 0);
        }

        public void dispose() {
            super.dispose();
            DateArea da = getDateArea();
            if(da != null)
                da.removeDateChangeListener(this);
        }


        // ------------------------------------------------------------------
        // Properties
        // ------------------------------------------------------------------

        public void gridChanged(PropertyChangeEvent pce) {
            needsRefresh = true;
        }

        /**
         * Gets the {@link com.solterio.calendar.datearea.DateArea} that contains the grid. This is the
         * same as calling getDateGridContainer().<br>
         * <br>
         * <table border="1">
         * <tr><td><b>Property Type:</b></td><td>{@link com.solterio.calendar.datearea.DateArea} reference.</td></tr>
         * <tr><td><b>Default Value:</b></td><td>null</td></tr>
         * <tr><td><b>Fires Events:&nbsp;&nbsp;</b></td><td>No</td></tr>
         * </table>
         * For further information on this subject, look at any <i>JavaBeans for dummies...</i> book<br>
         *
         * @return Returns the dateArea.
         */
        public DateArea getDateArea() {
            return (DateArea) getDateGridContainer();
        }

        public Paint[] getPaints() {
            return paints;
        }

        public void setPaints(Paint[] paints) {
            this.paints = paints != null ? paints : new Paint[4];
            needsRefresh = true;
        }

        public Paint getPaint(int mode) {
            return paints[mode];
        }

        public void setPaint(int mode, Paint paint) {
            paints[mode] = paint;
            needsRefresh = true;
        }

        public Stroke[] getStrokes() {
            return strokes;
        }

        public void setStrokes(Stroke[] strokes) {
            this.strokes = strokes != null ? strokes : new Stroke[4];
            needsRefresh = true;
        }

        public Stroke getStroke(int mode) {
            return strokes[mode];
        }

        public void setStroke(int mode, Stroke stroke) {
            strokes[mode] = stroke;
            needsRefresh = true;
        }

        public Paint[] getStrokePaints() {
            return strokePaints;
        }

        public void setStrokePaints(Paint[] strokePaints) {
            this.strokePaints = strokePaints != null ? strokePaints : new Paint[4];
            needsRefresh = true;
        }

        public Paint getStokePaint(int mode) {
            return strokePaints[mode];
        }

        public void setStokePaint(int mode, Paint paint) {
            strokePaints[mode] = paint;
            needsRefresh = true;
        }

        /**
         * Gets the outline model to use when drawing borders.<br>
         * <br>
         * <table border="1">
         * <tr><td><b>Property Type:</b></td><td>int[]</td></tr>
         * <tr><td><b>Default Value:</b></td><td>Array of length 4 filled with DateGrid.ALWAYS.</td></tr>
         * <tr><td><b>Fires Events:&nbsp;&nbsp;</b></td><td>No</td></tr>
         * </table>
         * For further information on this subject, look at any <i>JavaBeans for dummies...</i> book<br>
         * <br>
         * {@link com.solterio.calendar.grid.DateGrid#ALWAYS} draws the border on all cells. Corner cells
         * will hence draw a border on all four sides.<br>
         * {@link com.solterio.calendar.grid.DateGrid#ONLY_OUTLINE} draws the border only around
         * the selection.<br>
         * {@link com.solterio.calendar.grid.DateGrid#ONLY_HORIZONTAL_INNER} draws only at boundaries
         * between two horizontally contiguous cells in the same row.<br>
         * {@link com.solterio.calendar.grid.DateGrid#ONLY_VERTICAL_INNER} draws only at boundaries
         * between two vertically contiguous cells in the same column.<br>
         * Note that the modes except ALWAYS, will keep the corners in their correct shape.
         *
         * @return Returns the cellOutlineModes.
         */
        public int[] getCellOutlineModes() {
            return cellOutlineModes;
        }

        /**
         * If true, the cell date range must exactly match that of the Selection. This will
         * normally only be the case when selecting one or more full day cell views.<br>
         * <br>
         * <table border="1">
         * <tr><td><b>Property Type:</b></td><td>boolean</td></tr>
         * <tr><td><b>Default Value:</b></td><td>false</td></tr>
         * <tr><td><b>Fires Events:&nbsp;&nbsp;</b></td><td>No</td></tr>
         * </table>
         * For further information on this subject, look at any <i>JavaBeans for dummies...</i> book<br>
         *
         * @return Returns the hideWhenNotExactCellDateRange.
         */
        public boolean isHideWhenNotExactCellDateRange() {
            return hideWhenNotExactCellDateRange;
        }

        /**
         * If true, the cell date range must exactly match that of the Selection. This will
         * normally only be the case when selecting one or more full day cell views.<br>
         * <br>
         * <table border="1">
         * <tr><td><b>Property Type:</b></td><td>boolean</td></tr>
         * <tr><td><b>Default Value:</b></td><td>false</td></tr>
         * <tr><td><b>Fires Events:&nbsp;&nbsp;</b></td><td>No</td></tr>
         * </table>
         * For further information on this subject, look at any <i>JavaBeans for dummies...</i> book<br>
         *
         * @param hideWhenNotExactCellDateRange The hideWhenNotExactCellDateRange to set.
         */
        public void setHideWhenNotExactCellDateRange(boolean hideWhenNotExactCellDateRange) {
            this.hideWhenNotExactCellDateRange = hideWhenNotExactCellDateRange;
        }

        /**
         * Sets the cell outline modes to use when drawing borders. Null resets them to an array of length 4
         * filled with 1.<br>
         * <br>
         * <table border="1">
         * <tr><td><b>Property Type:</b></td><td>int[]</td></tr>
         * <tr><td><b>Default Value:</b></td><td>Array of length 4 filled with 1. {@link com.solterio.calendar.grid.DateGrid#ALWAYS}</td></tr>
         * <tr><td><b>Fires Events:&nbsp;&nbsp;</b></td><td>No</td></tr>
         * </table>
         * For further information on this subject, look at any <i>JavaBeans for dummies...</i> book<br>
         * <br>
         * {@link com.solterio.calendar.grid.DateGrid#ALWAYS} draws the border on all cells. Corner cells
         * will hence draw a border on all four sides.<br>
         * {@link com.solterio.calendar.grid.DateGrid#ONLY_OUTLINE} draws the border only around
         * the selection.<br>
         * {@link com.solterio.calendar.grid.DateGrid#ONLY_HORIZONTAL_INNER} draws only at boundaries
         * between two horizontally contiguous cells in the same row.<br>
         * {@link com.solterio.calendar.grid.DateGrid#ONLY_VERTICAL_INNER} draws only at boundaries
         * between two vertically contiguous cells in the same column.<br>
         * Note that the modes except ALWAYS, will keep the corners in their correct shape.<br>
         *
         * @param CELL_OUTLINE_MODES The outline model to use when drawing borders.<br>
         */
        public void setCellOutlineModes(int[] CELL_OUTLINE_MODES) {
            // A null argument resets every mode to 1.
            this.cellOutlineModes = CELL_OUTLINE_MODES != null ? CELL_OUTLINE_MODES : new int[]{1, 1, 1, 1};
        }


        /**
         * Gets the outline model to use for the specified mode.<br>
         * <br>
         * <table border="1">
         * <tr><td><b>Property Type:</b></td><td>int</td></tr>
         * <tr><td><b>Default Value:</b></td><td>1. {@link com.solterio.calendar.grid.DateGrid#ALWAYS}</td></tr>
         * <tr><td><b>Fires Events:&nbsp;&nbsp;</b></td><td>No</td></tr>
         * </table>
         * For further information on this subject, look at any <i>JavaBeans for dummies...</i> book<br>
         * <br>
         * {@link com.solterio.calendar.grid.DateGrid#ALWAYS} draws the border on all cells. Corner cells
         * will hence draw a border on all four sides.<br>
         * {@link com.solterio.calendar.grid.DateGrid#ONLY_OUTLINE} draws the border only around
         * the selection.<br>
         * {@link com.solterio.calendar.grid.DateGrid#ONLY_HORIZONTAL_INNER} draws only at boundaries
         * between two horizontally contiguous cells in the same row.<br>
         * {@link com.solterio.calendar.grid.DateGrid#ONLY_VERTICAL_INNER} draws only at boundaries
         * between two vertically contiguous cells in the same column.<br>
         * Note that the modes except ALWAYS, will keep the corners in their correct shape.
         *
         * @param mode Which outline mode to return. See SelectionModel.SELECTION_MODE_XXX flags.
         */
        public int getCellOutlineMode(int mode) {
            return cellOutlineModes[mode];
        }

        /**
         * Sets the outline model to use for the specified mode.<br>
         * <br>
         * <table border="1">
         * <tr><td><b>Property Type:</b></td><td>int</td></tr>
         * <tr><td><b>Default Value:</b></td><td>1. {@link com.solterio.calendar.grid.DateGrid#ALWAYS}</td></tr>
         * <tr><td><b>Fires Events:&nbsp;&nbsp;</b></td><td>No</td></tr>
         * </table>
         * For further information on this subject, look at any <i>JavaBeans for dummies...</i> book<br>
         * <br>
         * {@link com.solterio.calendar.grid.DateGrid#ALWAYS} draws the border on all cells. Corner cells
         * will hence draw a border on all four sides.<br>
         * {@link com.solterio.calendar.grid.DateGrid#ONLY_OUTLINE} draws the border only around
         * the selection.<br>
         * {@link com.solterio.calendar.grid.DateGrid#ONLY_HORIZONTAL_INNER} draws only at boundaries
         * between two horizontally contiguous cells in the same row.<br>
         * {@link com.solterio.calendar.grid.DateGrid#ONLY_VERTICAL_INNER} draws only at boundaries
         * between two vertically contiguous cells in the same column.<br>
         * Note that the modes except ALWAYS, will keep the corners in their correct shape.
         *
         * @param cellOutlineMode The outline mode to set. (0-3)
         * @param mode One of the DateGrid cell outline flags. See values above.
         */
        public void setCellOutlineMode(int cellOutlineMode, int mode) {
            cellOutlineModes[cellOutlineMode] = mode;
        }

        /**
         * Gets the flag that indicates if the cells contained in the current selection-material should
         * be refreshed when the selection is being changed by the current User Interaction.<br>
         * Can be used for doing real time selection effects. If the selection model supports it.<br>
         * <br>
         * <table border="1">
         * <tr><td><b>Property Type:</b></td><td>boolean</td></tr>
         * <tr><td><b>Default Value:</b></td><td>false</td></tr>
         * <tr><td><b>Fires Events:&nbsp;&nbsp;</b></td><td>No</td></tr>
         * </table>
         * For further information on this subject, look at any <i>JavaBeans for dummies...</i> book<br>
         *
         * @return Returns the showSelectionWhenSelecting.
         */
        public boolean isShowSelectionWhenSelecting() {
            return showSelectionWhenSelecting;
        }

        /**
         * Sets the flag that indicates if the cells contained in the current selection-material should
         * be refreshed when the selection is being changed by the current User Interaction.<br>
         * Can be used for doing real time selection effects. If the selection model supports it.<br>
         * <br>
         * <table border="1">
         * <tr><td><b>Property Type:</b></td><td>boolean</td></tr>
         * <tr><td><b>Default Value:</b></td><td>false</td></tr>
         * <tr><td><b>Fires Events:&nbsp;&nbsp;</b></td><td>No</td></tr>
         * </table>
         * For further information on this subject, look at any <i>JavaBeans for dummies...</i> book<br>
         *
         * @param showSelectionWhenSelecting The showSelectionWhenSelecting to set.
         */
        public void setShowSelectionWhenSelecting(boolean showSelectionWhenSelecting) {
            this.showSelectionWhenSelecting = showSelectionWhenSelecting;
        }


        // ------------------------------------------------------------------
        // Non Public Methods
        // ------------------------------------------------------------------

        protected void paintRange(Graphics2D g2d, int mode) {
            DateGrid dateGrid = getDateGrid();
            if(dateGrid == null)
                return;

            ImmutableDateRange dr = null;

            // Nothing is painted if the slot is empty or its range lies outside the grid's range.
            if((dr = selectionRanges[mode]) == null || !dateGrid.getDateRange().isOverlapping(dr))
                return;

            boolean isDrSorted = dr.isSorted();
            TimeZone zone = dr.getTimeZone();

            // An unsorted range has its end before its start. Swapping them gives the upper-left
            // and bottom-right cells.
            Point ulCell = dateGrid.getCell(isDrSorted ? dr.getStartMillis() : dr.getEndMillis(), zone, true);
            Point brCell = dateGrid.getCell(isDrSorted ? dr.getEndMillis() : dr.getStartMillis(), zone, true);

            if(hideWhenNotExactCellDateRange) {
                ImmutableDateRange ulCellDr = dateGrid.getDateRangeForCell(ulCell.y, ulCell.x);
                ImmutableDateRange brCellDr = dateGrid.getDateRangeForCell(brCell.y, brCell.x);

                // In exact mode the selection must start exactly where its first cell starts and
                // end exactly where its last cell ends, or nothing is drawn.
                if(ulCellDr.getStartMillis() != (isDrSorted ? dr.getStartMillis() : dr.getEndMillis()))
                    return;
                if(brCellDr.getEndMillis() != (isDrSorted ? dr.getEndMillis() : dr.getStartMillis()))
                    return;
            }

            int outlineMode = cellOutlineModes[mode];

            // The last argument picks between the polygon used for filling and the one used for
            // the outline.
            Polygon p = dateGrid.getCellsOutline(ulCell.y, ulCell.x, brCell.y, brCell.x, outlineMode, false);
            Polygon drawPoly = dateGrid.getCellsOutline(ulCell.y, ulCell.x, brCell.y, brCell.x, outlineMode, true);

            paintRangePoly(g2d, p, drawPoly, mode);
        }

        protected void paintRangePoly(Graphics2D g2d, Polygon p, Polygon drawPoly, int mode) {

            // The caller's paint and stroke are saved and restored around the drawing.
            Paint oldPaint = g2d.getPaint();
            Stroke oldStroke = g2d.getStroke();

            // Fill the cell area with the fill color
            Paint paint = paints != null ? paints[mode] : null;
            Stroke stroke = strokes != null ? strokes[mode] : null;
            Paint strokePaint = strokePaints != null ? strokePaints[mode] : null;

            if(paint != null) {
                g2d.setPaint(paint);
                g2d.fillPolygon(p);
            }

            // An outline needs both a stroke paint and a stroke. Either one alone draws nothing.
            if(strokePaint != null && stroke != null) {
                g2d.setPaint(strokePaint);
                g2d.setStroke(stroke);
                g2d.drawPolygon(drawPoly);
            }
            g2d.setPaint(oldPaint);
            g2d.setStroke(oldStroke);
        }

        public void dateRangeChanged(DateChangeEvent ev) {
            int old = ev.getType();

            // Only event types 0 to 3 map to a selection slot.
            if(old < 0 || old > 3)
                return;

            // If the dates in the selection change, repaint all cells that are in those ranges.
            // If the selection is deselected, just set the date range as null.

            int index = old;
            ImmutableDateRange dr = ev.getNewRange();
            SelectionGridDecorator cd = SelectionGridDecorator.this;

            DateGrid dateGrid = getDateGrid();
            if(dr != null && dateGrid != null) {
                // The new range is clipped to the grid's range before it is stored.
                dr = dr.createIntersection(dateGrid.getDateRange());
            }

            // The old area is repainted to erase it, then the new area to draw it.
            if(cd.selectionRanges[index] != null)
                cd.repaintDateRange(cd.selectionRanges[index], index);

            if(dr != null)
                cd.repaintDateRange(dr, index);

            cd.selectionRanges[index] = dr;

            // Slots 0 and 1 never hold a range at the same time. Setting one clears the other and
            // repaints the cleared area.
            if(index == 1 && cd.selectionRanges[0] != null) {
                cd.repaintDateRange(cd.selectionRanges[0], index);
                cd.selectionRanges[0] = null;
                return;
            }

            if(index == 0 && cd.selectionRanges[1] != null) {
                cd.repaintDateRange(cd.selectionRanges[1], index);
                cd.selectionRanges[1] = null;
                return;
            }
        }

        protected void repaintDateRange(DateRangeI dr, int mode) {

            DateGrid dateGrid = getDateGrid();
            DateArea dateArea = getDateArea();
            if(dateArea == null || dateGrid == null || dr == null)
                return;

            TimeZone zone = dr.getTimeZone();

            boolean isDrSorted = dr.getStartMillis() <= dr.getEndMillis();
            Point ulCell = dateGrid.getCell(isDrSorted ? dr.getStartMillis() : dr.getEndMillis(), zone, true);
            Point brCell = dateGrid.getCell(isDrSorted ? dr.getEndMillis() : dr.getStartMillis(), zone, true);

            // Outline mode 1 is used when no modes are set.
            int outlineMode = cellOutlineModes != null ? cellOutlineModes[mode] : 1;
            Rectangle b = dateGrid.getBoundingBox(ulCell.y, ulCell.x, brCell.y, brCell.x, outlineMode, false);
            // The box is grown by the widest line on every side so strokes drawn past the cell
            // edges are also repainted. A width of 3 adds 3 pixels on each side.
            b.grow(maxLineWidth, maxLineWidth);
            dateArea.getComponent().repaint(b);
        }

    }
