/*
 * JTree of accounts that also supplies the static builder for account tree models used elsewhere.
 * The builder reads cached accounts category by category, in the order AccountCategory gives. It
 * adds a category node the first time that category has a cached account. It then places each
 * account that passes the closed and favourite filters under that node. The tree itself stores the
 * two flags and, in its constructor, sets up display, search and expansion.
 */
package com.talvefen.mymoney.ui;

import com.jidesoft.swing.TreeSearchable;
import com.jidesoft.tree.TreeUtils;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.interfaces.Identifiable;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * Tree where accounts are categorized.
 */
public class AccountsTree extends JTree implements Identifiable{
	
	private long id;
	
	private boolean showClosedAccounts = false;
	
	private boolean showFavoritesOnly = false;
	
	public AccountsTree ( final boolean showClosedAccounts , final boolean showFavoritesOnly ) {
		super();
		this.showClosedAccounts = showClosedAccounts;
		this.showFavoritesOnly = showFavoritesOnly;
		init();
	}

	private void init() {
		
        setRootVisible (true);
        setShowsRootHandles(true);
        // One click toggles a node's expansion.
        setToggleClickCount ( 1 );
        
        final TreeSearchable accountsSearchable = new TreeSearchable(this);
        // Recursive search covers nested nodes, not only the visible ones.
        accountsSearchable.setRecursive(true);
        
        // Expands the model present at construction; a model set later is not expanded by this
        // call.
        TreeUtils.expandAll(
        AccountsTree.this , true);
        
	}

 
    public TreeModel createAccountsTreeModel() {
    	// Uses the flags fixed at construction; the model is returned, not installed on this tree.
    	return createAccountsTreeModel (
    			showClosedAccounts , showFavoritesOnly	
    	);
	}


	/**
     * @category finder 
     */
    public static TreeModel createAccountsTreeModel ( final boolean showClosedAccounts , final boolean showFavoritesOnly ) {

        final CachedAccounts ca = CachedAccounts.getInstance( SwingMoneyView.singleInstance);

        // The root holds no user object; category nodes hold the category text, and leaf nodes
        // hold the AccountValueModel.
        final DefaultMutableTreeNode root = new DefaultMutableTreeNode ( );
        DefaultMutableTreeNode category = null;

        // Init category where the accounts is added to
        final Vector<AccountCategory> accountTypes = AccountCategory.ASSET.getAllTypes ( );
        for (AccountCategory type : accountTypes) {

            // Cached accounts of this category
            final Vector<AccountValueModel> cachedAccounts = ca.get(type);

            // Add accounts to category
            boolean typeSectionCreated = false;
            for(AccountValueModel avm : cachedAccounts ){

                // A category appears only once it has a cached account, yet it stays even if every
                // account is then filtered out, leaving an empty node.
                if (!typeSectionCreated) {
                    category = new DefaultMutableTreeNode(type.getText());
                    root.add(category);
                    typeSectionCreated = true;
                }

                // Closed accounts pass only when showClosedAccounts is true, and favourites-only
                // keeps just favourite accounts. For example, a closed favourite shows with both
                // flags true but not with showClosedAccounts false.
                if (showClosedAccounts && !showFavoritesOnly) {
                    category.add(new DefaultMutableTreeNode(avm));
                } else if (showClosedAccounts && showFavoritesOnly) {
                    if (avm.isFavorite()) {
                        category.add(new DefaultMutableTreeNode(avm));
                    }
                } else if (!showClosedAccounts && showFavoritesOnly) {
                    if (!avm.isClosed() && avm.isFavorite()) {
                        category.add(new DefaultMutableTreeNode(avm));
                    }
                } else if ( !showClosedAccounts && !showFavoritesOnly){
                    if (!avm.isClosed()) {
                        category.add(new DefaultMutableTreeNode(avm));
                    }
                }
            }

        }

        final DefaultTreeModel treeModel = new DefaultTreeModel(root);
        treeModel.setRoot(root);

        return treeModel;
    }

	@Override
	public void setId(long id) {
		this.id=id;
	}

	@Override
	public long getId() {
		return id;
	}

}
