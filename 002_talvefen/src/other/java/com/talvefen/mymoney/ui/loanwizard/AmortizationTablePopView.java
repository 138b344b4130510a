/*
 * Shows a vector of AmortizationData rows in a StripedTable, wrapping them first in an
 * AmortizationTableModel and then in a sortable model. adjustTableColumns fixes the column order,
 * renders the first column as text and each later column as currency in the account's locale, then
 * sizes the columns to fit.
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

public class AmortizationTablePopView {

	/**
	 * The container is needed only so its orientation can be set to match the system locale. The
	 * account locale only affects how currency values are formatted.
	 */
	public StripedTable createAmortizationTable(Vector<AmortizationData> amortizationTable, Locale accountLocale,
			JComponent container) {

		/* Init the TableModel with the amortization data */
		StripedTable table = new StripedTable(new AmortizationTableModelSortable(new AmortizationTableModel(amortizationTable)));

		table.setStriped(true);
		table.setShowGrid(true);
		table.setOptimized(true);
		table.setMouseEnabled(false);

		adjustTableColumns(accountLocale, table, container);

		return table;
	}

	/*
	 * (non-Javadoc) Adjust alignment of table columns, renderers etc.
	 */
	private void adjustTableColumns(Locale accountLocale, StripedTable table, JComponent container) {
		// Match the orientation of the system locale
		container.applyComponentOrientation(I18n.getSystemLocaleItem().getOrientation());

		// Disable reordering of columns
		table.getTableHeader().setReorderingAllowed(false);

		for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
			TableColumn aColumn = table.getColumnModel().getColumn(i);

			// Column 0 holds the text label of a row; every other column gets a currency renderer
			// for the account locale.
			if (i == 0)
				aColumn.setCellRenderer(new MTableCellRenderer().new GenericStringRenderer());
			else
				aColumn.setCellRenderer(new MTableCellRenderer().new CurrencyRenderer(accountLocale));

		}

		// Columns are sized after the renderers are set, so widths follow the rendered text.
		TableUtils.autoResizeAllColumns(table, true);
	}

}
