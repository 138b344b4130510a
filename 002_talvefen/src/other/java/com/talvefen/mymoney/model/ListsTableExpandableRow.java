package com.talvefen.mymoney.model;

import com.talvefen.invest.shared.datatypes.SecurityCategory;
import com.talvefen.mymoney.components.table.ListsTable;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.db.cache.CachedFI;
import com.talvefen.mymoney.db.cache.CachedMemorizedObjects;
import com.talvefen.mymoney.db.cache.CachedPayees;
import com.talvefen.mymoney.db.cache.CachedSecurities;
import com.talvefen.mymoney.db.cache.CachedTags;
import com.talvefen.mymoney.db.cache.StandbyCachedList;
import com.talvefen.mymoney.shared.datatypes.Ambiguous;
import com.talvefen.mymoney.shared.datatypes.Category;
import com.talvefen.mymoney.shared.datatypes.FICategory;
import com.talvefen.mymoney.shared.datatypes.MemorizedCategory;
import com.talvefen.mymoney.shared.datatypes.PayeeCategory;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.datatypes.TagCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.ui.UiUtil;

import java.util.List;
import java.util.Vector;

/**
 * Used by the lists table to keep track of categories and their children.
 */
public class ListsTableExpandableRow extends CategorizedExpandableRow {

    /**
     * Set by getChildren from the category type, and later used by addChild to look up
     * sub-categories.
     */
    StandbyCachedList cl = null;
	
	public ListsTableExpandableRow(Category category) {
        super(category);
	}

	public ListsTableExpandableRow(Ambiguous account) {
        super(account);
    }

	/**
	 *  Load the entries of a category row on first use
	 * 
	 * 
	 */
	@SuppressWarnings("unchecked")
	public List getChildren() {

		/**
		 * Children already loaded are returned as they are
		 */
		if (childrenRows != null)
			return childrenRows;

		if (category == null)
			return null;

        // A category of any other type leaves cl unset, so the row gets no children.
        if (category instanceof TransactionCategory)
            cl = CachedCategories.getInstance();
        else if (category instanceof FICategory)
            cl = CachedFI.getInstance();
        else if (category instanceof PayeeCategory)
            cl = CachedPayees.getInstance();
        else if (category instanceof MemorizedCategory)
            cl = CachedMemorizedObjects.getInstance();
        else if (category instanceof TagCategory)
            cl = CachedTags.getInstance();
        else if (category instanceof SecurityCategory)
            cl = CachedSecurities.getInstance();

        if (cl != null)
			setChildren(cl.get(category));

		return childrenRows;
	}
	
	/**
	 * Add child to the tree
	 * 
	 * 
	 */
	@SuppressWarnings("unchecked")
	public void addChild(Ambiguous child) {
		// The row is built before the transfer check, but it is only attached if that check lets
		// the child through.
		ListsTableExpandableRow row = new ListsTableExpandableRow(child);

        if (child instanceof CategoryDomainModel) {

            //skip transfer categories
            if (CategoryDAO.isTransferCategory((CategoryDomainModel) child))
                return;


            // top-level categories get their sub categories as children
            if (((CategoryDomainModel) child).getParentId() == -1L){
                Vector<CategoryDomainModel> v =  new Vector<CategoryDomainModel>();
                // The cast assumes cl is CachedCategories, which holds because only a
                // TransactionCategory yields CategoryDomainModel children here.
                for (CategoryDomainModel model : ((CachedCategories)cl).getCachedSubCategories((CategoryDomainModel)child)) {
                    v.add(model);
                }
                // An empty list is skipped so the row keeps null children and shows as a leaf.
                if (v.size() > 0)
                    row.setChildren(v);
            }
        }

		row.setParent(this);
		childrenRows.add(row);
    }


	/**
	 * Return the column value for a particular row
	 * 
	 * 
	 */
	@Override
	public Object getValueAt(int col) {

		if (category != null)
			return category;

		/**
		 * Object will hold the value for a particular column / field
		 */
		Object data = null;

		ListsTable table = UiUtil.findListsTable();
		if (table == null)
			return null;

		Vector<TableColumnType> columns = VariableColumnTreeTableModel.getTableCurrentColumns(table);
		if (columns == null || columns.size() == 0)
			return null;

		/**
		 * If column to be found at a row value index exceeds the list then
		 * return null
		 */
		if (col <= columns.size() - 1) {
			TableColumnType column = (TableColumnType) columns.get(col);
			int id = new Long(column.getId()).intValue();

			/**
			 *  Pick the value for the column's id
			 */
			switch (id) {
				// Ids 0 to 2 are name, synonyms and favorite, as defined by the lists table column
				// set.
				case 0:
					data = entry.getName();
					break;
				case 1:
					data = entry.getSynonyms();
					break;
				case 2:
					data = entry.isFavorite();
					break;
			}

		} else {
			return null;
		}

		return data;
	}
}
