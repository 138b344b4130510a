/*
 * Turns a vector of AmortizationData rows into a striped table. The rows are wrapped in
 * AmortizationTableModel and then in a sortable model, and the columns are fitted afterwards.
 * Column 0 is rendered as plain text and every other column as currency in the account's locale.
 */
package com.talvefen.mymoney.ui.loanwizard;

import com.jidesoft.grid.TableUtils;
import com.talvefen.mymoney.components.table.StripedTable;
import com.talvefen.mymoney.model.AmortizationTableModel;
import com.talvefen.mymoney.model.AmortizationTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.AmortizationData;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.renderer.MTableCellRenderer;

import java.util.Locale;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.table.TableColumn;

/**
 * The amortization table &lt;JTable&gt; representation.
 */
public class AmortizationTablePopView {

	/**
	 * creates the amortization table.
	 *
	 * @param amortizationTable
	 *            Vector
	 * @param accountLocale
	 *            Locale
	 * @param container
	 *            JComponent
	 * @return StripedTable
	 */
	public StripedTable createAmortizationTable(Vector<AmortizationData> amortizationTable, Locale accountLocale, JComponent container) {

		// The grid and striping are visual only, and mouse input is switched off on the table.
		StripedTable table = new StripedTable(new AmortizationTableModelSortable(new AmortizationTableModel(amortizationTable)));
		table.setStriped(true);
		table.setShowGrid(true);
		table.setOptimized(true);
		table.setMouseEnabled(false);

		adjustTableColumns(accountLocale, table, container);
		return table;
	}

	/**
	 * Sets up column renderers and widths.
	 *
	 * @param accountLocale
	 *            Locale
	 * @param table
	 *            StripedTable
	 * @param container
	 *            JComponent
	 */
	private void adjustTableColumns(Locale accountLocale, StripedTable table, JComponent container) {

		// Orientation follows the system locale, not the account locale, so a table of
		// foreign-currency amounts still lays out in the user's reading direction.
		container.applyComponentOrientation(I18n.getSystemSwingLocaleItem().getOrientation());

		table.getTableHeader().setReorderingAllowed(false);

		for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
			TableColumn aColumn = table.getColumnModel().getColumn(i);
			// Renderers are chosen by column position: index 0 gets text, and every later index
			// gets currency formatting.
			if (i == 0) {
				aColumn.setCellRenderer((new MTableCellRenderer()).new GenericStringRenderer());
			} else {
				aColumn.setCellRenderer((new MTableCellRenderer()).new CurrencyRenderer(accountLocale));
			}
		}

		// adjust columns to  width
		TableUtils.autoResizeAllColumns(table, true);
	}
}
