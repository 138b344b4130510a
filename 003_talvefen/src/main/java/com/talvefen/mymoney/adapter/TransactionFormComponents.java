/*
 * Pushes transaction data into the Swing and JIDE controls of a transaction form, one adapter
 * method per kind of control. Each method maps a model value, possibly null, to the control's
 * setter. Where the control needs a value, null is replaced with empty text, an empty tag
 * collection or a cleared icon. The constructor loads localized transfer captions through
 * initFormComponents, and the combo-box adapters lock or unlock editing depending on the selected
 * entry's id.
 */
package com.talvefen.mymoney.adapter;

import com.jidesoft.swing.AutoResizingTextArea;
import com.jidesoft.swing.StyledLabel;
import com.talvefen.mymoney.components.list.TagList;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.TaggedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.AccountComboBox;
import com.talvefen.mymoney.ui.MCalculatorComboBox;
import com.talvefen.mymoney.ui.MComboBox;
import com.talvefen.mymoney.ui.MDateComboBox;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.util.VectorUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class TransactionFormComponents {

    /**
     * Localized transfer captions, filled by initFormComponents with the English defaults as
     * fallback.
     */
    protected String transferFrom;
    protected String transferTo;

    public TransactionFormComponents() {
        initFormComponents();
    }

    public void initFormComponents() {
        transferFrom = I18n.getString("dialog.check.xfer.from", "Transfer From:");
        transferTo = I18n.getString("dialog.check.xfer.to", "Transfer To:");
    }

    public void labelAdapter(JLabel component, String value) {
        component.setText((value));
    }

    /**
     * Recurring takes precedence over split, so a transaction that is both shows the recurring
     * icon and text. A null model, or one that is neither, clears both icon and text.
     */
    public void specialStateAdapter(JLabel component, TransactionValueModel model) {
        if (model != null) {
            if (model.isRecurring()) {
                component.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/date.png"));
                component.setText(I18n.getString("dialog.check.checkbox.recurring", "Recurring"));
                return;
            } else if (model.isSplit()) {
                component.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/split.png"));
                component.setText(I18n.getString("type.split", "Split"));
                return;
            }
        }
        component.setIcon(null);
        component.setText(null);
    }

    public void categorylabelAdapter(JLabel component, CategoryDomainModel cvm) {
        if (cvm != null) {
            component.setText(((cvm.getName())));
        } else {
            component.setText("");
        }
    }

    /**
     * A null set becomes a fresh empty set, so this method never hands the list null.
     */
    public void tagsViewerAdapter(TagList component, HashSet<TagDomainModel> tags) {
        if (tags != null) {
            component.setViewerTags(tags);
        } else {
            component.setViewerTags(new HashSet<TagDomainModel>());
        }
    }

    /**
     * Editor tags are built by VectorUtils from the model together with its tags; without a model
     * or tags an empty vector is set.
     */
    public void tagsEditorAdapter(TagList component, TransactionValueModel model) {
        if ((model != null) && (model.getTags() != null)) {
            component.setEditorTags(VectorUtils.fastConvertToTaggedObjects(model, (model.getTags())));
        } else {
            component.setEditorTags(new Vector<TaggedObjectDomainModel>());
        }
    }

    /**
     * Formats the value with LocalizedDataFormatter using the given formatter code and locale; a
     * null value shows an empty label instead of being formatted.
     */
    public void labelAdapter(JLabel component, Object value, int formatter, Locale locale) {
        labelAdapter(component, (value != null) ? LocalizedDataFormatter.format(value, formatter, locale,
                SwingMoneyView.singleInstance) : "");
    }

    public void autoResizingTextAdapter(AutoResizingTextArea component, String value) {
        component.setText(value);
    }

    public void textAdapter(JTextField component, String value) {
        component.setText(value);
    }

    public void formattedtextFieldAdapter(JFormattedTextField component, Object value) {
        component.setValue(value);
    }

    public void checkBoxAdapter(JCheckBox component, boolean value) {
        component.setSelected(value);
    }

    /**
     * The locale is forced to the system Swing locale on every call. A short date format for that
     * locale is installed only when the combo has no format yet, so a format set earlier is kept.
     */
    public void datefieldAdapter(MDateComboBox editorDate, Date value) {
        if ((editorDate.getLocale() == null) || (!editorDate.getLocale().equals(I18n.getSystemSwingLocale()))) {
            editorDate.setLocale(I18n.getSystemSwingLocale());
        }

        if (editorDate.getFormat() == null) {
            editorDate.setFormat(DateFormat.getDateInstance(DateFormat.SHORT, I18n.getSystemSwingLocale()));
        }

        editorDate.setMacSafeDate(value);

    }

    /**
     * The combo is first enabled and given the item, so the selection is already in place when an
     * id of -2 makes it read-only and unselectable. Any other category, or null, leaves it
     * editable and sets the item again.
     */
    public void categoryComboBoxAdapter(MComboBox component, CategoryDomainModel cdm) {

        component.setSelectionEnabled(true);
        component.setEditable(true);
        component.setSelectedItem(cdm);

        if ((cdm != null) && (cdm.getId() == -2)) {
            component.setEditable(false);
            component.setSelectionEnabled(false);
        } else {
            component.setEditable(true);
            component.setSelectionEnabled(true);
            component.setSelectedItem(cdm);
        }
    }

    public void calculatorAdapter(MCalculatorComboBox component, Double value) {
        component.setValue(value, true);
    }

    public void payeelabelAdapter(StyledLabel component, PayeeDomainModel pvm) {
        if (pvm != null) {
            component.setText((pvm.getName()));
        } else {
            component.setText("");
        }
    }

    /**
     * Follows the same unlock, select, then lock-on-id -2 order as categoryComboBoxAdapter.
     */
    public void payeeAdapter(MComboBox component, PayeeDomainModel pvm) {
        component.setSelectionEnabled(true);
        component.setEditable(true);
        component.setSelectedItem(pvm);

        if ((pvm != null) && (pvm.getId() == -2)) {
            component.setEditable(false);
            component.setSelectionEnabled(false);
        } else {
            component.setEditable(true);
            component.setSelectionEnabled(true);
            component.setSelectedItem(pvm);

        }
    }

    public void transferAdapter(AccountComboBox component, AccountValueModel avm) {
        component.setSelectedItem(avm);
    }

    /**
     * Shows the account name, or an empty label for a null account.
     */
    public void transferLabelAdapter(JLabel component, AccountValueModel avm) {

        if (avm != null) {
            component.setText((avm.getName()));
        } else {
            component.setText("");
        }
    }
}
