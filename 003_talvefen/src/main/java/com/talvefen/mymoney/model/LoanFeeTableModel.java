package com.talvefen.mymoney.model;

import com.jidesoft.grid.HierarchicalTableModel;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.LoanFeesDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * 
 * This class is used to manage all aspects of a LoanFeeTableModel
 * 
 * 
 */
public class LoanFeeTableModel extends AbstractTableModel implements HierarchicalTableModel {
	
	// Used to manage row data and data changes.
	private Vector<LoanFeesDomainModel> rowVector;
	
	// Define constants to use with columns (ease of code modification)
	// - MUST BE in sequential order for display
	public static final int COLUMN_SPLIT_NUMBER = 0;
	/**
	 * Each constant is both the index into m_colNames and the switch key in getValueAt, so the
	 * values must stay 0..7 with no gaps.
	 */
	public static final int COLUMN_PAYEE = 1;
	public static final int COLUMN_CATEGORY = 2;
	public static final int COLUMN_SUBCATEGORY = 3;
	public static final int COLUMN_MEMO = 4;
	public static final int COLUMN_AMOUNT = 5;
	public static final int COLUMN_FEE_TYPE = 6;
	public static final int COLUMN_LINKED_ACCT = 7;

	// Name (title) of columns
	public String[] m_colNames = {
			I18n.getString("table.splits.column.number", "N"),
			I18n.getString("table.register.column.payee","Payee"),
			I18n.getString("table.splits.column.category","Category"),
			I18n.getString("table.splits.column.subcategory","Sub-Category"),
			I18n.getString("table.splits.column.memo","Memo"),
			I18n.getString("table.splits.column.amount", "Amount"),
			I18n.getString("table.splits.column.feeType", "Include in Loan Payment"),
			I18n.getString("table.splits.column.linkedAccount", "Linked Account")
	};
	
	// Define data types used by each column for: Renderers, && Sorting
	public Class[] m_colTypes = {
			Integer.class,
			PayeeDomainModel.class,
			CategoryDomainModel.class,
			CategoryDomainModel.class,
			String.class,
			Number.class,
			Long.class,
			String.class,
	};
	
	/**
	 * The vector is held, not copied, so changes made by the caller show up here only after
	 * dataChanged() is called.
	 */
	public LoanFeeTableModel(Vector<LoanFeesDomainModel> loanFeeVector) {
		this.rowVector = loanFeeVector;
	}
	
	/**
	 * Sets the attribute for CellEditable. If true, then the cell value can be edited.
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		//Make all columns except the split number cell editable.
		if(column == COLUMN_SPLIT_NUMBER) {
			// The split number is derived from the row position (row + 1), so there is nothing
			// stored to edit.
			return false;
		}
		return true;
	}	
	
	/**
	 * Method needed by JIDE TreeTableView to allow childTableView of selected row
	 */	
	public boolean hasChild(int row) { 
		// Every row reports a child, so the hierarchical table offers expansion on every row even
		// though getChildValueAt supplies no child value.
		return true; 
	}	
	
	
	/**
	 * Method needed by JIDE TreeTableView to allow childTableView of selected row
	 */	
	public boolean isExpandable(int row) { 
		return true;
	}
	
	/**
	 * Method needed by JIDE TreeTableView to allow childTableView of selected row
	 */	
	public boolean isHierarchical(int row) { 
		return true; 
	}	
	
	/**
	 * Method needed by JIDE TreeTableView to allow childTableView of selected row
	 */	
	public Object getChildValueAt(int row) { 
		// No child value is built here; whatever shows under an expanded row must come from
		// elsewhere.
		return null; 
	}
	
	@Override
	public int getColumnCount() {
		// The column count comes from m_colNames, not m_colTypes, so m_colTypes may hold extra
		// trailing entries without adding a column.
		return m_colNames.length;
	}	
	
	/**
	 * Get the class type for the given column.
	 */
	@Override
	public Class getColumnClass(int column) {
		return m_colTypes[column];
	}

	@Override
	public int getRowCount() {
		// A null vector reads as an empty table here, but the other accessors dereference
		// rowVector without this check.
		return ((rowVector == null) ? 0 : rowVector.size());
	}
	
	@Override
	public String getColumnName(int col) {
		return m_colNames[col];
	}	

	/**
	 * Get the actual data object for a LoanFeeDomainModel specified by the row number.
	 * 
	 * @param row
	 * 			Row number of the desired object
	 */
	public LoanFeesDomainModel getActualLoanFeeDomainMdoelAt(int row) {
		// Rows are 0-based; -1 (no selection) and any index past the end return null instead of
		// throwing.
		if (rowVector.size() <= 0) {
			return null;
		}
		if ((row == -1) || (row >= rowVector.size())) {
			return null;
		}
		return rowVector.get(row);
	}	
	
	/**
	 * Get the data value at the specified rowIndex and columnIndex.
	 */
	@Override
	public Object getValueAt(int row, int col) {
		LoanFeesDomainModel t;
		// Verify there are rows to retrieve and the row number is correct.
		if ((row == -1) || (row >= rowVector.size())) {
			// Only -1 is screened among negatives; any other negative row reaches elementAt and
			// throws.
			return null;
		}
		t = rowVector.elementAt(row);
		Object data = null;
		// Process the column data based on which column is being displayed.
		switch (col) {
		case COLUMN_SPLIT_NUMBER:
			// Shown 1-based, so the first row displays 1.
			data = (row+1);
			break;
		case COLUMN_PAYEE:
			data = t.getPayee();
			break;
		case COLUMN_AMOUNT:
			data = t.getAmount();
			break;
		case COLUMN_CATEGORY:
			data = t.getCategory();
			break;
		case COLUMN_SUBCATEGORY:
			data = t.getSubCategory();
			break;
		case COLUMN_MEMO:
			data = t.getMemo();
			break;
		case COLUMN_FEE_TYPE:
			data = t.getLoanFeeType();
			break;
		case COLUMN_LINKED_ACCT:
			// Convert to String
			data = "" + t.getLinkedAssetAccount();			
			break;			
		// Unknown column indices yield null, which renders as an empty cell.
		default:
			break;
		}
		return data;
	}	

	public void dataChanged() {
		// Call after changing the shared vector so every view repaints and re-sorts.
		this.fireTableDataChanged();
	}
}
