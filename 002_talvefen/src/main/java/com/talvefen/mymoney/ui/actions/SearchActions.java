/*
 * Provides Swing actions for transaction searches. The advanced search action opens the search
 * dialog inside an EDTrunner. The find action reads a String command name from the event source.
 * Duplicates opens its own dialog, while the payee, category and subcategory names run
 * SearchDAO.fastTransactionSearch with a column index. Non-empty results open a results dialog
 * titled with the registered action's label; otherwise a critical "nothing found" alert is shown.
 */
package com.talvefen.mymoney.ui.actions;

import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.datatypes.dao.SearchDAO;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptionsEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.EDTrunner;
import com.talvefen.mymoney.ui.dialog.SearchResultsDialog;
import com.talvefen.mymoney.ui.dialog.StartDupSearchDialog;
import com.talvefen.mymoney.ui.dialog.StartSearchDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SearchActions {

	public class actionAdvancedSearch extends AbstractAction {
		public void actionPerformed(final ActionEvent ae) {
			new EDTrunner() {
				@Override
				public void edtCode() {
					StartSearchDialog.createAndShowDialog(MoneyView.getInstance(), false);
				}
			}.run();
		}
	}


	public class actionFindTransaction extends AbstractAction {

		public void actionPerformed(ActionEvent ae) {
			// The event source must be a String holding the action name, not a component; any
			// other source type fails this cast.
			String actionName		= (String) ae.getSource();
			AccountValueModel avm	= null;
			// A name that fails StringUtils.isValid causes no search and no alert.
			if (StringUtils.isValid(actionName)) {
		        // Case-insensitive match; duplicates skips the fast search and opens a dedicated
		        // dialog instead.
		        if (actionName.equalsIgnoreCase("FindTransactionDuplicates")) {
			        new EDTrunner() {
			        	@Override
			        	public void edtCode() {
			        		StartDupSearchDialog.createAndShowDialog(MoneyView.getInstance(), false);
			        	}
			        }.run();
	            }
		        else {
					// search column: 0 payee, 1 category, 2 subcategory, 3 duplicates
					if (actionName.equalsIgnoreCase("FindTransactionNoPayee")) 
						avm = SearchDAO.fastTransactionSearch(MoneyView.getInstance(), 0);
					else if (actionName.equalsIgnoreCase("FindTransactionNoCategory"))
						avm = SearchDAO.fastTransactionSearch(MoneyView.getInstance(), 1);
					else if (actionName.equalsIgnoreCase("FindTransactionNoSubCategory"))
						avm = SearchDAO.fastTransactionSearch(MoneyView.getInstance(), 2);
					else if (actionName.equalsIgnoreCase("FindTransactionDuplicates"))
						avm = SearchDAO.fastTransactionSearch(MoneyView.getInstance(), 3);
					// Both a null result and an account model with zero transactions lead to the
					// alert rather than an empty results dialog.
					if (avm != null && avm.getTransactions().size() != 0) {
						// The dialog title is the label of the action registered under the same
						// name as the command.
						AbstractMoneyAction menuAction = Environment.getActionContext().getAction(actionName);
						SearchResultsDialog.createAndShowDialog(MoneyView.getInstance(), avm, menuAction.getLabel(), true);
					}
					else 			
						(new SimpleAlert()).show(I18n.getString("info.nothingfound", "No records were found for the search criteria"), 
								AlertTypeOptionsEnum.CRITICAL);
		        }
		    }
		}
	}

}
