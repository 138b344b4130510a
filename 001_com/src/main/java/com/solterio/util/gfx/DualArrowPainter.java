package com.solterio.util.gfx;

import java.awt.Color;
import java.awt.Graphics2D;

import javax.swing.SwingConstants;

/**
 * Paints two arrows after each other with a gap between them, e.g. one pointing down above one
 * pointing up. Arrows pointing north or south are stacked vertically, the others horizontally.
 */
@SuppressWarnings("serial")
public class DualArrowPainter extends IconPainter {

    private final ArrowPainter first;
    private final ArrowPainter second;
    private final int gap;

    /**
     * @param size The size of each arrow.
     * @param gap The gap between the arrows.
     * @param firstDirection The direction of the first arrow, e.g. <code>SwingConstants.SOUTH</code>.
     * @param secondDirection The direction of the second arrow.
     */
    public DualArrowPainter(int size, int gap, int firstDirection, int secondDirection, Color arrowColor, Color shadowColor) {
        this.first = new ArrowPainter(size, firstDirection, arrowColor, shadowColor);
        this.second = new ArrowPainter(size, secondDirection, arrowColor, shadowColor);
        this.gap = gap;
    }

    /**
     * Only the first arrow's direction decides the layout. The second arrow's direction is never
     * consulted.
     */
    private boolean isVertical() {
        int dir = first.getDirection();
        return dir == SwingConstants.NORTH || dir == SwingConstants.SOUTH;
    }

    public int getIconWidth() {
        if (isVertical())
            return Math.max(first.getIconWidth(), second.getIconWidth());
        // Side by side, the widths add up with the gap, e.g. 10 + 4 + 10 = 24.
        return first.getIconWidth() + gap + second.getIconWidth();
    }

    public int getIconHeight() {
        if (isVertical())
            return first.getIconHeight() + gap + second.getIconHeight();
        return Math.max(first.getIconHeight(), second.getIconHeight());
    }

    public int getGap() {
        return gap;
    }

    /**
     * The two arrows are centered as a group in the bounds.
     */
    public void drawImage(Graphics2D g, int x, int y, int w, int h) {
        // Shift binds looser than minus, so this is (w - width) / 2, e.g. w 40 and width 24 give
        // 8. Bounds smaller than the icon give a negative offset.
        int ox = x + (w - getIconWidth() >> 1);
        int oy = y + (h - getIconHeight() >> 1);

        if (isVertical()) {
            // Both arrows get the full group width. The second starts below the first's height
            // plus the gap.
            int iw = getIconWidth();
            first.drawImage(g, ox, oy, iw, first.getIconHeight());
            second.drawImage(g, ox, oy + first.getIconHeight() + gap, iw, second.getIconHeight());
        } else {
            int ih = getIconHeight();
            first.drawImage(g, ox, oy, first.getIconWidth(), ih);
            second.drawImage(g, ox + first.getIconWidth() + gap, oy, second.getIconWidth(), ih);
        }
    }
}
