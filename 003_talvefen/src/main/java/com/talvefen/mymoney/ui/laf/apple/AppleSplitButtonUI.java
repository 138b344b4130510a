/*
 * Paints split buttons with the shared button background, choosing the painter state from the
 * button model.
 */
package com.talvefen.mymoney.ui.laf.apple;

import com.jidesoft.plaf.basic.BasicJideSplitButtonUI;
import com.jidesoft.plaf.basic.ThemePainter;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.ui.laf.common.CommonPainterUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ButtonModel;
import javax.swing.JMenuItem;

/**
 * Split button UI with the shared button background: plain when idle, darker under the mouse
 * and when pressed.
 */
public class AppleSplitButtonUI extends BasicJideSplitButtonUI {
    @Override
    protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
        ButtonModel model = menuItem.getModel();
        int state = ThemePainter.STATE_DEFAULT;
        // Pressed or selected outranks rollover and armed, so a held button stays dark even under
        // the mouse.
        if (model.isPressed() || model.isSelected()) {
            state = ThemePainter.STATE_PRESSED;
        } else if (model.isRollover() || model.isArmed()) {
            state = ThemePainter.STATE_ROLLOVER;
        }
        // A border is drawn only in the rollover and pressed states; an idle button shows no
        // border.
        CommonPainterUtils.getInstance().paintButtonBackground(menuItem, g, new Rectangle(0, 0, menuItem.getWidth(), menuItem.getHeight()),
                JideSwingUtilities.getOrientationOf(menuItem), state, state != ThemePainter.STATE_DEFAULT);
    }
}
