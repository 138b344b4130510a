/*
 * Combo box for choosing a category or a subcategory, set by a mode chosen at construction, with
 * hooks for subclasses when a selection is made or reset. In category mode its model is built from
 * the category cache. With the custom editor installed, it listens to that cache and rebuilds the
 * model when a top-level category is added, changed or removed. The resolveMostRecentPayeeCategory
 * methods look up a payee's most recent category and subcategory through the payee DAO and write
 * them into a split or loan-fees model. The instance overload then pushes them into this box and a
 * paired subcategory box.
 */
package com.talvefen.mymoney.ui;

import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.model.CategoryComboBoxModel;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.LoanFeesDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AutoFillOptions;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.editor.CategoryComboBoxEditor;
import com.talvefen.mymoney.ui.editor.SplitCategoryComboBoxEditor;
import com.talvefen.mymoney.ui.editor.SplitSubCategoryComboBoxEditor;
import com.talvefen.mymoney.ui.editor.SubCategoryComboBoxEditor;
import com.talvefen.mymoney.ui.renderer.CategoryComboBoxRenderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.text.JTextComponent;

/**
 * Represents the category combobox used for selecting a category
 */
public abstract class CategoryComboBox extends MComboBox {

    /**
     * Values compared against mode; only CATEGORY makes initCategoryData load a model.
     */
    public static int CATEGORY = 1;
    public static int SUBCATEGORY = 2;

    protected int mode = CATEGORY;

    /**
     * Held here, as the category cache holds it only weakly: the cache does not keep a dropped box
     * alive.
     */
    private PropertyChangeListener cacheListener;

    /**
     * Called from the action listener when a drop-down change leaves a CategoryDomainModel
     * selected.
     */
    public abstract void onCategorySelectionChanged(CategoryDomainModel item);

    /**
     * Constructor for the CategoryComboBox
     */
    public CategoryComboBox() {
        this(CATEGORY, true);
    }

    public CategoryComboBox(int mode, boolean installCustomEditor) {

        this.mode = mode;

        // Runs before the renderer and editor are set up; in SUBCATEGORY mode it leaves the model
        // unset, so a subcategory box gets its model from a caller such as
        // resolveMostRecentPayeeCategory.
        initCategoryData();
        setRenderer(new CategoryComboBoxRenderer() {

            public CategoryDomainModel getHighlightedEntry() {
                CategoryDomainModel selectedValue = null;
                Object selection = null;
                // The custom editors expose the text being typed as an uncommitted item, so the
                // entry is highlighted before it is committed; which editor class is cast to
                // follows mode.
                if (getEditor() instanceof CategoryComboBoxEditor
                        || getEditor() instanceof SubCategoryComboBoxEditor) {
                    if (mode == CATEGORY)
                        selection = ((CategoryComboBoxEditor) getEditor())
                                .getUncommittedItem();
                    else
                        selection = ((SubCategoryComboBoxEditor) getEditor())
                                .getUncommittedItem();
                } else
                    // this scenario can happen where the category combo box uses
                    // the default editor and the value selected in the keypad
                    // will be returned directly from the editor so that's why
                    // its in the right format
                    selection = getEditor().getItem();

                // despite the fact is categorycombobox will be a category or
                // subcategory, the editor selection may an int (quick selected)
                // which can not convert to categorydomainmodel mode
                if (selection != null
                        && selection instanceof CategoryDomainModel) {
                    selectedValue = (CategoryDomainModel) selection;
                    return selectedValue;
                }
                // Anything other than a category, such as a number typed for quick selection,
                // gives no highlight.
                return null;
            }

        });

        addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                CategoryComboBox cb = (CategoryComboBox) e.getSource();
                Object newItem = cb.getSelectedItem();
                // drop down selection
                if ("comboBoxChanged".equalsIgnoreCase(e.getActionCommand())) {
                    // A drop-down change that leaves something other than a category, including
                    // null, goes to onResetSelection instead.
                    if (newItem instanceof CategoryDomainModel)
                        onCategorySelectionChanged((CategoryDomainModel) newItem);
                    else
                        onResetSelection(newItem);
                } else if ("comboBoxEdited".equals(e.getActionCommand())) { // combo
                    // box
                    // was
                    // edited
                    onResetSelection(newItem);
                }
            }
        });

        // Without the custom editor the box neither listens to the cache nor selects all text on
        // focus.
        if (installCustomEditor) {
            if (mode == CATEGORY)
                setEditor(new SplitCategoryComboBoxEditor());
            else
                setEditor(new SplitSubCategoryComboBoxEditor());
            
            cacheListener =
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        if (evt == null)
                            return;
                        // Three cases rebuild the model: a new value that is a category with id
                        // above -1000 and parent id -1, an old value passing the same test, or a
                        // new IdentifierType with id 0. For example, a new category with id 5 and
                        // parent -1 refreshes, while a subcategory with id 5 and parent 3
                        // refreshes only if the old value passes the second test.
                        if (evt.getNewValue() != null
                                && evt.getNewValue() instanceof CategoryDomainModel
                                && ((CategoryDomainModel) evt.getNewValue())
                                        .getId() > -1000L
                                && ((CategoryDomainModel) evt.getNewValue())
                                        .getParentId() == -1L) {
                            // the event may be due to a new category, in which
                            // case refresh
                            initCategoryData();
                        } else if (evt.getOldValue() != null
                                && evt.getOldValue() instanceof CategoryDomainModel
                                && ((CategoryDomainModel) evt.getOldValue())
                                        .getId() > -1000L
                                && ((CategoryDomainModel) evt.getOldValue())
                                        .getParentId() == -1L) {
                            // the event due to a modified or deleted category,
                            // in which case refresh
                            initCategoryData();
                        } else if (evt.getNewValue() != null
                                && evt.getNewValue() instanceof IdentifierType
                                && ((IdentifierType) evt.getNewValue())
                                        .getId() == 0) {
                            // this can be due to the addition a category via
                            // the category window
                            // it has to be an identifiable object with id == 0
                            // it has to be a addiotn not a modificaiton/deletion
                            initCategoryData();
                        }
                    }
                };
            PayeeComboBox.addWeakListener(CachedCategories.getInstance(), cacheListener);

            // select the whole editor text when the editor gains focus
            getEditor().getEditorComponent().addFocusListener(new FocusAdapter() {
                // Selecting all lets the first keystroke replace the whole text.
                public void focusGained(FocusEvent e) {
                    JTextComponent comp = (JTextComponent) getEditor()
                            .getEditorComponent();
                    if (comp != null)
                        comp.selectAll();
                }
            });
        }
    }

    /**
     * Empty hook for subclasses, called for edits and for drop-down changes to a non-category
     * item.
     */
    public void onResetSelection(Object newItem) {

    }

    /**
     * Replaces the whole model on each call; nothing happens in SUBCATEGORY mode or while the
     * cache returns null.
     */
    public void initCategoryData() {
        if (mode == CATEGORY)
            if (CachedCategories.getInstance().getCachedCategories() != null)
                setModel(new CategoryComboBoxModel(CachedCategories.getInstance().getCachedCategories()));
    }

    /**
     * Obtains the most recent category used with the combobox who's payee and
     * amount matches
     * 
     * @param pdm
     * @param editorSubCategory
     * @param amount
     * @return true if data was changed
     */
    public boolean resolveMostRecentPayeeCategory(PayeeDomainModel pdm,
            CategoryComboBox editorSubCategory, Double amount) {

        boolean dataChanged = false;
        double resolvedAmount = 0.0;
        // A null or NaN amount is looked up as 0.0.
        if (amount != null && !amount.isNaN())
            resolvedAmount = amount;
        // The AutoFill setting is read on each call and defaults to ALL when unset; any option
        // other than ALL or CATEGORIES skips the lookup and returns false.
        AutoFillOptions autofill = AutoFillOptions.map(Environment
                .getProperty("AutoFill", AutoFillOptions.ALL.getState() + ""));
        if (autofill == AutoFillOptions.ALL
                || autofill == AutoFillOptions.CATEGORIES) {

            // A throwaway split with ids -1 carries the payee into the static overload and brings
            // the resolved category back.
            SplitEntryDomainModel tempSplit = new SplitEntryDomainModel(-1L, -1L);
            tempSplit.setPayee(pdm);
            dataChanged = resolveMostRecentPayeeCategory(tempSplit, autofill,
                    resolvedAmount);
            if (dataChanged) {
                setSelectedItem(tempSplit.getCategory());
                // The subcategory box gets a fresh model holding only the cached subcategories of
                // the chosen category before its selection is set.
                editorSubCategory.setModel(new CategoryComboBoxModel(CachedCategories.getInstance().getCachedSubCategories(tempSplit.getCategory())));
                editorSubCategory.setSelectedItem(tempSplit.getSubCategory());
            }
        }

        // True whenever the lookup ran without a database error, even when it cleared the
        // category.
        return dataChanged;
    }

    /**
     * Fills the split's category and subcategory from the payee's most recent use at the given
     * amount. The DAO list holds the category at index 0 and the subcategory at index 1. The
     * subcategory is applied only when its parent id equals the category's id; otherwise the
     * split's existing subcategory is left as it was. An empty list or a null category clears
     * both.
     */
    public static boolean resolveMostRecentPayeeCategory(
            SplitEntryDomainModel split, AutoFillOptions autofill, double amount) {

        boolean dataChanged = false;
        if (autofill == AutoFillOptions.ALL
                || autofill == AutoFillOptions.CATEGORIES) {

            PayeeDAO payeeDAO = new PayeeDAO(split.getPayee());
            try {
                ArrayList<CategoryDomainModel> recentCategoryList = payeeDAO
                        .getMostRecentCategory(amount);
                if (recentCategoryList.size() > 0) {
                    CategoryDomainModel recentCategory = recentCategoryList
                            .get(0);
                    if (recentCategory != null) {
                        split.setCategory(recentCategory);
                        CategoryDomainModel recentSubCategory = recentCategoryList
                                .get(1);
                        if (recentSubCategory != null
                                && recentSubCategory.getParentId() == recentCategory
                                        .getId()) {
                            // both category and subcategory is set if
                            // subcategory id isn't null and parentid of
                            // subcategory is category being set
                            split.setSubCategory(recentSubCategory);
                        }
                    } else {
                        split.setCategory(null);
                        split.setSubCategory(null);
                    }
                } else {
                    split.setCategory(null);
                    split.setSubCategory(null);
                }

                // Set even when both values were cleared, so true means the lookup ran, not that a
                // category was found.
                dataChanged = true;

            } catch (SQLException e) {
                // A database error is shown to the user and the method returns false.
                ExceptionDialog.showException(I18n.getFormattedString(
                        "error.dbgeneralerror", "Database error: {0}",
                        e.getMessage()), e);
            }
        }

        return dataChanged;
    }

    /**
     * Same lookup as the split overload, for loan fees, always with amount 0.0, so the same fixed
     * amount is used for every loan fee.
     */
    public static boolean resolveMostRecentPayeeCategory(
            LoanFeesDomainModel loanFeesDM, AutoFillOptions autofill) {

        boolean dataChanged = false;
        if (autofill == AutoFillOptions.ALL
                || autofill == AutoFillOptions.CATEGORIES) {

            PayeeDAO payeeDAO = new PayeeDAO(loanFeesDM.getPayee());
            try {
                ArrayList<CategoryDomainModel> recentCategoryList = payeeDAO
                        .getMostRecentCategory(0.0);
                if (recentCategoryList.size() > 0) {
                    CategoryDomainModel recentCategory = recentCategoryList
                            .get(0);
                    if (recentCategory != null) {
                        loanFeesDM.setCategory(recentCategory);
                        CategoryDomainModel recentSubCategory = recentCategoryList
                                .get(1);
                        if (recentSubCategory != null
                                && recentSubCategory.getParentId() == recentCategory
                                        .getId()) {
                            // both category and subcategory is set if
                            // subcategory id isn't null and parentid of
                            // subcategory is category being set
                            loanFeesDM.setSubCategory(recentSubCategory);
                        }
                    } else {
                        loanFeesDM.setCategory(null);
                        loanFeesDM.setSubCategory(null);
                    }
                } else {
                    loanFeesDM.setCategory(null);
                    loanFeesDM.setSubCategory(null);
                }

                // As in the split overload, true means the query completed.
                dataChanged = true;

            } catch (SQLException e) {
                ExceptionDialog.showException(I18n.getFormattedString(
                        "error.dbgeneralerror", "Database error: {0}",
                        e.getMessage()), e);
            }
        }

        return dataChanged;
    }

}
