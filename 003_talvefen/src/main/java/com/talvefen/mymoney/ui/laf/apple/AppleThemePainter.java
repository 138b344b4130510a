/*
 * Supplies JIDE's Aqua-based theme painter with the application's own backgrounds. Command bars,
 * status bar, content areas and collapsible-pane titles are delegated to the shared
 * CommonPainterUtils singleton, so they match the other platform painters. Callers reach the
 * painter through getInstance, which builds one instance lazily and returns the same object
 * afterwards. Buttons differ: for the rollover, selected and pressed states this class fills the
 * button rectangle itself with a fixed colour instead of delegating.
 */
package com.talvefen.mymoney.ui.laf.apple;

import com.jidesoft.icons.IconsFactory;
import com.jidesoft.plaf.aqua.AquaPainter;
import com.jidesoft.plaf.basic.ThemePainter;
import com.talvefen.mymoney.ui.laf.common.CommonPainterUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.UIManager;

public class AppleThemePainter extends AquaPainter {

    /**
     * Created lazily by getInstance and null until the first call.
     */
    private static AppleThemePainter _instance;

    /**
     * Returns the shared painter and creates it on the first call; because the constructor is
     * private, this is the only way to obtain one.
     */
    public static ThemePainter getInstance() {
        if (_instance == null) {
            _instance = new AppleThemePainter();
        }
        return _instance;
    }

    private AppleThemePainter() {
    }

    /**
     * Docked command bars get a gradient from three UIManager colours read at paint time, so a
     * change to those defaults shows on the next repaint; a key that is absent comes through as
     * null.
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
     * Floating command bars are painted exactly like docked ones, with the same three colours and
     * the same helper.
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

    public void paintCollapsiblePaneTitlePaneBackgroundEmphasized(JComponent c, Graphics g, Rectangle rect, int orientation, int state) {
        CommonPainterUtils.getInstance().paintCollapsiblePaneTitlePaneBackgroundEmphasized(c, g,
                rect,
                orientation, state);
    }

    /**
     * Only state 0 is delegated, with the border shown. States 2, 3 and 1 fill the whole rectangle
     * with a flat colour via paintImageBorder, and any other state value paints nothing.
     */
    public void paintButtonBackground(JComponent c, Graphics g, Rectangle rect, int orientation, int state) {
        // 0 = default, 2 = rollover, 3 = selected, 1 = pressed
        if (state == 0) {
            CommonPainterUtils.getInstance().paintButtonBackground(c, g,
                rect,
                orientation, state, true);
        }
        else if (state == 2) {
            paintImageBorder(g, rect, ROLLOVER, ROLLOVER_BACKGROUND);
        }
        else if (state == 3) {
            paintImageBorder(g, rect, SELECTED, SELECTED_BACKGROUND);
        }
        else if (state == 1) {
            paintImageBorder(g, rect, PRESSED, PRESSED_BACKGROUND);
        }
    }

    /**
     * Unlike the five-argument overload, this one delegates every state and passes the caller's
     * border flag through unchanged.
     */
    public void paintButtonBackground(JComponent c, Graphics g, Rectangle rect, int orientation, int state, boolean showBorder) {
        CommonPainterUtils.getInstance().paintButtonBackground(c, g,
                rect,
                orientation, state, showBorder);
    }

    /**
     * These images are resolved relative to AquaPainter's class resources and are loaded once,
     * when this class initialises.
     */
    private final static ImageIcon SELECTED = IconsFactory.getImageIcon(AquaPainter.class, "icons/selected.gif");
    private final static ImageIcon ROLLOVER = IconsFactory.getImageIcon(AquaPainter.class, "icons/rollover.gif");
    private final static ImageIcon PRESSED = IconsFactory.getImageIcon
            (AquaPainter.class, "icons/pressed.gif");
    /**
     * Flat fills used for button states 2, 3 and 1 respectively.
     */
    private final static Color ROLLOVER_BACKGROUND = new Color(156, 183, 112);
    private final static Color SELECTED_BACKGROUND = new Color(153, 153, 153);
    private final static Color PRESSED_BACKGROUND = new Color(98, 139, 97);

    /**
     * Fills rect with background and then restores the previous Graphics colour, so later painting
     * on the same context is not tinted; a null background leaves the area untouched.
     */
    private void paintImageBorder(Graphics g, Rectangle rect, ImageIcon icon, Color background) {
        if (background != null) {
            Color oldColor = g.getColor();
            g.setColor(background);
            g.fillRect(rect.x, rect.y, rect.width, rect.height);
            g.setColor(oldColor);
        }
    }
}
