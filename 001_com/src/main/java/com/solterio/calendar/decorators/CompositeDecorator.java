/*
 * Groups several decorators into one layer. Painting, event handling and disposal are passed to
 * each child in array order, and grid changes go only to children that are AbstractGridDecorator
 * instances, because gridChanged is declared on that class.
 */
package com.solterio.calendar.decorators;

import com.solterio.calendar.grid.GridContainer;

import java.awt.AWTEvent;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

public class CompositeDecorator extends AbstractGridDecorator {


    private final Decorator[] decorators;


    //--------------------------------------------------------------------------------------------------
    //--- Constructor(s) ---------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------------

    public CompositeDecorator(GridContainer container, Decorator[] decorators, int layerIndex) {
        super(container, layerIndex);
        // A null array is rejected. The array is kept as given, not copied, so later changes to
        // its elements show up in painting, events and disposal.
        if (decorators == null)
            throw new IllegalArgumentException("decorators is null");

        this.decorators = decorators;
    }


    //--------------------------------------------------------------------------------------------------
    //--- Public methods ---------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------------

    public void doPaint(Graphics2D g2d, Rectangle bounds) {
        for (int i = 0; i < decorators.length; i++)
            decorators[i].doPaint(g2d, bounds);
    }

    public void gridChanged(PropertyChangeEvent e) {
        for (int i = 0; i < decorators.length; i++) {
            Decorator decorator;

            if ( (decorator = decorators[i]) instanceof AbstractGridDecorator)
                ((AbstractGridDecorator)decorator).gridChanged(e);
        }
    }

    public void processEvent(AWTEvent e) {
        for (int i = 0; i < decorators.length; i++)
            decorators[i].processEvent(e);
    }

    public void dispose() {
        // Removes this composite's own grid listener first, then disposes each child in turn.
        super.dispose();
        for (int i = 0; i < decorators.length; i++)
            decorators[i].dispose();
    }
}
