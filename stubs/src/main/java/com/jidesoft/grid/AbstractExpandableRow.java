// Stand-in for the commercial JIDE grid's AbstractExpandableRow: keeps the parent, the children and the expanded state of a row.
package com.jidesoft.grid;

import java.util.List;

public abstract class AbstractExpandableRow implements ExpandableRow {
    private ExpandableRow parent;
    private List children;
    private boolean expanded;

    public ExpandableRow getParent() {
        return parent;
    }

    public void setParent(ExpandableRow parent) {
        this.parent = parent;
    }

    public List getChildren() {
        return children;
    }

    public void setChildren(List children) {
        this.children = children;
        if (children != null) {
            for (Object child : children) {
                if (child instanceof Row) {
                    ((Row) child).setParent(this);
                }
            }
        }
    }

    public boolean hasChildren() {
        List c = getChildren();
        return c != null && !c.isEmpty();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
