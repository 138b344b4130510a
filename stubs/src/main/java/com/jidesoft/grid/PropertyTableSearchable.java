// Stand-in for the commercial JIDE grid's PropertyTableSearchable: type-to-search on the property names of a PropertyTable.
package com.jidesoft.grid;

import com.jidesoft.swing.TableSearchable;

public class PropertyTableSearchable extends TableSearchable {
    private final PropertyTable table;
    private boolean recursive;

    public PropertyTableSearchable(PropertyTable table) {
        super(table);
        this.table = table;
        setMainIndex(0);
    }

    /** Whether properties under collapsed rows are searched too: they are shown before each search. */
    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }

    @Override
    protected int getElementCount() {
        TreeTableModel model = table.getTreeTableModel();
        if (recursive && model != null && model.getRows(false).size() > model.getRowCount()) {
            table.expandAll();
        }
        return super.getElementCount();
    }
}
