package com.solterio.util.gfx;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Paint;

import javax.swing.JPanel;

/**
 * A JPanel that can paint its background with an arbitrary <code>Paint</code>.
 * </p>
 * Background is set with <code>setBackground()</code> as normal.
 *
 */
@SuppressWarnings("serial")
public class BackgroundPanel extends JPanel {
    /**
     * When null, getBackground() is used.
     */
    private Paint backgroundPaint = null;

    public BackgroundPanel() {
        super();
    }

    public BackgroundPanel(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
    }

    public BackgroundPanel(LayoutManager layout) {
        super(layout);
    }

    public BackgroundPanel(LayoutManager layout, boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
    }


    /**
     * Does not call super, so this fill is the whole background. A non-opaque panel paints nothing
     * here.
     */
    public void paintComponent(Graphics g) {
        if (isOpaque()) {
            Graphics2D g2;
            Paint paint = (g2 = (Graphics2D) g).getPaint();
            g2.setPaint(backgroundPaint != null ? backgroundPaint : getBackground());
            g2.fillRect(0, 0, getWidth(), getHeight());
            // Restores the caller's paint so later painting with this Graphics is unaffected.
            g2.setPaint(paint);
        }
    }

    /**
     * Sets a different paint than the <code>backGround</code> property. Not required to use but can be used as an override.
     *
     * @param backgroundPaint The paint to use or <code>null</code> to use <code>getBackground()</code> from now on.
     * @see #getBackgroundPaint()
     */
    public void setBackgroundPaint(Paint backgroundPaint) {
        // Identity check: repaints only when a different object is set.
        if (this.backgroundPaint != backgroundPaint) {
            this.backgroundPaint = backgroundPaint;
            repaint();
        }
    }

    /**
     * @return The paint used to paint backgrond of the component.
     */
    public Paint getBackgroundPaint() {
        return backgroundPaint;
    }

}
