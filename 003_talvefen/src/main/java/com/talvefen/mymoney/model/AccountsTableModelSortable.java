/*
 * Wraps the accounts tree-table model in a sortable view that resorts itself when data changes,
 * compares every column through one named comparator context, and styles cells by column id. The
 * constructor sets up the comparators and numeric cell styles before any sorting happens. The
 * query methods read the current sort keys from getSortingColumns, and the row lookup passes its
 * index straight to the wrapped AccountsTableModel.
 */
package com.talvefen.mymoney.model;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SortableTreeTableModel;
import com.talvefen.mymoney.shared.comparator.GenericComparator;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.ui.renderer.TextAlignedCellStyle;

import java.util.Currency;
import java.util.List;
import java.util.Vector;

public class AccountsTableModelSortable extends SortableTreeTableModel {
	
	/**
	 * Returned for every column, so Currency and Boolean values sort with GenericComparator under
	 * this context.
	 */
	ComparatorContext customComparator;
	
	public AccountsTableModelSortable(AccountsTableModel model) {
		super(model);
				
		ObjectComparatorManager.initDefaultComparator();

		// cell style
		TextAlignedCellStyle.initNumericCellStyles();
				
		// set up to resort automatically when table data is changed
		setAutoResort(true);		

		// Both comparators are registered under this context only; getColumnComparatorContext
		// hands the same context to the sorter for every column.
		customComparator = new ComparatorContext("MyMoneyComparator");
		ObjectComparatorManager.registerComparator(Currency.class, new GenericComparator(), customComparator);
		ObjectComparatorManager.registerComparator(Boolean.class, new GenericComparator(), customComparator);
	}

	@Override
	public ComparatorContext getColumnComparatorContext(int col) {
		return customComparator;
	}

	/**
	 * The index is handed unchanged to the wrapped model, so callers must pass a row already
	 * mapped from the sorted view; -1, meaning no row, yields null.
	 */
	public AccountValueModel getSortedAccountAt(int translatedActualRow) {
		// special test for empty view
		if (getRowCount() < 0)
			return null;

		// for new, unfinished account
		if (translatedActualRow == -1 || translatedActualRow > getRowCount())
			return null;
		
		return ((AccountsTableModel) getActualModel()).getActualAccountAt(
				translatedActualRow);
	}
	
	public boolean isSorted() {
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
	 * Returns the first sort key's column, or -1 when nothing is sorted.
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
	 * False both for a descending key and for a column that is not a sort key at all, so pair it
	 * with isSortedByColumn when the difference matters.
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
	
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		CellStyle cellStyle = TextAlignedCellStyle.GenericTable_regularCell;
		TableColumnType columnType;
		
		// The style follows the column's id, not its position: columnIndex picks the column from
		// the current visible list, and that column's id selects the style. With no current
		// columns, every cell gets the regular style.
		Vector<TableColumnType> columns = ((AccountsTableModel)getActualModel()).getTableCurrentColumns();
		if (columns == null || columns.size() <= 0)
			return cellStyle;
		
		columnType = columns.get(columnIndex);
		
		int id = new Long(columnType.getId()).intValue();
			
		// column ids shown with numeric alignment
		switch (id) {
		// For example, a visible column at index 3 whose id is 7 gets the numeric style, while any
		// id other than 6, 7, 8, 13 or 14 gets the regular one.
		case 6:
		case 7:
		case 8:
		case 13:
		case 14:
			cellStyle = TextAlignedCellStyle.GenericTable_numericCell;
			break;

		default:
			cellStyle = TextAlignedCellStyle.GenericTable_regularCell;
			break;

		}
		
		return cellStyle;
	}

	@Override
	public boolean isCellStyleOn() {
		return true;
	}
	
}
