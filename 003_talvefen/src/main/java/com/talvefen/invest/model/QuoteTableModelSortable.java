/*
 * Wraps a quote table model in a sortable view and chooses a cell style for each cell. The
 * constructor configures four shared static CellStyle objects with borders, and gives the invalid
 * ones their foreground colours. getCellStyleAt maps a view row back to its quote through
 * TableUtil.translateRow and getSortedQuoteAt, then picks a plain, last-column or invalid style.
 * Every instance shares these styles, and each call sets the first-cell flag on the chosen style's
 * border before returning it.
 */
package com.talvefen.invest.model;

import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.StyleModel;
import com.talvefen.invest.shared.datatypes.domain.QuoteDomainModel;
import com.talvefen.mymoney.components.border.RegisterTableCellBorder;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.options.TextAlignmentOptionsEnum;
import com.talvefen.mymoney.util.ColorUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Insets;

public class QuoteTableModelSortable extends SortableTableModel implements StyleModel {

	public QuoteTableModelSortable( final QuoteTableModel model ) {
		super( model );

		// Each constructor call replaces the borders on the shared static styles, so the newest
		// instance's borders apply to all instances.
		regularCell.setBorder( new RegisterTableCellBorder( RegisterTableCellBorder.CellTypes.REGULARCELL, tightFitInset ) );
		balancesCell.setBorder( new RegisterTableCellBorder( RegisterTableCellBorder.CellTypes.BALANCECELL, tightFitInset ) );
		invalidCell.setBorder( new RegisterTableCellBorder( RegisterTableCellBorder.CellTypes.REGULARCELL, tightFitInset ) );
		invalidCell.setForeground( ColorUtil.PLUM );
		invalidBalancesCell.setBorder( new RegisterTableCellBorder( RegisterTableCellBorder.CellTypes.BALANCECELL, tightFitInset ) );
		invalidBalancesCell.setForeground( ColorUtil.ORANGE_RED );

		// Reads NumericAlignment from the running view's environment, so
		// SwingMoneyView.singleInstance must exist before construction.
		initNumericCellStyles();

		ObjectComparatorManager.initDefaultComparator();

		setAutoResort( true );
	}

	/**
	 * Sets the options for the numeric cell
	 *
	 * @param numericAlignment
	 */
	public static void setNumericCellStyles( final TextAlignmentOptionsEnum numericAlignment ) {

		// Only the two last-column styles take the numeric alignment; the plain and invalid styles
		// keep their default alignment.
		QuoteTableModelSortable.balancesCell.setHorizontalAlignment( numericAlignment.getSwingAlignment() );
		QuoteTableModelSortable.invalidBalancesCell.setHorizontalAlignment( numericAlignment.getSwingAlignment() );
	}

	public static void initNumericCellStyles() {

		final TextAlignmentOptionsEnum numericAlignment =
						TextAlignmentOptionsEnum.map( SwingMoneyView.singleInstance.getEnvironment().getProperty( "NumericAlignment" ) );

		setNumericCellStyles( numericAlignment );
	}

	@Override
	public CellStyle getCellStyleAt( final int rowIndex, final int columnIndex ) {

		CellStyle cellStyle = regularCell;

		// The view row is translated to a model row first, so after sorting each row is still
		// styled by its own quote.
		final QuoteDomainModel quote = getSortedQuoteAt( TableUtil.translateRow( this, rowIndex ) );
		if ( quote == null ) { // no quote at this row

			return QuoteTableModelSortable.invalidCell;
		}

		if ( quote.isInvalidQuote() ) {

			cellStyle = QuoteTableModelSortable.invalidCell;
		}

		/*
		 * Indicates the Balance column.
		 */
		if ( columnIndex == getColumnCount() - 1 ) {

			// In the last column an invalid quote gets orange-red text rather than the plum used
			// by other invalid cells.
			if ( quote.isInvalidQuote() ) {

				cellStyle = QuoteTableModelSortable.invalidBalancesCell;
			}

			else {

				cellStyle = QuoteTableModelSortable.balancesCell;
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

		// The style object is shared, so its border's first-cell flag holds whatever the most
		// recent call set.
		return cellStyle;
	}

	@Override
	public boolean isCellStyleOn() {

		return true;
	}

	@Override
	public Class getColumnClass( final int index ) {

		return ( (QuoteTableModel) this.getActualModel() ).getColumnClass( index );
	}

	/**
	 * This method returns an actual quote at the specified index from sorted list.
	 *
	 * @param translatedActualRow - the original index from the table.
	 * @return - the underlying quote at the index.
	 */
	public QuoteDomainModel getSortedQuoteAt( final int translatedActualRow ) {

		if ( getRowCount() <= 0 ) {

			return null;
		}

		// An index equal to the row count passes this check, but getActualQuoteAt then returns
		// null for it.
		if ( translatedActualRow == -1 || translatedActualRow > getRowCount() ) {

			// Row does not exist
			return null;
		}

		return ( (QuoteTableModel) this.getActualModel() ).getActualQuoteAt( translatedActualRow );
	}

	static CellStyle regularCell = new CellStyle();
	static CellStyle balancesCell = new CellStyle();
	static CellStyle invalidCell = new CellStyle();
	static CellStyle invalidBalancesCell = new CellStyle();
	/**
	 * Two pixels of left padding and none on the other sides, used by every quote cell border.
	 */
	static Insets tightFitInset = new Insets( 0, 2, 0, 0 );

}
