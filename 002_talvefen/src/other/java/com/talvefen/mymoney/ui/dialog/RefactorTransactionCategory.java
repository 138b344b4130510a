/*
 * Lets the user pick a category and sub-category for the transaction's payee, then rewrites the
 * categories of every ledger entry for that payee. The constructor builds two linked combo boxes
 * from the transaction's current values, and choosing a category reloads the sub-category list.
 * The content panel shows the payee, its most recent category and how many distinct categories it
 * has used. The Refactor button runs doRefactor, which asks for confirmation, writes the chosen
 * pair into the transaction and bulk-updates the payee's records through PayeeDAO. The dialog
 * result is affirmed only when doRefactor reports success.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.model.CategoryComboBoxModel;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptions;
import com.talvefen.mymoney.ui.CategoryComboBox;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.editor.CategoryComboBoxEditor;
import com.talvefen.mymoney.ui.editor.SubCategoryComboBoxEditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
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

/**
 * Refactor payee category dialog.
 * 
 */
public class RefactorTransactionCategory extends Dialog {
    

    /**
     * Both buttons are created without text; their labels come from the AbstractActions installed
     * in createButtonPanel.
     */
    JButton refactorButton = ToolboxButton.createPlatformButton();
    /**
     * Cancel Button
     */
    JButton cancelButton = ToolboxButton.createPlatformButton();
    
    /**
     * The transaction supplies the initial selections and the payee, and doRefactor overwrites its
     * category and sub-category before the bulk update.
     */
    TransactionValueModel transaction;
    CategoryComboBox editorCategory;
    CategoryComboBox editorSubCategory;
    /**
     * Bound to the transaction's payee; it is used here to count the categories that payee has
     * used.
     */
    PayeeDAO payeeDAO;

    @Override
    public String getDialogOptionsName() {
        return "RefactorTransactionCategoryDialog";
    }
    
    /**
     * Creates a new {@link RefactorTransactionCategory} instance.
     */
    public RefactorTransactionCategory(Frame owner, TransactionValueModel transaction) throws HeadlessException {
        // The title falls back to an empty payee name when the transaction has no payee.
        super(owner,
                I18n.getFormattedString("dialog.refactor.categories.title", "Refactor Categories for {0}",
                        transaction.getPayee() != null ? transaction.getPayee().getName() : ""), true);
        this.transaction = transaction;
        payeeDAO = new PayeeDAO(transaction.getPayee());
        
        // The sub-category box is built first because the category box's selection handler reloads
        // it and must find it already assigned.
        editorSubCategory = new CategoryComboBox(CategoryComboBox.SUBCATEGORY, true) {
            
            @Override
            public void onCategorySelectionChanged(CategoryDomainModel newSelection) {
                RefactorTransactionCategory.this.inplaceValidateData();                
            }
        };
        
        editorCategory = new CategoryComboBox() {

            @Override
            public void onCategorySelectionChanged(CategoryDomainModel newSelection) {
                // Replaces the sub-category model with the cached sub-categories of the new
                // category, so the sub-category list follows the chosen category.
                editorSubCategory.setModel(new CategoryComboBoxModel(
                        CachedCategories.getInstance().getCachedSubCategories(newSelection)));
                RefactorTransactionCategory.this.inplaceValidateData();
            }
        };
        
        // The category is selected before the sub-category so the sub-category selection targets
        // the model that matches the category.
        editorCategory.setSelectedItem(transaction.getCategory());
        editorSubCategory.setSelectedItem(transaction.getSubCategory());

        UiUtil.setDialogFormComponentBorder(editorSubCategory, 1, 4);
        UiUtil.setDialogFormComponentBorder(editorCategory, 1, 4);
    }

    /**
     * Returns null.
     */
    public JComponent createBannerPanel() {
        return null;
    }

    /**
     * Creates visual components for content pane: payee details and the category / sub category selection
     * widgets.
     */
    public JComponent createContentPanel() {
        JPanel content = new JPanel();
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getFormattedString("dialog.refactor.categories.title", "Refactor Categories for {0}",
                        transaction.getPayee() != null ? transaction.getPayee().getName() : ""), MIconsFactory
                .getImageIcon("resources/icons/appicons/16x16/arrow_in.png"), "pageRefactorTransactionCategory");

        pane1.getContentPane().add(UiUtil.createRigidArea());
        pane1.getContentPane().add(UiUtil.createLabeledLabel(new JLabel(), I18n.getString("dialog.refactor.payee", "Payee:"), 
                transaction.getPayee() != null ? transaction.getPayee().getName() : ""));
        // Shows "Category : Sub-category", dropping the sub-category part when it is null or
        // invalid, and shows an empty string when there is no category.
        pane1.getContentPane().add(
                UiUtil.createLabeledLabel(
                        new JLabel(),
                        I18n.getString("dialog.refactor.recentcat", "Most recent Category:"),
                        transaction.getCategory() != null ? transaction.getCategory().getName()
                                + (transaction.getSubCategory() != null && transaction.getSubCategory().isValid() ? " : " + transaction.getSubCategory().getName() : "") : ""));
        // A database error while counting shows an exception dialog, and only this row is left
        // out; the rest of the panel is still built.
        try {
            pane1.getContentPane().add(
                    UiUtil.createLabeledLabel(
                            new JLabel(),
                            I18n.getString("dialog.refactor.catcount", "Different Categories used:"),
                            "" + payeeDAO.getNumberOfPayeeCategories()));
        } catch (SQLException e) {
            ExceptionDialog.showException(e);
        }
        
        CellConstraints cc = new CellConstraints();
        // Columns are the label (at least 90dlu), the category box, a 4dlu gap and the
        // sub-category box, matching cc.xy(1,2), (2,2) and (4,2); row 2 sits between 2dlu spacer
        // rows.
        PanelBuilder p = UiUtil.getFormBuilder("left:max(p;90dlu), pref, 4dlu,pref, 2dlu", "2dlu, fill:pref, 2dlu");
        p.add(new JLabel(I18n.getString("dialog.refactor.categories.changeto", "Change Categories to:")), cc.xy(1, 2));
        p.add(editorCategory, cc.xy(2, 2));
        p.add(editorSubCategory, cc.xy(4, 2));
        pane1.getContentPane().add(p.getPanel());

        setInitFocusedComponent(editorCategory);

        content.add(pane1, BorderLayout.CENTER);
        content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);

        // Always returns true here, so this call does not affect the button state.
        inplaceValidateData();
        
        // Wraps the form so it can scroll when the dialog is smaller than its content.
        return UiUtil.createSimpleScrollableForm(content);
    }

    /**
     * Creates the refactor button and the cancel button. Buttons handlers will hide the dialog and set the dialog
     * result.
     * 
     */
    public ButtonPanel createButtonPanel() {
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.addButton(refactorButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

        // Cancel Action for the button
        cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                setDialogResult(RESULT_CANCELLED);
                dispose();
            }
        });

        // The dialog closes in every case, and the result is affirmed only if doRefactor returns
        // true. A declined confirmation, an invalid category or a save error therefore closes the
        // dialog as cancelled.
        refactorButton.setAction(new AbstractAction(I18n.getString("button.refactor", "Refactor")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                
                if (doRefactor()) {
                    setDialogResult(RESULT_AFFIRMED);
                } else {
                    setDialogResult(RESULT_CANCELLED);                    
                }
                dispose();
            }
        });

        // The same two actions serve as the dialog's default and cancel actions, and Refactor is
        // also the root pane's default button.
        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(refactorButton.getAction());
        getRootPane().setDefaultButton(refactorButton);
        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());

        return buttonPanel;
    }

    /**
     * Asks for confirmation and applies the selected categories to all entries of the payee.
     * 
     * @return true if the categories were updated
     */
    public boolean doRefactor() {
        int resultCode =
                MessageBox.showConfirmDialog(
                        I18n.getFormattedString("dialog.payeeupdatecategory.merge",
                                        "Would you like to apply category changes to all ledger entries with payee: {0}"
                                                + " ?", transaction.getPayee()));

        // Any answer other than Yes skips every change and returns false.
        if (resultCode == JOptionPane.YES_OPTION) {
            try {
                CategoryDomainModel category = null;
                CategoryDomainModel subCategory = null;
                // refresh the editor so its item reflects the current text
                ((CategoryComboBoxEditor) editorCategory.getEditor()).invalidateOldValue();
                CategoryDomainModel cdm = (CategoryDomainModel) editorCategory.getEditor().getItem();
                // A missing or invalid category aborts before the sub-category or the database is
                // touched, leaving the transaction unchanged.
                if (cdm != null && cdm.isValid()) {
                    category = cdm;
                    // -2 marks the uncategorized category
                    if (category.getId() != -2L) {
                        transaction.setCategory(category);
                    }
                } else {
                    return false;
                }
                SubCategoryComboBoxEditor subCategoryEditor =
                        ((SubCategoryComboBoxEditor) editorSubCategory.getEditor());
                // The editor is given the chosen parent before it re-reads its text, so the typed
                // sub-category is resolved within that category.
                subCategoryEditor.setParentCategory(category);
                subCategoryEditor.invalidateOldValue();
                CategoryDomainModel scdm = (CategoryDomainModel) editorSubCategory.getEditor().getItem();

                // Only a non-null, valid sub-category item is accepted.
                if (scdm != null && scdm.isValid()) {
                    subCategory = scdm;
                    // If the sub-category belongs to a different parent, the category is reloaded
                    // from the database by that parent id so the pair stays consistent. For
                    // example, category id 5 with a sub-category whose parent is 7 becomes
                    // category 7.
                    if (transaction.getCategory() == null || subCategory.getParentId() != transaction.getCategory().getId()) {
                        transaction.setCategory(new CategoryDomainModel(new CategoryDAO().findById(subCategory.getParentId())));
                    }
                } else {
                    // When no valid sub-category was chosen, the transaction's existing
                    // sub-category is kept.
                    subCategory = transaction.getSubCategory();
                }
                if (transaction.getCategory() != null && subCategory != null) {
                    // Links the sub-category to the category's underlying object before it is
                    // stored on the transaction.
                    subCategory.setCategory(transaction.getCategory().getCategory());
                }
                transaction.setSubCategory(subCategory);
                
                // Applies the pair to every record of the payee; the returned count is reported in
                // the alert.
                final int recordsUpdated = PayeeDAO.updateCategory(transaction.getPayee(), transaction.getCategory(), transaction.getSubCategory());
                
                // The alert is deferred with invokeLater so it runs after the current button
                // event, including dispose, completes.
                SwingUtilities.invokeLater(new Runnable() {
                    
                    @Override
                    public void run() {
                        new SimpleAlert().show(I18n.getFormattedString("info.payee.update.confirm", 
                                "Payee {0} has been updated\n\n{1} record(s) have been updated", transaction.getPayee().getName(), recordsUpdated), AlertTypeOptions.INFORMATIONAL);
                    }
                });
                return true;
            } catch (SQLException e) {
                // A database failure shows an error dialog and returns false, so the dialog closes
                // as cancelled.
                ExceptionDialog.showException(I18n.getString("error.unabletosave",
                        "Unable to save data"), e);
                return false;
            }
        }
        return false;
    }

    /**
     * Called by both combo boxes' selection handlers and when the content is built; it always
     * returns true.
     */
    public boolean inplaceValidateData() {
        
        return true;
    }

    /**
     * Preferred size for this {@link Dialog}.
     */
    @Override
    public Dimension getPreferredSize() {
        // A persisted size takes precedence; otherwise the default is 520 by 240, scaled by
        // UiUtil.adjustSizeByFont.
        return (getPersistedPreferredSize() != null) ? getPersistedPreferredSize() : new Dimension(UiUtil
                .adjustSizeByFont(520, this), UiUtil.adjustSizeByFont(240, this));
    }
    
    /**
     * Utility method that creates and displays dialog with the specified attributes.
     * 
     * @param owner Parent (Owner) frame for this dialog.
     * @param transaction transaction whose payee categories are refactored.
     * @param closeOnExit passed on to {@code showDialog}
     * @return the dialog that was shown.
     */
    public static RefactorTransactionCategory showDialog(Frame owner, TransactionValueModel transaction, boolean closeOnExit) {
        // Builds the dialog and shows it; closeOnExit is passed straight to showDialog.
        RefactorTransactionCategory dialog = new RefactorTransactionCategory(owner, transaction);
        dialog.showDialog(owner, closeOnExit);
        return dialog;
    }

    /**
     * Test run: sets up the look and feel and cached test data, then opens the dialog for the
     * first transaction of the cached account with id 0.
     */
    public static void main(String[] args) {
        try {
            Money.unlockJideLicense();
            Money.registerLookAndFeel();
            Money.reRegisterSystemColors("HomeStead");
            
            TestDBConnector.initializeCachedData();

            Environment.setTransientProperty("_debug_flag", true);

            new PayeeDomainModel(1L, false, "Payee 1");
            
            showDialog(null,
                    (TransactionValueModel) ((AccountValueModel) CachedAccounts.getInstance().get(0L)).getTransactions()
                            .get(0), true);
        } catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e);
        }
    }

}
