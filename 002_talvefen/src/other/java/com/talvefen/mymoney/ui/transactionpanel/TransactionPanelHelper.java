/*
 * Supplies the shared behaviour of a transaction entry panel: localized labels, a grid form,
 * switching between read-only viewers and editors, copying a transaction model into the visible
 * components, and writing edited values back. The form layout and label texts branch on whether
 * the current model is a transfer, so the model must be set before createForm and
 * initializeComponenetslI18nValues run. updateModel is the save path. It checks the register
 * account, deep-clones the model, applies editor values only in edit mode and rejects an amount
 * that rounds to zero. It then hands off to createTransferRightEntry or updateSingleEntriedModel,
 * and each replaces the model only on success. Static helpers normalize withdrawal split signs and
 * manage the check-printing marker kept in the check number.
 */
package com.talvefen.mymoney.ui.transactionpanel;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.talvefen.mymoney.adapter.TransactionFormComponents;
import com.talvefen.mymoney.components.panel.PatternedPanel;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.event.TagChangeEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.editor.CategoryComboBoxEditor;
import com.talvefen.mymoney.ui.editor.IdetifierTypeComboBoxEditor;
import com.talvefen.mymoney.ui.editor.SubCategoryComboBoxEditor;
import com.talvefen.mymoney.ui.quickpanel.QuickTransactionPanel;
import com.talvefen.mymoney.util.TableUtil;

import java.sql.SQLException;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Abstract base whose subclasses supply the quick transaction panel; that panel is the only route
 * to the selected tab and its transaction type.
 */
public abstract class TransactionPanelHelper extends AbstractTransactionPanel {
	/**
	 * Set by switchDialogMode and setEditMode. The save path reads editor values only while it is
	 * true, and onEvent ignores tag changes while it is true.
	 */
	private boolean editMode = false;

	/**
	 * May return null; getTransactionPanelSelectedTabType and getTransactionPanel then return
	 * null.
	 */
	public abstract QuickTransactionPanel getQuickTransactionPanel();

	/**
	 * Texts come from I18n with English fallbacks. For transfers the payee and category labels
	 * name the from and to accounts. Otherwise the payee label depends on the form type mapped
	 * from the transaction type: WITHDRAWAL gives "Pay To:", every other type gives "From:".
	 */
	protected void initializeComponenetslI18nValues() {
		buttonNew.setText(I18n.getString("button.new", "New"));
		buttonEdit.setText(I18n.getString("button.edit", "Edit"));
		buttonEnter.setText(I18n.getString("button.enter", "Enter"));
		buttonCancel.setText(I18n.getString("button.cancel", "Cancel"));
		buttonSplit.setText(I18n.getString("button.split", "Split"));

		if (DoubleEntryHelper.isTransferTransaction(model)) {
			labelPayee.setText(I18n.getString("dialog.check.xfer.from", "Transfer From:"));
			labelCategory.setText(I18n.getString("dialog.check.xfer.to", "Transfer To:"));
		} else {
			if (TransactionType.mapTypeToForm(model.getTransactionType()) == TransactionType.WITHDRAWAL) {
				labelPayee.setText(I18n.getString("dialog.check.label.payee", "Pay To:"));
			} else {
				labelPayee.setText(I18n.getString("dialog.check.label.deposit", "From:"));
			}

			labelCategory.setText(I18n.getString("dialog.check.label.category", "Category:"));
		}
		labelMemo.setText(I18n.getString("dialog.check.label.memo", "Memo:"));
		labelCheckNumber.setText(I18n.getString("dialog.check.label.checknumber", "Check #:"));
		labelDate.setText(I18n.getString("dialog.check.label.date", "Date:"));
		labelAmount.setText(I18n.getString("dialog.check.label.amount", "Amount:"));
		labelTags.setText(I18n.getString("dialog.check.label.tags", "Tags:"));

		checkboxReimbursable.setText(I18n.getString("dialog.check.checkbox.reimbursable", "Reimbursable"));
	}

	/**
	 * Every editor gets the form border, and the checkbox is made non-opaque so the patterned
	 * panel shows through. The panel then starts in view layout, with editors hidden and the
	 * status icon reset through updateLitteredStatus(0).
	 */
	protected void initializeComponents() {

		UiUtil.setFormComponentBorder(editorDate);
		UiUtil.setFormComponentBorder(editorPayee);
		UiUtil.setFormComponentBorder(editorMemo);
		UiUtil.setFormComponentBorder(editorAmount);
		UiUtil.setFormComponentBorder(editorCheckNumber);
		UiUtil.setFormComponentBorder(editorCategory);
		UiUtil.setFormComponentBorder(editorSubCategory);
		UiUtil.setFormComponentBorder(editorXferTo);
		UiUtil.setFormComponentBorder(editorXferFrom);
		UiUtil.setFormComponentBorder(checkboxReimbursable);
		checkboxReimbursable.setOpaque(false);

		switchOffEditors();
		updateLitteredStatus(0);
	}

	/**
	 * Check numbers are seeded from the current register account. The amount editor uses that
	 * account's locale, or I18n's default US locale when no account is selected.
	 */
	public void initializePerAccountComponents() {
		editorCheckNumber.initCheckNumbers(currentRegisterAccount);
		editorAmount.setLocale(currentRegisterAccount != null ? currentRegisterAccount.getAccountLocale() : I18n.getDefaultUSLocale());
	}

	/**
	 * Builds a JGoodies grid of 19 columns by 11 rows. Each viewer and its editor share one cell,
	 * so only the visibility set in switchDialogMode decides which one shows. Transfers put the
	 * from and to account pickers in rows 4 and 6 across columns 5–14. Other transactions put the
	 * payee in row 4 and split row 6 into category (5–8), subcategory (10–11) and the Split button
	 * (13–14).
	 */
	protected PatternedPanel createForm() {
		PanelBuilder builder = UiUtil
				.getFormBuilder(
						"FILL:MIN(14DLU;DEFAULT):NONE,FILL:MAX(20DLU;PREF):NONE,FILL:MAX(40DLU;MIN):NONE,FILL:MIN(2DLU;PREF):NONE,"
								+ "FILL:MAX(20DLU;PREF):NONE,FILL:MAX(40DLU;MIN):NONE,FILL:MIN(10DLU;DEFAULT):GROW(0.5),FILL:MAX(60DLU;PREF):NONE,"
								+ "FILL:MIN(2DLU;DEFAULT):NONE,FILL:MAX(60DLU;PREF):NONE,FILL:MIN(20DLU;DEFAULT):GROW(0.5),FILL:MIN(2DLU;MIN):NONE,"
								+ "FILL:MAX(20DLU;MIN):NONE,FILL:MAX(40DLU;DEFAULT):NONE,FILL:MIN(20DLU;PREF):GROW(1.0),FILL:MAX(30DLU;PREF):NONE,"
								+ "FILL:MIN(6DLU;DEFAULT):NONE,FILL:MAX(60DLU;DEFAULT):NONE,FILL:MIN(14DLU;DEFAULT):GROW(1.0)",
						"CENTER:MIN(10DLU;DEFAULT):NONE,FILL:14DLU:NONE,CENTER:5PX:NONE,FILL:14DLU:NONE,CENTER:5PX:NONE,"
								+ "FILL:14DLU:NONE,CENTER:5PX:NONE,FILL:14DLU,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:14DLU:NONE,CENTER:MIN(6DLU;DEFAULT)",
						this);
		CellConstraints cc = new CellConstraints();

		builder.add(buttonNew, cc.xywh(2, 2, 2, 1));
		builder.add(buttonEdit, cc.xywh(5, 2, 2, 1));
		builder.add(buttonEnter, cc.xywh(8, 2, 1, 1));
		builder.add(buttonCancel, cc.xywh(10, 2, 1, 1));

		if (DoubleEntryHelper.isTransferTransaction(model)) {
			builder.add(viewerXferFrom, cc.xywh(5, 4, 10, 1));
			builder.add(editorXferFrom, cc.xywh(5, 4, 10, 1));
			builder.add(viewerXferTo, cc.xywh(5, 6, 10, 1));
			builder.add(editorXferTo, cc.xywh(5, 6, 10, 1));
		} else {
			builder.add(viewerPayee, cc.xywh(5, 4, 10, 1));
			builder.add(editorPayee, cc.xywh(5, 4, 10, 1));
			builder.add(viewerCategory, cc.xywh(5, 6, 4, 1));
			builder.add(editorCategory, cc.xywh(5, 6, 4, 1));
			builder.add(viewerSubCategory, cc.xywh(10, 6, 2, 1));
			builder.add(editorSubCategory, cc.xywh(10, 6, 2, 1));
			builder.add(buttonSplit, cc.xywh(13, 6, 2, 1));
		}

		builder.add(viewerMemo, cc.xywh(5, 8, 10, 1));
		builder.add(editorMemo, cc.xywh(5, 8, 10, 1));

		// Column 18 holds check number, date and amount in rows 2, 4 and 6; their right-aligned
		// labels sit in column 16.
		builder.add(viewerCheckNumber, cc.xy(18, 2));
		builder.add(editorCheckNumber, cc.xy(18, 2));
		builder.add(viewerDate, cc.xy(18, 4));
		builder.add(editorDate, cc.xy(18, 4));
		builder.add(viewerAmount, cc.xy(18, 6));
		builder.add(editorAmount, cc.xy(18, 6));

		builder.add(checkboxReimbursable, cc.xywh(5, 10, 4, 1));
		builder.add(checkboxRecurring, cc.xywh(10, 10, 4, 1));

		builder.add(labelPayee, cc.xywh(2, 4, 2, 1));
		builder.add(labelCategory, cc.xywh(2, 6, 2, 1));
		builder.add(labelMemo, cc.xywh(2, 8, 2, 1));

		builder.add(editorTags.getTagEditorPanel(), cc.xywh(18, 10, 2, 1));
		builder.add(viewerTags.getTagViewerPanel(), cc.xywh(18, 10, 2, 1));

		labelCheckNumber.setHorizontalAlignment(JTextField.RIGHT);
		builder.add(labelCheckNumber, cc.xy(16, 2));
		labelDate.setHorizontalAlignment(JTextField.RIGHT);
		builder.add(labelDate, cc.xy(16, 4));
		labelAmount.setHorizontalAlignment(JTextField.RIGHT);
		builder.add(labelAmount, cc.xy(16, 6));
		labelTags.setHorizontalAlignment(JTextField.RIGHT);
		builder.add(labelTags, cc.xy(16, 10));

		labelStatus.setHorizontalAlignment(JLabel.RIGHT);
		labelStatus.setVerticalAlignment(JLabel.TOP);
		labelStatus.setIcon(stateNoStateCheckIcon);
		// The status icon sits in the top-right cell and starts as the no-state icon until
		// updateLitteredStatus changes it.
		builder.add(labelStatus, cc.xy(19, 1));

		// The index arrays list every column (1–19) and every row (1–11) of the grid specification
		// above.
		UiUtil.addFillComponents(builder.getPanel(), new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19 }, new int[] { 1,
				2, 3, 4, 5, 6, 7, 8, 9, 10, 11 });
		// Returns this panel, which was handed to the builder as its container.
		return this;
	}

	/**
	 * Hides every editor plus the Split, Enter and Cancel buttons. Viewers are left as they are,
	 * so callers decide their visibility.
	 */
	protected void switchOffEditors() {
		editorDate.setVisible(false);
		editorPayee.setVisible(false);
		editorMemo.setVisible(false);
		editorTags.setEditorVisible(false);
		editorAmount.setVisible(false);
		editorCheckNumber.setVisible(false);
		editorCategory.setVisible(false);
		editorSubCategory.setVisible(false);
		editorXferTo.setVisible(false);
		editorXferFrom.setVisible(false);

		buttonSplit.setVisible(false);
		buttonEnter.setVisible(false);
		buttonCancel.setVisible(false);
	}

	/**
	 * view=true shows viewers and enables New and Edit; view=false shows editors with Enter and
	 * Cancel. switchOffEditors runs first, so the editors and Split button of the other
	 * transaction kind (transfer versus payee/category) stay hidden.
	 */
	protected void switchDialogMode(boolean view) {
		editMode = !view;
		switchOffEditors();

		if (DoubleEntryHelper.isTransferTransaction(model)) {
			viewerXferFrom.setVisible(view);
			editorXferFrom.setVisible(editMode);
			viewerXferTo.setVisible(view);
			editorXferTo.setVisible(editMode);
		} else {
			viewerPayee.setVisible(view);
			editorPayee.setVisible(editMode);
			viewerCategory.setVisible(view);
			editorCategory.setVisible(editMode);
			viewerSubCategory.setVisible(view);
			editorSubCategory.setVisible(editMode);
			buttonSplit.setVisible(editMode);
		}

		viewerMemo.setVisible(view);
		editorMemo.setVisible(editMode);
		viewerCheckNumber.setVisible(view);
		editorCheckNumber.setVisible(editMode);
		viewerDate.setVisible(view);
		editorDate.setVisible(editMode);
		viewerAmount.setVisible(view);
		editorAmount.setVisible(editMode);

		buttonNew.setEnabled(view);
		buttonEdit.setEnabled(view);
		buttonEnter.setVisible(editMode);
		buttonCancel.setVisible(editMode);

		viewerTags.setViewerVisible(view);
		editorTags.setEditorVisible(editMode);
	}

	/**
	 * Binds model values through the given form adapters, but only into components that are
	 * visible now, so switchDialogMode must already have chosen viewers or editors. Non-transfer
	 * models with a double-entry split category have their split transfers resolved before the
	 * payee and category are read.
	 */
	public void updateForm(TransactionFormComponents form) {
		boolean transferTransaction = DoubleEntryHelper.isTransferTransaction(model);

		if (transferTransaction) {
			AccountValueModel leftAccount = LedgerEntry.resolveLeftEntryAccount(model);
			AccountValueModel rightAccount = DoubleEntryHelper.resolveTransferRightEntryAccount(model);

			// follow the locale of the left entry account
			if (getCurrentRegisterLocale() != null && leftAccount != null && !getCurrentRegisterLocale().equals(leftAccount.getAccountLocale()))
				setCurrentRegisterLocale(leftAccount.getAccountLocale());

			// The amount sign decides the sides. For example, 50.0 shows the left-entry account
			// under "to" and the right-entry account under "from". An amount of 0 or less, e.g.
			// -50.0, swaps them.
			if (model.getAmount() > 0.0) {
				if (viewerXferTo.isVisible())
					form.transferLabelAdapter(viewerXferTo, leftAccount);
				if (editorXferTo.isVisible())
					form.transferAdapter(editorXferTo, leftAccount);

				if (viewerXferFrom.isVisible())
					form.transferLabelAdapter(viewerXferFrom, rightAccount);
				if (editorXferFrom.isVisible())
					form.transferAdapter(editorXferFrom, rightAccount);
			} else {
				if (viewerXferTo.isVisible())
					form.transferLabelAdapter(viewerXferTo, rightAccount);
				if (editorXferTo.isVisible())
					form.transferAdapter(editorXferTo, rightAccount);

				if (viewerXferFrom.isVisible())
					form.transferLabelAdapter(viewerXferFrom, leftAccount);
				if (editorXferFrom.isVisible())
					form.transferAdapter(editorXferFrom, leftAccount);
			}
		} else {
			if (DoubleEntryHelper.isDoubleEntrySplitCategory(model)) {
				DoubleEntryHelper.resolveDoubleEntrySplitTransfers(model);
			}

			if (viewerPayee.isVisible())
				form.payeelabelAdapter(viewerPayee, model != null ? model.getPayee() : null);
			if (editorPayee.isVisible())
				form.payeeAdapter(editorPayee, model != null ? model.getPayee() : null);

			if (viewerCategory.isVisible())
				form.categorylabelAdapter(viewerCategory, model != null ? model.getCategory() : null);
			if (editorCategory.isVisible())
				form.categoryComboBoxAdapter(editorCategory, model != null ? model.getCategory() : null);

			if (viewerSubCategory.isVisible())
				form.categorylabelAdapter(viewerSubCategory, model != null ? model.getSubCategory() : null);
			if (editorSubCategory.isVisible())
				form.categoryComboBoxAdapter(editorSubCategory, model != null ? model.getSubCategory() : null);

			// The subcategory editor gets the model's category as its parent, so its choices
			// follow that category.
			if (editorSubCategory.isVisible()) {
				SubCategoryComboBoxEditor editor = ((SubCategoryComboBoxEditor) editorSubCategory.getEditor());
				editor.setParentCategory(model.getCategory());
			}
		}

		if (viewerMemo.isVisible())
			form.labelAdapter(viewerMemo, model != null ? model.getMemo() : null);
		if (editorMemo.isVisible())
			form.textAdapter(editorMemo, model != null ? model.getMemo() : null);

		if (viewerCheckNumber.isVisible())
			form.labelAdapter(viewerCheckNumber, model != null ? model.getCheckNumber() : null);
		// The check number combo box is bound through its inner text field rather than the combo
		// itself.
		if (editorCheckNumber.isVisible())
			form.textAdapter((JTextField) editorCheckNumber.getEditor().getEditorComponent(), model != null ? model.getCheckNumber() : null);

		if (viewerDate.isVisible())
			form.labelAdapter(viewerDate, model != null ? model.getDate() : null, SwingConstants.RIGHT);
		if (editorDate.isVisible())
			form.datefieldAdapter(editorDate, model != null ? model.getDate() : null);

		if (viewerTags.isViewerVisible())
			form.tagsViewerAdapter(viewerTags, model != null ? model.getTags() : null);
		if (editorTags.isEditorVisible())
			form.tagsEditorAdapter(editorTags, model);

		// Amount defaults to 0.0 without a model. With exactly one split the absolute value is
		// shown, so -25.0 appears as 25.0; with zero or several splits the signed amount is kept.
		double amount = model != null ? model.getAmount() : 0.0;

		if (model.getSplits() != null && model.getSplits().size() == 1)
			amount = Math.abs(model.getAmount());

		// The viewer formats with 2 decimals in the register locale, which the transfer branch
		// above may just have switched to the left account's locale.
		if (viewerAmount.isVisible())
			form.labelAdapter(viewerAmount, amount, 2, getCurrentRegisterLocale());
		if (editorAmount.isVisible())
			form.calculatorAdapter(editorAmount, amount);

		// The recurring checkbox receives the whole model. Reimbursable defaults to unchecked
		// without a model, and the status icon is refreshed only when a model exists.
		form.specialStateAdapter(checkboxRecurring, model);
		form.checkBoxAdapter(checkboxReimbursable, model != null ? model.isReimbursable() : false);
		if (model != null)
			updateLitteredStatus(model.getTransactionStatus());
	}

	/**
	 * Returns true only when the change is stored. It returns false on an invalid account, a
	 * refused print, an unparsable amount, a zero amount, failed validation or a SQLException,
	 * which is shown in an exception dialog. All edits go to the clone temp, so model is untouched
	 * on failure.
	 */
	protected boolean updateModel() {
		if (currentRegisterAccount == null || currentRegisterAccount.isValid() == false) {
			MessageBox
					.showError(I18n
							.getString("error.invalidaccount",
									"Invalid account: Please setup an account before entering transactions"));
			return false;
		}

		TransactionValueModel temp = new TransactionValueModel(model.getTransactionType(), currentRegisterAccount.getId());
		temp = (TransactionValueModel) temp.deepClone(model);

		// Templates keep the TEMPLATE state; anything else is saved as ENTERED unless the printing
		// check below changes it.
		if (model.getTransactionState() != TransactionState.TEMPLATE)
			temp.setTransactionState(TransactionState.ENTERED);

		if (isEditMode()) {
			// A check number equal to the localized "Print" text, or a state already PRINTING,
			// marks the transaction for printing. It is saved as PRINTING only if
			// isPrintableTransaction accepts it; otherwise the save stops, and that method has
			// already shown its message.
			if (isPendingPrintingTransaction(editorCheckNumber.getCheckNumber(), temp.getTransactionState())) {
				if (!isPrintableTransaction(currentRegisterAccount, temp))
					return false;
				else
					temp.setTransactionState(TransactionState.PRINTING);
			}

			temp.setCheckNumber(editorCheckNumber.getCheckNumber());
			temp.setMemo(editorMemo.getText());
			temp.setDate(editorDate.getDate());
			temp.setReimbursable(checkboxReimbursable.isSelected());

			try {
				// A committed value the calculator editor cannot produce shows an error and aborts
				// the save.
				temp.setAmount(editorAmount.getComittedValue());
			} catch (Exception e) {
				MessageBox.showError(I18n.getString("error.invalidamount", "Invalid amount, please re-enter"));
				return false;
			}
		}

		// An amount that rounds to zero money ends the save with no message.
		if (MathUtil.fastMoneyRound(temp.getAmount()) == 0.0) {
			return false;
		}

		try {
			if (DoubleEntryHelper.isTransferTransaction(temp)) {
				return createTransferRightEntry(temp);
			} else {
				return updateSingleEntriedModel(temp);
			}
		} catch (SQLException e) {
			ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
		}

		return false;
	}

	/**
	 * Both accounts must be chosen and must differ by id. The model's dirty flag is cleared before
	 * persisting and restored if persistRightEntry returns null. On success model becomes the
	 * returned entry.
	 */
	protected boolean createTransferRightEntry(TransactionValueModel temp) throws SQLException {
		if (editorXferFrom.getSelectedAccount() == null || editorXferTo.getSelectedAccount() == null) {
			MessageBox.showError(I18n.getString("error.invaliddoubleentry", "Invalid transfer transaction"));
			return false;
		} else if (editorXferFrom.getSelectedAccount().getId() == editorXferTo.getSelectedAccount().getId()) {
			MessageBox
					.showError(I18n
							.getString(
									"error.invalidtransfer",
									"Invalid transfer: Transfering money from and into the same accout.\nPlease select different accounts to complete this transaction."));
			return false;
		} else {
			boolean isDirty = model.isDirty();

			model.setDirty(false);

			TransactionValueModel updatedModel = LedgerEntry.persistRightEntry(currentRegisterAccount, editorXferFrom.getSelectedAccount(), editorXferTo
					.getSelectedAccount(), temp, true);

			if (updatedModel == null) {
				model.setDirty(isDirty);
				return false;
			}

			model = updatedModel;

			return true;
		}
	}

	/**
	 * Outside edit mode temp is simply copied into model. In edit mode both category and payee
	 * must be valid items, or the method returns false with no message. Non-template saves first
	 * refresh the register selection, so currentlySelectedRegisterCheck matches the selected row.
	 */
	protected boolean updateSingleEntriedModel(TransactionValueModel temp) {
		boolean result = true;
		CategoryDomainModel category = null, subCategory = null;
		PayeeDomainModel payee = null;

		if (temp.getTransactionState() != TransactionState.TEMPLATE)
			resolveRegisterEntries();

		if (isEditMode()) {
			// Category must have valid data
			((CategoryComboBoxEditor) editorCategory.getEditor()).invalidateOldValue();

			CategoryDomainModel cdm = (CategoryDomainModel) editorCategory.getEditor().getItem();
			if (cdm != null && cdm.isValid()) {
				category = new CategoryDomainModel(cdm);

				// A category with id -2L is not written to temp, which keeps the category cloned
				// from the model; payee ids are treated the same way below.
				if (category.getId() != -2L) {
					temp.setCategory(category);
				}
			} else {
				return false;
			}

			SubCategoryComboBoxEditor subCategoryEditor = ((SubCategoryComboBoxEditor) editorSubCategory.getEditor());
			// The parent is set from temp's category before the subcategory is read, so the editor
			// validates against the category just chosen.
			subCategoryEditor.setParentCategory(temp.getCategory());
			subCategoryEditor.invalidateOldValue();

			CategoryDomainModel scdm = (CategoryDomainModel) editorSubCategory.getEditor().getItem();
			if (scdm != null && scdm.isValid()) {
				subCategory = scdm;

				// search for it incase the user selected category is different than the subCategory
				if (subCategory.getParentId() != temp.getCategory().getId()) {
					// When the chosen subcategory belongs to another parent, that parent is looked
					// up by id and replaces the category in both the combo box and temp. A missing
					// parent becomes a new CategoryDomainModel(-1L).
					CategoryDomainModel tempcdm = new CategoryDAO().findById(subCategory.getParentId());
					if (tempcdm == null) {
						tempcdm = new CategoryDomainModel(-1L);
					}

					editorCategory.setSelectedItem(tempcdm);
					temp.setCategory(new CategoryDomainModel(tempcdm));
				}
			}

			if (temp.getCategory() != null && subCategory != null) {
				// The subcategory takes the category value of temp's category; a null subcategory
				// still clears temp's subcategory below.
				subCategory.setCategory(temp.getCategory().getCategory());
			}
			temp.setSubCategory(subCategory);

			// Payee must have a valid data
			((IdetifierTypeComboBoxEditor) editorPayee.getEditor()).invalidateOldValue();

			PayeeDomainModel pdm = (PayeeDomainModel) editorPayee.getEditor().getItem();

			if (pdm != null && pdm.isValid()) {
				payee = new PayeeDomainModel(pdm);

				if (payee.getId() != -2L) {
					temp.setPayee(payee);
				}
			} else {
				return false;
			}

			// Normalizes split signs for the selected tab's type, forcing inversion when there is
			// exactly one split, then recalculates temp's amount.
			resolveTransactionAmounts(getTransactionPanelSelectedTabType(), temp, temp.getSplits().size() == 1);

			if (DoubleEntryHelper.isInvalidDoubleEntrySplitTransaction(temp)) {
				return false;
			}

			// If either the edited entry or the selected register entry is a left-entry split
			// transfer, DoubleEntryHelper saves it. Dirty flags are cleared first. The stored
			// split transaction is deleted when the selected row has the same id and a status
			// other than 2, then the transfers are rewritten. result takes the update's return
			// value, or false on SQLException.
			if (DoubleEntryHelper.isLeftEntrySplitTransfer(temp)
					|| DoubleEntryHelper.isLeftEntrySplitTransfer(currentlySelectedRegisterCheck)) {
				try {
					model.setDirty(false);
					temp.setDirty(false);

					if (temp.getTransactionStatus() != 2 && currentlySelectedRegisterCheck != null
							&& currentlySelectedRegisterCheck.getId() == temp.getId()) {
						DoubleEntryHelper.deleteDoubleEntriedSplitTransaction(currentRegisterAccount, currentlySelectedRegisterCheck);
					}

					result = DoubleEntryHelper.updateDoubleEntriedSplitTransfers(currentRegisterAccount, temp, true);

				} catch (SQLException e) {
					ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
					result = false;
				}
			}
		}

		// model receives a deep clone of temp only when every step succeeded.
		if (result)
			model = (TransactionValueModel) model.deepClone(temp);

		return result;
	}

	/**
	 * The register table is looked up once and cached. The filtered model is rewrapped on each
	 * call, and the selected view row is translated before the sorted check at that row is read.
	 * If the table or model is missing, the previous selection fields are kept.
	 */
	public void resolveRegisterEntries() {
		if (registerTable == null)
			registerTable = UiUtil.findRegisterTable();

		if (registerTable != null) {
			registerTableModelSortable = RegisterTable.rewrapFilteredModel(registerTable);

			if (registerTableModelSortable != null) {
				selectedRow = TableUtil.translateSelectedRow(registerTable);
				currentlySelectedRegisterCheck = registerTableModelSortable.getSortedCheckAt(selectedRow);
			}
		}
	}

	/**
	 * A multi-tab quick panel gives its selected type; single-tab mode gives that panel's own
	 * type. Otherwise the result is null, and resolveTransactionAmounts then does nothing.
	 */
	public TransactionType getTransactionPanelSelectedTabType() {
		QuickTransactionPanel qtp = this.getQuickTransactionPanel();

		if (qtp != null) {
			if (!qtp.isSingleTabMode())
				return qtp.getSelectedTransactionType();
			else {
				TransactionPanel singleTabPanel = qtp.getSingleTabTransactionPanel();

				if (singleTabPanel != null)
					return singleTabPanel.getPanelTransactionType();
			}
		}

		return null;
	}

	public TransactionPanel getTransactionPanel() {
		QuickTransactionPanel qtp = getQuickTransactionPanel();
		return qtp != null ? qtp.getSelectedTab() : null;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	/**
	 * Only withdrawals change split signs. forceInvert flips every split, so 40 becomes -40 and
	 * -40 becomes 40. Without it, splits flip only if none is negative: [30, 20] becomes [-30,
	 * -20], while [30, -20] stays as it is.
	 */
	public static void resolveTransactionAmounts(TransactionType type, TransactionValueModel tvm, boolean forceInvert) {
		if (type != null) {
			if (type == TransactionType.WITHDRAWAL) {
				boolean needToInvertSigns = true;

				for (SplitEntryDomainModel split : tvm.getSplits()) {
					if (split.getAmount() < 0) {
						needToInvertSigns = false;
						break;
					}
				}

				for (SplitEntryDomainModel split : tvm.getSplits()) {
					if (forceInvert) {
						split.setAmount(-1 * split.getAmount());
					} else {
						// in case of withdrawal transaction all splits must have -ve amount
						if (needToInvertSigns && split.getAmount() > 0) {
							split.setAmount(-1 * split.getAmount());
						}
					}
				}
			}

			// Runs for every non-null type, after any sign changes; a null type skips even this
			// recalculation.
			tvm.recalcTransactionAmount();
		}
	}

	/**
	 * Puts the localized "Print" marker into the check number unless it is already there;
	 * isPendingPrintingTransaction recognizes this marker.
	 */
	public static void setPrintCheckNumber(TransactionValueModel tvm) {
		if (!StringUtils.isValid(tvm.getCheckNumber()) || !tvm.getCheckNumber().equals(I18n.getString("button.print", "Print")))
			tvm.setCheckNumber(I18n.getString("button.print", "Print"));
	}

	/**
	 * Clears the check number to "" only when it holds exactly the marker. A null model and any
	 * other check number are left alone.
	 */
	public static void resetPrintCheckNumber(TransactionValueModel tvm) {
		if (tvm != null && StringUtils.isValid(tvm.getCheckNumber()) && tvm.getCheckNumber().equals(I18n.getString("button.print", "Print")))
			tvm.setCheckNumber("");
	}

	/**
	 * True when the check number holds the localized "Print" marker or the state is already
	 * PRINTING.
	 */
	public static boolean isPendingPrintingTransaction(String checkNumber, TransactionState transactionState) {
		if ((StringUtils.isValid(checkNumber) && checkNumber.equals(I18n.getString("button.print", "Print"))) || transactionState == TransactionState.PRINTING)
			return true;

		return false;
	}

	/**
	 * Only accounts whose locale language is "en" qualify, and transfers and transactions with
	 * multiple split payees are refused. Every false path has already shown a message, so callers
	 * can return without adding one.
	 */
	public static boolean isPrintableTransaction(AccountValueModel avm, TransactionValueModel tvm) {
		if (StringUtils.isValid(avm.getAccountLocale().getLanguage()) && avm.getAccountLocale().getLanguage().equals("en")) {
			if (DoubleEntryHelper.isTransferTransaction(tvm)) {
				MessageBox
						.showMessage(I18n
								.getString("dialog.printcheck.transfernotsupported",
										"Not Supported: Check printing is not available for Transfer transactions\nTo print a check for transfer transaction please first convert it into a Split-Transfer and assign a valid Payee"));

				return false;
			} else if (tvm.isMultipleSplitPayee()) {
				MessageBox.showMessage(I18n.getString("dialog.printcheck.splitnotsupported", "Not Supported: Check printing is not available for split payees"));
				return false;
			} else {
				return true;
			}
		} else {
			MessageBox.showMessage(I18n.getString("dialog.printcheck.languagenotsupported", "Not Supported: Check printing is available for English locales only"));
			return false;
		}
	}

	/**
	 * Reacts only to tag changes, only in view mode, and only when the quick panel's selected tab
	 * has this panel's transaction type. It re-reads the selected register entry, loads it as this
	 * panel's model and rebinds the selected tab's form components.
	 */
	public void onEvent(Object o) {
		if (!isEditMode() && o instanceof TagChangeEvent) {
			if (getTransactionPanel().getPanelTransactionType() == getPanelTransactionType()) {
				resolveRegisterEntries();

				if (currentlySelectedRegisterCheck != null) {
					setCheckValueModel(currentlySelectedRegisterCheck);
					if (getTransactionPanel() != null)
						updateForm(getTransactionPanel().getFormComponents());
				}
			}
		}
	}
}
