/*
 * Builds a View menu whose items are cleared and rebuilt from scratch every time its popup is
 * about to show. Because of this, the items follow the current database state and the actions
 * registered at that moment. While the database is open, most items come from named actions looked
 * up in Environment's action context, and each one is added only if that name is registered. Show
 * Console is also added at that point. The Options item does not depend on the database and is
 * added only when the system is not macOS. The actionEnabled argument decides whether Show Console
 * and Options get listeners.
 */
package com.talvefen.mymoney.menu.submenu;

import com.jidesoft.swing.JideMenu;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.derby.DBConnector;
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
    /**
     * This field starts as true, and neither constructor assigns it. The customizer below reads
     * the constructor parameter of the same name, because that parameter shadows this field.
     */
    protected boolean actionEnabled = true;

    public ViewMenu() {
        // The no-argument form builds the menu with its listeners attached.
        this(true);
    }
    public ViewMenu(boolean actionEnabled) {
        super(I18n.getString("menu.view", "View"));

        // menu items are rebuilt each time the popup is shown
        setPopupMenuCustomizer(new PopupMenuCustomizer() {

            // This runs each time the popup is about to display, so any lookups and tests here see
            // the state at that moment, not the state at construction.
            public void customize(JPopupMenu popupMenu) {
                // Clears the previous build first. Without this, every opening would add a fresh
                // copy of every item below the old ones.
                removeAll();

                // When no database is open, the only item that can appear is Options, and only off
                // macOS. On macOS the popup is then empty.
                if (DBConnector.getInstance().isDBOpened()) {


                    // Actions are found by their string key, and the same key is passed as the
                    // third argument to EnhancedMenuItem. A null result means the name is not
                    // registered, and that item is left out without any message.
                    AbstractMoneyAction menuAction = Environment.getActionContext().getAction("Search");
                    if (menuAction != null) {
                        EnhancedMenuItem listMemTranMenuItem = new EnhancedMenuItem(menuAction.getLabel(),menuAction,"Search");
                        add(listMemTranMenuItem);
                    }


                    addSeparator();

                    menuAction = Environment.getActionContext().getAction("FindTransactionNoPayee");
                    if (menuAction != null) {
                        EnhancedMenuItem listMemTranMenuItem = new EnhancedMenuItem(menuAction.getLabel(),menuAction,"FindTransactionNoPayee");
                        add(listMemTranMenuItem);
                    }

                    menuAction = Environment.getActionContext().getAction("FindTransactionNoCategory");
                    if (menuAction != null) {
                        EnhancedMenuItem listMemTranMenuItem = new EnhancedMenuItem(menuAction.getLabel(),menuAction,"FindTransactionNoCategory");
                        add(listMemTranMenuItem);
                    }

                    menuAction = Environment.getActionContext().getAction("FindTransactionNoSubCategory");
                    if (menuAction != null) {
                        EnhancedMenuItem listMemTranMenuItem = new EnhancedMenuItem(menuAction.getLabel(),menuAction,"FindTransactionNoSubCategory");
                        add(listMemTranMenuItem);
                    }


                    menuAction = Environment.getActionContext().getAction("FindTransactionDuplicates");
                    if (menuAction != null) {
                        EnhancedMenuItem listMemTranMenuItem = new EnhancedMenuItem(menuAction.getLabel(),menuAction,"FindTransactionDuplicates");
                        add(listMemTranMenuItem);
                    }


                    addSeparator();


                    // Show Console is added whenever the database is open. When actionEnabled was
                    // false it still appears, but choosing it does nothing because no listener is
                    // attached.
                    JMenuItem item = new JMenuItem(I18n.getString("menu.showconsole","Show Console"));
                    if (actionEnabled) {
                        item.addActionListener(new AbstractAction() {
                            public void actionPerformed(ActionEvent e) {
                                ConsoleUtil.showConsole();
                            }
                        });
                    }
                    add(item);



                    menuAction = Environment.getActionContext().getAction("currencyConverter");
                    if (menuAction != null) {
                        EnhancedMenuItem currencyConverter = new EnhancedMenuItem(menuAction.getLabel(),menuAction,"currencyConverter");
                        add(currencyConverter);
                    }

                    menuAction = Environment.getActionContext().getAction("loanCalculator");
                    if (menuAction != null) {
                        EnhancedMenuItem menuItem = new EnhancedMenuItem(menuAction.getLabel(),menuAction,"loanCalculator");
                        add(menuItem);
                    }


                    addSeparator();


                    menuAction = Environment.getActionContext().getAction("listMemTransaction");
                    if (menuAction != null) {
                        EnhancedMenuItem listMemTranMenuItem = new EnhancedMenuItem(menuAction.getLabel(),menuAction,"listMemTransaction");
                        add(listMemTranMenuItem);

                    }

                    menuAction = Environment.getActionContext().getAction("addMemorizedBillDeposit");
                    if (menuAction != null) {
                        EnhancedMenuItem addNewBill = new EnhancedMenuItem(menuAction.getLabel(), menuAction, "addMemorizedBillDeposit");
                        add(addNewBill);
                    }

                }


                // This check sits outside the database test, so Options is added off macOS even
                // when no database is open.
                if (!SystemUtil.isMacOs()) {



                    addSeparator();

                    JMenuItem item = new JMenuItem(I18n.getString("menu.view.options","Options"));
                    if (actionEnabled) {
                        // A new ViewMenuActions is created on each rebuild, and the
                        // ViewOptionsAction inner instance is bound to it.
                        item.addActionListener((new ViewMenuActions()).new ViewOptionsAction());
                    }
                    add(item);
                }



            }
        });
    }
}
