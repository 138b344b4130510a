/*
 * Feeds the accounts tree table with one top row per account category that has accounts in
 * CachedAccounts, each top row expanding into its account rows. It keeps that tree in step as
 * accounts are edited, added or removed. The int constants are the column ids read by
 * AccountsTableExpandableRow.getValueAt. preCreateAllColumns defines all fifteen columns and
 * getDefaultColumns picks six of them. An edit either updates a row in place, moves it under
 * another category row, or rebuilds all top rows when the account's category has no row yet. Row
 * lookups take table row indices, and categories are compared with ==.
 */
package com.talvefen.mymoney.model;

import com.jidesoft.grid.Row;
import com.talvefen.mymoney.core.SwingMoneyView;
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

    // the only thing unique about the accounts table model is that it is just a list of top row elements that are
    // account categories, each of which may contain one or more accounts.

    public static final int NAME = 0;
    /**
     * These ids start with NAME at 0. Each id is also the column's initial position in
     * preCreateAllColumns, and getDefaultColumns fetches columns from tableAllAvailableColumns by
     * these ids.
     */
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


    // Need to track the top rows so we can insert new ones given a new account
    Vector<AccountsTableExpandableRow> topRows = new Vector<AccountsTableExpandableRow>();

    /**
     * The string names this table's column set for the superclass. The rows are built at once,
     * without refresh or expansion.
     */
    public AccountsTableModel() {
        super("AccountsTableColumns");
        rebuildTopRows(false);
    }

    /**
     * Creates a top row only for categories that currently have accounts in the cache, so empty
     * categories are left out, and every category is left out when the cache is unavailable. With
     * refresh true, the table is also refreshed and fully expanded; edit paths pass true and the
     * constructor passes false.
     */
    public void rebuildTopRows(boolean refresh) {
        topRows.clear();

        Vector<AccountCategory> accountTypes = AccountCategory.ASSET.getAllTypes();

        topRows = new Vector<AccountsTableExpandableRow>(accountTypes.size());
        CachedAccounts ca = CachedAccounts.getInstance(SwingMoneyView.singleInstance);

        for (AccountCategory topRow : accountTypes) {
            if ((ca!= null) && ca.hasChildren(topRow)) {
                topRows.add(new AccountsTableExpandableRow(topRow));
            }
        }

        // topRows is also the list that needToChangeOriginalRows searches, so both views of the
        // top level are set from the same rebuild.
        setOriginalRows(topRows);

        if (refresh) {
            refresh();
            expandAll();
        }
    }

    /**
     * Lists every available column with its id, position, localized header with fallback, a false
     * flag, its value class and a final flag. Name is the only column typed as
     * AccountsTableExpandableRow and the only one whose final flag is false.
     */
    public Vector<TableColumnType> preCreateAllColumns() {
        Vector<TableColumnType> columns = new Vector<TableColumnType>();
        columns.add(new TableColumnType (NAME, 0, I18n.getString("table.accounts.column.name", "Name"), false,
                AccountsTableExpandableRow.class, false));
        columns.add(new TableColumnType (ACCOUNTCODE, 1, I18n.getString("table.accounts.column.accountcode", "Account Code"), false,
                String.class, true));
        columns.add(new TableColumnType (COMMENTS, 2, I18n.getString("table.accounts.column.comments", "Comments"), false,
                String.class, true));
        columns.add(new TableColumnType (HELDAT, 3, I18n.getString("table.accounts.column.heldat", "Held At"), false,
                String.class, true));
        columns.add(new TableColumnType (ACCOUNTNUMBER, 4, I18n.getString("table.accounts.column.accountnumber", "Account #"), false,
                String.class, true));
        columns.add(new TableColumnType (ACCOUNTABBREVIATION, 5, I18n.getString("table.accounts.column.accountabbreviation", "Abbrv"), false,
                String.class, true));
        columns.add(new TableColumnType (OPENINGBALANCE, 6, I18n.getString("table.accounts.column.openingbalance", "Opening Balance"), false,
                Number.class, true));
        columns.add(new TableColumnType (MINIMUMBALANCE, 7, I18n.getString("table.accounts.column.minimumbalance", "Minimum Balance"), false,
                Number.class, true));
        columns.add(new TableColumnType (MAXIMUMBALANCE, 8, I18n.getString("table.accounts.column.maximumbalance", "Maximum Balance"), false,
                Number.class, true));
        columns.add(new TableColumnType (ACCOUNTCURRENCY, 9, I18n.getString("table.accounts.column.accountcurrency", "Currency"), false,
                String.class, true));
        columns.add(new TableColumnType (CLOSED, 10, I18n.getString("table.accounts.column.closed", "Closed"), false,
                Boolean.class, true));
        columns.add(new TableColumnType (FAVORITE, 11, I18n.getString("table.accounts.column.favorite", "Favorite"), false,
                Boolean.class, true));
        columns.add(new TableColumnType (ONLINE, 12, I18n.getString("table.accounts.column.online", "Online"), false,
                ImageIcon.class, true));
        columns.add(new TableColumnType (BALANCE, 13, I18n.getString("table.accounts.column.balance", "Balance"), false,
                Number.class, true));
        columns.add(new TableColumnType (MARKETVALUE, 14, I18n.getString("table.accounts.column.mvalue", "Market Value"), false,
                Number.class, true));

        return columns;
    }

    /**
     * Picks six columns in display order: Name, Account Code, Currency, Closed, Favorite, Balance.
     * Order and loaded state are set on the column objects taken from tableAllAvailableColumns, so
     * those entries change too. Both lists then go to TableUtil.rebuildLoadedColumns.
     */
    public Vector<TableColumnType> getDefaultColumns() {
        Vector<TableColumnType> defaultColumns = new Vector<TableColumnType>();
        TableColumnType column = tableAllAvailableColumns.get(NAME);
        column.setOrder(0);
        column.setLoaded(true);
        defaultColumns.add(column);
        column = tableAllAvailableColumns.get(ACCOUNTCODE);
        column.setOrder(1);
        column.setLoaded(true);
        defaultColumns.add(column);
        column = tableAllAvailableColumns.get(ACCOUNTCURRENCY);
        column.setOrder(2);
        column.setLoaded(true);
        defaultColumns.add(column);
        column = tableAllAvailableColumns.get(CLOSED);
        column.setOrder(3);
        column.setLoaded(true);
        defaultColumns.add(column);
        column = tableAllAvailableColumns.get(FAVORITE);
        column.setOrder(4);
        column.setLoaded(true);
        defaultColumns.add(column);
        column = tableAllAvailableColumns.get(BALANCE);
        column.setOrder(5);
        column.setLoaded(true);
        defaultColumns.add(column);
        TableUtil.rebuildLoadedColumns(tableAllAvailableColumns, defaultColumns);

        return defaultColumns;
    }

    /**
     * Only account rows are editable. Category rows, which have no entry, and indices that match
     * no row return false.
     */
    public boolean isCellEditable(int row, int column) {
        AccountsTableExpandableRow expandableRow = getExpandableRowAt(row);

        if (expandableRow != null) {

            if (expandableRow.getEntry() != null) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns null for indices that match no row and for category rows, whose entry is null.
     */
    public AccountValueModel getActualAccountAt(int row) {
        AccountsTableExpandableRow expandableRow = getExpandableRowAt(row);
        if (expandableRow != null) {
            return (AccountValueModel) expandableRow.getEntry();
        } else {
            return null;
        }
    }

    /**
     * An empty table, -1 (the usual "no row" index, also returned by findTableRow) and any index
     * past the end all give null.
     */
    public AccountsTableExpandableRow getExpandableRowAt(int row) {
        ArrayList rows =  (ArrayList)getRows(true);
        if (rows.size() <= 0) {
            return null;
        }

        if (row == -1) {
            return null;
        }

        if (row > rows.size() - 1) {
            return null;
        }

        return (AccountsTableExpandableRow) rows.get(row);
    }


    /**
     * Removes the account row at the given table row, rebuilding the top rows if needed.
     *
     * @param row
     */
    public void removeActualAccountAt(int row) {
        AccountsTableExpandableRow expandableRow = getExpandableRowAt(row);
        removeActualAccountAt(expandableRow);
    }

    /**
     * A null row or a category row is ignored. If the account's category has no top row, the whole
     * tree is rebuilt; otherwise only this row is removed.
     */
    public void removeActualAccountAt(AccountsTableExpandableRow expandableRow) {

        if (expandableRow != null) {
            AccountValueModel avm = (AccountValueModel) expandableRow.getEntry();
            if (avm != null) {
                // first see if this account's category is changing if so need to change all items
                if (needToChangeOriginalRows(avm)) {
                    rebuildTopRows(true);
                } else {
                    removeRow(expandableRow);


                }
            }
        }
    }

    /**
     *
     * @param avm
     * @param row
     * @return the expandable row found at this location (if found) otherwise null
     */
    public AccountsTableExpandableRow setActualAccountAt(AccountValueModel avm, int row) {
        // For an account row there are three outcomes. If the new category has no top row, the
        // tree is rebuilt and null is returned. If the category changed to one with an existing
        // row, the account moves there and the new row is returned. Otherwise the entry is
        // replaced in place and the same row is returned. Null and category rows return null.
        AccountsTableExpandableRow expandableRow = getExpandableRowAt(row);

        if (expandableRow != null) {
            if (expandableRow.getEntry() != null) {
                // first see if this account's category is changing if so need to change all items
                if (needToChangeOriginalRows(avm)) {

                    rebuildTopRows(true);

                } else {


                    // just see if its top row is the same (pretty likely  - unless you want to move an item
                    // from equity to asset for ex)
                    if (((AccountValueModel) expandableRow.getEntry()).getCategory() !=
                            avm.getCategory()) {
                        // find the new top row and place the item there
                        AccountsTableExpandableRow parent = findParent(avm);
                        if (parent != null) {
                            AccountsTableExpandableRow newRow = new AccountsTableExpandableRow(avm);
                            // The old row is removed by its table index, and the replacement is
                            // added under the parent found for the new category.
                            removeRow(row);

                            addRow(parent, newRow);

                            refresh();

                            return newRow;
                        }

                    } else {
                        // just set it
                        expandableRow.setEntry(avm);

                        // Within the same category only the entry object changes, so one row
                        // update event is enough to redraw it.
                        fireTableRowsUpdated(row, row);

                        return expandableRow;
                    }
                }


            }
        }
        return null;
    }

    /**
     * Returns true when no top row has the account's category, for example for the first account
     * of a category that had no accounts. The loop stops at the first match.
     */
    private boolean needToChangeOriginalRows(AccountValueModel entry) {
        // first see if this account's category is changing if so need to change all items
        boolean found = false;

        for (AccountsTableExpandableRow topRow : topRows) {
            if (topRow.getCategory() == entry.getCategory()) {
                found = true;
            }
            if (found) {
                break;
            }
        }

        if (!found) { // must change all
            return true;
        }

        return false;
    }

    /**
     * With an existing category row, the account is added unless a child with the same id is
     * already there, so repeat calls add nothing. parent.getChildren loads the category's accounts
     * from the cache if they are not loaded yet, so an account the cache already holds is found
     * there and is not added twice.
     */
    public void addAccount(AccountValueModel account) {
        AccountsTableExpandableRow parent = findParent(account);
        if (parent != null) {

            boolean foundRow = false;
            // just make sure it is not currently in the parents children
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
        } else {
            // No top row has this category, so the tree is rebuilt, and the new category row
            // appears only if the cache now holds accounts for it.
            if (needToChangeOriginalRows(account)) {
                rebuildTopRows(true); // a new top row is needed so need to redisplay all
            }
        }
    }

    /**
     * Scans the original top-level rows for the one whose category is the same object as the
     * account's. Returns null when that category has no row yet.
     */
    public AccountsTableExpandableRow findParent(AccountValueModel account) {
        List<Row> topRows = getOriginalRows();

        for (Row topRow : topRows) {
            if (topRow instanceof AccountsTableExpandableRow && ((AccountsTableExpandableRow)topRow).getCategory() == account.getCategory()) {
                return (AccountsTableExpandableRow)topRow;
            }
        }
        return null;
    }

    /**
     * Matches by account id over the current table rows, skipping category rows, and returns the
     * first matching row or null.
     */
    public AccountsTableExpandableRow findExpandableRow(AccountValueModel account) {

        for (int i = 0; i < getRows().size();i++) {
            AccountsTableExpandableRow r = (AccountsTableExpandableRow) getRows().get(i);

            if (r.getEntry() != null) {
                if (((IdentifierType) r.getEntry()).getId() == account.getId()) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * Runs the same search as findExpandableRow but returns the table index, or -1 when the
     * account is absent, which getExpandableRowAt treats as no row.
     */
    public int findTableRow(AccountValueModel account) {
        for (int i = 0; i < getRows().size();i++) {
            AccountsTableExpandableRow r = (AccountsTableExpandableRow) getRows().get(i);

            if (r.getEntry() != null) {
                if (((IdentifierType) r.getEntry()).getId() == account.getId()) {
                    return i;
                }
            }
        }
        return -1;
    }
}
