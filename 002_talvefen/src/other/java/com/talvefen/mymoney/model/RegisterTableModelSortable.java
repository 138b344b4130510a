/*
 * Wraps a RegisterTableModel in a JIDE sortable model that supplies per-cell styles and keeps
 * running balances in step with the chosen sort. The model constructor registers GenericComparator
 * for Date and String values, turns on comparator-based sorting and automatic re-sorting, and adds
 * a sort listener. When the RunningBalance setting selects sorting by register, that listener
 * hands the primary sort column to the register table's account and has it recompute balances.
 * getCellStyleAt maps each view row back to its transaction through getSortedCheckAt and picks a
 * style from the transaction state, the column id and whether rows are sorted by date. The query
 * methods at the end read the sort item list kept by the JIDE base class, where index 0 is the
 * primary sort.
 */
package com.talvefen.mymoney.model;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SortEvent;
import com.jidesoft.grid.SortListener;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.StyleModel;
import com.talvefen.mymoney.components.border.RegisterTableCellBorder;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.comparator.GenericComparator;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.options.RunningBalanceOptions;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.renderer.TextAlignedCellStyle;
import com.talvefen.mymoney.util.TableUtil;

import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * RegisterTableModelSortable : A wrapper that turns a RegisterTableModel into
 * a RegisterTableModelSortable
 */
public class RegisterTableModelSortable extends SortableTableModel implements
    StyleModel {
  /**
   * Comparator context passed when the Date and String comparators are registered in the model
   * constructor.
   */
  ComparatorContext customComparator;

  /**
   * Vanilla constructor
   */
  public RegisterTableModelSortable(RegisterTableModel model) {
    super(model);

    TextAlignedCellStyle.initNumericCellStyles();
    TextAlignedCellStyle.initNumericCellStyles();

    // The registrations go to the static JIDE comparator manager rather than to this instance.
    ObjectComparatorManager.initDefaultComparator();
    ObjectComparatorManager.registerComparator(Date.class, new GenericComparator(), customComparator);
    ObjectComparatorManager.registerComparator(String.class, new GenericComparator(), customComparator);

    // Sorting goes through the registered comparators, and auto-resort reorders rows when the
    // wrapped model's data changes.
    setAlwaysUseComparators(true);
    setAutoResort(true);

    addSortListener(new SortListener() {
      @Override
      public void sortChanged(SortEvent e) {
      }

      @Override
      public void sortChanging(SortEvent e) {
        // Only events from this model type are handled, and the wrapped model must be a
        // RegisterTableModel for the cast below.
        if (e.getSource() instanceof RegisterTableModelSortable) {
          RegisterTableModelSortable sortedModel = (RegisterTableModelSortable) e.getSource();
          RegisterTableModel model = (RegisterTableModel) sortedModel.getActualModel();

          // A missing or empty register has no balances to recompute, so the listener stops here.
          if (model == null || model.getRowCount() <= 0) {
            return;
          }

          // Balances are recomputed on a sort only when the RunningBalance property maps to
          // SORT_BY_REGISTER; under any other setting the account is not touched.
          if (RunningBalanceOptions.map(Environment.getProperty("RunningBalance")) == RunningBalanceOptions.SORT_BY_REGISTER) {
            // The account is reached through the register table that UiUtil finds; if none is
            // found, the sort goes ahead without a recalculation.
            RegisterTable registerTable = UiUtil.findRegisterTable();
            if (registerTable != null) {
              registerTable.getAccount().setSortedBy(sortedModel.getPrimarySortedColumn());
              registerTable.getAccount().recalculateBalances();
            }
          }
        }
      }
    });
  }

  /**
   * Vanilla constructor
   */
  public RegisterTableModelSortable() {
    // Wraps an empty DefaultTableModel and only sets up the numeric styles; this constructor
    // registers no comparators, auto-resort or sort listener.
    super(new DefaultTableModel());

    TextAlignedCellStyle.initNumericCellStyles();
  }

  @Override
  public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
    // The styles used here are shared fields of TextAlignedCellStyle, so the first-cell flag on
    // their border is shared by every cell using that style and is rewritten on each call.
    CellStyle cellStyle = TextAlignedCellStyle.RegisterTable_regularCell;

    //the first transaction needs a top border
    if (rowIndex == 0) {
      ((RegisterTableCellBorder) cellStyle.getBorder()).setFirstCell(true);
    } else {
      ((RegisterTableCellBorder) cellStyle.getBorder()).setFirstCell(false);
    }

    // TableUtil.translateRow maps the view row to the wrapped model's row; a null transaction
    // falls back to the regular style.
    TransactionValueModel check = getSortedCheckAt(TableUtil.translateRow(this, rowIndex));
    if (check == null) {
      return TextAlignedCellStyle.RegisterTable_regularCell;
    }

    // A voided transaction takes the voided style in every column, ahead of any column or
    // future-date choice.
    if (check.getTransactionState() == TransactionState.VOID) {
      return TextAlignedCellStyle.RegisterTable_voidedCheckCell;
    }

    // Column ids come from the wrapped model's current column list, indexed by view column; with
    // no column list the regular style chosen above is kept.
    Vector<TableColumnType> columns = ((RegisterTableModel) getActualModel()).getTableCurrentColumns();
    if (columns != null && columns.size() > 0) {
      TableColumnType columnType = columns.get(columnIndex);
      int id = new Long(columnType.getId()).intValue();

      // The first-future styles apply only when isSortedByDate is true and the transaction reports
      // isFirstFutureCheck; for such a row, column id 8 gets the balance variant and ids 5 and 6
      // the numeric variant.
      if (isSortedByDate() && check.isFirstFutureCheck()) {
        if (id == 5) {
          cellStyle = TextAlignedCellStyle.RegisterTable_numericFirstFutureTransactionCell;
        } else if (id == 6) {
          cellStyle = TextAlignedCellStyle.RegisterTable_numericFirstFutureTransactionCell;
        } else if (id == 8) {
          cellStyle = TextAlignedCellStyle.RegisterTable_balanceFirstFutureTransactionCell;
        } else {
          cellStyle = TextAlignedCellStyle.RegisterTable_firstFutureTransactionCell;
        }
      } else {
        if (id == 5) {
          cellStyle = TextAlignedCellStyle.RegisterTable_numericCell;
        } else if (id == 6) {
          cellStyle = TextAlignedCellStyle.RegisterTable_numericCell;
        } else if (id == 8) {
          cellStyle = TextAlignedCellStyle.RegisterTable_balancesCell;
        } else {
          cellStyle = TextAlignedCellStyle.RegisterTable_regularCell;
        }
      }
    }

    //the first transaction needs a top border
    if (rowIndex == 0) {
      ((RegisterTableCellBorder) cellStyle.getBorder()).setFirstCell(true);
    } else {
      ((RegisterTableCellBorder) cellStyle.getBorder()).setFirstCell(false);
    }

    // The flag is set again here because the style chosen above may differ from the regular style
    // flagged at the start.
    return cellStyle;
  }

  @Override
  public boolean isCellStyleOn() {
    return true;
  }

  /**
   * Retrieve the specified row of the sorted and filtered RegisterTableModel
   */
  public TransactionValueModel getSortedCheckAt(int translatedActualRow) {
    // Returns null for an empty table or row -1, which getCellStyleAt treats as no transaction;
    // otherwise the index goes unchanged to getActualCheckAt of the wrapped model.
    if (getRowCount() <= 0) {
      return null;
    }

    if (translatedActualRow == -1 || translatedActualRow > getRowCount()) {
      return null;
    }

    return ((RegisterTableModel) getActualModel()).getActualCheckAt(translatedActualRow);
  }

  @Override
  public Class getColumnClass(int index) {
    // Column classes come from the wrapped register model, so comparator choice follows that
    // model's declared types.
    return ((RegisterTableModel) getActualModel()).getColumnClass(index);
  }

  /**
   * Are the rows currently sorted by date?
   */
  public boolean isSortedByDate() {
    // Only the first sort item, the primary sort, is checked, and the result is true only when it
    // is column 1.
    List sortingColumns = getSortingColumns();

    if (sortingColumns.size() <= 0) {
      return false;
    }

    SortItem item = (SortItem) sortingColumns.get(0);

    if (item.column == 1) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Is the RegisterTable currently sorted
   */
  public boolean isSorted() {
    // True whenever any sort item exists, whatever its column or direction.
    List sortingColumns = getSortingColumns();

    if (sortingColumns.size() <= 0) {
      return false;
    }

    return true;
  }

  /**
   * Is the RegisterTable currently sorted on the specified column?
   */
  public boolean isSortedByColumn(int column) {
    // Matches the column at any position in the sort list, not just the primary one.
    List columns = getSortingColumns();

    // The multi-sort just moves the sort column up in the list
    for (int i = 0; i < columns.size(); i++) {
      SortItem s = (SortItem) columns.get(i);

      if (s.column == column) {
        return true;
      }
    }

    return false;
  }

  /**
   * What is the current primary sort column?
   */
  public int getPrimarySortedColumn() {
    // Returns -1 when unsorted; the sort listener passes this value straight to the account.
    List columns = getSortingColumns();

    if (columns.size() <= 0) {
      return -1;
    }

    return ((SortItem) columns.get(0)).column;
  }

  /**
   * Is the sort column being sorted as an ascending sort?
   */
  public boolean isSortedAscending(int column) {
    // False both when the column is sorted descending and when it is not in the sort list at all.
    List columns = getSortingColumns();

    // Note: The multi-sort just moves the sort column up in the list
    for (int i = 0; i < columns.size(); i++) {
      SortItem s = (SortItem) columns.get(i);

      if (s.column == column && s.isAscending()) {
        return true;
      }
    }

    return false;
  }
}
