// Stand-in for the commercial JIDE grid's AbstractTableFilter: a filter that knows the row it is testing.
package com.jidesoft.grid;

public abstract class AbstractTableFilter extends AbstractFilter {
    private int rowIndex = -1;

    /** The row being tested, in the model that the filterable model wraps. */
    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }
}
