/*
 * Row of the lists tree table. A category row loads its entries from the cache matching the
 * category's type the first time its children are asked for. An entry row reports the entry's
 * name, synonyms or favorite flag for the column shown. Children are wrapped in new rows by
 * addChild, which skips transfer categories and nests sub-categories under top-level ones. Column
 * ids come from the lists table found through UiUtil, so the values depend on that table's current
 * column layout.
 */
package com.talvefen.mymoney.model;

import com.talvefen.invest.shared.datatypes.SecurityCategory;
import com.talvefen.mymoney.components.table.ListsTable;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.db.cache.CachedFI;
import com.talvefen.mymoney.db.cache.CachedMemorizedObjects;
import com.talvefen.mymoney.db.cache.CachedPayees;
import com.talvefen.mymoney.db.cache.CachedSecurities;
import com.talvefen.mymoney.db.cache.CachedTags;
import com.talvefen.mymoney.db.cache.StandbyCachedList;
import com.talvefen.mymoney.shared.datatypes.AccountCategoryEnum;
import com.talvefen.mymoney.shared.datatypes.MemorizedCategory;
import com.talvefen.mymoney.shared.datatypes.PayeeCategory;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.datatypes.TagCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.interfaces.ICategory;
import com.talvefen.mymoney.ui.UiUtil;

import java.util.List;
import java.util.Vector;

public class ListsTableExpandableRow extends CategorizedExpandableRow {
	
	/**
	 * Set in getChildren; addChild casts it to the categories cache when it fetches
	 * sub-categories.
	 */
	StandbyCachedList cl = null;
	
	public ListsTableExpandableRow(ICategory category) {
		super(category);
	}
	
	public ListsTableExpandableRow(IAmbiguous account) {
		super(account);
	}


	@Override
	public List getChildren() {
		
		// Children are loaded once, and later calls return the same Vector even if the cache has
		// changed since.
		if (childrenRows != null) {
			return childrenRows;
		}

		// Entry rows have no category and no lazy load, so they have children only when
		// setChildren gives them some.
		if (category == null) {
			return null;
		}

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

		// A category of an unlisted type leaves cl null, and the row stays childless.
		if (cl != null) {
			setChildren(cl.get(category));
		}
		
		return childrenRows;

	}

	@Override
	public void addChild(IAmbiguous child) {
		ListsTableExpandableRow row = new ListsTableExpandableRow(child);
		
		if (child instanceof CategoryDomainModel) {
			if (CategoryDAO.isTransferCategory(SwingMoneyView.singleInstance, (CategoryDomainModel)child)) {
				return;
			} else if (((CategoryDomainModel)child).getParentId() == -1L) {
				Vector<CategoryDomainModel> v = new Vector<CategoryDomainModel>();
				for (CategoryDomainModel model : ((CachedCategories)cl).getCachedSubCategories((CategoryDomainModel)child)) {
					v.add(model);
				}
				if (v.size() > 0) {
					row.setChildren(v);
				}
			}
		}

		// The parent link is set before appending; childrenRows must already exist, which
		// setChildren guarantees.
		row.setParent(this);
		childrenRows.add(row);
	}

	@Override
	public Object getValueAt(int col) {
		
		// Category rows return the category itself in every column.
		if (category != null) {
			return category;
		}
		
		Object data = null;;
		ListsTable table = UiUtil.findListsTable();
		if (table == null)
			return null;
		
		Vector<TableColumnType> columns = VariableColumnTreeTableModel.getTableCurrentColumns(table);
		
		if (columns == null || columns.size() == 0 || col > columns.size()-1) {
			return null;
		}
		
		TableColumnType column = columns.get(col);
		
		// The display position maps to a column id. For example, with Name and Favorite visible,
		// col 1 has id 2 and yields entry.isFavorite(); an id without a case returns null.
		int id = new Long(column.getId()).intValue();
		
		switch (id) {
		case ListsTableModel.NAME:
			data = entry.getName();
			break;
		case ListsTableModel.SYNONYMS:
			data = entry.getSynonyms();
			break;
		case ListsTableModel.FAVORITE:
			data = entry.isFavorite();
			break;
		}

		return data;
	}

}
