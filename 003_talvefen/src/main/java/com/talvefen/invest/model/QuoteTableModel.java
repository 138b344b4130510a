package com.talvefen.invest.model;

import com.jidesoft.grid.HierarchicalTableModel;
import com.talvefen.invest.shared.datatypes.domain.QuoteDomainModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;

import java.util.Date;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over a security's quote list; the rows are the same Vector returned by getQuotes, so
 * changes made there appear after dataChanged.
 */
public class QuoteTableModel extends AbstractTableModel implements HierarchicalTableModel {
	public QuoteTableModel( final SecurityValueModel security ) {

		// A null quote list gives zero rows in getRowCount, but getActualQuoteAt and getValueAt
		// call size() directly and would throw.
		rowVector = security.getQuotes();
	}

	/**
	 * This method is called to check if the column is editable or not.
	 *
	 * @param row - row for which edit is requested
	 * @param col - column for which edit is requested
	 *
	 * @return - true if column is editable, false otherwise.
	 */
	@Override
	public boolean isCellEditable( final int row, final int col ) {

		/*
		 * The quote number column is not editable.
		 */
		if ( col == 0 ) {

			return false;
		}

		return true;
	}

	//FIXME - this code looks bogus
	public boolean hasChild( final int row ) {
		// Every row reports itself as expandable with a child, yet getChildValueAt always returns
		// null.
		return true;
	}

	public boolean isExpandable( final int row ) {
		return true;
	}

	public boolean isHierarchical( final int row ) {

		return true;
	}

	public Object getChildValueAt( final int row ) {

		return null;
	}

	@Override
	public int getColumnCount() {

		return m_colNames.length;
	}

	@Override
	public Class getColumnClass( final int column ) {

		return m_colTypes[column];
	}

	@Override
	public int getRowCount() {

		return rowVector == null ? 0 : rowVector.size();
	}

	@Override
	public String getColumnName( final int col ) {

		return m_colNames[col];
	}

	public QuoteDomainModel getActualQuoteAt( final int row ) {

		// An empty list returns null before any index check.
		if ( rowVector.size() <= 0 ) { // no quotes..

			return null;
		}

		/*
		 * Guard against row indexes outside the quote list.
		 */
		if ( row == -1 || row >= rowVector.size() ) // Row does not exist
		{
			return null;
		}
		return rowVector.get( row );
	}

	@Override
	public Object getValueAt( final int row, final int col ) {

		// Out-of-range rows, including -1, give null; an unknown column also gives null.
		if ( row != -1 && row < rowVector.size() ) {

			final QuoteDomainModel quote = rowVector.elementAt( row );

			Object data = null;

			switch ( col ) {

				case COLUMN_QUOTE_NUMBER:

					// The displayed number is 1-based, so model row 0 shows as 1.
					data = 1 + row;
					break;

				case COLUMN_QUOTE_DATE:

					data = quote.getDate();
					break;

				case COLUMN_QUOTE_DAY_HIGH:

					data = quote.getDayHigh();
					break;

				case COLUMN_QUOTE_DAY_LOW:

					data = quote.getDayLow();
					break;

				case COLUMN_QUOTE_DAY_CLOSE:

					data = quote.getDayClose();
					break;
			}

			return data;
		}

		return null;
	}

	public void dataChanged() {

		fireTableDataChanged();
	}

	/**
	 * These indexes must match the order of m_colNames and m_colTypes.
	 */
	public static final int COLUMN_QUOTE_NUMBER = 0;
	public static final int COLUMN_QUOTE_DATE = 1;
	public static final int COLUMN_QUOTE_DAY_HIGH = 2;
	public static final int COLUMN_QUOTE_DAY_LOW = 3;
	public static final int COLUMN_QUOTE_DAY_CLOSE = 4;

	private Vector<QuoteDomainModel> rowVector;

	/**
	 * Table column names.
	 */
	public String m_colNames[] = { I18n.getString( "table.splits.column.number", "N" ),
					I18n.getString( "table.updateprice.column.number", "Date" ),
					I18n.getString( "table.updateprice.column.high", "Day High" ),
					I18n.getString( "table.updateprice.column.low", "Day Low" ),
					I18n.getString( "table.updateprice.column.close", "Day Close" ) };

	/**
	 * Table column types.
	 */
	public Class m_colTypes[] = { Integer.class, Date.class, Double.class, Double.class, Double.class };
}
