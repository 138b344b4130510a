/*
 * Builds the File menu and rebuilds its whole contents each time its popup is about to show, so
 * the entries follow whether a database is open. The customizer set in the constructor clears the
 * menu. It then assembles the New, recent files and password entries, adds the data, import and
 * export submenus, and adds the print, properties and exit items. Several entries come from named
 * actions in the environment's action context, and each is added only when that lookup returns an
 * action. Every handler reads the shared SwingMoneyView.singleInstance, so that instance and its
 * DB view must exist before the menu is first opened.
 */
package com.talvefen.mymoney.menu.submenu;

import com.jidesoft.swing.JideMenu;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.db.derby.DBView;
import com.talvefen.mymoney.db.derby.SeedDataLoader;
import com.talvefen.mymoney.menu.EnhancedMenuItem;
import com.talvefen.mymoney.menu.actions.FileActions;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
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
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class FileMenu extends JideMenu {

    public FileMenu() {
        super(I18n.getString("menu.file", "File"));

          // The constructor adds no items, so the menu is filled only when this customizer runs as
          // the popup is prepared.
          setPopupMenuCustomizer(new PopupMenuCustomizer()
          {
            @Override
            public void customize(JPopupMenu popupMenu)
            {
            	// Every rebuild starts from an empty menu. Without this each opening would append
            	// another full copy of the items.
            	removeAll();

                add(createFileNewMenu());

                JMenuItem item = new JMenuItem(I18n.getString("menu.file.open", "Open"));
                // FileOpenAction is an inner class of FileActions, so a fresh FileActions is
                // created as its enclosing instance on every rebuild.
                item.addActionListener((new FileActions()).new FileOpenAction());
                add(item);

                addSeparator();

                // If DB has been opened, needs to enable/disable submenus.
                if (SwingMoneyView.singleInstance.getDBView().isDBOpened()) {

                    // The data, import and export submenus and autosync depend on an open
                    // database. They are left out entirely, not disabled, while none is open.
                    add(createDataMenu());

                    add(FileImportMenu.createImportMenu());

                    add(FileExportMenu.createExportMenu());

                      // Add sync menuitem.
                    AbstractMoneyAction menuAction = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("autosync");
                    // The action context may have no "autosync" action, and the item is then
                    // simply omitted.
                    if ( menuAction != null )
                    {
                        EnhancedMenuItem autosyncMenuItem = new EnhancedMenuItem( menuAction.getLabel(), menuAction, "autosync" );
                        add(autosyncMenuItem);
                    }

                    // This separator sits inside the branch so that a closed database does not
                    // leave two separators next to each other.
                    addSeparator();
                }

                // The recent files submenu is a new JideMenu on each rebuild, and it fills itself
                // only when it is opened.
                add(createRecentFilesMenu());

                addSeparator();

                if ( SwingMoneyView.singleInstance.getDBView().isDBOpened() )
                {
                    // The label and action of this item depend on whether the database has a
                    // current user (see createQuickPasswordChangeMenu).
                    add( createQuickPasswordChangeMenu() );

                    addSeparator();
                      // The item variable is reused, which is safe because the previous item was
                      // already added to the menu.
                      item = new JMenuItem(I18n.getString("dialog.printregister.title", "Print register"));
                    item.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent ae) {
                            // The register table is looked up when the item is clicked, not when
                            // the menu is built, so whichever register is current at that moment
                            // is printed.
                            PrintTableDialog.showDialog(SwingMoneyView.singleInstance, UiUtil.findRegisterTable(), false);
                        }
                    });
                    add(item);

                    item = new JMenuItem(I18n.getString("dialog.printcheck.title", "Print checks"));
                    item.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent ae) {
                            // Check printing and deposit slips both work on the account of the
                            // register table found at click time.
                            PrintCheckDialog.showDialog(SwingMoneyView.singleInstance, UiUtil.findRegisterTable().getAccount(), false);
                        }
                    });
                    add(item);

                    item = new JMenuItem(I18n.getString("dialog.printdeposit.title", "Print Deposit Slips"));
                    item.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent ae) {
                            PrintDepositSlipsDialog.showDialog(SwingMoneyView.singleInstance , UiUtil.findRegisterTable().getAccount(), false);
                        }
                    });
                    add(item);

                    addSeparator();

                    item = new JMenuItem(I18n.getString("dialog.dbproperties.title", "Database Properties"));
                    item.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent ae)
                        {
                            // A new properties dialog instance is created for each click.
                            new DbPropertiesDialog(SwingMoneyView.singleInstance).showDialog(SwingMoneyView.singleInstance, false);
                        }
                    });
                    add(item);
                }

                // The quit menu item is not shown on sandboxed mac os, as it's in the application menu
                if ( !SystemUtil.isMacOs() || !SystemUtil.isSandboxed() ) {
                    addSeparator();

                    item = new JMenuItem(I18n.getString("menu.file.exit", "Exit"));
                    item.addActionListener(new AbstractAction() {
                        public void actionPerformed(ActionEvent ae) {
                            // Exit runs the same windowClosing routine as the main frame, passing
                            // the app's main frame listener and a null event.
                            TopFrameActions.windowClosing(SwingMoneyView.singleInstance.getAppInstance(),
                                    SwingMoneyView.singleInstance.getAppInstance().getMainFrameListener(), null);
                        }
                    });
                    add(item);
                }
            }
          }
         );
    }

    /**
     * Initializes a new file menu.
     *
     */
    public JideMenu createFileNewMenu() {
        // The enabled state of the items is fixed when this is called. Each File menu rebuild
        // calls it again, so the state matches the database status at that moment.
        JideMenu menu = new JideMenu(
                I18n.getString("menu.file.new", "New"));

        JMenuItem item = new JMenuItem(I18n.getString("menu.file.new.account", "New Account"));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // The add-account command is routed asynchronously through SystemActionHub.
                // CMD_ACNT_ADD serves both as the routed command and as the event id, and the
                // event's command string is null.
                SystemActionHub.asyncRouteCommand(
                        Constants.MenuActions.CMD_ACNT_ADD,
                        new ActionEvent(this,
                        Constants.MenuActions.CMD_ACNT_ADD, null));
            }
        });
        // New Account and the loan wizard are greyed out when no database is open, rather than
        // hidden.
        item.setEnabled(SwingMoneyView.singleInstance.getDBView().isDBOpened());
        menu.add(item);

        item = new JMenuItem(I18n.getString("menu.file.new.file", "New File"));
        // New File has no enabled check, so it is always available.
        item.addActionListener((new FileActions()).new FileNewAction());
        menu.add(item);

        // The loan wizard entry appears only if the action context provides "newLoanWizard".
        AbstractMoneyAction menuAction = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("newLoanWizard");
        if ( menuAction != null )
        {
            EnhancedMenuItem menuItem = new EnhancedMenuItem( menuAction.getLabel(), menuAction, "newLoanWizard" );
            menuItem.setEnabled(SwingMoneyView.singleInstance.getDBView().isDBOpened());
            menu.add(menuItem);
        }

        return menu;
    }

    /**
     * Accesses the recently accessed databases.
     *
     */
    public JideMenu createRecentFilesMenu() {
        // The variable is final because the anonymous customizer below captures it to clear and
        // fill this same submenu.
        final JideMenu menu = new JideMenu(
                I18n.getString("menu.file.recentfiles", "Recent Files.."));

        menu.setPopupMenuCustomizer(new PopupMenuCustomizer()
          {
            @Override
            public void customize(JPopupMenu popupMenu)
            {
                // The submenu is rebuilt from scratch on each opening, so entries removed below
                // never linger.
                menu.removeAll();

                // add the default database, if it exists.
                try {
                    // The default database lives in the user's documents home and is listed first,
                    // only if DBView accepts that folder. An IOException from this check just
                    // drops the default entry and lets the recent list still be built.
                    String defaultDatabaseName = SwingMoneyView.singleInstance.getEnvironment().getUserDocumentsHome();
                    if (DBView.isValidDBFolder(SwingMoneyView.singleInstance, defaultDatabaseName)) {
                        JCheckBoxMenuItem menuitem = new JCheckBoxMenuItem(I18n.getString("dialog.file.dbdesc", "Acme Database"));
                        menuitem.addActionListener(
                                (new FileActions()).new FastOpenAction(SwingMoneyView.singleInstance.getEnvironment().getUserDocumentsHome()));
                         // Hovering shows the description in the status bar, and moving away
                         // clears it through MenuStatusSelectionHandler.
                         menuitem.addMouseListener(new MenuStatusSelectionHandler() {

                                                                public String getMenuDetails() {
                                                                   return I18n.getString("dialog.file.dbdesc", "Acme Database");
                                                                }
                                                             });
                        menu.add(menuitem);
                        menu.addSeparator();
                    }
                } catch (IOException ioe) {
                    // Do nothing.
                }

                // add recently opened items.
                final ArrayList<String> fileList = SwingMoneyView.singleInstance.getEnvironment().getRecentFiles();
                // The loop walks backwards, so menu order is the reverse of list order. For
                // example, a list [a, b, c] shows c, b, a. If removal shrinks this same list, the
                // indexes still to be visited stay valid.
                for (int i = fileList.size() - 1; i >= 0; i--) {
                    String fileName = fileList.get(i);
                    // An entry needs a valid name string and an existing file to be shown.
                    // Anything else is removed from the environment's recent list instead.
                    if (StringUtils.isValid(fileName) && FileUtil.exists(fileName)) {
                        // The label is only the file name, while the full path appears in the
                        // status bar on hover.
                        JCheckBoxMenuItem menuitem = new JCheckBoxMenuItem(new File(fileName).getName());
                        menuitem.addActionListener((new FileActions()).new FastOpenAction(fileName));

                        menuitem.addMouseListener( new MenuStatusSelectionHandler()
                                                        {
                                                           public String getMenuDetails() {
                                                              return fileName;
                                                           }
                                                        }
                              );

                        // The entry whose path equals the opened database, compared
                        // case-insensitively, is shown checked. When no database is open, no entry
                        // is checked.
                        if (SwingMoneyView.singleInstance.getDBView().isDBOpened())
                            menuitem.setSelected(fileName.equalsIgnoreCase(
                                    SwingMoneyView.singleInstance.getDBView().getOpenedFileName()));
                        menu.add(menuitem);
                    }  else {
                        SwingMoneyView.singleInstance.getEnvironment().removeRecentFile(fileName);
                    }
                }
            }
          }
         );

        return menu;
    }


    /**
     * Initializes the data maintenance menu.
     *
     */
    public JideMenu createDataMenu() {
        // The data maintenance submenu is built once per File menu rebuild and is only reached
        // when a database is open.
        JideMenu menu = new JideMenu(
                I18n.getString("menu.file.data", "Maintain Data.."));

        JMenuItem item = new JMenuItem(
                I18n.getString("menu.file.datadefault", "Re-create default Categories"));

        // SeedDataLoader acts directly as the listener that re-creates the default categories.
        item.addActionListener(new SeedDataLoader(SwingMoneyView.singleInstance));
        menu.add(item);

        // Add reset payee memory menuitem.
        AbstractMoneyAction menuAction = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("PurgePayees");
        // This and each following block adds an entry only if the action context has that name.
        // The visible order is fixed: purge payees, check, defrag, abandoned, unfreeze, backup.
        if ( menuAction != null )
        {
            EnhancedMenuItem listMemTranMenuItem = new EnhancedMenuItem( menuAction.getLabel(), menuAction, "PurgePayees" );
            menu.add(listMemTranMenuItem);
        }

        // Add DBCheck menuitem.
        menuAction = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("DBCheck");
        if ( menuAction != null )
        {
            EnhancedMenuItem listMemTranMenuItem = new EnhancedMenuItem( menuAction.getLabel(), menuAction, "DBCheck" );
            menu.add(listMemTranMenuItem);
        }

        // Add DBDefrag menuitem.
        menuAction = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("DBDefrag");
        if ( menuAction != null )
        {
            EnhancedMenuItem listMemTranMenuItem = new EnhancedMenuItem( menuAction.getLabel(), menuAction, "DBDefrag" );
            menu.add(listMemTranMenuItem);
        }

        // Add DBAbandoned menuitem.
        menuAction = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("DBAbandoned");
        if ( menuAction != null )
        {
            EnhancedMenuItem listMemTranMenuItem = new EnhancedMenuItem( menuAction.getLabel(), menuAction, "DBAbandoned" );
            menu.add(listMemTranMenuItem);
        }

        // Add DBUnfreeze menuitem.
        menuAction = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("DBUnfreeze");
        if ( menuAction != null )
        {
            EnhancedMenuItem listMemTranMenuItem = new EnhancedMenuItem( menuAction.getLabel(), menuAction, "DBUnfreeze" );
            menu.add(listMemTranMenuItem);
        }

        // Add DBBackup menuitem.
        menuAction = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("DBBackup");
        if ( menuAction != null )
        {
            EnhancedMenuItem listMemTranMenuItem = new EnhancedMenuItem( menuAction.getLabel(), menuAction, "DBBackup" );
            menu.add(listMemTranMenuItem);
        }

        return menu;
    }

    /**
     * The action is chosen by the current user at build time. With no user the item offers to add
     * a password, and otherwise it changes the existing one.
     */
    private JMenuItem createQuickPasswordChangeMenu()
    {
        JMenuItem item;

        // This could have just been made to evaluate (addUser) and (changeSelf) throughout,
        //   but that just looked too cluttered.
        if ( SwingMoneyView.singleInstance.getDBView().getCurrentUser() == null ) // New User
        {
            item = new JMenuItem(I18n.getString("dialog.options.privacy.addpwd", "Protect Database with a Password"));
            // addUser and changeUserInfo are inner classes, so each call creates a new
            // PrivacyOptions as their owner.
            item.addActionListener((new PrivacyOptions()).new addUser());
        }
        else // Change Password
        {
            item = new JMenuItem(I18n.getString("dialog.options.privacy.changepwd", "Change Database Password"));
            item.addActionListener((new PrivacyOptions()).new changeUserInfo());
        }
        return item;
    }
}
