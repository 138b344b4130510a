package com.talvefen.mymoney.ui.editor;

import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.awt.event.ActionEvent;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * Combo editor that turns typed text into a PayeeDomainModel using the same reuse, lookup and
 * create flow as CategoryComboBoxEditor.
 */
public class PayeeComboBoxEditor extends BasicComboBoxEditor {

	private PayeeDomainModel oldValue;
	private String splitText;

	public PayeeComboBoxEditor() {
		invalidateOldValue();
		splitText = I18n.getString("dialog.splits.payee", "[Multiple payees]");

		editor.setBorder(BorderFactoryEx.createEmptyBorder());
	}

	public void invalidateOldValue() {
		// The placeholder has a null name, so the first non-blank text always triggers a lookup.
		oldValue = new PayeeDomainModel(-1L, false, null);
	}

	public PayeeDomainModel getUncommittedItem() {
		if (super.getItem() instanceof PayeeDomainModel) {
			return (PayeeDomainModel) super.getItem();
		}
		return null;
	}

	@Override
    public Object getItem() {

		// Fetch item from super class
		PayeeDomainModel superModel = null;
		if (super.getItem() instanceof PayeeDomainModel) {
			superModel = (PayeeDomainModel) super.getItem();
		}

		// If model is valid, just return it
		if (superModel != null && superModel.isValid()) {
			return superModel;
		}

		// Otherwise - try to fetch the model from the entered text
		String newValue = editor.getText();

		// Empty name?
		if (null == newValue || !StringUtils.isValid(newValue)) {
			return null;
		}

		// User pressed 'split'
		if (newValue.equalsIgnoreCase(splitText)) {
			return null;
		}

		// User didnt change the text in the editor ?
		if (newValue.equals(oldValue.getName())) {
			return oldValue;
		}

		// OK, update the oldValue.
		oldValue.setName(newValue);

		// Query the DAO for the model
		PayeeDAO dao = new PayeeDAO(SwingMoneyView.singleInstance);
		PayeeDomainModel pdm = dao.findByName(newValue, true);

		if (null == pdm || !pdm.isValid()) {

			// Payee was not found, ask the user if we could create a new one
			pdm = (PayeeDomainModel) SystemActionHub.routeCommand(Constants.MenuActions.CMD_LISTS_ADD,
			        new ActionEvent(new PayeeDomainModel(-1L, false, newValue),
			                Constants.MenuActions.CMD_LISTS_ADD, null));

			// The user pressed 'Cancel' - return null
			if (pdm == null) {
				invalidateOldValue();
				oldValue.setName(newValue);
				return null;
			}
		}

		// Set the item to the found/created - payee
		setItem(pdm);

		// Save a copy of this payee as oldValue
		oldValue = new PayeeDomainModel(pdm);

		// Return the Payee
		return (pdm);
	}

	public PayeeDomainModel getOldValue() {
		return oldValue;
	}

	public void setOldValue(PayeeDomainModel oldValue) {
		this.oldValue = oldValue;
	}
}
