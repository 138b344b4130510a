/*
 * Edits the payee or the category of the selected register entry, with the mode fixed by the
 * constructor. actionPerformed resolves the selection and returns when there is none or when the
 * entry is a split or a transfer. In payee mode it runs the lists edit action as a blocking call
 * on the entry's payee, and when an object comes back it sets that object as the payee, clears the
 * dirty flag, refreshes the check pane and persists. Category mode hands the entry to
 * RefactorTransactionCategory.showDialog and does nothing more here.
 */
package com.talvefen.mymoney.ui.actions.refactor;

import com.talvefen.mymoney.adapter.RegisterTableSelectionAdapter;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.actions.ListsTableActions;
import com.talvefen.mymoney.ui.actions.RegisterTableActions;
import com.talvefen.mymoney.ui.dialog.RefactorTransactionCategory;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 * Refactor Transaction - Payee and category ambiguous operations
 */
public class RefactorTransaction extends RegisterTableActions implements Action {

    public static final int MODE_PAYEE_EDIT = 1;
    public static final int MODE_CATEGORY_EDIT = 2;

    CategoryDomainModel transactionCategory;
    CategoryDomainModel transactionSubCategory;
    PayeeDomainModel transactionPayee;
    /**
     * Either MODE_PAYEE_EDIT or MODE_CATEGORY_EDIT; any other value makes actionPerformed return
     * without a change.
     */
    int mode; // refactor mode - payee / category

    public RefactorTransaction(MoneyView moneyView, int mode) {
        super(moneyView);
        this.mode = mode;
    }

    public void actionPerformed(ActionEvent ae) {
        IAmbiguous resultObj = null;
        resolveTableEntries(ae);
        // A negative selectedRow means no entry is selected.
        if (selectedRow < 0) {
            return;
        }
        if (currentlySelectedRegisterCheck.getTransactionType() == TransactionType.SPLIT) {
            return;
        }
        if (currentlySelectedRegisterCheck.getTransactionType() == TransactionType.TRANSFER) {
            return;
        }
        if (mode == MODE_PAYEE_EDIT) {

            transactionPayee = currentlySelectedRegisterCheck.getPayee();
            if (transactionPayee != null) {
                // The edit action is run as a blocking call with an event whose source is the
                // payee. A null result leaves the entry alone.
                resultObj = (IAmbiguous) (new ListsTableActions(moneyView)).new actionEditEntry(false).blockingActionPerformed(
                        new ActionEvent(transactionPayee, Constants.MenuActions.CMD_LISTS_EDIT, "RefactorPayee"));
                if (resultObj != null) {
                    transactionPayee = (PayeeDomainModel) resultObj;
                    currentlySelectedRegisterCheck.setPayee((PayeeDomainModel)resultObj);
                }
            }
        } else if (mode == MODE_CATEGORY_EDIT) {

            transactionCategory = currentlySelectedRegisterCheck.getCategory();
            RefactorTransactionCategory.showDialog(moneyView, currentlySelectedRegisterCheck, false);
        }
        // Only payee mode can set resultObj, so category mode never reaches this block.
        if (resultObj != null) {
            currentlySelectedRegisterCheck.setDirty(false);
            RegisterTableSelectionAdapter.forceUpdateCheckPane(currentlySelectedRegisterCheck);
            persist(currentlySelectedRegisterCheck);
        }
    }

    /**
     * The Action members keep no state: getValue returns null for every key, isEnabled returns
     * true, and setters and listener registration do nothing.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
    }

    public Object getValue(String key) {
        return null;
    }

    public boolean isEnabled() {
        return true;
    }

    public void putValue(String key, Object value) {
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
    }

    public void setEnabled(boolean b) {
    }
}
