/*
 * Builds the analyst window's main toolbar by filling a supplied command bar with buttons for
 * database files, search, analytics, online download and options, then handing the same bar back.
 * Plain buttons forward clicks to file or view actions, or to the shell action hub by command
 * name. The two split buttons rebuild their dropdowns each time they open. To do this they read
 * the shared main view singleton for whether a database is open, for the current selection and for
 * the cached account list, so their contents follow the state at that moment.
 */
package com.talvefen.analyst.menu;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.CommandBarFactory;
import com.jidesoft.action.DockableBar;
import com.jidesoft.swing.JideMenu;
import com.talvefen.invest.ui.menu.PortfolioTablePopupMenu;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxSplitButton;
import com.talvefen.mymoney.core.AutosyncHandler;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.menu.actions.FileActions;
import com.talvefen.mymoney.menu.actions.ViewMenuActions;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.MIconsFactory;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JPopupMenu;

/**
 * Customized toolbar
 */
public class AnalystToolbar extends CommandBarFactory {

	/**
	 * Changes the given bar in place and returns it, so the caller may keep using either
	 * reference; buttons appear in the order they are added.
	 */
	public static DockableBar createToolBar(CommandBar commandBar) {
		commandBar.setInitIndex(0);
		commandBar.setInitSubindex(0);
		commandBar.setPaintBackground(true);
		commandBar.setStretch(true);
		commandBar.setFloatable(true);

		// Creating or opening database files is offered only outside a sandboxed runtime; inside
		// one the toolbar starts at the search button.
		if (!SystemUtil.isSandboxed()) {
			ToolboxButton newDB = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon("resources/icons/appicons/24x24/newdb.png"),
					I18n.getString("dialog.file.newdbdesc", "Create a new Database"));
			// The inner action classes need an enclosing FileActions instance, hence the qualified
			// creation through a fresh object.
			FileActions actions1 = new FileActions();
			newDB.addActionListener(actions1.new FileNewAction());
			commandBar.add(newDB);

			ToolboxButton openDB = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon("resources/icons/appicons/24x24/opendb.png"),
					I18n.getString("dialog.file.opendbdesc", "Open existing Database"));
			FileActions actions2 = new FileActions();
			openDB.addActionListener(actions2.new FileOpenAction());
			commandBar.add(openDB);
		}

		ToolboxButton search = ToolboxButton.createToolbarButton(// ImageIcon
				MIconsFactory.getImageIcon("resources/icons/appicons/24x24/search.png"), I18n.getString("menu.view.search", "Advanced Search"));
		search.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SystemActionHub.translateShellAction("Search");
			}
		});
		commandBar.add(search);

		ToolboxSplitButton	voyager	= ToolboxSplitButton.createToolbarSplitButton(	// ImageIcon
																									MIconsFactory.getImageIcon("resources/icons/appicons/24x24/voyager.png"),
																									I18n.getString("action.analyticsVoyager", "Analytics: Data Visualization"));

		voyager.setAlwaysDropdown(true);
		voyager.setPopupMenuCustomizer(new JideMenu.PopupMenuCustomizer() {

			public void customize(JPopupMenu popupMenu) {
				// Runs before each opening; with no database open the dropdown is left empty after
				// this clear.
				voyager.removeAll();
				if (!SwingMoneyView.singleInstance.getDBView().isDBOpened()) {
					return;
				}

				// The portfolio table's popup helper supplies the analytics entries, and the
				// second call marks those matching the currently selected position, passed as is.
				PortfolioTablePopupMenu menuHandler = new PortfolioTablePopupMenu(SwingMoneyView.singleInstance);
				menuHandler.populateQuickAnalyticsSubmenu(voyager.getPopupMenu());
				menuHandler.rebuildQuickAnalyticsSubMenuSelections(SwingMoneyView.singleInstance.getSelectedPosition(), voyager.getPopupMenu());

			}
		});

		commandBar.add(voyager);

		ToolboxSplitButton download = ToolboxSplitButton.createToolbarSplitButton(// ImageIcon
																							MIconsFactory.getImageIcon("resources/icons/appicons/24x24/download.png"),
																							I18n.getString("menu.view.startdownload", "Start Download"));
		download.setAlwaysDropdown(true);
		// A click on the action part starts synchronizing all accounts through the shell's
		// autosync command, the same command as the Synchronize all entry.
		download.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SystemActionHub.translateShellAction("autosync");
			}
		});

		download.setPopupMenuCustomizer(new JideMenu.PopupMenuCustomizer() {

			public void customize(JPopupMenu popupMenu) {
				download.removeAll();
				if (!SwingMoneyView.singleInstance.getDBView().isDBOpened()) {
					return;
				}

				// scan for online capable accounts
				boolean onlineAccountsFound = false;

				// Each online account in the cached list gets its own entry, labelled by putting
				// the account name into the localized pattern; offline accounts get none.
				for (final AccountValueModel avm : CachedAccounts.getInstance(SwingMoneyView.singleInstance).getCachedData()) {
					if (avm.isOnline()) {
						onlineAccountsFound = true;
						// The final loop variable is captured, so each entry syncs exactly the
						// account it was built for, wrapped in a one-element vector.
						download.add(new AbstractAction(I18n.getFormattedString("menu.view.startdownload.select", "Synchronize with: {0}", new Object[] { avm.getName() })) {
							public void actionPerformed(ActionEvent e) {
								// synchronize only selected account
								Vector<AccountValueModel> onlineAccounts = new Vector<>();
								onlineAccounts.add(avm);

								AutosyncHandler.processSyncRequest(SwingMoneyView.singleInstance, onlineAccounts);
							}
						});
					}
				}

				// Example: with four cached accounts of which two are online and a position
				// selected, the dropdown holds two per-account entries, a separator, Synchronize
				// all, a second separator and the bank setup entry; with none online only the
				// setup part can appear.
				if (onlineAccountsFound) {
					// Synchronize all
					download.addSeparator();
					download.add(new AbstractAction(I18n.getString("menu.view.startdownload.all", "Synchronize all accounts")) {
						public void actionPerformed(ActionEvent e) {
							SystemActionHub.translateShellAction("autosync");
						}
					});
				}

				// Bank connection setup
				if ((SwingMoneyView.singleInstance.getSelectedPosition() != null) || (SwingMoneyView.singleInstance.getSelectedAccount() != null)) {
					// Setup is offered when either a position or an account is selected, and is
					// routed as a command event whose source is the download button.
					download.addSeparator();
					AbstractAction setupAction = new AbstractAction(I18n.getString("navigator.tools.onlineaccount", "Setup bank connection"),	// ImageIcon
																													MIconsFactory.getImageIcon("resources/icons/appicons/16x16/transmit_blue.png")) {
						public void actionPerformed(ActionEvent e) {
							SystemActionHub.routeCommand(Constants.MenuActions.CMD_ACNT_ONLINE, new ActionEvent(download, Constants.MenuActions.CMD_ACNT_ONLINE, null));
						}
					};
					download.add(setupAction);
				}
			}
		});

		commandBar.add(download);


		// A fixed 10 by 10 pixel gap sets the options button apart from the buttons before it.
		commandBar.add(Box.createRigidArea(new Dimension(10, 10)));

		ToolboxButton options = ToolboxButton.createToolbarButton(// ImageIcon
																					MIconsFactory.getImageIcon("resources/icons/appicons/24x24/tools.png"),
																					I18n.getString("menu.view.Options", "Options"));

		ViewMenuActions actions3 = new ViewMenuActions();
		options.addActionListener(actions3.new ViewOptionsAction());
		commandBar.add(options);



		return commandBar;
	}
}
