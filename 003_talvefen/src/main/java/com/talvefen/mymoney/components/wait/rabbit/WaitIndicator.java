package com.talvefen.mymoney.components.wait.rabbit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Lays a translucent veil over a component, in its window's layered pane, and keeps the mouse off
 * the component until disposed. Subclasses paint their indicator on the veil.
 */
public class WaitIndicator {
    protected final JComponent target;
    private final Painter painter = new Painter();
    private final ComponentAdapter follower = new ComponentAdapter() {
        @Override
        public void componentResized(ComponentEvent e) {
            place();
        }

        @Override
        public void componentMoved(ComponentEvent e) {
            place();
        }
    };
    private JLayeredPane layeredPane;

    public WaitIndicator(JComponent target) {
        this.target = target;
        // Without a root pane, as for a null target or one outside a window, the indicator does
        // nothing.
        JRootPane root = target != null ? SwingUtilities.getRootPane(target) : null;
        if (root != null) {
            layeredPane = root.getLayeredPane();
            // Mouse listeners make the veil take the clicks meant for the component below.
            painter.addMouseListener(new MouseAdapter() {
            });
            // The modal layer lies above the default and palette layers, so the veil covers the
            // target.
            layeredPane.add(painter, JLayeredPane.MODAL_LAYER);
            // Keeps the veil on the target as it moves or resizes.
            target.addComponentListener(follower);
            place();
        }
    }

    private void place() {
        if (layeredPane == null) {
            return;
        }
        // The target's bounds are in its parent's coordinates and are converted to the layered
        // pane's.
        Rectangle r = SwingUtilities.convertRectangle(target.getParent(), target.getBounds(), layeredPane);
        painter.setBounds(r);
        painter.repaint();
    }

    /**
     * @return the component the indicator paints on.
     */
    public JComponent getPainter() {
        return painter;
    }

    /**
     * Paints the indicator; the veil is already painted.
     */
    public void paint(Graphics g) {
    }

    public void repaint() {
        painter.repaint();
    }

    /**
     * Removes the veil and gives the component back to the user.
     */
    public void dispose() {
        if (layeredPane != null) {
            target.removeComponentListener(follower);
            layeredPane.remove(painter);
            // The area the veil covered is repainted so it does not stay on screen.
            layeredPane.repaint(painter.getBounds());
            // Null marks the indicator disposed, so a second dispose does nothing.
            layeredPane = null;
        }
    }

    class Painter extends JComponent {
        @Override
        protected void paintComponent(Graphics g) {
            // White at alpha 128, about half.
            g.setColor(new Color(255, 255, 255, 128));
            g.fillRect(0, 0, getWidth(), getHeight());
            WaitIndicator.this.paint(g);
        }
    }
}
