/*
 * Supplies the tree rows of the accounts table, where a row holds either an account category or a
 * single account. A category row fetches its accounts from the CachedAccounts singleton the first
 * time its children are requested. Each account is wrapped in a child row that points back to the
 * category row. Cell values are resolved at display time: the view column index is mapped through
 * the live accounts table's current columns to a column id, and the matching account field is
 * read. Category rows answer with the category itself for every column.
 */
package com.talvefen.mymoney.model;

import com.talvefen.mymoney.components.table.AccountsTable;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.Ambiguous;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.UiUtil;

import java.util.Currency;
import java.util.List;
import java.util.Vector;

public class AccountsTableExpandableRow extends CategorizedExpandableRow {

    /**
     * Cache reference taken once, when the row is created; if it is null, getChildren finds
     * nothing and returns null.
     */
    CachedAccounts ca = CachedAccounts.getInstance();

	public AccountsTableExpandableRow(AccountCategory category) {
		super(category);
    }

	public AccountsTableExpandableRow(AccountValueModel account) {
		super(account);
    }


	
	/**
	 *  Load the accounts of a category row on first use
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

		// Account rows carry no category and never have children.
		if (category == null)
			return null;

		// When the cache is missing, childrenRows stays null, so a later call tries the load
		// again.
		if (ca != null) {
			Vector<AccountValueModel> accounts = ca.get(category);

			// setChildren ignores a null vector, which leaves childrenRows null; otherwise it
			// rebuilds childrenRows and calls addChild once per account.
			setChildren(accounts);
        }

		return childrenRows;
    }

	/**
	 * Add child to the tree
	 * 
	 * 
	 */
	@SuppressWarnings("unchecked")
	public void addChild(Ambiguous child) {
		// Only AccountValueModel entries are accepted; any other Ambiguous fails the cast with
		// ClassCastException.
		AccountsTableExpandableRow row = new AccountsTableExpandableRow(
				(AccountValueModel) child);
		row.setParent(this);
		// Relies on setChildren having created childrenRows before its loop calls this method.
		childrenRows.add(row);
    }

	/**
	 * Return the column value for a particular row
	 * 
	 * 
	 */
	@Override
	public Object getValueAt(int col) {

		// Category rows show the category object in every column, whatever col is.
		if (category != null)
			return category;

		/**
		 * Object will hold the value for a particular column / field
		 */
		Object data = null;

		AccountsTable table = UiUtil.findAccountsTable();
		if (table == null)
			return null;

		// col is a view index into whichever columns are currently loaded, not a fixed id. With
		// the default set (Name, Account Code, Currency, Closed, Favorite, Balance), col 2 maps to
		// id 9, ACCOUNTCURRENCY.
		Vector<TableColumnType> columns = VariableColumnTreeTableModel.getTableCurrentColumns(table);
		if (columns == null || columns.size() == 0)
			return null;

		/**
		 * If column to be found at a row value index exceeds the list then
		 * return null
		 */
		if (col <= columns.size() - 1) {
			TableColumnType column = (TableColumnType) columns.get(col);
			// Column ids are held as longs and narrowed to int for the switch; an id that matches
			// no case leaves data null.
			int id = new Long(column.getId()).intValue();

			/**
			 *  Pick the value for the column's id
			 */
			switch (id) {
				case AccountsTableModel.NAME:
					data = ((AccountValueModel) entry).getName();
					break;
                case AccountsTableModel.ACCOUNTCODE:
                    data = ((AccountValueModel) entry).getAccountCode();
                    break;
                case AccountsTableModel.COMMENTS:
                    data = ((AccountValueModel) entry).getComments();
                    break;
                case AccountsTableModel.HELDAT:
                    data = ((AccountValueModel) entry).getHeldAt();
                    break;
                case AccountsTableModel.ACCOUNTNUMBER:
                    data = ((AccountValueModel) entry).getAccountNumber();
                    break;
                case AccountsTableModel.ACCOUNTABBREVIATION:
                    data = ((AccountValueModel) entry).getAccountAbbreviation();
                    break;
                case AccountsTableModel.OPENINGBALANCE:
                    data = ((AccountValueModel) entry).getOpeningBalance();
                    break;
                case AccountsTableModel.MINIMUMBALANCE:
                    data = ((AccountValueModel) entry).getMinimumBalance();
                    break;
                case AccountsTableModel.MAXIMUMBALANCE:
                    data = ((AccountValueModel) entry).getMaximumBalance();
                    break;
                case AccountsTableModel.ACCOUNTCURRENCY:
                    try {
                        // If building a currency from the account's locale throws, the currency of
                        // the system locale is shown instead; that second call has no guard of its
                        // own.
                        data = Currency.getInstance(((AccountValueModel) entry).getAccountLocale());
                    } catch (Exception e) {
                        data = Currency.getInstance(I18n.getSystemLocale());
                    }
                    break;
                case AccountsTableModel.CLOSED:
                    data = ((AccountValueModel) entry).isClosed();
                    break;
                case AccountsTableModel.FAVORITE:
                    data = ((AccountValueModel) entry).isFavorite();
                    break;
                case AccountsTableModel.ONLINE:
                    data = ((AccountValueModel) entry).isOnline();
                    break;
                case AccountsTableModel.BALANCE:
                    data = ((AccountValueModel) entry).getRunningBalance();
                    break;
                case AccountsTableModel.MARKETVALUE:
                    data = ((AccountValueModel) entry).getAccountMarketValue();
                    break;
            }

		} else {
			// For example, with six loaded columns any col of 6 or more yields null.
			return null;
		}

		return data;
	}

}
