/*
 * Gauge of heap use for a status bar. update reads the runtime's allocated and free memory, sets
 * the tool tip and repaints; a Swing timer calls it every two seconds, a click asks for a
 * collection and then updates, and setEnabled starts or stops the timer. paintComponent fills a
 * share of the width equal to used over allocated memory and centres the same figures as text.
 */
package com.talvefen.mymoney.components.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Status bar gauge of the Java heap: the used part of the allocated heap, refreshed every two
 * seconds while enabled. A click asks for a garbage collection.
 */
public class HeapView extends JComponent {
    private static final int TICK = 2000;
    /**
     * Bytes per megabyte; the figures are shown as whole MB, rounded down.
     */
    private static final long MB = 1024 * 1024;

    private final boolean gradient;
    private final Timer timer;
    /**
     * Values from the last update; paint uses them rather than reading the runtime again.
     */
    private long used;
    private long total;

    /**
     * @param gradient
     *            fill the used part with a gradient rather than a flat color
     */
    public HeapView(boolean gradient) {
        this.gradient = gradient;
        setOpaque(false);
        // Swing timers fire on the event dispatch thread, so update can repaint directly.
        timer = new Timer(TICK, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                update();
            }
        });
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (isEnabled()) {
                    // System.gc only requests a collection; the update straight after shows
                    // whatever was freed by then.
                    System.gc();
                    update();
                }
            }
        });
        // Reads the figures once so the first paint is not empty before the first tick.
        update();
        timer.start();
    }

    void update() {
        Runtime rt = Runtime.getRuntime();
        total = rt.totalMemory();
        // total is the heap currently allocated, not the maximum the JVM may grow to.
        used = total - rt.freeMemory();
        setToolTipText((used / MB) + " / " + (total / MB) + " MB");
        repaint();
    }

    /**
     * Disabling stops the periodic refresh; enabling restarts it.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            update();
            timer.start();
        } else {
            timer.stop();
        }
    }

    @Override
    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(getFont() != null ? getFont() : UIManager.getFont("Label.font"));
        // Wide enough for four-digit MB figures plus 10 pixels; falls back to the look-and-feel
        // label font when none is set.
        return new Dimension(fm.stringWidth("9999 / 9999 MB") + 10, fm.getHeight() + 2);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        int w = getWidth() - 1;
        int h = getHeight() - 1;
        // w * used is computed in long, so large heaps do not overflow: w=99, used 64 MB, total
        // 128 MB gives 49 pixels.
        int filled = total > 0 ? (int) (w * used / total) : 0;
        Color fill = new Color(120, 160, 210);
        if (gradient) {
            g2.setPaint(new GradientPaint(0, 0, fill.brighter(), 0, h, fill.darker()));
        } else {
            g2.setColor(fill);
        }
        g2.fillRect(0, 0, filled, h);
        g2.setColor(Color.gray);
        g2.drawRect(0, 0, w, h);
        // Without a font only the bar and border are drawn.
        if (getFont() != null) {
            g2.setFont(getFont());
            String text = (used / MB) + " / " + (total / MB) + " MB";
            FontMetrics fm = g2.getFontMetrics();
            g2.setColor(isEnabled() ? getForeground() : Color.gray);
            g2.drawString(text, (w - fm.stringWidth(text)) / 2, (h - fm.getHeight()) / 2 + fm.getAscent() + 1);
        }
        g2.dispose();
    }
}
