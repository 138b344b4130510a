// Stand-in for the commercial JIDE grid's HierarchicalTableModel: a table model whose rows may open a child view.
package com.jidesoft.grid;

public interface HierarchicalTableModel {
    boolean hasChild(int row);

    boolean isExpandable(int row);

    boolean isHierarchical(int row);

    /** The value the child component of the row is made from. */
    Object getChildValueAt(int row);
}
