/*
 * Edits the payee or the category of the selected register transaction, as chosen by the mode
 * given to the constructor. Payee mode opens the lists table editor on the current payee. When
 * that editor yields a result, the action sets it on the transaction, clears its dirty flag,
 * refreshes the check pane and persists it. Category mode opens the RefactorTransactionCategory
 * dialog, and resultObj stays null on that path, so nothing is persisted here. Split and transfer
 * transactions and a negative selected row are ignored.
 */
package com.talvefen.mymoney.ui.actions.refactor;

import com.talvefen.mymoney.adapter.RegisterTableSelectionAdapter;
import com.talvefen.mymoney.shared.datatypes.Ambiguous;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.actions.ListsTableActions;
import com.talvefen.mymoney.ui.actions.RegisterTableActions;
import com.talvefen.mymoney.ui.dialog.RefactorTransactionCategory;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 * Refactor transaction actions
 */
public class RefactorTransaction extends RegisterTableActions implements Action {

	public RefactorTransaction(int _mode) {
		mode = _mode;
	}

	CategoryDomainModel transactionCategory;

	CategoryDomainModel transactionSubCategory;

	PayeeDomainModel transactionPayee;

	/**
	 * Compared with MODE_PAYEE_EDIT and MODE_CATEGORY_EDIT; any other value leaves the action
	 * without effect.
	 */
	int mode;

	public static final int MODE_PAYEE_EDIT = 1;

	public static final int MODE_CATEGORY_EDIT = 2;

	public void actionPerformed(ActionEvent ae) {
		Ambiguous resultObj = null;

		resolveTableEntries(ae);

		if (selectedRow < 0) {
			return;
		}

		if (currentlySelectedRegisterCheck.getTransactionType() == TransactionType.SPLIT) {
			return;
		}

		if (currentlySelectedRegisterCheck.getTransactionType() == TransactionType.TRANSFER) {
			return;
		}

		if (mode == MODE_PAYEE_EDIT) {
			transactionPayee = currentlySelectedRegisterCheck.getPayee();
			if (transactionPayee != null) {
				// The payee is passed as the event source with command RefactorPayee; a null
				// result leaves the payee unchanged.
				resultObj = (Ambiguous) (new ListsTableActions()).new actionEditEntry(false)
						.blockingActionPerformed(
							new ActionEvent(transactionPayee, 24, "RefactorPayee"));
				if (resultObj != null) {
					transactionPayee = (PayeeDomainModel) resultObj;
					currentlySelectedRegisterCheck.setPayee((PayeeDomainModel) resultObj);
				}
			}
		} else if (mode == MODE_CATEGORY_EDIT) {
			transactionCategory = currentlySelectedRegisterCheck.getCategory();

			RefactorTransactionCategory.showDialog(MoneyView.getAppFrame(), currentlySelectedRegisterCheck, false);
		}
		// Only the payee path can reach here; dirty is cleared before the pane refresh and
		// persist.
		if (resultObj != null) {
			currentlySelectedRegisterCheck.setDirty(false);
			RegisterTableSelectionAdapter.forceUpdateCheckPane(currentlySelectedRegisterCheck);
			persist(currentlySelectedRegisterCheck);
		}
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {

	}

	@Override
	public Object getValue(String key) {
		return null;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void putValue(String key, Object value) {

	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {

	}

	@Override
	public void setEnabled(boolean b) {

	}
}
