/*
 * Static helpers for printing Swing content. getPageCount decides how many pages across and down a
 * printable area is split into. printComponent paints a component's children and borders onto a
 * print Graphics2D, routing each border through paintBorder, which shifts line borders by half a
 * unit while they paint. The JScrollPane Class used to find scroll-pane ancestors is resolved once
 * and cached in a static field.
 */
package com.solterio.util.print;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class PrintUtil {

// -------------------------- STATIC METHODS --------------------------
    public static Dimension getPageCount(Integer pageCountX, Integer pageCountY, double printableWidth, double printableHeight) {
        // With neither count given, the longer side is split by the aspect ratio and the other
        // side gets one page: width 300 and height 100 give 3 by 1, while width 100 and height 250
        // give 1 by ceil(2.5) = 3.
        if(pageCountY == null && pageCountX == null) {
            if(printableWidth > printableHeight)
                return new Dimension((int)Math.ceil(printableWidth/printableHeight), 1);
            else
                return new Dimension(1, (int)Math.ceil(printableHeight/printableWidth));
        } else if(pageCountY == null) {
            // With only the column count given, the row count follows the aspect ratio: 2 columns
            // with width 200 and height 300 give ceil(300/200*2) = 3 rows.
            return new Dimension(pageCountX, (int)Math.ceil(printableHeight/printableWidth*pageCountX));
        } else if(pageCountX == null) {
            // Mirror case: the given row count scales the width-to-height ratio to get the column
            // count.
            return new Dimension((int)Math.ceil(printableWidth/printableHeight*pageCountY), pageCountY);
        } else
            return new Dimension(pageCountX, pageCountY);
    }

    public static void printComponent(Graphics2D g2d, JComponent c, Dimension printablePageSize) {

        Component[] comps = c.getComponents();
        Insets insets = c.getInsets();

        for(int i = 0; i < comps.length; i++) {
            Component comp = comps[i];
            // Scroll bars are not printed.
            if(comp instanceof JScrollBar)
                continue;

            // Unwrap scroll panes down to their view, keeping the outermost pane's insets and border
            Border viewPortBorder = null;
            Insets viewPortInsets = new Insets(0, 0, 0, 0);
            // Each pass overwrites the saved insets and border, so with nested panes the last pane
            // visited, the innermost, supplies them.
            while (comp instanceof JScrollPane) {
                JScrollPane jsp = (JScrollPane) comp;
                viewPortInsets = jsp.getInsets();
                viewPortBorder = jsp.getBorder();
                comp = jsp.getViewport().getView();
            }

            // Positions by the bounds of the view's nearest enclosing JScrollPane, falling back to
            // the component itself when there is none.
            Component jsp = SwingUtilities.getAncestorOfClass(scrollPaneClass == null ? (scrollPaneClass = classForName("javax.swing.JScrollPane")) : scrollPaneClass, comp);
            if(jsp == null)
                jsp = comp;

            Rectangle compBounds = jsp.getBounds();
            // The translations here and below net to zero, so each child starts from the same
            // origin: the view prints offset by the pane insets, the border paints at the pane
            // origin, then the pane offset is undone.
            g2d.translate(compBounds.x + viewPortInsets.left, compBounds.y + viewPortInsets.top);
            comp.printAll(g2d);
            g2d.translate(-viewPortInsets.left, -viewPortInsets.top);
            if(viewPortBorder != null) {
                // The border size is the page size less the outer component's insets.
                paintBorder(viewPortBorder, g2d, comp, printablePageSize.width - insets.left - insets.right, printablePageSize.height - insets.top - insets.bottom);
            }
            g2d.translate(-compBounds.x, -compBounds.y);
        }

        // The outer component's border is painted last, over the children, across the full
        // printable page size.
        paintBorder(c.getBorder(), g2d, c, printablePageSize.width, printablePageSize.height);
    }

    private static void paintBorder(Border border, Graphics2D g2d, Component comp, int width, int height) {
        if(border == null)
            return;

        if(border instanceof LineBorder)
            g2d.translate(.5, .5);

        border.paintBorder(comp, g2d, 0, 0, width, height);

        // The half-unit shift is undone so the caller's transform is left as it was.
        if(border instanceof LineBorder)
            g2d.translate(-.5, -.5);
    }

// --------------------------- CONSTRUCTORS ---------------------------

    private PrintUtil() {
    }

// -------------------------- STATIC METHODS --------------------------

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            NoClassDefFoundError ncdfError = new NoClassDefFoundError();
            ncdfError.initCause(ex);
            // A failed class lookup surfaces as an unchecked NoClassDefFoundError carrying the
            // original cause.
            throw ncdfError;
        }
    }

// -------------------------- STATIC VARIABLES --------------------------

    private static Class scrollPaneClass;
}
