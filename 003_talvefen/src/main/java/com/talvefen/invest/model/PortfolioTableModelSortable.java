/*
 * Wraps PortfolioTableModel in a sortable tree model that re-sorts automatically and uses one
 * named comparator context for every column. The constructor registers GenericComparator for
 * Currency and Boolean values in that context. getColumnComparatorContext hands the same context
 * to all columns, so those comparators apply wherever such values appear. Lookups by row index
 * pass straight through to the wrapped model's getExpandableRowAt, and the sort-state helpers read
 * getSortingColumns.
 */
package com.talvefen.invest.model;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.SortableTreeTableModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.shared.comparator.GenericComparator;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.ui.renderer.TextAlignedCellStyle;

import java.util.Currency;
import java.util.List;
import java.util.Vector;

public class PortfolioTableModelSortable extends SortableTreeTableModel {

    ComparatorContext customComparator = null;

    public PortfolioTableModelSortable(PortfolioTableModel tableModel) {

        super(tableModel);

        // Default comparators are set up before the custom ones are registered into the named
        // context below.
        ObjectComparatorManager.initDefaultComparator();

        // Prepares the numeric and regular cell styles that getCellStyleAt returns for every cell.
        TextAlignedCellStyle.initNumericCellStyles();

        setAutoResort(true);
        customComparator = new ComparatorContext("MyMoneyComparator");

        ObjectComparatorManager.registerComparator(Currency.class, new GenericComparator(), customComparator);
        ObjectComparatorManager.registerComparator(Boolean.class, new GenericComparator(), customComparator);
        setSortableOption(0, 255);
    }

    public ComparatorContext getColumnComparatorContext(int col) {
        return customComparator;
    }

    /**
     * Returns the portfolio only when the row at that index is a portfolio row. Account rows,
     * position rows, -1 and indexes beyond the row count give null.
     */
    public PortfolioValueModel getSortedPortfolioAt(int translatedActualRow) {
        if (this.getRowCount() < 0) {
            return null;
        }

        if (translatedActualRow != -1 && (translatedActualRow <= this.getRowCount())) {

            PortfolioTableExpandableRow row = getSortedDataAt(translatedActualRow);

            if (row != null && row.getPortfolio() != null) {
                return row.getPortfolio();
            }
        }

        return null;
    }

    /**
     * Position counterpart of getSortedPortfolioAt: it returns null unless the row at the index is
     * a position row.
     */
    public PositionValueModel getSortedPositionAt(int translatedActualRow) {

        if (this.getRowCount() < 0) {
            return null;
        }

        if (translatedActualRow != -1 && (translatedActualRow <= this.getRowCount())) {

            PortfolioTableExpandableRow row = getSortedDataAt(translatedActualRow);

            if (row != null && row.getPosition() != null) {
                return row.getPosition();
            }
        }

        return null;

    }

    public PortfolioTableExpandableRow getSortedDataAt(int translatedActualRow) {
        if (this.getRowCount() < 0) {
            return null;
        }

        if ((translatedActualRow == -1) || (translatedActualRow > this.getRowCount())) {
            return null;
        }

        // The index is handed on unchanged, so callers must pass an index into the wrapped model's
        // rows.
        return ((PortfolioTableModel) this.getActualModel()).getExpandableRowAt(translatedActualRow);
    }

    public boolean isSorted() {
        // Any sorting column at all counts as sorted, and an empty list means unsorted.
        List sortingColumns = this.getSortingColumns();
        if (sortingColumns.size() <= 0) {
            return false;
        }

        return true;
    }

    public boolean isSortedByColumn(int column) {
        List columns = this.getSortingColumns();
        for (int i = 0; i < columns.size(); i++) {
            ISortableTableModel.SortItem sortItem = (ISortableTableModel.SortItem) columns.get(i);
            if (sortItem.column == column) {
                return true;
            }
        }

        return false;
    }

    // find primary sorted column
    public int getPrimarySortedColumn() {
        List columns = this.getSortingColumns();
        if (columns.size() <= 0) {
            return -1;
        }
        // The first sort item is the primary one, and -1 above means the table has no sorting.
        ISortableTableModel.SortItem item = (ISortableTableModel.SortItem) columns.get(0);
        return item.column;
    }

    public boolean isSortedAscending(int column) {
        List columns = this.getSortingColumns();
        for (int i = 0; i < columns.size(); i++) {
            ISortableTableModel.SortItem sortItem = (ISortableTableModel.SortItem) columns.get(i);
            // A column that is not sorted at all returns false, the same as one sorted descending.
            if (sortItem.column == column && sortItem.isAscending()) {
                return true;
            }
        }

        return false;
    }

    @SuppressWarnings("unchecked")
    public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
        CellStyle cellStyle = TextAlignedCellStyle.GenericTable_regularCell;

        Vector<TableColumnType> columns = ((PortfolioTableModel) this.getActualModel()).getTableCurrentColumns();
        if (columns != null && columns.size() > 0) {
            TableColumnType columnType = columns.get(columnIndex);
            // Ids are stored as longs and narrowed to int to match the int column constants in the
            // switch.
            int id = (new Long(columnType.getId())).intValue();
            // The six numeric columns get the numeric style. Every other id, and an empty or null
            // column list, falls back to the regular style.
            switch (id) {
                case PortfolioTableModel.REALIZED_GAIN:
                case PortfolioTableModel.UNREALIZED_GAIN:
                case PortfolioTableModel.MARKETVALUE:
                case PortfolioTableModel.GAIN:
                case PortfolioTableModel.QUANTITY:
                case PortfolioTableModel.RETURN_RATE:
                    cellStyle = TextAlignedCellStyle.GenericTable_numericCell;
                    break;
                default:
                    cellStyle = TextAlignedCellStyle.GenericTable_regularCell;
                    break;
            }
        }
        return cellStyle;
    }

    public boolean isCellStyleOn() {
        return true;
    }
}
