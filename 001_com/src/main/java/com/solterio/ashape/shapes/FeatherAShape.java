/*
 * Blurs the image of a wrapped shape through FilterAShape, using a square Gaussian convolution
 * kernel sized from the A_FEATHER_RADIUS attribute, which defaults to 10. getBufferedOp builds the
 * kernel whenever the radius differs from lastRadius. getFilterMargin reports an even margin of
 * about twice the radius, giving the filter room around the shape.
 */
package com.solterio.ashape.shapes;

import com.solterio.util.PropertyKey;
import com.solterio.util.gfx.SliceSpec;

import java.awt.Dimension;
import java.awt.Paint;
import java.awt.image.BufferedImageOp;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;

/**
 * Blurs the shape.
 */
public class FeatherAShape extends FilterAShape
{
    public static final PropertyKey A_FEATHER_RADIUS = PropertyKey.getKey("FeatherRadius");

    private transient BufferedImageOp convolveOp = null;
    /**
     * Starts at an odd value that a real radius is unlikely to equal, so the first call builds the
     * kernel.
     */
    private transient float lastRadius = -123.234215f;

    public FeatherAShape()
    {
    }

    public FeatherAShape(String name, AShape shape, Paint paintPad, float featherRadius, SliceSpec ss)
    {
        super(name, shape, paintPad, ss);
        setAttribute(A_FEATHER_RADIUS, new Float(featherRadius));
    }

    protected BufferedImageOp getBufferedOp()
    {
        float radius = getFloatAttribute(A_FEATHER_RADIUS, 10f);

        if (lastRadius != radius) {
            float r = radius;
            // Gaussian kernel, normalized so that its values sum to 1
            int kernelRadius = (int) (r * 2f) + 1;
            // The kernel is (int)(2r)+1 on a side. For r=10 that is 21, so the kernel has 441
            // cells and its center cell is at 10,10.
            int kernelSize = kernelRadius * kernelRadius;
            float data[] = new float[kernelSize];
            float total = 0.0f;
            double sigmaSquare = r/3;
            // This gives sigmaSquare = 2*(r/3)^2. For r=3, r/3 is 1, so sigmaSquare is 2 and
            // radiusSquare is 2π.
            sigmaSquare *= (sigmaSquare * 2);
            double radiusSquare = Math.PI * sigmaSquare;
            for (int row = 0; row < kernelRadius; row++) {
                for (int col = 0; col < kernelRadius; col++) {
                    // Squared distance of the cell from the center point (r, r).
                    float distance = (col - r)*(col - r) + (row - r)*(row - r);
                    data[row * kernelRadius + col] = (float) (Math.pow(Math.E, -(distance / sigmaSquare)) / radiusSquare);
                    total += data[row * kernelRadius + col];
                }
            }
            // Dividing by the sum makes the weights add up to 1, so the blur does not brighten or
            // darken the image.
            for (int row = 0; row < kernelRadius; row++) {
                for (int col = 0; col < kernelRadius; col++) {
                    data[row * kernelRadius + col] = data[row * kernelRadius + col] / total;
                }
            }

            // EDGE_NO_OP copies edge pixels, where the kernel does not fit, unfiltered.
            convolveOp = new ConvolveOp(new Kernel(kernelRadius, kernelRadius, data), ConvolveOp.EDGE_NO_OP, null);
        }

        return convolveOp;
    }

    protected Dimension getFilterMargin()
    {
        float radius = getFloatAttribute(A_FEATHER_RADIUS, 10f);
        // Rounds 2r+1 to the nearest integer, then clears the lowest bit to make it even. For
        // r=10, 21.5 gives 21 and then 20; for r=2.3, 6.1 gives 6.
        int margin = ((int) (radius * 2f + 1.5f)) & ~1;
        return new Dimension(margin, margin);
    }

}
