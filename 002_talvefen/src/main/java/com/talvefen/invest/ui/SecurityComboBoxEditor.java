/*
 * Text editor for the security combo box that turns typed text into a SecurityValueModel. getItem
 * returns the current item when it is already valid; otherwise it looks the text up in
 * CachedSecurities. When nothing valid is found, it opens AddSecurityInstrumentDialog and may
 * persist the result through SecurityDAO. oldValue holds the last resolved or attempted entry, so
 * repeated reads of the same text return it without another lookup or dialog. getUncommittedItem
 * reads the raw item without any of this work.
 */
package com.talvefen.invest.ui;

import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.domain.dao.SecurityDAO;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.invest.shared.datatypes.vo.StockValueModel;
import com.talvefen.invest.ui.dialog.AddSecurityInstrumentDialog;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.cache.CachedSecurities;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.editor.IdetifierTypeComboBoxEditor;

import java.sql.SQLException;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class SecurityComboBoxEditor extends BasicComboBoxEditor implements IdetifierTypeComboBoxEditor {

    // data members
    private SecurityValueModel oldValue;

    public SecurityComboBoxEditor() {
        super();

        // On macOS the inherited text field is replaced by a new one 9 columns wide.
        if (SystemUtil.isMacOs()) {
            this.editor = new JTextField("", 9);
        }
        invalidateOldValue();
    }

    @Override
    public void invalidateOldValue() {
        // A blank placeholder; getItem compares typed text against its name and may rename it.
        this.oldValue = new StockValueModel(SwingMoneyView.singleInstance);
    }

    @Override
    public SecurityValueModel getUncommittedItem() {

        if (super.getItem() instanceof SecurityValueModel) {
            return (SecurityValueModel) super.getItem();
        }
        return null;
    }

    @Override
    public Object getItem() {

        SecurityValueModel superModel = null;

        if (super.getItem() instanceof SecurityValueModel) {
            superModel = (SecurityValueModel) super.getItem();
        }

        if (superModel != null && superModel.isValid()) {
            return superModel;
        }

        // Reached when the current item is missing, is not a SecurityValueModel or is invalid, so
        // the raw text has to be resolved.
        String newValue = editor.getText();

        // the input value wasn't valid
        if (newValue == null || !StringUtils.isValid(newValue)) {
            return null;
        }

        // new entry was the same as the old entry --> don't mass up the
        // items collection
        if (newValue.equals(oldValue.getName())) {
            // Typing "ABC" and reading the item twice returns the same object the second time,
            // with no cache lookup or dialog.
            return oldValue;
        }

        // new input was different from old input
        invalidateOldValue();
        // The name is stored before the lookup, so if the dialog is cancelled and null is
        // returned, the next read of the same text returns this placeholder instead of opening the
        // dialog again.
        oldValue.setName(newValue);
        MoneyView moneyView = SwingMoneyView.singleInstance;
        // The lookup key goes through StringUtils.stripToEmpty, while the placeholder name and the
        // dialog seed keep the text exactly as typed.
        SecurityValueModel svm = CachedSecurities.getInstance(moneyView).get(StringUtils.stripToEmpty(newValue));
        if (svm == null || !svm.isValid()) {
            // The dialog is seeded with a new security built from id -1 and the typed text passed
            // twice.
            final AddSecurityInstrumentDialog dialog = AddSecurityInstrumentDialog.createAndShowDialog(moneyView, new SecurityValueModel(moneyView, new SecurityDomainModel(-1L, newValue, newValue, null)), false);
            SecurityValueModel dialogResult = dialog.getResult();

            if (dialogResult == null) {
                return null;
            }

            // If the dialog did not end with OK and its result is valid, the result is used as it
            // is; in every other case, including OK, the result is saved with persist(true) before
            // use.
            if (dialog.getDialogResult() != JOptionPane.OK_OPTION && dialogResult.isValid()) {
                svm = dialogResult;
            }
            else {
                svm = dialogResult;
                SecurityDAO dao = new SecurityDAO(moneyView, svm);
                try {
                    dao.persist(true);
                }
                catch (SQLException e) {
                    // On a save failure the error is shown and null returned, leaving oldValue as
                    // the placeholder named above.
                    ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
                    return null;
                }
            }
        }

        // Storing the resolved security as the editor item makes the next getItem return it from
        // the valid-item check at the top.
        setItem(svm);
        oldValue = svm;
        return svm;

    }

    @Override
    public SecurityValueModel getOldValue() {
        return this.oldValue;
    }

    @Override
    public void setOldValue(final IdentifierType oldValue) {
        if (oldValue instanceof SecurityValueModel) {
            this.oldValue = (SecurityValueModel) oldValue;
        }
    }

}
