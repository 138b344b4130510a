// Stand-in for the commercial JIDE grid's CellChangeEvent: an editing event of a table cell, the cell editor as source.
package com.jidesoft.grid;

import javax.swing.event.ChangeEvent;

public class CellChangeEvent extends ChangeEvent {
    private final int row;
    private final int column;

    public CellChangeEvent(Object source, int row, int column) {
        super(source);
        this.row = row;
        this.column = column;
    }

    /** The row being edited, as the table shows it. */
    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
