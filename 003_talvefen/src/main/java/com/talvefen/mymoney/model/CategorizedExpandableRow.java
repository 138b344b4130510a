/*
 * Base tree-table row that is either a category header or a single entry, holding its child rows
 * in a lazily filled Vector. Subclasses decide how children are loaded, wrapped and displayed.
 */
package com.talvefen.mymoney.model;

import com.jidesoft.grid.AbstractExpandableRow;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.interfaces.ICategory;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public abstract class CategorizedExpandableRow<E> extends AbstractExpandableRow implements Comparable {
	protected Vector<E> childrenRows;
	protected IAmbiguous entry;
	protected ICategory category;
	
	public CategorizedExpandableRow(ICategory category) {
		this.category = category;
	}
	
	public CategorizedExpandableRow(IAmbiguous entry) {
		this.entry = entry;
	}
	
	public abstract List getChildren();
	public abstract void addChild(IAmbiguous child);
	public abstract Object getValueAt(int column);
	
	@Override
	public boolean hasChildren() {
		if (category != null) {
			getChildren();
			return (childrenRows != null && childrenRows.size() >0);
		} else {
			return (childrenRows != null && childrenRows.size() >0);
		}
	}
	
	@Override
	public void setChildren(List children) {
		Iterator iter;
		// A null list leaves the current children alone. Otherwise the old Vector is emptied and
		// replaced, and each element, which must be an IAmbiguous, goes through the subclass's
		// addChild, which appends to the new Vector.
		if (children != null) {
			if (childrenRows != null) {
				childrenRows.clear();
			}
			
			childrenRows = new Vector<E>(children.size());
			iter = children.iterator();
			while (iter.hasNext()){
				addChild((IAmbiguous)iter.next());
			}
		}
	}
	
	public ICategory getCategory() {
		return category;
	}
	public void setCategory(ICategory category) {
		this.category = category;
	}
	
	public void setEntry(IAmbiguous entry) {
		this.entry = entry;
	}
	public IAmbiguous getEntry() {
		return entry;
	}

	/**
	 * Every pair compares as equal, so this ordering never reorders rows.
	 */
	@Override
	public int compareTo(Object o) {
		return 0;

	}

}
