/*
 * Builds the application's File menu, whose whole contents are rebuilt by a popup customizer each
 * time the menu opens. Which items appear depends on whether a database is open, and actionEnabled
 * decides whether items get listeners at all. With actionEnabled false, most items are shown but
 * do nothing. Helper methods build the New, Recent Files and Maintain Data submenus and the
 * password item, and import and export come from sibling menu classes. Optional entries (autosync,
 * loan wizard, database maintenance) appear only when the action context has an action registered
 * under that key.
 */
package com.talvefen.mymoney.menu.submenu;

import com.jidesoft.swing.JideMenu;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.db.derby.SeedDataLoader;
import com.talvefen.mymoney.menu.EnhancedMenuItem;
import com.talvefen.mymoney.menu.actions.FileActions;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.AbstractMoneyAction;
import com.talvefen.mymoney.ui.actions.TopFrameActions;
import com.talvefen.mymoney.ui.dialog.DbPropertiesDialog;
import com.talvefen.mymoney.ui.dialog.PrintCheckDialog;
import com.talvefen.mymoney.ui.dialog.PrintDepositSlipsDialog;
import com.talvefen.mymoney.ui.dialog.PrintTableDialog;
import com.talvefen.mymoney.ui.dialog.pages.PrivacyOptions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Standard Menu-File implementation
 *
 * @see JMenu
 */
public class FileMenu extends JideMenu {

    /**
     * Read by the helper methods at the time they run. The constructor's customizer uses its own
     * captured parameter instead.
     */
    protected boolean actionEnabled = true;

    public FileMenu() {
        this(true);
    }

    /**
     * Inside the anonymous customizer, actionEnabled resolves to this final parameter, which
     * shadows the field. Changing the field later therefore affects the submenus built by the
     * helper methods, but not the checks written directly in this customizer.
     */
    public FileMenu(final boolean actionEnabled) {
        super(I18n.getString("menu.file", "File"));

        this.actionEnabled = actionEnabled;

        setPopupMenuCustomizer(new JideMenu.PopupMenuCustomizer() {

            public void customize(JPopupMenu popupMenu) {
                // Clearing first keeps repeated openings from stacking duplicate items and lets
                // each opening reflect the current database state.
                removeAll();

                // File-> New -> ...
                add(createFileNewMenu());

                // File-> Open
                JMenuItem item;
                item = new JMenuItem(I18n.getString("menu.file.open", "Open"));
                // Without a listener the item is still shown but does nothing when chosen.
                if (actionEnabled) {
                    item.addActionListener((new FileActions()).new FileOpenAction());
                }
                add(item);

                addSeparator();

                // Data maintenance, import, export and autosync appear only when actions are
                // enabled and a database is open. Both conditions are checked again each time the
                // menu opens.
                if (actionEnabled && DBConnector.getInstance().isDBOpened()) {

                    // File-> Data -> ...
                    add(createDataMenu());

                    // File-> Import Data -> ...
                    add(FileImportMenu.createImportMenu());

                    // File-> Export Data -> ...
                    add(FileExportMenu.createExportMenu());

                    AbstractMoneyAction menuAction =
                        Environment.getActionContext().getAction("autosync");
                    // The autosync entry is shown only if an action is registered under
                    // "autosync"; otherwise it is silently left out.
                    if (menuAction != null) {
                        EnhancedMenuItem autosyncMenuItem =
                            new EnhancedMenuItem(menuAction.getLabel(), menuAction, "autosync");
                        add(autosyncMenuItem);
                    }

                    addSeparator();
                }

                // File-> Recent Files -> ...
                add(createRecentFilesMenu());

                addSeparator();

                // This block checks only whether a database is open, so the password, print and
                // properties items get their listeners whatever actionEnabled holds.
                if (DBConnector.getInstance().isDBOpened()) {
                    // File-> Set/Change Password
                    add(createQuickPasswordChangeMenu());
                    addSeparator();

                    // File->Print Register
                    item = new JMenuItem(I18n.getString("dialog.printregister.title", "Print register"));
                    item.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            // The register table is looked up when the item is clicked, not when
                            // the menu is built, so the print dialog uses whatever register is
                            // current at that moment.
                            PrintTableDialog.showDialog(MoneyView.getAppFrame(), UiUtil.findRegisterTable(), false);
                        }

                    });
                    add(item);

                    // File->Print Checks
                    item = new JMenuItem(I18n.getString("dialog.printcheck.title", "Print checks"));
                    item.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            // The account comes from the register table found at click time, as
                            // with the print register item.
                            PrintCheckDialog.showDialog(MoneyView.getAppFrame(), UiUtil.findRegisterTable().getAccount(), false);
                        }

                    });
                    add(item);

                    // File->Print Deposit Slips
                    item = new JMenuItem(I18n.getString("dialog.printdeposit.title", "Print Deposit Slips"));
                    item.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            PrintDepositSlipsDialog.showDialog(MoneyView.getAppFrame(), UiUtil.findRegisterTable().getAccount(), false);
                        }

                    });
                    add(item);
                    addSeparator();

                    // File-> DB Properties
                    item = new JMenuItem(I18n.getString("dialog.dbproperties.title", "Database Properties"));
                    item.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            // A new properties dialog is created on each click.
                            new DbPropertiesDialog(MoneyView.getAppFrame()).showDialog(MoneyView.getAppFrame(), false);
                        }
                    });
                    add(item);

                    addSeparator();
                }

                // File->Exit
                item = new JMenuItem(I18n.getString("menu.file.exit", "Exit"));
                // When actions are disabled, the Exit item is shown but inert.
                if (actionEnabled) {
                    item.addActionListener(
                        new AbstractAction() {

                            public void actionPerformed(ActionEvent e) {
                                // execute Main Window Closing action
                                TopFrameActions.windowClosing(Money.getInstance(), Money.getInstance().getMainFrameListener(), null);
                            }
                        }
                    );
                }

                add(item);
            }
        });
    }

    /**
     * Returns a new submenu on each call. Inside it, only "New File" stays enabled when no
     * database is open.
     */
    public JideMenu createFileNewMenu() {
        JMenuItem item;
        JideMenu menu = new JideMenu(I18n.getString("menu.file.new", "New"));

        item = new JMenuItem(I18n.getString("menu.file.new.account", "New Account"));
        if (actionEnabled) {
            item.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Command 6 is routed asynchronously. The event source "this" is the
                        // anonymous ActionListener, not the menu.
                        SystemActionHub.asyncRouteCommand(
                                6,
                                new ActionEvent(
                                        this,
                                        6,
                                        null
                                )
                        );
                    }
                }
            );
        }
        // The enabled state is fixed when the submenu is built. That is enough here because the
        // File popup rebuilds this submenu on every opening.
        item.setEnabled(DBConnector.getInstance().isDBOpened());
        menu.add(item);

        item = new JMenuItem(I18n.getString("menu.file.new.file", "New File"));
        if (actionEnabled) {
            item.addActionListener((new FileActions()).new FileNewAction());
        }
        menu.add(item);

        // The loan wizard entry is optional: it appears only if an action is registered under this
        // key, and it is enabled only while a database is open.
        AbstractMoneyAction menuAction = Environment.getActionContext().getAction("newLoanWizard");
        if (menuAction != null) {
            EnhancedMenuItem menuItem = new EnhancedMenuItem(menuAction.getLabel(), menuAction, "newLoanWizard");
            menuItem.setEnabled(DBConnector.getInstance().isDBOpened());
            menu.add(menuItem);
        }

        return menu;
    }

    /**
     * This submenu has its own customizer, so the file list and the check mark are recomputed each
     * time this submenu opens, not only when the File menu does.
     */
    public JideMenu createRecentFilesMenu() {
        final JideMenu menu = new JideMenu(I18n.getString("menu.file.recentfiles", "Recent Files.."));

        menu.setPopupMenuCustomizer(new JideMenu.PopupMenuCustomizer() {

            public void customize(JPopupMenu popupMenu) {
                menu.removeAll();

                JCheckBoxMenuItem menuitem;
                ArrayList<String> fileList = com.talvefen.mymoney.config.Environment.getRecentFiles();
                // The list is walked from its last index to its first, so the last stored entry
                // appears at the top. For example, stored [a, b, c] is shown as c, b, a.
                for (int i = fileList.size() - 1; i >= 0; i--) {
                    final String fileName = fileList.get(i);

                    // files that no longer exist are dropped from the recent list
                    if (StringUtils.isValid(fileName) && FileUtil.exists(fileName)) {
                        File file = new File(fileName);

                        menuitem = new JCheckBoxMenuItem(file.getName());
                        if (actionEnabled) {
                            menuitem.addActionListener((new FileActions()).new FastOpenAction(fileName));

                            // While the pointer is over the item, the status bar shows the full
                            // path; the label itself shows only the file name.
                            menuitem.addMouseListener(new menuSelectionHandler() {
                                public String getMenuDetails() {
                                    return fileName;
                                }
                            });
                        }

                        if (DBConnector.getInstance().isDBOpened()) {
                            // The currently open file is check-marked, compared without regard to
                            // case. With no database open, no item is checked.
                            menuitem.setSelected(fileName.equalsIgnoreCase(DBConnector.getInstance().getOpenedFileName()));
                        }

                        menu.add(menuitem);
                    } else {
                        // The name is removed from the stored recent-file list, so it does not
                        // come back on later openings.
                        Environment.removeRecentFile(fileName);
                    }

                }
            }
        });

        return menu;
    }

    /**
     * The seed-data item is always present. The five maintenance actions follow in a fixed order,
     * each added only if registered in the action context.
     */
    public JideMenu createDataMenu() {
        JMenuItem item;
        JideMenu menu = new JideMenu(I18n.getString("menu.file.data", "Maintain Data.."));

        item = new JMenuItem(I18n.getString("menu.file.datadefault", "Re-create default Categories"));
        if (actionEnabled) {
            // SeedDataLoader acts as the ActionListener itself, so choosing the item runs the
            // loader directly.
            item.addActionListener(new SeedDataLoader());
        }
        menu.add(item);

        // Each key is looked up on its own, so any subset of these actions may be missing without
        // affecting the others.
        AbstractMoneyAction menuAction = Environment.getActionContext().getAction("DBCheck");
        if (menuAction != null) {
            EnhancedMenuItem listMemTranMenuItem = new EnhancedMenuItem(menuAction.getLabel(), menuAction, "DBCheck");
            menu.add(listMemTranMenuItem);
        }
        menuAction = Environment.getActionContext().getAction("DBDefrag");
        if (menuAction != null) {
            EnhancedMenuItem listMemTranMenuItem = new EnhancedMenuItem(menuAction.getLabel(), menuAction, "DBDefrag");
            menu.add(listMemTranMenuItem);
        }
        menuAction = Environment.getActionContext().getAction("DBAbandoned");
        if (menuAction != null) {
            EnhancedMenuItem listMemTranMenuItem = new EnhancedMenuItem(menuAction.getLabel(), menuAction, "DBAbandoned");
            menu.add(listMemTranMenuItem);
        }
        menuAction = Environment.getActionContext().getAction("DBUnfreeze");
        if (menuAction != null) {
            EnhancedMenuItem listMemTranMenuItem = new EnhancedMenuItem(menuAction.getLabel(), menuAction, "DBUnfreeze");
            menu.add(listMemTranMenuItem);
        }
        menuAction = Environment.getActionContext().getAction("DBBackup");
        if (menuAction != null) {
            EnhancedMenuItem listMemTranMenuItem = new EnhancedMenuItem(menuAction.getLabel(), menuAction, "DBBackup");
            menu.add(listMemTranMenuItem);
        }

        return menu;
    }

    /**
     * Chooses the item by whether the open database has a current user. With none, it offers to
     * add password protection; otherwise it offers to change the password. It is called only from
     * the database-open block of the File menu.
     */
    private JMenuItem createQuickPasswordChangeMenu() {
        JMenuItem item;
        if (DBConnector.getInstance().getCurrentUser() == null) {
            item = new JMenuItem(I18n.getString("dialog.options.privacy.addpwd", "Protect Database with a Password"));
            if (actionEnabled) {
                item.addActionListener((new PrivacyOptions()).new addUser());
            }
        } else {
            item = new JMenuItem(I18n.getString("dialog.options.privacy.changepwd", "Change Database Password"));
            if (actionEnabled) {
                item.addActionListener((new PrivacyOptions()).new changeUserInfo());
            }
        }

        return item;
    }

    /**
     * This is a non-static inner class, so each instance is tied to a FileMenu. Subclasses supply
     * the text for the status bar.
     */
    abstract class menuSelectionHandler extends MouseAdapter {

        public abstract String getMenuDetails();

        @Override
        public void mouseEntered(MouseEvent me) {
            // The status bar shows the details on hover and is cleared to an empty message on
            // exit, so no stale text stays after the pointer leaves.
            MoneyView.getInstance().getStatusBar().setMessage(getMenuDetails());
        }

        @Override
        public void mouseExited(MouseEvent me) {
            MoneyView.getInstance().getStatusBar().setMessage("");
        }
    }

}
