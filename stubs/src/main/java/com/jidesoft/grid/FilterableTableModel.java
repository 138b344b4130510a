// Stand-in for the commercial JIDE grid's FilterableTableModel: shows only the rows of another model that its filters keep.
package com.jidesoft.grid;

import com.jidesoft.filter.AbstractFilter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;

public class FilterableTableModel extends WrappedTableModel {
    /** Key of the filters that test whole rows, added without a column. */
    public static final int ALL_COLUMNS = -1;

    private final Map<Integer, List<AbstractFilter>> filters = new LinkedHashMap<Integer, List<AbstractFilter>>();
    private boolean andMode;
    private boolean filtersApplied = true;

    public FilterableTableModel(TableModel model) {
        super(model);
    }

    /** Adds a filter on the whole row; it sees the value of the first column. */
    public void addFilter(AbstractFilter filter) {
        addFilter(ALL_COLUMNS, filter);
    }

    public void addFilter(int column, AbstractFilter filter) {
        List<AbstractFilter> list = filters.get(column);
        if (list == null) {
            list = new ArrayList<AbstractFilter>();
            filters.put(column, list);
        }
        if (!list.contains(filter)) {
            list.add(filter);
        }
    }

    public void removeAllFilters(int column) {
        filters.remove(column);
    }

    /** And mode: a row must pass every filter; otherwise passing one is enough. */
    public void setAndMode(boolean andMode) {
        this.andMode = andMode;
    }

    public void setFiltersApplied(boolean filtersApplied) {
        this.filtersApplied = filtersApplied;
    }

    /** True when the filters keep the row of the actual model. */
    protected boolean isRowKept(int row) {
        if (!filtersApplied) {
            return true;
        }
        TableModel model = getActualModel();
        boolean any = false;
        boolean allPass = true;
        boolean onePass = false;
        for (Map.Entry<Integer, List<AbstractFilter>> entry : filters.entrySet()) {
            int column = entry.getKey();
            for (AbstractFilter filter : entry.getValue()) {
                if (filter instanceof AbstractTableFilter) {
                    ((AbstractTableFilter) filter).setRowIndex(row);
                }
                int valueColumn = column == ALL_COLUMNS ? 0 : column;
                Object value = valueColumn < model.getColumnCount() ? model.getValueAt(row, valueColumn) : null;
                boolean pass = !filter.isValueFiltered(value);
                any = true;
                allPass &= pass;
                onePass |= pass;
            }
        }
        return !any || (andMode ? allPass : onePass);
    }

    @Override
    protected int[] buildRows() {
        int count = getActualModel().getRowCount();
        int[] kept = new int[count];
        int n = 0;
        for (int i = 0; i < count; i++) {
            if (isRowKept(i)) {
                kept[n++] = i;
            }
        }
        return java.util.Arrays.copyOf(kept, n);
    }
}
