/*
 * Supplies the View menu, whose entries are rebuilt from the main view's state each time it opens.
 * When a database is open it lists search, a console, a currency converter and a loan calculator,
 * taking the registry-backed ones from the action context by name. Outside macOS an Options entry
 * is appended whatever the database state.
 */
package com.talvefen.analyst.menu;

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

public class AnalystViewMenu extends JideMenu {
	/** shall the actions, created for this menu be enabled? */
	protected boolean	actionEnabled	= true;

	/**
	 * Defaults to entries with their listeners attached.
	 */
	public AnalystViewMenu() {
		this(true);
	}

	/**
	 * Set up this submenu
	 * 
	 * @param actionEnabled
	 *           whether the action listeners should be enabled
	 */
	public AnalystViewMenu(boolean actionEnabled) {
		super(I18n.getString("menu.view", "View"));

		setPopupMenuCustomizer(new JideMenu.PopupMenuCustomizer() {

			public void customize(JPopupMenu popupMenu) {
				/* Remove all old entries */
				removeAll();

				// Everything up to the Options part depends on an open database; without one only
				// the Options part can be added.
				if (SwingMoneyView.singleInstance.getDBView().isDBOpened()) {

					// Entries whose action is not registered are left out, so the database section
					// can shrink to a separator and the console item.
					AbstractMoneyAction menuAction = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("Search");
					if (menuAction != null) {
						EnhancedMenuItem listMemTranMenuItem = new EnhancedMenuItem(menuAction.getLabel(), menuAction, "Search");
						add(listMemTranMenuItem);
					}
					addSeparator();

					// Console
					JMenuItem item = new JMenuItem(I18n.getString("menu.showconsole", "Show Console"));
					// The flag governs only the console and Options listeners; registry-backed
					// items keep their actions either way, so with the flag off those two still
					// show but do nothing when clicked.
					if (actionEnabled)
						item.addActionListener(new AbstractAction() {
							public void actionPerformed(ActionEvent e) {
								// Show console window
								ConsoleUtil.showConsole();
							}
						});
					add(item);

					menuAction = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("currencyConverter");
					if (menuAction != null) {
						EnhancedMenuItem currencyConverter = new EnhancedMenuItem(menuAction.getLabel(), menuAction, "currencyConverter");
						add(currencyConverter);
					}

					menuAction = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("loanCalculator");
					if (menuAction != null) {
						EnhancedMenuItem menuItem = new EnhancedMenuItem(menuAction.getLabel(), menuAction, "loanCalculator");
						add(menuItem);
					}
				}
				// Options
				if (!SystemUtil.isMacOs()) {
					// Example: outside macOS with no database open the menu holds just a separator
					// and Options; on macOS in the same state it is empty.
					addSeparator();
					JMenuItem item1 = new JMenuItem(I18n.getString("menu.view.options", "Options"));
					if (actionEnabled) {
						// only mac's have the options menu at the application
						// level
						ViewMenuActions actions = new ViewMenuActions();
						item1.addActionListener(actions.new ViewOptionsAction());
					}

					add(item1);
				}
			}
		});
	}

}
