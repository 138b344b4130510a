/*
 * A drop-down popup that shows accounts in a tree next to an owner component and reports the
 * user's choice by firing a "MyMoneySelectedAccount" property change on that owner. showViewer
 * rebuilds the tree model from two filter flags, records the owner on first use and positions the
 * popup against it, mirrored for right-to-left layouts. Double-click or Ok runs
 * fireSelectedAccount, which can offer to reopen a closed account and persist it before firing the
 * account id. Cancel, or the tree leaving its viewport without a choice, fires -1 instead. The
 * eventFired flag, reset on each show, keeps the viewport path from reporting after another path
 * already has.
 */
package com.talvefen.mymoney.ui.viewer;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.popup.JidePopup;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.tree.TreeUtils;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.AccountComboBox;
import com.talvefen.mymoney.ui.AccountsTree;
import com.talvefen.mymoney.ui.AdaptingHyperlinkedButton;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.renderer.CategorizedAccountTreeRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

public class AccountsQuickViewer extends JidePopup {
	
	/**
	 * Used only in right-to-left placement, where it shifts the popup left by a fixed width
	 * instead of the owner's width.
	 */
	private int defaultWindowWidth = 280;
	private AccountsTree accountsTree ;
	/**
	 * Both filter flags start false, are written by the checkboxes and are read by every model
	 * rebuild.
	 */
	private boolean showClosedAccounts = false;
	private boolean showFavoritesOnly = false;
	/**
	 * Assigned only once, by the first showViewer call; every later event is fired on this
	 * component even if a later call passes another owner.
	 */
	private Component owner;
	protected ToolboxButton okButton = new ToolboxButton();
    protected ToolboxButton cancelButton = new ToolboxButton();
    /**
     * Set true by each path that has already reported a result, and reset only in showViewer.
     */
    boolean eventFired = false;
    /**
     * Becomes the command string of the add-account action event; showViewer sets it to an empty
     * string when no initial account is given.
     */
    protected String newAccountName;
    /**
     * Read by the cell renderer to highlight an entry, and passed back to showViewer when a reopen
     * is declined.
     */
    private AccountValueModel intialSelectedAccount;
    
	/**
	 * The panel and its tree are built once here and reused on every show; only the tree model is
	 * replaced later.
	 */
	public AccountsQuickViewer() {
		setMovable(true);
		getContentPane().setLayout(new BorderLayout(10, 10));
		getContentPane().add(createPanel());
		setResizable(true);
		setAttachable(true);
	}
	
	/**
	 * 
	 * @see com.jidesoft.popup.JidePopup#createWindow(java.awt.Component, int, int)
	 */
	protected void createWindow(Component owner, int x, int y) {
		super.createWindow(owner, x, y);
		_window.setBorder(BorderFactoryEx.createShadowBorder(4));
		// Height is capped at 300 pixels. For example, a preferred height of 520 gives a 300-pixel
		// window and the tree scrolls, while 180 stays 180.
		_window.setSize(new Dimension(getPreferredSize().width, Math.min(300, getPreferredSize().height)));
		_window.setAlwaysOnTop(true);	
	}
	
	/**
	    * Paints the popup. This is similar to JComponent.paint(...) but with Text-AA enabled.
	    */
	   public void paint(Graphics g) {
	   	Graphics2D g2 = (Graphics2D) g;
	   	UiUtil.setTextAntialiasing(g2);		
	   	super.paint(g2);
	   }
	
	private JComponent createPanel() {
		Office2kPanel panel = new Office2kPanel(new BorderLayout(10, 10));
		panel.setBorder(BorderFactoryEx.createEmptyBorder(8, 4, 8, 4));
		Office2kPanel treePanel = new Office2kPanel();
		treePanel.setLayout(new JideBoxLayout(treePanel, JideBoxLayout.Y_AXIS, 2));
		treePanel.setBorder(UiUtil.getDialogContentBorder(2, 0, 0, 0, 0, 2));
		accountsTree = new AccountsTree(showClosedAccounts, showFavoritesOnly);

		// The renderer asks the popup for its highlighted entry at paint time, so it follows the
		// account passed to the latest showViewer call.
		accountsTree.setCellRenderer(new CategorizedAccountTreeRenderer(){
			public AccountValueModel getHighlightedEntry(){
				return getIntialSelectedAccount();
			}});
		setDefaultFocusComponent(accountsTree);
		accountsTree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Ok is enabled only while the selected node's user object is an
				// AccountValueModel; its enabled state changes only here and where it is set up.
				if (AccountsQuickViewer.getSelectedAccount(accountsTree) == null) {
					okButton.setEnabled(false);
				} else {
					okButton.setEnabled(true);
				}

				// A double-click takes the same path as Ok, whatever the button's enabled state.
				if (e.getClickCount() == 2) {
					fireSelectedAccount();
				}
			}
		});
		
		// the tree being removed from its viewport means the popup was closed without a choice
		accountsTree.addPropertyChangeListener(new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent evt) {
				// The old value is compared with a viewport and the new value with null, so only a
				// removal from the viewport triggers the report.
				if(evt.getOldValue() instanceof JViewport && evt.getNewValue() == null &&!eventFired){
					eventFired = true;
					SwingUtilities.invokeLater(new Runnable() {
			            public void run() {
			            	// The old value 0 and new value -1 differ, so the change is delivered;
			            	// equal values would suppress it. Posting it later lets the current
			            	// property-change dispatch finish first.
			            	owner.firePropertyChange("MyMoneySelectedAccount", 0L, -1L);
			            }
					});
				}
				
			}});
		
		final JCheckBox checkboxShowClosedAccounts = new JCheckBox(I18n.getString("menu.filter.showClosedAccounts", "Show Closed Accounts"));
		checkboxShowClosedAccounts.setOpaque(false);
		checkboxShowClosedAccounts.setSelected(showClosedAccounts);
		checkboxShowClosedAccounts.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				// Each toggle builds a whole new model from both flags. Expanding again is needed
				// because a new model starts collapsed.
				showClosedAccounts = checkboxShowClosedAccounts.isSelected();
				accountsTree.setModel(createAccountsTreeModel(showClosedAccounts, showFavoritesOnly));
				TreeUtils.expandAll(accountsTree, true);
			}
		});
		final JCheckBox checkboxShowFavoritesOnly = new JCheckBox(I18n.getString("menu.filter.showFavoriteAccounts", "Show Favorites"));
		checkboxShowFavoritesOnly.setOpaque(false);
		checkboxShowFavoritesOnly.setSelected(showFavoritesOnly);
		checkboxShowFavoritesOnly.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				showFavoritesOnly = checkboxShowFavoritesOnly.isSelected();
				accountsTree.setModel(createAccountsTreeModel(showClosedAccounts, showFavoritesOnly));
				TreeUtils.expandAll(accountsTree, true);
			}
		});
		treePanel.add(new JScrollPane(accountsTree), BorderLayout.CENTER);
		treePanel.add(checkboxShowClosedAccounts);
		treePanel.add(checkboxShowFavoritesOnly);
		/* add new account link */
		treePanel.add(new AdaptingHyperlinkedButton() {
			@Override
			public ActionEvent getActionEvent() {
				return new ActionEvent(this, Constants.MenuActions.CMD_ACNT_ADD,getNewAccountName());
			}
			
			@Override
			public Icon getIcon() {
				return MIconsFactory.getImageIcon("resources/icons/appicons/16x16/goto.png");
			}

			@Override
			public String getText() {
				return I18n.getString("navigator.tools.addaccount", "Add a new Account ");
			}
			
			@Override
			public ActionEvent getButtonActionEvent() {
				return new ActionEvent(this, Constants.MenuActions.CMD_ACNT_ADD,getNewAccountName());
			}
		});	
		// Ok Cancel Buttons
		okButton.setAction(new AbstractAction(I18n.getString("button.ok","Ok")) {
			public void actionPerformed(ActionEvent e) {
				fireSelectedAccount();
			}
		});
		// Ok starts disabled, since nothing is selected when the panel is built.
		okButton.setEnabled(false);

		cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel","Cancel")) {
			public void actionPerformed(ActionEvent e) {
				fireCancel();
			}
		});
		
        
		ButtonPanel bpanel = new ButtonPanel();
		bpanel.setOpaque(false);
		bpanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);
		bpanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		panel.add(treePanel, BorderLayout.CENTER);
		panel.add(bpanel, BorderLayout.SOUTH);
		
		
		return panel;
	}
	/**
	 *   check the selected account if already close ask for re-opening it  
	 */
	private void fireSelectedAccount() {
		// A null result means no node is selected or the node holds no account, and then nothing
		// is fired.
		AccountValueModel avm = getSelectedAccount(accountsTree);

		if (avm != null) {
			if (avm.isClosed()) {
				int result = MessageBox.showConfirmDialog(I18n.getFormattedString("dialog.account.reopen",
						"{0} has been closed on {1}. Would you like to reopen it now ?",avm.getName(),
						LocalizedDataFormatter.format( avm.getModifiedDate(),6, SwingMoneyView.singleInstance)), SwingMoneyView.singleInstance);
				// If the reopen is declined, nothing is fired. The viewer is shown again with the
				// same initial account if it is no longer showing.
				if (result != JOptionPane.YES_OPTION) {
					if (!isShowing()) {showViewer(owner,getIntialSelectedAccount());}
					return;
				}
				// Account should re-opened
				avm.setClosed(false);
				AccountDAO dao = new AccountDAO(SwingMoneyView.singleInstance, avm);
				try {
					dao.persist();
					// The model is rebuilt so the account appears as open under the current
					// filters.
					accountsTree.setModel(createAccountsTreeModel(showClosedAccounts, showFavoritesOnly));
					TreeUtils.expandAll(accountsTree, true);
				} catch (Exception e) {
					ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"),e);
					return;
				}
			}
			// Set before hiding so the tree-removal listener skips its cancel report.
			eventFired = true;
			hidePopup(false);
			// The old value -1 and the new value, the account id, are fired only after the popup
			// is hidden.
			owner.firePropertyChange("MyMoneySelectedAccount", -1L, avm.getId());
		}
		
	}

	private void fireCancel() {
		eventFired = true;
		// The hide is marked as cancelled, unlike the false passed when an account is chosen.
		hidePopup(true);
		owner.firePropertyChange("MyMoneySelectedAccount", 0L, -1L);
		
	}
	

	
	/**
	 *  shows the Drop-down Viewer attached to the given owner, override this method if u like to use your Tree.
	 */
	public void showViewer(Component owner, AccountValueModel initialSelectedAccount) {
		// The name and the highlighted account are updated even when the popup is already visible.
		setNewAccountName(initialSelectedAccount != null?initialSelectedAccount.getName():"");
		setIntialSelectedAccount(initialSelectedAccount);
		// While the popup is visible, a repeat call neither rebuilds the tree nor moves the popup.
		if (!isPopupVisible()) {
			accountsTree.setModel(createAccountsTreeModel(showClosedAccounts, showFavoritesOnly));
			TreeUtils.expandAll(accountsTree, true);
			if (this.owner == null) {
				this.owner = owner;
				setOwner(this.owner);
			}
			eventFired = false;
			int offsetX = 0;
			int offsetY = 0;

			// With both offsets at zero and an owner of 100 by 24, left-to-right gives insets (24,
			// 100, 24, 100) and right-to-left gives (24, -279, 24, -279).
			Dimension d = owner.getSize();
			if (I18n.isLeftToRight()) {
					showPopup(new Insets(d.height + offsetY, d.width + offsetX,
					d.height + offsetY, d.width + offsetX), owner);

				} else {
					showPopup(new Insets(d.height + offsetY, 1
							- (defaultWindowWidth + offsetX), d.height + offsetY,
							1 - (defaultWindowWidth + offsetX)), owner);
				}

		}
		
		
		
	}
	
	
	/* Populates the accounts and returns it to the caller */
	public TreeModel createAccountsTreeModel(boolean showClosedAccounts,boolean showFavoritesOnly) {
		// A public instance hook that delegates to the tree's static builder, so subclasses can
		// supply another model.
		return AccountsTree.createAccountsTreeModel(showClosedAccounts,showFavoritesOnly);
	}
	/**
	 * 	returns the Selected Account Value Model from Accounts-Tree 
	 * 	@param accountsTree the accounts Tree component
	 * 	
	 */
	public static AccountValueModel getSelectedAccount(JTree accountsTree) {
		// The cast assumes the tree's nodes are DefaultMutableTreeNode; a null from an empty
		// selection passes through unchanged.
		DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) accountsTree
				.getLastSelectedPathComponent();

		return getSelectedAccount(selNode);
	}

	public static AccountValueModel getSelectedAccount(
			DefaultMutableTreeNode selNode) {
		// Returns null both for a null node and for a node whose user object is not an account.
		if (selNode != null && selNode.getUserObject() instanceof AccountValueModel) {
			return (AccountValueModel) selNode.getUserObject();
		}

		return null;

	}

	// quick test for basic functionality of the class
	 public static void main(String[] args) {
		 	
			// Loads strings and cached test data and installs the look and feel before any
			// component is created, then attaches the viewer to a button with no initial account.
			try {
				
				I18n.maybeLoad();
				
				TestDBConnector.initializeCachedData();
				
				LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
		        LookAndFeelFactory.installJideExtension(LookAndFeelFactory.EXTENSION_STYLE_OFFICE2003);
		        
				final AccountsQuickViewer  accountsViewer = new AccountsQuickViewer();
				Environment.setTransientProperty("_debug_flag", true);
				JPanel panel = new JPanel();
				final ToolboxButton attachedButton = new ToolboxButton("Click me", MIconsFactory.getImageIcon("resources/icons/appicons/16x16/match.png"));
			
				attachedButton.addActionListener(new ActionListener(){

					public void actionPerformed(ActionEvent e) {
						accountsViewer.showViewer(attachedButton, null);
						attachedButton.setSelected(true);
						
					}});
				attachedButton.addPropertyChangeListener("MyMoneySelectedAccount", new PropertyChangeListener(){

					public void propertyChange(PropertyChangeEvent evt) {
						// Prints -1 after a cancel or a close without choice, and the account id
						// after a selection.
						System.out.println("Selected account: " + evt.getNewValue());
						attachedButton.setSelected(false);
					}
				});
				
				final  AccountComboBox cb = AccountComboBox.getInstance();
				
				panel.add(attachedButton, BorderLayout.CENTER);
				panel.add(cb, BorderLayout.SOUTH);
				
				
				JFrame frame = new JFrame();

				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.add(panel);
				frame.pack();
				JideSwingUtilities.centerWindow(frame);
				frame.setVisible(true);

			} catch (Exception e) {

				// Any setup failure is shown in an exception dialog instead of being thrown.
				ExceptionDialog.showException(e.getMessage(), e, false);
				

			}

		}

	public String getNewAccountName() {
		return newAccountName;
	}

	public void setNewAccountName(String newAccountName) {
		this.newAccountName = newAccountName;
	}

	public AccountValueModel getIntialSelectedAccount() {
		return intialSelectedAccount;
	}

	public void setIntialSelectedAccount(
			AccountValueModel intialSelectedAccount) {
		this.intialSelectedAccount = intialSelectedAccount;
	}
}
