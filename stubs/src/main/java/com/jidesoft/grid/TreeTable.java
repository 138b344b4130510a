// Stand-in for the commercial JIDE grid's TreeTable: a sortable table over a TreeTableModel, indenting rows by level and expanding them with a handle.
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class TreeTable extends SortableTable {
    private static final int INDENT = 16;
    private boolean showTreeLines;
    private boolean showsRootHandles = true;
    private boolean expandIconVisible = true;
    private boolean expandAllAllowed;
    private boolean selectRowWhenToggling = true;
    private boolean doubleClickEnabled = true;
    private Color treeLineColor = Color.gray;

    public TreeTable() {
        super();
    }

    public TreeTable(TableModel model) {
        super(model);
    }

    public TreeTableModel getTreeTableModel() {
        return (TreeTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), TreeTableModel.class);
    }

    /** The tree row shown at the view row, or null. */
    public Row getRowAt(int row) {
        TreeTableModel tree = getTreeTableModel();
        return tree == null ? null : tree.getRowAt(TableModelWrapperUtils.getActualRowAt(getModel(), row, TreeTableModel.class));
    }

    public void expandAll() {
        if (getTreeTableModel() != null) {
            getTreeTableModel().expandAll();
        }
    }

    public void collapseAll() {
        if (getTreeTableModel() != null) {
            getTreeTableModel().collapseAll();
        }
    }

    public void expandFirstLevel() {
        if (getTreeTableModel() != null) {
            getTreeTableModel().expandFirstLevel();
        }
    }

    /** Shows or hides the children of the row at the view index. */
    public void toggleRow(int row) {
        Row r = getRowAt(row);
        if (r instanceof ExpandableRow && ((ExpandableRow) r).hasChildren()) {
            getTreeTableModel().expandRow((ExpandableRow) r, !((ExpandableRow) r).isExpanded());
            int shown = indexOf(r);
            if (selectRowWhenToggling && shown >= 0) {
                setRowSelectionInterval(shown, shown);
            }
        }
    }

    private int indexOf(Row r) {
        for (int i = 0; i < getRowCount(); i++) {
            if (getRowAt(i) == r) {
                return i;
            }
        }
        return -1;
    }

    private static int levelOf(Row r) {
        int level = 0;
        for (Row p = r.getParent(); p != null; p = p.getParent()) {
            level++;
        }
        return level;
    }

    private int handleX(Row r) {
        return levelOf(r) * INDENT + (showsRootHandles ? 0 : -INDENT);
    }

    public void setShowTreeLines(boolean showTreeLines) {
        this.showTreeLines = showTreeLines;
        repaint();
    }

    public void setTreeLineColor(Color treeLineColor) {
        this.treeLineColor = treeLineColor;
        repaint();
    }

    public void setShowsRootHandles(boolean showsRootHandles) {
        this.showsRootHandles = showsRootHandles;
        repaint();
    }

    public void setExpandIconVisible(boolean expandIconVisible) {
        this.expandIconVisible = expandIconVisible;
        repaint();
    }

    /** Allows the '*' key to expand every row. */
    public void setExpandAllAllowed(boolean expandAllAllowed) {
        this.expandAllAllowed = expandAllAllowed;
    }

    /** Whether toggling a row with its handle also selects it. */
    public void setSelectRowWhenToggling(boolean selectRowWhenToggling) {
        this.selectRowWhenToggling = selectRowWhenToggling;
    }

    /** Whether a double click on a row toggles it. */
    public void setDoubleClickEnabled(boolean doubleClickEnabled) {
        this.doubleClickEnabled = doubleClickEnabled;
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        Row r = convertColumnIndexToModel(column) == 0 ? getRowAt(row) : null;
        if (c instanceof JComponent) {
            // a renderer serves every cell: indent its own border, not the indent of the cell before
            Border own = ((JComponent) c).getBorder();
            if (own instanceof IndentBorder) {
                own = ((IndentBorder) own).getInsideBorder();
            }
            ((JComponent) c).setBorder(r == null ? own
                    : new IndentBorder(BorderFactory.createEmptyBorder(0, Math.max(0, handleX(r) + INDENT), 0, 0), own));
        }
        return c;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int column = convertColumnIndexToView(0);
        if (column < 0 || getTreeTableModel() == null) {
            return;
        }
        Rectangle clip = g.getClipBounds();
        Icon expanded = UIManager.getIcon("Tree.expandedIcon");
        Icon collapsed = UIManager.getIcon("Tree.collapsedIcon");
        for (int row = 0; row < getRowCount(); row++) {
            Rectangle cell = getCellRect(row, column, false);
            if (clip != null && !clip.intersects(cell)) {
                continue;
            }
            Row r = getRowAt(row);
            if (r == null) {
                continue;
            }
            int x = cell.x + handleX(r);
            int mid = cell.y + cell.height / 2;
            if (showTreeLines && r.getParent() != null) {
                g.setColor(treeLineColor);
                g.drawLine(x - INDENT / 2, cell.y, x - INDENT / 2, mid);
                g.drawLine(x - INDENT / 2, mid, x + INDENT / 2, mid);
            }
            if (expandIconVisible && r instanceof ExpandableRow && ((ExpandableRow) r).hasChildren() && x >= cell.x) {
                Icon icon = ((ExpandableRow) r).isExpanded() ? expanded : collapsed;
                if (icon != null) {
                    icon.paintIcon(this, g, x + (INDENT - icon.getIconWidth()) / 2, mid - icon.getIconHeight() / 2);
                }
            }
        }
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED && e.getButton() == MouseEvent.BUTTON1) {
            int row = rowAtPoint(e.getPoint());
            int column = columnAtPoint(e.getPoint());
            Row r = row >= 0 ? getRowAt(row) : null;
            if (r != null && convertColumnIndexToModel(column) == 0) {
                int x = e.getX() - getCellRect(row, column, false).x - handleX(r);
                if (x >= 0 && x < INDENT) {
                    toggleRow(row);
                    e.consume();
                    return;
                }
            }
            if (r != null && doubleClickEnabled && e.getClickCount() == 2) {
                toggleRow(row);
            }
        }
        super.processMouseEvent(e);
    }

    @Override
    protected void processKeyEvent(KeyEvent e) {
        if (expandAllAllowed && e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_MULTIPLY) {
            expandAll();
            e.consume();
            return;
        }
        super.processKeyEvent(e);
    }

    /** The indent a tree row puts around its renderer's own border. */
    private static final class IndentBorder extends javax.swing.border.CompoundBorder {
        IndentBorder(Border indent, Border own) {
            super(indent, own);
        }
    }
}
