package com.talvefen.mymoney.ui.editor;

import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.plaf.basic.BasicComboBoxEditor;

@SuppressWarnings("serial")
public class SubCategoryComboBoxEditor extends BasicComboBoxEditor {
	public SubCategoryComboBoxEditor() {
		super();
		// Must run before any getItem call, because getItem reads oldValue.getName() without a
		// null check.
		invalidateOldValue();
		// override ComboBoxEditor
		editor.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
	}

	CategoryDomainModel oldValue;
	CategoryDomainModel parentCategory;

	/**
	 * To reset the oldValue (should be called whenever source for the
	 * subCategoryEditor is re-targeted to another row)
	 */
	public void invalidateOldValue() {
		// Ids of -1 and a null name. Typed text never equals a null name, so the first commit
		// always goes on to the lookup.
		oldValue = new CategoryDomainModel(-1, -1, null);
	}

	/**
	 * Does not flush the editor 'getItem' - which may return null, returns the
	 * typed value
	 * 
	 * @return CategoryDomainModel value in this Editor
	 */
	public CategoryDomainModel getUncommittedItem() {
		// Returns the set item only if it is already a CategoryDomainModel. Unlike getItem it
		// never looks up or creates anything.
		if (super.getItem() instanceof CategoryDomainModel) {
			return (CategoryDomainModel) super.getItem();
		} else {
			return null;
		}
	}

	/**
	 * If this editor is active and is editing a cell - then flush the editable
	 * value out
	 * 
	 * @return CategoryDomainModel the value of the (if item is already
	 *         committed just return otherwise commit item) or NULL
	 */
	@Override
	public Object getItem() {
		String newValue = null;
		CategoryDomainModel cdm = null;
		if (super.getItem() instanceof CategoryDomainModel) {
			cdm = (CategoryDomainModel) super.getItem();
		}
		/**
		 * Return immediately, if the item is explicitly valid
		 */
		if (cdm != null && cdm.isValid()) {
			return cdm;
		}

		/*
		 * The item has not been explicitly set, either because it has not being
		 * previously set (item is new) or because the user is in the process of
		 * editing the text
		 */
		if (parentCategory == null || parentCategory.getName() == null) {
			return null; // nothing can be saved without a main category
		}
		if (CategoryDAO.isTransferCategory(SwingMoneyView.singleInstance, parentCategory))
			return null; // cannot attach sub-category to "Transfer"

		newValue = editor.getText();

		/**
		 * for invalid values return null if there is no new item to be added,
		 * return oldValue when there is no change to existing item, else add a
		 * new item and return it
		 */

		if (newValue != null && StringUtils.isValid(newValue)) {
			// Same text as the last commit returns oldValue without a lookup, so repeated reads do
			// not create entries again.
			if (newValue.equals(oldValue.getName())) {
				return oldValue; // no change
			}
		} else {
			return null; // invalid/empty value
		}

		// A parent with id -2 is treated the same as no parent.
		if (parentCategory != null && (parentCategory.getId() != -2)) {
			// The name is stored before the lookup. If creation fails, oldValue keeps only the name,
			// with no id, so a later read with the same text neither asks again nor gives an earlier
			// subcategory.
			oldValue.setName(newValue);

			/**
			 * Look up the sub-category by name and add it when it does not
			 * exist yet
			 */
			CategoryDAO categoryDAO = new CategoryDAO(SwingMoneyView.singleInstance);
			cdm = categoryDAO.findSubCategoryByName(parentCategory, newValue);
			// If no valid sub-category is found, command 21 is routed with a new model (id -1)
			// under the parent id. A null result means it was rejected.
			if (cdm == null || !cdm.isValid()) {
				cdm = (CategoryDomainModel) SystemActionHub.routeCommand(
						Constants.MenuActions.CMD_LISTS_ADD,
						new ActionEvent(new CategoryDomainModel(-1,
								parentCategory.getId(), newValue),
								Constants.MenuActions.CMD_LISTS_ADD,
								null));
				if (cdm == null) {
					invalidateOldValue();
					oldValue.setName(newValue);
					return null; // invalid/duplicate entry...
				}
			}
			// changes have happened to transaction - so update value and return
			// that value
			setItem(cdm);
			oldValue = new CategoryDomainModel(cdm);
			return cdm;
		} else {
			return null; // no parent cannot save item
		}
	}

	public CategoryDomainModel getParentCategory() {
		return parentCategory;
	}

	public void setParentCategory(CategoryDomainModel parentCategory) {
		this.parentCategory = parentCategory;
	}

	public CategoryDomainModel getOldValue() {
		return oldValue;
	}

	public void setOldValue(CategoryDomainModel oldValue) {
		this.oldValue = oldValue;
	}
}
