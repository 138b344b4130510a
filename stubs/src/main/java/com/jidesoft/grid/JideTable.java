// Stand-in for the commercial JIDE grid's JideTable: a JTable that applies cell styles, tells editing listeners and can keep its selection on data changes.
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class JideTable extends JTable {
    private final List<CellEditorListener> cellEditorListeners = new ArrayList<CellEditorListener>();
    private boolean clearSelectionOnTableDataChanges = true;
    private int extraEmptyRows;

    public JideTable() {
        super();
    }

    public JideTable(TableModel model) {
        super(model);
    }

    public void setClearSelectionOnTableDataChanges(boolean clear) {
        clearSelectionOnTableDataChanges = clear;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        int[] selected = clearSelectionOnTableDataChanges || selectionModel == null ? null : getSelectedRows();
        super.tableChanged(e);
        if (selected != null && selected.length > 0 && getSelectedRowCount() == 0) {
            for (int row : selected) {
                if (row < getRowCount()) {
                    addRowSelectionInterval(row, row);
                }
            }
        }
    }

    /** Empty rows shown under the data. */
    public void setExtraEmptyRows(int extraEmptyRows) {
        this.extraEmptyRows = extraEmptyRows;
        revalidate();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        d.height += extraEmptyRows * getRowHeight();
        return d;
    }

    public void addCellEditorListener(CellEditorListener l) {
        cellEditorListeners.add(l);
    }

    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        if (cellEditorListeners.isEmpty()) {
            return super.editCellAt(row, column, e);
        }
        if (row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount() || !isCellEditable(row, column)) {
            return false;
        }
        TableCellEditor editor = getCellEditor(row, column);
        if (editor == null || !editor.isCellEditable(e)) {
            return false;
        }
        CellChangeEvent event = new CellChangeEvent(editor, row, column);
        for (CellEditorListener l : new ArrayList<CellEditorListener>(cellEditorListeners)) {
            if (l instanceof JideCellEditorAdapter && !((JideCellEditorAdapter) l).editingStarting(event)) {
                return false;
            }
        }
        boolean editing = super.editCellAt(row, column, e);
        if (editing) {
            event = new CellChangeEvent(getCellEditor(), row, column);
            for (CellEditorListener l : new ArrayList<CellEditorListener>(cellEditorListeners)) {
                if (l instanceof JideCellEditorAdapter) {
                    ((JideCellEditorAdapter) l).editingStarted(event);
                }
            }
        }
        return editing;
    }

    @Override
    public void editingStopped(ChangeEvent e) {
        TableCellEditor editor = getCellEditor();
        if (editor == null || cellEditorListeners.isEmpty()) {
            super.editingStopped(e);
            return;
        }
        CellChangeEvent event = new CellChangeEvent(editor, getEditingRow(), getEditingColumn());
        for (CellEditorListener l : new ArrayList<CellEditorListener>(cellEditorListeners)) {
            if (l instanceof JideCellEditorAdapter && !((JideCellEditorAdapter) l).editingStopping(event)) {
                removeEditor();
                return;
            }
        }
        super.editingStopped(e);
        for (CellEditorListener l : new ArrayList<CellEditorListener>(cellEditorListeners)) {
            l.editingStopped(event);
        }
    }

    @Override
    public void editingCanceled(ChangeEvent e) {
        CellChangeEvent event = new CellChangeEvent(getCellEditor(), getEditingRow(), getEditingColumn());
        super.editingCanceled(e);
        for (CellEditorListener l : new ArrayList<CellEditorListener>(cellEditorListeners)) {
            l.editingCanceled(event);
        }
    }

    /** Gives the renderer the cell style of the first style model in the model chain. */
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        CellStyle style = getCellStyleAt(row, column);
        if (style != null) {
            if (style.getBorder() != null && c instanceof JComponent) {
                ((JComponent) c).setBorder(style.getBorder());
            }
            if (style.getForeground() != null && !isCellSelected(row, column)) {
                c.setForeground(style.getForeground());
            }
            if (style.getBackground() != null && !isCellSelected(row, column)) {
                c.setBackground(style.getBackground());
            }
            if (style.getHorizontalAlignment() >= 0 && c instanceof JLabel) {
                ((JLabel) c).setHorizontalAlignment(style.getHorizontalAlignment());
            }
        }
        return c;
    }

    protected CellStyle getCellStyleAt(int row, int column) {
        TableModel m = getModel();
        if (m instanceof StyleModel && ((StyleModel) m).isCellStyleOn()) {
            return ((StyleModel) m).getCellStyleAt(row, convertColumnIndexToModel(column));
        }
        return null;
    }
}
