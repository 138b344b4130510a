// Part of the stand-in for the commercial JIDE grid: a table model that shows the rows of another model in its own order.
package com.jidesoft.grid;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public abstract class WrappedTableModel extends AbstractTableModel implements TableModelListener, StyleModel {
    private final TableModel actualModel;
    /** visual row to row of the actual model; null while no mapping was built */
    protected int[] rows;

    protected WrappedTableModel(TableModel actualModel) {
        this.actualModel = actualModel;
        actualModel.addTableModelListener(this);
    }

    public TableModel getActualModel() {
        return actualModel;
    }

    /** Builds the visual to actual row mapping from the actual model. */
    protected abstract int[] buildRows();

    private boolean building;

    /** The mapping; while it is being built (a filter may read the model) the previous one, or the actual order. */
    protected int[] rows() {
        if (building) {
            return rows != null ? rows : identity();
        }
        if (rows == null || rows.length > actualModel.getRowCount()) {
            rebuild();
        }
        return rows;
    }

    protected void rebuild() {
        building = true;
        try {
            rows = buildRows();
        } finally {
            building = false;
        }
    }

    private int[] identity() {
        int[] r = new int[actualModel.getRowCount()];
        for (int i = 0; i < r.length; i++) {
            r[i] = i;
        }
        return r;
    }

    public int getActualRowAt(int visualRow) {
        int[] r = rows();
        return visualRow < 0 || visualRow >= r.length ? -1 : r[visualRow];
    }

    /** Rebuilds the mapping and tells the listeners. */
    public void refresh() {
        rebuild();
        fireTableDataChanged();
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        rebuild();
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            fireTableStructureChanged();
        } else {
            fireTableDataChanged();
        }
    }

    public int getRowCount() {
        return rows().length;
    }

    public int getColumnCount() {
        return actualModel.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return actualModel.getColumnName(column);
    }

    @Override
    public Class getColumnClass(int column) {
        return actualModel.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        int actual = getActualRowAt(row);
        return actual < 0 ? null : actualModel.getValueAt(actual, column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        int actual = getActualRowAt(row);
        return actual >= 0 && actualModel.isCellEditable(actual, column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        int actual = getActualRowAt(row);
        if (actual >= 0) {
            actualModel.setValueAt(value, actual, column);
        }
    }

    /** The style the actual model gives the row, when it has styles. */
    public CellStyle getCellStyleAt(int row, int column) {
        int actual = getActualRowAt(row);
        return actual >= 0 && isCellStyleOn() ? ((StyleModel) actualModel).getCellStyleAt(actual, column) : null;
    }

    public boolean isCellStyleOn() {
        return actualModel instanceof StyleModel && ((StyleModel) actualModel).isCellStyleOn();
    }
}
