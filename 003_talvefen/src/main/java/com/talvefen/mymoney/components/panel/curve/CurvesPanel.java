package com.talvefen.mymoney.components.panel.curve;

import com.talvefen.mymoney.components.panel.GradientPanel;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;

/**
 * Gradient panel with an optional background image and soft white curves drawn over it. The
 * curves drift with the clock, so a panel repainted by a timer shows them moving.
 */
public class CurvesPanel extends GradientPanel {
    private static final Color DEFAULT_START = new Color(100, 149, 237);
    private static final Color DEFAULT_END = new Color(240, 248, 255);

    private Image backgroundImage;

    public CurvesPanel() {
        init();
    }

    public CurvesPanel(LayoutManager layout) {
        super(layout);
        init();
    }

    public CurvesPanel(Image backgroundImage) {
        init();
        this.backgroundImage = backgroundImage;
    }

    private void init() {
        // wrap sets its own colors after this, so these defaults apply only to panels it does not
        // color.
        setStartColor(DEFAULT_START);
        setEndColor(DEFAULT_END);
        setVertical(true);
    }

    public Image getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(Image backgroundImage) {
        this.backgroundImage = backgroundImage;
        repaint();
    }

    /**
     * Puts the component on a curves panel with the default colors.
     */
    public static CurvesPanel wrap(JComponent component) {
        return wrap(component, DEFAULT_START, DEFAULT_END);
    }

    /**
     * Puts the component, made transparent, on a curves panel with the given gradient colors.
     */
    public static CurvesPanel wrap(JComponent component, Color start, Color end) {
        CurvesPanel panel = new CurvesPanel(new BorderLayout());
        panel.setStartColor(start);
        panel.setEndColor(end);
        component.setOpaque(false);
        panel.add(component, BorderLayout.CENTER);
        return panel;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Drawing on a copy keeps the hints, composite and stroke set below from reaching the
        // border and children painted later.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (backgroundImage != null) {
            // The image is drawn at its own size at the top left and is not scaled.
            g2.drawImage(backgroundImage, 0, 0, this);
        }
        int w = getWidth();
        int h = getHeight();
        // Each curve is a sine wave whose phase follows the clock.
        double t = (System.currentTimeMillis() % 100000L) / 1000.0;
        // Each further curve lies lower, is flatter and moves faster. With h = 200, the bases are
        // 90, 114 and 138, the amplitudes 33.3, 25 and 20, and the speeds 0.3, 0.45 and 0.6
        // radians per second.
        for (int i = 0; i < 3; i++) {
            GeneralPath path = new GeneralPath();
            double amplitude = h / (6.0 + 2 * i);
            double phase = t * (0.3 + 0.15 * i) + i;
            double base = h * (0.45 + 0.12 * i);
            // The curve is sampled every 4 pixels. It reaches x = w only when w is a multiple of
            // 4.
            for (int x = 0; x <= w; x += 4) {
                // Math.max(1, w) avoids a division by zero on a panel of zero width. Curve i spans
                // 1 + 0.3 * i periods across the width.
                double y = base + amplitude * Math.sin(phase + x * Math.PI * 2 / Math.max(1, w) * (1 + 0.3 * i));
                if (x == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            // Every curve is 25% white. The strokes are 8, 14 and 20 pixels wide.
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
            g2.setColor(Color.white);
            g2.setStroke(new BasicStroke(8f + 6 * i, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g2.draw(path);
        }
        g2.dispose();
    }
}
