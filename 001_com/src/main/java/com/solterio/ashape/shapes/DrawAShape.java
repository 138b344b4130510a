/*
 * Draws outlines of one reference shape or an array of shapes, building on VectorAShape, which
 * handles placement and scaling. Each constructor forwards its geometry, placement, paint and
 * scale axis, then stores the stroke as the A_STROKE attribute. At paint time applyStroke reads
 * the stroke and paint attributes, and nothing is drawn unless both are set.
 */
package com.solterio.ashape.shapes;

import com.solterio.util.gfx.geometry.PlaceRect;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * A shape that draws an area. Handles the following attributes:
 * <ul>
 * <li><code>A_PAINT</code> - The paint used when drawing the shape.</li>
 * <li><code>A_STROKE</code> - The stroke used when drawing the shape.</li>
 * <li><code>A_SHAPE_LAYOUT</code></li>
 * <li><code>A_PLACE_RECT</code></li>
 * <li><code>A_VISIBILITY</code></li>
 * </ul>
 */
public class DrawAShape extends VectorAShape
{
    /**
     * Constructor.
     */
    public DrawAShape()
    {
    }

    public DrawAShape(String name, Shape shape, PlaceRect pr, Paint paint, Stroke stroke, Boolean toScale)
    {
        // A Boolean scale flag becomes a scale axis: null gives 0, false gives 1 and true gives 3.
        super(name, shape, pr, paint, toScale != null ? (toScale.booleanValue() ? 3 : 1) : 0);
        setAttribute(A_STROKE, stroke);
    }

    public DrawAShape(String name, Shape refShape, PlaceRect pr, Paint paint, Stroke stroke, int scaleAxis)
    {
        super(name, refShape, pr, paint, scaleAxis);
        setAttribute(A_STROKE, stroke);
    }

    public DrawAShape(String name, Shape refShape, Shape[] refShapes, PlaceRect pr, Paint paint, Stroke stroke, Boolean toScale)
    {
        super(name, refShape, refShapes, pr, paint, toScale != null ? (toScale.booleanValue() ? 3 : 1) : 0);
        setAttribute(A_STROKE, stroke);
    }

    public DrawAShape(String name, Shape refShape, Shape[] shapes, PlaceRect pr, Paint paint, Stroke stroke, int scaleAxis)
    {
        super(name, refShape, shapes, pr, paint, scaleAxis);
        setAttribute(A_STROKE, stroke);
    }

    protected void paintShapeImpl(Graphics2D g2, Shape s)
    {
        if (applyStroke(g2))
            g2.draw(s);
    }

    protected void paintShapesImpl(Graphics2D g2, Shape[] shapes)
    {
        if (applyStroke(g2)) {
            for (int i = 0; i < shapes.length; i++)
                g2.draw(shapes[i]);
        }
    }

    /**
     * Sets stroke and paint on the graphics and leaves them set, so later painting on the same
     * Graphics2D inherits them.
     */
    private boolean applyStroke(Graphics2D g2)
    {
        Stroke stroke = (Stroke) getAttribute(A_STROKE);
        Paint p = (Paint) getAttribute(A_PAINT);

        if (stroke == null || p == null)
            return false;

        g2.setStroke(stroke);
        g2.setPaint(p);
        return true;
    }

    /**
     * Returns true, telling VectorAShape that this shape draws outlines.
     */
    protected boolean isDraw()
    {
        return true;
    }
}
