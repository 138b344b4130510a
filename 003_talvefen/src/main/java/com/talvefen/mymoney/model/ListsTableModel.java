/*
 * Tree-table model for one kind of list, chosen by the type of the given category. Its top rows
 * are the categories of that kind that have entries, and its child rows are the entries.
 * rebuildTopRows derives the tree from the cache matching the category's type. The edit methods
 * either patch a single row or fall back to a full rebuild when the set of top rows may change.
 * Row indexes index the Vector returned by getRows.
 */
package com.talvefen.mymoney.model;

import com.talvefen.invest.shared.datatypes.SecurityCategory;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.db.cache.CachedFI;
import com.talvefen.mymoney.db.cache.CachedMemorizedObjects;
import com.talvefen.mymoney.db.cache.CachedPayees;
import com.talvefen.mymoney.db.cache.CachedSecurities;
import com.talvefen.mymoney.db.cache.CachedTags;
import com.talvefen.mymoney.db.cache.StandbyCachedList;
import com.talvefen.mymoney.shared.datatypes.AccountCategoryEnum;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.MemorizedCategory;
import com.talvefen.mymoney.shared.datatypes.PayeeCategory;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.datatypes.TagCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.interfaces.ICategory;
import com.talvefen.mymoney.util.TableUtil;

import java.util.Vector;

public class ListsTableModel extends VariableColumnTreeTableModel {
	/**
	 * These column ids double as indexes into tableAllAvailableColumns and as the cases in
	 * ListsTableExpandableRow.getValueAt, so their values must match the order used in
	 * preCreateAllColumns.
	 */
	public final static int NAME = 0;
	public final static int SYNONYMS = 1;
	public final static int FAVORITE = 2;

	/**
	 * Current top-level category rows; needToChangeOriginalRows and findParent search this list,
	 * so it must stay in step with the rows passed to setOriginalRows.
	 */
	Vector<ListsTableExpandableRow> topRows = new Vector<ListsTableExpandableRow>();
	StandbyCachedList cl = null;
	ICategory category;
	
	public ListsTableModel(ICategory category) {
		super("ListsTableColumns");
		
		this.category = category;
		
		rebuildTopRows(false);		
	}


	
	public void rebuildTopRows(boolean refresh) {
		
		// getAllTypes gives every category of this kind, but only those whose cache reports
		// children get a top row, so empty categories stay out of the tree until they have an
		// entry.
		Vector<ICategory> categories = category.getAllTypes();

		topRows.clear();

		if (category instanceof TransactionCategory) {
			cl = CachedCategories.getInstance(SwingMoneyView.singleInstance);
		} else if (category instanceof AccountCategoryEnum) {
			cl = CachedFI.getInstance(SwingMoneyView.singleInstance);
		} else if (category instanceof PayeeCategory) {
			cl = CachedPayees.getInstance(SwingMoneyView.singleInstance);
		} else if (category instanceof MemorizedCategory) {
			cl = CachedMemorizedObjects.getInstance(SwingMoneyView.singleInstance);
		} else if (category instanceof TagCategory) {
			cl = CachedTags.getInstance(SwingMoneyView.singleInstance);
		} else if (category instanceof SecurityCategory) {
			cl = CachedSecurities.getInstance(SwingMoneyView.singleInstance);
		}

		for (ICategory topRow : categories) {
			if (cl != null) {
				if (cl.hasChildren(topRow)) {
					topRows.add(new ListsTableExpandableRow(topRow));
				}
			}
		}

		setOriginalRows(topRows);
		
		// Callers editing a live table pass true so that, once the rows are replaced, the tree is
		// refreshed and fully expanded again.
		if (refresh) {
			refresh();
			expandAll();
		}
	}

	@Override
	public Vector<TableColumnType> preCreateAllColumns() {
		Vector<TableColumnType> columns = new Vector<TableColumnType>();
		
		columns.add(new TableColumnType(0L, NAME, I18n.getString("table.lists.column.name", "Name"), false, ListsTableExpandableRow.class, false));
		columns.add(new TableColumnType(1L, SYNONYMS, I18n.getString("table.lists.column.synonyms", "Synonyms"), false, String.class, true));
		columns.add(new TableColumnType(2L, FAVORITE, I18n.getString("table.lists.column.favorite", "Favorite"), false, Boolean.class, true));

		return columns;
	}


	@Override
	public Vector<TableColumnType> getDefaultColumns() {
		
		Vector<TableColumnType> defaultColumns = new Vector<TableColumnType>();
		TableColumnType column;
		
		// Only Name and Synonyms are loaded by default; Favorite stays among the available columns
		// but is not marked loaded.
		column = tableAllAvailableColumns.get(NAME);
		column.setOrder(NAME);
		column.setLoaded(true);
		defaultColumns.add(column);

		column = tableAllAvailableColumns.get(SYNONYMS);
		column.setOrder(SYNONYMS);
		column.setLoaded(true);
		defaultColumns.add(column);

		TableUtil.rebuildLoadedColumns(tableAllAvailableColumns, defaultColumns);
		return defaultColumns;

	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Only entry rows are editable; category header rows never are.
		ListsTableExpandableRow expandableRow = getExpandableRowAt(row);
		if(expandableRow != null && expandableRow.getEntry() != null)
			return true;

		return false;
	}

	public Object getActualEntryAt(int row) {
		ListsTableExpandableRow expandableRow = getExpandableRowAt(row);
		// Entry rows yield the entry and category rows yield the category, so callers check the
		// type to tell them apart.
		if (expandableRow != null) {
			if (expandableRow.getEntry() != null) {
				return expandableRow.getEntry();
			} else if (expandableRow.getCategory() != null) {
				return expandableRow.getCategory();
			}
		}
		
		return null;
	}

	public ListsTableExpandableRow getExpandableRowAt(int row) {
		Vector rows = (Vector) getRows();

		if (rows.size() <= 0)
			return null;

		// Both -1 and indexes past the end give null rather than throwing.
		if (row == -1 || row >= rows.size())
			return null;

		return (ListsTableExpandableRow) rows.get(row);
	}

	public int getExpandableRowIndex(ListsTableExpandableRow row) {
		Vector<ListsTableExpandableRow> rows = (Vector) getRows();

		if (rows.size() <= 0)
			return -1;

		for (int i=0; i<rows.size(); i++) {
			ListsTableExpandableRow listsTableExpandableRow = rows.get(i);
			// Matches by identity, not equals, so only that exact row object is found.
			if (listsTableExpandableRow == row)
				return i;
		}

		return -1;
	}

	public void removeActualEntryAt(int row) {
		ListsTableExpandableRow expandableRow = getExpandableRowAt(row);

		if (expandableRow == null || expandableRow.getEntry() == null)
			return;
		
		// If no top row carries the entry's category, the whole tree is rebuilt; otherwise only
		// that row is removed.
		if (needToChangeOriginalRows(expandableRow.getEntry())) {
			rebuildTopRows(true);
		} else {
			removeRow(row);
			fireTableDataChanged();
		}
	}
	
	public void removeActualEntryAt(IAmbiguous entry) {
		ListsTableExpandableRow expandableRow = findExpandableRow(entry);

		if (expandableRow != null && expandableRow.getEntry() != null) {
			if (needToChangeOriginalRows(expandableRow.getEntry())) {
				rebuildTopRows(true);
			} else {
				removeRow(expandableRow);
				fireTableDataChanged();
			}
		} else {
			// An entry that cannot be found by id also triggers a full rebuild.
			rebuildTopRows(true);
		}
	}

	public ListsTableExpandableRow setActualEntryAt(IAmbiguous newEntry, int row) {
		ListsTableExpandableRow expandableRow = getExpandableRowAt(row);
		
		if (expandableRow != null && expandableRow.getEntry() != null) {			
		
			// Any category domain model triggers a full rebuild, since the top rows are built from
			// categories.
			if (newEntry instanceof CategoryDomainModel) {
				rebuildTopRows(true);
			} else if (needToChangeOriginalRows(newEntry)) {
				rebuildTopRows(true);
			} else {
				
				// With the same category, compared by identity, the entry is replaced in place and
				// only that row is updated. Otherwise the row moves under the top row of the new
				// category. Null is returned after a rebuild or when no such top row exists.
				if (expandableRow.getEntry().getCategory() == newEntry.getCategory()) {
					expandableRow.setEntry(newEntry);
					
					fireTableRowsUpdated(row, row);
					return expandableRow;
				} else {

					ListsTableExpandableRow parent = findParent(newEntry);
					if (parent != null) {
						ListsTableExpandableRow newRow = new ListsTableExpandableRow(newEntry);
						removeRow(row);
						addRow(parent, newRow);
						refresh();
						return newRow;
					}
				}

			}
		}
		
		return null;
	}
	
	/**
	 * True when no top row has the entry's category. For example, with top rows for categories A
	 * and B, an entry of category C returns true and forces a rebuild so that a C row can appear.
	 */
	private boolean needToChangeOriginalRows(IAmbiguous entry) {
		
		boolean found = false;
		for (ListsTableExpandableRow topRow : topRows) {
			if (topRow.getCategory() == entry.getCategory()) {
				found = true;
			}
			if (found) 
				break;
		}

		return !found;		

	}
	
	/**
	 * New entries go under their category's existing top row; when that category has no top row
	 * yet, the tree is rebuilt so that it appears.
	 */
	public void addEntry(IAmbiguous entry) {
		if (entry instanceof CategoryDomainModel) {
			rebuildTopRows(true);
		} else {
			ListsTableExpandableRow parent = findParent(entry);
			if (parent != null) {
				ListsTableExpandableRow row = new ListsTableExpandableRow(entry);
				addRow(parent, row);
			} else {
				if (needToChangeOriginalRows(entry)) {
					rebuildTopRows(true);
				}
			}
		}
	}


	public ListsTableExpandableRow findParent(IAmbiguous entry) {
		for (ListsTableExpandableRow topRow : topRows) {
			if (topRow.getCategory() == entry.getCategory()) {
				return topRow;
			}			
		}
		return null;
	}

	public ListsTableExpandableRow findExpandableRow(IAmbiguous entry) {
		ListsTableExpandableRow r;
		
		try {
			// Rows match by IdentifierType id. Any exception during the scan, such as an entry
			// that is not an IdentifierType, gives null.
			for (int i=0; i<getRows(true).size(); i++) {
				r = (ListsTableExpandableRow)getRows().get(i);
				if (r.getEntry() != null && ((IdentifierType)r.getEntry()).getId() == ((IdentifierType)entry).getId()) 
					return r;
			}
		} catch(Exception e) {
			return null;
		}
		return null;
	}

	
	public ICategory getCategory() {
		return category;
	}

	/**
	 * Changing the category has no effect on the rows until rebuildTopRows is called.
	 */
	public void setCategory(ICategory category) {
		this.category = category;
	}

}
