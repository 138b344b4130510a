// Stand-in for the commercial JIDE grid's JideCellEditorAdapter: a cell editor listener of a JideTable that may also refuse to start or stop editing.
package com.jidesoft.grid;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public class JideCellEditorAdapter implements CellEditorListener {

    /** Called with a CellChangeEvent before editing starts; false keeps the cell from being edited. */
    public boolean editingStarting(ChangeEvent e) {
        return true;
    }

    public void editingStarted(ChangeEvent e) {
    }

    /** Called with a CellChangeEvent before the edited value is stored; false drops the edit. */
    public boolean editingStopping(ChangeEvent e) {
        return true;
    }

    public void editingStopped(ChangeEvent e) {
    }

    public void editingCanceled(ChangeEvent e) {
    }
}
