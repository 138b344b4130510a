/*
 * Builds and shows a JTree of transaction categories taken from a CachedCategories cache. The
 * constructor stores the cache, then builds the model. The model has an unlabelled root, one node
 * for each transaction type that has cached categories, each category under its type, and that
 * category's sub categories one level below it. The tree is then fully expanded and made
 * searchable. The inner renderer draws each node, choosing font, text and icon from the kind of
 * object the node holds. The id field only serves the Identifiable contract.
 */
package com.talvefen.mymoney.ui;

import com.jidesoft.swing.TreeSearchable;
import com.jidesoft.tree.TreeUtils;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.shared.datatypes.Identifiable;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.ui.renderer.CategorizedAccountTreeRenderer;
import com.talvefen.mymoney.ui.renderer.CategoryComboBoxRenderer;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * Category Tree browser with icons.
 */
public class CategoryTree extends JTree implements Identifiable {
    /**
     * Read while the model is built; replacing it later through setCachedCategories does not
     * rebuild the tree already shown.
     */
    CachedCategories cachedCategories;

    private long id;

    public CategoryTree() {
        this(CachedCategories.getInstance());
    }

    public CategoryTree(CachedCategories cc) {
        init(cc);
    }

    private void init(CachedCategories cc) {

        // Must be set before createCategoriesTreeModel runs, because that method reads this field.
        cachedCategories = cc;

        setModel(createCategoriesTreeModel());

        setRootVisible(true);
        setShowsRootHandles(true);
        // A single click expands or collapses a node.
        setToggleClickCount(1);

        setCellRenderer(new CategorizedCategoryTreeRenderer());

        // Adds type-ahead search to the tree; recursive so the search also goes into child nodes.
        TreeSearchable searchable = new TreeSearchable(this);
        searchable.setRecursive(true);

        // Expands every node so sub categories are visible on first display.
        TreeUtils.expandAll(this, true);
    }

    /**
     * Returns a new model without installing it; callers pass it to setModel. Example: if the
     * cache holds Food with child Groceries under EXPENSE and nothing under INCOME, the result is
     * root > EXPENSE > Food > Groceries, with no INCOME node.
     */
    public TreeModel createCategoriesTreeModel() {

        final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        DefaultMutableTreeNode category = null;

        // The order of this vector sets the order of the type sections under the root.
        Vector<TransactionCategory> categoryTypes = TransactionCategory.INCOME.getAllTypes();

        // Shadows the field of the same name, which is why the loop reads this.cachedCategories.
        Vector<CategoryDomainModel> cachedCategories;
        boolean typeSectionCreated;

        for (TransactionCategory type : categoryTypes) {
            cachedCategories = this.cachedCategories.get(type);

            typeSectionCreated = false;

            // hierarchically add each sub categories to the respective parent
            for (CategoryDomainModel cdm : cachedCategories) {
                // The type node is created on the first category of that type, so a type with no
                // cached categories gets no section.
                if (!typeSectionCreated) {
                    category = new DefaultMutableTreeNode(type);
                    root.add(category);
                    typeSectionCreated = true;
                }

                addSubCategories(category, cdm);
            }
        }

        // setting up the tree model
        DefaultTreeModel treeModel = new DefaultTreeModel(root);
        treeModel.setRoot(root);

        return treeModel;
    }

    /**
     * Adds parentCategory under the given node with its direct sub categories as children. Deeper
     * levels are not read, so the tree is at most three levels below the root.
     */
    public void addSubCategories(DefaultMutableTreeNode category, CategoryDomainModel parentCategory) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(parentCategory);

        for (CategoryDomainModel subCategory : cachedCategories.getCachedSubCategories(parentCategory)) {
            node.add(new DefaultMutableTreeNode(subCategory));
        }

        category.add(node);
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public long getId() {
        return id;
    }

    public class CategorizedCategoryTreeRenderer extends DefaultTreeCellRenderer {
        public CategorizedCategoryTreeRenderer() {}

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean isExpanded, boolean leaf, int row,
                boolean hasFocus) {
            // Every node in the model built here is a DefaultMutableTreeNode, so the cast holds.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

            super.getTreeCellRendererComponent(tree, value, isSelected, isExpanded, leaf, row, hasFocus);
            // Only the root has no user object; it is drawn as a category icon with no text.
            if (node.getUserObject() == null) {
                setIcon(CategorizedAccountTreeRenderer.categoryIcon);
                setText(null);
                return this;
            }

            setFont(SystemFont.LIST_REGULAR.getFont());
            // A non-leaf node holds either a type section or a category that has sub categories.
            // Past the null check, a leaf always holds a category, because a type node always gets
            // at least one child.
            if (!leaf) {
                if (node.getUserObject() instanceof TransactionCategory) {
                    TransactionCategory category = (TransactionCategory) (node.getUserObject());
                    setFont(SystemFont.LIST_SELECTED.getFont());
                    setText(((TransactionCategory) node.getUserObject()).getText());

                    // Type nodes are bold and get an icon for their type; any other type gets no
                    // icon.
                    if (category == TransactionCategory.INCOME) {
                        setIcon(CategoryComboBoxRenderer.incomeIcon);
                    } else if (category == TransactionCategory.EXPENSE) {
                        setIcon(CategoryComboBoxRenderer.expenseIcon);
                    } else if (category == TransactionCategory.SPECIAL) {
                        setIcon(CategoryComboBoxRenderer.specialIcon);
                    } else {
                        setIcon(null);
                    }
                } else {
                    CategoryDomainModel cdm = (CategoryDomainModel) node.getUserObject();

                    // The icon is cleared for non-favorites because the same renderer instance is
                    // reused for every row.
                    if (cdm.isFavorite()) {
                        setIcon(CategorizedAccountTreeRenderer.favoriteIcon);
                    } else {
                        setIcon(null);
                    }
                    setText(cdm.getName());
                }
            } else {
                CategoryDomainModel cdm = (CategoryDomainModel) node.getUserObject();

                if (cdm.isFavorite()) {
                    setIcon(CategorizedAccountTreeRenderer.favoriteIcon);
                } else {
                    setIcon(null);
                }
                setText(cdm.getName());
            }

            return this;
        }
    }

    public CachedCategories getCachedCategories() {
        return cachedCategories;
    }

    public void setCachedCategories(CachedCategories cachedCategories) {
        this.cachedCategories = cachedCategories;
    }
}
