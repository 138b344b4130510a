/*
 * Supplies a flat, read-only table of one position's investment transactions. The constructor
 * picks the row list once: either all transactions or only the share-adding ones. A null position
 * leaves no rows. getValueAt maps the view column to its TableColumnType id and reads the matching
 * transaction field. setValueAt and addTransaction change the row list and fire a full
 * data-changed event.
 */
package com.talvefen.invest.model;

import com.talvefen.invest.shared.datatypes.InvestmentTransactionType;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.model.VariableColumnTableModel;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.util.TableUtil;

import java.util.Currency;
import java.util.Date;
import java.util.Vector;

public class PositionTableModel extends VariableColumnTableModel {

    /**
     * Row list taken from the position, or null when the position is null. The field is final, but
     * setValueAt and addTransaction change its contents.
     */
    private final Vector<InvestmentTransactionValueModel> rowVector;

    public static final int                          COLUMN_TRADEDATE    = 0;
    public static final int                          COLUMN_COMMENTS     = 1;
    public static final int                          COLUMN_ACTIVITY     = 2;
    public static final int                          COLUMN_STATE        = 3;
    public static final int                          COLUMN_CURRENCY     = 4;
    public static final int                          COLUMN_QUANTITY     = 5;
    public static final int                          COLUMN_PRICE        = 6;
    public static final int                          COLUMN_AMOUNT       = 7;


    public PositionTableModel(PositionValueModel position) {
        this(position, true);
    }

    public PositionTableModel(PositionValueModel position, boolean loadAllTransactions) {
        super("PositionsTableColumns", SwingMoneyView.singleInstance);

        // With loadAllTransactions true, the one-argument constructor's default, every transaction
        // is loaded; with false, only those from getAddingSharesTransactions are loaded.
        rowVector = position != null ? (loadAllTransactions == true ? position.getTransactions() : position.getAddingSharesTransactions()) : null;
    }

    @Override
    public Vector<TableColumnType> preCreateAllColumns() {
        Vector<TableColumnType> columns = new Vector<TableColumnType>();

        columns.add(new TableColumnType(COLUMN_TRADEDATE, 0, I18n.getString("table.invest.position.date", "Trade Date"), false, Date.class, true));
        columns.add(new TableColumnType(COLUMN_COMMENTS, 1, I18n.getString("table.invest.position.comments", "Comments"), false, String.class, true));
        columns.add(new TableColumnType(COLUMN_STATE, 3, I18n.getString("table.register.column.s", "S"), false, TransactionState.class, true));
        columns.add(new TableColumnType(COLUMN_ACTIVITY, 2, I18n.getString("table.invest.position.activity", "Activity"), false, InvestmentTransactionType.class, true));

        columns.add(new TableColumnType(COLUMN_CURRENCY, 4, I18n.getString("table.invest.position.currency", "Currency"), false, Currency.class, true));
        columns.add(new TableColumnType(COLUMN_QUANTITY, 5, I18n.getString("table.invest.position.quant", "Quantity"), false, Number.class, true));
        columns.add(new TableColumnType(COLUMN_PRICE, 6, I18n.getString("table.invest.position.price", "Price"), false, Number.class, true));
        columns.add(new TableColumnType(COLUMN_AMOUNT, 7, I18n.getString("table.invest.position.amount", "Amount"), false, Number.class, false));

        return columns;
    }

    /**
     * Six columns load by default with orders 0 to 5: trade date, activity, state, quantity, price
     * and amount. Comments and currency are available but not shown.
     */
    public Vector<TableColumnType> getDefaultColumns() {
        Vector<TableColumnType> defaultColumns = new Vector<TableColumnType>();

        TableColumnType column = tableAllAvailableColumns.get(COLUMN_TRADEDATE);
        column.setOrder(0);
        column.setLoaded(true);
        defaultColumns.add(column);

        column = tableAllAvailableColumns.get(COLUMN_ACTIVITY);
        column.setOrder(1);
        column.setLoaded(true);
        defaultColumns.add(column);

        column = tableAllAvailableColumns.get(COLUMN_STATE);
        column.setOrder(2);
        column.setLoaded(true);
        defaultColumns.add(column);

        column = tableAllAvailableColumns.get(COLUMN_QUANTITY);
        column.setOrder(3);
        column.setLoaded(true);
        defaultColumns.add(column);

        column = tableAllAvailableColumns.get(COLUMN_PRICE);
        column.setOrder(4);
        column.setLoaded(true);
        defaultColumns.add(column);

        column = tableAllAvailableColumns.get(COLUMN_AMOUNT);
        column.setOrder(5);
        column.setLoaded(true);
        defaultColumns.add(column);

        TableUtil.rebuildLoadedColumns(tableAllAvailableColumns, defaultColumns);

        return defaultColumns;
    }

    //no column is editable
    public boolean isCellEditable(int row, int column) {
        // Every cell is read-only; rows change only through setValueAt and addTransaction.
        return false;
    }

    @Override
    public int getRowCount() {
        // A null row list, from a null position, reads as an empty table.
        return rowVector == null ? 0 : rowVector.size();
    }

    /**
     * Returns null for an empty list, for -1 and for a row at or past the size. With four
     * transactions, row 3 is the last and row 4 gives null.
     */
    public InvestmentTransactionValueModel getActualTransactionAt(int row) {

        if (rowVector.size() <= 0) {
            return null;
        }

        if ((row != -1) && (row < rowVector.size())) {
            return rowVector.get(row);
        } else {
            return null;
        }
    }

    public Object getValueAt(int row, int col) {
        // A row of -1 or at or past the size yields null before any column work.
        if ((row == -1) || (row >= rowVector.size())) {
            return null;
        }

        InvestmentTransactionValueModel	transaction = rowVector.elementAt(row);
        Object data = null;

        // The view column must lie within getColumnCount. It is then mapped through
        // tableCurrentColumns, so the id, not the position, decides which field is read.
        if (col < 0 || col > getColumnCount() - 1) {
            return null;
        }

        TableColumnType column = tableCurrentColumns.get(col);
        if (column == null) {
            return null;
        }
        
        // Each id reads one transaction field; for example, a column with id COLUMN_PRICE returns
        // getUnitPrice wherever it sits in the view. An id not listed leaves data null.
        switch (new Long(column.getId()).intValue()) {
            case COLUMN_TRADEDATE:
                data = transaction.getDateTrade();
                break;

            case COLUMN_COMMENTS:
                data = transaction.getComments();
                break;

            case COLUMN_ACTIVITY:
                data = transaction.getTransactionType();
                break;

            case COLUMN_STATE:
                data = transaction.getTransactionState();
                break;

            case COLUMN_CURRENCY:
                data = transaction.getCurrency();
                break;

            case COLUMN_QUANTITY:
                data = transaction.getUnits();
                break;

            case COLUMN_PRICE:
                data = transaction.getUnitPrice();
                break;

            case COLUMN_AMOUNT:
                data = transaction.getTotal();
                break;

        }
        return data;
    }

    public void dataChanged() {
        this.fireTableDataChanged();
    }

    /**
     * Replaces the transaction at the given row in place, then fires a full data change rather
     * than a single-row update.
     */
    public void setValueAt(InvestmentTransactionValueModel itdm, int row) {
        rowVector.setElementAt(itdm, row);
        this.fireTableDataChanged();
    }

    /**
     * Appends to the end of the row list, making it the last row, and fires a full data change.
     */
    public void addTransaction(InvestmentTransactionValueModel itdm) {
        rowVector.add(itdm);
        this.fireTableDataChanged();
    }
}
