/*
 * Gives each visible child a drop shadow before the children themselves are painted. Each child is
 * painted into an offscreen ARGB image, the shadow factory turns that image into a shadow, and the
 * shadow is drawn offset by the angle and distance. While the factory is null, no shadows are
 * drawn, and each setter repaints the panel.
 */
package com.talvefen.mymoney.components.panel;

import com.talvefen.mymoney.components.util.ShadowFactory;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Transparent panel that paints a drop shadow under each visible child, cast at the given angle
 * (degrees, counterclockwise from the right) and distance.
 */
public class DropShadowPanel extends JPanel {
    /**
     * While this is null, paintChildren paints only the children.
     */
    private ShadowFactory shadowFactory;
    private int distance = 5;
    private int angle = 45;

    public DropShadowPanel() {
        setOpaque(false);
    }

    public ShadowFactory getShadowFactory() {
        return shadowFactory;
    }

    public void setShadowFactory(ShadowFactory shadowFactory) {
        this.shadowFactory = shadowFactory;
        repaint();
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
        repaint();
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
        repaint();
    }

    @Override
    protected void paintChildren(Graphics g) {
        if (shadowFactory != null) {
            double rad = Math.toRadians(angle);
            int dx = (int) Math.round(Math.cos(rad) * distance);
            // The y offset is negated because screen y grows downward. For example, 45 degrees at
            // distance 5 gives dx 4 and dy -4, a shadow up and to the right.
            int dy = (int) -Math.round(Math.sin(rad) * distance);
            for (Component c : getComponents()) {
                // Zero-sized children are skipped because a BufferedImage can't have a zero width
                // or height.
                if (!c.isVisible() || c.getWidth() <= 0 || c.getHeight() <= 0) {
                    continue;
                }
                BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_ARGB);
                Graphics2D ig = img.createGraphics();
                c.paint(ig);
                ig.dispose();
                BufferedImage shadow = shadowFactory.createShadow(img);
                int s = shadowFactory.getSize();
                g.drawImage(shadow, c.getX() - s + dx, c.getY() - s + dy, null);
            }
        }
        // The children are painted last so that they cover their own shadows.
        super.paintChildren(g);
    }
}
