/*
 * Supplies the tree table of investment accounts. Each top row is a cached account that has an
 * investment portfolio, with its portfolio and position rows beneath it. preCreateAllColumns
 * builds the full column set and getDefaultColumns picks a five-column default layout, and
 * editability is decided through the current column list by view index. addPortfolio, findParent
 * and the find methods keep the rows in step with portfolio changes. When a portfolio belongs to
 * an account that has no top row yet, they fall back to rebuildTopRows.
 */
package com.talvefen.invest.model;

import com.jidesoft.grid.Row;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.model.VariableColumnTreeTableModel;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.util.TableUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PortfolioTableModel extends VariableColumnTreeTableModel {

    /**
     * Column ids, matched against TableColumnType.getId() by isCellEditable here and by the cell
     * styling of the sortable wrapper.
     */
    public static final int              NAME                     = 0;
    public static final int              COMMENTS                 = 1;
    public static final int              PORTFOLIOACCOUNTNUMBER   = 2;
    public static final int              PORTFOLIOABBREVIATION    = 3;
    public static final int              REALIZED_GAIN            = 4;
    public static final int              CLOSED                   = 5;
    public static final int              FAVORITE                 = 6;
    public static final int              MARKETVALUE              = 7;
    public static final int              GAIN                     = 8;
    public static final int              UNREALIZED_GAIN          = 9;
    public static final int              QUANTITY                 = 10;
    public static final int              RETURN_RATE              = 11;


    // each item is a separate account line in the table
    Vector<PortfolioTableExpandableRow> topRows         = new Vector<PortfolioTableExpandableRow>();

    public PortfolioTableModel() {
        super("PortfolioTableColumns");

        topRows = new Vector<PortfolioTableExpandableRow>();

        // Passing false only builds and sets the original rows, leaving out refresh and expandAll.
        rebuildTopRows(false);
    }

    //either first run or account added or changed
    public void rebuildTopRows(boolean refresh) {
        // Clearing first means a rebuild never duplicates accounts, since every account row and
        // its whole subtree are created anew from the cache.
        topRows.clear();
        CachedAccounts ca = CachedAccounts.getInstance(SwingMoneyView.singleInstance);
        for (AccountValueModel avm : ca.getCachedData()) {
            // Accounts without an investment portfolio get no row at all, so findParent cannot
            // find them until a later rebuild after they report one.
            if (avm != null && avm.hasInvestmentPortfolio())
                topRows.add(new PortfolioTableExpandableRow(avm));
        }

        setOriginalRows(topRows);
        // With refresh true, as addPortfolio passes, the table is refreshed and every row
        // expanded, so new rows show at once.
        if (refresh) {
            refresh();
            this.expandAll();
        }
    }


    @Override
    public Vector<TableColumnType> preCreateAllColumns() {
        Vector<TableColumnType> columns = new Vector<TableColumnType>();

        // The list is in id order: getDefaultColumns looks the columns up with
        // tableAllAvailableColumns.get(id) before they are first sorted.
        columns.add(new TableColumnType(NAME, 0, I18n.getString("table.accounts.column.name", "Name"), false, PortfolioTableExpandableRow.class,
                                        false));
        columns.add(new TableColumnType(COMMENTS, 1, I18n.getString("table.accounts.column.comments", "Comments"), false, String.class, true));
        columns.add(new TableColumnType(PORTFOLIOACCOUNTNUMBER, 2, I18n.getString("table.accounts.column.portfolionumber", "Portfolio #"), false, String.class, true));


        columns.add(new TableColumnType(PORTFOLIOABBREVIATION, 3, I18n.getString("table.accounts.column.portfolioabbreviation", "Portfolio Abbrv"),false, String.class, true));
        columns.add(new TableColumnType(REALIZED_GAIN, 4, I18n.getString("table.accounts.column.realized", "Realized Gain/Loss"), false, Number.class, true));
        columns.add(new TableColumnType(CLOSED, 5, I18n.getString("table.accounts.column.closed", "Closed"), false, Boolean.class, true));
        columns.add(new TableColumnType(FAVORITE, 6, I18n.getString("table.accounts.column.favorite", "Favorite"), false, Boolean.class, true));
        columns.add(new TableColumnType(MARKETVALUE, 7, I18n.getString("table.accounts.column.mvalue", "Market Value"), false, Number.class, true));
        columns.add(new TableColumnType(GAIN, 8, I18n.getString("table.accounts.column.gain", "Gain/Loss"), false, Number.class, true));
        columns.add(new TableColumnType(UNREALIZED_GAIN, 9, I18n.getString("table.accounts.column.unrealized", "Unrealized Gain/Loss"), false, Number.class, true));
        columns.add(new TableColumnType(QUANTITY, 10, I18n.getString("table.invest.position.quant", "Quantity"), false, Number.class, true));
        columns.add(new TableColumnType(RETURN_RATE, 11, I18n.getString("table.accounts.column.returnrate", "% Return"), false, Number.class, true));

        return columns;
    }

    public Vector<TableColumnType> getDefaultColumns() {
        Vector<TableColumnType> defaultColumns = new Vector<TableColumnType>();

        // Five columns load by default with orders 0 to 4: name, comments, abbreviation, gain and
        // market value. Gain shows before market value although its id is higher.
        TableColumnType column = tableAllAvailableColumns.get(NAME);
        column.setOrder(0);
        column.setLoaded(true);
        defaultColumns.add(column);

        column = tableAllAvailableColumns.get(COMMENTS);
        column.setOrder(1);
        column.setLoaded(true);
        defaultColumns.add(column);

        column = tableAllAvailableColumns.get(PORTFOLIOABBREVIATION);
        column.setOrder(2);
        column.setLoaded(true);
        defaultColumns.add(column);

        column = tableAllAvailableColumns.get(GAIN);
        column.setOrder(3);
        column.setLoaded(true);
        defaultColumns.add(column);

        column = tableAllAvailableColumns.get(MARKETVALUE);
        column.setOrder(4);
        column.setLoaded(true);
        defaultColumns.add(column);

        TableUtil.rebuildLoadedColumns(tableAllAvailableColumns, defaultColumns);

        return defaultColumns;
    }

    // only name, comments, portfolio number/abbreviation, closed and favorite are editable
    public boolean isCellEditable(int row, int column) {

        // The view column index is mapped to its TableColumnType and the decision rests on the id,
        // so it holds whatever order the columns are in. The row index is not used.
        TableColumnType col = tableCurrentColumns.get(column);

        if ((col != null) && (col.getId() == NAME || col.getId() == COMMENTS || col.getId() == PORTFOLIOACCOUNTNUMBER ||
                              col.getId() == PORTFOLIOABBREVIATION || col.getId() == CLOSED || col.getId() == FAVORITE)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Every row index reports being hierarchical and expandable, whether account, portfolio or
     * position.
     */
    public boolean hasChild(int row) {
        return true;
    }

    public boolean isExpandable(int i) {
        return true;
    }

    public boolean isHierarchical(int i) {
        return true;
    }

    public Object getChildValueAt(int i) {
        return null;
    }

    /**
     * Returns null for an empty row list, for -1 and for an index past the end. With three rows,
     * index 2 returns the last row and index 3 returns null.
     */
    public PortfolioTableExpandableRow getExpandableRowAt(int row) {
        // translated to actual first!!!
        ArrayList rows = (ArrayList) getRows(true);

        if (rows.size() <= 0) {
            return null;
        }

        if (row != -1 && row <= (rows.size() - 1)) {
            return (PortfolioTableExpandableRow) rows.get(row);
        } else {
            return null;
        }
    }

    /**
     * When adding portfolio, it is linked to an existing account, but the account may be new and hence not in the top rows.
     * 
     * @param entry the portfolio being added
     * @return true if no top row exists for the portfolio's account
     */
    private boolean needToChangeOriginalRows(PortfolioValueModel entry) {

        // Linear scan over the top rows comparing account ids, which stops at the first match.
        boolean found = false;
        for (PortfolioTableExpandableRow topRow : topRows) {
            if (topRow.getParentAccount().getId() == entry.getParentAccount().getId()) {
                found = true;
            }

            if (found) {
                break;
            }
        }

        return !found;
    }

    /**
     * Looks for the account's row among the original rows. If the row is found, the portfolio is
     * added as a child only when no child already has its id, so repeated calls do not duplicate
     * it, and the table is refreshed after adding. If the account has no row, the whole tree is
     * rebuilt and expanded from the account cache, so the portfolio appears only if the cached
     * account now reports an investment portfolio.
     */
    public void addPortfolio(PortfolioValueModel pvm) {

        PortfolioTableExpandableRow parent = findParent(pvm);
        if (parent != null) {

            boolean foundRow = false;
            if (parent.getChildren() != null) {
                for (int i = 0; i < parent.getChildren().size(); i++) {
                    PortfolioTableExpandableRow r = parent.getChildren().get(i);
                    // Children of an account row are built from portfolios, so each has
                    // getPortfolio set.
                    if (r.getPortfolio().getId() == pvm.getId()) {
                        foundRow = true;
                        break;
                    }
                }
            }

            if (!foundRow) {
                addRow(parent, new PortfolioTableExpandableRow(pvm, parent));
                this.refresh();
            }
        } else {
            if (needToChangeOriginalRows(pvm)) {
                rebuildTopRows(true);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public PortfolioTableExpandableRow findParent(PortfolioValueModel pvm) {

        // The local name hides the field: the search runs over the model's original rows, and the
        // instanceof test skips entries of any other row type.
        List<Row> topRows = this.getOriginalRows();
        for (Row topRow : topRows) {
            if (topRow instanceof PortfolioTableExpandableRow
                    && ((PortfolioTableExpandableRow) topRow).getParentAccount().getId() == pvm.getParentAccount().getId()) {
                return (PortfolioTableExpandableRow) topRow;
            }
        }

        return null;
    }

    public PortfolioTableExpandableRow findExpandableRow(PortfolioValueModel pvm) {

        // Scans getRows(), not the original rows; account and position rows have no portfolio and
        // are passed over.
        for (int i = 0; i < getRows().size(); i++) {
            PortfolioTableExpandableRow r = (PortfolioTableExpandableRow) getRows().get(i);
            // This matches the portfolio row with the same portfolio id, so an account with
            // several portfolios returns the requested one.
            if (r.getPortfolio() != null && r.getPortfolio().getId() == pvm.getId()) {
                return r;
            }
        }

        return null;
    }

    /**
     * Same scan as findExpandableRow, but returns the index in getRows() instead of the row, or -1
     * when no portfolio row has the id.
     */
    public int findTableRow(PortfolioValueModel pvm) {

        for (int i = 0; i < getRows().size(); i++) {
            PortfolioTableExpandableRow r = (PortfolioTableExpandableRow) getRows().get(i);
            if (r.getPortfolio() != null && r.getPortfolio().getId() == pvm.getId()) {
                return i;
            }
        }

        return -1;
    }

    public void dataChanged() {
        // Fires a full data-changed event with no row range, so listeners redraw every row.
        this.fireTableDataChanged();
    }
}
