package com.talvefen.mymoney.ui.actions.refactor;

import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.model.CategoryComboBoxModel;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.actions.RegisterTableActions;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.editor.SubCategoryComboBoxEditor;
import com.talvefen.mymoney.ui.transactionpanel.TransactionPanel;
import com.talvefen.mymoney.util.SoundUtil;

import java.awt.event.ActionEvent;
import java.sql.SQLException;

/**
 * Changes the transaction type of a selected register check
 * 
 */
public class RefactorChangeTransactionType extends RegisterTableActions {
	/**
	 * Reads the target type from the event source; for a transfer, the event id picks split or
	 * plain transfer.
	 */
	public void actionPerformed(ActionEvent ae) {

		resolveTableEntries(ae);

		// Nothing happens without a transaction panel, a TransactionType source, or a real change
		// of type.
		if (qtp == null)
			return;

		if (ae == null) {
			return;
		}

		if (!(ae.getSource() instanceof TransactionType)) {
			return;
		}

		TransactionType changeTypeTo = (TransactionType) ae.getSource();

		TransactionType existingType = currentlySelectedRegisterCheck.getTransactionType();

		if (changeTypeTo == existingType) {
			return;
		}

		// Pending edits in the current tab must commit first; if the user declines, the change is
		// dropped.
		if (!qtp.getSelectedTab().maybeCommit()) {
			return;
		}

		if (qtp.getSelectedTab().isEditMode()) {
			qtp.getSelectedTab().commitAndUpdateRegister();
		}

		if (changeTypeTo == TransactionType.TRANSFER) {
			//we are trying to change to a split transfer category
			int transferKind = ae.getID();
			// Transfer paths return early and do not persist here; the edited form is left for the
			// user to save.
			if (transferKind == TransactionType.SPLIT.getState()) {
				switchToSplitTransfer();
			} else {
				switchToPlainTransfer();
			}
			return;
		} else {
			// we are not switching to a transfer category.

			// we are trying to switch from withdrawal/deposit to another
			// withdrawal/deposit
			// we need to fix the amount to negative/positive accordingy sign +/-
			// the amount

			if (existingType == TransactionType.WITHDRAWAL) {
				// Leaving a withdrawal makes the amount positive, e.g. -25.00 becomes 25.00.
				if (currentlySelectedRegisterCheck.getAmount() < 0) {
					currentlySelectedRegisterCheck.setAmount(-1 * currentlySelectedRegisterCheck.getAmount());
				}
				currentlySelectedRegisterCheck.setTransactionType(changeTypeTo);
			} else if (existingType == TransactionType.DEPOSIT) {
				// Leaving a deposit makes the amount negative, e.g. 25.00 becomes -25.00. Other
				// existing types keep their type unchanged but are still persisted.
				if (currentlySelectedRegisterCheck.getAmount() > 0) {
					currentlySelectedRegisterCheck.setAmount(-1 * currentlySelectedRegisterCheck.getAmount());
				}
				currentlySelectedRegisterCheck.setTransactionType(changeTypeTo);
			}
		}

		persist(currentlySelectedRegisterCheck);
		SoundUtil.soundEnterCheck();
	}

	/**
	 * Puts the selected tab into edit mode with the transfer category and its sub-categories
	 * loaded, with no sub-category chosen.
	 */
	protected void switchToSplitTransfer() {
		try {
			CategoryDomainModel transferCategory = CategoryDAO.resolveTransferCategory();

			// this should be invoked on the currently selected transaction panel
			// tab
			TransactionPanel tp = qtp.getSelectedTab();

			tp.switchToEditor();

			tp.getModel().setCategory(transferCategory);

			//deselect selected subcategory
			qtp.getSelectedTab().getModel().setSubCategory(null);

			tp.getEditorSubCategory().setModel(
				new CategoryComboBoxModel(CachedCategories.getInstance().getCachedSubCategories(transferCategory)));

			((SubCategoryComboBoxEditor) tp.getEditorSubCategory().getEditor()).setParentCategory(transferCategory);

			qtp.getSelectedTab().updateForm(qtp.getSelectedTab().getFormComponents());
		} catch (SQLException e) {
			ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), //$NON-NLS-1$//$NON-NLS-2$
				e);
		}
	}

	/**
	 * switch to a non-split transaction transfer. This will lose all sub-category
	 * (if any)
	 */
	protected void switchToPlainTransfer() {
		// Split transactions are left unchanged by this path.
		if (currentlySelectedRegisterCheck.isSplit()) {
			return;
		}
		
		// creating a transvalmodel based on the existing entry to use as a baseline
		TransactionValueModel tvm = (TransactionValueModel) currentlySelectedRegisterCheck
			.deepClone(currentlySelectedRegisterCheck);

		
		// scrubbing off the original category.
		tvm.setPayee(null); 
		tvm.setCategory(null);
		tvm.setSubCategory(null);
		tvm.setTransactionType(TransactionType.TRANSFER);
		// The clone is shown as a new entry, with its id at -1 and the original id kept as the
		// refactored id, so saving creates a row rather than overwriting.
		tvm.setTransactionStatus(2);

		// keeping a reference to the original id
		tvm.setRefactoredId(tvm.getId());
		// -1 marks the entry as a new row
		tvm.setId(-1L);

		// show the new transaction on the current instance of the form
		qtp.setSelectedTab(tvm);

		TransactionPanel tp = qtp.getSelectedTab();
		tp.switchToEditor();
	}
}
