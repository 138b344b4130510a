package com.talvefen.mymoney.components.panel;

import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Panel handed to UiUtil.getFormBuilder as its custom panel: it starts without a layout, so the
 * builder installs its form layout, and it paints its text antialiased like the builder's own
 * panels.
 */
public class CustomFormLayoutPanel extends JPanel {

    /**
     * Passing null leaves the panel without a layout manager, so the form builder's layout is the
     * only one it ever has.
     */
    public CustomFormLayoutPanel() {
        super(null);
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // Set before super.paint, so the children painted through this graphics are antialiased as
        // well.
        UiUtil.setTextAntialiasing(g2);
        super.paint(g2);
    }
}
