/*
 * Paints one shape into each grid cell whose date range overlaps a no-fit range of the date area,
 * and passes input events to interactors kept for each painted cell. prePaint loads and optionally
 * filters the ranges into a field that paintCell reads, so it must run before the cells of each
 * pass are painted. Cached interactors are dropped when the shape, grid or decorator changes.
 */
package com.solterio.calendar.decorators;

import com.solterio.ashape.interaction.DefaultInteractionBroker;
import com.solterio.ashape.interaction.InteractionBroker;
import com.solterio.ashape.interaction.Interactor;
import com.solterio.ashape.interaction.MouseKeyInteractor;
import com.solterio.ashape.shapes.RootAShape;
import com.solterio.calendar.datearea.DefaultDateArea;
import com.solterio.calendar.grid.DateGrid;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.dates.TimeSpanList;
import com.solterio.util.filter.Filter;
import com.solterio.util.gfx.geometry.AbsRect;

import java.awt.AWTEvent;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class NoFitShapeDecorator extends GridCellDecorator {

    private RootAShape shape;
    /**
     * Keys pack row and column as (row << 16) + col, so row 2, column 3 gives 131075; each value
     * is a one-element interactor array.
     */
    private final transient HashMap interactorCache = new HashMap(64);
    private Filter filter = null;
    /**
     * Null until the first prePaint, which paintCell relies on having run.
     */
    private transient TimeSpanList noFitRanges = null;

    private final InteractionBroker interactionBroker;

    public NoFitShapeDecorator(DefaultDateArea gridContainer, int zPosition, RootAShape shape) {
        super(gridContainer, zPosition, AbsRect.FILL, 0);
        // A null shape falls back to the date area's default no-fit shape.
        this.shape = shape != null ? shape : gridContainer.getDefaultNoFitShape();
        interactionBroker = new DefaultInteractionBroker(gridContainer, gridContainer);
    }

    @SuppressWarnings({"unchecked"})
    protected void paintCell(Graphics2D g2d, int row, int col, Rectangle cellBounds) {

        DefaultDateArea dateArea = (DefaultDateArea) getGridContainer();
        if(dateArea == null)
            return;

        DateGrid dateGrid = dateArea.getDateGrid();
        ImmutableDateRange dr = dateGrid.getDateRangeForCell(row, col);
        // Cells that overlap no no-fit range are left untouched.
        if(!noFitRanges.isTimeSpanInListOverlapping(dr))
            return;

        MouseKeyInteractor[] interactors = null;

        Collection interactions = shape.getInteractions();
        if(interactions != null && interactions.size() > 0) {
            Integer acKey = new Integer((row << 16) + col);
            interactors = (MouseKeyInteractor[]) interactorCache.get(acKey);
            if(interactors == null) {
                interactors = new MouseKeyInteractor[] {
                    new MouseKeyInteractor(dateArea, interactionBroker, shape.getInteractions())
                };
                interactorCache.put(acKey, interactors);
            }
            // One shape is shared by all cells, so this cell's interactors are set on it before it
            // paints.
            shape.setInteractors(interactors);
        }

        // ---- Do the painting ----
        shape.setReferenceBounds(cellBounds);
        shape.paint(g2d, null);

        if(interactors != null) {
            // Hit shapes are read after painting so they match the bounds just laid out for this
            // cell.
            ArrayList hitShapes = shape.getHitShapes();
            for(int i = 0; i < interactors.length; i++) {
                interactors[i].setHitAreas(hitShapes, shape.getMouseInteractionListeners());
            }
        }
    }

    protected boolean prePaint() {
        DefaultDateArea dateArea = (DefaultDateArea) getGridContainer();
        if(dateArea == null)
            return false;

        noFitRanges = dateArea.getNoFitDateRanges();
        // With no no-fit ranges, false tells the caller there is nothing to paint.
        if(noFitRanges.size() == 0)
            return false;

        if(filter != null) {
            boolean oShared = false;
            // Walking backwards keeps the remaining indexes valid after each removal.
            for(int i = noFitRanges.size() - 1; i >= 0; i--) {
                if(!filter.accept(noFitRanges.get(i))) {
                    if(!oShared) {
                        // The date area's own list is copied once, on the first rejected range, so
                        // filtering never changes it.
                        noFitRanges = noFitRanges.cloneList();
                        oShared = true;
                    }
                    noFitRanges.remove(i);
                }
            }
        }

        return true;
    }

    protected void postPaint() {
    }

    public Filter getFilter()
    {
        return filter;
    }

    public void setFilter(Filter filter)
    {
        this.filter = filter;
    }

    public RootAShape getShape()
    {
        return shape;
    }

    public void setShape(RootAShape shape)
    {
        this.shape = shape;
        // Cached interactors were built from the old shape's interactions, so they are discarded.
        interactorCache.clear();
    }

    public void processEvent(AWTEvent e)
    {
        if(e instanceof InputEvent) {
            InputEvent ie = (InputEvent) e;
            Interactor[] ints;
            // Every cached interactor sees every input event, whichever cell it was built for.
            for(Iterator it = interactorCache.values().iterator(); it.hasNext();) {
                if((ints = (Interactor[])it.next()) != null) {
                    for(int i = 0; i < ints.length; i++)
                        ints[i].processEvent(ie);
                }
            }
        }
    }

    public void dispose() {
        super.dispose();
        interactorCache.clear();
    }

    public void gridChanged(PropertyChangeEvent evt) {
        super.gridChanged(evt);
        // After a grid change, the cells behind the cached keys may no longer be the ones painted.
        interactorCache.clear();
    }


}
