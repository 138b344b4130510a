// Stand-in for the commercial JIDE grid's SortableTable: a JideTable whose header sorts the SortableTableModel in its model chain.
package com.jidesoft.grid;

import java.awt.Color;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class SortableTable extends JideTable {
    private boolean sortable = true;
    private Color sortArrowForeground;
    private Color sortOrderForeground;

    public SortableTable() {
        super();
    }

    public SortableTable(TableModel model) {
        super(model);
    }

    /** A plain model, with neither a sortable nor a tree model in its chain, is wrapped in a sortable one. */
    @Override
    public void setModel(TableModel model) {
        if (model != null && TableModelWrapperUtils.getActualTableModel(model, SortableTableModel.class) == null
                && TableModelWrapperUtils.getActualTableModel(model, TreeTableModel.class) == null) {
            model = new SortableTableModel(model);
        }
        super.setModel(model);
    }

    @Override
    protected JTableHeader createDefaultTableHeader() {
        return new SortableTableHeader(columnModel);
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    /** The colour of the header arrows showing the sort direction; null for the header's text colour. */
    public void setSortArrowForeground(Color sortArrowForeground) {
        this.sortArrowForeground = sortArrowForeground;
        if (getTableHeader() != null) {
            getTableHeader().repaint();
        }
    }

    public Color getSortArrowForeground() {
        return sortArrowForeground;
    }

    /** The colour of the header numbers showing the order of several sorted columns. */
    public void setSortOrderForeground(Color sortOrderForeground) {
        this.sortOrderForeground = sortOrderForeground;
        if (getTableHeader() != null) {
            getTableHeader().repaint();
        }
    }

    public Color getSortOrderForeground() {
        return sortOrderForeground;
    }

    /** The sortable model in the model chain, or null. */
    public SortableTableModel getSortableTableModel() {
        return (SortableTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), SortableTableModel.class);
    }

    /** Sorts on the view column, ascending, as the only sorted column. */
    public void sortColumn(int column) {
        sortColumn(column, true);
    }

    public void sortColumn(int column, boolean reset) {
        sortColumn(column, reset, true);
    }

    public void sortColumn(int column, boolean reset, boolean ascending) {
        SortableTableModel model = getSortableTableModel();
        if (model != null && column >= 0 && column < getColumnCount()) {
            model.sortColumn(convertColumnIndexToModel(column), reset, ascending);
            getTableHeader().repaint();
        }
    }

    /**
     * A click on a header: an unsorted column sorts ascending, an ascending one descending, a descending one
     * goes back to unsorted where its sortable option allows it. Adding keeps the other sorted columns.
     */
    public void toggleSortOrder(int column, boolean adding) {
        SortableTableModel model = getSortableTableModel();
        if (!sortable || model == null) {
            return;
        }
        int modelColumn = convertColumnIndexToModel(column);
        int option = model.getSortableOption(modelColumn);
        ISortableTableModel.SortItem current = null;
        for (Object o : model.getSortingColumns()) {
            if (((ISortableTableModel.SortItem) o).column == modelColumn) {
                current = (ISortableTableModel.SortItem) o;
            }
        }
        if (current == null) {
            model.sortColumn(modelColumn, !adding, true);
        } else if (current.isAscending() && option != SortableTableModel.SORTABLE_ASCENDING) {
            model.sortColumn(modelColumn, !adding, false);
        } else if (option > SortableTableModel.SORTABLE_BOTH) {
            model.unsortColumn(modelColumn);
        } else {
            model.sortColumn(modelColumn, !adding, true);
        }
        if (getTableHeader() != null) {
            getTableHeader().repaint();
        }
    }
}
