/*
 * Builds the View menu lazily: its items are rebuilt every time the popup is about to show,
 * through a JIDE popup menu customizer, so the menu tracks whether a database is currently open.
 * While one is open it adds search and find-transaction entries, a console item, calculator tools
 * and memorized-transaction entries. Each entry except the console is looked up by key in the
 * action context of the single SwingMoneyView instance and left out when no action is registered
 * under that key. On platforms other than macOS an Options item closes the menu. The constructor's
 * actionEnabled argument decides whether the console and Options items get listeners, while
 * action-context entries are wired either way.
 */
package com.talvefen.mymoney.menu.submenu;

import com.jidesoft.swing.JideMenu;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.menu.EnhancedMenuItem;
import com.talvefen.mymoney.menu.actions.ViewMenuActions;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.actions.AbstractMoneyAction;
import com.talvefen.mymoney.util.ConsoleUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ViewMenu extends JideMenu {
    protected boolean actionEnabled = true;

    /**
     * The no-argument form builds a fully active menu by passing true.
     */
    public ViewMenu() {
        this(true);
    }

    /**
     * The title comes from the i18n bundle, with "View" as the fallback. Only the customizer is
     * registered here, so no item exists until the popup is first about to show.
     */
    public ViewMenu(boolean actionEnabled) {
        super(I18n.getString("menu.view", "View"));

        // Register a PopupMenuCustomizer to add menu items before showing menu popup
        this.setPopupMenuCustomizer(new PopupMenuCustomizer() {

            // Runs before each popup display, so the items are rebuilt from scratch every time.
            // Clearing first keeps repeated openings from stacking another full copy of every
            // entry onto the menu.
            @Override
            public void customize(JPopupMenu popupMenu) {
                // !!!IMPORTANT!!! Always start with this
                removeAll();


                // Database-dependent entries appear only while a database is open. With none open,
                // the menu holds just the Options item, or nothing at all on macOS.
                if (SwingMoneyView.singleInstance.getDBView().isDBOpened()) {

                    // A key with no registered action yields null and its item is simply skipped,
                    // but the separators that follow are still added, so group spacing does not
                    // depend on which actions exist.
                    AbstractMoneyAction menuAction = SwingMoneyView.singleInstance
                            .getEnvironment().getActionContext().getAction("Search");
                    if (menuAction != null) {
                        EnhancedMenuItem listMemTranMenuItem =
                                new EnhancedMenuItem(
                                        menuAction.getLabel(), menuAction, "Search");
                        add(listMemTranMenuItem);
                    }
                    // Added unconditionally, splitting the search entry from the find-transaction
                    // group below it.
                    addSeparator();

                    // The four find-transaction queries (no payee, no category, no subcategory,
                    // duplicates) repeat the same lookup-and-add pattern. The same key string is
                    // passed both to the action context and to EnhancedMenuItem.
                    menuAction = SwingMoneyView.singleInstance
                            .getEnvironment().getActionContext().getAction("FindTransactionNoPayee");
                    if (menuAction != null) {
                        EnhancedMenuItem listMemTranMenuItem =
                                new EnhancedMenuItem(
                                        menuAction.getLabel(), menuAction, "FindTransactionNoPayee");
                        add(listMemTranMenuItem);
                    }

                    menuAction = SwingMoneyView.singleInstance
                            .getEnvironment().getActionContext().getAction("FindTransactionNoCategory");
                    if (menuAction != null) {
                        EnhancedMenuItem listMemTranMenuItem =
                                new EnhancedMenuItem(
                                        menuAction.getLabel(), menuAction, "FindTransactionNoCategory");
                        add(listMemTranMenuItem);
                    }

                    menuAction = SwingMoneyView.singleInstance
                            .getEnvironment().getActionContext().getAction("FindTransactionNoSubCategory");
                    if (menuAction != null) {
                        EnhancedMenuItem listMemTranMenuItem =
                                new EnhancedMenuItem(
                                        menuAction.getLabel(), menuAction, "FindTransactionNoSubCategory");
                        add(listMemTranMenuItem);
                    }

                    menuAction = SwingMoneyView.singleInstance
                            .getEnvironment().getActionContext().getAction("FindTransactionDuplicates");
                    if (menuAction != null) {
                        EnhancedMenuItem listMemTranMenuItem =
                                new EnhancedMenuItem(
                                        menuAction.getLabel(), menuAction, "FindTransactionDuplicates");
                        add(listMemTranMenuItem);
                    }

                    addSeparator();

                    // The console item is a plain JMenuItem rather than a context action. When
                    // actionEnabled is false it is still shown, but clicking it does nothing.
                    JMenuItem item = new JMenuItem
                            (I18n.getString("menu.showconsole", "Show Console"));

                    if (actionEnabled) {
                        // AbstractAction serves here only as an ActionListener; its own enabled
                        // state and properties play no part in the menu item.
                        item.addActionListener(new AbstractAction() {
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                ConsoleUtil.showConsole();
                            }
                        });
                    }
                    add(item);

                    // Tool entries for the currency converter, calculator and loan calculator
                    // follow, each optional.
                    menuAction = SwingMoneyView.singleInstance
                            .getEnvironment().getActionContext().getAction("currencyConverter");
                    if (menuAction != null) {
                        EnhancedMenuItem currencyConverter =
                                new EnhancedMenuItem(
                                        menuAction.getLabel(), menuAction, "currencyConverter");
                        add(currencyConverter);
                    }

                    menuAction = SwingMoneyView.singleInstance
                            .getEnvironment().getActionContext().getAction("calculator");
                    if (menuAction != null) {
                        EnhancedMenuItem menuItem =
                                new EnhancedMenuItem(
                                        menuAction.getLabel(), menuAction, "calculator");
                        add(menuItem);
                    }

                    menuAction = SwingMoneyView.singleInstance
                            .getEnvironment().getActionContext().getAction("loanCalculator");
                    if (menuAction != null) {
                        EnhancedMenuItem menuItem =
                                new EnhancedMenuItem(
                                        menuAction.getLabel(), menuAction, "loanCalculator");
                        add(menuItem);
                    }

                    // Separates the tools from the memorized-transaction entries.
                    addSeparator();

                    // The memorized transaction list and the entry for adding a memorized bill or
                    // deposit close the database-dependent part.
                    menuAction = SwingMoneyView.singleInstance
                            .getEnvironment().getActionContext().getAction("listMemTransaction");
                    if (menuAction != null) {
                        EnhancedMenuItem listMemTranMenuItem =
                                new EnhancedMenuItem(
                                        menuAction.getLabel(), menuAction, "listMemTransaction");
                        add(listMemTranMenuItem);
                    }

                    menuAction = SwingMoneyView.singleInstance
                            .getEnvironment().getActionContext().getAction("addMemorizedBillDeposit");
                    if (menuAction != null) {
                        EnhancedMenuItem addNewBill =
                                new EnhancedMenuItem(
                                        menuAction.getLabel(), menuAction, "addMemorizedBillDeposit");
                        add(addNewBill);
                    }
                }
                // Options is added whether or not a database is open, after a separator. On macOS
                // it is left out of this menu.
                if (!SystemUtil.isMacOs()) {
                    addSeparator();

                    JMenuItem item =  new JMenuItem(I18n.getString
                            ("menu.view.options", "Options"));
                    if (actionEnabled) {
                        // A fresh ViewMenuActions is created on each popup only to supply the
                        // enclosing instance that its inner ViewOptionsAction class needs.
                        item.addActionListener((new ViewMenuActions()).
                                new ViewOptionsAction());
                    }
                    add(item);
                }
            }
        });
    }
}
