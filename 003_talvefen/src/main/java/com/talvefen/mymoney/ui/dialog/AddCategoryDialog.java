/*
 * Edits or creates a transaction category, treating top-level categories and subcategories
 * differently depending on whether the wrapped model's parent id is -1. The constructor wraps the
 * given category, registers it as the ambiguous entry and builds a name combo box whose selection
 * callbacks copy an existing category's settings into the form; for subcategories the name list
 * comes from the parent's cached subcategories, and changing the parent combo reloads it.
 * createContentPanel lays out either a type pane or a parent pane, followed by a tax pane, and the
 * OK action reads the form back into the result that getResult returns. showDialog builds and
 * shows the dialog, and main runs it against test data.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.model.CategoryComboBoxModel;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.CategoryComboBox;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class AddCategoryDialog extends AmbiguousDialog {

    /**
     * Set only through setResult, which the OK action calls; it stays null until then.
     */
    CategoryDomainModel dialogResult = null;

    /**
     * Category being added or modified
     */
    CategoryDomainModel category = null;

    /**
     * Type selector for top-level categories, filled in the constructor with every type from
     * getAllTypes.
     */
    ReadOnlyComboBox editorCategory = new ReadOnlyComboBox(moneyView);
    /**
     * Parent selector shown only for subcategories; its selection reloads the name list.
     */
    CategoryComboBox viewerParentCategories;
    /**
     * The tax flags start from the wrapped category in createContentPanel and are overwritten when
     * an existing category is picked in the name combo.
     */
    JCheckBox editorTaxP = new JCheckBox();
    JCheckBox editorTaxB = new JCheckBox();
    JCheckBox editorTaxVAT = new JCheckBox();
    /**
     * Form panel assigned in createContentPanel; the reset callback revalidates it.
     */
    JPanel content;

    public AddCategoryDialog(MoneyView owner, CategoryDomainModel categoryToEdit) throws HeadlessException {
        // A non-null argument whose id is not -1 gets the edit title with its name; a null
        // argument or an id of -1 gets the add title.
        super(owner, (categoryToEdit != null
                && categoryToEdit.getId() != -1L)
                ? I18n.getFormattedString("dialog.payee.title.edit", "Edit {0} information", categoryToEdit.getName())
                : I18n.getString("dialog.category.title", "Add a new Category"), true);

        //The category parameter *should* be valid, but we'll be safe
        if (categoryToEdit == null) {
            category = new CategoryDomainModel(-1L);
        } else {
            category = new CategoryDomainModel(categoryToEdit);
        }
        // The wrapped model, not the argument, is registered as the ambiguous entry, and the OK
        // action renames it when a new name is typed.
        this.setAmbiguousEntry(category);

        // A parent id of -1 marks a top-level category: the name combo lists categories, and
        // choosing one copies its favorite flag, synonyms, type and tax flags into the form.
        if (category.getParentId() == -1L) {
            editorName = new CategoryComboBox(CategoryComboBox.CATEGORY, false) {

                @Override
                public void onCategorySelectionChanged(CategoryDomainModel newSelection) {
                    if (newSelection != null) {
                        editorFavorite.setSelected(newSelection.isFavorite());
                        editorSynonyms.setText(newSelection.getSynonyms());
                        editorCategory.setSelectedItem(newSelection.getCategory());
                        editorTaxB.setSelected(newSelection.isTaxB());
                        editorTaxP.setSelected(newSelection.isTaxP());
                        editorTaxVAT.setSelected(newSelection.isTaxVAT());

                    }
                }

                @Override
                public void onResetSelection(Object newItem) {
                    // Reset clears the form and sets the type back to the edited category's type,
                    // falling back to EXPENSE when that type is null or INVALID.
                    editorFavorite.setSelected(false);
                    editorSynonyms.setText(null);
                    editorCategory.setSelectedItem((category.getCategory() != null
                            && category.getCategory() != TransactionCategory.INVALID) ? category.getCategory() : TransactionCategory.EXPENSE);

                    editorTaxB.setSelected(false);
                    editorTaxP.setSelected(false);
                    editorTaxVAT.setSelected(false);

                    // Revalidating content makes the form lay out again after its fields change.
                    content.invalidate();
                    content.revalidate();

                }

            };
        } else {
            // Subcategories sync only the three tax flags from a picked entry, and the name list
            // is loaded with the cached subcategories of the category found by this one's parent
            // id.
            editorName = new CategoryComboBox(CategoryComboBox.SUBCATEGORY, false) {

                @Override
                public void onCategorySelectionChanged(CategoryDomainModel newSelection) {
                    if (newSelection != null) {
                        editorTaxB.setSelected(newSelection.isTaxB());
                        editorTaxP.setSelected(newSelection.isTaxP());
                        editorTaxVAT.setSelected(newSelection.isTaxVAT());
                    }
                }
            };

            ((CategoryComboBox) editorName).setModel(new CategoryComboBoxModel(CachedCategories.getInstance(moneyView).getCachedSubCategories(
                    new CategoryDomainModel(CachedCategories.getInstance(moneyView).get(category.getParentId())))));
        }

        // The callback ignores top-level categories; for a subcategory, picking another parent
        // replaces the name list with that parent's cached subcategories.
        viewerParentCategories = new CategoryComboBox() {

            @Override
            public void onCategorySelectionChanged(CategoryDomainModel newSelection) {
                if (category.getParentId() != -1L) {
                    editorName.setModel(new CategoryComboBoxModel(CachedCategories.getInstance(moneyView).getCachedSubCategories(newSelection)));
                }


            }
        };

        editorCategory.setModel(new DefaultComboBoxModel<TransactionCategory>(TransactionCategory.INVALID.getAllTypes()));
        // The editor's preferred size is recalculated only after the full type model has been set.
        editorCategory.recalcEditorComponentPrefferedSize();

        UiUtil.setDialogFormComponentBorder(editorCategory, 1, 4);
        UiUtil.setDialogFormComponentBorder(viewerParentCategories, 1, 4);
        UiUtil.setDialogFormComponentBorder(editorTaxP);
        UiUtil.setDialogFormComponentBorder(editorTaxB);
        UiUtil.setDialogFormComponentBorder(editorTaxVAT);

    }

    public String getDialogOptionsName() {
        return "CategoryDialog";
    }

    public JComponent createBannerPanel() {
        String title;
        // Unlike the constructor, this checks the wrapped model's id rather than the argument's.
        if (category.getId() == -1L) {
            title = I18n.getString("dialog.category.title", "Add a new Category");
        } else {
            title = I18n.getFormattedString("dialog.payee.title.edit", "Edit {0} information", category.getName());
        }
        BannerPanel headerPanel = new BannerPanel(title,
                I18n.getString("dialog.category.description", "Please provide a descriptive name so you can easily identify it later. You can also flag this category for tax tracking purposes."),
                MIconsFactory.getImageIcon("resources/icons/appicons/64x64/archive.png"));
        headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
        return Office2kPanel.wrap(headerPanel);
    }

    private void initComponentAnnotations() {
        ValidationComponentUtils.setInputHint(editorCategory,
                I18n.getString("dialog.category.type.description",
                "Please select a type so you can accurately categorize your future transactions."));

    }

    public JComponent createContentPanel() {

        // Hints are attached before the superclass builds the form panel.
        this.initComponentAnnotations();

        // The inherited panel is cast to JPanel and kept in content, so panes can be added here
        // and the reset callback can revalidate it.
        content = (JPanel) super.createContentPanel();

        CollapsiblePane categoryPane = null;
        //We have a top-level category
        if (category.getParentId() == -1L) {
            //Type
            categoryPane = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.category.type", "Category Type:"),
                    MIconsFactory.getImageIcon("resources/icons/appicons/16x16/category.png"),
                    "pageCategoryType");

            // The type combo starts at the category's type, or at EXPENSE when that is null or
            // INVALID, the same fallback the reset callback uses.
            categoryPane.getContentPane().add(UiUtil.createLabeledComboBox(editorCategory,
                    I18n.getString("dialog.category.type", "Category Type:"),
                    (category.getCategory() != null && category.getCategory() != TransactionCategory.INVALID)
                    ? category.getCategory() : TransactionCategory.EXPENSE));
        } else {
            //Parent
            categoryPane = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.category.parent", "Parent Category:"),
                    MIconsFactory.getImageIcon("resources/icons/appicons/16x16/category.png"),
                    "pageCategoryParent");
            // The parent combo starts at the cached category found by the parent id, wrapped in a
            // new CategoryDomainModel.
            categoryPane.getContentPane().add(UiUtil.createLabeledComboBox(viewerParentCategories,
                    I18n.getString("dialog.category.parent", "Parent Category:"),
                    new CategoryDomainModel(CachedCategories.getInstance(moneyView).get(category.getParentId()))));

            //Name
            ((CategoryComboBox) editorName).setSelectedItem(category);
        }

        content.add(categoryPane);


        CollapsiblePane taxPane = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.category.taxtracking", "Tax Tracking Options"),
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/tax.png"),
                "pageCategoryTax");

        // Each tax checkbox starts from the wrapped category's stored flag.
        taxPane.getContentPane().add(UiUtil.createLabeledCheckbox(editorTaxVAT,
                I18n.getString("dialog.category.taxvat", "Track as a VAT category:"),
                category.isTaxVAT()));
        taxPane.getContentPane().add(UiUtil.createLabeledCheckbox(editorTaxP,
                I18n.getString("dialog.category.taxp", "Track as a Personal Tax category:"),
                category.isTaxP()));
        taxPane.getContentPane().add(UiUtil.createLabeledCheckbox(editorTaxB,
                I18n.getString("dialog.category.taxb", "Track as a Business Tax category:"),
                category.isTaxB()));

        content.add(taxPane);
        content.add(Box.createVerticalGlue(), "vary");

        // content keeps a reference to the inner panel, while callers receive the scrollable
        // wrapper.
        return UiUtil.createSimpleScrollableDialogForm(content);
    }

    public ButtonPanel createButtonPanel() {
        // The superclass panel is cast to Office2KButtonPanel, and the inherited okButton gets a
        // new action here.
        Office2KButtonPanel buttonPanel = (Office2KButtonPanel) super.createButtonPanel();

        okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {
            public void actionPerformed(ActionEvent e) {
                // The action does nothing while the button is disabled.
                if (!okButton.isEnabled()) {
                    return;
                }
                String strippedName = null;

                // The editor item decides the result: an existing CategoryDomainModel is used as
                // is, a string accepted by StringUtils.isValid is passed through stripToEmpty and
                // set as the wrapped category's name, and anything else returns with the dialog
                // still open and no result.
                Object newItem = editorName.getEditor().getItem();
                if (newItem instanceof CategoryDomainModel) {
                    //user selected an existing Category
                    setResult((CategoryDomainModel) newItem);
                } else if (newItem instanceof String && StringUtils.isValid((String) newItem)) {
                    strippedName = StringUtils.stripToEmpty((String) newItem);

                    //user typed in the name of a new Category Item
                    //Use the modified category as our result
                    category.setName(strippedName);
                    setResult(category);
                } else {
                    //Without a valid Category, we can't do anything
                    return;
                }

                // This local variable shadows the category field, so from here on category means
                // the chosen type, and getResult() refers to the model.
                TransactionCategory category;
                if (editorCategory.getSelectedItem() != null
                        && editorCategory.getSelectedItem() instanceof TransactionCategory) {
                    //user selected a category type
                    category = (TransactionCategory) editorCategory.getSelectedItem();
                } else {
                    // Falls back to EXPENSE when no TransactionCategory is selected.
                    category = TransactionCategory.EXPENSE;
                }

                // The result's parent id picks the branch: a top-level result gets the type, while
                // a subcategory gets the parent combo's selected id and no type is stored.
                if (getResult().getParentId() == -1L) {
                    //we have a top-level category
                    getResult().setCategory(category);
                } else {
                    //this is a subcategory
                    getResult().setParentId(((CategoryDomainModel) viewerParentCategories.getSelectedItem()).getId());

                }

                // The remaining fields are copied in both cases, including the inherited favorite,
                // synonyms and color editors, and indent is always set to 1.
                getResult().setFavorite(editorFavorite.isSelected());
                getResult().setSynonyms(editorSynonyms.getText());
                getResult().setTaxB(editorTaxB.isSelected());
                getResult().setTaxP(editorTaxP.isSelected());
                getResult().setTaxVAT(editorTaxVAT.isSelected());
                getResult().setBackgroundColor(editorColor.getSelectedColor());
                getResult().setIndent(1);

                // As in AboutDialog, success affirms the result, hides the dialog and disposes it.
                setDialogResult(RESULT_AFFIRMED);
                setVisible(false);
                dispose();
            }
        });

        return buttonPanel;
    }

    public void setResult(CategoryDomainModel value) {
        dialogResult = value;

    }

    public CategoryDomainModel getResult() {
        return dialogResult;
    }

    public Dimension getPreferredSize() {
        // A persisted size wins; otherwise a base of 400 by 460 is scaled for this dialog through
        // UiUtil.adjustSizeByFont.
        return (getPersistedPreferredSize() != null) ? getPersistedPreferredSize()
                : new Dimension(UiUtil.adjustSizeByFont(400, this),
                UiUtil.adjustSizeByFont(460, this));
    }

    /**
     * Creates and displays an AddCategoryDialog for the given category.
     *
     * @param owner The owning view.
     * @param categoryToEdit The category to edit, or <code>null</code> for a new one.
     * @param exit Passed on to <code>showDialog</code>.
     * @return The generated <code>AddCategoryDialog</code>.
     */
    public static AddCategoryDialog showDialog(MoneyView owner, CategoryDomainModel categoryToEdit, boolean exit) {
        // This static method shares its name with the inherited instance showDialog, which it
        // calls with the owner and exit flag.
        AddCategoryDialog dialog = new AddCategoryDialog(owner, categoryToEdit);
        dialog.showDialog(owner, exit);
        return dialog;
    }

    /**
     * Run as an application
     *
     * @param args command line arguments
     */
    public static void main(String[] args) {

        try {
            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
            Money.unlockJideLicense();
            Money.registerLookAndFeel(moneyView.getEnvironment());
            Money.reRegisterSystemColors("HomeStead");

            I18n.maybeLoad();
            // Cached data is initialized through TestDBConnector before the category cache is
            // queried.
            TestDBConnector.initializeCachedData(moneyView);

            moneyView.getEnvironment().setTransientProperty("_debug_flag", true);

            CachedCategories cc = CachedCategories.getInstance(moneyView);
            // Opens the dialog with no owner for the cached category with id 1, with the exit flag
            // set to true.
            AddCategoryDialog d = AddCategoryDialog.showDialog(null, cc.get(1L), true);

            // getResult is null here unless the OK action set it.
            System.out.println("Dialog returned result: " + d.getResult());

        } catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e, false);
        }
    }
}
