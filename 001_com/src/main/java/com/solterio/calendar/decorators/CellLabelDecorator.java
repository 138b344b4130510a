/*
 * Paints a background, a date label and a border into each grid cell, with a separate set of
 * settings for a cell whose date range contains the current time. paintCell first decides per cell
 * whether to paint at all (cell step, minimum size), then picks normal or now settings, fills,
 * draws an optional shadow and the label, and finally the border. Labels come from
 * selectDateFormat and getLabelString and are cached per cell for cells that are not now. The
 * cache is rebuilt on each grid change and cleared whenever a format setting changes.
 */
package com.solterio.calendar.decorators;

import com.solterio.calendar.grid.DateGrid;
import com.solterio.calendar.grid.DateGridContainer;
import com.solterio.util.dates.DateFormatList;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.geometry.PlaceRect;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import javax.swing.JPanel;
import javax.swing.border.Border;

public class CellLabelDecorator extends GridCellDecorator {

    /** Used to draw borders.
     */
    private static Component labelPanel = new JPanel();

    private Paint background;
    private Paint foreground;
    private Paint nowBackground;
    private Paint nowForeground;
    private PlaceRect nowPlaceRect;
    private AtRefRangeNumber alignX;
    private AtRefRangeNumber alignY;
    private Border border;
    private Border nowBorder;
    private Font font;
    private Font nowFont;
    private int ulWidth = 0;
    private DateFormatList dateFormat = null;
    private DateFormatList nowDateFormat = null;
    private DateFormatList firstDateFormat = null;
    private int firstInField = Calendar.DATE;
    /**
     * Maps a packed cell key to its label; null means no caching, which holds until the first
     * gridChanged and for grids with more than 10000 cells.
     */
    private transient HashMap labelCache = null;

    private int textAntiAlias;
    private Paint shadowForeground = null;
    private Paint nowShadowForeground = null;

    private Point shadowOffset = new Point(0, 1);
    /**
     * Starts out as the same Point as shadowOffset; the setters store copies, so setting one later
     * does not change the other.
     */
    private Point nowShadowOffset = shadowOffset;
    private Dimension minimumCellSize = null;
    private Integer nowRangeType = null;

    /** Controls if the decorator is painting on every cell, on every other cell 
     *  or on every third cell. Nothing is painted if less than 1.
     */
    private int cellModulo = 1;


    //--------------------------------------------------------------------------------------------------
    //--- Constructor(s) ---------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------------

    public CellLabelDecorator(DateGridContainer container, int layerIndex) {
        // Leaves all paints, fonts, borders and formats null, so nothing is painted until they are
        // set.
        super(container, layerIndex, null, 0);
    }


    /** Creates a CellLabelDecorator with the specified parameters. */
    public CellLabelDecorator(DateGridContainer container, int layerIndex, PlaceRect placeRect, DateFormatList dateFormat, Font font, Paint foreground,
                              AtRefRangeNumber alignX, AtRefRangeNumber alignY, int ulWidth, boolean antiAlias, Paint background) {

        // The boolean form maps true to 9 and false to 1, the same values setAntiAlias uses.
        this(container, layerIndex, placeRect, dateFormat, font, foreground, alignX, alignY, ulWidth, antiAlias ? 9 : 1, background);
    }


    /** Creates a CellLabelDecorator with the specified parameters. */
    public CellLabelDecorator(DateGridContainer container, int layerIndex, PlaceRect placeRect, DateFormatList dateFormat, Font font, Paint foreground,
                              AtRefRangeNumber alignX, AtRefRangeNumber alignY, int ulWidth, int textAntiAlias, Paint background) {

        super(container, layerIndex, placeRect, 0);
        this.dateFormat = dateFormat;
        this.font = font;
        this.foreground = foreground;
        this.alignX = alignX;
        this.alignY = alignY;
        this.ulWidth = ulWidth;
        this.textAntiAlias = textAntiAlias;
        this.background = background;
    }

    //--------------------------------------------------------------------------------------------------
    //--- Protected methods ------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------------

    protected void paintCell(Graphics2D g2d, int x, int y, Rectangle bounds) {

        DateGrid grid;
        if ((grid = getDateGrid()) == null)
            return;

        if (cellModulo <= 0)
            return;

        // The step counts along the grid's primary dimension: rows when it is 0, columns
        // otherwise. With cellModulo 2, indexes 0, 2 and 4 are painted and 1 and 3 are skipped.
        int i = grid.getPrimaryDimension() == 0 ? y : x;
        if (i % cellModulo != 0)
            return;

        // Cells smaller than the minimum in either direction get no fill, label or border at all.
        if (minimumCellSize != null && (bounds.width < minimumCellSize.width || bounds.height < minimumCellSize.height))
            return;

        ImmutableDateRange cellRange = grid.getDateRangeForCell(x, y);
        // When nowRangeType is set, a clone of the cell range is widened with roundExpand for the
        // now test only, so the label still uses the unrounded cell range.
        DateRangeI drFact = nowRangeType == null ? cellRange : cellRange.getDateRangeClone().roundExpand(nowRangeType.intValue());

        // Each now setting below falls back to the normal one when unset, except the shadow paint
        // and offset, which are taken as they are; a now cell without nowShadowForeground draws no
        // shadow.
        boolean isNow = drFact.isContaining(System.currentTimeMillis(), true);
        Paint fill = isNow && nowBackground != null ? nowBackground : background;
        Paint fg = isNow && nowForeground != null ? nowForeground : foreground;
        Font f = isNow && nowFont != null ? nowFont : font;
        Border border = isNow && nowBorder != null ? nowBorder : this.border;
        Paint shadowFg = isNow ? nowShadowForeground : shadowForeground;
        Point useOffs = isNow ? nowShadowOffset : shadowOffset;

        // The now place rectangle is derived from the cell bounds and replaces them for the fill,
        // label and border.
        if (isNow && nowPlaceRect != null)
            bounds = nowPlaceRect.getRect(bounds);

        if (fill != null) {
            g2d.setPaint(fill);
            g2d.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        }

        // A label needs a font, a paint and a format. The format test reuses selectDateFormat, so
        // with no dateFormat set only cells matching firstDateFormat, or now cells with
        // nowDateFormat, get a label.
        if (f != null && fg != null && selectDateFormat(cellRange, isNow) != null) {
            String label = null;
            // Now cells bypass the cache because their label may come from nowDateFormat. The key
            // packs the row into the upper bits: x 3 and y 2 give 2 << 16 | 3 = 131075, which
            // stays distinct per cell while x fits in 16 bits.
            if (labelCache != null && !isNow)
                label = (String) labelCache.get(new Integer((y << 16) | x));

            if (label == null) {
                label = getLabelString(cellRange, isNow);
                if (labelCache != null && !isNow)
                    labelCache.put(new Integer((y << 16) | x), label);
            }

            if (label.length() > 0) {
                g2d.setFont(f);

                // The shadow is drawn first at the shifted position. The bounds are then shifted
                // back so the main text and the border use the original place and the rectangle is
                // left as it came.
                if (shadowFg != null && useOffs != null) {
                    g2d.setPaint(shadowFg);
                    bounds.x += useOffs.x;
                    bounds.y += useOffs.y;
                    GfxUtil.drawStringInRect(g2d, label, bounds, alignX, alignY, ulWidth, true, textAntiAlias);
                    bounds.x -= useOffs.x;
                    bounds.y -= useOffs.y;
                }

                g2d.setPaint(fg);
                GfxUtil.drawStringInRect(g2d, label, bounds, alignX, alignY, ulWidth, true, textAntiAlias);
            }
        }


        // Drawn last so it sits on top of the fill and the label.
        if (border != null)
            border.paintBorder(labelPanel, g2d, bounds.x, bounds.y, bounds.width, bounds.height);
    }

    /** Returns true if the settings should be applied at all.
     *
     * @return - True unless the decorator will have no visual effect.
     */
    protected boolean prePaint() {
        // Looks only at the configured settings, not at per-cell conditions such as cellModulo,
        // minimum size or the now state.
        return border != null || nowBorder != null ||
               background != null || nowBackground != null ||
               (font != null && dateFormat != null && foreground != null) ||
               (nowFont != null && nowDateFormat != null && nowForeground != null);
    }


    protected void postPaint() {
    }

    //--------------------------------------------------------------------------------------------------
    //--- Public methods ---------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------------

    public int getCellModulo() {
        return cellModulo;
    }

    public void setCellModulo(int cellModulo) {
        this.cellModulo = cellModulo;
    }

    public Dimension getMinimumCellSize() {
        return minimumCellSize;
    }

    public void setMinimumCellSize(Dimension minimumCellSize) {
        this.minimumCellSize = minimumCellSize;
    }

    public AtRefRangeNumber getAlignX() {
        return alignX;
    }

    public void setAlignX(AtRefRangeNumber alignX) {
        this.alignX = alignX;
    }

    public AtRefRangeNumber getAlignY() {
        return alignY;
    }

    public void setAlignY(AtRefRangeNumber alignY) {
        this.alignY = alignY;
    }

    public Border getBorder() {
        return border;
    }

    public void setBorder(Border border) {
        this.border = border;
    }

    public Border getNowBorder() {
        return nowBorder;
    }

    public void setNowBorder(Border nowBorder) {
        this.nowBorder = nowBorder;
    }

    public PlaceRect getNowPlaceRect() {
        return nowPlaceRect;
    }

    public void setNowPlaceRect(PlaceRect nowPlaceRect) {
        this.nowPlaceRect = nowPlaceRect;
    }

    public Paint getBackground() {
        return background;
    }

    public void setBackground(Paint background) {
        this.background = background;
    }

    public Paint getNowBackground() {
        return nowBackground;
    }

    public void setNowBackground(Paint nowBackground) {
        this.nowBackground = nowBackground;
    }

    public Paint getForeground() {
        return foreground;
    }

    public void setForeground(Paint foreground) {
        this.foreground = foreground;
    }

    public Paint getNowForeground() {
        return nowForeground;
    }

    public void setNowForeground(Paint nowForeground) {
        this.nowForeground = nowForeground;
    }

    public DateFormatList getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(DateFormatList dateFormat) {
        this.dateFormat = dateFormat;
        // Any format change can alter cached labels, so the cache is emptied; the font and paint
        // setters leave it alone because the label text does not depend on them.
        cleanStringLabelCache();
    }

    public DateFormatList getNowDateFormat() {
        return nowDateFormat;
    }

    public void setNowDateFormat(DateFormatList nowDateFormat) {
        this.nowDateFormat = nowDateFormat;
        cleanStringLabelCache();
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public Font getNowFont() {
        return nowFont;
    }

    public void setNowFont(Font nowFont) {
        this.nowFont = nowFont;
    }

    public int getUlWidth() {
        return ulWidth;
    }

    public void setUlWidth(int ulWidth) {
        this.ulWidth = ulWidth;
    }

    public boolean isAntiAlias() {
        // Any value other than 1 counts as anti-aliased.
        return textAntiAlias != 1;
    }

    public void setAntiAlias(boolean antiAlias) {
        setTextAntiAlias(antiAlias ? 9 : 1);
    }

    public int getTextAntiAlias() {
        return textAntiAlias;
    }

    public void setTextAntiAlias(int textAntiAlias) {
        this.textAntiAlias = textAntiAlias;
    }

    public Integer getNowRangeType() {
        return nowRangeType;
    }

    public void setNowRangeType(Integer nowRangeType) {
        this.nowRangeType = nowRangeType;
    }

    public DateGridContainer getDateGridContainer() {
        return (DateGridContainer)getGridContainer();
    }

    public DateGrid getDateGrid() {
        DateGridContainer container;

        if ((container = getDateGridContainer()) != null)
            return container.getDateGrid();

        return null;
    }

    public DateFormatList getFirstDateFormat() {
        return firstDateFormat;
    }

    public void setFirstDateFormat(DateFormatList newWeekDateFormat) {
        this.firstDateFormat = newWeekDateFormat;
        cleanStringLabelCache();
    }

    public int getFirstInField() {
        return firstInField;
    }

    public void setFirstInField(int firstInField) {
        this.firstInField = firstInField;
        cleanStringLabelCache();
    }

    public Paint getShadowForeground() {
        return shadowForeground;
    }

    public void setShadowForeground(Paint shadowForeground) {
        this.shadowForeground = shadowForeground;
    }

    public Point getShadowOffset() {
        // Copies go in and out, so a caller cannot change the stored offset in place.
        return shadowOffset != null ? (Point) shadowOffset.clone() : null;
    }

    public void setShadowOffset(Point shadowOffset) {
        this.shadowOffset = shadowOffset != null ? (Point) shadowOffset.clone() : null;
    }

    public Paint getNowShadowForeground() {
        return nowShadowForeground;
    }

    public void setNowShadowForeground(Paint nowShadowForeground) {
        this.nowShadowForeground = nowShadowForeground;
    }

    public Point getNowShadowOffset() {
        return nowShadowOffset != null ? (Point) nowShadowOffset.clone() : null;
    }

    public void setNowShadowOffset(Point nowShadowOffset) {
        this.nowShadowOffset = nowShadowOffset != null ? (Point) nowShadowOffset.clone() : null;
    }

    protected String getLabelString(ImmutableDateRange dr, boolean isNow) {
        // Formats the range start with the range's own locale and time zone and keeps the first
        // string returned. Callers must make sure selectDateFormat is not null here, as paintCell
        // does.
        return selectDateFormat(dr, isNow).format(dr.getLocale(), dr.getTimeZone(), dr.getStartTime())[0];
    }

    private DateFormatList selectDateFormat(ImmutableDateRange dr, boolean isNow) {

        // firstDateFormat takes precedence over both the normal and now formats for cells whose
        // start is the first value of firstInField.
        if (firstDateFormat != null) {
            Calendar cal = dr.getStart();
            int val = cal.get(firstInField);

            // Zero-based fields such as MONTH and HOUR_OF_DAY are first at 0, one-based ones such
            // as DAY_OF_MONTH at 1, and DAY_OF_WEEK at the calendar's first day of week. With the
            // default firstInField DATE, which equals DAY_OF_MONTH, a cell starting on the 1st of
            // a month gets firstDateFormat; fields not listed never match.
            switch (firstInField) {
                case Calendar.MONTH:
                case Calendar.HOUR:
                case Calendar.HOUR_OF_DAY:
                case Calendar.MINUTE:
                case Calendar.SECOND:
                case Calendar.MILLISECOND:
                    if (val == 0)
                        return firstDateFormat;
                    break;

                case Calendar.WEEK_OF_YEAR:
                case Calendar.WEEK_OF_MONTH:
                case Calendar.DAY_OF_MONTH:
                case Calendar.DAY_OF_YEAR:
                    if (val == 1)
                        return firstDateFormat;
                    break;

                case Calendar.DAY_OF_WEEK:
                    if (val == cal.getFirstDayOfWeek())
                        return firstDateFormat;
                    break;
            }
        }

        // Now cells use nowDateFormat when it is set; all other cells use dateFormat, which may be
        // null.
        return isNow && nowDateFormat != null ? nowDateFormat : dateFormat;
    }


    public void gridChanged(PropertyChangeEvent e) {
        super.gridChanged(e);
        DateGrid grid;
        int cellCount = (grid = getDateGrid()) != null ? grid.getColumnCount() * grid.getRowCount() : 0;
        // Capacity is twice the cell count with load factor 0.5, so a 7 by 6 grid of 42 cells
        // holds all labels without rehashing. An empty grid or one above 10000 cells gets no
        // cache.
        labelCache = useStringLabelCache() && cellCount > 0 && cellCount <= 10000 ? new HashMap(cellCount << 1, 0.5f) : null;
        // After a grid change every cell is marked invalid; for the 42-cell example that is
        // indexes 0 to 41.
        if (grid != null)
            invalidateCells(0, grid.getColumnCount() * grid.getRowCount() - 1);
    }

    public boolean useStringLabelCache() {
        // Subclasses can return false to turn caching off; the value is read only when gridChanged
        // rebuilds the cache.
        return true;
    }

    public void cleanStringLabelCache() {
        if (labelCache != null)
            labelCache.clear();
    }


    protected void invalidateDateRange(ImmutableDateRange dr) {
        DateGrid grid = getDateGrid();
        if (grid != null) {
            TimeZone tz = dr.getTimeZone();
            // The start and end times are mapped to cells in the range's time zone and turned into
            // linear cell numbers, so the invalid span covers every cell from the first to the
            // last.
            Point p1 = grid.getCell(dr.getStartMillis(), tz, true);
            Point p2 = grid.getCell(dr.getEndMillis(), tz, true);

            invalidateCells(grid.getCellNumber(p1), grid.getCellNumber(p2));
        }
    }
}
