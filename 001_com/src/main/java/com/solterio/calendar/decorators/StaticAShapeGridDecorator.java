package com.solterio.calendar.decorators;

import com.solterio.ashape.shapes.RootAShape;
import com.solterio.calendar.grid.Grid;
import com.solterio.calendar.grid.GridContainer;

import java.beans.PropertyChangeEvent;

    /**
     * An {@link com.solterio.calendar.decorators.AShapeGridDecorator} that always returns the same
     * {@link com.solterio.ashape.shapes.RootAShape} array in method getShapes().<br>
     */
    public class StaticAShapeGridDecorator extends AShapeGridDecorator {

        // ---- Instance Variables ----
        private final RootAShape[] shapes;

        // ------------------------------------------------------------------
        // Constructors
        // ------------------------------------------------------------------

        /**
         * Creates a new instance of StaticAShapeGridDecorator
         *
         * @param container The container that will contain this decorator.
         * @param zPosition The z position of this decorator relative to the other decorators.
         * @param shapes The shapes to return whenever {@link #getShapes()} is called.
         */
        public StaticAShapeGridDecorator(GridContainer container, int zPosition, RootAShape[] shapes) {
            super(container, zPosition);
            // The array is kept as given, so getShapes changes and returns these same shape
            // objects.
            this.shapes = shapes;
        }

        public RootAShape[] getShapes() {
            Grid grid = getGrid();
            if(grid == null)
                return new RootAShape[0];

            int w = grid.getWidth();
            int h = grid.getHeight();

            // Every call resets each shape to the grid's full size at the origin, so bounds set
            // elsewhere are overwritten.
            for(int i = 0; i < shapes.length; i++)
                shapes[i].setReferenceBounds(0, 0, w, h);

            return shapes;
        }

        public void gridChanged(PropertyChangeEvent pce) {
        }

    }
