/*
 * Routes JIDE's basic theme painting to the shared CommonPainterUtils so Linux gets the same
 * backgrounds as the other platform painters. getInstance creates one painter lazily and returns
 * it from then on. Every painting method here delegates to the helper. Docked and floating command
 * bars use a gradient built from three UIManager colours read at paint time. Both button overloads
 * end in the same helper call, and the five-argument one always shows the border.
 */
package com.talvefen.mymoney.ui.laf.linux;

import com.jidesoft.plaf.basic.BasicPainter;
import com.jidesoft.plaf.basic.ThemePainter;
import com.talvefen.mymoney.ui.laf.common.CommonPainterUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class LinuxThemePainter extends BasicPainter {

    /**
     * Null until the first getInstance call.
     */
    private static LinuxThemePainter _instance;

    /**
     * Returns the single painter and builds it on first use; the constructor is private, so this
     * is the only source.
     */
    public static ThemePainter getInstance() {
        if (_instance == null) {
            _instance = new LinuxThemePainter();
        }
        return _instance;
    }

    private LinuxThemePainter() {
    }

    /**
     * The gradient uses the controlShadow, controlLt and controlDk defaults, looked up on each
     * paint; keys that are missing come through as null.
     */
    public void paintCommandBarBackground(JComponent c, Graphics g, Rectangle rect, int orientation, int state) {
        CommonPainterUtils.getInstance().paintGradientCommandBarBackground(c, g,
                rect,
                (Color) UIManager.get("controlShadow"),
                (Color) UIManager.get("controlLt"),
                (Color) UIManager.get("controlDk"),
                orientation, state);
    }

    /**
     * Identical to the docked case, so floating and docked bars look the same.
     */
    public void paintFloatingCommandBarBackground(JComponent c, Graphics g, Rectangle rect, int orientation, int state) {
        CommonPainterUtils.getInstance().paintGradientCommandBarBackground(c, g,
                rect,
                (Color) UIManager.get("controlShadow"),
                (Color) UIManager.get("controlLt"),
                (Color) UIManager.get("controlDk"),
                orientation, state);
    }

    public void paintContentBackground(JComponent c, Graphics g, Rectangle rect, int orientation, int state) {
        CommonPainterUtils.getInstance().paintContentBackground(c, g,
                rect,
                orientation, state);
    }

    @Override
    public void paintStatusBarBackground(JComponent c, Graphics g, Rectangle rect, int orientation, int state) {
        CommonPainterUtils.getInstance().paintStatusBarBackground(c, g,
                rect,
                orientation, state);
    }

    public void paintCollapsiblePaneTitlePaneBackground(JComponent c, Graphics g, Rectangle rect, int orientation, int state) {
        CommonPainterUtils.getInstance().paintCollapsiblePaneTitlePaneBackground(c, g,
                rect,
                orientation, state);
    }

    public void paintCollapsiblePaneTitlePaneBackgroundEmphasized(JComponent c, Graphics g, Rectangle rect, int orientation,
            int state) {
        CommonPainterUtils.getInstance().paintCollapsiblePaneTitlePaneBackgroundEmphasized(c, g,
                rect,
                orientation, state);
    }

    /**
     * Passes the caller's border choice through for every state.
     */
    public void paintButtonBackground(JComponent c, Graphics g, Rectangle rect, int orientation, int state, boolean showBorder) {
        CommonPainterUtils.getInstance().paintButtonBackground(c, g,
                rect,
                orientation, state, showBorder);
    }

    /**
     * Behaves like the six-argument overload with showBorder fixed to true, so every state,
     * including rollover and pressed, goes through the shared helper.
     */
    public void paintButtonBackground(JComponent c, Graphics g, Rectangle rect, int orientation, int state) {
        CommonPainterUtils.getInstance().paintButtonBackground(c, g,
                rect,
                orientation, state, true);
    }
}
