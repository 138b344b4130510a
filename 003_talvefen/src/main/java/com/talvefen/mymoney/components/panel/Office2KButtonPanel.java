package com.talvefen.mymoney.components.panel;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Dialog button panel painted with the Office 2000 style background gradient of
 * <code>Office2kPanel</code> (dark to light, top to bottom) when it is opaque.
 */
public class Office2KButtonPanel extends ButtonPanel {

    public Office2KButtonPanel() {
        super();
    }

    /**
     * @param alignment SwingConstants.RIGHT, LEFT, CENTER, TOP or BOTTOM
     */
    public Office2KButtonPanel(int alignment) {
        super(alignment);
    }

    /**
     * @param alignment      SwingConstants.RIGHT, LEFT, CENTER, TOP or BOTTOM
     * @param sizeConstraint ButtonPanel.SAME_SIZE or ButtonPanel.NO_LESS_THAN
     */
    public Office2KButtonPanel(int alignment, int sizeConstraint) {
        super(alignment, sizeConstraint);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The colors are read on every paint, so a theme change shows at the next repaint.
        Color dark = Office2kPanel.getBackgroundDk();
        Color light = Office2kPanel.getBackgroundLt();
        // Without theme colors (or when transparent) the panel paints as a plain button panel.
        if (!isOpaque() || dark == null || light == null) {
            super.paintComponent(g);
            return;
        }
        // The gradient covers the whole panel, so the default background fill is not needed. The
        // true flag makes it run top to bottom, as the class describes.
        JideSwingUtilities.fillGradient((Graphics2D) g, new Rectangle(0, 0, getWidth(), getHeight()), dark, light, true);
    }
}
