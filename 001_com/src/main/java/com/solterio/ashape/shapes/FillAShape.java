/*
 * Fills one reference shape or an array of shapes, building on VectorAShape, which handles
 * placement and scaling. The constructors only pass their geometry, placement, paint and scale
 * axis through. At paint time applyPaint reads the A_PAINT attribute and skips filling when it is
 * null. A TexturePaint is re-anchored when A_TEXTURE_PAINT_ANCHOR holds a PlaceRect.
 */
package com.solterio.ashape.shapes;

import com.solterio.util.gfx.geometry.PlaceRect;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/**
 * A shape that fills an area. Handles the following attributes:
 * <ul>
 * <li><code>A_PAINT</code> - The paint used when drawing the shape.</li>
 * <li><code>A_TEXTURE_PAINT_ANCHOR</code> - If <code>A_PAINT</code> is a
 * TexturePaint, this attribute will set the anchor position of the texture.</li>
 * <li><code>A_SHAPE_LAYOUT</code></li>
 * <li><code>A_PLACE_RECT</code></li>
 * <li><code>A_VISIBILITY</code></li>
 * </ul>
 */
public class FillAShape extends VectorAShape
{
    /**
     * Constructor.
     */
    public FillAShape()
    {
    }

    public FillAShape(String name, Shape refShape, PlaceRect pr, Paint paint, Boolean toScale)
    {
        // A Boolean scale flag becomes a scale axis: null gives 0, false gives 1 and true gives 3.
        super(name, refShape, pr, paint, toScale != null ? (toScale.booleanValue() ? 3 : 1) : 0);
    }

    public FillAShape(String name, Shape refShape, PlaceRect pr, Paint paint, int scaleAxis)
    {
        super(name, refShape, pr, paint, scaleAxis);
    }

    public FillAShape(String name, Shape refShape, Shape[] shapes, PlaceRect pr, Paint paint, Boolean toScale)
    {
        super(name, refShape, shapes, pr, paint, toScale != null ? (toScale.booleanValue() ? 3 : 1) : 0);
    }

    public FillAShape(String name, Shape refShape, Shape[] shapes, PlaceRect pr, Paint paint, int scaleAxis)
    {
        super(name, refShape, shapes, pr, paint, scaleAxis);
    }



    protected void paintShapeImpl(Graphics2D g2, Shape s)
    {
        if (applyPaint(g2))
            g2.fill(s);
    }

    protected void paintShapesImpl(Graphics2D g2, Shape[] shapes)
    {
        if (applyPaint(g2)) {
            for (int i = 0; i < shapes.length; i++)
                g2.fill(shapes[i]);
        }
    }

    /**
     * Sets the paint on the graphics and leaves it set. It returns false when there is no paint,
     * and the callers then fill nothing.
     */
    private boolean applyPaint(Graphics2D g2)
    {
        Paint p = (Paint) getAttribute(A_PAINT);

        if (p == null)
            return false;

        PlaceRect pr;

        if (p instanceof TexturePaint && (pr = (PlaceRect) getAttribute(A_TEXTURE_PAINT_ANCHOR)) != null) {
            TexturePaint texturePaint = (TexturePaint) p;
            BufferedImage image = texturePaint.getImage();
            // The anchor rectangle is placed inside the reference bounds using the image's own
            // size. A new TexturePaint is built on every paint, leaving the stored attribute
            // unchanged.
            Rectangle bounds = pr.getRect(getReferenceBounds(), new Dimension(image.getWidth(), image.getHeight()));
            p = new TexturePaint(image, bounds);
        }

        g2.setPaint(p);
        return true;
    }

    /**
     * Returns false, telling VectorAShape that this shape fills rather than outlines.
     */
    protected boolean isDraw()
    {
        return false;
    }
}
