/*
 * Paints each cell as an antialiased oval inset by the gap, in the cell's color, or in dark gray
 * when the cell is unlit.
 */
package com.talvefen.mymoney.components.digital;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

/**
 * Draws cells as round LEDs with a gap around each; dark cells show as unlit LEDs.
 */
public class LEDRenderer implements DigitalRenderer {

    private static final Color UNLIT = new Color(48, 48, 48);

    protected int gap;

    public LEDRenderer(int gap) {
        this.gap = gap;
    }

    public void paintCell(Graphics2D g, Color color, Rectangle bounds) {
        // The gap comes off both sides, e.g. a 10-pixel cell with gap 1 gives an 8-pixel oval; a
        // cell too small for any oval draws nothing.
        int w = bounds.width - 2 * gap;
        int h = bounds.height - 2 * gap;
        if (w <= 0 || h <= 0) {
            return;
        }
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(color != null ? color : UNLIT);
        g.fillOval(bounds.x + gap, bounds.y + gap, w, h);
    }
}
