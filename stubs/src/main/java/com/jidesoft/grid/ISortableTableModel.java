// Stand-in for the commercial JIDE grid's ISortableTableModel: the sort state of a sortable table model.
package com.jidesoft.grid;

import java.util.List;

public interface ISortableTableModel {

    /** One sorted column: its index in the model and its direction. */
    class SortItem {
        public int column;
        private final boolean ascending;

        public SortItem(int column, boolean ascending) {
            this.column = column;
            this.ascending = ascending;
        }

        public boolean isAscending() {
            return ascending;
        }
    }

    /** The sorted columns, the primary one first. */
    List getSortingColumns();

    void sortColumn(int column, boolean reset, boolean ascending);

    void reset();
}
