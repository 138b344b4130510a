package com.talvefen.mymoney.components.util.paint;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * A compoundGradientPaint class is similar to a GradientPaint but instead of having two endpoints it has a
 * CompoundGradient, which is an array of GradientAnchors. This allows the gradient to be constructed of multiple colors
 * each having a position this is slightly different from the Graph2d gradients which only allow for a single middle
 * color 	*/
public class CompoundGradientPaint implements Paint {
    protected boolean cyclic;
    protected CompoundGradient anchors;
    protected Point2D source;
    protected Point2D target;

    /** Create a non-cyclic compound gradient paint.*/
    public CompoundGradientPaint(CompoundGradient anchors, Point2D source, Point2D target) {
        this(anchors, source, target, false);
    }

    /**
     * Create a compound gradient from Compound gradient source to target.*/
    public CompoundGradientPaint(CompoundGradient anchors, Point2D source, Point2D target, boolean cyclic) {
        this.anchors = anchors;
        this.source = source;
        this.target = target;
        this.cyclic = cyclic;
    }

    /**
     * Return the transparency mode for this CompoundGradientPaint:
     * OPAQUE if every anchor color is fully opaque, otherwise TRANSLUCENT.
     */
    public int getTransparency() {
        // ANDing the alphas keeps 255 only when every anchor is fully opaque; for example 255 &
        // 128 gives 128, which is TRANSLUCENT.
        int total = 255;
        for (int i = 0; i < anchors.getAnchorCount(); i++)
            total &= anchors.getAnchor(i).getColor().getAlpha();

        return (total != 255) ? TRANSLUCENT : OPAQUE;
    }

    /**
     * Create and return a new CompoundGradientPaintContext context to generate the painted
     * gradient for this particular {@link Paint} class.*/
    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
            AffineTransform transform, RenderingHints hints) {
        // Source and target are mapped into device space with the current transform so the
        // gradient follows scaling and rotation.
        return new CompoundGradientPaintContext(anchors, transform.transform(source, null), transform.transform(
                target, null), cyclic);
    }
}
