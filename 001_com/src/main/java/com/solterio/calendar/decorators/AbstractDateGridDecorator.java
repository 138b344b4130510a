/*
 * Adds date-grid access on top of the generic grid decorator: the container held by the base class
 * is cast to a DateGridContainer, and the date grid is fetched through it, with null returned once
 * the container is gone.
 */
package com.solterio.calendar.decorators;

import com.solterio.calendar.grid.DateGrid;
import com.solterio.calendar.grid.DateGridContainer;

public abstract class AbstractDateGridDecorator extends AbstractGridDecorator {


    //--------------------------------------------------------------------------------------------------
    //--- Constructor(s) ---------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------------

    protected AbstractDateGridDecorator(DateGridContainer container, int layerIndex) {
        super(container, layerIndex);
    }


    //--------------------------------------------------------------------------------------------------
    //--- Public methods ---------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------------

    public DateGridContainer getDateGridContainer() {
        // The constructor only accepts a DateGridContainer, so this cast holds; the result is null
        // when the weakly held container has been collected.
        return (DateGridContainer)getGridContainer();
    }

    public DateGrid getDateGrid() {
        DateGridContainer container;

        if ((container = getDateGridContainer()) != null)
            return container.getDateGrid();

        return null;
    }
}
