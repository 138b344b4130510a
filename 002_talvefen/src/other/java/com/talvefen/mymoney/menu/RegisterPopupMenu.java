/*
 * Builds the register table's right-click submenus for transaction state, quick edit and quick
 * analytics, and decides for each item whether it is enabled or checked for the current selection.
 * Each item is created only if its action key is found in the application's action context. The
 * three nested AbstractAction classes are the entry points. Each one resolves table entries from
 * its event, recreates its submenu, runs the matching rebuild method against
 * currentlySelectedRegisterCheck, and then shows the menu on the event source. Items are told
 * apart by a name string, so the key passed when an item is created must match the strings the
 * enable and selection checks compare against getName().
 */
package com.talvefen.mymoney.menu;

import com.jidesoft.swing.JidePopupMenu;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.actions.AbstractMoneyAction;
import com.talvefen.mymoney.ui.actions.RegisterTableActions;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class RegisterPopupMenu extends RegisterTableActions {

    /**
     * Last state submenu built by actionPopupChangeStateMenu. It stays null until that action
     * first runs and is replaced on every later run.
     */
    JidePopupMenu transactionStateSubMenu;
    /**
     * Last quick-edit submenu built by actionPopupQuickEditMenu. It stays null until that action
     * first runs and is recreated on every run.
     */
    JidePopupMenu quickEditSubMenu;
    /**
     * Last analytics submenu built by actionPopupQuickAnalyticsMenu. It stays null until that
     * action first runs and is recreated on every run.
     */
    JidePopupMenu quickAnalyticsSubMenu;
    /**
     * Nothing in this class builds this menu; it is only read and written through its getter and
     * setter.
     */
    JidePopupMenu customizeRegisterTableViewMenu;

    /**
     * Menu Items on the Registers Table Header
     * Right-Button Click
     */
    public void createAvailaibleColumnsMenu(JMenu menuColumnsList) {
        // resolveTableEntries runs with no event before the table model fills the column list. The
        // value 50 is passed through to the model unchanged.
        resolveTableEntries(null);
        registerTableModel.createAvailaibleColumnsMenu(menuColumnsList, 50);
    }

    /**
     * Popup Sub Menu of Transactions Table.
     * Triggered on Right-Button Click
     */
    public JidePopupMenu createTransactionStateSubmenu() {
        // A new menu is built on every call. Each of the four state items is added only when its
        // action key is registered, so the menu is empty if none are.
        JidePopupMenu subMenu = new JidePopupMenu();
        //--- Unreconciled
        AbstractMoneyAction amy = Environment.getActionContext().getAction("markUnreconciled");
        if (amy != null) {
            // The third argument is the state's display text.
            // rebuildTransactionStateSubMenuSelections compares this text with the selected
            // transaction's state text through getName(), so changing one side breaks the
            // checkmark.
            subMenu.add(new EnhancedMenuItem(amy.getLabel(), amy, TransactionState.ENTERED.getText()));
        }
        //--- Cleared
        amy = Environment.getActionContext().getAction("markCleared");
        if (amy != null) {
            subMenu.add(new EnhancedMenuItem(amy.getLabel(), amy, TransactionState.CLEARED.getText()));
        }
        //--- Reconciled
        amy = Environment.getActionContext().getAction("markReconciled");
        if (amy != null) {
            subMenu.add(new EnhancedMenuItem(amy.getLabel(), amy, TransactionState.RECONCILED.getText()));
        }
        //--- Void
        amy = Environment.getActionContext().getAction("markVoid");
        if (amy != null) {
            subMenu.add(new EnhancedMenuItem(amy.getLabel(), amy, TransactionState.VOID.getText()));
        }
        return subMenu;
    }

    /**
     * Popup Sub Menu of Transactions Table.
     * Triggered on Right-Button Click
     */
    public JidePopupMenu createQuickAnalyticsSubmenu() {
        JidePopupMenu subMenu = new JidePopupMenu();
        //--- Voyager
        AbstractMoneyAction amy = Environment.getActionContext().getAction("analyticsVoyager");
        if (amy != null) {
            // Voyager is the only item in this menu that gets an icon. Its key is one of the two
            // that the analytics enable check always allows.
            EnhancedMenuItem emi = new EnhancedMenuItem(amy.getLabel(), amy, "analyticsVoyager");
            emi.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/chart_curve.png"));
            subMenu.add(emi);
        }
        // Separators are added unconditionally, so if Voyager and Forecast are both unregistered
        // the menu still opens with two separators.
        subMenu.addSeparator();
        //--- Forecast
        amy = Environment.getActionContext().getAction("analyticsForecast");
        if (amy != null) {
            subMenu.add(new EnhancedMenuItem(amy.getLabel(), amy, "analyticsForecast"));
        }
        subMenu.addSeparator();
        //--- Payee
        amy = Environment.getActionContext().getAction("analyticsPayee");
        if (amy != null) {
            subMenu.add(new EnhancedMenuItem(amy.getLabel(), amy, "analyticsPayee"));
        }
        //--- Category
        amy = Environment.getActionContext().getAction("analyticsCategory");
        if (amy != null) {
            subMenu.add(new EnhancedMenuItem(amy.getLabel(), amy, "analyticsCategory"));
        }
        //--- SubCategory
        amy = Environment.getActionContext().getAction("analyticsSubcategory");
        if (amy != null) {
            subMenu.add(new EnhancedMenuItem(amy.getLabel(), amy, "analyticsSubcategory"));
        }
        //--- Tags
        amy = Environment.getActionContext().getAction("analyticsTag");
        if (amy != null) {
            subMenu.add(new EnhancedMenuItem(amy.getLabel(), amy, "analyticsTag"));
        }
        return subMenu;
    }

    /**
     * Popup Sub Menu of Transactions Table.
     * Triggered on Right-Button Click
     */
    public JidePopupMenu createQuickEditSubmenu() {
        // Every key here equals its action key, and rebuildQuickEditSubMenuSelections enables or
        // disables items by these same strings. Renaming an action means changing the key in both
        // places.
        JidePopupMenu subMenu = new JidePopupMenu();
        //--- Add Memorized Transaction
        AbstractMoneyAction amy = Environment.getActionContext().getAction("addMemTransaction");
        if (amy != null) {
            subMenu.add(new EnhancedMenuItem(amy.getLabel(), amy, "addMemTransaction"));
        }
        //--- List Memorized Transactions
        amy = Environment.getActionContext().getAction("listMemTransaction");
        if (amy != null) {
            subMenu.add(new EnhancedMenuItem(amy.getLabel(), amy, "listMemTransaction"));
        }
        subMenu.addSeparator();
        //--- Payee
        amy = Environment.getActionContext().getAction("RefactorPayee");
        if (amy != null) {
            subMenu.add(new EnhancedMenuItem(amy.getLabel(), amy, "RefactorPayee"));
        }
        //--- Category
        amy = Environment.getActionContext().getAction("RefactorCategory");
        if (amy != null) {
            subMenu.add(new EnhancedMenuItem(amy.getLabel(), amy, "RefactorCategory"));
        }
        subMenu.addSeparator();
        //--- Change To Withdrawal
        amy = Environment.getActionContext().getAction("changeToWithdrawal");
        if (amy != null) {
            subMenu.add(new EnhancedMenuItem(amy.getLabel(), amy, "changeToWithdrawal"));
        }
        //--- Change To Deposit
        amy = Environment.getActionContext().getAction("changeToDeposit");
        if (amy != null) {
            subMenu.add(new EnhancedMenuItem(amy.getLabel(), amy, "changeToDeposit"));
        }
        //--- Change To Split Transfer
        amy = Environment.getActionContext().getAction("changeToSplitTransfer");
        if (amy != null) {
            subMenu.add(new EnhancedMenuItem(amy.getLabel(), amy, "changeToSplitTransfer"));
        }
        //--- Change To Transfer
        amy = Environment.getActionContext().getAction("changeToTransfer");
        if (amy != null) {
            subMenu.add(new EnhancedMenuItem(amy.getLabel(), amy, "changeToTransfer"));
        }
        //--- Swap Payee/Memo
        amy = Environment.getActionContext().getAction("swapPayeeMemo");
        if (amy != null) {
            subMenu.add(new EnhancedMenuItem(amy.getLabel(), amy, "swapPayeeMemo"));
        }
        //--- Copy Payee as Memo
        amy = Environment.getActionContext().getAction("copyPayeeMemo");
        if (amy != null) {
            subMenu.add(new EnhancedMenuItem(amy.getLabel(), amy, "copyPayeeMemo"));
        }
        return subMenu;
    }

    /**
     * With no selected transaction, no item is checked or enabled. Otherwise every item is enabled
     * and only the one whose name matches the transaction's state text is checked. The anonymous
     * MenuSelectionBuilder supplies these two decisions, and its rebuildPopupMenuSelections is run
     * on transactionStateSubMenu.
     */
    private void rebuildTransactionStateSubMenuSelections(final TransactionValueModel currentlySelectedRegisterCheck) {
        new MenuSelectionBuilder() {

            @Override
            public boolean isMenuItemSelected(JMenuItem menuitem) {
                if (currentlySelectedRegisterCheck == null) {
                    return false;
                }
                if (menuitem == null || currentlySelectedRegisterCheck == null) {
                    return false;
                }
                // Example: a transaction in the CLEARED state makes only the item keyed with
                // TransactionState.CLEARED.getText() report as selected.
                return menuitem.getName().equals(currentlySelectedRegisterCheck.getTransactionState().getText());
            }

            @Override
            public boolean isMenuItemEnabled(JMenuItem menuitem) {
                if (currentlySelectedRegisterCheck == null) {
                    return false;
                }
                return true;
            }
        }.rebuildPopupMenuSelections(transactionStateSubMenu);
    }

    /**
     * Nothing in this menu is ever checked. Whether an item is enabled depends on its name, the
     * number of selected rows and the selected transaction's type.
     */
    private void rebuildQuickEditSubMenuSelections(final TransactionValueModel currentlySelectedRegisterCheck) {
        new MenuSelectionBuilder() {

            @Override
            public boolean isMenuItemSelected(JMenuItem menuitem) {
                return false;
            }

            @Override
            public boolean isMenuItemEnabled(JMenuItem menuitem) {
                // - ListMemorizedTransaction (Always available)
                // - Swap/Copy Payee and Memo (Always available)
                if (menuitem.getName() != null) {
                    if (menuitem.getName().equals("listMemTransaction")
                            || menuitem.getName().equals("swapPayeeMemo")
                            || menuitem.getName().equals("copyPayeeMemo")) {
                        return true;
                    }
                }
                // Every other item needs a non-null row array, a resolved transaction and at most
                // one selected row. Selecting two or more rows disables them all.
                int[] itemrows = TableUtil.getSelectedRows(registerTable);
                if (itemrows == null || currentlySelectedRegisterCheck == null) {
                    return false;
                }
                if (itemrows.length > 1) {
                    return false;
                }
                // Once the selection test passes, an item without a name is enabled.
                if (menuitem.getName() == null) {
                    return true;
                }

                // Type rules with one row selected: a SPLIT disables payee and category
                // refactoring and all four change-to items. A WITHDRAWAL disables
                // changeToWithdrawal, and disables the other change-to items only when
                // DoubleEntryHelper reports a double-entry transaction.
                if (menuitem.getName().equals("RefactorCategory") || menuitem.getName().equals("RefactorPayee")) {
                    //- Not valid for SPLIT/TRANSFER Transactions
                    if (currentlySelectedRegisterCheck.getTransactionType() == TransactionType.SPLIT) {
                        return false;
                    }
                    if (currentlySelectedRegisterCheck.getTransactionType() == TransactionType.TRANSFER) {
                        return false;
                    }
                } else if (menuitem.getName().equals("changeToWithdrawal")) {
                    if (currentlySelectedRegisterCheck.getTransactionType() == TransactionType.WITHDRAWAL) {
                        return false;
                    }
                    if (currentlySelectedRegisterCheck.getTransactionType() == TransactionType.SPLIT) {
                        return false;
                    }
                    //- DoubleEntryTransaktion Prohibits full actiopn
                    if (DoubleEntryHelper.isDoubleEntryTransaction(currentlySelectedRegisterCheck)) {
                        return false;
                    }
                } else if (menuitem.getName().equals("changeToDeposit")) {
                    if (currentlySelectedRegisterCheck.getTransactionType() == TransactionType.DEPOSIT) {
                        return false;
                    }
                    if (currentlySelectedRegisterCheck.getTransactionType() == TransactionType.SPLIT) {
                        return false;
                    }
                    //- DoubleEntryTransaktion Prohibits full actiopn
                    if (DoubleEntryHelper.isDoubleEntryTransaction(currentlySelectedRegisterCheck)) {
                        return false;
                    }
                } else if (menuitem.getName().equals("changeToSplitTransfer")) {
                    if (currentlySelectedRegisterCheck.getTransactionType() == TransactionType.SPLIT) {
                        return false;
                    }
                    //- DoubleEntryTransaktion Prohibits full actiopn
                    if (DoubleEntryHelper.isDoubleEntryTransaction(currentlySelectedRegisterCheck)) {
                        return false;
                    }
                } else if (menuitem.getName().equals("changeToTransfer")) {
                    if (currentlySelectedRegisterCheck.getTransactionType() == TransactionType.SPLIT) {
                        return false;
                    }
                    //- DoubleEntryTransaktion Prohibits full actiopn
                    if (DoubleEntryHelper.isDoubleEntryTransaction(currentlySelectedRegisterCheck)) {
                        return false;
                    }
                }
                // Names not matched above, such as addMemTransaction, are enabled once a single
                // row and a transaction are present.
                return true;
            }
        }.rebuildPopupMenuSelections(quickEditSubMenu);
    }

    /**
     * Nothing in this menu is ever checked. Apart from Voyager and Forecast, items are enabled
     * only when the selected transaction carries the data that the analysis needs.
     */
    private void rebuildQuickAnalyticsSubMenuSelections(final TransactionValueModel currentlySelectedRegisterCheck) {
        new MenuSelectionBuilder() {

            @Override
            public boolean isMenuItemSelected(JMenuItem menuitem) {
                return false;
            }

            @Override
            public boolean isMenuItemEnabled(JMenuItem menuitem) {
                // - Voyager (Always available)
                // - Forecast (Always available)
                if (menuitem.getName() != null) {
                    if (menuitem.getName().equals("analyticsVoyager")
                            || menuitem.getName().equals("analyticsForecast")) {
                        return true;
                    }
                }
                if (currentlySelectedRegisterCheck == null) {
                    return false;
                }
                // For a TRANSFER, every item other than analyticsTag is disabled here, so tag
                // analysis is the only per-transaction choice left for transfers.
                if (currentlySelectedRegisterCheck.getTransactionType() == TransactionType.TRANSFER) {
                    if (!menuitem.getName().equals("analyticsTag")) {
                        return false;
                    }
                }
                if (menuitem.getName() == null) {
                    return false;
                }
                // Payee Analytics
                if (menuitem.getName().equals("analyticsPayee")) {
                    if (currentlySelectedRegisterCheck.getPayee() == null) {
                        return false;
                    }
                    if (currentlySelectedRegisterCheck.isSplit()) {
                        if (currentlySelectedRegisterCheck.isMultipleSplitPayee()) {
                            return false;
                        }
                    }
                } else if (menuitem.getName().equals("analyticsCategory")) {
                    // Category analysis needs a non-null category whose isValid() is true. For a
                    // split, isMultipleSplitCategory must also be false.
                    if (currentlySelectedRegisterCheck.getCategory() == null
                            || !currentlySelectedRegisterCheck.getCategory().isValid()) {
                        return false;
                    }
                    if (currentlySelectedRegisterCheck.isSplit()) {
                        if (currentlySelectedRegisterCheck.isMultipleSplitCategory()) {
                            return false;
                        }
                    }
                } else if (menuitem.getName().equals("analyticsSubcategory")) {
                    if (currentlySelectedRegisterCheck.getSubCategory() == null
                            || !currentlySelectedRegisterCheck.getSubCategory().isValid()) {
                        return false;
                    }
                    // Subcategory ids below -1000 are rejected: an id of -1001 disables the item,
                    // while -1000 leaves it enabled.
                    if (currentlySelectedRegisterCheck.getSubCategory().getId() < -1000L) {
                        return false;
                    }
                } else if (menuitem.getName().equals("analyticsTag")) {
                    // Tag analysis needs a non-null, non-empty tag list.
                    if (currentlySelectedRegisterCheck.getTags() == null
                            || currentlySelectedRegisterCheck.getTags().size() <= 0) {
                        return false;
                    }
                }
                return true;
            }
        }.rebuildPopupMenuSelections(quickAnalyticsSubMenu);
    }

    //---------------------------------------------------------------------------------------------
    //--- Lazy Popupmenu Creation                                                                ---
    //---------------------------------------------------------------------------------------------
    public class actionPopupChangeStateMenu extends AbstractAction {

        /**
         * Builds and shows the transaction-state submenu on each invocation.
         */
        @Override
        public void actionPerformed(ActionEvent ae) {
            // The event is resolved before the menu is rebuilt, so whatever resolveTableEntries
            // sets up is in place when currentlySelectedRegisterCheck is read below.
            resolveTableEntries(ae);
            // The menu is recreated on every call, after the old one is emptied. Its items
            // therefore reflect the actions registered now, not those found on the first popup.
            if (transactionStateSubMenu == null) {
                transactionStateSubMenu = createTransactionStateSubmenu();
            } else {
                transactionStateSubMenu.removeAll();
                transactionStateSubMenu = null;
                transactionStateSubMenu = createTransactionStateSubmenu();
            }
            rebuildTransactionStateSubMenuSelections(currentlySelectedRegisterCheck);
            // The menu opens at the top-left corner of the event source. The source must be a
            // Component, or the cast throws ClassCastException.
            transactionStateSubMenu.show((Component) ae.getSource(), 0, 0);
        }
    }

    public class actionPopupQuickEditMenu extends AbstractAction {

        /**
         * Same sequence as the state popup: resolve, recreate, apply the quick-edit enable rules,
         * then show at the source's corner.
         */
        @Override
        public void actionPerformed(ActionEvent ae) {
            resolveTableEntries(ae);
            if (quickEditSubMenu == null) {
                quickEditSubMenu = createQuickEditSubmenu();
            } else {
                quickEditSubMenu.removeAll();
                quickEditSubMenu = null;
                quickEditSubMenu = createQuickEditSubmenu();
            }
            rebuildQuickEditSubMenuSelections(currentlySelectedRegisterCheck);
            quickEditSubMenu.show((Component) ae.getSource(), 0, 0);
        }
    }

    public class actionPopupQuickAnalyticsMenu extends AbstractAction {

        /**
         * Same sequence for the analytics submenu, using rebuildQuickAnalyticsSubMenuSelections
         * for the enable rules.
         */
        @Override
        public void actionPerformed(ActionEvent ae) {
            resolveTableEntries(ae);
            if (quickAnalyticsSubMenu == null) {
                quickAnalyticsSubMenu = createQuickAnalyticsSubmenu();
            } else {
                quickAnalyticsSubMenu.removeAll();
                quickAnalyticsSubMenu = null;
                quickAnalyticsSubMenu = createQuickAnalyticsSubmenu();
            }
            rebuildQuickAnalyticsSubMenuSelections(currentlySelectedRegisterCheck);
            quickAnalyticsSubMenu.show((Component) ae.getSource(), 0, 0);
        }
    }

    /*
     ***************************************************************
     **** Getters And Setters                                    ***
     ***************************************************************
     */
    public JidePopupMenu getTransactionStateSubMenu() {
        // Returns the menu built by the most recent popup action, or null before the first run.
        return transactionStateSubMenu;
    }

    public JidePopupMenu getQuickEditSubMenu() {
        return quickEditSubMenu;
    }

    public JidePopupMenu getQuickAnalyticsSubMenu() {
        return quickAnalyticsSubMenu;
    }

    public JidePopupMenu getCustomizeRegisterTableViewMenu() {
        return customizeRegisterTableViewMenu;
    }

    /**
     * A menu set through this setter or the two below is emptied with removeAll and replaced the
     * next time its popup action runs.
     */
    public void setTransactionStateSubMenu(JidePopupMenu transactionStateSubMenu) {
        this.transactionStateSubMenu = transactionStateSubMenu;
    }

    public void setQuickEditSubMenu(JidePopupMenu quickEditSubMenu) {
        this.quickEditSubMenu = quickEditSubMenu;
    }

    public void setQuickAnalyticsSubMenu(JidePopupMenu quickAnalyticsSubMenu) {
        this.quickAnalyticsSubMenu = quickAnalyticsSubMenu;
    }

    /**
     * This is the only way customizeRegisterTableViewMenu gets a value in this class.
     */
    public void setCustomizeRegisterTableViewMenu(JidePopupMenu customizeRegisterTableViewMenu) {
        this.customizeRegisterTableViewMenu = customizeRegisterTableViewMenu;
    }
}
