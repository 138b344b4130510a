/*
 * Sortable, auto-resorting wrapper around ListsTableModel that gives every column a named
 * comparator context in which Currency and Boolean values use GenericComparator. Row lookups,
 * removal and additions are forwarded to the wrapped model, and the sort-query methods read the
 * current keys from getSortingColumns.
 */
package com.talvefen.mymoney.model;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.SortableTreeTableModel;
import com.talvefen.mymoney.shared.comparator.GenericComparator;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;

import java.util.Currency;
import java.util.List;

public class ListsTableModelSortable extends SortableTreeTableModel {
	
	ComparatorContext customComparator;

	public ListsTableModelSortable(ListsTableModel model) {
		super(model);
		
		ObjectComparatorManager.initDefaultComparator();
				
		// set up to resort automatically when table data is changed
		setAutoResort(true);		

		customComparator = new ComparatorContext("MyMoneyComparator");
		ObjectComparatorManager.registerComparator(Currency.class, new GenericComparator(), customComparator);
		ObjectComparatorManager.registerComparator(Boolean.class, new GenericComparator(), customComparator);
	}

	@Override
	public ComparatorContext getColumnComparatorContext(int col) {
		return customComparator;
	}

	/**
	 * The index is passed unchanged to the wrapped model, so it must already be mapped from the
	 * sorted view. Category header rows return null here, because only IAmbiguous results are
	 * kept.
	 */
	public IAmbiguous getSortedEntryAt(int translatedActualRow) {
		// special test for empty view
		if (getRowCount() < 0)
			return null;

		// for new, unfinished entry
		if (translatedActualRow == -1 || translatedActualRow > getRowCount())
			return null;
		
		Object entry = ((ListsTableModel) getActualModel()).getActualEntryAt(
				translatedActualRow);

		if (entry instanceof IAmbiguous) {
			return (IAmbiguous) entry;
		}
		
		return null;
	}

	/**
	 * Unlike getSortedEntryAt, this also returns category rows, as their ICategory.
	 */
	public Object getSortedObjectAt(int translatedActualRow) {
		// special test for empty view
		if (getRowCount() < 0)
			return null;
		
		Object result = null;
		// for new, unfinished entry
		if (translatedActualRow == -1 || translatedActualRow > getRowCount())
			return result;
		
		result = ((ListsTableModel) getActualModel()).getActualEntryAt(
				translatedActualRow);

		return result;
	}

	/**
	 * Removal goes through ListsTableModel, which may rebuild the whole tree.
	 */
	public void removeEntryAt(int translatedActualRow) {
		((ListsTableModel) getActualModel()).removeActualEntryAt(
				translatedActualRow);
		
	}
	
	public void addEntry(IAmbiguous entry) {
		((ListsTableModel)getActualModel()).addEntry(entry);
	}

	public  boolean isSorted() {
		List sortingColumns = getSortingColumns();
		if (sortingColumns.size() <= 0) {
			return false;
		}
		
		return  true;
	}

	/**
	 * True when the column appears anywhere among the sort keys, primary or secondary.
	 */
	public boolean isSortedByColumn(int column){
		List columns = getSortingColumns();
		for (int i = 0; i< columns.size(); i++) {
			SortItem s = (SortItem) columns.get(i);
			if (s.column == column) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns -1 when there is no sort key; otherwise returns the first key's column.
	 */
	public int getPrimarySortedColumn(){
		List columns = getSortingColumns();
		if (columns.size() <= 0) {
			return -1;
		} else {
			return ((SortItem) columns.get(0)).column;
		}
	}
	
	/**
	 * False both for descending keys and for columns that are not sorted at all.
	 */
	public boolean isSortedAscending(int column){
		List columns = getSortingColumns();

		for (int i = 0; i< columns.size(); i++) {
			SortItem s = (SortItem) columns.get(i);
			if (s.column == column)  {
				if (s.isAscending())
					return true;
			}
		}
		return false;
	}
	
}
