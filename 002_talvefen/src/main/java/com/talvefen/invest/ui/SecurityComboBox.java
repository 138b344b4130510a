/*
 * Editable combo box for picking a security. The constructor wires in a renderer that knows about
 * highlighting, a SecurityComboBoxEditor and several listeners, and initData fills the model from
 * the CachedSecurities singleton. Each property change on that cache calls initData again, which
 * replaces the whole model rather than patching it. A subclass learns of choices only through
 * onSecuritySelectionChanged. That call fires just for "comboBoxChanged" actions whose selected
 * item is a valid SecurityValueModel.
 */
package com.talvefen.invest.ui;

import com.talvefen.invest.model.SecurityComboBoxModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.cache.CachedSecurities;
import com.talvefen.mymoney.thread.EDTrunner;
import com.talvefen.mymoney.ui.MComboBox;
import com.talvefen.mymoney.ui.editor.IdetifierTypeComboBoxEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.text.JTextComponent;

public abstract class SecurityComboBox extends MComboBox {

    /**
     * Decides in initData whether the model gets the cache's resolved securities or its full
     * cached data; it is assigned before the constructor's first initData call.
     */
    protected boolean loadResolvedSecuritiesOnly = false;

    /**
     * Receives the newly chosen security from the action listener below; null or invalid
     * selections never reach it.
     */
    public abstract void onSecuritySelectionChanged(final SecurityValueModel value);

    public SecurityComboBox() {
        this(false);
    }

    public SecurityComboBox(boolean loadResolvedSecuritiesOnly) {
        this.loadResolvedSecuritiesOnly = loadResolvedSecuritiesOnly;
        setRenderer(new SecurityComboBoxRenderer() {
            // Prefers the editor's uncommitted item so the entry being typed is highlighted;
            // calling getItem on a SecurityComboBoxEditor could open the add-security dialog or
            // persist data just to paint a row.
            public SecurityValueModel getHighlightedEntry() {
                Object selection = null;
                if (getEditor() instanceof IdetifierTypeComboBoxEditor) {
                    selection = ((IdetifierTypeComboBoxEditor) getEditor()).getUncommittedItem();
                }
                else {
                    selection = getEditor().getItem();
                }
                if (selection != null && selection instanceof SecurityValueModel) {
                    return (SecurityValueModel) selection;
                }
                return null;
            }
        });
        initData();
        setEditor(new SecurityComboBoxEditor());
        CachedSecurities.getInstance(SwingMoneyView.singleInstance).addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                initData();
            }
        });
        // Selecting all text on focus lets a newly typed name replace the shown one; the cast
        // relies on the editor component being a text component, as BasicComboBoxEditor's field
        // is.
        getEditor().getEditorComponent().addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                JTextComponent comp = (JTextComponent) getEditor().getEditorComponent();
                if (comp != null) {
                    comp.selectAll();
                }
            }
        });
        addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                SecurityComboBox cb = (SecurityComboBox) e.getSource();
                Object newItem = cb.getSelectedItem();
                // Other action commands, such as the "comboBoxEdited" sent after typing, are
                // ignored, and the instanceof test also rules out a null selection.
                if ("comboBoxChanged".equalsIgnoreCase(e.getActionCommand()) && newItem instanceof SecurityValueModel && ((SecurityValueModel) newItem).isValid()) {
                    onSecuritySelectionChanged((SecurityValueModel) newItem);
                }

            }

        });
    }

    public void initData() {

        new EDTrunner() {
            @Override
            public void edtCode() {
                // A fresh SecurityComboBoxModel is built on each call, so the selection held by
                // the previous model is not carried over.
                setModel(new SecurityComboBoxModel(loadResolvedSecuritiesOnly ? CachedSecurities.getInstance(SwingMoneyView.singleInstance).getResolvedSecurities() : CachedSecurities.getInstance(SwingMoneyView.singleInstance).getCachedData()));
            }
        }.run();
    }

}
