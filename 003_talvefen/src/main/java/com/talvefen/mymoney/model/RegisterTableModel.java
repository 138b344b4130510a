package com.talvefen.mymoney.model;

import com.jidesoft.grid.HierarchicalTableModel;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.util.TableUtil;

import java.util.Date;
import java.util.Vector;

/**
 * Register Table Model
 */
public class RegisterTableModel extends VariableColumnTableModel implements HierarchicalTableModel
{
	/**
	 * Holds the account's own transaction vector, so edits through setValueAt and addTransaction
	 * change the account's list directly.
	 */
	private Vector<TransactionValueModel> rowVector;		
	
	// Define constants to use with columns (ease of code modification)
	// - MUST BE in sequential order for display
	public static final int COLUMN_CHECK_NUMBER = 0;
	/**
	 * These ids are column identities, not view positions; getValueAt and the sortable layer map a
	 * view index to an id via tableCurrentColumns.
	 */
	public static final int COLUMN_DATE = 1;
	public static final int COLUMN_PAYEE = 2;
	public static final int COLUMN_CATEGORY = 3;
	public static final int COLUMN_STATE = 4;
	public static final int COLUMN_PAYMENT = 5;
	public static final int COLUMN_DEPOSIT = 6;
	public static final int COLUMN_MEMO = 7;
	public static final int COLUMN_BALANCE = 8;

	public RegisterTableModel(AccountValueModel account) {
		this(account, false);
	}	
	
	public RegisterTableModel(AccountValueModel account, boolean reconcileMode) {
		// account is dereferenced here before the null checks below, so a null account throws
		// instead of producing an empty table.
		super("RegisterTableColumns", account.getMoneyView());
		if (reconcileMode) {
			this.rowVector = (account != null) ? account.getUnreconciledTransactions() : new Vector<TransactionValueModel>();
		} else {
			this.rowVector = (account != null) ? account.getTransactions() : new Vector<TransactionValueModel>();
		}
	}
	
	@Override
	public Vector<TableColumnType> preCreateAllColumns() 
	{
		Vector<TableColumnType> columns = new Vector<TableColumnType>();
		columns.add(new TableColumnType(
				COLUMN_CHECK_NUMBER, 0,  I18n.getString("table.register.column.number","Number"), false, String.class, true));
		columns.add(new TableColumnType(
				COLUMN_DATE, 1, I18n.getString("table.register.column.date", "Date"), false, Date.class, true));		
		columns.add(new TableColumnType(
				COLUMN_PAYEE, 2, I18n.getString("table.register.column.payee","Payee"), false, PayeeDomainModel.class, true));
		columns.add(new TableColumnType(
				COLUMN_CATEGORY, 3, I18n.getString("table.register.column.category","Category"), false, String.class, true));
		columns.add(new TableColumnType(
				COLUMN_STATE, 4, I18n.getString("table.register.column.s", "S"), false, TransactionState.class, true));
		columns.add(new TableColumnType(
				COLUMN_PAYMENT, 5, I18n.getString("table.register.column.payment","Payment"), false, Number.class, true));
		columns.add(new TableColumnType(
				COLUMN_DEPOSIT, 6, I18n.getString("table.register.column.deposit","Deposit"), false, Number.class, true));
		columns.add(new TableColumnType(
				COLUMN_MEMO, 7, I18n.getString("table.register.column.memo", "Memo"), false, String.class, true));
		columns.add(new TableColumnType(
				COLUMN_BALANCE, 8, I18n.getString("table.register.column.balance", "Balance"), false, Number.class, false));
		return columns;
	}

	@Override
	public Vector<TableColumnType> getDefaultColumns() 
	{
		// Standard display view
		Vector<TableColumnType> defaultColumns = new Vector<TableColumnType>();
		// Indices refer to preCreateAllColumns order; 3 (category) and 7 (memo) are skipped, so
		// the default view shows seven columns ordered 0..6.
		TableColumnType column = tableAllAvailableColumns.get(0);
		column.setOrder(0);
		column.setLoaded(true);		
		defaultColumns.add(column);		
		column = tableAllAvailableColumns.get(1);
		column.setOrder(1);
		column.setLoaded(true);		
		defaultColumns.add(column);
		column = tableAllAvailableColumns.get(2);
		column.setOrder(2);
		column.setLoaded(true);		
		defaultColumns.add(column);		
		column = tableAllAvailableColumns.get(4);
		column.setOrder(3);
		column.setLoaded(true);		
		defaultColumns.add(column);
		column = tableAllAvailableColumns.get(5);
		column.setOrder(4);
		column.setLoaded(true);		
		defaultColumns.add(column);
		column = tableAllAvailableColumns.get(6);
		column.setOrder(5);
		column.setLoaded(true);		
		defaultColumns.add(column);
		column = tableAllAvailableColumns.get(8);
		column.setOrder(6);
		column.setLoaded(true);		
		defaultColumns.add(column);
		
		// Syncs the loaded flags on the full column list with this default set.
		TableUtil.rebuildLoadedColumns(tableAllAvailableColumns, defaultColumns);

		return defaultColumns;
	}

	/**
	 * Sets the attribute for CellEditable. If true, then the cell value can be edited.
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		// Only the transaction state column is editable
		TableColumnType col = tableCurrentColumns.get(column);
		if (col != null && col.getId() == COLUMN_STATE) 
		{
			return true;
		}
		return false;
	}

	/**
	 * Method needed by JIDE TreeTableView to allow childTableView of selected row
	 */	
	public boolean hasChild(int row) { 
		// Every row reports a child so the hierarchical table can open a detail view;
		// getChildValueAt itself supplies no value.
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
		return null; 
	}

	@Override
	public int getRowCount() {
		return ((rowVector == null) ? 0 : rowVector.size());
	}
	
	 /**
         * Get the actual data object for a Check specified by the row number.
         * 
         * @param row
         * 			Row number of the desired object
         */
	    public TransactionValueModel getActualCheckAt(int row) {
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

    	TransactionValueModel check;
    	// Verify there are rows to retrieve and the row number is correct.
	if ((row == -1) || (row >= rowVector.size())) {
    		return null;
    	}
	check = rowVector.elementAt(row);
	Object data = null;
	// Validates against the visible column count, since only loaded columns are in
	// tableCurrentColumns.
	if (col < 0 || col > (this.getColumnCount() - 1) ) 
    	{
    		return null;
    	}
    	TableColumnType column = this.tableCurrentColumns.get(col);
    	if (column == null) 
    	{
    		return null;
    	}
    	// Process the column data based on which column is being displayed.
    	switch (new Long(column.getId()).intValue()) 
    	{
    		case COLUMN_CHECK_NUMBER:    		
    			data = check.getCheckNumber();
    			break;
    		case COLUMN_DATE:    		
    			data = check.getDate();
    			break;
    		case COLUMN_PAYEE:
    			data = check.getPayee();
    			break;
    		case COLUMN_CATEGORY:
    			// Shows "Category:SubCategory", e.g. "Auto:Fuel"; the subcategory is only added
    			// when the category is present, and an invalid category leaves the cell empty.
    			if (check.getCategory() != null && StringUtils.isValid(check.getCategory().getName())) 
    			{
    				String category = check.getCategory().getName();
    				if (check.getSubCategory() != null && StringUtils.isValid(check.getSubCategory().getName())) 
    				{
    					category = category + ":" + check.getSubCategory().getName();
    				}
    				data = category;
    			}
    			break;
    		case COLUMN_MEMO:
    			data = check.getMemo();
    			break;
    		case COLUMN_STATE:
    			data = check.getTransactionState();
    			break;
    		case COLUMN_PAYMENT:    		
		    	// Negative amounts are payments and positive are deposits; a zero amount shows in
		    	// neither column.
		    	if (check.getAmount() < 0) 
		    	{
		    		data = check.getAmount();
		    	}
		    	break;
    		case COLUMN_DEPOSIT:
		    	if (check.getAmount() > 0) 
		    	{
		    		data = check.getAmount();
		    	}
		    	break;
    		case COLUMN_BALANCE:
		    	// The running balance comes from the transaction; it depends on the order the
		    	// account last used in recalculateBalances.
		    	data = check.getRunningBalance();
		    	break;
    		default:
		    	break;
    	}
    	return data;
    }
    	
	public void dataChanged() {
		this.fireTableDataChanged();
	}    
    
    public void setValueAt(TransactionValueModel tvm, int row) {
		// Replaces the element in place and refreshes every row, since later running balances may
		// also change.
		rowVector.setElementAt(tvm, row);
		// Table data has changed ... update all data in the register.
		this.fireTableDataChanged();
    }
    
    public void addTransaction(TransactionValueModel tvm) {
    	rowVector.add(tvm);
    	this.fireTableDataChanged();
    }
}
