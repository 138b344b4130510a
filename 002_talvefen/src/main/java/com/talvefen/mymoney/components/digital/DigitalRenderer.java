package com.talvefen.mymoney.components.digital;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Draws one cell of a SwingDigital.
 */
public interface DigitalRenderer {

    /**
     * @param color
     *            the cell's color, or null for a dark cell
     * @param bounds
     *            the cell's area
     */
    void paintCell(Graphics2D g, Color color, Rectangle bounds);
}
