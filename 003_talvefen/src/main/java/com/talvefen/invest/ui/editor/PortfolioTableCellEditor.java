package com.talvefen.invest.ui.editor;

import com.jidesoft.grid.CellChangeEvent;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.talvefen.invest.model.PortfolioTableExpandableRow;
import com.talvefen.invest.model.PortfolioTableModelSortable;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.ui.components.PortfolioTable;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.Identifiable;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.editor.TableCellEditors;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.event.ActionEvent;

import javax.swing.event.ChangeEvent;

/**
 * Cell editor listener for the portfolio table. Commits inline edits to the
 * selected portfolio.
 */
@SuppressWarnings("serial")
public class PortfolioTableCellEditor extends JideCellEditorAdapter {

	PortfolioTable portfolioTable;
	PortfolioTableModelSortable portfolioTableModelSortable;
	PortfolioValueModel currentlySelectedPortfolio;

	/**
	 * Will be called inside (
	 * {@link #editingStopping(javax.swing.event.ChangeEvent)} and
	 * {@link #editingStarting(javax.swing.event.ChangeEvent)}) <br/>
	 * Looks up the portfolio table and the portfolio of the edited row.
	 * 
	 * @param row the edited row
	 */
	protected void resolveTableEntries(int row) throws IllegalArgumentException {
		// Throws IllegalArgumentException when no portfolio table is found, so every caller of
		// editingStarting and editingStopping sees that exception instead of a false return.
		portfolioTable = UiUtil.findPortfolioTable();
		if (portfolioTable != null) {
			portfolioTableModelSortable = PortfolioTable.rewrapFilteredModel(portfolioTable);

			// The row is translated through the tree table's row mapping before the cast, so
			// sorted, filtered or expanded rows still resolve to their own entry.
			PortfolioTableExpandableRow expandableRow = 
					(PortfolioTableExpandableRow) TableUtil.translateTreeTableSelectedRow(portfolioTable, row);

			// When the row resolves to nothing, currentlySelectedPortfolio is cleared so the
			// portfolio from the previous call is not used.
			if(expandableRow != null) {
				currentlySelectedPortfolio = expandableRow.getPortfolio();
			} else {
				currentlySelectedPortfolio = null;
			}
		} else
			throw new IllegalArgumentException(I18n.getString("error.internalerror", "Internal Error"));

	}

	@Override
	public boolean editingStarting(ChangeEvent e) {

		Object src = ((CellChangeEvent)e).getSource(); 
		int row = ((CellChangeEvent)e).getRow();
		resolveTableEntries(row);

		// Cash portfolios never open an editor; returning false keeps the cell read-only.
		if (currentlySelectedPortfolio == null || currentlySelectedPortfolio.isCashPortfolio()) {
			return false; // no portfolio selected, or cash portfolio: no editing
		} else {
			// Each accepted editor type unregisters the table from DataTipManager so data tips do
			// not pop up over the open editor; editingStopping registers it again.
			if ((src instanceof TableCellEditors.CheckBoxEditor)) {
        	/* un-registering the portfoliotable from DataTipManager */
				DataTipManager.get().unregister(portfolioTable);
				return true;

			} else if (src instanceof TableCellEditors.BooleanFlipperEditor) {
        	/* un-registering the portfoliotable from DataTipManager */
				DataTipManager.get().unregister(portfolioTable);
				return true;

			} else if (src instanceof TableCellEditors.CommentsEditor) {
        	/* un-registering the portfoliotable from DataTipManager */
				DataTipManager.get().unregister(portfolioTable);
				return true;

			} else if (src instanceof TableCellEditors.GenericStringEditor) {
        	/* un-registering the portfoliotable from DataTipManager */
				DataTipManager.get().unregister(portfolioTable);
				return true;
			} else if (src instanceof TableCellEditors.NumberEditor) {
        	/* un-registering the portfoliotable from DataTipManager */
				DataTipManager.get().unregister(portfolioTable);
				return true;
			} else {
				// Editor types not listed here are refused, and the data tips stay registered.
				return false;
			}
		}
	}

	@Override
	public boolean editingStopping(ChangeEvent e) {

		Object src = ((CellChangeEvent)e).getSource(); 

		// Only editors that carry an id can be mapped to a column; other sources skip straight to
		// re-registering the data tips.
		if (src instanceof Identifiable) {
			int row = ((CellChangeEvent)e).getRow();
			resolveTableEntries(row);

			if(currentlySelectedPortfolio == null) {
				// Returning true lets the edit close even when no portfolio is resolved; the
				// edited value is then dropped.
				return true; // or changes will be ignored, no exception
			}

			// the editor id identifies the edited column
			int id = new Long(((Identifiable) src).getId()).intValue();

			// Both boolean editors toggle the current flag rather than read the editor value, so
			// one stop event flips the flag exactly once.
			if ((src instanceof TableCellEditors.CheckBoxEditor)
					|| (src instanceof TableCellEditors.BooleanFlipperEditor)) {
				// Ids not matched by a case fall through without changing the portfolio or routing
				// a command.
				switch (id) {
					case 5:
						currentlySelectedPortfolio.setClosed(!currentlySelectedPortfolio.isClosed());
						// Every successful change routes command 83 with the changed portfolio as
						// the event source.
						SystemActionHub.routeCommand(83, new ActionEvent(currentlySelectedPortfolio, 0, null));
						break;
					case 6:
						currentlySelectedPortfolio.setFavorite(!currentlySelectedPortfolio.isFavorite());
						SystemActionHub.routeCommand(83, new ActionEvent(currentlySelectedPortfolio, 0, null));
						break;
				}
			}
			// This chain is separate from the boolean check above, so an editor matching both
			// would apply both updates.
			if (src instanceof TableCellEditors.CommentsEditor) {
				TableCellEditors.CommentsEditor editor = (TableCellEditors.CommentsEditor) ((CellChangeEvent)e).getSource();
				String newValue = (String) editor.getCellEditorValue();
				currentlySelectedPortfolio.setComments(newValue);
				SystemActionHub.routeCommand(83, new ActionEvent(currentlySelectedPortfolio, 0, null));
			} else if (src instanceof TableCellEditors.GenericStringEditor) {
				TableCellEditors.GenericStringEditor editor = (TableCellEditors.GenericStringEditor) ((CellChangeEvent)e).getSource();
				String newValue = (String) editor.getCellEditorValue();
				// Only ids 0, 2 and 3 are written; a string edit in any other column is discarded.
				switch (id) {
					case 0:
						currentlySelectedPortfolio.setName(newValue);
						SystemActionHub.routeCommand(83, new ActionEvent(currentlySelectedPortfolio, 0, null));
						break;
					case 2:
						currentlySelectedPortfolio.setPortfolioCode(newValue);
						SystemActionHub.routeCommand(83, new ActionEvent(currentlySelectedPortfolio, 0, null));
						break;
					case 3:
						currentlySelectedPortfolio.setPortfolioAbbreviation(newValue);
						SystemActionHub.routeCommand(83, new ActionEvent(currentlySelectedPortfolio, 0, null));
						break;
				}
			}
		}
		/* Re-register the portfoliotable for DataTipManager */
		DataTipManager.get().register(portfolioTable);
		return true;
	}

}
