/*
 * Split pane UI whose divider fills its whole area with a gradient between two colours and then
 * draws the basic divider contents over it. The colours are fixed at construction and read on
 * every paint. The divider ignores any border set on it, so it stays flat.
 */
package com.talvefen.mymoney.ui.laf.common;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Split pane UI with a flat divider filled with a gradient between two colors, running along the
 * divider.
 */
public class CommonSplitPanelUI extends BasicSplitPaneUI {
    private final Color startColor;
    private final Color endColor;

    public CommonSplitPanelUI(Color startColor, Color endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public BasicSplitPaneDivider createDefaultDivider() {
        return new BasicSplitPaneDivider(this) {
            @Override
            public void paint(Graphics g) {
                Rectangle r = new Rectangle(0, 0, getWidth(), getHeight());
                // The flag is true when the panes sit side by side (HORIZONTAL_SPLIT), where the
                // divider is a vertical bar.
                boolean vertical = splitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT;
                JideSwingUtilities.fillGradient((Graphics2D) g, r, startColor, endColor, vertical);
                // super.paint runs after the fill, so whatever the basic divider draws lands on
                // top of the gradient rather than under it.
                super.paint(g);
            }

            @Override
            public void setBorder(javax.swing.border.Border b) {
                // The divider stays flat: no border.
            }
        };
    }
}
