/*
 * Shows a popup over a table cell whose rendered content is wider than the cell, while the mouse
 * moves over the table. One shared manager attaches a listener to each registered component and
 * keeps the single open popup together with its owner, row and column. Mouse movement calls
 * showTip, which leaves the tip alone inside the same cell and otherwise hides the old tip before
 * it opens a new one. Leaving the component, pressing or dragging hides the tip. The tip paints
 * the table's renderer again at the renderer's preferred width and the cell's height.
 */
package com.talvefen.mymoney.components.datatips;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Data tips for tables: while the mouse rests over a cell whose content is cut off, the whole
 * rendered cell is shown in a tip over it. Tables take part once registered.
 */
public class DataTipManager {
    /**
     * Created lazily by get and shared by every registered component.
     */
    private static DataTipManager instance;

    /**
     * Holds each registered component with its listener, so unregister can detach that same
     * listener instance; the keys also tell whether a component is registered.
     */
    private final Map<JComponent, TipListener> listeners = new HashMap<JComponent, TipListener>();
    /**
     * State of the tip on screen: its popup, owner and cell; a row and column of -1 mean no tip is
     * shown.
     */
    private Popup popup;
    private JComponent tipOwner;
    private int tipRow = -1;
    private int tipColumn = -1;

    public static synchronized DataTipManager get() {
        if (instance == null) {
            instance = new DataTipManager();
        }
        return instance;
    }

    /**
     * Starts showing data tips for the component; registering twice has no further effect.
     */
    public void register(JComponent component) {
        // A null or already registered component is ignored, so no component ever gets a second
        // listener.
        if (component == null || listeners.containsKey(component)) {
            return;
        }
        TipListener l = new TipListener(component);
        component.addMouseListener(l);
        component.addMouseMotionListener(l);
        listeners.put(component, l);
    }

    /**
     * Stops showing data tips for the component and hides any tip it shows.
     */
    public void unregister(JComponent component) {
        TipListener l = listeners.remove(component);
        if (l != null) {
            component.removeMouseListener(l);
            component.removeMouseMotionListener(l);
        }
        // Runs even for a component that was never registered; it only acts when that component
        // owns the current tip.
        hideTips(component);
    }

    /**
     * Hides the tip shown for the component, if any.
     */
    public void hideTips(JComponent component) {
        // A tip owned by another component stays open.
        if (popup != null && tipOwner == component) {
            popup.hide();
            popup = null;
            tipOwner = null;
            tipRow = tipColumn = -1;
        }
    }

    boolean isRegistered(JComponent component) {
        return listeners.containsKey(component);
    }

    private void showTip(JTable table, Point p) {
        int row = table.rowAtPoint(p);
        int column = table.columnAtPoint(p);
        // Moving within the same cell keeps the current popup instead of building a new one on
        // every mouse move.
        if (row == tipRow && column == tipColumn && tipOwner == table) {
            return;
        }
        // Closes the open tip whichever table owns it; with no tip the popup is null and nothing
        // happens.
        hideTips(tipOwner);
        // rowAtPoint and columnAtPoint give -1 outside the cells; && binds tighter than ||, so the
        // cell being edited is the third case that gets no tip.
        if (row < 0 || column < 0 || table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column) {
            return;
        }
        TableCellRenderer renderer = table.getCellRenderer(row, column);
        // The renderer is set up with the cell's value and state, as the table would paint it.
        Component c = table.prepareRenderer(renderer, row, column);
        Rectangle cell = table.getCellRect(row, column, false);
        Dimension pref = c.getPreferredSize();
        // Only cut off content gets a tip.
        if (pref.width <= cell.width) {
            return;
        }
        Rectangle visible = table.getVisibleRect();
        // A cell scrolled out of view gets no tip.
        if (!visible.intersects(cell)) {
            return;
        }
        // A 60-pixel-wide cell whose content prefers 140 pixels gets a tip 140 wide, 142 with the
        // border.
        TipComponent tip = new TipComponent(c, new Dimension(pref.width, cell.height));
        tip.table = table;
        tip.row = row;
        tip.column = column;
        // The tip's top-left corner is placed on the cell's top-left corner, in screen
        // coordinates.
        Point screen = new Point(cell.x, cell.y);
        SwingUtilities.convertPointToScreen(screen, table);
        popup = PopupFactory.getSharedInstance().getPopup(table, tip, screen.x, screen.y);
        popup.show();
        tipOwner = table;
        tipRow = row;
        tipColumn = column;
    }

    /**
     * Paints the renderer component at its full width.
     */
    static class TipComponent extends JComponent {
        private final Component renderer;
        private final Dimension size;
        private final CellRendererPane pane = new CellRendererPane();
        private JTable table;
        private int row;
        private int column;

        TipComponent(Component renderer, Dimension size) {
            this.renderer = renderer;
            this.size = size;
            add(pane);
            setBorder(BorderFactory.createLineBorder(UIManager.getColor("controlShadow")));
        }

        @Override
        public Dimension getPreferredSize() {
            // Adds one pixel on each side for the line border; painting starts at 1,1.
            return new Dimension(size.width + 2, size.height + 2);
        }

        @Override
        protected void paintComponent(Graphics g) {
            Component r = renderer;
            // Prepares the renderer again at paint time; the bounds check leaves the first
            // renderer in use when the row or column is gone.
            if (table != null && row < table.getRowCount() && column < table.getColumnCount()) {
                r = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
            }
            // Fills the whole tip, including the border gap, before the renderer paints over it.
            g.setColor(r.getBackground() != null ? r.getBackground() : getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
            // Paints the renderer at 1,1 in the stored size through the renderer pane, validating
            // it first.
            pane.paintComponent(g, r, this, 1, 1, size.width, size.height, true);
        }
    }

    class TipListener extends MouseAdapter {
        private final JComponent component;

        TipListener(JComponent component) {
            this.component = component;
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            // Any component can be registered, but tips are only worked out for tables.
            if (component instanceof JTable) {
                showTip((JTable) component, e.getPoint());
            }
        }

        @Override
        public void mouseExited(MouseEvent e) {
            // Moving onto the tip itself also leaves the table, so the tip closes then too.
            hideTips(component);
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // A press closes the tip; the next mouse move may open it again.
            hideTips(component);
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            hideTips(component);
        }
    }
}
