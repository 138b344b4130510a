/*
 * Handles cell-edit events for the transaction register table, where only TransactionStateEditor
 * is edited inline. resolveTableEntries maps the view row through sorting to the transaction shown
 * there and stores it in shared fields. editingStarting then preselects that transaction's state.
 * editingStopping checks the chosen state, adjusts the print check number and routes command 40. A
 * single instance is handed out by getInstance.
 */
package com.talvefen.mymoney.ui.editor;

import com.jidesoft.grid.CellChangeEvent;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.list.TransactionStateList;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.Identifiable;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.editor.TableCellEditors.TransactionStateEditor;
import com.talvefen.mymoney.ui.transactionpanel.TransactionPanelHelper;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.event.ActionEvent;

import javax.swing.event.ChangeEvent;

public class RegisterTableCellEditor extends JideCellEditorAdapter {

    RegisterTable registerTable;

    RegisterTableModelSortable registerTableModelSortable;

    TransactionValueModel currentlySelectedTransaction;

    /**
     * Only read and written through its accessors; this class never sets it itself.
     */
    boolean editorInstalled = false;

    private static RegisterTableCellEditor instance;

    /**
     * Creates the instance on the first call that finds the field null, and returns the stored
     * instance afterwards.
     */
    public static RegisterTableCellEditor getInstance() {
        if (instance == null) {
            synchronized (RegisterTableCellEditor.class) {
                instance = new RegisterTableCellEditor();
            }
        }
        return instance;
    }

    private RegisterTableCellEditor() {
        super();
    }

    /**
     * Throws IllegalArgumentException when no register table is found. Otherwise the view row is
     * translated to a model row before getSortedCheckAt picks the transaction.
     */
    protected void resolveTableEntries(int row) throws IllegalArgumentException {
        registerTable = UiUtil.findRegisterTable();
        if (registerTable != null) {
            registerTableModelSortable = registerTable.rewrapFilteredModel(registerTable);
            currentlySelectedTransaction = registerTableModelSortable.getSortedCheckAt(TableUtil.translateRow(
                    registerTable, row));
        } else {
            throw new IllegalArgumentException(I18n.getString("error.internalerror", "Internal Error"));
        }
    }

    public boolean editingStarting(ChangeEvent e) {
        Object src = ((CellChangeEvent) e).getSource();
        final int row = ((CellChangeEvent) e).getRow();

        resolveTableEntries(row);
        // A row without a transaction refuses editing for every editor.
        if (currentlySelectedTransaction == null) {
            return false;
        }

        /*
         * Transaction state
         */
        if (src instanceof TransactionStateEditor) {
            resolveTableEntries(row);
            DataTipManager.get().unregister(registerTable);
            // The state list opens on the transaction's current state.
            TransactionStateEditor editor = (TransactionStateEditor) ((CellChangeEvent) e).getSource();
            ((TransactionStateList) editor.getComponent()).setSelectedItem(currentlySelectedTransaction
                    .getTransactionState());
            return true;
        }

        return false;
    }

    public boolean editingStopping(ChangeEvent e) {
        Object src = ((CellChangeEvent) e).getSource();

        // Non-Identifiable sources return true without touching the data tips.
        if (src instanceof Identifiable) {
            int row = ((CellChangeEvent) e).getRow();
            resolveTableEntries(row);

            // This early return lies outside the try, so the data tips are not registered again on
            // this path.
            if (currentlySelectedTransaction == null) {
                return true;
            }

            try {
                /*
                 * Transaction state
                 */
                if (src instanceof TransactionStateEditor) {

                    TransactionStateEditor editor = (TransactionStateEditor) ((CellChangeEvent) e).getSource();
                    TransactionState newValue = (TransactionState) editor.getCellEditorValue();

                    // A null or INVALID choice, or the state the transaction already has, ends the
                    // edit with nothing routed.
                    if (newValue == null || newValue == TransactionState.INVALID) {
                        return true;
                    }

                    if (currentlySelectedTransaction.getTransactionState() == newValue) {
                        return true;
                    }

                    // Choosing PRINTING on a transaction that is not printable for the table's
                    // account routes nothing. A printable one gets a print check number first, and
                    // any other new state resets it, all before command 40 is routed.
                    if (newValue == (TransactionState.PRINTING)) {
                    	if(!TransactionPanelHelper.isPrintableTransaction(registerTable.getAccount(), currentlySelectedTransaction))
                    		return true;
                    	else TransactionPanelHelper.setPrintCheckNumber(currentlySelectedTransaction);
                    } else TransactionPanelHelper.resetPrintCheckNumber(currentlySelectedTransaction);
                    
                    // Command 40 carries the new state as source and its text as the command
                    // string.
                    SystemActionHub.routeCommand(40,
                            new ActionEvent(newValue, 40, newValue
                                    .getText()));

                }
            } finally {
                // Runs on every exit from the try, including the early returns above.
                DataTipManager.get().register(registerTable);
            }
        }
        return true;
    }

    public boolean isEditorInstalled() {
        return editorInstalled;
    }

    public void setEditorInstalled(boolean editorInstalled) {
        this.editorInstalled = editorInstalled;
    }
}
