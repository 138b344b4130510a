/*
 * Shows the splits of one transaction as six table columns, reading each cell directly from the
 * split object at that row. The COLUMN_ constants, the names array and the types array all use the
 * same column index, so the three must stay in the same order. Every row reports itself as
 * hierarchical, but none supplies a child value.
 */
package com.talvefen.mymoney.model;

import com.jidesoft.grid.HierarchicalTableModel;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * This model renders the Gui Split Transaction Window table. It requires an
 * instance of a TransactionValueModel to render the data from.
 * 
 * 
 */

public class SplitTransactionTableModel extends AbstractTableModel implements HierarchicalTableModel
{
	/**
	 * getRowCount treats a null vector as zero rows.
	 */
	private Vector<SplitEntryDomainModel> rowVector;
	public static final int COLUMN_SPLIT_NUMBER = 0;
	public static final int COLUMN_PAYEE = 1;
	public static final int COLUMN_CATEGORY = 2;
	public static final int COLUMN_SUBCATEGORY = 3;
	public static final int COLUMN_MEMO = 4;
	public static final int COLUMN_AMOUNT = 5;

	public String[] m_colNames = { 
				I18n.getString("table.splits.column.number", "N"),
				I18n.getString("table.register.column.payee", "Payee"),
				I18n.getString("table.splits.column.category", "Category"),
				I18n.getString("table.splits.column.subcategory", "Sub-Category"),
				I18n.getString("table.splits.column.memo", "Memo"),
				I18n.getString("table.splits.column.amount", "Amount"),
			};

	/**
	 * Split number is declared Integer and Amount as Number, matching what getValueAt returns;
	 * rowIndex + 1 is boxed to an Integer.
	 */
	public Class[] m_colTypes = { 
			Integer.class,
			PayeeDomainModel.class, 
			CategoryDomainModel.class, 
			CategoryDomainModel.class, 
			String.class,
			Number.class }; 

	public SplitTransactionTableModel(TransactionValueModel transaction) {
		super();
		rowVector = (Vector<SplitEntryDomainModel>)transaction.getSplits();
	}

	/**
	 * Only the split-number column is read-only, because its value comes from the row position and
	 * is not stored on the split.
	 */
	public boolean isCellEditable(int rowindex, int coindex) {
		if (coindex == 0) {
			return false;
		}
		else 
			return true;

	}
	
	/**
	 * These hierarchical answers are true for every row, while getChildValueAt returns null for
	 * all of them.
	 */
	public boolean hasChild(int rowIndex) {
		return true;
	}

	public boolean isExpandable(int rowIndex) {
		return true;
	}

	public boolean isHierarchical(int rowIndex) {
		return true;
	}

	public Object getChildValueAt(int rowIndex) {
		return null;
	}

	public int getColumnCount() {
		return m_colNames.length;
	}

	@SuppressWarnings("unchecked")
	public Class getColumnClass(int columnIndex) {
		return m_colTypes[columnIndex];
	}

	public int getRowCount() {
		return rowVector == null ? 0:rowVector.size();
	}

	public String getColumnName(int col) {
		return m_colNames[col];
	}

	/**
	 * Returns null for an empty vector, for -1, or for a row at or past the size. Any other
	 * negative row reaches Vector.get and throws.
	 */
	public SplitEntryDomainModel getActualSplitAt(int row){
		SplitEntryDomainModel split;
		if(rowVector.size() <= 0)
			return null;
		if(row == -1 || row >= rowVector.size())
			return null;
		
		split =  rowVector.get(row);
		return split;
	}
	public Object getValueAt(int rowIndex, int columnIndex) 
	{
		// Check for safety.
		if(rowIndex == -1 || rowIndex >= rowVector.size())
			return null;
		SplitEntryDomainModel split = rowVector.elementAt(rowIndex);
		Object data = null;
		switch (columnIndex) {
		case COLUMN_SPLIT_NUMBER:
			// The number shown is one-based: row 0 displays 1, row 3 displays 4.
			data = rowIndex +1;
			break;
		case COLUMN_PAYEE:
			data = split.getPayee();
			break;
		case COLUMN_CATEGORY:
			data = split.getCategory();
			break;
		case COLUMN_SUBCATEGORY:
			data = split.getSubCategory();
			break;
		case COLUMN_MEMO:
			data = split.getMemo();
			break;
		case COLUMN_AMOUNT:
			data = split.getAmount();
			break;                  
		// Unknown column indexes return null.
		default:
			break;
		}

		return data;
	}
	
	// Data has changed. Update all views.
	public void dataChanged() {
        fireTableDataChanged();
    }

}
