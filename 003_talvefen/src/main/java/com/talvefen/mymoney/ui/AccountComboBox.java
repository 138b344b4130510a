/*
 * Tree-shaped drop-down of accounts grouped by category, with one shared instance available
 * through getInstance. Its tree model comes from AccountsTree.createAccountsTreeModel, using this
 * combo's closed-account and favourites flags. The model is rebuilt when the account cache reports
 * a change that the current model may not reflect. Selection is normalised to AccountValueModel:
 * tree paths resolve to their account, nodes without an account give none, and re-selecting the
 * same account is skipped. getSize widens the reported width to the preferred width except while
 * doLayout runs.
 */
package com.talvefen.mymoney.ui;

import com.jidesoft.combobox.TreeExComboBox;
import com.jidesoft.combobox.TreeExComboBoxSearchable;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.interfaces.Identifiable;
import com.talvefen.mymoney.thread.EDTrunner;
import com.talvefen.mymoney.ui.renderer.CategorizedAccountTreeRenderer;
import com.talvefen.mymoney.ui.viewer.AccountsQuickViewer;
import com.talvefen.mymoney.util.TreeUtil;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * @see #getSelectedAccount()
 * @see #doLayout()
 * @see AccountsQuickViewer
 * @see AccountsTree
 */
public class  AccountComboBox extends TreeExComboBox implements Identifiable {

	private long				id;
	/**
	 * True only inside doLayout, so getSize reports the real width to the layout code.
	 */
	private boolean				layingOut	= false;
	private boolean				showClosedAccounts	= false;

	protected boolean			showFavoritesOnly	= false;
	protected TreeModel accountsTreeModel = null;

	/**
	 * Created lazily by getInstance under a double-checked lock; the public constructor still
	 * allows separate instances.
	 */
	private static AccountComboBox instance;

	public static AccountComboBox getInstance () {
		if (instance == null) {
			synchronized (AccountComboBox.class) {
				if (instance == null) {
					instance = new AccountComboBox();
				}
			}
		}
		return instance;
	}
	
	public AccountComboBox () {

		this.setEditable(false);

		setCellRenderer(new CategorizedAccountTreeRenderer() {
			@Override
			public AccountValueModel getHighlightedEntry () {
				// The renderer highlights whatever account is currently selected.
				return AccountComboBox.this.getSelectedAccount();
			}
		});

		init(false);

		CachedAccounts.getInstance(SwingMoneyView.singleInstance).addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange (final PropertyChangeEvent evt) {

				if (evt == null) { return; }

				// With both old and new values present, the tree is rebuilt only when the changed
				// account is missing from the current model or is closed there; with either value
				// absent, the whole model is rebuilt. A change whose new value is not an
				// AccountValueModel does nothing.
				if (evt.getOldValue() != null && evt.getNewValue() != null) {
					
					if (evt.getNewValue() instanceof AccountValueModel) {
						final AccountValueModel avm = (AccountValueModel) evt.getNewValue();

						// Rebuild if the account is no longer in the tree or got closed
						final AccountValueModel avmFound = (AccountValueModel) TreeUtil.findById(accountsTreeModel, avm);

						// avmFound comes from the current model, not from the event.
						if ( avmFound== null ||  avmFound.isClosed() )
						{
							init(true);
						}

					}

				} else {
					// Rebuild account tree model (cache changed)
					init(true);

				}
			}
		});

	}

	/**
	 * Set treemodel if changed (new entry).
	 */
	public void init (final boolean forceInit) {
		
		setOpaque (true);

		// Without forceInit an existing model is reused, so flag changes take effect only on
		// init(true) or on a cache-driven rebuild.
		if (forceInit || accountsTreeModel == null) {
			
			accountsTreeModel = AccountsTree.createAccountsTreeModel(showClosedAccounts,showFavoritesOnly);
		}

		new EDTrunner() {
			@Override
			public void edtCode () {
				
				// The model, new or reused, is applied on every call, and a new recursive
				// searchable is installed each time.
				AccountComboBox.this.setTreeModel(accountsTreeModel);
				
				final TreeExComboBoxSearchable treeComboBoxSearchable = 
					new TreeExComboBoxSearchable(AccountComboBox.this);
				
				treeComboBoxSearchable.setRecursive(true);

			}
		}.run();

		setDoubleClickExpand (true);

	}

	/**
	 * @category finder 
	 */
	public AccountValueModel getSelectedAccount () {

		final Object selection = getSelectedItem();

		if (selection == null) { return null; }
		if (selection instanceof AccountValueModel) {
			return ((AccountValueModel) selection);
		}
		// A String selection yields no account.
		if (selection instanceof String) { return null; }

		// Any other selection is treated as a TreePath; other types would fail with
		// ClassCastException.
		final DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) ((TreePath) selection).getLastPathComponent();

		return AccountsQuickViewer.getSelectedAccount(treeNode);
	}
	
	/**
	 * Category cannot be selected.
	 */
	protected boolean isValidSelection (final TreePath path) {
		final DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) path.getLastPathComponent();

		// Returns false when AccountsQuickViewer resolves no account from the path's last node.
		if (AccountsQuickViewer.getSelectedAccount(treeNode) == null) { return false; }

		return true;
	}

	
	/**
	 * Select an account in the tree.
	 */
	@Override
	public void setSelectedItem (final Object newSelection) {
		
		AccountValueModel newSelectedAVM = null;

		if (newSelection instanceof TreePath) {
			final DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) ((TreePath) newSelection).getLastPathComponent();
			newSelectedAVM = AccountsQuickViewer.getSelectedAccount(treeNode);
		}

		if (newSelection instanceof AccountValueModel) {
			newSelectedAVM = (AccountValueModel) newSelection;
		}
		
		// Null, Strings and paths to nodes without an account leave the selection unchanged, so
		// this method cannot clear it.
		if ( newSelectedAVM != null) {
			final AccountValueModel oldSelection = getSelectedAccount();
			
			// With account id 5 selected, passing another model with id 5 skips the super call,
			// while passing id 7 selects it.
			if (oldSelection == null || (oldSelection != null && oldSelection.getId() != newSelectedAVM.getId())) {
				super.setSelectedItem(newSelectedAVM);
			}
		}
		

	}

	@Override
	public void doLayout () {
		try {
			layingOut = true;
			super.doLayout();
		} finally {
			layingOut = false;
		}
	}

	/**
	 * HACK: this fixes the resizing.
	 */
	@Override
	public Dimension getSize () {
		final Dimension dim = super.getSize();
		if (!layingOut) {
			// An actual width of 80 with a preferred width of 120 reports 120 outside layout;
			// during doLayout, 80 is returned.
			dim.width = Math.max(dim.width, this.getPreferredSize().width);
		}
		return dim;
	}

	public long getId () {
		return id;
	}

	public void setId ( long id ) {
		this.id = id;
	}

	public boolean isShowClosedAccounts() {
		return showClosedAccounts;
	}

	public void setShowClosedAccounts(boolean showClosedAccounts) {
		// Does not rebuild the model; call init(true) for the change to take effect.
		this.showClosedAccounts = showClosedAccounts;
	}

}
