package com.talvefen.mymoney.ui.laf.common;

import com.jidesoft.plaf.basic.ThemePainter;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * The backgrounds the platform theme painters share: command bars, content areas, the status
 * bar, collapsible pane titles and buttons, painted as soft gradients of the look and feel's
 * control colors.
 */
public class CommonPainterUtils {
    private static CommonPainterUtils instance;

    /**
     * Synchronized, so concurrent first calls still create one instance.
     */
    public static synchronized CommonPainterUtils getInstance() {
        if (instance == null) {
            instance = new CommonPainterUtils();
        }
        return instance;
    }

    private CommonPainterUtils() {
    }

    /**
     * A look and feel may lack a key; the fallback colour is used then.
     */
    private static Color color(String key, Color fallback) {
        Color c = UIManager.getColor(key);
        return c != null ? c : fallback;
    }

    /**
     * A gradient across the bar, from the light to the dark color, with a line in the shadow
     * color along its far edge. A vertical bar runs the gradient from left to right.
     */
    public void paintGradientCommandBarBackground(JComponent c, Graphics g, Rectangle rect, Color shadow, Color light, Color dark, int orientation,
            int state) {
        // A null light or dark colour falls back to "control", with light as its brighter shade.
        Color lt = light != null ? light : color("control", Color.lightGray).brighter();
        Color dk = dark != null ? dark : color("control", Color.lightGray);
        boolean horizontal = orientation == SwingConstants.HORIZONTAL;
        // A horizontal bar passes true as fillGradient's vertical flag, so its gradient runs top
        // to bottom.
        JideSwingUtilities.fillGradient((Graphics2D) g, rect, lt, dk, horizontal);
        g.setColor(shadow != null ? shadow : Color.gray);
        if (horizontal) {
            // The shadow line lies on the bottom edge of a horizontal bar and on the right edge of
            // a vertical one. The -1 keeps it inside the rectangle.
            g.drawLine(rect.x, rect.y + rect.height - 1, rect.x + rect.width - 1, rect.y + rect.height - 1);
        } else {
            g.drawLine(rect.x + rect.width - 1, rect.y, rect.x + rect.width - 1, rect.y + rect.height - 1);
        }
    }

    public void paintContentBackground(JComponent c, Graphics g, Rectangle rect, int orientation, int state) {
        // The component's own background comes first; a null component or background falls back to
        // "control".
        g.setColor(c != null && c.getBackground() != null ? c.getBackground() : color("control", Color.lightGray));
        g.fillRect(rect.x, rect.y, rect.width, rect.height);
    }

    public void paintStatusBarBackground(JComponent c, Graphics g, Rectangle rect, int orientation, int state) {
        Color control = color("control", Color.lightGray);
        // The gradient always runs top to bottom, light on top, whatever the orientation.
        JideSwingUtilities.fillGradient((Graphics2D) g, rect, control.brighter(), control, true);
        g.setColor(color("controlShadow", Color.gray));
        // The line on the top edge separates the status bar from what lies above it.
        g.drawLine(rect.x, rect.y, rect.x + rect.width - 1, rect.y);
    }

    public void paintCollapsiblePaneTitlePaneBackground(JComponent c, Graphics g, Rectangle rect, int orientation, int state) {
        Color control = color("control", Color.lightGray);
        JideSwingUtilities.fillGradient((Graphics2D) g, rect, control.brighter(), control, true);
    }

    /**
     * Emphasized titles use the selection color.
     */
    public void paintCollapsiblePaneTitlePaneBackgroundEmphasized(JComponent c, Graphics g, Rectangle rect, int orientation, int state) {
        Color selection = color("textHighlight", new Color(100, 149, 237));
        JideSwingUtilities.fillGradient((Graphics2D) g, rect, selection.brighter(), selection, true);
    }

    /**
     * Buttons darken when rolled over and more when pressed or selected; a disabled button gets
     * no background.
     */
    public void paintButtonBackground(JComponent c, Graphics g, Rectangle rect, int orientation, int state, boolean showBorder) {
        Color control = color("control", Color.lightGray);
        Color top = control.brighter();
        Color bottom = control;
        // Rollover keeps the light top and darkens the bottom. Pressed and selected put the dark
        // colour on top so the button looks sunk. Any other state returns before painting, so it
        // gets no border either.
        switch (state) {
        case ThemePainter.STATE_ROLLOVER:
            bottom = control.darker();
            break;
        case ThemePainter.STATE_PRESSED:
        case ThemePainter.STATE_SELECTED:
            top = control.darker();
            bottom = control;
            break;
        case ThemePainter.STATE_DEFAULT:
            break;
        default:
            return;
        }
        JideSwingUtilities.fillGradient((Graphics2D) g, rect, top, bottom, true);
        if (showBorder) {
            g.setColor(color("controlShadow", Color.gray));
            g.drawRect(rect.x, rect.y, rect.width - 1, rect.height - 1);
        }
    }
}
