/*
 * Shows a modal dialog that re-categorises every ledger entry of one transaction's payee. The
 * constructor links two category combo boxes, so choosing a category loads that category's cached
 * subcategories into the second box, and it preselects the transaction's current values. The
 * content panel shows the payee, its most recent category and a PayeeDAO count of the distinct
 * categories used. Refactor asks for confirmation, writes the chosen category and subcategory into
 * the transaction, then calls PayeeDAO.updateCategory and reports the row count in an alert. The
 * dialog closes whether or not any update happened.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.model.CategoryComboBoxModel;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptionsEnum;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.CategoryComboBox;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.editor.CategoryComboBoxEditor;
import com.talvefen.mymoney.ui.editor.SubCategoryComboBoxEditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class RefactorTransactionCategory extends Dialog {

    /**
     * Both buttons are created without text; their labels come from the actions set in
     * createButtonPanel.
     */
    JButton refactorButton = ToolboxButton.createPlatformButton();
    JButton cancelButton = ToolboxButton.createPlatformButton();

    /**
     * Supplies the payee and the starting categories; doRefactor writes the chosen category and
     * subcategory into it before the update.
     */
    TransactionValueModel transaction;
    CategoryComboBox editorCategory;
    CategoryComboBox editorSubCategory;
    /**
     * Bound to the transaction's payee and used here for the category count; doRefactor creates
     * its own PayeeDAO for the update.
     */
    PayeeDAO payeeDAO;

    @Override
    public String getDialogOptionsName() {
        return "RefactorTransactionCategoryDialog";
    }


    public RefactorTransactionCategory(MoneyView owner, TransactionValueModel transaction) throws HeadlessException {
        // The title uses the payee's name, or an empty string when the transaction has no payee.
        super(owner, I18n.getFormattedString("dialog.refactor.categories.title", "Refactor Categories for {0}",
                transaction.getPayee() != null ? transaction.getPayee().getName() : ""), true);

        this.transaction = transaction;
        payeeDAO = new PayeeDAO(moneyView, transaction.getPayee());

        // The subcategory box is created first because the category box's listener below refers to
        // it.
        editorSubCategory = new CategoryComboBox(CategoryComboBox.SUBCATEGORY, true) {
            @Override
            public void onCategorySelectionChanged(CategoryDomainModel newSelection) {
                RefactorTransactionCategory.this.inplaceValidateData();
            }
        };

        editorCategory = new CategoryComboBox() {
            @Override
            public void onCategorySelectionChanged(CategoryDomainModel newSelection) {
                // Replaces the whole subcategory model, so the list offers only children of the
                // newly chosen category.
                RefactorTransactionCategory.this.editorSubCategory.setModel(new CategoryComboBoxModel(CachedCategories.getInstance(moneyView).getCachedSubCategories(newSelection)));
                RefactorTransactionCategory.this.inplaceValidateData();
            }
        };

        // The category is selected before the subcategory; whenever the listener above fires, it
        // replaces the subcategory list.
        editorCategory.setSelectedItem(transaction.getCategory());
        editorSubCategory.setSelectedItem(transaction.getSubCategory());

        UiUtil.setDialogFormComponentBorder(editorSubCategory, 1, 4);
        UiUtil.setDialogFormComponentBorder(editorCategory, 1, 4);

    }

    @Override
    public JComponent createBannerPanel() {
        return null;
    }

    @Override
    public JComponent createContentPanel() {

        JPanel content = new JPanel();
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getFormattedString("dialog.refactor.categories.title", "Refactor Categories for {0}",
                transaction.getPayee() != null ? transaction.getPayee().getName() : ""), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/arrow_in.png"), "pageRefactorTransactionCategory");
        {
            pane1.getContentPane().add(UiUtil.createRigidArea());
            pane1.getContentPane().add(UiUtil.createLabeledLabel(new JLabel(), I18n.getString("dialog.refactor.payee", "Payee:"), transaction.getPayee() != null ? transaction.getPayee().getName() : ""));
            // Shows "Category : Subcategory". The subcategory part is dropped when it is null or
            // not valid, and the text is empty when there is no category.
            pane1.getContentPane().add(UiUtil.createLabeledLabel(new JLabel(), I18n.getString("dialog.refactor.recentcat", "Most recent Category:"), (transaction.getCategory() != null ? transaction.getCategory().getName() + (transaction.getSubCategory() != null && transaction.getSubCategory().isValid() ? " : " + transaction.getSubCategory().getName() : "") : "")));
            try {
                // If the count query fails, the error is shown and that row is left out, but the
                // rest of the panel is still built.
                pane1.getContentPane().add(UiUtil.createLabeledLabel(new JLabel(), I18n.getString("dialog.refactor.catcount", "Different Categories used:"), "" + payeeDAO.getNumberOfPayeeCategories()));
            } catch (SQLException e) {
                ExceptionDialog.showException(e);
            }

            CellConstraints cc = new CellConstraints();
            // Columns: a label at least 90dlu wide, the category box, a 4dlu gap, then the
            // subcategory box.
            PanelBuilder p = UiUtil.getFormBuilder("left:max(p;90dlu), pref, 4dlu,pref, 2dlu","2dlu, fill:pref, 2dlu");
            p.add(new JLabel(I18n.getString("dialog.refactor.categories.changeto", "Change Categories to:")), cc.xy(1, 2));
            p.add(editorCategory, cc.xy(2, 2));
            p.add(editorSubCategory, cc.xy(4, 2));
            pane1.getContentPane().add(p.getPanel());
        }

        setInitFocusedComponent(editorCategory);
        content.add(pane1, BorderLayout.CENTER);
        content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);

        inplaceValidateData();
        return UiUtil.createSimpleScrollableDialogForm(content);
    }

    @Override
    public ButtonPanel createButtonPanel() {
        Office2KButtonPanel buttonPanel = new Office2KButtonPanel();

        buttonPanel.addButton(refactorButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

        cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                RefactorTransactionCategory.this.setDialogResult(RESULT_CANCELLED);
                RefactorTransactionCategory.this.dispose();
            }
        });

        refactorButton.setAction(new AbstractAction(I18n.getString("button.refactor", "Refactor")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A No answer, invalid input and a failed update all return false and are recorded
                // as cancelled; the dialog is disposed in every case.
                if (RefactorTransactionCategory.this.doRefactor()) {
                    RefactorTransactionCategory.this.setDialogResult(RESULT_AFFIRMED);
                } else {
                    RefactorTransactionCategory.this.setDialogResult(RESULT_CANCELLED);
                }
                RefactorTransactionCategory.this.dispose();
            }
        });

        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(refactorButton.getAction());
        getRootPane().setDefaultButton(refactorButton);

        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
    }

    /**
     * Returns true only after the user confirms and the payee update finishes. It returns false
     * for No, an empty or invalid category, or an SQLException.
     */
    public boolean doRefactor() {
        int resultCode = MessageBox.showConfirmDialog(
                I18n.getFormattedString("dialog.payeeupdatecategory.merge",
                        "Would you like to apply category changes to all ledger entries with payee: {0} ?",
                        transaction.getPayee()), moneyView);
        if (resultCode == JOptionPane.YES_OPTION) {
            try {
                CategoryDomainModel category = null;
                CategoryDomainModel subCategory = null;

                ((CategoryComboBoxEditor) editorCategory.getEditor()).invalidateOldValue();
                CategoryDomainModel cdm = (CategoryDomainModel) editorCategory.getEditor().getItem();


                // An empty or invalid category returns false before the transaction has been
                // changed.
                if (cdm != null && cdm.isValid()) {
                    category = cdm;
                    // A category with id -2 is not stored on the transaction, but it is still used
                    // below as the subcategory editor's parent.
                    if (category.getId() != -2L) {
                        transaction.setCategory(category);
                    }
                } else {
                    // category data is invalid
                    return false; // exit without changes
                }

                SubCategoryComboBoxEditor subCategoryEditor = (SubCategoryComboBoxEditor) editorSubCategory.getEditor();
                // The editor is given the chosen category as parent before its value is read.
                subCategoryEditor.setParentCategory(category);
                subCategoryEditor.invalidateOldValue();
                CategoryDomainModel scdm = (CategoryDomainModel) editorSubCategory.getEditor().getItem();

                if (scdm != null && scdm.isValid()) {
                    subCategory = scdm;
                    // When the transaction has no category, or the chosen subcategory has a
                    // different parent, the parent is loaded by id and replaces the category. For
                    // example, category 5 with a subcategory whose parent id is 7 saves category
                    // 7.
                    if (transaction.getCategory() == null || subCategory.getParentId() != transaction.getCategory().getId()) {
                        transaction.setCategory(new CategoryDomainModel(new CategoryDAO(moneyView).findById(subCategory.getParentId())));
                    }
                } else {
                    // Without a valid subcategory choice, the transaction's existing subcategory
                    // is kept.
                    subCategory = transaction.getSubCategory();
                }

                if (transaction.getCategory() != null && subCategory != null) {
                    // Link the subcategory to the transaction's category
                    subCategory.setCategory(transaction.getCategory().getCategory());
                }

                transaction.setSubCategory(subCategory);
                PayeeDAO payeeDAO = new PayeeDAO(moneyView);
                // One DAO call updates every ledger entry of the payee; the returned count is
                // shown in the alert.
                final int recordsUpdated = payeeDAO.updateCategory(transaction.getPayee(), transaction.getCategory(), transaction.getSubCategory());
                // invokeLater runs the alert after the current button event has finished, which is
                // after dispose in the Refactor action.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        new SimpleAlert().show(
                                I18n.getFormattedString("info.payee.update.confirm",
                                        "Payee {0} has been updated\n\n{1} record(s) have been updated", transaction.getPayee().getName(), recordsUpdated),
                                AlertTypeOptionsEnum.INFORMATIONAL);
                    }
                });
                return true;

            } catch (SQLException e) {
                // On a database error the message is shown and the method returns false.
                // Categories already written to the transaction object stay as they are.
                ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
            }
        }
        return false;
    }

    public boolean inplaceValidateData() {
        return true;
    }

    @Override
    public Dimension getPreferredSize() {
        // Uses the persisted size when there is one; otherwise 520 by 240, each scaled by
        // UiUtil.adjustSizeByFont.
        return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(520, this), UiUtil.adjustSizeByFont(240, this));
    }

    /**
     * Displays dialog, and optionally exits application after user closes the dialog
     *
     * @param owner
     * @param transaction
     */
    public static RefactorTransactionCategory showDialog(MoneyView owner, TransactionValueModel transaction, boolean closeOnExit) {
        // Builds the dialog, shows it with the closeOnExit flag passed to showDialog, and returns
        // it so the caller can inspect it.
        RefactorTransactionCategory dialog = new RefactorTransactionCategory(owner, transaction);
        dialog.showDialog(owner, closeOnExit);
        return dialog;
    }

    public static void main(String[] args) {

        try {
            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();

            Money.unlockJideLicense();
            Money.registerLookAndFeel(moneyView.getEnvironment());
            Money.reRegisterSystemColors("HomeStead");

            TestDBConnector.initializeCachedData(moneyView);

            moneyView.getEnvironment().setTransientProperty("_debug_flag", true);

            new PayeeDomainModel(1L, false, "Payee 1");
            // Uses the first transaction of the cached account with id 0 as sample data.
            TransactionValueModel t = CachedAccounts.getInstance(moneyView).get(0L).getTransactions().get(0);
            RefactorTransactionCategory.showDialog(moneyView, t, true);
        } catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e);
        }
    }

}
