package com.talvefen.mymoney.ui.laf.apple;

import com.jidesoft.plaf.basic.BasicJideTabbedPaneUI;

import java.awt.Graphics;

import javax.swing.UIManager;

/**
 * Tabbed pane UI of the main window: the content keeps only a single line along the tab side.
 */
public class AppleTabbedPaneUI extends BasicJideTabbedPaneUI {
    @Override
    protected void paintContentBorder(Graphics g, int x, int y, int width, int height) {
        g.setColor(UIManager.getColor("controlShadow"));
        // The line runs along the top edge y and ends at x + width - 1, so it stays inside the
        // rectangle.
        g.drawLine(x, y, x + width - 1, y);
    }
}
