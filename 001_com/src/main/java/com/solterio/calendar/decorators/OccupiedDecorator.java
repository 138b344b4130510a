package com.solterio.calendar.decorators;

import com.solterio.ashape.layout.RowAShapeLayout;
import com.solterio.ashape.shapes.ContainerAShape;
import com.solterio.ashape.shapes.DividerAShape;
import com.solterio.ashape.shapes.DrawAShape;
import com.solterio.ashape.shapes.FillAShape;
import com.solterio.ashape.shapes.RootAShape;
import com.solterio.calendar.activity.view.ActivityView;
import com.solterio.calendar.datearea.DefaultDateArea;
import com.solterio.calendar.grid.DateGrid;
import com.solterio.util.dates.DateRange;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.TimeSpanList;
import com.solterio.util.filter.Filter;
import com.solterio.util.gfx.geometry.AbsRect;
import com.solterio.util.gfx.geometry.PlaceRect;
import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;
import com.solterio.util.gfx.geometry.numbers.AtStart;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

/**
 * This decorator is used to mark occupied and not occupied date ranges with different graphical markings.<br>
 * <br>
 */
public class OccupiedDecorator extends AbstractDateGridDecorator {

    public static final int DEFAULT_SIZE = 5;

    // ---- Instance Variables ----
    private RootAShape occupiedShape;
    private RootAShape notOccupiedShape;
    private boolean mergeOverlapping;
    private Integer roundToRangeType;
    private Filter filter = null;

    // ----------------------------------------------------------------
    // Public Constructor(s)
    // ----------------------------------------------------------------


    /**
     * Creates a new instance of OccupiedDecorator
     */
    public OccupiedDecorator(DefaultDateArea gridContainer, int zPosition, RootAShape occupiedShape,
                             RootAShape notOccupiedShape, boolean mergeOverlapping) {
        super(gridContainer, zPosition);
        this.occupiedShape = occupiedShape;
        this.notOccupiedShape = notOccupiedShape;
        this.mergeOverlapping = mergeOverlapping;
    }

    public OccupiedDecorator(DefaultDateArea gridContainer, int zPosition, Paint occupiedFill, Paint notOccupiedFill,
                             Paint outline, PlaceRect occRelRect, boolean mergeOverlapping) {
        this(gridContainer, zPosition, occupiedFill, notOccupiedFill, outline, outline, occRelRect, mergeOverlapping);
    }

    public OccupiedDecorator(DefaultDateArea gridContainer, int zPosition, Paint occupiedFill, Paint notOccupiedFill,
                             Paint occupiedOutline, Paint notOccupiedOutline, PlaceRect occRelRect,
                             boolean mergeOverlapping) {
        super(gridContainer, zPosition);
        // dim is the dimension other than the primary one: 0 becomes 1, and anything else becomes
        // 0.
        int dim = gridContainer.getPrimaryDimension() == 0 ? 1 : 0;
        occupiedShape = createDefaultOccupiedShape(dim, occupiedFill, occupiedOutline, occRelRect);
        notOccupiedShape = createDefaultNotOccupiedShape(dim, notOccupiedFill, notOccupiedOutline, occRelRect);
        this.mergeOverlapping = mergeOverlapping;
    }


    // ----------------------------------------------------------------
    // Abstract Method implementations
    // ----------------------------------------------------------------

    /**
	 * Every decorator must be able to paint itself into an area just big enough to display the decoration.<br>
	 *
	 * @param g2d  the {@link java.awt.Graphics2D} to paint with.
	 * @param gridBounds  The x, y, width and height of the bounds. (Note that the x and y are presumed to be zero)
	 */
    public void doPaint(Graphics2D g2d, Rectangle gridBounds) {
        // With neither shape set there is nothing to paint.
        if(occupiedShape == null && notOccupiedShape == null)
            return;

        DefaultDateArea dc = (DefaultDateArea) getGridContainer();
        if(dc == null)
            return;

        DateGrid dGrid = getDateGrid();
        TimeSpanList actViews = dc.getActivityViews();
        if(actViews == null)
            return;

        // The not-occupied shape is painted over the grid's whole date range first, so the
        // occupied shapes land on top of it.
        if(notOccupiedShape != null) {
            Rectangle[] bounds = dGrid.getBoundsForDateRange(dGrid.getDateRange(), 0);
            for(int i = 0; i < bounds.length; i++) {
                Rectangle cb = bounds[i];

                notOccupiedShape.setReferenceBounds(cb);
                notOccupiedShape.paint(g2d, cb);
            }
        }

        if(occupiedShape != null) {
            // Merging only looks forward to the next views and stops at the first gap, so the
            // views must be in date order. Note that this sorts the container's list in place.
            if(mergeOverlapping && actViews.size() > 1)
                actViews.sort();

            int size = actViews.size();
            for(int i = 0; i < size; i++) {
                ActivityView av = (ActivityView) actViews.get(i);

                // Filtered views are skipped, and they are never joined into a merge as the start
                // view. A view further on that touches can still be merged, because the inner loop
                // does not filter.
                if(filter != null && !filter.accept(av.getModel()))
                    continue;

                DateRangeI dr = av.getDateRangeForReading();
                if(roundToRangeType != null) {
                    // The range is copied before roundExpand so the view's own range is not
                    // changed.
                    dr = new DateRange(dr);
                    ((DateRange)dr).roundExpand(roundToRangeType);
                }

                if(mergeOverlapping) {
                    // If there are more than one ActivityViews, start and end-dates that touch, should
                    // merge into a single AShape.
                    for(int j = i + 1; j < size; j++) {
                        DateRangeI dr2 = ((ActivityView) actViews.get(j)).getDateRangeForReading();
                        if(roundToRangeType != null) {
                            dr2 = new DateRange(dr2);
                            ((DateRange)dr2).roundExpand(roundToRangeType);
                        }

                        // Each following view is tested against the range merged so far, not only
                        // against its direct neighbour.
                        if(dr.isContinuous(dr2)) {
                            dr = new DateRange(dr, dr2);
                            // i jumps to the last merged view, and the outer loop's i++ then moves
                            // past it. With views A, B and C where A touches B but not C, A+B is
                            // painted once and the next pass handles C.
                            i = j;
                        } else {
                            break;
                        }
                    }
                }

                // A range can produce several rectangles, for example one per row it wraps across,
                // and the shape is painted into each.
                Rectangle[] bounds = dGrid.getBoundsForDateRange(dr, 0);

                for(int b = 0; b < bounds.length; b++) {
                    Rectangle cb = bounds[b];
                    occupiedShape.setReferenceBounds(cb);
                    occupiedShape.paint(g2d, cb);
                }
            }
        }

    }

    // ----------------------------------------------------------------
    // Properties
    // ----------------------------------------------------------------

    /**
     * Gets the range type that the occupied date ranges are expanded to before painting. Null means no rounding.<br>
     * <br>
     * <table border="1">
     * <tr><td><b>Property Type:</b></td><td>Integer</td></tr>
     * <tr><td><b>Default Value:</b></td><td>null</td></tr>
     * <tr><td><b>Fires Events:&nbsp;&nbsp;</b></td><td>No</td></tr>
     * </table>
     * For further information on this subject, look at any <i>Javabeans for dummies...</i> book<br>
     *
     * @return Returns the roundToRangeType.
     */
    public Integer getRoundToRangeType() {
        return roundToRangeType;
    }

    /**
     * Sets the range type that the occupied date ranges are expanded to before painting. Null means no rounding.<br>
     * <br>
     * <table border="1">
     * <tr><td><b>Property Type:</b></td><td>Integer</td></tr>
     * <tr><td><b>Default Value:</b></td><td>null</td></tr>
     * <tr><td><b>Fires Events:&nbsp;&nbsp;</b></td><td>No</td></tr>
     * </table>
     * For further information on this subject, look at any <i>Javabeans for dummies...</i> book<br>
     *
     * @param roundToRangeType The roundToRangeType to set.
     */
    public void setRoundToRangeType(Integer roundToRangeType) {
        this.roundToRangeType = roundToRangeType;
    }

    /**
     * Gets the shape to draw for each day that is occupied.<br>
     * <br>
     * <table border="1">
     * <tr><td><b>Property Type:</b></td><td>{@link RootAShape}</td></tr>
     * <tr><td><b>Default Value:</b></td><td>null</td></tr>
     * <tr><td><b>Fires Events:&nbsp;&nbsp;</b></td><td>No</td></tr>
     * </table>
     * For further information on this subject, look at any <i>Javabeans for dummies...</i> book<br>
     *
     * @return Returns the occupiedShape.
     */
    public RootAShape getOccupiedShape() {
        return occupiedShape;
    }

    /**
     * Sets the shape to draw for each day that is occupied.<br>
     * <br>
     * <table border="1">
     * <tr><td><b>Property Type:</b></td><td>{@link RootAShape}</td></tr>
     * <tr><td><b>Default Value:</b></td><td>null</td></tr>
     * <tr><td><b>Fires Events:&nbsp;&nbsp;</b></td><td>No</td></tr>
     * </table>
     * For further information on this subject, look at any <i>Javabeans for dummies...</i> book<br>
     *
     * @param occupiedShape The occupiedShape to set.
     */
    public void setOccupiedShape(RootAShape occupiedShape) {
        this.occupiedShape = occupiedShape;
    }

    /**
     * Gets the shape to draw over the whole date range of the grid, beneath the occupied shapes.<br>
     * <br>
     * <table border="1">
     * <tr><td><b>Property Type:</b></td><td>{@link RootAShape}</td></tr>
     * <tr><td><b>Default Value:</b></td><td>null</td></tr>
     * <tr><td><b>Fires Events:&nbsp;&nbsp;</b></td><td>No</td></tr>
     * </table>
     * For further information on this subject, look at any <i>Javabeans for dummies...</i> book<br>
     *
     * @return Returns the notOccupiedShape.
     */
    public RootAShape getNotOccupiedShape() {
        return notOccupiedShape;
    }

    /**
     * Sets the shape to draw over the whole date range of the grid, beneath the occupied shapes.<br>
     * <br>
     * <table border="1">
     * <tr><td><b>Property Type:</b></td><td>{@link RootAShape}</td></tr>
     * <tr><td><b>Default Value:</b></td><td>null</td></tr>
     * <tr><td><b>Fires Events:&nbsp;&nbsp;</b></td><td>No</td></tr>
     * </table>
     * For further information on this subject, look at any <i>Javabeans for dummies...</i> book<br>
     *
     * @param notOccupiedShape The notOccupiedShape to set.
     */
    public void setNotOccupiedShape(RootAShape notOccupiedShape) {
        this.notOccupiedShape = notOccupiedShape;
    }

    /**
     * @return Returns the mergeOverlapping.
     */
    public boolean getMergeOverlapping() {
        return mergeOverlapping;
    }

    /**
     * @param mergeOverlapping The mergeOverlapping to set.
     */
    public void setMergeOverlapping(boolean mergeOverlapping) {
        this.mergeOverlapping = mergeOverlapping;
    }

    public void gridChanged(PropertyChangeEvent pce) {
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public static RootAShape createDefaultOccupiedShape(int dim, Paint fill, Paint outline, PlaceRect occRelRect) {

        if(fill == null && outline == null)
            return null;

        if(occRelRect == null)
            occRelRect = createDefaultRect(DEFAULT_SIZE, dim == 1);

        RootAShape occShape = new RootAShape();
        // The sub-shapes get a 1x1 base rectangle. Their actual placement comes from occRelRect.
        float w = 1;
        float h = 1;
        if(fill != null)
            occShape.addSubShape(new FillAShape("occFill", new Rectangle(0, 0, (int)w, (int)h), occRelRect, fill, 0));
        if(outline != null)
            occShape.addSubShape(new DrawAShape("occOutline", new Rectangle(0, 0, (int)w, (int)h), occRelRect,
                    outline, new BasicStroke(1), 0));

        return occShape;
    }

    public static RootAShape createDefaultNotOccupiedShape(int dim, Paint fill, Paint outline, PlaceRect occRelRect) {

        if(fill == null && outline == null)
            return null;

        if(occRelRect == null)
            occRelRect = createDefaultRect(DEFAULT_SIZE, dim == 1);

        // Without an outline the two fixed ends have width 0, so the fill takes the whole length.
        float outlineWidth = outline != null ? 1 : 0;

        // Create a docking layout where outline and fill are stacked. The outline provides frame to the
        // fill part.
        AtRefNumber[] lengths = new AtRefNumber[] { new AtFixed(outlineWidth), new AtFraction(1), new AtFixed(outlineWidth) };
        RowAShapeLayout layout = new RowAShapeLayout(dim, lengths);
        ContainerAShape part = new ContainerAShape("noOccDock", occRelRect, layout);

        // The three dividers match the three lengths in order, so adding or removing one must
        // change the lengths array too.
        part.addSubShape(new DividerAShape(dim, null, outline));
        part.addSubShape(new DividerAShape(dim, null, fill));
        part.addSubShape(new DividerAShape(dim, null, outline));

        return new RootAShape(part);
    }

    private static PlaceRect createDefaultRect(int size, boolean horizontal) {

        if(horizontal) {
            // Horizontal: full width and size pixels tall at the top. Otherwise: size pixels wide
            // and full height at the left.
            return new AbsRect(new AtStart(0.0F), new AtStart(0.0F), new AtEnd(0.0F), new AtStart(size));
        } else {
            return new AbsRect(new AtStart(0.0F), new AtStart(0.0F), new AtStart(size), new AtEnd(0.0F));
        }

    }

}
