// Stand-in for the commercial JIDE grid's TableModelWrapperUtils: walks down a chain of wrapping table models.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public class TableModelWrapperUtils {

    /** The first model of the given class in the chain starting at model, or null. */
    public static TableModel getActualTableModel(TableModel model, Class<?> type) {
        for (TableModel m = model; m != null; m = m instanceof WrappedTableModel ? ((WrappedTableModel) m).getActualModel() : null) {
            if (type.isInstance(m)) {
                return m;
            }
        }
        return null;
    }

    /** Translates a row of model into the row of the first model of the given class, or -1. */
    public static int getActualRowAt(TableModel model, int row, Class<?> type) {
        TableModel m = model;
        while (m != null && !type.isInstance(m)) {
            if (!(m instanceof WrappedTableModel) || row < 0) {
                return -1;
            }
            row = ((WrappedTableModel) m).getActualRowAt(row);
            m = ((WrappedTableModel) m).getActualModel();
        }
        return m == null ? -1 : row;
    }
}
