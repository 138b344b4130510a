// Stand-in for the commercial JIDE grid's TreeTableModel: a table model over a tree of rows, showing the children of expanded rows under them.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public abstract class TreeTableModel extends AbstractTableModel {
    private List<Row> originalRows = new ArrayList<Row>();
    private Vector<Row> rows = new Vector<Row>();

    public TreeTableModel() {
    }

    public TreeTableModel(List<? extends Row> rows) {
        setOriginalRows(rows);
    }

    /** Sets the top level rows and shows them. */
    public void setOriginalRows(List<? extends Row> topRows) {
        originalRows = topRows == null ? new ArrayList<Row>() : new ArrayList<Row>(topRows);
        refresh();
    }

    public List<Row> getOriginalRows() {
        return originalRows;
    }

    /** The rows shown, in display order. */
    public List getRows() {
        return rows;
    }

    /** The rows shown (visibleOnly) or every row of the tree, in display order. */
    public List getRows(boolean visibleOnly) {
        if (visibleOnly) {
            return new ArrayList<Row>(rows);
        }
        ArrayList<Row> all = new ArrayList<Row>();
        flatten(originalRows, null, all, true);
        return all;
    }

    public Row getRowAt(int index) {
        return index >= 0 && index < rows.size() ? rows.get(index) : null;
    }

    public int getRowIndex(Row row) {
        return rows.indexOf(row);
    }

    private void flatten(List children, ExpandableRow parent, List<Row> out, boolean all) {
        if (children == null) {
            return;
        }
        for (Object o : children) {
            Row row = (Row) o;
            if (parent != null && row.getParent() == null) {
                row.setParent(parent);
            }
            out.add(row);
            if (row instanceof ExpandableRow) {
                ExpandableRow e = (ExpandableRow) row;
                if ((all || e.isExpanded()) && e.hasChildren()) {
                    flatten(e.getChildren(), e, out, all);
                }
            }
        }
    }

    /** Builds the shown rows again from the tree and tells the listeners. */
    public void refresh() {
        Vector<Row> shown = new Vector<Row>();
        flatten(originalRows, null, shown, false);
        rows = shown;
        fireTableDataChanged();
    }

    /** Adds a row under the parent, or at the top when the parent is null. */
    @SuppressWarnings("unchecked")
    public void addRow(ExpandableRow parent, Row row) {
        if (parent == null) {
            originalRows.add(row);
        } else {
            List children = parent.getChildren();
            if (children == null) {
                parent.setChildren(new ArrayList<Row>());
                children = parent.getChildren();
            }
            children.add(row);
            row.setParent(parent);
        }
        refresh();
    }

    /** Removes the row from its parent or from the top level. */
    public void removeRow(Row row) {
        ExpandableRow parent = row.getParent();
        if (parent != null && parent.getChildren() != null && parent.getChildren().remove(row)) {
            refresh();
        } else if (originalRows.remove(row)) {
            refresh();
        }
    }

    /** Removes the shown row at the index. */
    public void removeRow(int index) {
        Row row = getRowAt(index);
        if (row != null) {
            removeRow(row);
        }
    }

    public void expandRow(ExpandableRow row, boolean expand) {
        row.setExpanded(expand);
        refresh();
    }

    public void expandAll() {
        for (Object o : getRows(false)) {
            if (o instanceof ExpandableRow && ((ExpandableRow) o).hasChildren()) {
                ((ExpandableRow) o).setExpanded(true);
            }
        }
        refresh();
    }

    public void collapseAll() {
        for (Object o : getRows(false)) {
            if (o instanceof ExpandableRow) {
                ((ExpandableRow) o).setExpanded(false);
            }
        }
        refresh();
    }

    /** Expands the top level rows only. */
    public void expandFirstLevel() {
        for (Row row : originalRows) {
            if (row instanceof ExpandableRow && ((ExpandableRow) row).hasChildren()) {
                ((ExpandableRow) row).setExpanded(true);
            }
        }
        refresh();
    }

    public int getRowCount() {
        return rows.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        Row row = getRowAt(rowIndex);
        return row == null ? null : row.getValueAt(columnIndex);
    }
}
