/*
 * Animates with a Swing timer that advances step every 83 ms (1000 / 12) and asks for a repaint.
 * paint redraws every spoke each time, shading each one by how far it trails step. The timer
 * starts in the constructor and only dispose stops it, so dispose must be called when the
 * indicator is taken down.
 */
package com.talvefen.mymoney.components.wait.rabbit;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Wait indicator that turns a dial of twelve spokes in the middle of the component, with an
 * optional text under it.
 */
public class SpinningDialWaitIndicator extends WaitIndicator {
    private static final int SPOKES = 12;
    private final String text;
    private final Timer timer;
    private int step = 0;

    public SpinningDialWaitIndicator(JComponent target) {
        this(target, null);
    }

    public SpinningDialWaitIndicator(JComponent target, String text) {
        super(target);
        this.text = text;
        timer = new Timer(1000 / SPOKES, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                step = (step + 1) % SPOKES;
                repaint();
            }
        });
        timer.start();
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        JComponent p = getPainter();
        // The dial size is a quarter of the painter's shorter side, kept between 16 and 48 pixels:
        // a 400x120 area gives 30.
        int size = Math.max(16, Math.min(48, Math.min(p.getWidth(), p.getHeight()) / 4));
        int cx = p.getWidth() / 2;
        int cy = p.getHeight() / 2;
        // The stroke is a tenth of the size but at least 2 pixels: size 30 gives 3.
        g2.setStroke(new BasicStroke(Math.max(2f, size / 10f), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        for (int i = 0; i < SPOKES; i++) {
            // The spoke at the current step is darkest; the ones behind it fade out.
            int age = (step - i + SPOKES) % SPOKES;
            // Alpha drops by 200/12 per step of age in integer math: age 0 gives 255, age 6 gives
            // 155 and age 11 gives 72, so no spoke disappears.
            g2.setColor(new Color(60, 60, 60, 255 - age * 200 / SPOKES));
            double a = 2 * Math.PI * i / SPOKES;
            double sin = Math.sin(a), cos = Math.cos(a);
            // Each spoke runs from a quarter to a half of the size out from the center, at i times
            // 30 degrees; since screen y grows downward, the spokes advance clockwise.
            g2.drawLine((int) (cx + cos * size / 4), (int) (cy + sin * size / 4), (int) (cx + cos * size / 2), (int) (cy + sin * size / 2));
        }
        if (text != null) {
            g2.setFont(p.getFont() != null ? p.getFont() : g2.getFont());
            FontMetrics fm = g2.getFontMetrics();
            g2.setColor(Color.darkGray);
            // The text is centered under the dial, with its baseline one font height below the
            // spokes' outer reach.
            g2.drawString(text, cx - fm.stringWidth(text) / 2, cy + size / 2 + fm.getHeight());
        }
        g2.dispose();
    }

    @Override
    public void dispose() {
        // Stops the timer so it no longer fires repaints once the indicator is disposed.
        timer.stop();
        super.dispose();
    }
}
