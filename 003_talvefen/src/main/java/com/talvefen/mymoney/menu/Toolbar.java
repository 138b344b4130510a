/*
 * Builds the application's dockable toolbar by configuring the CommandBar it is given and
 * appending buttons in statement order: new database, open database, search, visualization, a
 * download split button, a spacer and options. Most buttons hand their click to action classes or
 * to SystemActionHub, so the toolbar itself holds no state. The download split button's popup menu
 * is cleared and rebuilt by a customizer. Its entries come from the open database's cached
 * accounts and from the account selected in the main view.
 */
package com.talvefen.mymoney.menu;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.CommandBarFactory;
import com.jidesoft.action.DockableBar;
import com.jidesoft.swing.JideMenu;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxSplitButton;
import com.talvefen.mymoney.components.visualization.VoyagerDialog;
import com.talvefen.mymoney.core.AutosyncHandler;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.menu.actions.FileActions;
import com.talvefen.mymoney.menu.actions.ViewMenuActions;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.MIconsFactory;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JPopupMenu;

public class Toolbar extends CommandBarFactory {

    /**
     * Mutates the bar passed in and returns that same instance, so the caller's reference and the
     * result are one object. Because each add appends, the left-to-right order of buttons is the
     * order of the statements below.
     */
    public static DockableBar createToolBar(CommandBar commandBar) {

        // An initial index and subindex of zero ask the docking layout to put this bar at the
        // first position when it is first placed.
        commandBar.setInitIndex(0);
        commandBar.setInitSubindex(0);
        commandBar.setPaintBackground(true);
        commandBar.setStretch(true);
        commandBar.setFloatable(true);

        ToolboxButton newDB = ToolboxButton.createToolbarButton(
                MIconsFactory.getImageIcon("resources/icons/appicons/24x24/newdb.png"),
                I18n.getString("dialog.file.newdbdesc", "Create a new Database"));
        // FileNewAction is a non-static inner class, so it needs an enclosing FileActions
        // instance; a fresh one is created just for this listener.
        newDB.addActionListener((new FileActions()).new FileNewAction());

        commandBar.add(newDB);

        ToolboxButton openDB = ToolboxButton.createToolbarButton(
                MIconsFactory.getImageIcon("resources/icons/appicons/24x24/opendb.png"),
                I18n.getString("dialog.file.opendbdesc", "Open existing Database"));
        openDB.addActionListener((new FileActions()).new FileOpenAction());

        commandBar.add(openDB);

        ToolboxButton search = ToolboxButton.createToolbarButton(
                MIconsFactory.getImageIcon("resources/icons/appicons/24x24/search.png"),
                I18n.getString("menu.view.search", "Advanced Search"));
        search.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Search is dispatched by its string command name through SystemActionHub, not by
                // calling the search code directly.
                SystemActionHub.translateShellAction("Search");
            }
        });

        commandBar.add(search);

        ToolboxButton voyager = ToolboxButton.createToolbarButton(
                MIconsFactory.getImageIcon("resources/icons/appicons/24x24/voyager.png"),
                I18n.getString("action.analyticsVoyager", "Analytics: Data Visualization"));
        voyager.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Opens the visualization dialog with the single main view as its owner.
                VoyagerDialog.createAndShowDialog(SwingMoneyView.singleInstance, false);
            }
        });

        commandBar.add(voyager);

        // Declared final so the anonymous customizer below can call removeAll, add and
        // addSeparator on it.
        final ToolboxSplitButton download = ToolboxSplitButton.createToolbarSplitButton(
                MIconsFactory.getImageIcon("resources/icons/appicons/24x24/download.png"),
                I18n.getString("menu.view.startdownload", "Start Download"));
        // A click on the main part of the split button sends the same "autosync" command as the
        // "Synchronize all accounts" menu entry.
        download.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                SystemActionHub.translateShellAction("autosync");
            }
        });

        // The customizer rebuilds the menu when it is invoked for the popup, so the entries follow
        // the database and account state at that moment rather than at toolbar creation.
        download.setPopupMenuCustomizer(new JideMenu.PopupMenuCustomizer() {

            @Override
            public void customize(JPopupMenu popupMenu) {
                // Clearing first keeps entries from an earlier build from piling up; without it
                // every build would append another copy of the account list.
                download.removeAll();

                // With no database open the menu is left empty, because there are no cached
                // accounts to list.
                if (!SwingMoneyView.singleInstance.getDBView().isDBOpened())
                    return;

                boolean onlineAccountsFound = false;

                // One entry is added for each account flagged online, in the order the cache
                // returns them.
                for (final AccountValueModel avm : CachedAccounts.getInstance(SwingMoneyView.singleInstance).getCachedData()) {
                    if (avm.isOnline()) {
                        onlineAccountsFound = true;

                        // Each anonymous action captures its own final avm, so with two online
                        // accounts A and B the menu gets two entries and each one syncs only its
                        // own account.
                        download.add(new AbstractAction(I18n.getFormattedString("menu.view.startdownload.select", "Synchronize with: {0}", avm.getName())) {

                            @Override
                            public void actionPerformed(ActionEvent e) {
                                // processSyncRequest takes a Vector, so the single account is
                                // wrapped in a one-element list.
                                Vector<AccountValueModel> onlineAccounts = new Vector<AccountValueModel>();
                                onlineAccounts.add(avm);
                                AutosyncHandler.processSyncRequest(SwingMoneyView.singleInstance, onlineAccounts);
                            }
                        });
                    }
                }

                // The separator and the sync-all entry are added only when at least one online
                // account was listed.
                if (onlineAccountsFound) {
                    download.addSeparator();
                    download.add(new AbstractAction(I18n.getString("menu.view.startdownload.all", "Synchronize all accounts")) {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            SystemActionHub.translateShellAction("autosync");
                        }
                    });
                }

                // The setup entry depends only on some account being selected in the main view,
                // not on whether that account is online.
                if (SwingMoneyView.singleInstance.getSelectedAccount() != null) {
                    download.addSeparator();

                    AbstractAction a_setup = new AbstractAction(I18n.getString("navigator.tools.onlineaccount", "Setup bank connection"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/transmit_blue.png")) {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            // The same constant is used both as the routing key and as the event
                            // id; the event's source is the split button and its command string is
                            // null.
                            SystemActionHub.routeCommand(Constants.MenuActions.CMD_ACNT_ONLINE, new ActionEvent(download, Constants.MenuActions.CMD_ACNT_ONLINE, null));
                        }
                    };
                    download.add(a_setup);
                }
            }

        });
        commandBar.add(download);

        /** space out
         */
        commandBar.add(Box.createRigidArea(new java.awt.Dimension(10, 10)));

        ToolboxButton options = ToolboxButton.createToolbarButton(
                MIconsFactory.getImageIcon("resources/icons/appicons/24x24/tools.png"),
                I18n.getString("menu.view.Options", "Options"));
        // Like the file buttons, ViewOptionsAction is an inner class and gets a fresh
        // ViewMenuActions as its enclosing instance.
        options.addActionListener((new ViewMenuActions()).new ViewOptionsAction());

        commandBar.add(options);

        // Returned as a DockableBar, which the CommandBar it is satisfies.
        return commandBar;
    }
}
