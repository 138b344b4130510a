// Stand-in for the commercial JIDE grid's ExpandableRow: a tree table row with children that can be shown or hidden.
package com.jidesoft.grid;

import java.util.List;

public interface ExpandableRow extends Row {
    List getChildren();

    void setChildren(List children);

    boolean hasChildren();

    boolean isExpanded();

    void setExpanded(boolean expanded);
}
