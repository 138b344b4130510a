package com.talvefen.mymoney.ui;

import com.jidesoft.combobox.TreeComboBox;
import com.jidesoft.combobox.TreeComboBoxSearchable;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.Identifiable;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.thread.EDTrunner;
import com.talvefen.mymoney.ui.laf.quaqua.QuaquaTextFieldUI;
import com.talvefen.mymoney.ui.renderer.CategorizedAccountTreeRenderer;
import com.talvefen.mymoney.ui.viewer.AccountsQuickViewer;
import com.talvefen.mymoney.util.TreeUtil;

import java.awt.Cursor;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Custom JComboBox for presenting the accounts. A treeSelector is used within
 * the aComboBox to provide a structured view.
 */
public class AccountComboBox extends TreeComboBox implements Identifiable {

    private long id;
    private boolean layingOut = false;
    private boolean showClosedAccounts = false;
    protected boolean showFavoritesOnly = false;

    protected TreeModel accountsTreeModel = null;

    /**
     * Shared instance; the double-checked lock guards the first creation, and callers may still
     * create separate combos through the public constructor.
     */
    private static AccountComboBox instance;

    public static AccountComboBox getInstance() {
        if (instance == null) {
            synchronized (AccountComboBox.class) {
                if (instance == null) {
                    instance = new AccountComboBox();
                }
            }
        }
        return instance;
    }

    /**
     * Constructor of the our account combo box
     */
    public AccountComboBox() {
        // On macOS the combo is editable and uses a Quaqua text editor with a normal arrow cursor;
        // on other platforms it cannot be edited.
        if (SystemUtil.isMacOs()) {
            // on macs the combo is editable with a Quaqua text field editor
            setEditable(true);
            JTextField editor = (JTextField) getEditor().getEditorComponent();
            editor.setUI(new QuaquaTextFieldUI());
            editor.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } else
            setEditable(false);

        setCellRenderer(new CategorizedAccountTreeRenderer() {

            public AccountValueModel getHighlightedEntry() {
                return getSelectedAccount();
            }
        });
        // Builds the tree model at once, because no model exists yet at this point.
        init(false);

        CachedAccounts.getInstance().addPropertyChangeListener(
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        if (evt == null)
                            return;

                        // an addition or removal always refreshes the model
                        if (evt.getOldValue() == null
                                || evt.getNewValue() == null) {
                            init(true);
                            return;
                        } else if (evt.getNewValue() instanceof AccountValueModel) {
                            AccountValueModel avm = (AccountValueModel) evt
                                    .getNewValue();
                            // The account is looked up in the current tree model; if it is missing
                            // or closed, the tree is rebuilt so that it matches the filters.
                            avm = (AccountValueModel) TreeUtil
                                    .findById(accountsTreeModel, avm);
                            if (avm == null || avm.isClosed())
                                // the event may be due to account being closed, in which case refresh
                                init(true);
                        }
                    }
                });
    }

    public void init(boolean forceInit) {

        if (!SystemUtil.isMacOs()) {
            // We don't need to set opaque for background color
            // of the combo box on macs
            setOpaque(true);
        }

        // Without forceInit the model already built is reused, so changed filter flags take effect
        // only on a forced init.
        if (forceInit || accountsTreeModel == null) {
            // only get the new accounts tree model if a force init
            accountsTreeModel = AccountsTree.createAccountsTreeModel(showClosedAccounts, showFavoritesOnly);
        }
        // The tree model is set and the search support installed through the EDT runner.
        new EDTrunner() {
            @Override
            public void edtCode() {
                setTreeModel(accountsTreeModel);

                TreeComboBoxSearchable treeComboBoxSearchable = new TreeComboBoxSearchable(
                        AccountComboBox.this);
                treeComboBoxSearchable.setRecursive(true);
            }
        }.run();
    }

    /**
     * Obtains a currently selected account
     * @return selected account
     */
    public AccountValueModel getSelectedAccount() {
        Object selection = getSelectedItem();

        if (selection == null)
            return null;
        // check if the item selected is the model directly or a tree path
        if (selection instanceof AccountValueModel) {
            return (AccountValueModel) selection;
        } 

        // Before a model is loaded the selection can be a plain string, which is not an account.
        if (selection instanceof String) {
            // when combobox is initialized and the model hasn't been loaded
            // the model shows selectedItem as a string and raises
            // a exception so return null
            return null;
        }

        // Any other selection is taken to be a TreePath from the tree popup; the last node in it
        // is the one that is resolved.
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) ((TreePath) selection)
                .getLastPathComponent();

        return AccountsQuickViewer.getSelectedAccount(treeNode);
    }

    protected boolean isValidSelection(TreePath path) {
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) path.getLastPathComponent();
        // Category heading nodes hold no account, so only account leaves can be selected.
        if (AccountsQuickViewer.getSelectedAccount(treeNode) == null)
            return false;
        return true;
    }

    /**
     * Sets the newSelection as a selectedItem in the combo
     * 
     * @param newSelection
     */
    public void setSelectedItem(Object newSelection) {

        AccountValueModel newSelectedAVM = null;
        // check if the value we are attempting to set is a valid
        if (newSelection instanceof TreePath) {
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) ((TreePath) newSelection)
                    .getLastPathComponent();
            // we did not get an AVM so get an avm from tree node object
            // may return NULL if not a valid
            newSelectedAVM = AccountsQuickViewer.getSelectedAccount(treeNode);
        }

        // already in the correct format for an AVM
        if (newSelection instanceof AccountValueModel) {
            newSelectedAVM = (AccountValueModel) newSelection;
        }

        // only set if we have a new avm setting
        if (newSelectedAVM != null) {
            // check if different from old selection, if same do nothing so we don't fire off an event
            AccountValueModel oldSelection = getSelectedAccount();
            // The selection changes only when the account id is different, so choosing the same
            // account again fires no change event.
            if (oldSelection == null)
                super.setSelectedItem(newSelectedAVM);
            else if (oldSelection != null) {
                if (oldSelection.getId() != newSelectedAVM.getId())
                    super.setSelectedItem(newSelectedAVM);
            }
        }
    }

    public void doLayout() {
        try {
            // While a layout is running, getSize reports the real size; the flag is reset in
            // finally, so an exception cannot leave it set.
            layingOut = true;
            super.doLayout();
        } finally {
            layingOut = false;
        }
    }

    public Dimension getSize() {

        Dimension dim = super.getSize();
        if (!layingOut) {
            // Outside layout the reported width is never less than the preferred width, so the
            // popup is at least as wide as the tree content. For example, a size of 120 with a
            // preferred width of 200 reports 200.
            dim.width = Math.max(dim.width, getPreferredSize().width);
        }
        return dim;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * @return the showClosedAccounts
     */
    public boolean isShowClosedAccounts() {
        return showClosedAccounts;
    }

    /**
     * @param showClosedAccounts
     *            the showClosedAccounts to set
     */
    public void setShowClosedAccounts(boolean showClosedAccounts) {
        // The new value is used only by the next forced init, which rebuilds the model.
        this.showClosedAccounts = showClosedAccounts;
    }

}
