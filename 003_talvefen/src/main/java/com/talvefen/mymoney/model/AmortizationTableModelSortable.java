/*
 * Sortable view over the amortization table that resorts when data changes and picks
 * register-table styles by column position: column 0 is regular, column 6 uses the balances style,
 * and every other column is numeric.
 */
package com.talvefen.mymoney.model;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.StyleModel;
import com.talvefen.mymoney.components.border.RegisterTableCellBorder;
import com.talvefen.mymoney.ui.renderer.TextAlignedCellStyle;

public class AmortizationTableModelSortable extends SortableTableModel implements StyleModel {
	
	ComparatorContext customComparator;

	public AmortizationTableModelSortable(AmortizationTableModel model) {

		super(model);

		// set up to resort automatically when table data is changed
		setAutoResort(true);

		// instantiated only for its side effects
	    new RegisterTableModelSortable();
		
	}

	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		CellStyle cellStyle = TextAlignedCellStyle.RegisterTable_regularCell;

		if (columnIndex == 0) {
			cellStyle = TextAlignedCellStyle.RegisterTable_regularCell;
		} else if (columnIndex == 6){
			cellStyle = TextAlignedCellStyle.RegisterTable_balancesCell;
		} else {
			cellStyle = TextAlignedCellStyle.RegisterTable_numericCell;
		}
		
		
		// The chosen style is a shared static object, so its border's first-cell flag is
		// overwritten on every call and is true only while row 0 is being styled; the border must
		// be a RegisterTableCellBorder or the cast throws.
		if (rowIndex == 0) 
			((RegisterTableCellBorder)cellStyle.getBorder()).setFirstCell(true);
		else
			((RegisterTableCellBorder)cellStyle.getBorder()).setFirstCell(false);
		return cellStyle;
	}
	
	public boolean isCellStyleOn() {
		return true;
	}
}
