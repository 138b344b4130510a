// Stand-in for the commercial JIDE grid's SortableTableModel: shows the rows of another model sorted on one or more columns.
package com.jidesoft.grid;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.comparator.ObjectComparatorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class SortableTableModel extends WrappedTableModel implements ISortableTableModel {
    /** Column sortable option: the column does not sort. */
    public static final int SORTABLE_NONE = 0;
    /** Column sortable option: the column sorts ascending only. */
    public static final int SORTABLE_ASCENDING = 1;
    /** Column sortable option: the column sorts both ways but never goes back to unsorted. */
    public static final int SORTABLE_BOTH = 2;

    private final List<SortItem> sortingColumns = new ArrayList<SortItem>();
    private final List<SortListener> sortListeners = new ArrayList<SortListener>();
    private final java.util.Map<Integer, Integer> sortableOptions = new java.util.HashMap<Integer, Integer>();
    private int defaultSortableOption = Integer.MAX_VALUE;
    private boolean autoResort;
    private boolean alwaysUseComparators;

    public SortableTableModel(TableModel model) {
        super(model);
    }

    public List getSortingColumns() {
        return Collections.unmodifiableList(sortingColumns);
    }

    public void setAutoResort(boolean autoResort) {
        this.autoResort = autoResort;
    }

    /** When true every value is compared with the comparator registered for its class, also Comparable ones. */
    public void setAlwaysUseComparators(boolean alwaysUseComparators) {
        this.alwaysUseComparators = alwaysUseComparators;
    }

    /** The context the comparators of a column are looked up in; none by default. */
    public ComparatorContext getColumnComparatorContext(int column) {
        return null;
    }

    public void setSortableOption(int column, int option) {
        sortableOptions.put(column, option);
    }

    public void setDefaultSortableOption(int option) {
        defaultSortableOption = option;
    }

    public int getSortableOption(int column) {
        Integer option = sortableOptions.get(column);
        return option != null ? option : defaultSortableOption;
    }

    public boolean isColumnSortable(int column) {
        return getSortableOption(column) != SORTABLE_NONE;
    }

    public void addSortListener(SortListener listener) {
        sortListeners.add(listener);
    }

    public void sortColumn(int column) {
        sortColumn(column, true);
    }

    public void sortColumn(int column, boolean reset) {
        sortColumn(column, reset, true);
    }

    /** Sorts on the column; reset drops the other sorted columns, else the column is added as the last key. */
    public void sortColumn(int column, boolean reset, boolean ascending) {
        if (column < 0 || column >= getColumnCount() || !isColumnSortable(column)) {
            return;
        }
        if (reset) {
            sortingColumns.clear();
        } else {
            unsortColumnItem(column);
        }
        sortingColumns.add(new SortItem(column, ascending));
        resort();
    }

    public void unsortColumn(int column) {
        unsortColumnItem(column);
        resort();
    }

    private void unsortColumnItem(int column) {
        for (int i = sortingColumns.size() - 1; i >= 0; i--) {
            if (sortingColumns.get(i).column == column) {
                sortingColumns.remove(i);
            }
        }
    }

    /** Goes back to the order of the actual model. */
    public void reset() {
        sortingColumns.clear();
        resort();
    }

    /** Sorts again on the current columns: the listeners hear of it with the new keys set, before and after the rows move. */
    public void resort() {
        for (SortListener l : new ArrayList<SortListener>(sortListeners)) {
            l.sortChanging(new SortEvent(this));
        }
        rebuild();
        fireTableDataChanged();
        for (SortListener l : new ArrayList<SortListener>(sortListeners)) {
            l.sortChanged(new SortEvent(this));
        }
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        boolean sameRows = rows != null && rows.length == getActualModel().getRowCount();
        if (e.getType() == TableModelEvent.UPDATE && e.getFirstRow() != TableModelEvent.HEADER_ROW
                && sameRows && !autoResort) {
            fireTableDataChanged();
            return;
        }
        super.tableChanged(e);
    }

    @Override
    protected int[] buildRows() {
        int count = getActualModel().getRowCount();
        Integer[] order = new Integer[count];
        for (int i = 0; i < count; i++) {
            order[i] = i;
        }
        if (!sortingColumns.isEmpty()) {
            Arrays.sort(order, rowComparator());
        }
        int[] r = new int[count];
        for (int i = 0; i < count; i++) {
            r[i] = order[i];
        }
        return r;
    }

    /** Compares two rows of the actual model on the sorted columns. */
    protected Comparator<Integer> rowComparator() {
        final TableModel model = getActualModel();
        final List<SortItem> items = new ArrayList<SortItem>(sortingColumns);
        return new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                for (SortItem item : items) {
                    int c = compareValues(model.getValueAt(a, item.column), model.getValueAt(b, item.column), item.column);
                    if (c != 0) {
                        return item.isAscending() ? c : -c;
                    }
                }
                return a - b;
            }
        };
    }

    /** Empty values sort first. */
    @SuppressWarnings("unchecked")
    protected int compareValues(Object v1, Object v2, int column) {
        if (v1 == null || v2 == null) {
            return v1 == v2 ? 0 : v1 == null ? -1 : 1;
        }
        if (!alwaysUseComparators && v1 instanceof Comparable && v1.getClass().isInstance(v2)) {
            return ((Comparable) v1).compareTo(v2);
        }
        Class type = getColumnClass(column);
        if (type == null || type == Object.class || !type.isInstance(v1)) {
            type = v1.getClass();
        }
        Comparator comparator = ObjectComparatorManager.getComparator(type, getColumnComparatorContext(column));
        if (comparator == null) {
            comparator = ObjectComparatorManager.getComparator(type);
        }
        if (comparator != null) {
            try {
                return comparator.compare(v1, v2);
            } catch (ClassCastException e) {
                // fall back on the text below
            }
        }
        if (v1 instanceof Comparable && v1.getClass().isInstance(v2)) {
            return ((Comparable) v1).compareTo(v2);
        }
        return v1.toString().compareTo(v2.toString());
    }
}
