/*
 * A popup that lets the user pick one account from a filterable account tree anchored to an owner
 * component, and reports the choice back as a bound property change on that owner. showViewer
 * records the owner, rebuilds the tree model and shows the popup; OK, a double-click or Cancel
 * then ends in a "MyMoneySelectedAccount" property change fired on the owner, with the account id
 * for a choice and -1 for none. The flag eventFired is shared by these paths and by the tree's
 * detach listener so that closing the popup reports at most one result per showing. Picking a
 * closed account first asks to reopen it and saves it through AccountDAO before reporting it.
 */
package com.talvefen.mymoney.ui.viewer;

import com.explodingpixels.macwidgets.IAppWidgetFactory;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.popup.JidePopup;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.tree.TreeUtils;
import com.jidesoft.utils.PortingUtils;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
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
import java.awt.Point;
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
import javax.swing.JButton;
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

public class AccountsQuickViewer extends JidePopup     {

    /**
     * Only the right-to-left branch of showViewer reads this; it sets how far the popup is shifted
     * left of the owner.
     */
    private final int defaultWindowWidth = 280;

    /**
     * Rebuilt through createAccountsTreeModel whenever the popup opens, a filter checkbox changes
     * or a closed account is reopened.
     */
    private AccountsTree accountsTree;
    private boolean showClosedAccounts = false;
    private boolean showFavoritesOnly = false;
    /**
     * Set by showViewer and used as the target of every property change; fireCancel and
     * fireSelectedAccount therefore need showViewer to have run first.
     */
    private Component owner;

    protected JButton okButton = ToolboxButton.createPlatformButton();
    protected JButton cancelButton = ToolboxButton.createPlatformButton();
    /**
     * Reset to false by showViewer; set to true by whichever of OK, Cancel or the tree-detach
     * listener reports first, so the detach listener stays silent after an explicit OK or Cancel.
     */
    boolean eventFired = false;

    /**
     * Becomes the action command of the "add a new account" link; showViewer sets it to the
     * initial account's name, or to an empty string when there is none.
     */
    protected String newAccountName;
    private AccountValueModel intialSelectedAccount;
    protected MoneyView moneyView;

    /**
     * The content is built once here; later showings only swap the tree model and do not rebuild
     * the panels.
     */
    public AccountsQuickViewer(MoneyView moneyView) {
        super();
        this.moneyView = moneyView;
        setMovable(true);
        getContentPane().setLayout(new BorderLayout(10, 10));
        getContentPane().add(createPanel());
        setResizable(true);
        setAttachable(true);
    }

    @Override
    protected void createWindow(Component owner, int x, int y) {
        super.createWindow(owner, x, y);
        getPopupLocation( new Point(x, y), _window.getSize(), owner);
        if (! SystemUtil.isMacOs()) {
            _window.setBorder(BorderFactoryEx.createShadowBorder(4));
        } else {
            _window.setBorder(BorderFactoryEx.createEmptyBorder());
        }
        // Keeps the preferred width but caps the height at 300, so a preferred size of 280x420
        // opens as 280x300, while 280x250 is left as is.
        _window.setSize(new Dimension(getPreferredSize().width, Math.min(300, getPreferredSize().height)));
        _window.setAlwaysOnTop(true);
    }

    /**
     * Computes the point just below the owner, pulls it back inside the screen's right edge and,
     * on Windows only, flips it above the owner when it would pass the bottom edge; the resize
     * corner is chosen to match.
     */
    protected Point getPopupLocation(Point point, Dimension size, Component owner) {
        Component actualOwner = owner != null ? owner : getOwner();
        // With no owner at all the owner height counts as zero, so the point stays at point.y
        // minus the bottom inset.
        Dimension ownerSize = actualOwner != null ? actualOwner.getSize() : new Dimension(0, 0);
        Dimension screenSize = PortingUtils.getScreenSize(owner);

        if(size.width == 0) {
            size = this.getPreferredSize();
        }

        // Example: point (1800, 100), owner height 24 and zero insets give (1800, 124); with a
        // width of 280 on a 1920-wide screen the right edge is 2080, so x moves left by 160 to
        // 1640.
        Point p = new Point(point.x + _insets.left, point.y + ownerSize.height - _insets.bottom);
        int left = p.x + size.width;
        int bottom = p.y + size.height;
        if(left > screenSize.width) {
            p.x -= (left - screenSize.width);
        }

        if(SystemUtil.isWindows()) {
            if(bottom > screenSize.height) {
                // The flipped y is measured from the owner's top edge, putting the popup's bottom
                // at the owner's top.
                p.y = point.y + _insets.top - size.height;

                if (isResizable()) setupResizeCorner(4);
            }
            else {
                if (isResizable()) setupResizeCorner(16);
            }
        }
        else {
            if (isResizable()) setupResizeCorner(16);
        }
        return p;
    }

    @Override
    public void paint(Graphics g_)
    {
        // The cast assumes Swing always passes a Graphics2D here; antialiasing is set before the
        // superclass paints the children so their text uses it.
        Graphics2D g = (Graphics2D) g_;
        UiUtil.setTextAntialiasing(g);
        super.paint(g);
    }


    private JComponent createPanel() {
        Office2kPanel panel = new Office2kPanel(new BorderLayout(10, 10));
        panel.setBorder(BorderFactoryEx.createEmptyBorder(8, 4, 8, 4));

        Office2kPanel treePanel = new Office2kPanel();
        treePanel.setLayout(new JideBoxLayout(treePanel, JideBoxLayout.Y_AXIS, 2));
        treePanel.setBorder(UiUtil.getDialogContentBorder(2,0,0,0,0,2));

        accountsTree = new AccountsTree(showClosedAccounts, showFavoritesOnly);
        accountsTree.setCellRenderer(new CategorizedAccountTreeRenderer() {
            @Override
            public AccountValueModel getHighlightedEntry() {
                return getIntialSelectedAccount();
            }
        });
        setDefaultFocusComponent(accountsTree);
        accountsTree.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // The OK button follows the selection on every press: category nodes and empty
                // space give null and disable it.
                if (getSelectedAccount(accountsTree) == null) {
                    okButton.setEnabled(false);
                } else {
                    okButton.setEnabled(true);
                }
                // A double-click reports the account at once, just as OK does; consuming the event
                // keeps further listeners from handling it as well.
                if (e.getClickCount() == 2) {
                    fireSelectedAccount();
                    e.consume();
                }
            }
        });
        accountsTree.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // An old value that is the viewport and a new value of null match the tree being
                // detached from its scroll pane, which happens when the popup closes by other
                // means such as a click outside; the flag limits this to one notification.
                if (evt.getOldValue() instanceof JViewport && evt.getNewValue() == null && !eventFired) {
                    eventFired = true;
                    // The popup was closed without a selection: notify the owner later on the
                    // Swing event thread with MyMoneySelectedAccount = -1l
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            owner.firePropertyChange("MyMoneySelectedAccount", 0l, -1l);
                        }
                    });
                }
            }
        });

        final JCheckBox checkboxShowClosedAccounts = new JCheckBox(I18n.getString("menu.filter.showClosedAccounts", "Show Closed Accounts"));
        checkboxShowClosedAccounts.setOpaque(false);
        checkboxShowClosedAccounts.setSelected(showClosedAccounts);
        checkboxShowClosedAccounts.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Both checkboxes rebuild the whole model from the two flags rather than filtering
                // the current one, then expand every node so no account stays hidden in a
                // collapsed branch.
                showClosedAccounts = checkboxShowClosedAccounts.isSelected();
                accountsTree.setModel(createAccountsTreeModel(showClosedAccounts, showFavoritesOnly));
                TreeUtils.expandAll(accountsTree, true);
            }
        });

        final JCheckBox checkboxShowFavoritesOnly = new JCheckBox(I18n.getString("menu.filter.showFavoriteAccounts", "Show Favorites"));
        checkboxShowFavoritesOnly.setOpaque(false);
        checkboxShowFavoritesOnly.setSelected(showFavoritesOnly);
        checkboxShowFavoritesOnly.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                showFavoritesOnly = checkboxShowFavoritesOnly.isSelected();
                accountsTree.setModel(createAccountsTreeModel(showClosedAccounts, showFavoritesOnly));
                TreeUtils.expandAll(accountsTree, true);
            }
        });

        JScrollPane jp = new JScrollPane(accountsTree);
        IAppWidgetFactory.makeIAppScrollPane(jp);
        treePanel.add(jp, BorderLayout.CENTER);
        treePanel.add(checkboxShowClosedAccounts);
        treePanel.add(checkboxShowFavoritesOnly);

        treePanel.add(new AdaptingHyperlinkedButton() {
            @Override
            public ActionEvent getActionEvent() {
                // Both event getters carry the current newAccountName as the action command, read
                // each time the link is used.
                return new ActionEvent(this, 6, getNewAccountName());
            }

            @Override
            public ActionEvent getButtonActionEvent() {
                return new ActionEvent(this, 6, getNewAccountName());
            }

            @Override
            public Icon getIcon() {
                return MIconsFactory.getImageIcon("resources/icons/appicons/16x16/goto.png");
            }

            @Override
            public String getText() {
                return I18n.getString("navigator.tools.addaccount", "Add a new Account ");
            }
        });



        okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {
            public void actionPerformed(ActionEvent e) {
                fireSelectedAccount();
            }
        });
        // Disabled until a press in the tree finds an account node.
        okButton.setEnabled(false);

        cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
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
     * Reports the selected account to the owner, unless it is closed and the user does not agree
     * to reopen it; with no account selected nothing happens.
     */
    private void fireSelectedAccount() {
        AccountValueModel avm = getSelectedAccount(accountsTree);
        if ( avm != null) {
            if (avm.isClosed()) {
                // The date shown as the closing date is the account's last modified date.
                int result = MessageBox.showConfirmDialog(
                        I18n.getFormattedString("dialog.account.reopen", "{0} has been closed on {1}. Would you like to reopen it now ?",
                                avm.getName() ,
                                LocalizedDataFormatter.format(avm.getModifiedDate(), 6, avm.getAccountLocale(), SwingMoneyView.singleInstance)
                        ), moneyView);
                if (result == JOptionPane.YES_OPTION){
                    // The closed flag is cleared on the model object first, and persist writes it;
                    // on success the tree is rebuilt so the account no longer shows as closed, and
                    // the flow goes on to report it below.
                    avm.setClosed(false);
                    AccountDAO dao =  new AccountDAO(moneyView, avm);
                    try {
                        dao.persist();
                        accountsTree.setModel(createAccountsTreeModel(showClosedAccounts, showFavoritesOnly));
                        TreeUtils.expandAll(accountsTree, true);
                    } catch (Exception e) {
                        ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
                        return;
                    }
                } else {
                   // Declining leaves the account closed and reports nothing; if the popup is no
                   // longer showing, it is opened again for the same owner and initial account so
                   // the user can choose again.
                   if (!isShowing()){
                        showViewer(owner, intialSelectedAccount);
                    }
                    return;
                }
            }
            // The flag is set before hiding so the tree-detach listener does not also fire -1 for
            // this close.
            eventFired = true;
            hidePopup(false);
            // PropertyChangeSupport fires only when old and new values differ, so an account id of
            // -1 would produce no event; an id of 42 is delivered as the change from -1 to 42.
            owner.firePropertyChange("MyMoneySelectedAccount", -1l, avm.getId());
        }
    }

    /**
     * Cancel hides the popup as cancelled and tells the owner -1, the same value the detach
     * listener sends, from 0 so that the change is always fired.
     */
    private void fireCancel() {
        eventFired = true;
        hidePopup(true);
        owner.firePropertyChange("MyMoneySelectedAccount", 0l, -1l);

    }

    /**
     * The name and highlighted account are updated on every call, but the tree, owner and position
     * change only when the popup is hidden; a call while it is visible leaves it where it is.
     */
    public void showViewer(Component owner, AccountValueModel initialSelectedAccount) {
        setNewAccountName(initialSelectedAccount != null ? initialSelectedAccount.getName() : "");
        setIntialSelectedAccount(initialSelectedAccount);
        if (!isPopupVisible()) {
            accountsTree.setModel(createAccountsTreeModel(showClosedAccounts, showFavoritesOnly));
            TreeUtils.expandAll(accountsTree, true);
            this.owner = owner;
            setOwner(owner);
            // Clears the flag left by the previous showing so this showing can report a result
            // once more.
            eventFired = false;
            int offsetX = 0;
            int offsetY = 0;

            Dimension d = owner.getSize();
            // Example: an owner of 100x24 gives insets (24, 100, 24, 100) for left-to-right;
            // right-to-left uses 1 - 280 = -279 for both left and right.
            if (I18n.isLeftToRight()) {
                showPopup(new Insets(d.height + offsetY, d.width + offsetX, d.height + offsetY, d.width + offsetX), owner);
            }
            else {
                showPopup(new Insets(d.height + offsetY, 1-(defaultWindowWidth + offsetX), d.height + offsetY, 1-(defaultWindowWidth + offsetX)), owner);
            }
        }

    }

    /**
     * Kept as an instance method so subclasses can supply a different model; each caller in this
     * class goes through it.
     */
    public TreeModel createAccountsTreeModel(boolean showClosedAccounts, boolean showFavoritesOnly) {
        return AccountsTree.createAccountsTreeModel(showClosedAccounts, showFavoritesOnly);
    }

    public static AccountValueModel getSelectedAccount(JTree accountsTree) {
        // The cast requires every node of the tree model to be a DefaultMutableTreeNode; no
        // selection yields null.
        DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) accountsTree.getLastSelectedPathComponent();
        return getSelectedAccount(selNode);
    }

    public static AccountValueModel getSelectedAccount(DefaultMutableTreeNode selNode) {
        // Returns the account only for leaf-style nodes holding an AccountValueModel; category
        // nodes and null give null.
        if (selNode != null && selNode.getUserObject() instanceof AccountValueModel) {
            return (AccountValueModel) selNode.getUserObject();
        }
        return null;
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

    public void setIntialSelectedAccount(AccountValueModel intialSelectedAccount) {
        this.intialSelectedAccount = intialSelectedAccount;
    }

    /**
     * A standalone harness: a button in a frame opens the viewer, and a listener on the button
     * prints each reported account id or -1.
     */
    public static void main(String[] args) {
        try {
            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
            Money.unlockJideLicense();
            Money.registerLookAndFeel(moneyView.getEnvironment());
            Money.reRegisterSystemColors("HomeStead");
            I18n.maybeLoad();
            // Setup of look and feel, i18n and cached data runs before the viewer is built,
            // because its constructor creates the tree and the localized labels at once.
            TestDBConnector.initializeCachedData(moneyView);

            final AccountsQuickViewer accountsViewer = new AccountsQuickViewer(moneyView);
            moneyView.getEnvironment().setTransientProperty("_debug_flag", Boolean.TRUE);
            JPanel panel = new JPanel();
            final ToolboxButton attachedButton = new ToolboxButton("Click me", MIconsFactory.getImageIcon("resources/icons/appicons/16x16/match.png"));
            attachedButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // No initial account is passed, so nothing is highlighted and the link's
                    // command is an empty string.
                    accountsViewer.showViewer(attachedButton, null);
                    attachedButton.setSelected(true);
                }
            });

            final PropertyChangeListener listener = new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    System.out.println("Selected account: " + evt.getNewValue());
                    // The button stays selected while the popup is open and is released by any
                    // reported result, including -1.
                    attachedButton.setSelected(false);
                }
            };

            attachedButton.addPropertyChangeListener("MyMoneySelectedAccount", listener);
            AccountComboBox cb = AccountComboBox.getInstance();
            panel.add(attachedButton, BorderLayout.CENTER);
            panel.add(cb, BorderLayout.SOUTH);
            panel.add(new AccountComboBox(), BorderLayout.NORTH);
            JFrame frame = new JFrame();
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setSize(new Dimension(200, 300));
            frame.add(panel);
            frame.pack();
            JideSwingUtilities.centerWindow(frame);
            frame.setVisible(true);
        } catch (Exception e) {
            // Any failure during setup is shown in a dialog instead of ending the harness with a
            // stack trace.
            ExceptionDialog.showException(e.getMessage(), e, false);
        }
    }


}
