/*
 * Tree-table model for the accounts view. Top-level rows are the account categories that currently
 * hold cached accounts, and each category row lazily loads its accounts as children. The int
 * constants are column ids: preCreateAllColumns builds one column per id in id order,
 * getDefaultColumns selects six of them by that same index, and the row class maps ids back to
 * account fields. Edits to single accounts go through setActualAccountAt, removeActualAccountAt
 * and addAccount. These patch rows in place when the account's category already has a top row, and
 * otherwise rebuild the whole top level so that newly populated categories appear.
 */
package com.talvefen.mymoney.model;

import com.jidesoft.grid.Row;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.util.TableUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class AccountsTableModel extends VariableColumnTreeTableModel {

	public static final int NAME = 0;
    public static final int ACCOUNTCODE = 1;
    public static final int COMMENTS = 2;
    public static final int HELDAT = 3;
    public static final int ACCOUNTNUMBER = 4;
    public static final int ACCOUNTABBREVIATION = 5;
    public static final int OPENINGBALANCE = 6;
    public static final int MINIMUMBALANCE = 7;
    public static final int MAXIMUMBALANCE = 8;
    public static final int ACCOUNTCURRENCY = 9;
    public static final int CLOSED = 10;
    public static final int FAVORITE = 11;
    public static final int ONLINE = 12;
    public static final int BALANCE = 13;
    public static final int MARKETVALUE = 14;

    /**
     * Top-level category rows, also handed to the base model as its original rows; replaced with a
     * new vector on every rebuild.
     */
    Vector<AccountsTableExpandableRow> topRows = new Vector<AccountsTableExpandableRow>();

    public AccountsTableModel() {

        super("AccountsTableColumns");

		/*
		 * Pre parse for top rows in the tree
		 */
		rebuildTopRows(false);
    }

    /**
     * Build the top rows in the table and set the rows of this model with
     * these.
	 * 
     * @param refresh
     */
    @SuppressWarnings("unchecked")
    public void rebuildTopRows(boolean refresh) {

        topRows.clear();

        // getAllTypes is reached through the ASSET constant to get the full list of account
        // categories, whose order becomes the row order.
        Vector<AccountCategory> accountTypes = AccountCategory.ASSET.getAllTypes();

        topRows = new Vector<AccountsTableExpandableRow>(accountTypes.size());

		CachedAccounts ca = CachedAccounts.getInstance();

        for (AccountCategory topRow : accountTypes) {

            // Only categories with at least one cached account get a row, so empty categories are
            // absent; with no cache, the table has no rows at all.
            if (ca != null && ca.hasChildren(topRow))
                topRows.add(new AccountsTableExpandableRow(topRow));
        }
        setOriginalRows(topRows);
        // With refresh false, as from the constructor, only the original rows are set. Callers
        // passing true also get the model refreshed and every category expanded.
        if (refresh) {
            refresh();
            expandAll();
        }

    }

    @Override
    public Vector<TableColumnType> preCreateAllColumns() {

	/*
     * Pre parse for columns
	 * 
	 */
		Vector<TableColumnType> columns = new Vector<TableColumnType>();

        // List position equals column id, from NAME at 0 through MARKETVALUE at 14.
        // getDefaultColumns picks columns by position and the row class looks them up by id, so
        // new columns must keep this order.
        columns.add(new TableColumnType(NAME, NAME, I18n.getString("table.accounts.column.name", "Name"), false, AccountsTableExpandableRow.class, false));
        columns.add(new TableColumnType(ACCOUNTCODE, ACCOUNTCODE, I18n.getString("table.accounts.column.accountcode", "Account Code"), false, String.class, true));
        columns.add(new TableColumnType(COMMENTS, COMMENTS, I18n.getString("table.accounts.column.comments", "Comments"), false, String.class, true));
        columns.add(new TableColumnType(HELDAT, HELDAT, I18n.getString("table.accounts.column.heldat", "Held At"), false, String.class, true));
        columns.add(new TableColumnType(ACCOUNTNUMBER, ACCOUNTNUMBER, I18n.getString("table.accounts.column.accountnumber", "Account #"), false, String.class, true));
        columns.add(new TableColumnType(ACCOUNTABBREVIATION, ACCOUNTABBREVIATION, I18n.getString("table.accounts.column.accountabbreviation", "Abbrv"), false, String.class, true));
        columns.add(new TableColumnType(OPENINGBALANCE, OPENINGBALANCE, I18n.getString("table.accounts.column.openingbalance", "Opening Balance"), false, Number.class, true));
        columns.add(new TableColumnType(MINIMUMBALANCE, MINIMUMBALANCE, I18n.getString("table.accounts.column.minimumbalance", "Minimum Balance"), false, Number.class, true));
        columns.add(new TableColumnType(MAXIMUMBALANCE, MAXIMUMBALANCE, I18n.getString("table.accounts.column.maximumbalance", "Maximum Balance"), false, Number.class, true));
        columns.add(new TableColumnType(ACCOUNTCURRENCY, ACCOUNTCURRENCY, I18n.getString("table.accounts.column.accountcurrency", "Currency"), false, String.class, true));
        columns.add(new TableColumnType(CLOSED, CLOSED, I18n.getString("table.accounts.column.closed", "Closed"), false, Boolean.class, true));
        columns.add(new TableColumnType(FAVORITE, FAVORITE, I18n.getString("table.accounts.column.favorite", "Favorite"), false, Boolean.class, true));
        columns.add(new TableColumnType(ONLINE, ONLINE, I18n.getString("table.accounts.column.online", "Online"), false, ImageIcon.class, true));
        columns.add(new TableColumnType(BALANCE, BALANCE, I18n.getString("table.accounts.column.balance", "Balance"), false, Number.class, true));
        columns.add(new TableColumnType(MARKETVALUE, MARKETVALUE, I18n.getString("table.accounts.column.mvalue", "Market Value"), false, Number.class, true));

		return columns;
    }

    @SuppressWarnings("unchecked")
    public Vector<TableColumnType> getDefaultColumns() {

		Vector<TableColumnType> defaultColumns = new Vector<TableColumnType>();
		TableColumnType column;

		// Picks Name, Account Code, Currency, Closed, Favorite and Balance by their positions 0,
		// 1, 9, 10, 11 and 13 in the full column list, and gives them display orders 0 through 5.
		column = (TableColumnType) tableAllAvailableColumns.get(0);
        column.setOrder(0);
		column.setLoaded(true);
		defaultColumns.add(column);

		column = (TableColumnType) tableAllAvailableColumns.get(1);
        column.setOrder(1);
		column.setLoaded(true);
		defaultColumns.add(column);

		column = (TableColumnType) tableAllAvailableColumns.get(9);
        column.setOrder(2);
		column.setLoaded(true);
		defaultColumns.add(column);

		column = (TableColumnType) tableAllAvailableColumns.get(10);
        column.setOrder(3);
		column.setLoaded(true);
		defaultColumns.add(column);

		column = (TableColumnType) tableAllAvailableColumns.get(11);
        column.setOrder(4);
		column.setLoaded(true);
		defaultColumns.add(column);

		column = (TableColumnType) tableAllAvailableColumns.get(13);
        column.setOrder(5);
		column.setLoaded(true);
		defaultColumns.add(column);

		TableUtil.rebuildLoadedColumns(tableAllAvailableColumns, defaultColumns);

		return defaultColumns;
    }
    
    @Override
	public boolean isCellEditable(int row, int column) {

        AccountsTableExpandableRow expandableRow = getExpandableRowAt(row);
        // Only account rows are editable; category rows and indexes outside the rows are not.
        return expandableRow != null && expandableRow.getEntry() != null;
    }
    
    public AccountValueModel getActualAccountAt(int row) {
        AccountsTableExpandableRow expandableRow = getExpandableRowAt(row);
        if (expandableRow != null) {
            // For a category row the entry is null, so null is returned there as well.
            return (AccountValueModel) expandableRow.getEntry();
        }
        return null;
	}

    public AccountsTableExpandableRow getExpandableRowAt(int row) {
        ArrayList a = (ArrayList) getRows(true);
        if (a.size() <= 0)
            return null;

        // -1, the value findTableRow returns for a missing account, and any index past the end
        // both give null.
        if (row != -1 && row <= a.size() - 1) {
            return (AccountsTableExpandableRow) a.get(row);
        }
        return null;
    }


    public void removeActualAccountAt(int row) {
        AccountsTableExpandableRow expandableRow = getExpandableRowAt(row);
        removeActualAccountAt(expandableRow);
    }

    public void removeActualAccountAt(AccountsTableExpandableRow expandableRow) {
        if (expandableRow != null && (AccountValueModel) expandableRow.getEntry() != null) {
            // If the account's category has no top row, the whole top level is rebuilt from the
            // cache instead of removing a single row.
            if (needToChangeOriginalRows((AccountValueModel) expandableRow.getEntry())) {
                rebuildTopRows(true);
            } else {
                removeRow(expandableRow);
            }
        }

    }

    /**
     * Set an actual account at a table row
     * @param avm
     * @param row
     * @return
     */
    public AccountsTableExpandableRow setActualAccountAt(AccountValueModel avm, int row) {

        AccountsTableExpandableRow expandableRow = getExpandableRowAt(row);
        if (expandableRow != null && (AccountValueModel) expandableRow.getEntry() != null) {
            // A category without a top row forces a full rebuild, after which null is returned and
            // callers must locate the row again, for instance through findTableRow.
            if (needToChangeOriginalRows(avm))
                rebuildTopRows(true);
            else {
                // Categories are compared by reference, so only the identical category object
                // counts as unchanged. In that case the entry is swapped and just that one row is
                // repainted.
                if (((AccountValueModel) expandableRow.getEntry()).getCategory() == avm.getCategory()) {
                    expandableRow.setEntry(avm);
                    fireTableRowsUpdated(row, row);
                    return expandableRow;
                } else {
                    //move account
                    AccountsTableExpandableRow parent = findParent(avm);
                    // The account moved to another category: the old row is removed by its index
                    // and a fresh row is added under the new category's top row. If no such parent
                    // exists, nothing changes and null is returned.
                    if (parent != null) {
                        AccountsTableExpandableRow newRow = new AccountsTableExpandableRow(avm);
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


    private boolean needToChangeOriginalRows(AccountValueModel entry) {
        // Linear scan of topRows by category identity. It returns true when no top row holds the
        // entry's category, such as an account placed in a category that had no accounts before.
        boolean found = false;
        for (AccountsTableExpandableRow topRow : topRows) {
            if (topRow.getCategory() == entry.getCategory())
                found = true;
            if (found)
                break;
        }
        return !found;
    }

    /**
     * Add an account to a table parent node
     * @param account
     */
    public void addAccount(AccountValueModel account) {

        AccountsTableExpandableRow parent = findParent(account);
        if (parent != null) {
            boolean foundRow = false;
            // getChildren loads the parent's accounts from the cache on first use, and that list
            // may already contain this account. The scan by id keeps the account from being added
            // twice.
            if (parent.getChildren() != null) {
                for (int i = 0; i < parent.getChildren().size(); i++) {
                    AccountsTableExpandableRow r = (AccountsTableExpandableRow) parent.getChildren().get(i);
                    if (((IdentifierType) r.getEntry()).getId() == account.getId()) {
                        foundRow = true;
                        break;
                    }
                }
            }

            if (!foundRow) {
                addRow(parent, new AccountsTableExpandableRow(account));
                refresh();
            }
        } else if ( needToChangeOriginalRows(account)) {
            // No top row exists for the account's category, so the top level is rebuilt, which
            // adds that category if the cache now reports accounts in it.
            rebuildTopRows(true);
        }
    }

    public AccountsTableExpandableRow findParent(AccountValueModel account) {
        // Only the top-level original rows are searched; the first whose category is the same
        // object as the account's is returned.
        List<Row> topRows = this.getOriginalRows();
        for (Row topRow : topRows) {
            if (topRow instanceof AccountsTableExpandableRow) {
                if (((AccountsTableExpandableRow) topRow).getCategory() == account.getCategory())
                    return (AccountsTableExpandableRow) topRow;
            }
        }
        return null;
    }


    public AccountsTableExpandableRow findExpandableRow(AccountValueModel account) {
        // Category rows have no entry and are skipped. Accounts are matched by id, not by
        // reference, so a changed copy of the same account is still found.
        for (int i = 0; i < this.getRows().size(); i++) {
            AccountsTableExpandableRow r = (AccountsTableExpandableRow) this.getRows().get(i);
            if (r.getEntry() == null)
                continue;
            if (((IdentifierType) r.getEntry()).getId() == account.getId()) {
                return r;
            }
        }

        return null;
    }

    /**
     * Same id match as findExpandableRow, but returns the index within getRows(), or -1 when no
     * row has the account's id.
     */
    public int findTableRow(AccountValueModel account) {
        for (int i = 0; i < this.getRows().size(); i++) {
            AccountsTableExpandableRow r = (AccountsTableExpandableRow) this.getRows().get(i);
            if (r.getEntry() == null)
                continue;
            if (((IdentifierType) r.getEntry()).getId() == account.getId()) {
                return i;
            }
        }

        return -1;
    }


}
