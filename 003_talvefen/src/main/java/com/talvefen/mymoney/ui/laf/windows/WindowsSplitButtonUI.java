/*
 * Paints a JIDE split button's background in two layers. First the shared content background is
 * drawn across the item's full bounds, using its orientation and state 0. Then the standard
 * split-button background is drawn with the item temporarily marked non-opaque.
 */
package com.talvefen.mymoney.ui.laf.windows;

import com.jidesoft.plaf.basic.BasicJideSplitButtonUI;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.ui.laf.common.CommonPainterUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JMenuItem;

public class WindowsSplitButtonUI extends BasicJideSplitButtonUI {
    @Override
    protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
        CommonPainterUtils.getInstance().paintContentBackground(menuItem, g
                , new Rectangle(0, 0, menuItem.getWidth(), menuItem.getHeight()),
                JideSwingUtilities.getOrientationOf(menuItem), 0);
        // The original opacity is restored after the super call, so the change lasts only for this
        // paint.
        boolean oldOpaque = menuItem.isOpaque();
        menuItem.setOpaque(false);
        super.paintBackground(g, menuItem, bgColor);
        menuItem.setOpaque(oldOpaque);
    }
}
