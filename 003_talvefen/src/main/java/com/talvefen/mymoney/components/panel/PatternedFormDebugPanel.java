package com.talvefen.mymoney.components.panel;

import com.jgoodies.forms.layout.FormLayout;
import com.talvefen.mymoney.config.Environment;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Patterned form panel; with the debug property "_debug_flag" set it also draws the columns and
 * rows of its form layout.
 */
public class PatternedFormDebugPanel extends PatternedPanel {

    public PatternedFormDebugPanel() {
        super();
    }

    public PatternedFormDebugPanel(FormLayout layout) {
        super(layout);
    }

    @Override
    public void paint(Graphics g) {
        // The guide lines are drawn after super.paint, so they lie over the children.
        super.paint(g);
        // The property is read on every paint, so turning it on or off shows at the next repaint.
        // Other layouts never get lines.
        if (getLayout() instanceof FormLayout && Environment.getBooleanProperty("_debug_flag")) {
            // The origins are computed for the current size, so the lines follow resizing.
            FormLayout.LayoutInfo info = ((FormLayout) getLayout()).getLayoutInfo(this);
            g.setColor(Color.red);
            for (int x : info.columnOrigins) {
                g.drawLine(x, 0, x, getHeight());
            }
            for (int y : info.rowOrigins) {
                g.drawLine(0, y, getWidth(), y);
            }
        }
    }
}
