package com.talvefen.mymoney.model;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.SortEvent;
import com.jidesoft.grid.SortListener;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.StyleModel;
import com.talvefen.mymoney.components.border.RegisterTableCellBorder;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.shared.comparator.GenericComparator;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.options.RunningBalanceOptionsEnum;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.renderer.TextAlignedCellStyle;
import com.talvefen.mymoney.util.TableUtil;

import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * 
 * RegisterTableModelSortable class is used as a layer above the actual RegisterTableModel.
 * It allows us to perform all of the necessary Sorting and rendering of the RegisterTable.
 * 
 */
public class RegisterTableModelSortable extends SortableTableModel implements StyleModel 
{

    /**
     * Never assigned, so null is the context passed when the comparators are registered.
     */
    ComparatorContext customComparator;
    
	public RegisterTableModelSortable(RegisterTableModel model) 
	{
		super(model);
		// Get the define numerical cell styles to use.
		TextAlignedCellStyle.initNumericCellStyles();
		
		TextAlignedCellStyle.initNumericCellStyles();
		
		// Used to determine sorting for String and Date objects	
        ObjectComparatorManager.initDefaultComparator();
        // Dates and strings sort with GenericComparator; setAlwaysUseComparators below forces its
        // use for every column.
        ObjectComparatorManager.registerComparator(Date.class, new GenericComparator(), customComparator);
        ObjectComparatorManager.registerComparator(String.class, new GenericComparator(), customComparator);

        // Always use Comparator when sorting, regardless of column
        setAlwaysUseComparators(true);
		
		// Auto Resort on Table Edit
		setAutoResort(true);
		
		// We will add the sort event to fire a complete recalculation of balances if 
		// the Sort by Register option is selected.
		this.addSortListener( new SortListener()
		{			
			public void sortChanged(SortEvent event) 
			{
				
			}

			public void sortChanging(SortEvent event) 
			{
				// With the "sort by register" running-balance option, balances are recomputed in
				// the new sort order before the sort applies, so the balance column follows the
				// displayed order.
				if (event.getSource() instanceof RegisterTableModelSortable)
				{
					RegisterTableModelSortable sortedModel = (RegisterTableModelSortable)event.getSource();
					
					RegisterTableModel model = (RegisterTableModel)sortedModel.getActualModel();
					
					if (model != null && model.getRowCount() > 0)
					{
						// get the running balance option from the environment
						RunningBalanceOptionsEnum runningBalanceOption = 
							RunningBalanceOptionsEnum.map(model.moneyView.getEnvironment().getProperty("RunningBalance"));	
						
						if (runningBalanceOption == RunningBalanceOptionsEnum.SORT_BY_REGISTER)
						{
							RegisterTable registerTable = UiUtil.findRegisterTable();

							if (registerTable != null)
							{
								// Set the sorted by column and recalculate the running balances.
								registerTable.getAccount().setSortedBy(sortedModel.getPrimarySortedColumn());
								registerTable.getAccount().recalculateBalances();
							}
						}
					}
				}
			}			
		});
	}
	
	/**
	 * Default constructor backed by an empty table model.
	 *
	 */
	public RegisterTableModelSortable()
	{	
		// Wraps an empty DefaultTableModel, so getActualModel() is not a RegisterTableModel and
		// the casts in the other methods would fail.
		super(new DefaultTableModel());
		TextAlignedCellStyle.initNumericCellStyles();
	}
	
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) 
	{
		CellStyle cellStyle = TextAlignedCellStyle.RegisterTable_regularCell;
		// Make sure the first cell style has the top border defined.
		if (rowIndex == 0) 
		{
			((RegisterTableCellBorder) cellStyle.getBorder()).setFirstCell(true);
		} else {
			((RegisterTableCellBorder) cellStyle.getBorder()).setFirstCell(false);
		}
		// The view row is translated to the actual-model row first, because sorting reorders rows.
		TransactionValueModel check = this.getSortedCheckAt(TableUtil.translateRow(this, rowIndex));
		// Verify if the check style needs to be changed... in the event voided
		if (check == null) 
		{
			return TextAlignedCellStyle.RegisterTable_regularCell;
		}
		
		// Voided transactions take one style for every cell, overriding the column-based choices
		// below.
		if (check.getTransactionState() == TransactionState.VOID) 
		{
			// If transaction voided ... all cells use the voided style
			return TextAlignedCellStyle.RegisterTable_voidedCheckCell;
		}

		// Now determine the cell style based on type.	    	
    	Vector<TableColumnType> columns = ((RegisterTableModel) this.getActualModel()).getTableCurrentColumns();
		if (columns != null && columns.size() > 0) 
		{
			// columnIndex is a view position; the id below identifies the column regardless of
			// order.
			TableColumnType columnType = columns.get(columnIndex);
	    	int id = new Long(columnType.getId()).intValue();
			// For sorting ... if the date this applies to future checks is being sorted, add additional border.
			if (this.isSortedByDate() && check.isFirstFutureCheck()) 
			{
				if (id == RegisterTableModel.COLUMN_PAYMENT) 
				{
					cellStyle = TextAlignedCellStyle.RegisterTable_numericFirstFutureTransactionCell;
				} else if (id == RegisterTableModel.COLUMN_DEPOSIT) {
					cellStyle = TextAlignedCellStyle.RegisterTable_numericFirstFutureTransactionCell;
				} else if (id == RegisterTableModel.COLUMN_BALANCE) {
					cellStyle = TextAlignedCellStyle.RegisterTable_balanceFirstFutureTransactionCell;
				} else {
					cellStyle = TextAlignedCellStyle.RegisterTable_firstFutureTransactionCell;
				}
			} else if (id == RegisterTableModel.COLUMN_PAYMENT) {
				cellStyle = TextAlignedCellStyle.RegisterTable_numericCell;
			} else if (id == RegisterTableModel.COLUMN_DEPOSIT) {
				cellStyle = TextAlignedCellStyle.RegisterTable_numericCell;
			} else if (id == RegisterTableModel.COLUMN_BALANCE) {
				cellStyle = TextAlignedCellStyle.RegisterTable_balancesCell;
			} else {
				cellStyle = TextAlignedCellStyle.RegisterTable_regularCell;
			}
		}
		// Make sure the first cell style has the top border defined.
		if (rowIndex == 0) 
		{
			((RegisterTableCellBorder) cellStyle.getBorder()).setFirstCell(true);
		} else {
			((RegisterTableCellBorder) cellStyle.getBorder()).setFirstCell(false);
		}
		return cellStyle;
	}

	
    public boolean isCellStyleOn() {
		return true;
	}
    
    /**
     * Get the transaction at the given row of the actual model.
     * 
     * @param translatedActualRow
     * 			Row number in the actual model
     * @return the transaction, or null if the row is not valid
     */
    public TransactionValueModel getSortedCheckAt(int translatedActualRow) {
    	if (getRowCount() <= 0) 
		{
			return null;
		}
		// Uses > rather than >=, so a row equal to the count is passed on; getActualCheckAt then
		// returns null.
		if ((translatedActualRow == -1) || (translatedActualRow > this.getRowCount())) 
		{
			return null;
		}
		return ((RegisterTableModel) getActualModel()).getActualCheckAt(translatedActualRow);
    }
    
	/**
	 * Get the class type for the given column
	 * This is needed for sorting the column properly. For example, if the column 
	 * that you need to sort is date but based on String. You can override this method
	 * to tell framework the type of the column.
	 * 
	 * @param index
	 *      column number
	 */
    @SuppressWarnings("unchecked")
	@Override
	public Class getColumnClass(int index) {
		return ((RegisterTableModel) getActualModel()).getColumnClass(index);
	}

    /**
     * Determine is the CheckRegisterTable is currently sorted by date, 
     * which will trigger the additional cell border for records falling behind the current date.
     * @return TRUE if the primary sort column is the date column.  False is returned otherwise.
     */
    public boolean isSortedByDate() 
    {
    	
        	List sortingColumns = this.getSortingColumns();
    		if (sortingColumns.size() <= 0) {
    			return false;
    		}
    		ISortableTableModel.SortItem item = (ISortableTableModel.SortItem) sortingColumns.get(0);
    		// Compares the sort item's column index against the date id; this matches only while
    		// the sort index equals the column id.
    		if (item.column == RegisterTableModel.COLUMN_DATE) 
    		{
    			return true;
    		}
	   return false;
    }
	
    /**
     * Check to see if any columns are sorted.
     * @return TRUE if a sort has been defined and is honored.
     */
    public boolean isSorted() {
    	List sortingColumns = this.getSortingColumns();
    	if (sortingColumns.size() <= 0) {
    		return false;
    	}
    	return true;
    }
    
    /**
     * Check to see if the specified column is sorted in some way.
     * @return TRUE if the sort is defined as a sort on the column specified; FALSE if not.
     */
    public boolean isSortedByColumn(int column) 
    {
    	java.util.List columns = this.getSortingColumns();
    	for (int i = 0; i < columns.size(); i++) 
    	{
    		ISortableTableModel.SortItem s = (ISortableTableModel.SortItem) columns.get(i);
    		if (s.column == column) 
    		{
    			return true;
    		}
    	}
	    return false;
    }
 
    
    /**
     * Determine what the primary column is out of all sorted by columns.
     * @return the primary sorted column, or -1 if no column is sorted.
     */
    public int getPrimarySortedColumn() {
    	java.util.List columns = this.getSortingColumns();
    	if (columns.size() <= 0) {
    		return -1;
    	}
    	ISortableTableModel.SortItem s = (ISortableTableModel.SortItem) columns.get(0);
    	// Returns -1 when unsorted; the sort listener stores this value on the account as its
    	// sorted-by column.
    	return s.column;
    }    
    
    /**
     * Determine if the specified column is currently ascending.
     * @param column
     * 			Column to check sort ordering.
     * @return TRUE if column sorted by column is ascending.  Descending order returns FALSE.
     */
    public boolean isSortedAscending(int column) {

    	java.util.List columns = this.getSortingColumns();
    	for (int i = 0; i < columns.size(); i++) 
    	{
    		ISortableTableModel.SortItem s = (ISortableTableModel.SortItem) columns.get(i);
    		if (s.column == column) 
    		{
    			// A column that is not sorted also returns false, so false does not by itself mean
    			// descending.
    			if (s.isAscending()) 
    			{
    				return true;
		    	}
    		}
    	}
	    return false;
    }
    
}
