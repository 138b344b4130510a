package com.talvefen.mymoney.components.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * Border factory for the screens: the plain Swing borders plus a drop shadow border and a thin
 * raised three-dimensional border in the look and feel's colors.
 */
public class BorderFactoryEx {

    private static Border emptyBorder;

    private BorderFactoryEx() {
    }

    /**
     * @return the shared border with no insets.
     */
    public static Border createEmptyBorder() {
        // Created on first use; every later call returns the same shared instance.
        if (emptyBorder == null) {
            emptyBorder = BorderFactory.createEmptyBorder();
        }
        return emptyBorder;
    }

    public static Border createEmptyBorder(int top, int left, int bottom, int right) {
        return BorderFactory.createEmptyBorder(top, left, bottom, right);
    }

    public static Border createLineBorder(Color color) {
        return createLineBorder(color, 1);
    }

    public static Border createLineBorder(Color color, int thickness) {
        return BorderFactory.createLineBorder(color, thickness);
    }

    /**
     * A drop shadow of the given size below and to the right of the component, in a translucent
     * black.
     */
    public static Border createShadowBorder(int size) {
        return createShadowBorder(size, Color.black, 1);
    }

    /**
     * A drop shadow below and to the right of the component.
     * 
     * @param size
     *            the width of the shadow in pixels
     * @param color
     *            the darkest shadow color, next to the component
     * @param inset
     *            the empty space kept around the component inside the shadow
     */
    public static Border createShadowBorder(int size, Color color, int inset) {
        // The shadow is the outer border, so the inset space lies between the component and the
        // shadow.
        return BorderFactory.createCompoundBorder(new ShadowBorder(size, color), BorderFactory.createEmptyBorder(inset, inset, inset, inset));
    }

    /**
     * A raised border of the given thickness: highlight on the top and left, shadow on the bottom
     * and right.
     */
    public static Border createRaisedThreeDBorder(int thickness) {
        // UIManager gives null for a key the look and feel lacks; white and gray are used then.
        Color highlight = UIManager.getColor("controlLtHighlight");
        Color shadow = UIManager.getColor("controlShadow");
        return BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(thickness, thickness, 0, 0, highlight != null ? highlight : Color.white),
                BorderFactory.createMatteBorder(0, 0, thickness, thickness, shadow != null ? shadow : Color.gray));
    }

    /**
     * Paints a shadow fading out over <code>size</code> pixels on the right and bottom sides.
     */
    static class ShadowBorder extends AbstractBorder {
        private final int size;
        private final Color color;

        ShadowBorder(int size, Color color) {
            this.size = size;
            this.color = color;
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            // Ring 0 lies next to the component and ring size-1 is outermost. With size 4 the
            // alphas are 80, 60, 40, 20. A size of 0 paints nothing and never reaches the
            // division.
            for (int i = 0; i < size; i++) {
                // The alpha falls off with the distance from the component's edge.
                int alpha = 80 * (size - i) / size;
                g.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha));
                int right = x + width - size + i;
                int bottom = y + height - size + i;
                // Both lines start size pixels in from the top and left, so the shadow looks
                // offset. Each outer ring starts a pixel later than the ring inside it.
                g.drawLine(right, y + size + i, right, bottom);
                // The horizontal line stops one pixel short of the corner the vertical line
                // already drew, so the translucent color is not laid twice there.
                g.drawLine(x + size + i, bottom, right - 1, bottom);
            }
        }

        @Override
        public Insets getBorderInsets(Component c) {
            // Space is taken only on the bottom and right, where the shadow is painted.
            return new Insets(0, 0, size, size);
        }

        @Override
        public boolean isBorderOpaque() {
            // The shadow is translucent, so whatever lies behind the border must show through.
            return false;
        }
    }
}
