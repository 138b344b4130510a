/*
 * Builds the File menu, recreating its items each time the popup is customized so they follow
 * whether a database is open and whether the app runs sandboxed. The actionEnabled flag decides
 * whether most items get listeners, and it also gates the data, import, export and autosync
 * entries. Helper methods build the New, Recent Files, Maintain Data and password items, reading
 * shared state from SwingMoneyView.singleInstance.
 */
package com.talvefen.analyst.menu;

import com.jidesoft.swing.JideMenu;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.db.derby.SeedDataLoader;
import com.talvefen.mymoney.menu.EnhancedMenuItem;
import com.talvefen.mymoney.menu.actions.FileActions;
import com.talvefen.mymoney.menu.submenu.FileExportMenu;
import com.talvefen.mymoney.menu.submenu.FileImportMenu;
import com.talvefen.mymoney.menu.submenu.MenuStatusSelectionHandler;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.actions.AbstractMoneyAction;
import com.talvefen.mymoney.ui.actions.TopFrameActions;
import com.talvefen.mymoney.ui.dialog.DbPropertiesDialog;
import com.talvefen.mymoney.ui.dialog.pages.PrivacyOptions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * 文件菜单
 * 
 * 
 */
public class AnalystFileMenu extends JideMenu {

	/**
	 * Read each time items are built, so it applies to every rebuild.
	 */
	protected boolean actionEnabled = true;

	public AnalystFileMenu() {
		this(true);
	}

	/**
	 * @param actionEnabled
	 */
	public AnalystFileMenu(boolean actionEnabled) {
		super(I18n.getString("menu.file", "File"));
		this.actionEnabled = actionEnabled;

		// The customizer runs when the popup is about to show, so the menu content is recomputed
		// on every open rather than fixed at construction.
		setPopupMenuCustomizer(new JideMenu.PopupMenuCustomizer() {

			@Override
			public void customize(JPopupMenu paramJPopupMenu) {
				// Clears the previous build first; without this, each opening would append another
				// full set of items.
				removeAll();

				// 1st. File - New
				add(createFileNewMenu());

				// File - Open
				if (!SystemUtil.isSandboxed()) {
					JMenuItem item = new JMenuItem(I18n.getString("menu.file.open", "Open"));
					if (actionEnabled) {
						item.addActionListener(new FileActions().new FileOpenAction());
					}

					add(item);
				}

				addSeparator();

				// Data maintenance, import, export and autosync need both enabled actions and an
				// open database; otherwise the whole block, including its separator, is skipped.
				if (actionEnabled && SwingMoneyView.singleInstance.getDBView().isDBOpened()) {
					add(createDataMenu());
					add(FileImportMenu.createImportMenu());
					add(FileExportMenu.createExportMenu());

					// Autosync appears only if an action named "autosync" is registered in the
					// action context.
					AbstractMoneyAction menuAction = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("autosync");
					if (menuAction != null) {
						EnhancedMenuItem autosyncMenuItem = new EnhancedMenuItem(menuAction.getLabel(), menuAction, "autosync");

						add(autosyncMenuItem);
					}

					addSeparator();
				}

				if (!SystemUtil.isSandboxed()) {
					add(createRecentFilesMenu());
				}

				addSeparator();
				// The password and Database Properties items appear whenever a database is open,
				// and the properties item gets its listener even when actionEnabled is false.
				if (SwingMoneyView.singleInstance.getDBView().isDBOpened()) {
					add(createQuickPasswordChangeMenu());
					addSeparator();
					JMenuItem item = new JMenuItem(I18n.getString("dialog.dbproperties.title", "Database Properties"));
					item.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							new DbPropertiesDialog(SwingMoneyView.singleInstance).showDialog(SwingMoneyView.singleInstance, false);
						}
					});
					add(item);

					addSeparator();
				}

				// Exit is always added last, after a separator; actionEnabled decides only whether
				// it gets a listener.
				JMenuItem exitItem = new JMenuItem(I18n.getString("menu.file.exit", "Exit"));
				if (actionEnabled) {
					exitItem.addActionListener(new AbstractAction() {
						public void actionPerformed(ActionEvent event) {
							TopFrameActions.windowClosing(SwingMoneyView.singleInstance.getAppInstance(), SwingMoneyView.singleInstance.getAppInstance()
									.getMainFrameListener(), null);

						}
					});
				}

				add(exitItem);
			}

		});
	}

	/**
	 * 返回新建菜单
	 * @return
	 */
	public JideMenu createFileNewMenu() {
		JideMenu menu = new JideMenu(I18n.getString("menu.file.new", "New"));

		JMenuItem item = new JMenuItem(I18n.getString("menu.file.new.account", "New Account"));
		if (actionEnabled) {
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					SystemActionHub.asyncRouteCommand(
						Constants.MenuActions.CMD_ACNT_ADD, 
						new ActionEvent(this, Constants.MenuActions.CMD_ACNT_ADD, 
								null)
					);
				}
			});
		}

		// The New Account item stays disabled while no database is open, even when actions are
		// enabled.
		item.setEnabled(SwingMoneyView.singleInstance.getDBView().isDBOpened());
		menu.add(item);

		if (!SystemUtil.isSandboxed()) {
			item = new JMenuItem(I18n.getString("menu.file.new.file", "New File"));

			if (actionEnabled) {
				item.addActionListener(new FileActions().new FileNewAction());
			}

			menu.add(item);
		}

		return menu;
	}

	/**
	 * This submenu is likewise rebuilt on each open from the environment's recent-file list.
	 */
	public JideMenu createRecentFilesMenu() {
		final JideMenu menu = new JideMenu(I18n.getString("menu.file.recentfiles", "Recent Files.."));
		menu.setPopupMenuCustomizer(new JideMenu.PopupMenuCustomizer() {

			@Override
			public void customize(JPopupMenu paramJPopupMenu) {
				menu.removeAll();
				ArrayList<String> fileList = SwingMoneyView.singleInstance.getEnvironment().getRecentFiles();
				JCheckBoxMenuItem menuitem;

				// Walking from the last index to the first puts the list's last entry at the top
				// of the menu.
				for (int i = fileList.size() - 1; i >= 0; i--) {
					final String fileName = fileList.get(i);
					// Entries that fail isValid or no longer exist on disk are not shown; they are
					// removed from the recent-file list through the environment.
					if (StringUtils.isValid(fileName) && FileUtil.exists(fileName)) {
						menuitem = new JCheckBoxMenuItem(new File(fileName).getName());

						if (AnalystFileMenu.this.actionEnabled) {
							menuitem.addActionListener(new FileActions().new FastOpenAction(fileName));
							menuitem.addMouseListener(new MenuStatusSelectionHandler() {
								@Override
								public String getMenuDetails() {
									return fileName;
								}
							});
						}
						// The check mark goes to the entry that matches the open database's file
						// name, compared ignoring case; with no database open, no entry is
						// checked.
						if (SwingMoneyView.singleInstance.getDBView().isDBOpened()) {
							menuitem.setSelected(fileName.equalsIgnoreCase(SwingMoneyView.singleInstance.getDBView().getOpenedFileName()));
						}

						menu.add(menuitem);
					} else {
						SwingMoneyView.singleInstance.getEnvironment().removeRecentFile(fileName);
					}
				}
			}
		});

		return menu;
	}

	/**
	 * 建立维护数据的菜单
	 * */
	public JideMenu createDataMenu() {
		JideMenu menu = new JideMenu(I18n.getString("menu.file.data", "Maintain Data.."));

		JMenuItem item = new JMenuItem(I18n.getString("menu.file.datadefault", "Re-create default Categories"));

		if (AnalystFileMenu.this.actionEnabled) {
			// SeedDataLoader itself is the listener that re-creates the default categories.
			item.addActionListener(new SeedDataLoader(SwingMoneyView.singleInstance));
		}

		menu.add(item);

		// Each maintenance entry is added only when its named action is registered, so the submenu
		// may hold just the first item.
		AbstractMoneyAction menuAction = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("DBCheck");
		if (menuAction != null) {
			EnhancedMenuItem listMemTranMenuItem = new EnhancedMenuItem(menuAction.getLabel(), menuAction, "DBCheck");

			menu.add(listMemTranMenuItem);
		}
		menuAction = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("DBDefrag");
		if (menuAction != null) {
			EnhancedMenuItem listMemTranMenuItem = new EnhancedMenuItem(menuAction.getLabel(), menuAction, "DBDefrag");

			menu.add(listMemTranMenuItem);
		}
		menuAction = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("DBAbandoned");
		if (menuAction != null) {
			EnhancedMenuItem listMemTranMenuItem = new EnhancedMenuItem(menuAction.getLabel(), menuAction, "DBAbandoned");

			menu.add(listMemTranMenuItem);
		}
		menuAction = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("DBUnfreeze");
		if (menuAction != null) {
			EnhancedMenuItem listMemTranMenuItem = new EnhancedMenuItem(menuAction.getLabel(), menuAction, "DBUnfreeze");

			menu.add(listMemTranMenuItem);
		}
		menuAction = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("DBBackup");
		if (menuAction != null) {
			EnhancedMenuItem listMemTranMenuItem = new EnhancedMenuItem(menuAction.getLabel(), menuAction, "DBBackup");

			menu.add(listMemTranMenuItem);
		}

		return menu;
	}

	final JMenuItem createQuickPasswordChangeMenu() {
		JMenuItem item = null;

		// With no current user the item offers to add a password; otherwise it offers to change
		// it.
		if (SwingMoneyView.singleInstance.getDBView().getCurrentUser() == null) {
			item = new JMenuItem(I18n.getString("dialog.options.privacy.addpwd", "Protect Database with a Password"));

			if (actionEnabled) {
				item.addActionListener(new PrivacyOptions().new addUser());
			}
		} else {
			item = new JMenuItem(I18n.getString("dialog.options.privacy.changepwd", "Change Database Password"));

			if (actionEnabled) {
				item.addActionListener(new PrivacyOptions().new changeUserInfo());
			}
		}

		return item;
	}
}
