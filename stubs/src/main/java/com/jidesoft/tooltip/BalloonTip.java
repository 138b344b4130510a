// Stand-in for the commercial JIDE tooltip package's BalloonTip: shows a component in a rounded balloon pointing at a spot of its owner.
package com.jidesoft.tooltip;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class BalloonTip {
    private static final int ARROW = 12;
    private static final int SHADOW = 4;

    private final JPanel balloon;
    private ShadowSettings shadowSettings = new ShadowSettings();
    private JWindow window;

    public BalloonTip(JComponent content) {
        balloon = new JPanel(new BorderLayout()) {
            @Override
            protected void paintComponent(Graphics g) {
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                Shape shape = balloonShape(getWidth() - SHADOW, getHeight() - SHADOW);
                if (shadowSettings != null) {
                    Graphics2D s = (Graphics2D) g2.create();
                    s.translate(SHADOW, SHADOW);
                    s.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, shadowSettings.getOpacity()));
                    s.setColor(shadowSettings.getColor());
                    s.fill(shape);
                    s.dispose();
                }
                paintBalloonBackground(g2, shape);
                g2.setColor(Color.gray);
                g2.draw(shape);
                g2.dispose();
            }
        };
        balloon.setOpaque(false);
        balloon.setBorder(BorderFactory.createEmptyBorder(8, 8 + ARROW, 8 + SHADOW, 8 + SHADOW));
        balloon.add(content, BorderLayout.CENTER);
    }

    /** A rounded box with a pointer on its left side. */
    private static Shape balloonShape(int width, int height) {
        Area area = new Area(new RoundRectangle2D.Float(ARROW, 0, width - ARROW - 1, height - 1, 12, 12));
        Path2D.Float arrow = new Path2D.Float();
        arrow.moveTo(0, height / 2f);
        arrow.lineTo(ARROW + 1, height / 2f - ARROW / 2f);
        arrow.lineTo(ARROW + 1, height / 2f + ARROW / 2f);
        arrow.closePath();
        area.add(new Area(arrow));
        return area;
    }

    /** Fills the balloon; subclasses paint their own background. */
    public void paintBalloonBackground(Graphics2D g2d, Shape shape) {
        g2d.setColor(new Color(255, 255, 225));
        g2d.fill(shape);
    }

    public void setShadowSettings(ShadowSettings shadowSettings) {
        this.shadowSettings = shadowSettings;
        balloon.repaint();
    }

    public boolean isVisible() {
        return window != null && window.isVisible();
    }

    /** Shows the balloon with its pointer at (x, y) of the owner. */
    public void show(Component owner, int x, int y) {
        hide();
        window = new JWindow(SwingUtilities.getWindowAncestor(owner));
        try {
            window.setBackground(new Color(0, 0, 0, 0));
        } catch (RuntimeException e) {
            // no translucent windows: the corners stay filled
        }
        window.setContentPane(balloon);
        window.pack();
        Point p = new Point(x, y);
        SwingUtilities.convertPointToScreen(p, owner);
        window.setLocation(p.x, p.y - (window.getHeight() - SHADOW) / 2);
        window.setVisible(true);
    }

    public void hide() {
        if (window != null) {
            window.setVisible(false);
            window.dispose();
            window = null;
        }
    }
}
