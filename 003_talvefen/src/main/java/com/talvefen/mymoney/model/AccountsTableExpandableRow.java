/*
 * Models a row of the accounts tree table, which is either a category row built from an
 * AccountCategory or an account row built from an AccountValueModel. Category rows load their
 * account children lazily from the shared CachedAccounts on the first request, then keep returning
 * the stored list. Account rows produce cell values by mapping the column index through the
 * accounts table's current column list to a column id, then reading the matching field of the
 * account. The id constants come from AccountsTableModel, which creates these rows and places them
 * under their category rows.
 */
package com.talvefen.mymoney.model;

import com.talvefen.mymoney.components.table.AccountsTable;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.ui.UiUtil;

import java.util.Currency;
import java.util.List;
import java.util.Vector;

public class AccountsTableExpandableRow extends CategorizedExpandableRow {
    // cached accounts used to load the children of a category row
    CachedAccounts ca = CachedAccounts.getInstance(SwingMoneyView.singleInstance);

    public AccountsTableExpandableRow(AccountCategory category) {
        super(category);
    }

    public AccountsTableExpandableRow(AccountValueModel account) {
        super(account);
    }

    /**
     * Once childrenRows is non-null it is returned as is, so the cache is read only until a list
     * exists. A row without a category, such as an account row, returns null. When the cache is
     * unavailable nothing is loaded, and childrenRows, possibly still null, is returned, so a
     * later call tries again.
     */
    public List getChildren() {
        if (childrenRows != null) {
            return childrenRows;
        }

        if (category == null) {     // if no category what are our children
            return null;
        }

        if (ca != null) {
            Vector accounts = ca.get(category);
            setChildren(accounts);
        }

        return childrenRows;
    }

    /**
     * Wraps an account in a new child row, links the new row back to this one as its parent, and
     * appends it. childrenRows must already exist, and the cast fails for any child that is not an
     * AccountValueModel.
     */
    public void addChild(IAmbiguous child) {
        AccountsTableExpandableRow row = new AccountsTableExpandableRow((AccountValueModel)child);
        row.setParent(this);
        childrenRows.add(row);
    }

    public Object getValueAt(int col) {
        // category rows show the category itself; account rows resolve the
        // column through the accounts table's current columns
        if (category != null) {
            return category;
        }

        Object data = null;

        // Column positions are not fixed, because the user can choose and reorder columns. The
        // visible columns are read from the accounts table found in the UI, so every account cell
        // is null while no accounts table is shown.
        AccountsTable table = UiUtil.findAccountsTable();
        if (table == null) {
            return null;
        }

        Vector<TableColumnType> columns = VariableColumnTreeTableModel.getTableCurrentColumns(table);
        // An index past the end yields null instead of an index error. For example, col 6 with six
        // loaded columns (indices 0 to 5) gives null.
        if (columns == null || columns.size() == 0 ||
                col > columns.size() - 1) {
            return null;
        }

        TableColumnType column = columns.get(col);
        // The column id is read as a long and narrowed to int to match the AccountsTableModel
        // constants. For example, a column with id 13 (BALANCE) returns the account's running
        // balance.
        int id = new Long(column.getId()).intValue();
        // An id with no matching case leaves data null.
        switch (id) {
            case AccountsTableModel.ACCOUNTABBREVIATION:
                data = ((AccountValueModel) entry).getAccountAbbreviation();
                break;
            case AccountsTableModel.ACCOUNTNUMBER:
                data = ((AccountValueModel) entry).getAccountNumber();
                break;
            case AccountsTableModel.CLOSED:
                data = ((AccountValueModel) entry).isClosed();
                break;
            case AccountsTableModel.COMMENTS:
                data = ((AccountValueModel) entry).getComments();
                break;
            case AccountsTableModel.FAVORITE:
                data = ((AccountValueModel) entry).isFavorite();
                break;
            case AccountsTableModel.HELDAT:
                data = ((AccountValueModel) entry).getHeldAt();
                break;
            case AccountsTableModel.ONLINE:
                data = ((AccountValueModel) entry).isOnline();
                break;
            case AccountsTableModel.ACCOUNTCODE:
                data = ((AccountValueModel) entry).getAccountCode();
                break;
            case AccountsTableModel.MARKETVALUE:
                data = ((AccountValueModel) entry).getAccountMarketValue();
                break;
            case AccountsTableModel.BALANCE:
                data = ((AccountValueModel) entry).getRunningBalance();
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
            case AccountsTableModel.NAME:
                data = ((AccountValueModel) entry).getName();
                break;
            case AccountsTableModel.ACCOUNTCURRENCY:
                try {
                    // If the account's locale gives no currency, Currency.getInstance throws, for
                    // example for a locale with no country, and the currency of the system Swing
                    // locale is shown instead.
                    data = Currency.getInstance(((AccountValueModel) entry).getAccountLocale());
                } catch (Exception e) {
                    data = Currency.getInstance(I18n.getSystemSwingLocale());
                }
        }

        return data;
    }
}
