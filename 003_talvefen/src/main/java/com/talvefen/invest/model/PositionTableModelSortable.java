package com.talvefen.invest.model;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SortEvent;
import com.jidesoft.grid.SortListener;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.StyleModel;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.mymoney.components.border.RegisterTableCellBorder;
import com.talvefen.mymoney.shared.comparator.GenericComparator;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.ui.renderer.TextAlignedCellStyle;
import com.talvefen.mymoney.util.TableUtil;

import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Sortable JIDE wrapper over a PositionTableModel that also supplies per-cell styles; row indexes
 * it receives are view rows and must be translated before reaching the underlying model.
 */
public class PositionTableModelSortable extends SortableTableModel implements StyleModel {
	public PositionTableModelSortable( final PositionTableModel model ) {
		super( model );

		TextAlignedCellStyle.initNumericCellStyles();
		ObjectComparatorManager.initDefaultComparator();
		// Date and String columns are compared through GenericComparator under the
		// customComparator context; that field is never assigned here, so it is still null at this
		// call.
		ObjectComparatorManager.registerComparator( Date.class, new GenericComparator(), customComparator );
		ObjectComparatorManager.registerComparator( String.class, new GenericComparator(), customComparator );

		// Forces the registered comparators to be used for every column instead of JIDE's built-in
		// value comparison.
		setAlwaysUseComparators( true );
		setAutoResort( true );
		addSortListener( new SortListener() {
			@Override
			public void sortChanged( final SortEvent event ) {
			}

			@Override
			public void sortChanging( final SortEvent event ) {

				// Only events raised by this model type are handled; the casts below depend on
				// this check.
				if ( !( event.getSource() instanceof PositionTableModelSortable ) ) {

					return;
				}

				final PositionTableModelSortable sortedModel = (PositionTableModelSortable) event.getSource();
				final PositionTableModel model = (PositionTableModel) sortedModel.getActualModel();
				if ( model != null && model.getRowCount() > 0 ) {
				}
			}
		} );
	}

	/**
	 * No-argument form wraps an empty DefaultTableModel and skips comparator and sort-listener
	 * setup; the casts to PositionTableModel in the style and column-class methods would fail on
	 * this instance.
	 */
	public PositionTableModelSortable() {
		super( new DefaultTableModel() );
	}

	@Override
	public CellStyle getCellStyleAt( final int rowIndex, final int columnIndex ) {

		// The style objects are shared statics, so setting the first-cell flag on a border changes
		// it for every cell that uses that style until the next call resets it.
		CellStyle cellStyle = TextAlignedCellStyle.RegisterTable_regularCell;

		/*
		 * Apply the inner top border of the first row of the table, to the first cell of the first row.
		 */
		if ( rowIndex == 0 ) {

			( (RegisterTableCellBorder) cellStyle.getBorder() ).setFirstCell( true );
		}

		else {

			( (RegisterTableCellBorder) cellStyle.getBorder() ).setFirstCell( false );
		}

		// Styles are chosen by the transaction behind the view row, so the row index is translated
		// to the model row first.
		final InvestmentTransactionValueModel check =
						getSortedTransactionAt( TableUtil.translateRow( this, rowIndex ) );

		if ( check == null ) {

			return TextAlignedCellStyle.RegisterTable_regularCell;
		}

		/*
		 * Voided transactions get the voided style.
		 */
		if ( check.getTransactionState() == TransactionState.VOID ) {

			return TextAlignedCellStyle.RegisterTable_voidedCheckCell;
		}


		// Column ids rather than view positions decide numeric versus balance styling; columnIndex
		// must stay below the current column list size.
		final Vector<TableColumnType> columns = ( (PositionTableModel) this.getActualModel() ).getTableCurrentColumns();
		if ( columns != null && columns.size() > 0 ) {

			final TableColumnType columnType = columns.get( columnIndex );

			// Ids 7, 6 and 5 are the balance column and the two numeric columns; every other id
			// gets the plain style.
			final int id = new Long( columnType.getId() ).intValue();

			// Sorted by date and this is the first future transaction
			if ( isSortedByDate() && check.isFirstFutureTransaction() ) {

				if ( id == 7 ) {  // this is for the Balance column

					cellStyle = TextAlignedCellStyle.RegisterTable_balanceFirstFutureTransactionCell;
				}

				else if ( id == 6 ) { // numeric column

					cellStyle = TextAlignedCellStyle.RegisterTable_numericFirstFutureTransactionCell;
				}

				else if ( id == 5 ) { // numeric column

					cellStyle = TextAlignedCellStyle.RegisterTable_numericFirstFutureTransactionCell;
				}

				else {

					cellStyle = TextAlignedCellStyle.RegisterTable_firstFutureTransactionCell;
				}
			}

			/*
			 * Otherwise use the regular balance, numeric or plain cell styles.
			 */
			else {

				if ( id == 7 ) { // this is for the Balance column

					cellStyle = TextAlignedCellStyle.RegisterTable_balancesCell;
				}

				else if ( id == 6 ) { // numeric column

					cellStyle = TextAlignedCellStyle.RegisterTable_numericCell;
				}

				else if ( id == 5 ) { // numeric column

					cellStyle = TextAlignedCellStyle.RegisterTable_numericCell;
				}

				else {

					cellStyle = TextAlignedCellStyle.RegisterTable_regularCell;
				}
			}
		}

		/*
		 * Apply the inner top border of the first row of the table, to the first cell of the first row.
		 */
		if ( rowIndex == 0 ) {

			( (RegisterTableCellBorder) cellStyle.getBorder() ).setFirstCell( true );
		}

		else {

			( (RegisterTableCellBorder) cellStyle.getBorder() ).setFirstCell( false );
		}

		return cellStyle;
	}

	@Override
	public boolean isCellStyleOn() {

		return true;
	}

	@Override
	public Class getColumnClass( final int index ) {

		return ( (PositionTableModel) this.getActualModel() ).getColumnClass( index );
	}

	/**
	 * This method returns an actual transaction at the specified index from sorted list.
	 *
	 * @param translatedActualRow - the original index from the table.
	 * @return - the underlying transaction at the index.
	 */
	public InvestmentTransactionValueModel getSortedTransactionAt( final int translatedActualRow ) {

		// Returns null for an empty table so callers fall back to the regular style.
		if ( getRowCount() <= 0 ) {

			return null;
		}

		// An index equal to getRowCount() passes this check; the underlying getActualTransactionAt
		// receives it and must handle it.
		if ( translatedActualRow == -1 || translatedActualRow > getRowCount() ) // Row does not exist
		{

			return null;
		}

		return ( (PositionTableModel) this.getActualModel() ).getActualTransactionAt( translatedActualRow );
	}

	/**
	 * This method returns the current sort state of this sortable model.
	 *
	 * @return true if sorted by column 0 (i.e dates); false otherwise.
	 */
	public boolean isSortedByDate() {

		// Only the first sorting column counts, so a secondary sort on column 0 returns false.
		final List sortItems = this.getSortingColumns();

		if ( sortItems.size() <= 0 ) {

			return false;
		}

		final SortItem sortItem = (SortItem) sortItems.get( 0 );

		if ( sortItem.column == 0 ) {

			return true;
		}

		return false;
	}

	/**
	 * This method checks to see if the table is sorted by any column.
	 *
	 * @return true if sorted, false otherwise.
	 */
	public boolean isSorted() {

		final List sortItems = this.getSortingColumns();

		if ( sortItems.size() <= 0 ) {

			return false;
		}

		return true;
	}

	public boolean isSortedByColumn( final int column ) {

		final List columns = this.getSortingColumns();

		for ( int i = 0; i < columns.size(); i++ ) {

			final SortItem s = (SortItem) columns.get( i );

			if ( s.column == column ) {

				return true;
			}
		}

		return false;
	}

	/**
	 * Returns -1 when no column is sorted.
	 */
	public int getPrimarySortedColumn() {

		final List columns = this.getSortingColumns();

		if ( columns.size() <= 0 ) {

			return -1;
		}

		return ( (SortItem) columns.get( 0 ) ).column;
	}

	/**
	 * Checks every sort key, so a secondary ascending sort on this column also returns true.
	 */
	public boolean isSortedAscending( final int column ) {

		final List columns = this.getSortingColumns();

		for ( int i = 0; i < columns.size(); i++ ) {

			final SortItem s = (SortItem) columns.get( i );

			if ( s.column == column && s.isAscending() ) {

				return true;
			}
		}

		return false;
	}

	ComparatorContext customComparator;
}
