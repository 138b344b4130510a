package com.talvefen.mymoney.ui.laf.quaqua;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTextAreaUI;

/**
 * Text area UI for macOS forms: a thin line border in the shadow color and a small margin, like
 * the native text views.
 */
public class QuaquaTextAreaUI extends BasicTextAreaUI {
    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        // This is set after super.installUI so it replaces whatever border that call installed.
        // The inner margin is 2 at top and bottom and 3 at the sides.
        c.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(UIManager.getColor("controlShadow")),
                BorderFactory.createEmptyBorder(2, 3, 2, 3)));
    }
}
