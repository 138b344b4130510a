/*
 * Changes the transaction type of the register entry selected in the open tab, where the requested
 * type arrives as the ActionEvent's source. resolveTableEntries must run first, because it fills
 * the inherited qtp and currentlySelectedRegisterCheck that every later step reads. Any pending
 * edit in the selected tab is committed before the entry changes. A switch to TRANSFER only
 * prepares an editor: switchToSplitTransfer retargets the open entry's category, and
 * switchToPlainTransfer opens a new unsaved copy. A switch away from a withdrawal or deposit flips
 * the amount's sign and is persisted at once.
 */
package com.talvefen.mymoney.ui.actions.refactor;

import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.model.CategoryComboBoxModel;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.actions.RegisterTableActions;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.editor.SubCategoryComboBoxEditor;
import com.talvefen.mymoney.ui.transactionpanel.TransactionPanel;
import com.talvefen.mymoney.util.SoundUtil;

import java.awt.event.ActionEvent;
import java.sql.SQLException;

public class RefactorChangeTransactionType extends RegisterTableActions {

    public RefactorChangeTransactionType(MoneyView moneyView) {
        super(moneyView);
    }

    public void actionPerformed(ActionEvent ae) {
        resolveTableEntries(ae);
        if (qtp != null) {
            if (ae == null || !(ae.getSource() instanceof TransactionType)) {
                return;
            }
            TransactionType changeTypeTo = (TransactionType) ae.getSource();
            TransactionType exitingType = currentlySelectedRegisterCheck.getTransactionType();
              if (changeTypeTo == exitingType) {
                return; // no change
            }

            // If the tab cannot commit its pending edit, the change is abandoned, so the entry is
            // never modified beneath unsaved input.
            if (!qtp.getSelectedTab().maybeCommit()) {
                return;
            }
            // While the tab is still in edit mode, the edit is committed and the register
            // refreshed before the entry's type and amount are changed.
            if (qtp.getSelectedTab().isEditMode()) {
                qtp.getSelectedTab().commitAndUpdateRegister();
            }
            if (changeTypeTo == TransactionType.TRANSFER) {
                // The event ID carries the transfer kind: an ID equal to SPLIT's state selects a
                // split transfer, and any other ID selects a plain transfer.
                int transferKind = ae.getID();
                if (transferKind == TransactionType.SPLIT.getState()) {
                    switchToSplitTransfer();
                } else {
                    switchToPlainTransfer();
                }
                // Neither transfer path persists here; both leave the change in an editor.
                return;

            } else if (exitingType == TransactionType.WITHDRAWAL) {
                // A withdrawal becomes positive under its new type, for example -25.0 becomes
                // 25.0, and an amount already positive is kept.
                if (currentlySelectedRegisterCheck.getAmount() < 0)
                    currentlySelectedRegisterCheck.setAmount(-1.0 * currentlySelectedRegisterCheck.getAmount());
                currentlySelectedRegisterCheck.setTransactionType(changeTypeTo);
            } else if (exitingType == TransactionType.DEPOSIT) {
                // A deposit becomes negative, for example 40.0 becomes -40.0. An existing type
                // that is neither withdrawal nor deposit matches no branch, and the entry is
                // persisted unchanged.
                if (currentlySelectedRegisterCheck.getAmount() > 0)
                    currentlySelectedRegisterCheck.setAmount(-1.0 * currentlySelectedRegisterCheck.getAmount());
                currentlySelectedRegisterCheck.setTransactionType(changeTypeTo);
            }

            persist(currentlySelectedRegisterCheck);
            SoundUtil.soundEnterCheck();
        }
    }

    /**
     * Switches the selected tab to its editor and gives the open entry the transfer category. The
     * subcategory is cleared, and the subcategory combo is refilled with the cached subcategories
     * of that category. A SQLException while resolving the category or loading the cache shows an
     * error dialog, and nothing is saved.
     */
    protected void switchToSplitTransfer() {
        try {
            CategoryDomainModel transferCategory = CategoryDAO.resolveTransferCategory(moneyView);
            TransactionPanel tp = qtp.getSelectedTab();
            tp.switchToEditor();

            // nastavenie kategorii na Transfer
            tp.getModel().setCategory(transferCategory);
            qtp.getSelectedTab().getModel().setSubCategory(null);

            tp.getEditorSubCategory().setModel(new CategoryComboBoxModel(CachedCategories.getInstance(moneyView).getCachedSubCategories(transferCategory)));
            ((SubCategoryComboBoxEditor) tp.getEditorSubCategory().getEditor()).setParentCategory(transferCategory);
            // The form is refreshed last, so it shows the new category and the emptied
            // subcategory.
            qtp.getSelectedTab().updateForm(qtp.getSelectedTab().getFormComponents());
        } catch (SQLException e) {
            ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
        }
    }

    /**
     * Switch to non split transfer. 
     * Create new check referencing the refactored transaction and open it in the editor.
     */
    protected void switchToPlainTransfer() {
        // A split entry is left as it is, and no editor is opened.
        if (currentlySelectedRegisterCheck.isSplit())
            return;
        
        // Works on a deep clone, so the entry shown in the register is not touched until the new
        // transfer is saved.
        TransactionValueModel tvm = (TransactionValueModel) currentlySelectedRegisterCheck.deepClone(currentlySelectedRegisterCheck);
        
        tvm.setPayee(null);
        tvm.setCategory(null);
        tvm.setSubCategory(null);
        tvm.setTransactionType(TransactionType.TRANSFER);
        tvm.setTransactionStatus(Constants.TSTATUS_NEW);
        // The original id is kept as the refactored id before the id is replaced with -1L, the
        // same id this code gives brand-new payees before they are persisted.
        tvm.setRefactoredId(tvm.getId());
        tvm.setId(-1L);
        
        // Selecting the clone opens it in a tab, and that tab is then put into editor mode.
        qtp.setSelectedTab(tvm);
        TransactionPanel tp = qtp.getSelectedTab();
        tp.switchToEditor();
    }

}
