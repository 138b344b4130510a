package com.talvefen.mymoney.components.panel;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Panel painted with a background image, repeated across the panel (tiled) or stretched over it.
 */
public class TiledPanel extends JPanel {
    private final Image image;
    private final boolean tiled;

    public TiledPanel(Image image) {
        this(image, new BorderLayout(), true);
    }

    /**
     * @param image
     *            the background image
     * @param layout
     *            the layout of the panel
     * @param tiled
     *            true to repeat the image across the panel, false to stretch it over the panel
     */
    public TiledPanel(Image image, LayoutManager layout, boolean tiled) {
        super(layout);
        this.image = image;
        this.tiled = tiled;
        setOpaque(true);
    }

    /**
     * Puts the component, made transparent, on a panel tiled with the image.
     */
    public static JPanel wrapInBackgroundImage(JComponent component, Image image) {
        TiledPanel panel = new TiledPanel(image);
        // Made transparent so the image shows through the component.
        component.setOpaque(false);
        panel.add(component, BorderLayout.CENTER);
        return panel;
    }

    @Override
    protected void paintComponent(Graphics g) {
        // getWidth and getHeight return -1 while the image size is not yet known. The panel is
        // passed as observer so it is told when the size arrives.
        int w = image != null ? image.getWidth(this) : -1;
        int h = image != null ? image.getHeight(this) : -1;
        // With no image, an unknown size or a transparent panel, the normal background painting is
        // used.
        if (!isOpaque() || w <= 0 || h <= 0) {
            super.paintComponent(g);
            return;
        }
        if (tiled) {
            // Tiles start at the top left, and the last row and column are cut off at the edges.
            // With a width of 100 and an image 30 wide, tiles go at x = 0, 30, 60 and 90.
            for (int y = 0; y < getHeight(); y += h) {
                for (int x = 0; x < getWidth(); x += w) {
                    g.drawImage(image, x, y, this);
                }
            }
        } else {
            // The image is stretched to the panel's size without keeping its aspect ratio.
            g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
        }
    }
}
