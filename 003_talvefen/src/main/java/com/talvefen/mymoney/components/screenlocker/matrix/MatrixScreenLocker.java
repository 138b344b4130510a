/*
 * Covers a window's glass pane with an animated panel of falling green characters on black.
 * startInWindow installs a MatrixPanel on the glass pane and starts a Swing timer that calls step
 * every 80 ms; step moves one drop per column and repaints, and paintComponent draws a fading
 * trail above each drop. stop halts the timer and removes the panel, and isRunning reports whether
 * a timer exists.
 */
package com.talvefen.mymoney.components.screenlocker.matrix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Screen locker: covers a window's glass pane with columns of falling green characters on black,
 * until stopped.
 */
public class MatrixScreenLocker {
    /**
     * Width and height in pixels of one character cell; the font is two points smaller.
     */
    private static final int CELL = 14;
    private final Random random = new Random();
    private Container host;
    private MatrixPanel panel;
    private Timer timer;

    /**
     * Starts the animation on the glass pane of a window; a running animation is stopped first.
     */
    public void startInWindow(Component glassPane) {
        // Stopping first keeps at most one panel and one timer alive.
        stop();
        // A glass pane that is not a Container leaves nothing running.
        if (!(glassPane instanceof Container)) {
            return;
        }
        host = (Container) glassPane;
        panel = new MatrixPanel();
        // The glass pane's layout is replaced so the panel fills it.
        host.setLayout(new BorderLayout());
        host.add(panel, BorderLayout.CENTER);
        // Swing glass panes start hidden; making it visible puts the panel over the window
        // content.
        host.setVisible(true);
        host.validate();
        timer = new Timer(80, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                panel.step();
            }
        });
        timer.start();
    }

    public boolean isRunning() {
        // Only a started, not yet stopped timer counts as running.
        return timer != null;
    }

    public void stop() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        // Only the panel is removed; the host keeps the layout and visibility set in
        // startInWindow.
        if (host != null && panel != null) {
            host.remove(panel);
            host.validate();
            host.repaint();
        }
        host = null;
        panel = null;
    }

    class MatrixPanel extends JComponent {
        private int[] drops = new int[0];

        MatrixPanel() {
            setOpaque(true);
            setFont(new Font(Font.MONOSPACED, Font.BOLD, CELL - 2));
        }

        /**
         * Moves each column's drop one row down; a drop past the bottom starts again at the top
         * at a random moment.
         */
        void step() {
            // Clamped to 1 so a panel not yet laid out (size 0) still gets one column and one row.
            int columns = Math.max(1, getWidth() / CELL);
            int rows = Math.max(1, getHeight() / CELL);
            // The drop array is rebuilt, with random start rows, whenever the width gives a
            // different column count.
            if (drops.length != columns) {
                drops = new int[columns];
                for (int i = 0; i < columns; i++) {
                    drops[i] = random.nextInt(rows);
                }
            }
            for (int i = 0; i < columns; i++) {
                // A drop below the last row restarts at the top with a 1 in 10 chance per tick,
                // otherwise keeps falling: with rows=30, a drop at 31 may go to 0 or to 32.
                drops[i] = drops[i] > rows && random.nextInt(10) == 0 ? 0 : drops[i] + 1;
            }
            repaint();
        }

        @Override
        protected void paintComponent(Graphics g) {
            g.setColor(Color.black);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setFont(getFont());
            for (int i = 0; i < drops.length; i++) {
                // Trail of 12 characters ending at the drop; the loop stops at the top edge.
                for (int k = 0; k < 12; k++) {
                    int row = drops[i] - k;
                    if (row < 0) {
                        break;
                    }
                    // The head is pale green and the tail fades: k=1 gives green 237, k=11 gives
                    // 57.
                    g.setColor(k == 0 ? new Color(200, 255, 200) : new Color(0, 255 - k * 18, 0));
                    // A new random character from '0' to 'Z' each paint, so the glyphs flicker;
                    // the baseline sits at the bottom of cell row.
                    g.drawString(String.valueOf((char) ('0' + random.nextInt(43))), i * CELL, (row + 1) * CELL);
                }
            }
        }
    }
}
