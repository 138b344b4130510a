/*
 * Paints a triangular arrow icon centred in the given bounds. The arrow's length across its
 * direction is size and its depth is half that, rounded up, so size 9 pointing NORTH gives a
 * 9-wide, 5-tall icon. Setters only store values and do not repaint.
 */
package com.solterio.util.gfx;

import java.awt.Color;
import java.awt.Graphics2D;

import javax.swing.SwingConstants;

/**
 * Paints an arrow with an optional shadow, centered in the given bounds.
 *
 */
@SuppressWarnings("serial")
public class ArrowPainter extends IconPainter {

    private int size;
    private int direction;
    private Color arrowColor;
    private Color shadowColor;

    public ArrowPainter(int size, int direction, Color arrowColor, Color shadowColor) {
        this.size = size;
        this.direction = direction;
        this.arrowColor = arrowColor;
        this.shadowColor = shadowColor;
    }

    public int getIconHeight() {
        if (isVertical()) {
            return (int) Math.ceil(0.5 * size);
        } else {
            return size;
        }
    }

    public int getIconWidth() {
        if (isVertical()) {
            return size;
        } else {
            return (int) Math.ceil(0.5 * size);
        }
    }

    /**
     * Only NORTH and SOUTH count as vertical; every other direction value is laid out as
     * horizontal.
     */
    private boolean isVertical() {
        return (direction == SwingConstants.NORTH || direction == SwingConstants.SOUTH);
    }

    public Color getArrowColor() {
        return arrowColor;
    }

    public void setArrowColor(Color arrowColor) {
        this.arrowColor = arrowColor;
    }

    public int getArrowSize() {
        return size;
    }

    public void setArrowSize(int size) {
        this.size = size;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public Color getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(Color shadowColor) {
        this.shadowColor = shadowColor;
    }


    public void drawImage(Graphics2D g, int x, int y, int w, int h) {
        // Subtraction binds tighter than the shift, so the offset is (w - width) >> 1: w 20, icon
        // width 9 gives 5. Bounds smaller than the icon give a negative offset, such as -3 >> 1 =
        // -2.
        GfxUtil.drawArrow(g, x + (w - getIconWidth() >> 1), y + (h - getIconHeight() >> 1), getIconWidth(), getIconHeight(), getDirection(), getArrowColor(), getShadowColor());
    }
}
