package com.talvefen.mymoney.components.panel;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * Paints a rounded "glass" display background: a top-to-bottom gradient, a highlight line
 * under the top edge and a rounded border with a soft translucent outer rim.
 */
public class iTunesGlassPanel {
    private static final int ARC = 8;

    /**
     * Paints the glass background of a component.
     * 
     * @param g
     *            the graphics to paint on
     * @param c
     *            the component whose bounds are painted
     * @param light
     *            the gradient color at the top
     * @param dark
     *            the gradient color at the bottom
     * @param border
     *            the border color
     * @param borderHighlight
     *            the highlight line under the top edge
     * @param rimInner
     *            the translucent rim just outside the border
     * @param rimOuter
     *            the fainter rim outside that
     */
    public static void paintGlass(Graphics g, JComponent c, Color light, Color dark, Color border, Color borderHighlight, Color rimInner,
            Color rimOuter) {
        // The rendering hint is set on a copy, so the caller's graphics is left as it was.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int w = c.getWidth();
        int h = c.getHeight();
        g2.setColor(rimOuter);
        // The rims sit 0 and 1 pixel inside the bounds. Their arcs grow by 2 for each pixel
        // outward, so the corners stay concentric with the fill.
        g2.drawRoundRect(0, 0, w - 1, h - 1, ARC + 4, ARC + 4);
        g2.setColor(rimInner);
        g2.drawRoundRect(1, 1, w - 3, h - 3, ARC + 2, ARC + 2);
        // The gradient spans the fill's rows, y = 2 to h - 3.
        g2.setPaint(new GradientPaint(0, 2, light, 0, h - 3, dark));
        g2.fillRoundRect(2, 2, w - 4, h - 4, ARC, ARC);
        g2.setColor(borderHighlight);
        // The highlight is inset by half the arc so it stays clear of the rounded corners. With
        // ARC 8 it runs from x = 6 to w - 7.
        g2.drawLine(2 + ARC / 2, 3, w - 3 - ARC / 2, 3);
        g2.setColor(border);
        // drawRoundRect covers one pixel more than its width, so w - 5 outlines exactly the fill's
        // pixels 2 to w - 3. The border is drawn last, so it lies over the fill's edge.
        g2.drawRoundRect(2, 2, w - 5, h - 5, ARC, ARC);
        g2.dispose();
    }
}
