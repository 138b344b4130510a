/*
 * Turns the text typed into a split category combo box into a category model. The model is looked
 * up by name through CategoryDAO and, when missing, created through command 21 on SystemActionHub.
 * The localized split placeholder text yields null, so it is never looked up or created. oldValue
 * caches the last resolved name so that repeated calls with the same text return without another
 * lookup.
 */
package com.talvefen.mymoney.ui.editor;

import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;

import java.awt.event.ActionEvent;

import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class SplitCategoryComboBoxEditor extends BasicComboBoxEditor implements CategoryComboBoxEditor {

    private CategoryDomainModel oldValue;

    /**
     * Localized placeholder text, matched ignoring case in getItem.
     */
    private final String splitText;

    public SplitCategoryComboBoxEditor() {
        super();

        invalidateOldValue();

        splitText = I18n.getString("dialog.splits.category", "[Split Categories]"); //$NON-NLS-1$ //$NON-NLS-2$

        if (SystemUtil.isMacOs()) {
            editor = new JTextField("", 9);//$NON-NLS-1$ 
        }
    }

    /* (non-Javadoc)
     * @see com.talvefen.mymoney.ui.editor.CategoryComboBoxEditor#invalidateOldValue()
     */
    @Override
    public void invalidateOldValue() {
        // Sentinel with ids -1 and a null name, which no typed text equals.
        oldValue = new CategoryDomainModel(-1L, -1L, null);
    }

    /* (non-Javadoc)
     * @see com.talvefen.mymoney.ui.editor.CategoryComboBoxEditor#getUncommittedItem()
     */
    @Override
    public CategoryDomainModel getUncommittedItem() {
        // Any exception from the superclass item read is swallowed and yields null.
        try {
            if (!(super.getItem() instanceof CategoryDomainModel)) {
                return null;
            }
            return (CategoryDomainModel) super.getItem();
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public Object getItem() {
        CategoryDomainModel superModel = null;
        if (super.getItem() instanceof CategoryDomainModel) {
            superModel = (CategoryDomainModel) super.getItem();
        }
        // A valid model already set in the editor is returned without reading the text.
        if ((superModel != null) && superModel.isValid()) {
            return superModel;
        }

        String newValue = editor.getText();
        if (newValue != null && StringUtils.isValid(newValue)) {

            if (newValue.equalsIgnoreCase(splitText)) {
                return null;
            }

            // Exact, case-sensitive match against the cached name; this also returns the id-less
            // model left after a failed create.
            if (newValue.equals(oldValue.getName())) {
                return oldValue;
            }
            // The name is stored before the lookup; a failed create leaves only the name, with no id,
            // so the next call for the same text neither asks again nor gives an earlier category.
            oldValue.setName(newValue);

            CategoryDAO dao = new CategoryDAO();
            // The lookup goes by name alone, with no parent, unlike the sub-category editor.
            CategoryDomainModel cdm = dao.findByName(newValue);

            if (cdm == null || !cdm.isValid()) {
                // The new category gets ids -1 and -1; the routed command returns the created
                // model, or null.
                cdm = (CategoryDomainModel) SystemActionHub.routeCommand(21,
                        new ActionEvent(new CategoryDomainModel(-1L, -1L, newValue),
                                21, null));
                if (cdm == null) {
                    invalidateOldValue();
                    oldValue.setName(newValue);
                    return null;
                }
            }

            // Storing the model as the item lets the next call return at the valid-item check.
            setItem(cdm);
            oldValue = new CategoryDomainModel(cdm);
            return cdm;
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.talvefen.mymoney.ui.editor.CategoryComboBoxEditor#getOldValue()
     */
    @Override
    public CategoryDomainModel getOldValue() {
        return oldValue;
    }

    /* (non-Javadoc)
     * @see com.talvefen.mymoney.ui.editor.CategoryComboBoxEditor#setOldValue(com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel)
     */
    @Override
    public void setOldValue(CategoryDomainModel oldValue) {
        this.oldValue = oldValue;
    }
}
