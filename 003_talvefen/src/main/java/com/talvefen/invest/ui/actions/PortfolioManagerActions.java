/*
 * Holds the state portfolio table actions work on and saves accounts. resolveTableEntries finds
 * the portfolio table from the event or UiUtil, unwraps its sortable model to the
 * PortfolioTableModel, and records the portfolio on the selected row, so it must run before those
 * fields are read. persist saves one account through AccountDAO and reports failures in dialogs.
 */
package com.talvefen.invest.ui.actions;

import com.talvefen.invest.model.PortfolioTableExpandableRow;
import com.talvefen.invest.model.PortfolioTableModel;
import com.talvefen.invest.model.PortfolioTableModelSortable;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.ui.components.PortfolioTable;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.exception.FreeVersionDatabaseLimitationException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.event.ActionEvent;
import java.sql.SQLException;

public class PortfolioManagerActions {
	
	protected PortfolioTable portfolioTable;
	protected PortfolioTableModelSortable portfolioTableModelSortable;
	protected PortfolioTableModel portfolioTableModel;
	protected PortfolioValueModel currentlySelectedPortfolio;
	protected int selectedRow;
	protected MoneyView moneyView;

	public PortfolioManagerActions(MoneyView moneyView) {
		this.moneyView = moneyView;
	}		
	
	protected void resolveTableEntries(ActionEvent ae) 
			throws IllegalArgumentException {
		
		// A null event or a source other than a PortfolioTable falls back to
		// UiUtil.findPortfolioTable.
		if (ae != null) {
			if (ae.getSource() instanceof PortfolioTable) {
				portfolioTable = (PortfolioTable) ae.getSource();
			} else {
				portfolioTable = UiUtil.findPortfolioTable();
			}
		} else {
			portfolioTable = UiUtil.findPortfolioTable();
		}
		
		if (portfolioTable != null) {
			portfolioTableModelSortable = PortfolioTable.rewrapFilteredModel(portfolioTable);
			portfolioTableModel = (PortfolioTableModel) portfolioTableModelSortable.getActualModel();	
			// The view row index is translated to the tree-table row; when this yields null,
			// currentlySelectedPortfolio keeps whatever portfolio it held before.
			PortfolioTableExpandableRow row = (PortfolioTableExpandableRow) 
					TableUtil.translateTreeTableSelectedRow(portfolioTable, 
															 portfolioTable.getSelectedRow());
			
			if (row != null) {
				currentlySelectedPortfolio = row.getPortfolio();
			}
		} else {
			// With no table to work on, the failure surfaces as an IllegalArgumentException
			// carrying a localized message.
			throw new IllegalArgumentException(I18n.getString("error.internalerror", 
															  "Internal Error"));			
		}
	}
	
	public void persist(AccountValueModel account) {
		
		// A free-version limit opens the unlock dialog and an SQLException opens an error dialog;
		// in both cases the method returns normally without rethrowing.
		try {
			AccountDAO dao = new AccountDAO(moneyView, account);
			dao.persist();	
		} catch (FreeVersionDatabaseLimitationException e) {
			ExceptionDialog.showFreeVersionUnlockDialog(e);
		} catch (SQLException e) {
			ExceptionDialog.showException(I18n.getString("error.unabletosave", 
														 "Unable to save data"), e);
		}
	}
}
