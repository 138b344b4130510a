/*
 * Wraps a SplitTransactionTableModel in a JIDE sortable model whose cells take one of four
 * CellStyle objects held in static fields, so every instance shares them. Each constructor call
 * gives those styles new borders, sets the invalid-split foreground colours, applies the
 * NumericAlignment setting to the two balance styles and enables automatic re-sorting.
 * getCellStyleAt maps the view row to its split through getSortedSplitAt, picks a style from the
 * split's validity and whether the cell is in the last column, and sets the border's first-cell
 * flag from the row index.
 */
package com.talvefen.mymoney.model;

import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.StyleModel;
import com.talvefen.mymoney.components.border.RegisterTableCellBorder;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.options.TextAlignmentOptions;
import com.talvefen.mymoney.util.ColorUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Insets;

/**
 * SplitTransactionTabeModelSortable : A wrapper that turns a
 * SplitTransactionTableModel into a SplitTransactionTabeModelSortable
 */
public class SplitTransactionTabeModelSortable extends SortableTableModel implements StyleModel {

  public SplitTransactionTabeModelSortable(SplitTransactionTableModel model) {
    super(model);

    // tableFitInset is already set here because static field initializers run when the class
    // loads, before any constructor.
    regularCell.setBorder(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.REGULARCELL, tightFitInset));
    balancesCell.setBorder(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.BALANCECELL, tightFitInset));

    invalidSplitCell.setBorder(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.REGULARCELL, tightFitInset));
    // Invalid splits are coloured plum in ordinary columns and orange-red in the balance column.
    invalidSplitCell.setForeground(ColorUtil.PLUM);
    invalidBalancesCell.setBorder(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.BALANCECELL, tightFitInset));
    invalidBalancesCell.setForeground(ColorUtil.ORANGE_RED);

    initNumericCellStyles();

    // initialize the default comparator
    ObjectComparatorManager.initDefaultComparator();

    setAutoResort(true);
  }

  static CellStyle regularCell        = new CellStyle();
  static CellStyle balancesCell       = new CellStyle();
  static CellStyle invalidSplitCell   = new CellStyle();
  static CellStyle invalidBalancesCell = new CellStyle();

  static Insets    tightFitInset = new Insets(0, 2, 0, 0);

  /**
   * Set up the numeric (balance) table cell styles in a callable way
   */
  public static void initNumericCellStyles() {
    // Default the balance values to the current NumericAlignment option
    TextAlignmentOptions numericAlignment = TextAlignmentOptions.map(Environment.getProperty("NumericAlignment"));
    // Reads the NumericAlignment property on each call, so calling this again after the setting
    // changes realigns the balance styles.
    setNumericCellStyles(numericAlignment);
  }

  /**
   * Set up the numeric (balance) table cell styles
   */
  public static void setNumericCellStyles(TextAlignmentOptions numericAlignment) {
    // Only the two balance styles are aligned; the regular and invalid regular styles keep their
    // default alignment.
    balancesCell.setHorizontalAlignment(numericAlignment.getSwingAlignment());
    invalidBalancesCell.setHorizontalAlignment(numericAlignment.getSwingAlignment());
  }

  @Override
  public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
    CellStyle cellStyle = regularCell;

    SplitEntryDomainModel split = getSortedSplitAt(TableUtil.translateRow(this, rowIndex));

    if (split.isInvalidSplit()) {
      cellStyle = invalidSplitCell;
    }

    // The last column always takes a balance style, replacing the invalid style chosen above; an
    // invalid split there gets invalidBalancesCell and a valid one balancesCell.
    if (columnIndex == getColumnCount() - 1) {
      if (split.isInvalidSplit()) {
        cellStyle = invalidBalancesCell;
      } else {
        cellStyle = balancesCell;
      }
    }

    //the first transaction needs a top border
    if (rowIndex == 0) {
      ((RegisterTableCellBorder) cellStyle.getBorder()).setFirstCell(true);
    } else {
      ((RegisterTableCellBorder) cellStyle.getBorder()).setFirstCell(false);
    }

    // Row 0 gets its border flagged as first cell; because the style is shared, the flag holds
    // only until the next call.
    return cellStyle;
  }

  @Override
  public boolean isCellStyleOn() {
    return true;
  }

  @Override
  public Class getColumnClass(int index) {
    return ((SplitTransactionTableModel) getActualModel()).getColumnClass(index);
  }

  /**
   * Retrieve the specified row of the sorted and filtered Split Transaction
   * Model
   */
  public SplitEntryDomainModel getSortedSplitAt(int translatedActualRow) {
    // Returns null for an empty table or row -1; otherwise the row goes unchanged to
    // getActualSplitAt of the wrapped model.
    if (getRowCount() <= 0) {
      return null;
    }

    if (translatedActualRow == -1 || translatedActualRow > getRowCount()) {
      return null;
    }

    return ((SplitTransactionTableModel) getActualModel()).getActualSplitAt(translatedActualRow);
  }
}
