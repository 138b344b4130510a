/*
 * Configures a JIDE CommandBar as the main toolbar and fills it with buttons to create or open a
 * database, search, list memorized transactions, download, run the calculator, show the console
 * and open options. Most buttons either forward a shell action name to SystemActionHub or delegate
 * to an action object. The download split button rebuilds its dropdown from the cached accounts
 * each time it opens and lists only online accounts. The method keeps no state of its own: the bar
 * passed in is changed in place and returned.
 */
package com.talvefen.mymoney.menu;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.CommandBarFactory;
import com.jidesoft.action.DockableBar;
import com.jidesoft.swing.JideMenu;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxSplitButton;
import com.talvefen.mymoney.core.AutosyncHandler;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.menu.actions.FileActions;
import com.talvefen.mymoney.menu.actions.ViewMenuActions;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.actions.SmartTextFieldActions;
import com.talvefen.mymoney.util.ConsoleUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

public class Toolbar extends CommandBarFactory {
	
	/**
	 * The given bar is mutated directly. Calling this twice on the same bar adds every button
	 * again.
	 */
	public static DockableBar createToolBar(CommandBar commandBar) {
		// Toolbar
		commandBar.setInitIndex(0);
		commandBar.setInitSubindex(0);
		commandBar.setPaintBackground(true);
		commandBar.setStretch(true);
		commandBar.setFloatable(true);
		//- New Database
		ToolboxButton newDB = ToolboxButton.createToolbarButton(
				MIconsFactory.getImageIcon("resources/icons/appicons/24x24/newdb.png"),
					I18n.getString("dialog.file.newdbdesc", "Create a new MyMoney database folder"));
		// FileNewAction is an inner class, so a FileActions instance is created to own it. The
		// open button below gets its own separate FileActions instance.
		newDB.addActionListener(new FileActions().new FileNewAction());
		commandBar.add(newDB);
		// Open Database
		ToolboxButton openDB = ToolboxButton.createToolbarButton(
				MIconsFactory.getImageIcon("resources/icons/appicons/24x24/opendb.png"),
					I18n.getString("dialog.file.opendbdesc", "Open existing MyMoney database folder"));
		openDB.addActionListener(new FileActions().new FileOpenAction());
		commandBar.add(openDB);
		commandBar.addSeparator();
		//- Extended Search
		ToolboxButton search = ToolboxButton.createToolbarButton(
				MIconsFactory.getImageIcon("resources/icons/appicons/24x24/search.png"),
					I18n.getString("menu.view.search", "Advanced Search"));
		search.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Search, memorized transactions and the main download click all work by passing
				// an action name string to SystemActionHub.translateShellAction.
				SystemActionHub.translateShellAction("Search");
			}
		});
		commandBar.add(search);
		commandBar.addSeparator();
		// Memorized Transactions
		ToolboxButton memorized = ToolboxButton.createToolbarButton(
				MIconsFactory.getImageIcon("resources/icons/appicons/24x24/favorites.png"),
					I18n.getString("frame.navigator.memorized", "Memorized Transactions"));
		memorized.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				SystemActionHub.translateShellAction("listMemTransaction");
			}
		});
		commandBar.add(memorized);
		commandBar.addSeparator();
		// Download Button
		final ToolboxSplitButton download = ToolboxSplitButton.createToolbarSplitButton(
				MIconsFactory.getImageIcon("resources/icons/appicons/24x24/download.png"),
					I18n.getString("menu.view.startdownload", "Start Download"));
		// Clicking the main part of the split button syncs through "autosync", while the arrow
		// opens the dropdown built by the customizer below.
		download.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				SystemActionHub.translateShellAction("autosync");
			}
		});
		// The customizer runs whenever the dropdown is about to show. It clears the old items
		// first so entries from earlier openings do not pile up.
		download.setPopupMenuCustomizer(new JideMenu.PopupMenuCustomizer() {
			public void customize(JPopupMenu popupMenu) {
				download.removeAll();
				// With no open database the dropdown stays empty.
				if (!DBConnector.getInstance().isDBOpened()) {
					return;
				}
				//- Create a Sync Action for every
				//	Online Account found.
				boolean onlineAccountsFound = false;
				for (AccountValueModel avm : CachedAccounts.getInstance().getCachedData()) {
					if (avm.isOnline()) {
						onlineAccountsFound = true;
						// Each entry captures its own avm and syncs just that account by handing
						// AutosyncHandler a Vector that holds only that account.
						download.add(new AbstractAction(I18n.getFormattedString("menu.view.startdownload.select", 
								"Syncronize with: {0}", avm.getName())) {
							@Override
							public void actionPerformed(ActionEvent e) {
								Vector<AccountValueModel> onlineAccounts = new Vector<AccountValueModel>();
								onlineAccounts.add(avm);
								AutosyncHandler.processSyncRequest(onlineAccounts);
							}
						});
					}
				}
				// The separator and the sync-all entry appear only when at least one online
				// account was listed. With none, the dropdown has no items.
				if (onlineAccountsFound) {
					download.addSeparator();
					download.add(new AbstractAction(I18n.getString("menu.view.startdownload.all", "Syncronize all accounts")) {
						@Override
						public void actionPerformed(ActionEvent e) {
							SystemActionHub.translateShellAction("autosync");
						}
					});
				}
			}
		});
		commandBar.add(download);
		// Calcualtor
		ToolboxButton calc = ToolboxButton.createToolbarButton(
				MIconsFactory.getImageIcon("resources/icons/appicons/24x24/calc.png"),
					I18n.getString("action.calculator", "Run Calculator"));
		calc.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A new CalculatorAction is created on each click, and the click event is passed
				// straight to it.
				new SmartTextFieldActions().new CalculatorAction().actionPerformed(e);
			}
		});
		commandBar.add(calc);
		// Console
		ToolboxButton console = ToolboxButton.createToolbarButton(
				MIconsFactory.getImageIcon("resources/icons/appicons/24x24/terminal.png"),
					I18n.getString("menu.showconsole", "Show Console"));
		console.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ConsoleUtil.showConsole();
			}
		});
		commandBar.add(console);
		// Options
		ToolboxButton options = ToolboxButton.createToolbarButton(
				MIconsFactory.getImageIcon("resources/icons/appicons/24x24/tools.png"),
					I18n.getString("menu.view.Options", "Options"));
		options.addActionListener(new ViewMenuActions().new ViewOptionsAction());
		commandBar.add(options);
		// Returns the same bar that was passed in, now holding all the buttons.
		return commandBar;
	}
}
