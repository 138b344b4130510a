// Stand-in for the commercial JIDE grid's HierarchicalTable: a sortable table whose rows can open a child component, made by a component factory, under them.
package com.jidesoft.grid;

import java.awt.Component;
import java.util.EventObject;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class HierarchicalTable extends SortableTable {

    /** Makes the component shown under an expanded row. */
    public interface ComponentFactory {
        Component createChildComponent(HierarchicalTable table, Object value, int row);
    }

    private ComponentFactory componentFactory;
    private final Map<Integer, Component> children = new LinkedHashMap<Integer, Component>();
    private boolean singleExpansion;
    private int expandableColumn;
    private boolean mouseEnabled = true;
    private boolean optimized;

    public HierarchicalTable() {
        super();
    }

    public HierarchicalTable(TableModel model) {
        super(model);
    }

    /** Without a factory no row opens. */
    public void setComponentFactory(ComponentFactory componentFactory) {
        collapseAllRows();
        this.componentFactory = componentFactory;
    }

    /** Whether opening a row closes the one open before. */
    public void setSingleExpansion(boolean singleExpansion) {
        this.singleExpansion = singleExpansion;
    }

    /** The column whose double click opens or closes a row. */
    public void setExpandableColumn(int expandableColumn) {
        this.expandableColumn = expandableColumn;
    }

    /** When false a mouse click does not start editing a cell. */
    public void setMouseEnabled(boolean mouseEnabled) {
        this.mouseEnabled = mouseEnabled;
    }

    /** Optimized tables repaint only the rows a model event names. */
    public void setOptimized(boolean optimized) {
        this.optimized = optimized;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        if (children != null && !children.isEmpty() && e.getType() != TableModelEvent.UPDATE) {
            collapseAllRows();
        }
        if (optimized && e.getType() == TableModelEvent.UPDATE && e.getFirstRow() >= 0
                && e.getLastRow() < getRowCount() && e.getColumn() == TableModelEvent.ALL_COLUMNS) {
            repaint(getCellRect(e.getFirstRow(), 0, true).union(getCellRect(e.getLastRow(), getColumnCount() - 1, true)));
            return;
        }
        super.tableChanged(e);
    }

    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        if (e instanceof java.awt.event.MouseEvent) {
            java.awt.event.MouseEvent me = (java.awt.event.MouseEvent) e;
            if (!mouseEnabled) {
                return false;
            }
            if (me.getClickCount() == 2 && convertColumnIndexToModel(column) == expandableColumn && componentFactory != null) {
                if (isExpanded(row)) {
                    collapseRow(row);
                } else {
                    expandRow(row);
                }
                return false;
            }
        }
        return super.editCellAt(row, column, e);
    }

    public boolean isExpanded(int row) {
        return children.containsKey(row);
    }

    /** Opens the child component of the row, when the model has one for it. */
    public void expandRow(int row) {
        TableModel m = TableModelWrapperUtils.getActualTableModel(getModel(), HierarchicalTableModel.class);
        int actual = TableModelWrapperUtils.getActualRowAt(getModel(), row, HierarchicalTableModel.class);
        if (componentFactory == null || m == null || actual < 0 || isExpanded(row)
                || !((HierarchicalTableModel) m).hasChild(actual)) {
            return;
        }
        if (singleExpansion) {
            collapseAllRows();
        }
        Component child = componentFactory.createChildComponent(this, ((HierarchicalTableModel) m).getChildValueAt(actual), row);
        if (child != null) {
            children.put(row, child);
            add(child);
            setRowHeight(row, getRowHeight() + child.getPreferredSize().height);
            revalidate();
        }
    }

    public void collapseRow(int row) {
        Component child = children.remove(row);
        if (child != null) {
            remove(child);
            setRowHeight(row, getRowHeight());
            revalidate();
            repaint();
        }
    }

    public void collapseAllRows() {
        if (children == null) {
            return;
        }
        for (Integer row : children.keySet().toArray(new Integer[0])) {
            collapseRow(row);
        }
    }

    @Override
    public void doLayout() {
        super.doLayout();
        for (Map.Entry<Integer, Component> entry : children.entrySet()) {
            java.awt.Rectangle r = getCellRect(entry.getKey(), 0, true);
            int top = r.y + getRowHeight();
            entry.getValue().setBounds(0, top, getWidth(), r.y + r.height - top);
        }
    }
}
