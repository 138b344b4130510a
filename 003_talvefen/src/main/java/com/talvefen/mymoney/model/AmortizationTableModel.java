/*
 * Table model that shows a vector of AmortizationData rows in eight columns. It takes the column
 * titles from a blank AmortizationData and each cell from the row's getter for that column.
 */
package com.talvefen.mymoney.model;

import com.talvefen.mymoney.shared.datatypes.AmortizationData;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The rows of an amortization schedule, one period a row, in the column order of
 * AmortizationData's header labels: period, payment, principal, interest and fees, total
 * principal paid, total interest and fees paid, principal balance and period date.
 */
@SuppressWarnings("serial")
public class AmortizationTableModel extends AbstractTableModel {

	private static final AmortizationData HEADERS = new AmortizationData();

	/**
	 * One class per column, in the order that getColumnName and getValueAt use. The table picks
	 * its cell renderers from these classes, and the array's length of 8 is the column count.
	 */
	private static final Class<?>[] COLUMN_TYPES = { Integer.class, Double.class, Double.class, Double.class,
			Double.class, Double.class, Double.class, String.class };

	private final Vector<AmortizationData> rows;

	public AmortizationTableModel(Vector<AmortizationData> rows) {
		// A null vector becomes an empty one; otherwise the caller's vector itself is held, not
		// copied.
		this.rows = rows == null ? new Vector<AmortizationData>() : rows;
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return COLUMN_TYPES.length;
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
		case 0: return HEADERS.getPeriodHeaderLebel();
		case 1: return HEADERS.getPaymentHeaderLabel();
		case 2: return HEADERS.getPrincipleHeaderLabel();
		case 3: return HEADERS.getInterestHeaderLabel();
		case 4: return HEADERS.getCummPrincipleHeaderLabel();
		case 5: return HEADERS.getCummIntPaymentHeaderLabel();
		case 6: return HEADERS.getPrincBalHeaderLabel();
		// Column 7, and any index past it, gets the period date title.
		default: return HEADERS.getPeriodDateHeaderLebel();
		}
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return COLUMN_TYPES[column];
	}

	@Override
	public Object getValueAt(int row, int column) {
		AmortizationData data = rows.get(row);
		switch (column) {
		case 0: return data.getPeriod();
		case 1: return data.getPayment();
		case 2: return data.getPrinciple();
		case 3: return data.getInterest();
		case 4: return data.getCummPrinciple();
		case 5: return data.getCummIntPayment();
		case 6: return data.getPrincBal();
		default: return data.getFormatedDate();
		}
	}
}
