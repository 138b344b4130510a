/*
 * Provides small adapter methods that push transaction data into Swing and JIDE form widgets,
 * mostly turning null into an empty value before setting it. Formatted labels and text fields pass
 * a LocalizedDataFormatter style constant to its format method. Date fields are forced to the
 * system locale's short date format. The only state is the two transfer captions, read from I18n
 * at construction.
 */
package com.talvefen.mymoney.adapter;

import com.jidesoft.combobox.DateComboBox;
import com.jidesoft.swing.AutoResizingTextArea;
import com.jidesoft.swing.StyledLabel;
import com.talvefen.mymoney.components.list.TagList;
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
     * Localized captions; they are protected and not read anywhere in this class.
     */
    protected String transferFrom;
    protected String transferTo;

    public TransactionFormComponents() {
        initFormComponents();
    }

    /**
     * Public, so a later call reads both captions again from I18n.
     */
    public void initFormComponents() {
        transferFrom = I18n.getString("dialog.check.xfer.from", "Transfer From:");
        transferTo = I18n.getString("dialog.check.xfer.to", "Transfer To:");
    }

    public void labelAdapter(JLabel component, String value) {
        component.setText(value);
    }

    /**
     * Recurring is checked first, so a recurring split transaction shows only the Recurring icon
     * and text. A null model, or one with neither flag, clears both the icon and the text.
     */
    public void specialStateAdapter(final JLabel component, TransactionValueModel model) {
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
            component.setText(cvm.getName());
        } else {
            component.setText("");
        }
    }
    
    /**
     * A null set is replaced by an empty one, so the viewer is cleared instead of keeping the
     * previous tags.
     */
    public void tagsViewerAdapter(final TagList component, final HashSet<TagDomainModel> tags) {
        if (tags != null) {
            component.setViewerTags(tags);
        } else {
            component.setViewerTags(new HashSet<TagDomainModel>());
        }
    }
    /**
     * Tags are converted into tagged objects linked to the model. A missing model or tag set gives
     * an empty vector.
     */
    public void tagsEditorAdapter(final TagList component, final TransactionValueModel model) {
        if (model != null && model.getTags() != null) {
            component.setEditorTags(VectorUtils.fastConvertToTaggedObjects(model, model.getTags()));
        } else {
            component.setEditorTags(new Vector<TaggedObjectDomainModel>());
        }
    }
    
    /**
     * A null value shows "", instead of the null that format would return.
     */
    public void labelAdapter(JLabel component, Object value, int formatter) {
        labelAdapter(component, value != null ? LocalizedDataFormatter.format(value, formatter) : "");
    }

    public void labelAdapter(JLabel component, Object value, int formatter, Locale locale) {
        labelAdapter(component, value != null ? LocalizedDataFormatter.format(value, formatter, locale) : "");
    }

    /**
     * There is no null guard here: a null value makes format return null, which goes straight to
     * setText.
     */
    public void textAdapter(JTextField component, Object value, int formatter) {
        textAdapter(component, LocalizedDataFormatter.format(value, formatter));
    }

    public void autoResizingTextAdapter(AutoResizingTextArea component, String value) {
        component.setText(value);
        
    }
    
    public void textAdapter(JTextField component, String value) {
        component.setText(value);
    }

    /**
     * Uses setValue rather than setText, so the field's installed formatter produces the displayed
     * text.
     */
    public void formattedtextFieldAdapter(JFormattedTextField component, Object value) {
        component.setValue(value);
    }

    public void checkBoxAdapter(JCheckBox component, boolean value) {
        component.setSelected(value);
    }
    
    /**
     * The locale is replaced only when it differs from the system locale. The short-style format
     * is rebuilt on every call.
     */
    public void datefieldAdapter(DateComboBox component, Date value) {
        if (component.getLocale() == null || !component.getLocale().equals(I18n.getSystemLocale())) {
            component.setLocale(I18n.getSystemLocale());
        }
        component.setFormat(java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT, I18n.getSystemLocale()));
        component.setDate(value);
    }

    /**
     * Selection and editing are enabled before setSelectedItem, so the item can be set. An id of
     * -2 then locks the box after selecting it; any other value is selected again with editing
     * left on.
     */
    public void categoryComboBoxAdapter(MComboBox component, CategoryDomainModel cdm) {
        component.setSelectionEnabled(true);
        component.setEditable(true);
        component.setSelectedItem(cdm);
        if (cdm != null && cdm.getId() == -2L) {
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
            component.setText(pvm.getName());
        } else {
            component.setText("");
        }
    }

    /**
     * Follows the same pattern as categoryComboBoxAdapter: enable, select, then lock the box for
     * an id of -2.
     */
    public void payeeAdapter(MComboBox component, PayeeDomainModel pvm) {
        component.setSelectionEnabled(true);
        component.setEditable(true);
        component.setSelectedItem(pvm);
        if (pvm != null && pvm.getId() == -2L) {
            component.setEditable(false);
            component.setSelectionEnabled(false);
        } else {
            component.setEditable(true);
            component.setSelectionEnabled(true);
            component.setSelectedItem(pvm);
        }
    }

    /**
     * A null account is passed straight to setSelectedItem.
     */
    public void transferAdapter(AccountComboBox component, AccountValueModel avm) {
        component.setSelectedItem(avm);
    }

    public void transferLabelAdapter(JLabel component, AccountValueModel avm) {
        if (avm != null) {
            component.setText(avm.getName());
        } else {
            component.setText("");
        }
    }
}
