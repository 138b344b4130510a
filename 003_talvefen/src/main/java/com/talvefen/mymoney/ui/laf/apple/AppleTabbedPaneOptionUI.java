package com.talvefen.mymoney.ui.laf.apple;

import com.jidesoft.plaf.basic.BasicJideTabbedPaneUI;

import java.awt.Graphics;

/**
 * Tabbed pane UI of the option dialogs: instead of a content border the page area is filled with
 * the pane's background, so the pages sit flush in the dialog.
 */
public class AppleTabbedPaneOptionUI extends BasicJideTabbedPaneUI {
    @Override
    protected void paintContentBorder(Graphics g, int x, int y, int width, int height) {
        // The fill covers the entire border rectangle, so no edge line of the base UI remains.
        g.setColor(_tabPane.getBackground());
        g.fillRect(x, y, width, height);
    }
}
