/*
 * Base tree row shared by the account and list tables. A row holds either a category, which makes
 * it a group, or a single entry. Subclasses decide how a category row loads its entries and how
 * each entry becomes a child row, while setChildren and hasChildren here drive that loading.
 */
package com.talvefen.mymoney.model;

import com.jidesoft.grid.AbstractExpandableRow;
import com.talvefen.mymoney.shared.datatypes.Ambiguous;
import com.talvefen.mymoney.shared.datatypes.Category;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Tree row that holds either a category or an entry, and keeps track of its children
 */
public abstract class CategorizedExpandableRow<E> extends AbstractExpandableRow
		implements Comparable {

    protected Vector<E> childrenRows;
    protected Ambiguous entry;
    protected Category category;

    public CategorizedExpandableRow(Category category) {
        this.category = category;
    }

    public CategorizedExpandableRow(Ambiguous entry) {
        this.entry = entry;
    }

	public abstract List getChildren();

	public abstract void addChild(Ambiguous entry);

    public abstract Object getValueAt(int col);

    /**
     * Category rows trigger the subclass's lazy load first; entry rows only report children
     * already set on them.
     */
    public boolean hasChildren() {
        if (category != null) {
            getChildren();
            return (childrenRows != null && childrenRows.size() > 0);
        } else {
            return (childrenRows != null && childrenRows.size() > 0);
        }
    }

    public void setChildren(List children) {


        // A null list is ignored and keeps any current children.
        if (children != null) {

            if (childrenRows != null) {
                childrenRows.clear();
            }

            // childrenRows must exist before the loop, because each subclass addChild appends to
            // it. Every element must be an Ambiguous, or the cast fails.
            childrenRows = new Vector<E>(children.size());
            Iterator iter = children.iterator();
            while (iter.hasNext()) {
                Ambiguous entry = (Ambiguous) iter.next();
                addChild(entry);
            }

        }

    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    /**
     * Set the entry held by this row
     * @param entry
     */
    public void setEntry(Ambiguous entry) {
        this.entry = entry;
    }

    /**
     * Get the entry held by this row
     * @return
     */
    public Ambiguous getEntry() {
        return entry;
    }

    /**
     * Every pair of rows compares as equal.
     */
    public int compareTo(Object o) {
        return 0;
    }
}
