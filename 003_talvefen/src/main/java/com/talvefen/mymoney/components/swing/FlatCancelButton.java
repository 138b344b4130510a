/*
 * Fixed 14-pixel round button with a white cross, drawn entirely in paintComponent. A mouse
 * listener tracks rollover to darken the circle and forwards clicks to the abstract onMouseClicked
 * only while the component is enabled. The size overrides pin preferred, minimum and maximum size
 * to the same square.
 */
package com.talvefen.mymoney.components.swing;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * A small flat round button with a cross, as used to close callouts and alerts. Subclasses say
 * what a click does.
 */
public abstract class FlatCancelButton extends JComponent {
    private static final int SIZE = 14;
    /**
     * True while the pointer is over the component; selects the darker fill.
     */
    private boolean rollover = false;

    public abstract void onMouseClicked();

    public FlatCancelButton() {
        setOpaque(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Disabled buttons ignore clicks but still show rollover.
                if (isEnabled()) {
                    onMouseClicked();
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                rollover = true;
                repaint();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                rollover = false;
                repaint();
            }
        });
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(SIZE, SIZE);
    }

    @Override
    public Dimension getMinimumSize() {
        // Minimum and maximum equal the preferred size, so layouts that honour them keep the
        // button 14x14.
        return getPreferredSize();
    }

    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Centres the circle when the component is given more room than SIZE.
        int x = (getWidth() - SIZE) / 2;
        int y = (getHeight() - SIZE) / 2;
        g2.setColor(rollover ? new Color(90, 90, 90) : new Color(150, 150, 150));
        // SIZE - 1 keeps the 14-pixel oval inside a 14-pixel square.
        g2.fillOval(x, y, SIZE - 1, SIZE - 1);
        g2.setColor(Color.white);
        g2.setStroke(new BasicStroke(1.6f));
        // p = 3, so each stroke runs from x+3 to x+10 across the circle.
        int p = SIZE / 4;
        g2.drawLine(x + p, y + p, x + SIZE - 1 - p, y + SIZE - 1 - p);
        g2.drawLine(x + SIZE - 1 - p, y + p, x + p, y + SIZE - 1 - p);
        g2.dispose();
    }
}
