/*
 * Paints the border as nested one-pixel rectangles stepping inward, each colored by blending the
 * outside and inside colors, and reports the thickness as equal insets on all four sides.
 */
package com.talvefen.mymoney.components.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A border of the given thickness whose color blends from the outside color at the outer edge to
 * the inside color at the inner edge.
 */
public class GradientBorder extends AbstractBorder {
    private final int thickness;
    private final Color outside;
    private final Color inside;

    public GradientBorder(int thickness, Color outside, Color inside) {
        this.thickness = thickness;
        this.outside = outside;
        this.inside = inside;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        for (int i = 0; i < thickness; i++) {
            // f runs from 0 at the outermost ring to 1 at the innermost, so a thickness of 3 gives
            // 0, 0.5 and 1; a thickness of 1 uses the outside color alone and avoids dividing by
            // zero.
            float f = thickness > 1 ? (float) i / (thickness - 1) : 0f;
            g.setColor(new Color(blend(outside.getRed(), inside.getRed(), f), blend(outside.getGreen(), inside.getGreen(), f),
                    blend(outside.getBlue(), inside.getBlue(), f)));
            // Ring i is inset by i on each side, so it is 2*i pixels narrower and shorter than the
            // outer ring.
            g.drawRect(x + i, y + i, width - 1 - 2 * i, height - 1 - 2 * i);
        }
    }

    private static int blend(int from, int to, float f) {
        // One channel at fraction f; for example 200 toward 100 at f 0.5 gives 150.
        return Math.round(from + (to - from) * f);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return new Insets(thickness, thickness, thickness, thickness);
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // Fills and returns the given Insets object instead of allocating a new one.
        insets.top = insets.left = insets.bottom = insets.right = thickness;
        return insets;
    }
}
