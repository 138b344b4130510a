/*
 * Builds one RootAShape per header label cell, where a merged date range counts as one cell; each
 * shape holds a background fill, an optional fitted date text and LabelOverrider interactors for
 * alternate styles. getShapes builds the array on the first call and caches it. Later calls walk
 * the same cells in the same order and only reset each cached shape's reference bounds. setLocale,
 * setTimeZone, gridChanged and dispose clear the cache, so the next getShapes call formats the
 * texts and builds the shapes again.
 */
package com.solterio.calendar.decorators;

import com.solterio.ashape.interaction.Interactor;
import com.solterio.ashape.shapes.AShape;
import com.solterio.ashape.shapes.FillAShape;
import com.solterio.ashape.shapes.FittingTextAShape;
import com.solterio.ashape.shapes.RootAShape;
import com.solterio.ashape.shapes.TextAShape;
import com.solterio.calendar.grid.GridRow;
import com.solterio.calendar.header.CellDecorationRow;
import com.solterio.calendar.header.DateCellRange;
import com.solterio.calendar.header.DateGridHeader;
import com.solterio.calendar.header.DateHeaderGrid;
import com.solterio.calendar.header.HeaderDecorationSpec;
import com.solterio.calendar.header.LabelOverrider;
import com.solterio.util.PropertyKey;
import com.solterio.util.dates.DateFormatList;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.gfx.geometry.AbsRect;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;

import java.awt.Font;
import java.awt.Paint;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This is a date header decorator for grid headers. Each label is rendered in
 * a rectangular area separated by grid lines given by the <code>DateHeaderGrid</code>
 * class.
 */
public class HeaderAShapeGridDecorator extends AShapeGridDecorator {

    /**
     * Names the background and text sub-shapes; overrideKeys uses them so that an overrider
     * reaches the right sub-shape.
     */
    public static final String BG_SHAPE_NAME = "hasgd_background";

    public static final String TEXT_SHAPE_NAME = "hasgd_text";

    public static final int TYPE_CELL = 0;

    public static final int TYPE_GRIDLINE = 1;

    private final HeaderDecorationSpec decorationSpec;

    private Locale locale;

    private TimeZone timeZone = null;

    /**
     * Cached label shapes; null means getShapes rebuilds them.
     */
    private RootAShape[] shapes = null;

    /**
     * Unit rectangle given to every background fill; the real cell area comes from the reference
     * bounds set in getShapes.
     */
    public final Rectangle RECT = new Rectangle(0, 0, 1, 1);

    /**
     * Rows line up by index with the overrides array in createInteractors: background paint, text
     * paint, text font, underline height.
     */
    private static final Object[][] overrideKeys = {
            { BG_SHAPE_NAME, AShape.A_PAINT },
            { TEXT_SHAPE_NAME, AShape.A_PAINT },
            { TEXT_SHAPE_NAME, AShape.A_FONT },
            { TEXT_SHAPE_NAME, AShape.A_UNDERLINE_HEIGHT } };

    /**
     * Reused buffer, cleared at the start of each createInteractors call and copied into a new
     * array.
     */
    private final ArrayList interactors = new ArrayList(4);

    private static final Object noOverride = LabelOverrider.NO_OVERRIDE;

    public HeaderAShapeGridDecorator(DateGridHeader p_grid, int p_z,
            HeaderDecorationSpec p_spec, Locale p_locale) {
        super(p_grid, p_z);

        this.decorationSpec = p_spec;

        locale = p_locale;
    }

    /**
     * The container must be a DateGridHeader, or the cast throws. A missing header or grid returns
     * an empty array that is not cached.
     */
    public RootAShape[] getShapes() {

        DateGridHeader dateGridHeader = (DateGridHeader) getGridContainer();

        if (dateGridHeader == null)
            return new RootAShape[0];
        DateHeaderGrid grid = dateGridHeader.getDateHeaderGrid();
        if (grid == null)
            return new RootAShape[0];

        boolean useDays = dateGridHeader.shouldUseStartDate();

        // Primary dimension 0 means label row y spans the grid's columns, so cellIx indexes
        // columns. Otherwise the label rows are grid columns and cellIx indexes rows.
        boolean colDecor = grid.getPrimaryDimension() == 0;
        int rowCount = grid.getLabelRowCount();
        GridRow[] gRows = colDecor ? grid.getColumns() : grid.getRows();

        ArrayList shapeList = new ArrayList((gRows.length * rowCount));

        DateFormatList dateFormats = null;
        Paint[] cellBackground = null, labelForeground = null;
        Font[] font = null;
        Integer[] underlineWidth = null;
        AtRefRangeNumber alignX = null, alignY = null;

        int shapesIx = 0;

        CellDecorationRow firstRow = null;
        for (int y = 0; y < rowCount; y++) {

            CellDecorationRow row = decorationSpec.getRow(y);
            if (y == 0)
                firstRow = row;

            // Styles are read only while building. A row that lacks colors, font or underline
            // falls back to the first row's values; formats and alignment have no fallback.
            if (this.shapes == null) {
                dateFormats = row.getDateFormats();
                cellBackground = row.getCellBackground();
                labelForeground = row.getLabelForeground();
                font = row.getFont();
                alignX = row.getAlignX();
                alignY = row.getAlignY();
                underlineWidth = row.getUnderlineWidth();

                if (cellBackground == null)
                    cellBackground = firstRow.getCellBackground();
                if (labelForeground == null)
                    labelForeground = firstRow.getLabelForeground();
                if (font == null)
                    font = firstRow.getFont();
                if (underlineWidth == null)
                    underlineWidth = firstRow.getUnderlineWidth();
            }

            int cellCount = gRows.length;
            int horizSpan;
            // cellIx advances by the merge span, so a merged range gives one shape and its covered
            // cells are skipped; a span of 7 at cell 0 moves straight to cell 7.
            for (int cellIx = 0; cellIx < cellCount; cellIx += horizSpan) {
                int gridRow = colDecor ? y : cellIx;
                int gridCol = colDecor ? cellIx : y;

                DateCellRange mergeRange = grid.getMergeRange(gridRow, gridCol, useDays);

                ImmutableDateRange dateRange = mergeRange.getUnionDateRange();

                horizSpan = mergeRange.getLength(false);

                Rectangle bnds = grid.getBoundsOfCell(gridRow, gridCol, 0, false);

                // Widens the bounds to the last merged cell; with colDecor, y 1, cellIx 3 and span
                // 2 the union reaches column 4.
                if (horizSpan > 1) {
                    int lastRow = colDecor ? gridRow : gridRow + (horizSpan - 1);
                    int lastCol = colDecor ? gridCol + (horizSpan - 1) : gridCol;

                    bnds.add(grid.getBoundsOfCell(lastRow, lastCol, 0,
                            false));
                }

                RootAShape shape = null;

                if (this.shapes == null) {
                    // An explicitly set time zone overrides the zone of the cell's range.
                    TimeZone formatTimeZone = timeZone != null ? timeZone : dateRange.getTimeZone();

                    // A cell that covers the grid's whole date range shows the middle
                    // of it, other cells show their start date.

                    boolean coversWholeGrid = dateRange.equals(grid.getDateRange());

                    Date displayDate = new Date(coversWholeGrid ? dateRange.getMiddleMillis()
                            : dateRange.getStartMillis());
                    String[] texts = dateFormats.format(locale, formatTimeZone, displayDate);

                    shape = new RootAShape();

                    // Only element 0 of each style array sets the base look; elements 1 and 2 feed
                    // the overriders.
                    shape.addSubShape(new FillAShape(BG_SHAPE_NAME, RECT, AbsRect.FILL,
                            cellBackground != null ? cellBackground[0] : null, 1));

                    // The background is always added, but the row decides from the cell's index
                    // and the cell count whether a label is shown.
                    if (row.isPaintLabel(cellIx, cellCount)) {
                        TextAShape textShape = new FittingTextAShape(TEXT_SHAPE_NAME,
                                texts, row.getCellLabelBounds(),
                                decorationSpec.getLabelRot(y), font != null ? font[0] : null,
                                labelForeground != null ? labelForeground[0]
                                        : null, alignX, alignY,
                                decorationSpec.getAntiAliasHint(y));

                        if (underlineWidth != null && underlineWidth[0] != null)
                            textShape.setAttribute(AShape.A_UNDERLINE_HEIGHT,
                                    underlineWidth[0]);

                        textShape.setUseClipOptimize(false);

                        shape.addSubShape(textShape);
                    }

                    Interactor[] ii = createInteractors(mergeRange, cellBackground,
                            labelForeground, font, underlineWidth);
                    shape.setInteractors(ii);

                    shapeList.add(shape);
                } else {
                    // Cached shapes are matched by position alone, so this relies on the cell
                    // layout being the same as at build time; gridChanged clears the cache when
                    // the grid changes.
                    shape = shapes[shapesIx++];
                }

                // Bounds are refreshed on every call, so cached shapes follow size changes.
                shape.setReferenceBounds(bnds);
            }
        }

        if (shapes == null)
            shapes = (RootAShape[]) shapeList
                    .toArray(new RootAShape[shapeList.size()]);

        return shapes;
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * The locale is built into the formatted texts, so the shapes must be rebuilt.
     */
    public void setLocale(Locale p_locale) {
        this.locale = p_locale;
        shapes = null;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
        shapes = null;
    }

    public void dispose() {
        super.dispose();
        shapes = null;
    }

    public void gridChanged(PropertyChangeEvent p_event) {
        shapes = null;
    }

    /**
     * Makes at most four overriders, one for each style array that has more than one entry. An
     * alternate that is the same object as entry 0 becomes noOverride; for example, fonts {f, f,
     * g} give (noOverride, g).
     */
    public Interactor[] createInteractors(DateCellRange p_dateRange,
            Paint[] p_cellBackground, Paint[] p_labelForeground, Font[] p_font,
            Integer[] p_lineHeight) {

        interactors.clear();

        DateGridHeader dateGridHeader = (DateGridHeader) getGridContainer();
        // Without a DateGridHeader no overriders can be bound, so none are returned.
        if (dateGridHeader == null)
            return new Interactor[0];

        Object[] overrides = { p_cellBackground, p_labelForeground, p_font,
                p_lineHeight };

        for (int i = 0; i < overrides.length; i++) {
            Object[] arr = (Object[]) overrides[i];
            if (arr == null || arr.length <= 1)
                continue;

            boolean p1 = arr[1] != arr[0], p2 = arr.length > 2
                    && arr[2] != arr[0];

            Object[] keys = overrideKeys[i];
            interactors.add(new LabelOverrider(dateGridHeader, p_dateRange,
                    (String) keys[0], (PropertyKey) keys[1],
                    p1 ? arr[1] : noOverride, p2 ? arr[2] : noOverride));
        }

        return (Interactor[]) interactors.toArray(new Interactor[interactors
                .size()]);
    }
}
