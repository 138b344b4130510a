// Stand-in for the commercial JIDE grid's Row: one row of a tree table model, giving its cell values.
package com.jidesoft.grid;

public interface Row {
    Object getValueAt(int column);

    ExpandableRow getParent();

    void setParent(ExpandableRow parent);
}
