/*
 * Resolves the text typed into a split payee combo box to a payee model in the same order as the
 * split category editor. A valid set item comes first, then the cached name, then a PayeeDAO
 * lookup, then creation through command 21. The localized multiple-payees placeholder yields null.
 */
package com.talvefen.mymoney.ui.editor;

import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;

import java.awt.event.ActionEvent;

import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class SplitPayeeComboBoxEditor extends BasicComboBoxEditor implements IdetifierTypeComboBoxEditor {

    private PayeeDomainModel oldValue;

    private final String splitText;

    public SplitPayeeComboBoxEditor() {
        super();

        if (SystemUtil.isMacOs()) {
            editor = new JTextField("", 9);//$NON-NLS-1$ 
        }
        invalidateOldValue();

        splitText = I18n.getString("dialog.splits.payee", "[Multiple payees]"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public void invalidateOldValue() {
        // Sentinel with id -1, a false flag and a null name, so no typed text matches it.
        oldValue = new PayeeDomainModel(-1l, false, null);
    }

    @Override
    public PayeeDomainModel getUncommittedItem() {
        // Returns the set item without lookup or creation, or null when it is not a payee.
        if (super.getItem() instanceof PayeeDomainModel) {
            return (PayeeDomainModel) super.getItem();
        }
        return null;
    }

    @Override
    public Object getItem() {
        PayeeDomainModel superModel = null;
        if (super.getItem() instanceof PayeeDomainModel) {
            superModel = (PayeeDomainModel) super.getItem();
        }
        if ((superModel != null) && superModel.isValid()) {
            return superModel;
        }

        String newValue = editor.getText();
        if (newValue != null && StringUtils.isValid(newValue)) {

            // The placeholder text, in any letter case, yields null.
            if (newValue.equalsIgnoreCase(splitText)) {
                return null;
            }

            // Repeated text returns the cached model, including the id-less one left after a
            // failed create.
            if (newValue.equals(oldValue.getName())) {
                return oldValue;
            }
            // Set before the lookup; a failed create leaves only the name, with no id.
            oldValue.setName(newValue);

            PayeeDAO dao = new PayeeDAO();
            PayeeDomainModel pdm = dao.findByName(newValue,true);

            if (pdm == null || !pdm.isValid()) {
                // The new payee gets id -1 and a false flag; null from the command means creation
                // failed.
                pdm = (PayeeDomainModel) SystemActionHub.routeCommand(21,
                        new ActionEvent(new PayeeDomainModel(-1L, false, newValue), 21,
                                null));
                if (pdm == null) {
                    invalidateOldValue();
                    oldValue.setName(newValue);
                    return null;
                }
            }

            // Setting the item makes later calls return at the valid-item check.
            setItem(pdm);
            oldValue = new PayeeDomainModel(pdm);
            return pdm;
        }
        return null;
    }

    @Override
    public PayeeDomainModel getOldValue() {
        return oldValue;
    }

    @Override
    public void setOldValue(IdentifierType oldValue) {
        // Other IdentifierType classes and null are ignored, leaving the current cached value.
        if (oldValue instanceof PayeeDomainModel) {
            this.oldValue = (PayeeDomainModel) oldValue;
        }
    }
}
