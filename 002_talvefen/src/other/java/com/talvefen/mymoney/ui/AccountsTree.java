/*
 * Shows cached accounts as a JTree whose root holds one node per account type and, under each, one
 * leaf per account. The static model builder reads the account cache and filters accounts by their
 * closed and favorite flags. The tree keeps its own pair of flags for the instance overload, and
 * it turns on recursive search and full expansion once at construction.
 */
package com.talvefen.mymoney.ui;

import com.jidesoft.swing.TreeSearchable;
import com.jidesoft.tree.TreeUtils;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.Identifiable;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * The Jtree for the account overview panel, and this inherits most behaviors and properties of the Jtree
 */
public class AccountsTree extends JTree implements Identifiable {

    private long id;
    private boolean showClosedAccounts = false;
    private boolean showFavoritesOnly = false;


    /**
     * Constructor
     */
    public AccountsTree(boolean showClosedAccounts, boolean showFavoritesOnly) {
        super();

        // These must be stored before init, and only the no-argument createAccountsTreeModel reads
        // them; the constructor installs no accounts model itself.
        this.showClosedAccounts = showClosedAccounts;
        this.showFavoritesOnly = showFavoritesOnly;

        init();
    }

    private void init() {
        setRootVisible(true);
        setShowsRootHandles(true);
        setToggleClickCount(1);

        final TreeSearchable searchable = new TreeSearchable(this);
        searchable.setRecursive(true);

        // Expands whatever model is in place at this point; a model set later is not expanded by
        // this call.
        TreeUtils.expandAll(this, true);
        
    }

    public TreeModel createAccountsTreeModel() {
        return createAccountsTreeModel(this.showClosedAccounts, this.showFavoritesOnly);
    }
    
    /**
     * Creates a JTree model using the cached account data
     * @param showClosedAccounts - true for show closed accounts, false otherwise
     * @param showFavoritesOnly - true for show favorites only, false otherwise
     * @return TreeModel
     */
    public static TreeModel createAccountsTreeModel(boolean showClosedAccounts, boolean showFavoritesOnly) {
        CachedAccounts ca = CachedAccounts.getInstance();
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        DefaultMutableTreeNode category = null;

        // The order of this vector fixes the order of the type nodes under the root.
        Vector<AccountCategory> accountTypes = AccountCategory.ASSET.getAllTypes();
        for (AccountCategory type : accountTypes) {
            Vector<AccountValueModel> cachedAccounts = ca.get(type);
            boolean typeSectionCreated = false;
            for (AccountValueModel avm : cachedAccounts) {
                // A type node is created on the first cached account of that type, before
                // filtering, so a type whose accounts are all filtered out still gets an empty
                // node, while a type with no accounts gets none.
                if (!typeSectionCreated) {
                    category = new DefaultMutableTreeNode(type.getText());
                    root.add(category);
                    typeSectionCreated = true;
                }

                // Both closed and favorites-only off keeps every open account; closed shown keeps
                // all, or only favorites with favorites-only; favorites-only alone keeps open
                // favorites. For example, with showClosedAccounts false and showFavoritesOnly
                // true, a closed favorite is dropped and an open favorite is kept.
                if (showClosedAccounts && !showFavoritesOnly)
                    category.add(new DefaultMutableTreeNode(avm));
                else if (showClosedAccounts && showFavoritesOnly) {
                    if (avm.isFavorite())
                        category.add(new DefaultMutableTreeNode(avm));                      
                }
                else if (!showClosedAccounts && showFavoritesOnly) {
                    if (!avm.isClosed() && avm.isFavorite())
                        category.add(new DefaultMutableTreeNode(avm));
                }
                else if (!showClosedAccounts && !showFavoritesOnly) {
                    if (!avm.isClosed())
                        category.add(new DefaultMutableTreeNode(avm));                      
                }
            }
        }

        DefaultTreeModel treeModel = new DefaultTreeModel(root);
        treeModel.setRoot(root);

        return treeModel;
    }

    /* (non-Javadoc)
     * @see com.talvefen.mymoney.shared.datatypes.Identifiable#setId(long)
     */
    public void setId(long id) {
        this.id = id;

    }

    /* (non-Javadoc)
     * @see com.talvefen.mymoney.shared.datatypes.Identifiable#getId()
     */
    public long getId() {
        return id;
    }

}
