// Stand-in for the commercial JIDE grid's CellEditorFactory: makes a cell editor for the values of one type.
package com.jidesoft.grid;

import javax.swing.CellEditor;

public interface CellEditorFactory {
    CellEditor create();
}
