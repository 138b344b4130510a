/*
 * Base for grid decorators: it keeps a weak link to its grid container, listens for grid property
 * changes and forwards them to the abstract gridChanged, orders decorators by layer index, and
 * tracks a span of cells that need repainting. The constructor registers the listener and dispose
 * removes it, so dispose must be called to detach a decorator from a container that is still in
 * use. Subclasses widen the span with invalidateCells, test it with hasInvalidCells and reset it
 * with setCellsValid.
 */
package com.solterio.calendar.decorators;

import com.solterio.calendar.grid.Grid;
import com.solterio.calendar.grid.GridContainer;

import java.awt.AWTEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;

public abstract class AbstractGridDecorator implements GridDecorator {

    /**
     * Held weakly so that the decorator does not keep its container reachable; every access goes
     * through getGridContainer and must handle null.
     */
    private final WeakReference containerRef;
    private int layerIndex;
    /**
     * Kept as a field so that the same instance added in the constructor can be removed in
     * dispose.
     */
    private final PropertyChangeListener gridListener = new PropertyChangeListener() {
                                                   public final void propertyChange(PropertyChangeEvent e) { gridChanged(e); }};

    /** The first invalid cell index when doing repaints. */
    private int invalidStart = FIRST_INVALID;

    /** The last invalid cell index when doing repaints. */
    private int invalidEnd = LAST_INVALID;

    /** The initial value of the first valid cell when using the invalid cell repaints.
     *
     */
    private final static int FIRST_INVALID  = 1073741813;

    /** The initial value of the last valid cell when using the invalid cell repaints.
     *
     */
    private final static int LAST_INVALID  = -1073741814;



    //--------------------------------------------------------------------------------------------------
    //--- Constructor(s) ---------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------------

    protected AbstractGridDecorator(GridContainer container, int layerIndex) {
        containerRef = new WeakReference(container);
        this.layerIndex = layerIndex;
        container.addGridListener(gridListener, true);
    }


    //--------------------------------------------------------------------------------------------------
    //--- Public methods ---------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------------

    public int getLayerIndex() {
        return layerIndex;
    }

    public void dispose() {
        GridContainer c;

        if ((c = getGridContainer()) != null)
            c.removeGridListener(gridListener);
    }

    public void setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
    }

    public GridContainer getGridContainer() {
        return (GridContainer)containerRef.get();
    }

    public Grid getGrid() {
        GridContainer container;

        if ((container = getGridContainer()) != null)
            return container.getGrid();

        return null;
    }

    public abstract void gridChanged(PropertyChangeEvent e);

    public int compareTo(Object w) {
        // Negative when this decorator's layer is lower than the other's, so an ascending sort
        // places lower layers first; the argument must be a Decorator.
        return getLayerIndex() - ((Decorator)w).getLayerIndex();
    }

    public void processEvent(AWTEvent e) {
    }

    //--------------------------------------------------------------------------------------------------
    //--- Protected methods ------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------------

    protected final void invalidateCells(int startIdx, int endIdx) {
        // Widens the invalid span to cover both ends; for example, invalidating 5..8 and then 2..6
        // leaves 2..8.
        if (startIdx < invalidStart)
            invalidStart = startIdx;

        if (endIdx > invalidEnd)
            invalidEnd = endIdx;
    }

    protected final boolean hasInvalidCells() {
        // The reset values put start above end, so this is false until invalidateCells has been
        // called since the last setCellsValid.
        return invalidStart <= invalidEnd;
    }

    protected final void setCellsValid() {
        invalidStart = FIRST_INVALID;
        invalidEnd = LAST_INVALID;
    }

    protected final int getInvalidStart() {
        return invalidStart;
    }

    protected final int getInvalidEnd() {
        return invalidEnd;
    }


}
