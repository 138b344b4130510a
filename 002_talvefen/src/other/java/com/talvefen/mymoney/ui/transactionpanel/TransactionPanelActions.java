/*
 * Connects a transaction entry panel's buttons, checkbox and editor fields to listeners, and
 * checks input as it is typed so the Enter button reflects whether the form is valid. The
 * constructor creates a change adapter for the panel and records it in a weak per-panel map.
 * setupActionListeners wires the commands, installs the focus handler and runs a first validation.
 * addDataChangeListeners attaches the adapter to the editors, and the static
 * removeDataChangeListeners finds it again by panel to detach it. The inner Command classes carry
 * out new, edit, enter, cancel, split and next-field work against the shared panel and its model.
 */
package com.talvefen.mymoney.ui.transactionpanel;

import com.talvefen.mymoney.adapter.LitteredObjectAdapter;
import com.talvefen.mymoney.components.util.EditableFormFocusTraversalPolicy;
import com.talvefen.mymoney.components.util.KeyEventTranslator;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.core.InvestmentEntryHelper;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.CheckDateOptions;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.actions.AbstractMoneyAction;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.SplitTransactionDialog;
import com.talvefen.mymoney.ui.editor.CategoryComboBoxEditor;
import com.talvefen.mymoney.ui.editor.IdetifierTypeComboBoxEditor;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Various convenience action listeners, and form data validation methods */
public class TransactionPanelActions {

    /**
     * Panel whose editors and model every method reads; the no-argument constructor leaves it
     * null, so callers that use the listeners need the other constructor.
     */
    protected TransactionPanel tp;
    /**
     * Fixed once from the model at construction. It selects which editors get change listeners and
     * which validation branch runs; a later change of model type does not update it.
     */
    protected boolean isTransferTransaction = false;

    /**
     * Overwritten by each new instance, so it holds only the most recently built adapter; removal
     * goes through the per-panel map instead.
     */
    static LitteredObjectAdapter editorListener;
    /**
     * Keys are weak and values are weak references, so the map keeps neither the panel nor the
     * adapter alive. An entry yields null once the owning instance and the components holding the
     * adapter are gone.
     */
    private static final Map<TransactionPanel, WeakReference<LitteredObjectAdapter>> panelListeners =
        new WeakHashMap<TransactionPanel, WeakReference<LitteredObjectAdapter>>();
    /**
     * Strong reference that keeps this instance's adapter alive while the instance exists.
     */
    private LitteredObjectAdapter panelListener;

    public TransactionPanelActions (TransactionPanel tp) {
        this.tp = tp;
        this.isTransferTransaction = DoubleEntryHelper.isTransferTransaction(tp.getModel());
        // The adapter is kept per instance and registered against its panel, so the static
        // removeDataChangeListeners acts on the listener of the panel it is given.
        panelListener = new LitteredObjectAdapter(tp, tp.getModel()) {
            // Whenever the adapter calls validate, the Enter button is recomputed from the current
            // uncommitted editor contents.
            @Override
            public void validate() {
                inplaceValidateData();
            }
        };
        editorListener = panelListener;
        panelListeners.put(tp, new WeakReference<LitteredObjectAdapter>(panelListener));
    }

    public TransactionPanelActions () {}

    /** Setup action listeners, focus handling and initial validation */
    public void setupActionListeners () {
        // Commands are wired first and then focus tracking, and the final validation sets the
        // Enter button for the data already loaded.
        addCommandActionListeners();
        initEventHandling();
        inplaceValidateData();
    }

    /** Add monitors for the data change */
    public void addDataChangeListeners() {
        // The local copy shadows the static field, so the deferred re-enable below acts on this
        // instance's adapter even if another instance has since replaced the static one.
        final LitteredObjectAdapter editorListener = this.panelListener;
        if ( editorListener != null ) {
            //Add 'change' listeners
            editorListener.setEnabled(false);
            // The adapter stays disabled while it is attached and given the current model, so
            // setting up the listeners does not count as a user edit.
            editorListener.setTrackedData(tp.getModel());
            // Transfers are tracked through the two account selectors' action events; other
            // transactions through the text documents of the payee, category and subcategory
            // editors.
            if ( isTransferTransaction ) {
                tp.editorXferFrom.addActionListener(editorListener);
                tp.editorXferTo.addActionListener(editorListener);
            } else {
                ((JTextComponent) tp.editorPayee.getEditor().getEditorComponent()).getDocument().addDocumentListener(editorListener);
                ((JTextComponent) tp.editorCategory.getEditor().getEditorComponent()).getDocument().addDocumentListener(editorListener);
                ((JTextComponent) tp.editorSubCategory.getEditor().getEditorComponent()).getDocument().addDocumentListener(editorListener);
            }
            ((JTextComponent) tp.editorAmount.getEditor().getEditorComponent()).getDocument().addDocumentListener(editorListener);
            ((JTextComponent) tp.editorDate.getEditor().getEditorComponent()).getDocument().addDocumentListener(editorListener);
            ((JTextField) tp.editorCheckNumber.getEditor().getEditorComponent()).getDocument().addDocumentListener(editorListener);
            // The memo is a plain text component, so its document is reached directly rather than
            // through a combo box editor.
            tp.editorMemo.getDocument().addDocumentListener(editorListener);
            tp.checkboxReimbursable.addActionListener(editorListener);
        }
        // Marks the freshly loaded model as clean once the listeners are attached.
        tp.getModel().setDirty(false);
        // invokeLater runs after events already queued on the event thread, so document events
        // raised during setup are seen while the adapter is still disabled.
        SwingUtilities.invokeLater(new Runnable () {
            public void run () {
                editorListener.setEnabled(true);
            }
        });
    }

    /** Remove monitors for data change */
    public static void removeDataChangeListeners (TransactionPanel tp) {
        // Either the map entry or its referent may be missing; then only the dirty flag is reset.
        WeakReference<LitteredObjectAdapter> ref = panelListeners.get(tp);
        LitteredObjectAdapter editorListener = ref != null ? ref.get() : null;
        if ( editorListener != null ) {
            //Remove 'change' listeners
            editorListener.setEnabled(false);
            ((JTextComponent) tp.editorAmount.getEditor().getEditorComponent()).getDocument().removeDocumentListener(editorListener); 
            ((JTextComponent) tp.editorPayee.getEditor().getEditorComponent()).getDocument().removeDocumentListener(editorListener);
            ((JTextComponent) tp.editorCategory.getEditor().getEditorComponent()).getDocument().removeDocumentListener(editorListener);
            ((JTextComponent) tp.editorSubCategory.getEditor().getEditorComponent()).getDocument().removeDocumentListener(editorListener);
            ((JTextComponent) tp.editorDate.getEditor().getEditorComponent()).getDocument().removeDocumentListener(editorListener);
            // Detaches from both the transfer and the non-transfer editors regardless of type;
            // removing a listener that was never added leaves Swing listener lists unchanged.
            tp.editorXferFrom.removeActionListener(editorListener);
            tp.editorXferTo.removeActionListener(editorListener);
            ((JTextField) tp.editorCheckNumber.getEditor().getEditorComponent()).getDocument().removeDocumentListener(editorListener); 
            tp.editorMemo.getDocument().removeDocumentListener(editorListener);
            tp.checkboxReimbursable.removeActionListener(editorListener);
        }
        // Null-guarded so removal works on a panel whose model has already been cleared.
        if ( tp.getModel() != null ) tp.getModel().setDirty(false);
    }

    /**
     * Reacts only to permanent focus changes. It revalidates when focus lands in a text field and
     * then maps the model to a panel status: status 2 gives 2; any other status gives 3 if dirty
     * and 0 if clean. For example, a status-1 model with unsaved edits gives 3.
     */
    private final class FocusChangeHandler implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();
            if ( !"permanentFocusOwner".equals(propertyName) ) {
                return;
            }
            // Reads the focus owner from the manager rather than from the event's new value.
            Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            if ( focusOwner instanceof JTextField ) {
                inplaceValidateData();
            }
            if ( tp != null && tp.getModel() != null ) {
                if ( tp.getModel().getTransactionStatus() != 2 ) {
                    if ( tp.getModel().isDirty() ) {
                        tp.updateLitteredStatus(3);
                    } else {
                        tp.updateLitteredStatus(0);
                    }
                } else {
                    tp.updateLitteredStatus(2);
                }
            }
        }
    }

    /** Update the status of the buttons in real time based on incremental
        user input. This prevents users from having to leave a field in order
        to determine if they've entered valid data or not */
    public void inplaceValidateData () {
        // The amount must parse and be nonzero: "0.00" parses to 0 and counts as invalid, and a
        // null or unparsable value also counts as invalid.
        boolean validAmount = false;
        boolean validDate = false;
        try {
            Double uncommitedAmount = tp.editorAmount.getUncommittedValue();
            validAmount = (uncommitedAmount != null && uncommitedAmount.doubleValue() != 0);
        } catch (ParseException e) {
            validAmount = false;
        }
        try {
            // The date is checked by its committed value, while amount, category and payee are
            // checked by what is typed but not yet committed.
            validDate = tp.editorDate.getComittedValue() != null;
        } catch (ParseException e) {
            validDate = false;
        }
        if ( isTransferTransaction ) {
            AccountValueModel from = tp.editorXferFrom.getSelectedAccount();
            AccountValueModel to = tp.editorXferTo.getSelectedAccount();
            // Transfers need a valid amount, two valid accounts, different account ids and a date.
            // For example, from id 5 and to id 5 fail the third check, so Enter stays disabled.
            FormUtils.inplaceValidateData(
                tp.buttonEnter, validAmount,
                (from != null && from.isValid()),
                (to != null && to.isValid()),
                (from != null && to != null && from.getId() != to.getId()),
                validDate);
        } else {
            // Uncommitted items are used so the button updates while the user types, before the
            // field is left.
            CategoryDomainModel cdm = ((CategoryComboBoxEditor) tp.editorCategory.getEditor()).getUncommittedItem();
            PayeeDomainModel pdm = (PayeeDomainModel) ((IdetifierTypeComboBoxEditor) tp.editorPayee.getEditor()).getUncommittedItem();
            FormUtils.inplaceValidateData(
                tp.buttonEnter, validAmount,
                (cdm != null && cdm.isValid()),
                (pdm != null && pdm.isValid()),
                validDate);
        }
    }

    /**
     * One handler instance is shared by both registrations so that it can be removed reliably.
     */
    private void initEventHandling() {
        // Listens on the global focus manager only while the panel is displayable.
        final FocusChangeHandler handler = new FocusChangeHandler();
        if ( tp.isDisplayable() ) {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(handler);
        }
        tp.addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent e) {
                // On each displayability change the handler is removed and then re-added only if
                // the panel is displayable. It is therefore never registered twice, and the global
                // focus manager stops referencing it once the panel is no longer displayable.
                if ( (e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0 ) {
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(handler);
                    if ( tp.isDisplayable() ) {
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(handler);
                    }
                }
            }
        });
    }

    /** Add action listeners for buttons and checkbox */
    public void addCommandActionListeners () {
        
        // actionNew reads the panel from the event source and the transaction type index from the
        // event id, so a new event is built carrying the current type's state rather than the
        // button's event.
        tp.buttonNew.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                new TransactionPanelActions.Command().new actionNew().actionPerformed(new ActionEvent(
                    tp, tp.getModel().getTransactionType().getState(),null));
            }
        });
        
        tp.buttonEdit.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                // Edit, enter, cancel and split use only the outer panel, so the button event is
                // passed on unchanged.
                new TransactionPanelActions.Command().new actionEdit().actionPerformed(e);
            }
        });
        
        tp.buttonEnter.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                new TransactionPanelActions.Command().new actionEnter().actionPerformed(e);
            }
        });
        
        tp.buttonCancel.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                new TransactionPanelActions.Command().new actionCancel().actionPerformed(e);
            }
        });
        
        tp.buttonSplit.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                new TransactionPanelActions.Command().new actionSplit().actionPerformed(e);
            }
        });
        
        tp.checkboxReimbursable.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                // The model is marked dirty first; the editor opens only when the status is not 1,
                // 2 or 3.
                tp.getModel().setDirty(true);
                if ((tp.getModel().getTransactionStatus() != 1)
                        && (tp.getModel().getTransactionStatus() != 2)
                        && (tp.getModel().getTransactionStatus() != 3)) {
                    new TransactionPanelActions.Command().new actionEdit().actionPerformed(e);
                }
            }
        });
    }

    /** Class containing task implementations for the action listeners */
    public class Command {
        /** TASK - Setup new transaction */
        public class actionNew extends AbstractAction {
            /**
             * Uses the panel from the event source, which shadows the outer field, so the event
             * source must be a TransactionPanel.
             */
            public void actionPerformed (ActionEvent ae) {
                TransactionPanel tp = (TransactionPanel) ae.getSource();
                int index = ae.getID();
                AccountValueModel avm = tp.getCurrentRegisterAccount();
                if ( avm != null && avm.isValid() ) {
                    // The event id is mapped to a transaction type for the new model, which is
                    // tied to the current register account.
                    TransactionValueModel tvm = new TransactionValueModel(TransactionType.map(index), avm.getId());
                    tvm.setTransactionStatus(2);
                    if ( tp.isTemplateMode() ) {
                        tvm.setTransactionState(TransactionState.TEMPLATE);
                    }
                    // The date option comes from the environment and defaults to today.
                    // LAST_ENTRY_DATE takes the account's last transaction date and falls back to
                    // now when the account has none.
                    CheckDateOptions checkDateOption = CheckDateOptions.map(
                        Environment.getProperty("CheckDateEntry", CheckDateOptions.TODAY_DATE+""));
                    Date transactionDate = new Date();
                    if ( checkDateOption == CheckDateOptions.LAST_ENTRY_DATE )
                        transactionDate = avm.getLastTransactionDate() == null ? new Date() : avm.getLastTransactionDate();
                    tvm.setDate(transactionDate);
                    if ( tp != null ) {
                        // Installs the new model before switching to the editor, so the editor
                        // shows it.
                        tp.setCheckValueModel(tvm);
                        tp.switchToEditor();
                    }
                } else {
                    // Without a valid register account no transaction is created; the error is
                    // shown and the accounts list is expanded so one can be set up.
                    MessageBox.showError(I18n.getString("error.invalidaccount",
                        "Invalid account: Please setup an account before entering transactions"));
                    tp.getQuickTransactionPanel().callbackExpandAccountsList();
                }
            }
        }
        
        /** TASK: Move to the next field, or enter data when leaving the last field */
        public class actionNextField extends AbstractAction {
            public void actionPerformed (ActionEvent ae) {
            	// Acts only in edit mode. If the next component after the focus owner would wrap
            	// around to the first one, and the configured field-move shortcut is Enter, the
            	// entry is committed instead of wrapping.
            	if ( tp != null && tp.isEditMode() ) {
	                EditableFormFocusTraversalPolicy focusPolicy = (EditableFormFocusTraversalPolicy) tp.getFocusTraversalPolicy();
	                if ( focusPolicy.getComponentAfter(tp,
	                                                   KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner())
	                                                       == focusPolicy.getFirstComponent(tp) ) {
	                    AbstractMoneyAction nextFieldAction = Environment.getAction("checkFieldMove");
	                    if ( nextFieldAction != null ) {
	                        KeyEventTranslator.Key nextFieldKey = KeyEventTranslator.parseKey(nextFieldAction.getShortcut());
	                        if ( nextFieldKey != null && nextFieldKey.getKey() == KeyEvent.VK_ENTER ) {
	                            // A null event is passed because actionEnter does not read its
	                            // argument.
	                            new actionEnter().actionPerformed(null);//VK_ENTER
	                            return;
	                        }
	                    }
	                }
	                //Normal field move
	                KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
            	}
            }
        }
        
        /** TASK: Enter data and update tables */
        public class actionEnter extends AbstractAction {
            public void actionPerformed (ActionEvent ae) {
                // Committing and refreshing the register are left to the panel.
                tp.commitAndUpdateRegister();
            }
        }
        
        /** TASK: Edit the current transaction */
        public class actionEdit extends AbstractAction {
            public void actionPerformed (ActionEvent ae) {
                if ( tp.getCurrentRegisterAccount() != null && tp.getCurrentRegisterAccount().isValid() ) {

                    // Investment-linked transactions are not edited here. With a linked id other
                    // than -1, command 90 is routed with that id as the event source; otherwise
                    // the user is told to switch views.
                    if ( tp.getModel() != null && InvestmentEntryHelper.isInvestmentLinkedTransaction(tp.getModel()) ) {
                        Long investmentTransactionId = tp.getModel().getLinkedTransactionId();
                        if ( investmentTransactionId != null && investmentTransactionId.longValue() != -1 )
                            SystemActionHub.routeCommand(90,new ActionEvent(investmentTransactionId,0,null));
                        else
                            MessageBox.showMessage(I18n.getString("info.investmentedit","Please switch to Portfolio Manager to work with investment transactions"));
                    } else if ( tp.getModel() != null &&
                                tp.getModel().getTransactionState() == TransactionState.RECONCILED ) {
                        // Editing a reconciled transaction needs confirmation; any dialog result
                        // other than 0 returns without opening the editor.
                        int res = MessageBox.showConfirmDialog(
                            I18n.getFormattedString("info.recociledtransaction",
                                "Change Reconciled Transaction ?\nYou are changing a reconciled transaction on {0} account.\nDo you want to continue ?",
                                LedgerEntry.resolveLeftEntryAccount(tp.getModel()).getName()));
                        if ( res != 0 ) {
                            return;
                        }
                        tp.switchToEditor();
                    } else if ( tp.getModel() != null && tp.getModel().getTransactionState() == TransactionState.WARNING ) {
                        // Transactions in the WARNING state are shown a message naming the
                        // left-entry account and are never opened in the editor.
                        MessageBox.showMessage(
                            I18n.getFormattedString("info.closedtransaction",
                                "This transaction has been posted to a closed account - {0}\nYou need to re-open this account before making any changes to it",
                                LedgerEntry.resolveLeftEntryAccount(tp.getModel()).getName()));
                        return;
                    } else {
                        tp.switchToEditor();
                    }
                } else {
                    MessageBox.showError(I18n.getString("error.invalidaccount",
                        "Invalid account: Please setup an account before entering transactions"));
                    tp.getQuickTransactionPanel().callbackExpandAccountsList();
                }
            }
        }
        
        /** TASK: Cancel and update tables */
        public class actionCancel extends AbstractAction {
            public void actionPerformed (ActionEvent ae) {
                // Status 4 is set before the reset; afterwards an enclosing dialog, if there is
                // one, is told to cancel.
                tp.getModel().setTransactionStatus(4);
                tp.triggerReset();
                Dialog d = Dialog.findParentDialog(tp);
                if ( d != null ) d.onCancel();
            }
        }

        /** TASK: Split transaction */
        public class actionSplit extends AbstractAction {
            public void actionPerformed (ActionEvent ae) {
                // Only a result of 0 with a non-null model is applied; any other outcome leaves
                // the model untouched.
                SplitTransactionDialog d = SplitTransactionDialog.createAndShowDialog(MoneyView.getAppFrame(), tp.getModel(), tp.getCurrentRegisterLocale(), false);
                int result = d.getDialogResult();
                if ( result == 0 ) {
                    TransactionValueModel dialogResult = d.getResult();
                    if ( dialogResult != null ) {
                        tp.getModel().setSplits(dialogResult.getSplits());
                        tp.getModel().setDirty(true);
                        // The current editor values are copied into the model before amounts are
                        // recomputed, so the uncommitted check number, memo, date and reimbursable
                        // flag are kept with the new splits.
                        tp.getModel().setCheckNumber(tp.getEditorCheckNumber().getCheckNumber());
                        tp.getModel().setMemo(tp.getEditorMemo().getText());
                        tp.getModel().setDate(tp.getEditorDate().getDate());
                        tp.getModel().setReimbursable(tp.getCheckboxReimbursable().isSelected());
                        TransactionType tpSelectedTabType = tp.getTransactionPanelSelectedTabType();
                        TransactionPanelHelper.resolveTransactionAmounts(tpSelectedTabType, tp.getModel(), false);
                        
                        // More than one split makes the type SPLIT. A single split takes its sign
                        // from the amount: one split of -25 gives WITHDRAWAL and +25 gives
                        // DEPOSIT. A zero amount leaves the type unchanged and sets the state to
                        // VOID.
                        if ( tp.getModel().getSplits().size() > 1 ) {
                            tp.getModel().setTransactionType(TransactionType.SPLIT);
                        } else {
                            if ( tp.getModel().getAmount() < 0 ) {
                                tp.getModel().setTransactionType(TransactionType.WITHDRAWAL);
                            } else if ( tp.getModel().getAmount() > 0 ) {
                                tp.getModel().setTransactionType(TransactionType.DEPOSIT);
                            } else {
                                tp.getModel().setTransactionState(TransactionState.VOID);
                            }
                        }
                        // Redraws the form from the updated model.
                        tp.updateForm(tp.getFormComponents());
                    }
                }
            }
        }
    }

    /**
     * Returns this instance's adapter; it is null for an instance built with the no-argument
     * constructor.
     */
    public LitteredObjectAdapter getEditorListener() {
        return panelListener;
    }
}
