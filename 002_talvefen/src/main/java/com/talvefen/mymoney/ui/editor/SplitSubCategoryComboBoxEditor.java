/*
 * Turns the text typed into a sub-category combo box into a category model under the current
 * parent category. getItem first returns the combo's own item when it is valid. Otherwise it looks
 * the typed name up under parentCategory through CategoryDAO and, when none exists, asks
 * SystemActionHub to create one with CMD_LISTS_ADD. oldValue remembers the last resolved name, so
 * repeated calls with the same text return at once. setParentCategory has to be called first,
 * because without a named parent getItem gives null.
 */
package com.talvefen.mymoney.ui.editor;

import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;

import java.awt.event.ActionEvent;

import javax.swing.JTextField;

public class SplitSubCategoryComboBoxEditor extends SubCategoryComboBoxEditor {

    /**
     * Last name resolved by getItem; after invalidateOldValue it holds ids -1 and a null name, so
     * no typed text matches it.
     */
    CategoryDomainModel oldValue;

    CategoryDomainModel parentCategory;

    public SplitSubCategoryComboBoxEditor() {
        super();

        invalidateOldValue();

        if (SystemUtil.isMacOs()) {
            editor = new JTextField("", 9);//$NON-NLS-1$ 
        }
    }

    /* (non-Javadoc)
     * @see com.talvefen.mymoney.ui.editor.SubCategoryComboBoxEditor#invalidateOldValue()
     */
    @Override
    public void invalidateOldValue() {
        oldValue = new CategoryDomainModel(-1L, -1L, null);
    }

    /* (non-Javadoc)
     * @see com.talvefen.mymoney.ui.editor.SubCategoryComboBoxEditor#getUncommittedItem()
     */
    @Override
    public CategoryDomainModel getUncommittedItem() {
        if (super.getItem() instanceof CategoryDomainModel) {
            return (CategoryDomainModel) super.getItem();
        }
        return null;
    }

    @Override
    public Object getItem() {
        CategoryDomainModel superModel = null;
        if (super.getItem() instanceof CategoryDomainModel) {
            superModel = (CategoryDomainModel) super.getItem();
        }
        if ((superModel != null) && superModel.isValid()) {
            return superModel;
        }

        // With no parent, an unnamed parent or a transfer parent, no sub-category is looked up or
        // created.
        if (parentCategory == null || parentCategory.getName() == null
                || CategoryDAO.isTransferCategory(SwingMoneyView.singleInstance, parentCategory)) {
            return null;
        }

        String newValue = editor.getText();

        if (newValue != null && StringUtils.isValid(newValue)) {
            // The same text as the previous call returns the cached model without another lookup,
            // including the id-less model left by a failed create.
            if (newValue.equals(oldValue.getName())) {
                return oldValue;
            }

            // A parent with id -2 gets no lookup and falls through to null.
            if (parentCategory != null && parentCategory.getId() != -2) {
                // The name is stored before the lookup so it is kept even if creation fails below.
                oldValue.setName(newValue);
                CategoryDAO dao = new CategoryDAO(SwingMoneyView.singleInstance);
                CategoryDomainModel cdm = dao.findSubCategoryByName(parentCategory, newValue);

                if (cdm == null || !cdm.isValid()) {
                    // The new sub-category carries id -1 and the parent's id; the routed command
                    // returns the created model, or null.
                    cdm = (CategoryDomainModel) SystemActionHub.routeCommand(Constants.MenuActions.CMD_LISTS_ADD,
                            new ActionEvent(new CategoryDomainModel(-1L, parentCategory.getId(), newValue),
                                    Constants.MenuActions.CMD_LISTS_ADD, null));

                    if (cdm == null) {
                        invalidateOldValue();
                        oldValue.setName(newValue);
                        return null;
                    }
                }
                // Setting the item makes the next call return through the valid-item check above;
                // oldValue gets a model built from cdm.
                setItem(cdm);
                oldValue = new CategoryDomainModel(cdm);
                return cdm;
            }
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.talvefen.mymoney.ui.editor.SubCategoryComboBoxEditor#getParentCategory()
     */
    @Override
    public CategoryDomainModel getParentCategory() {
        return parentCategory;
    }

    /* (non-Javadoc)
     * @see com.talvefen.mymoney.ui.editor.SubCategoryComboBoxEditor#setParentCategory(com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel)
     */
    @Override
    public void setParentCategory(CategoryDomainModel parentCategory) {
        this.parentCategory = parentCategory;
    }

    /* (non-Javadoc)
     * @see com.talvefen.mymoney.ui.editor.SubCategoryComboBoxEditor#getOldValue()
     */
    @Override
    public CategoryDomainModel getOldValue() {
        return oldValue;
    }

    /* (non-Javadoc)
     * @see com.talvefen.mymoney.ui.editor.SubCategoryComboBoxEditor#setOldValue(com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel)
     */
    @Override
    public void setOldValue(CategoryDomainModel oldValue) {
        this.oldValue = oldValue;
    }
}
