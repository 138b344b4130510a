/*
 * A JPanel that, while opaque, fills its whole area with a JIDE gradient between two colors
 * instead of the plain background; a non-opaque instance paints normally. The defaults run from
 * the UIManager "control" color to white with vertical set to true. The setters only store values
 * and do not repaint.
 */
package com.talvefen.mymoney.components.panel;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.UIManager;

public class GradientPanel extends JPanel {
    Color startColor = UIManager.getColor("control");
    Color endColor = Color.white;
    boolean vertical = true;

    /**
     * Note the parameter order: this constructor takes the end color before the start color, while
     * the four-argument one takes the start color first.
     */
    public GradientPanel(LayoutManager layout, boolean isDoubleBuffered, Color end, Color start, boolean vertical) {
        super(layout, isDoubleBuffered);
        endColor = end;
        startColor = start;
        this.vertical = vertical;
    }

    public GradientPanel() {
    }

    public GradientPanel(LayoutManager layout) {
        super(layout);
    }

    public GradientPanel(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
    }

    public GradientPanel(LayoutManager layout, boolean vertical, Color startColor, Color endColor) {
        super(layout);
        this.vertical = vertical;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    protected void paintComponent(Graphics g) {
        // An invisible panel paints nothing.
        if (!isVisible()) return;
        if (!isOpaque()) {
            super.paintComponent(g);
            return;
        }
        // The gradient covers the full bounds and super.paintComponent is skipped, so the
        // background color is never used. An exception from the fill is swallowed and leaves the
        // area unpainted.
        Rectangle rect = new Rectangle(0, 0, getWidth(), getHeight());
        try {
            JideSwingUtilities.fillGradient((Graphics2D) g, rect, startColor, endColor, vertical);
        } catch (Exception e) {
        }
    }

    public Color getEndColor() {
        return endColor;
    }

    public void setEndColor(Color endColor) {
        this.endColor = endColor;
    }

    public Color getStartColor() {
        return startColor;
    }

    public void setStartColor(Color startColor) {
        this.startColor = startColor;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }
}
