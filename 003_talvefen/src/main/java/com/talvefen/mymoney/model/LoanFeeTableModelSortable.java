package com.talvefen.mymoney.model;

import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.StyleModel;
import com.talvefen.mymoney.components.border.RegisterTableCellBorder;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.datatypes.domain.LoanFeesDomainModel;
import com.talvefen.mymoney.shared.options.TextAlignmentOptionsEnum;
import com.talvefen.mymoney.util.ColorUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Insets;

/**
 * Sorting and cell-style layer over LoanFeeTableModel; the styles are static, so every instance
 * shares them.
 */
public class LoanFeeTableModelSortable extends SortableTableModel implements StyleModel {

	public LoanFeeTableModelSortable(LoanFeeTableModel model) {
		super(model);
		
		// These constructor calls reconfigure the shared static styles each time a model is
		// created.
		regularCell.setBorder(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.REGULARCELL, tightFitInset));
		balancesCell.setBorder(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.BALANCECELL, tightFitInset));

		invalidSplitCell.setBorder(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.REGULARCELL, tightFitInset));
		invalidSplitCell.setForeground(ColorUtil.PLUM);
		
		invalidBalancesCell.setBorder(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.BALANCECELL, tightFitInset));		
		invalidBalancesCell.setForeground(ColorUtil.ORANGE_RED);
		
		// Alignment is read from the environment property "NumericAlignment" at construction;
		// later preference changes need setNumericCellStyles.
		initNumericCellStyles();

		// Registers the default JIDE comparators so the column classes reported below can be
		// sorted.
		ObjectComparatorManager.initDefaultComparator();

		// Auto Resort on Table Edit
		setAutoResort(true);
	}	
	
	static CellStyle regularCell = new CellStyle();
	static CellStyle balancesCell = new CellStyle();
	static CellStyle invalidSplitCell = new CellStyle();
	static CellStyle invalidBalancesCell = new CellStyle();

	/**
	 * Insets are top, left, bottom, right: only a 2-pixel left pad, so cells fit tightly.
	 */
	static Insets tightFitInset = new Insets(0, 2, 0, 0);
	
	public static void initNumericCellStyles()
	{
		// Get the numeric alignment preferences
		TextAlignmentOptionsEnum numericAlignment = TextAlignmentOptionsEnum
				.map(SwingMoneyView.singleInstance.getEnvironment().getProperty("NumericAlignment"));
		
		setNumericCellStyles(numericAlignment);
	}
	
	public static void setNumericCellStyles(TextAlignmentOptionsEnum numericAlignment)
	{
		// Only the balance styles follow the numeric alignment; the regular styles keep their
		// default alignment.
		balancesCell.setHorizontalAlignment(numericAlignment.getSwingAlignment());
		invalidBalancesCell.setHorizontalAlignment(numericAlignment.getSwingAlignment());
	}
	
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		CellStyle cellStyle = LoanFeeTableModelSortable.regularCell;
		
		// The looked-up fee is discarded; the style depends only on column and row position.
		this.getSortedLoanFeedDMAt(TableUtil.translateRow(this, rowIndex));
		
		// If right-most column, use Balances Cell Style
		if (columnIndex == this.getColumnCount() - 1) {
			// The last visible column gets the balance style whatever its content, so reordering
			// columns moves this style.
			cellStyle = LoanFeeTableModelSortable.balancesCell;
		}

		// Insure the first cell has top border
		if (rowIndex == 0) {
			((RegisterTableCellBorder) cellStyle.getBorder()).setFirstCell(true);
		} else {
			((RegisterTableCellBorder) cellStyle.getBorder()).setFirstCell(false);
		}		
		
		// The returned style is shared, and its border's first-cell flag is changed on each call,
		// so it is only valid until the next call.
		return cellStyle;
	}

	public boolean isCellStyleOn() {
		return true;
	}

	/**
	 * Get the class type for the given column.
	 * This is needed for sorting the column properly. For example, if the column 
	 * that you need to sort is date based on String, you can override this method
	 * to tell framework the type of the column
	 * 
	 * @param index
	 *      Column number
	 */	
	@Override
    @SuppressWarnings("unchecked")
	public Class getColumnClass(int index) {
		// Column types come from the wrapped model so sorting uses the underlying types, not
		// Object.
		return ((LoanFeeTableModel) getActualModel()).getColumnClass(index);
	}	
	
	/**
	 * Get the loan fee at the given row of the actual model.
	 * 
	 * @param translatedActualRow
	 * 			Row number in the actual model
	 * @return the loan fee, or null if the row is not valid
	 */
	public LoanFeesDomainModel getSortedLoanFeedDMAt(int translatedActualRow) {
		if (getRowCount() <= 0) {
			return null;
		}
		// The bound uses > rather than >=, so a row equal to the count is passed on; the wrapped
		// model then returns null for it.
		if ((translatedActualRow == -1) || (translatedActualRow > this.getRowCount())) {
			return null;
		}		
		return ((LoanFeeTableModel) getActualModel()).getActualLoanFeeDomainMdoelAt(translatedActualRow);
	}
}
