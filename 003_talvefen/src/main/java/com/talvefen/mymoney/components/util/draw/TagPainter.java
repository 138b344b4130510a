/*
 * Keeps a tag's look in fields set by the setters, in any order, and draws it in one call.
 * paintRectangle fills a rounded shape with a gradient or a flat color and strokes borderCount
 * nested outlines. It then places an optional icon and the label from the left edge. Each call
 * reads the current fields, so one painter can draw many tags in turn.
 */
package com.talvefen.mymoney.components.util.draw;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

/**
 * Paints a tag: a rounded rectangle filled with a gradient (or one color), framed by one or more
 * borders, holding an optional icon and a label.
 */
public class TagPainter {
    private boolean gradient;
    private boolean vertical;
    private int borderCount = 1;
    private Color borderColor = Color.gray;
    private int arcWidth;
    private int arcHeight;
    private int borderShift;
    private Color labelBackground;
    private Color labelBorderColor;
    private String label;
    private Color startColor = Color.white;
    private Color endColor = Color.white;
    private Color fillColor = Color.white;
    private Image icon;

    /**
     * Paints the tag in the given rectangle.
     */
    public void paintRectangle(Graphics g, int x, int y, int width, int height) {
        // Works on a copy of the Graphics, so the antialiasing hint, paint and color set here stay
        // out of the caller's context; the copy is released at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (gradient) {
            // Vertical runs startColor at the top edge to endColor at the bottom; otherwise it
            // runs from the left edge to the right edge.
            g2.setPaint(vertical ? new GradientPaint(x, y, startColor, x, y + height, endColor) : new GradientPaint(x, y, startColor, x + width, y,
                    endColor));
        } else {
            g2.setColor(fillColor);
        }
        // One pixel is taken off width and height so the shape and its outline end on the last
        // pixel inside the given rectangle.
        g2.fillRoundRect(x, y, width - 1, height - 1, arcWidth, arcHeight);
        // Each further border sits borderShift pixels inside the one before.
        g2.setColor(borderColor);
        // With borderCount 3 and borderShift 2 on a 40x20 tag, the outlines are 39x19 at the
        // corner, 35x15 at offset 2 and 31x11 at offset 4; a borderShift of 0 draws every outline
        // on the same spot.
        for (int i = 0; i < borderCount; i++) {
            int d = i * borderShift;
            g2.drawRoundRect(x + d, y + d, width - 1 - 2 * d, height - 1 - 2 * d, arcWidth, arcHeight);
        }
        // Content starts 4 pixels from the left edge; an icon is centered vertically and moves the
        // label right by the icon's width plus a 4-pixel gap.
        int textX = x + 4;
        if (icon != null) {
            int ih = icon.getHeight(null);
            g2.drawImage(icon, textX, y + (height - ih) / 2, null);
            textX += icon.getWidth(null) + 4;
        }
        if (label != null) {
            FontMetrics fm = g2.getFontMetrics();
            // Centers the text line in the tag: for height 20, font height 14 and ascent 11, the
            // baseline is y + 3 + 11 = y + 14.
            int textY = y + (height - fm.getHeight()) / 2 + fm.getAscent();
            // A fully transparent background or frame color is skipped just like null; both cover
            // the label's text box, from the ascent line down one font height.
            if (labelBackground != null && labelBackground.getAlpha() > 0) {
                g2.setColor(labelBackground);
                g2.fillRect(textX, textY - fm.getAscent(), fm.stringWidth(label), fm.getHeight());
            }
            if (labelBorderColor != null && labelBorderColor.getAlpha() > 0) {
                g2.setColor(labelBorderColor);
                g2.drawRect(textX, textY - fm.getAscent(), fm.stringWidth(label), fm.getHeight());
            }
            // The label is always black, whatever colors were set.
            g2.setColor(Color.black);
            g2.drawString(label, textX, textY);
        }
        g2.dispose();
    }

    public void setGradient(boolean gradient) {
        this.gradient = gradient;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public void setBorderCount(int borderCount) {
        this.borderCount = borderCount;
    }

    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    public void setArcWidth(int arcWidth) {
        this.arcWidth = arcWidth;
    }

    public void setArcHeight(int arcHeight) {
        this.arcHeight = arcHeight;
    }

    public void setBorderShift(int borderShift) {
        this.borderShift = borderShift;
    }

    public void setLabelBackground(Color labelBackground) {
        this.labelBackground = labelBackground;
    }

    public void setLabelBorderColor(Color labelBorderColor) {
        this.labelBorderColor = labelBorderColor;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setStartColor(Color startColor) {
        this.startColor = startColor;
    }

    public void setEndColor(Color endColor) {
        this.endColor = endColor;
    }

    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }
}
