package com.solterio.calendar.decorators;

import com.solterio.calendar.activity.recurrence.Recurrence;
import com.solterio.calendar.grid.DateGrid;
import com.solterio.calendar.grid.DateGridContainer;
import com.solterio.util.dates.DateRange;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.DateRangeRounder;
import com.solterio.util.dates.DateStringProvider;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.dates.MutableDateRange;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.geometry.PlaceRect;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;

/**
 * A Decorator that outlines and/or fills in an arbitrary date range.
 * <p>
 * The range can be painted as one polygon, as one rectangle across the cells or as several
 * cell rectangles, depending on the outline shape mode.
 * <p>
 * If a <code>DateStringProvider</code> is set, text is drawn in each filled part of the range
 * according to the <code>TextDrawMode</code>.
 */
public class DateRangeDecorator extends AbstractDateGridDecorator {

    public static final int TEXT_MODE_WRAP_TEXT = 0;
    public static final int TEXT_MODE_SINGLE_LINE = 1;
    public static final int TEXT_MODE_SINGLE_LINE_ROT_CW = 2;
    public static final int TEXT_MODE_SINGLE_LINE_ROT_CCW = 3;
    
    private Paint fillPaint;
    private ImmutableDateRange dateRange;
    private Stroke stroke = new BasicStroke(1);
    private Paint strokePaint;
    private int cellOutlineMode;
    private int outlineShapeMode;

    private DateRangeRounder dateRangeRounder = null;
    private PlaceRect placeRect = null;

    private Recurrence recurrence = null;
    private DateStringProvider dateStringProvider = null;
    private Paint textPaint = Color.BLACK;
    private Font font = GfxUtil.DEFAULT_FONT;

    private AtRefRangeNumber textHorizontalAlignment = AtFraction.CENTER;
    private AtRefRangeNumber textVerticalAlignment = AtFraction.CENTER;
    private int textUnderlineWidth = 0;
    private int textAntiAliasHint = 2;

    private boolean clipText = false;
    private int textRowSpacingAdjustment = 0;
    private int textDrawMode = TEXT_MODE_SINGLE_LINE;

    private Point textShadowOffset = null;
    private Color textShadowColor = Color.GRAY;
    private PlaceRect textPlaceRect = null;

    /**
     * Creates a DateRangeDecorator, with no specified date range. This can be
     * used to dynamically set which range to paint, by setting the dateRange
     * property at runtime.
     *
     * @param dateGridContainer The DateGridContainer to send events to.
     * @param order The order sorting this decorator is compared with.
     */
    public DateRangeDecorator(DateGridContainer dateGridContainer, int order) {
        // Defaults to cell outline mode 1 and outline shape mode 102, so a range set later is
        // painted as cell rectangles without needing other setup.
        this(dateGridContainer, order, null, null, null, null, 1, 102);
    }

    /**
     * Creates a DateRangeDecorator with no custom <code>stroke</code> and 
     * <code>strokePaint</code>.
     * 
     * @param dateGridContainer The DateGridContainer to send events to.
     * @param order The order sorting this decorator is compared with.
     * @param range The date range to paint.
     * @param fillPaint The paint used to fill the painted range.
     * @param cellOutlineMode a mode indicating what type of rectangle a cell represents, 0 to 3.
     * @param outlineShapeMode the outline shape mode of the range, 100 to 103.
     */
    public DateRangeDecorator(DateGridContainer dateGridContainer, int order, ImmutableDateRange range, Paint fillPaint,
                              int cellOutlineMode, int outlineShapeMode) {
        this(dateGridContainer, order, range, fillPaint, null, null, cellOutlineMode, outlineShapeMode);
    }

    /**
     * Creates a DateRangeDecorator with a stroke and strokePaint to outline
     * the decorated range.
     *
     * @param dateGridContainer The DateGridContainer to send events to.
     * @param order The order sorting this decorator is compared with.
     * @param range The date range to paint.
     * @param fillPaint The paint used to fill the painted range.
     * @param stroke The stroke used to draw the outlineing.
     * @param strokePaint The paint used to draw the outlineing.
     * @param cellOutlineMode a mode indicating what type of rectangle a cell represents, 0 to 3.
     * @param outlineShapeMode the outline shape mode of the range, 100 to 103.
     */
    public DateRangeDecorator(DateGridContainer dateGridContainer, int order, ImmutableDateRange range, Paint fillPaint, Stroke stroke,
                              Paint strokePaint, int cellOutlineMode, int outlineShapeMode) {
        // The setters run after the super constructor so that their range checks and null defaults
        // apply to constructor arguments too; an out-of-range mode throws here.
        super(dateGridContainer, order);

        setFillPaint(fillPaint);
        setDateRange(range);
        // A null stroke becomes a one pixel BasicStroke, so the outline pass never draws with a
        // null stroke.
        setStroke(stroke);
        setStrokePaint(strokePaint);
        setCellOutlineMode(cellOutlineMode);
        setOutlineShapeMode(outlineShapeMode);
    }

//------------------------------------------------------------------------------
//----------------- GridDecorator impl ---------------------------------------
//------------------------------------------------------------------------------

    /**
     * Does the actual painting. Nothing is painted if there is no date grid.
     *
     * @param g2 The Graphics2D context to paint on.
     * @param boundsHint The bounds hint.
     */
    public final void doPaint(Graphics2D g2, Rectangle boundsHint) {

        DateGrid dateGrid;
        if((dateGrid = getDateGrid()) == null) return;

        // Painting goes to a copy of the context so that font, paint and stroke changes never leak
        // to later decorators; the copy is disposed at the end.
        Graphics2D g = (Graphics2D) g2.create();

        if(dateStringProvider != null) {
            // The font is only set when text will be drawn, as it only affects text.
            g.setFont(font);
        }

        ImmutableDateRange gridRange = dateGrid.getDateRange();

        DateRangeI[] rangesToPaint;
        // With no date range set, a range starting at the current time is used, so the decorator
        // can mark "now" without a fixed range.
        DateRangeI baseRange = dateRange != null ? dateRange : new DateRange(System.currentTimeMillis(), null, null);
        if(recurrence == null) {
            rangesToPaint = new DateRangeI[]{baseRange};
        } else {
            // With a recurrence, only the occurrences the recurrence yields for the grid's range
            // are painted, and there may be none.
            ArrayList resRanges = recurrence.getDateRanges(baseRange, gridRange, true);
            rangesToPaint = (DateRangeI[]) resRanges.toArray(new DateRangeI[resRanges.size()]);
        }

        DateRangeI range;
        for(int i = 0; i < rangesToPaint.length; i++){
            range= rangesToPaint[i];

            // The rounded range is only used for the overlap test below; the unrounded range is
            // what gets painted.
            if(dateRangeRounder != null) {
                // The rounder takes a MutableDateRange, so any other range is first copied into a
                // DateRange rather than cast.
                range = dateRangeRounder.round(range instanceof MutableDateRange ? (MutableDateRange) range :
                        new DateRange(range));
            }

            // Ranges that do not overlap the grid are skipped, so the grid is never asked for the
            // bounds of a range it does not show.
            if(gridRange.isOverlapping(range)) {
                // Fill
                if(fillPaint != null) {
                    paintRange(g, dateGrid, rangesToPaint[i], false);
                }

                // Stroke
                if(strokePaint != null) {
                    paintRange(g, dateGrid, rangesToPaint[i], true);
                }
            }
        }
        g.dispose();
    }

    /**
     * Paints a shape indicating the provided date range and shape modes.
     *
     * @param graphics The Graphics2D context to paint on.
     * @param dateGrid The date grid painted on.
     * @param range The range to paint.
     * @param useStroke True to outline the range, false to fill it.
     * @see #doPaint
     */
    private void paintRange(Graphics2D graphics, DateGrid dateGrid, DateRangeI range, boolean useStroke) {

        // Shape modes 100 to 103 are the only values the setter accepts, so one of these cases
        // always runs.
        switch(outlineShapeMode) {
            case 103:
            case 102:

                // Modes 102 and 103 both paint one rectangle per cell region, and differ only in
                // the flag passed to the grid, which is true only for 102.
                boolean setToLastHit = outlineShapeMode == 102;
                Rectangle[] rectangles = dateGrid.getBoundsForDateRange(range, cellOutlineMode, setToLastHit, useStroke);
                Rectangle rect;
                for(int i = 0; i < rectangles.length; i++) {
                    // The optional placeRect reshapes each rectangle, for instance to inset it,
                    // before it is drawn and before text is placed in it.
                    if(placeRect != null) {
                        rect = placeRect.getRect(rectangles[i]);
                    } else {
                        rect = rectangles[i];
                    }

                    if(useStroke) {
                        graphics.setPaint(strokePaint);
                        graphics.setStroke(stroke);
                        graphics.drawRect(rect.x, rect.y, rect.width, rect.height);
                    } else {
                        graphics.setPaint(fillPaint);
                        graphics.fillRect(rect.x, rect.y, rect.width, rect.height);
                    }


                    // Text is drawn only during the fill pass, so it is painted once per rectangle
                    // and lies on top of the fill.
                    if(!useStroke && dateStringProvider != null) {
                        graphics.setPaint(textPaint);
                        paintText(graphics, rect, range);
                    }

                }

                break;

            case 100:
                // Polygon outline

                Polygon polygon = dateGrid.getOutlineForDateRange(range, cellOutlineMode, useStroke);
                if(polygon != null) {
                    if(useStroke) {
                        graphics.setPaint(strokePaint);
                        graphics.setStroke(stroke);
                        graphics.drawPolygon(polygon);
                    } else {
                        graphics.setPaint(fillPaint);
                        graphics.fillPolygon(polygon);
                    }
                }


                if(!useStroke && dateStringProvider != null && polygon != null) {
                    graphics.setPaint(textPaint);
                    // Text is placed in the bounding box of the polygon, which for a range
                    // spanning several rows includes area outside the polygon.
                    paintText(graphics, polygon.getBounds(), range);
                }

                break;

            case 101:
                // One rectangle across the cells, cut at the exact start and end positions
                int fromPos = dateGrid.getPrimaryDimensionPosition(range.getStartMillis(), range.getTimeZone(), null);
                int toPos = dateGrid.getPrimaryDimensionPosition(range.getEndMillis(false), range.getTimeZone(), null);
                // The two points are the first and last cells of the range and give its extent
                // across the primary dimension.
                Point[] endPoints = dateGrid.getCellsForDateRange(range);

                Rectangle fromRect = dateGrid.getBoundsOfCell(endPoints[0].y, endPoints[0].x, cellOutlineMode, useStroke);
                Rectangle toRect = dateGrid.getBoundsOfCell(endPoints[1].y, endPoints[1].x, cellOutlineMode, useStroke);
                Rectangle rangeRect;
                // Primary dimension 0 means time runs horizontally, so x and width come from the
                // time positions and y and height from the cells; otherwise the axes swap. For
                // example fromPos 40 and toPos 100 give a width of 60.
                if(dateGrid.getPrimaryDimension() == 0) {
                    rangeRect = new Rectangle(fromPos, fromRect.y, toPos - fromPos, (toRect.y + toRect.height) - fromRect.y);
                } else {
                    rangeRect = new Rectangle(fromRect.x, fromPos, (toRect.x + toRect.width) - fromRect.x, toPos - fromPos);
                }

                if(placeRect != null) {
                    rangeRect = placeRect.getRect(rangeRect);
                }

                if(useStroke) {
                    graphics.setPaint(strokePaint);
                    graphics.setStroke(stroke);
                    graphics.drawRect(rangeRect.x, rangeRect.y, rangeRect.width, rangeRect.height);
                } else {
                    graphics.setPaint(fillPaint);
                    graphics.fillRect(rangeRect.x, rangeRect.y, rangeRect.width, rangeRect.height);
                }

                if(!useStroke && dateStringProvider != null) {
                    graphics.setPaint(textPaint);
                    paintText(graphics, rangeRect, range);
                }

                break;
        }
    }

    private void paintText(Graphics2D g, Rectangle rect, DateRangeI range)
    {
        // The shared provider is pointed at the range being painted before any string is asked
        // from it, so each rectangle shows the text of its own range.
        dateStringProvider.setDateRange(range);

        if(textShadowOffset != null) {
            // The shadow colour is passed as the background colour of the context, which is a copy
            // owned by doPaint, so the caller's background is unchanged.
            g.setBackground(textShadowColor);
        }

        // textPlaceRect works on the rectangle that was already adjusted by placeRect.
        if(textPlaceRect != null) {
            rect = textPlaceRect.getRect(rect);
        }

        switch(textDrawMode) {
            case TEXT_MODE_WRAP_TEXT:
                // Wrap mode draws only the first string of the provider, and draws nothing if it
                // has no strings.
                if(dateStringProvider.getStringCount() > 0) {
                    GfxUtil.drawTextLinesInRect(g, dateStringProvider.getString(0), rect, textUnderlineWidth,
                                        textHorizontalAlignment, textVerticalAlignment,
                                        textRowSpacingAdjustment, textShadowOffset, clipText, true, textAntiAliasHint);
                }
                break;

            case TEXT_MODE_SINGLE_LINE:
                // The provider itself is passed, so the drawing code can pick whichever of its
                // strings fits the rectangle.
                GfxUtil.drawFittingStringInRect(g, dateStringProvider, rect, textHorizontalAlignment,
                                textVerticalAlignment, textUnderlineWidth, textShadowOffset, true, textAntiAliasHint);
                break;

            case TEXT_MODE_SINGLE_LINE_ROT_CW:
            case TEXT_MODE_SINGLE_LINE_ROT_CCW:
                // Both rotated modes share one call; the flag is true for clockwise and false for
                // counter-clockwise.
                GfxUtil.drawFittingStringRot90(g, dateStringProvider, textDrawMode == TEXT_MODE_SINGLE_LINE_ROT_CW,
                                        rect, textHorizontalAlignment, textVerticalAlignment,
                                        textUnderlineWidth, textShadowOffset, true, textAntiAliasHint);
                break;
        }
    }

    public void gridChanged(PropertyChangeEvent evt)
    {
    }

//------------------------------------------------------------------------------
//----------------- Cendant accessors --------------------------------------
//------------------------------------------------------------------------------

    /**
     * Returns the date range being decorated. If null, a range starting at
     * the current time is painted.
     *
     * @return The date range being decorated.
     * @see #setDateRange
     */
    public ImmutableDateRange getDateRange() {
        return dateRange;
    }

    /**
     * Sets which range to decorate. If the passed in range is null, a range
     * starting at the current time is painted.
     *
     * @param dateRange The range to paint.
     * @see #getDateRange
     */
    public void setDateRange(ImmutableDateRange dateRange) {
        this.dateRange = dateRange;
    }

    /**
     * Returns the Paint used to fill the range.
     *
     * @return The Paint used to fill the range.
     * @see #setFillPaint
     */
    public Paint getFillPaint() {
        return fillPaint;
    }

    /**
     * Sets the Paint used to fill the range.
     *
     * @param fillPaint The Paint used to fill the range.
     * @see #getFillPaint
     */
    public void setFillPaint(Paint fillPaint) {
        this.fillPaint = fillPaint;
    }

    /**
     * Returns the Stroke used to outline the range.
     *
     * @return The Stroke used to outline the range.
     * @see #setStroke
     */
    public Stroke getStroke() {
        return stroke;
    }

    /**
     * Sets the Stroke used to outline the range.
     *
     * @param stroke The Stroke used to outline the range.
     * @see #getStroke
     */
    public void setStroke(Stroke stroke) {
        this.stroke = stroke != null ? stroke : new BasicStroke(1);
    }

    public Paint getStrokePaint() {
        return strokePaint;
    }

    public void setStrokePaint(Paint strokePaint) {
        this.strokePaint = strokePaint;
    }

    /**
     * Returns the CellOutlineMode used to outline the range.
     *
     * @return The CellOutlineMode used to outline the range.
     * @see #setCellOutlineMode
     */
    public int getCellOutlineMode() {
        return cellOutlineMode;
    }

    /**
     * Sets the CellOutlineMode used to outline the range.
     *
     * @param outlineMode The CellOutlineMode used to outline the range.
     * @throws IllegalArgumentException Thrown if the outlineMode is unknown.
     * @see #getCellOutlineMode
     */
    public void setCellOutlineMode(int outlineMode) {
        // Cell outline modes 0 to 3 are the only accepted values.
        if(outlineMode < 0 || outlineMode > 3) {
            throw new IllegalArgumentException("Unknown CellOutlineMode: " + outlineMode);
        }
        cellOutlineMode = outlineMode;
    }

    /**
     * Returns the OutlineShapeMode used to outline the range.
     *
     * @return The OutlineShapeMode used to outline the range.
     * @see #setOutlineShapeMode
     */
    public int getOutlineShapeMode() {
        return outlineShapeMode;
    }

    /**
     * Sets the OutlineShapeMode used to outline the range.
     *
     * @param outlineShapeMode The OutlineShapeMode used to outline the range.
     * @throws IllegalArgumentException Thrown if the outlineShapeMode is unknown.
     * @see #getOutlineShapeMode
     */
    public void setOutlineShapeMode(int outlineShapeMode) {
        // Only shape modes 100 to 103 are accepted, the ones paintRange handles.
        if(outlineShapeMode < 100 || outlineShapeMode > 103) {
            throw new IllegalArgumentException("Unknown OutlineShapeMode: " + outlineShapeMode);
        }
        this.outlineShapeMode = outlineShapeMode;
    }

    public DateRangeRounder getDateRangeRounder() {
        return dateRangeRounder;
    }

    public void setDateRangeRounder(DateRangeRounder dateRangeRounder) {
        this.dateRangeRounder = dateRangeRounder;
    }

    public PlaceRect getPlaceRect() {
        return placeRect;
    }

    public void setPlaceRect(PlaceRect placeRect) {
        this.placeRect = placeRect;
    }

//------------------------------------------------------------------------------
//----------------- Text accessors -----------------------------------------
//------------------------------------------------------------------------------

    /**
     * Returns the provider of the text painted for each range. If null, no
     * text is painted.<br>Default is null.
     *
     * @return The provider of the text painted for each range.
     * @see #setDateStringProvider
     */
    public DateStringProvider getDateStringProvider() {
        return dateStringProvider;
    }

    /**
     * Sets the provider of the text painted for each range. If null, no
     * text is painted.<br>Default is null.
     *
     * @param dateStringProvider The provider of the text painted for each range.
     * @see #getDateStringProvider
     */
    public void setDateStringProvider(DateStringProvider dateStringProvider) {
        this.dateStringProvider = dateStringProvider;
    }


    /**
     * Returns the Recurrence used for calculating the ranges to paint. If no
     * recurrence is given, the dateRange is painted immidiatly. Using a
     * recurrence may give several ranges, all painted.<br>Default recurrence is null.
     *
     * @return The Recurrence used for calculating the ranges to paint.
     * @see #setRecurrence
     */
    public Recurrence getRecurrence() {
        return recurrence;
    }

    /**
     * Sets the Recurrence used for calculating the ranges to paint. If no
     * recurrence is given, the dateRange is painted immidiatly. Using a
     * recurrence may give several ranges, all painted.<br>Default recurrence is null.
     *
     * @param recurrence The Recurrence used for calculating the ranges to paint.
     * @see #getRecurrence
     */
    public void setRecurrence(Recurrence recurrence) {
        this.recurrence = recurrence;
    }

    /**
     * Returns the Paint used to paint the text.<br>Default textPaint is Color.BLACK.
     *
     * @return The Paint used to paint the text.
     * @see #setTextPaint
     */
    public Paint getTextPaint() {
        return textPaint;
    }

    /**
     * Sets the Paint used to paint the text.<br>Default textPaint is Color.BLACK.
     *
     * @param textPaint The Paint used to paint the text.
     * @see #getTextPaint
     */
    public void setTextPaint(Paint textPaint) {
        this.textPaint = textPaint != null ? textPaint : Color.BLACK;
    }

    /**
     * Returns the Font used to paint the text.<br>Default font is GfxUtil.DEFAULT_FONT.
     *
     * @return The Font used to paint the text.
     * @see #setFont
     */
    public Font getFont() {
        return font;
    }

    /**
     * Sets the Font used to paint the text.<br>Default font is GfxUtil.DEFAULT_FONT.
     *
     * @param font The Font used to paint the text.
     * @see #getFont
     */
    public void setFont(Font font) {
        this.font = font != null ? font : GfxUtil.DEFAULT_FONT;
    }

    /**
     * Returns the textAntiAliasHint used to paint the texts.<br>Default textAntiAliasHint is 2.
     *
     * @return The textAntiAliasHint used to paint the texts.
     * @see #setTextAntiAliasHint
     */
    public int getTextAntiAliasHint() {
        return textAntiAliasHint;
    }

    /**
     * Sets the textAntiAliasHint used to paint the texts.<br>Default textAntiAliasHint is 2.
     *
     * @param textAntiAliasHint The textAntiAliasHint used to paint the texts, 0 to 9.
     * @throws IllegalArgumentException If the textAntiAliasHint is unknown.
     * @see #getTextAntiAliasHint
     */
    public void setTextAntiAliasHint(int textAntiAliasHint) {
        // Only hints 0 to 9 are accepted.
        if(textAntiAliasHint < 0 || textAntiAliasHint > 9) {
            throw new IllegalArgumentException("Unknown AntiAliasHint: " + textAntiAliasHint);
        }
        this.textAntiAliasHint = textAntiAliasHint;
    }


    /**
     * Returns the width of the underline drawn under the text.<br>Default is 0.
     *
     * @return The width of the text underline.
     * @see #setTextUnderlineWidth
     */
    public int getTextUnderlineWidth() {
        return textUnderlineWidth;
    }

    /**
     * Sets the width of the underline drawn under the text.<br>Default is 0.
     *
     * @param textUnderlineWidth The width of the text underline.
     * @see #getTextUnderlineWidth
     */
    public void setTextUnderlineWidth(int textUnderlineWidth) {
        this.textUnderlineWidth = textUnderlineWidth;
    }

    /**
     * Returns the alignment of the text along the horizontal axis.<br>Default
     * textHorizontalAlignment is AtFraction.CENTER.
     *
     * @return The alignment of the text along the horizontal axis.
     * @see #setTextHorizontalAlignment
     */
    public AtRefRangeNumber getTextHorizontalAlignment() {
        return textHorizontalAlignment;
    }

    /**
     * Sets the alignment of the text along the horizontal axis.<br>Default
     * textHorizontalAlignment is AtFraction.CENTER.
     *
     * @param textHorizontalAlignment The alignment of the text along the horizontal axis.
     * @see #getTextHorizontalAlignment
     */
    public void setTextHorizontalAlignment(AtRefRangeNumber textHorizontalAlignment) {
        this.textHorizontalAlignment = textHorizontalAlignment != null ? textHorizontalAlignment : AtFraction.CENTER;
    }

    /**
     * Returns the alignment of the text along the vertical axis.<br>Default
     * textVerticalAlignment is AtFraction.CENTER.
     *
     * @return The alignment of the text along the vertical axis.
     * @see #setTextVerticalAlignment
     */
    public AtRefRangeNumber getTextVerticalAlignment() {
        return textVerticalAlignment;
    }

    /**
     * Sets the alignment of the text along the vertical axis.<br>Default
     * textVerticalAlignment is AtFraction.CENTER.
     *
     * @param textVerticalAlignment The alignment of the text along the vertical axis.
     * @see #getTextVerticalAlignment
     */
    public void setTextVerticalAlignment(AtRefRangeNumber textVerticalAlignment) {
        this.textVerticalAlignment = textVerticalAlignment != null ? textVerticalAlignment : AtFraction.CENTER;
    }


    /**
     * Returns true if the painted text may not exceed the painted area, if used together
     * with TEXT_MODE_WRAP_TEXT.<br>False by defualt.
     *
     * @return True if the painted text may not exceed the painted area.
     */
    public boolean getClipText() {
        return clipText;
    }

    /**
     * Sets if the painted text may not exceed the painted area, if used together
     * with TEXT_MODE_WRAP_TEXT.<br>False by defualt.
     *
     * @param clipText Set to true if the painted text may not exceed the painted area.
     */
    public void setClipText(boolean clipText) {
        this.clipText = clipText;
    }

    /**
     * The adjustment of the spacing between two text rows,
     * if used together with TEXT_MODE_WRAP_TEXT.<br>
     * Default textRowSpacingAdjustment is 0.
     *
     * @return The adjustment of the spacing between two text rows.
     */
    public int getTextRowSpacingAdjustment() {
        return textRowSpacingAdjustment;
    }

    /**
     * Sets the adjustment of the spacing between two text rows,
     * if used together with TEXT_MODE_WRAP_TEXT.<br>
     * Default textRowSpacingAdjustment is 0.
     *
     * @param textRowSpacingAdjustment The adjustment of the spacing between two text rows.
     */
    public void setTextRowSpacingAdjustment(int textRowSpacingAdjustment) {
        this.textRowSpacingAdjustment = textRowSpacingAdjustment;
    }


    /**
     * Returns the draw mode to use while painting the text.<br>
     * Default textDrawMode is TEXT_MODE_SINGLE_LINE.
     *
     * @return The draw mode to use while painting the text.
     * @see #setTextDrawMode
     * @see #TEXT_MODE_WRAP_TEXT
     * @see #TEXT_MODE_SINGLE_LINE
     * @see #TEXT_MODE_SINGLE_LINE_ROT_CW
     * @see #TEXT_MODE_SINGLE_LINE_ROT_CCW
     */
    public int getTextDrawMode() {
        return textDrawMode;
    }

    /**
     * Sets the draw mode to use while painting the text.<br>
     * Default textDrawMode is TEXT_MODE_SINGLE_LINE.
     *
     * @param textDrawMode The draw mode to use while painting the text.
     * @throws IllegalArgumentException If the textDrawMode is unknown.
     * @see #getTextDrawMode
     * @see #TEXT_MODE_WRAP_TEXT
     * @see #TEXT_MODE_SINGLE_LINE
     * @see #TEXT_MODE_SINGLE_LINE_ROT_CW
     * @see #TEXT_MODE_SINGLE_LINE_ROT_CCW
     */
    public void setTextDrawMode(int textDrawMode) {
        // This works as a range check only because the four text mode constants are the
        // consecutive values 0 to 3.
        if(textDrawMode < TEXT_MODE_WRAP_TEXT || textDrawMode > TEXT_MODE_SINGLE_LINE_ROT_CCW) {
            throw new IllegalArgumentException("Unknown TextDrawMode: " + textDrawMode);
        }
        this.textDrawMode = textDrawMode;
    }

    /**
     * Returns the pixel offset that will be used when drawing a shadow when
     * painting the text. Null means no shadow will be painted.<br>
     * Default textShadowOffset is null (meaning no shadow is drawn).
     *
     * @return The pixel offset that will be used when drawing a shadow.
     * @see #setTextShadowOffset
     */
    public Point getTextShadowOffset() {
        return textShadowOffset;
    }

    /**
     * Sets the pixel offset that will be used when drawing a shadow when
     * painting the text. Null means no shadow will be painted.<br>
     * Default textShadowOffset is null (meaning no shadow is drawn).
     *
     * @param textShadowOffset The pixel offset that will be used when drawing a shadow.
     * @see #getTextShadowOffset
     */
    public void setTextShadowOffset(Point textShadowOffset) {
        this.textShadowOffset = textShadowOffset;
    }

    /**
     * Returns the color of the shadow drawn.<br>Color.GRAY by default.
     *
     * @return The color of the shadow drawn.
     * @see #setTextShadowColor
     */
    public Color getTextShadowColor() {
        return textShadowColor;
    }

    /**
     * Sets the color of the shadow drawn.<br>Color.GRAY by default.
     *
     * @param textShadowColor The color of the shadow drawn.
     * @see #getTextShadowColor
     */
    public void setTextShadowColor(Color textShadowColor) {
        this.textShadowColor = textShadowColor != null ? textShadowColor : Color.GRAY;
    }

    /**
     * Returns the PlaceRect that will modify where the text is painted.
     *
     * @return The PlaceRect that will modify where the text is painted.
     * @see #setTextPlaceRect
     */
    public PlaceRect getTextPlaceRect() {
        return textPlaceRect;
    }

    /**
     * Sets the PlaceRect that will modify where the text is painted.
     *
     * @param textPlaceRect The PlaceRect that will modify where the text is painted.
     * @see #getTextPlaceRect
     */
    public void setTextPlaceRect(PlaceRect textPlaceRect) {
        this.textPlaceRect = textPlaceRect;
    }
}
