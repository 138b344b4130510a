/*
 * Builds the File > Export menu with two submenus, one for the current account and one for all
 * open accounts, each holding a QIF item and a CSV item. Each item is a FileOpenExportAction
 * subclass that supplies the chooser filter, the allowed extensions and the export step. The
 * export step routes command 105 through SystemActionHub with the chosen file as the event source.
 * The exportAll flag captured by each anonymous class only changes the event ID, so both scopes
 * otherwise share the same code.
 */
package com.talvefen.mymoney.menu.submenu;

import com.jidesoft.swing.JideMenu;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.menu.actions.FileActions;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.filechooser.FileFilter;

/**
 * MainMenuBar File>Export
 * 
 */
public class FileExportMenu {

	/**
	 * @return export menu
	 */
	public static JideMenu createExportMenu() {
		final JideMenu menu = new JideMenu(I18n.getString("menu.file.export", "Export Data.."));

		final JideMenu exportCurrentAccountMenu = new JideMenu(
				I18n.getString("menu.file.exportaccount", "Export current account"));
		final JideMenu exportAllAccountsMenu = new JideMenu(
				I18n.getString("menu.file.exportall", "Export all open accounts"));

		// Sub-export menu items
		exportCurrentAccountMenu.add(createQIFExportMenu(false));
		exportCurrentAccountMenu.add(createCSVExportMenu(false));

		exportAllAccountsMenu.add(createQIFExportMenu(true));
		exportAllAccountsMenu.add(createCSVExportMenu(true));

		menu.add(exportCurrentAccountMenu);
		menu.add(exportAllAccountsMenu);

		return menu;
	}

	/**
	 * @param exportAll
	 *            If flag is true method export all accounts to specified file
	 * @return qif export menu action.
	 */
	public static JMenuItem createQIFExportMenu(final boolean exportAll) {
		final JMenuItem exportQIFMenu = new JMenuItem(I18n.getString("menu.file.exportqif", "Export QIF File"));
		// FileOpenExportAction is an inner class, so each item creates its own FileActions to
		// serve as the enclosing instance.
		exportQIFMenu.addActionListener(new FileActions().new FileOpenExportAction(
				I18n.getString("menu.file.exportqif", "Export to Quicken QIF")) {

			@Override
			public FileFilter getExportFileFilter() {
				return new javax.swing.filechooser.FileFilter() {

					@Override
					public boolean accept(File f) {
						// Directories pass so the user can browse into them. Other files pass only
						// with a qif or qfo extension in any letter case, and an extension that
						// StringUtils.isValid rejects is refused before any comparison.
						if (f.isDirectory()) {
							// we want accept already created directories
							return true;
						}
						String extension = FileUtil.getExtension(f);
						if (StringUtils.isValid(extension)) {
							if (extension.equalsIgnoreCase("qif") || extension.equalsIgnoreCase("qfo")) {
								return true;
							}
						}

						return false;
					}

					@Override
					public String getDescription() {
						return "Quicken Interchange Format files (*.qif,*.qfo)";
					}

				};
			}

			@Override
			public List<String> getExportFileNameFilter() {
				ArrayList<String> extensions = new ArrayList<String>();
				// These are the same two extensions the chooser filter accepts; keep the two lists
				// in step when adding a format.
				extensions.add("qif");
				extensions.add("qfo");
				return extensions;
			}

			@Override
			public void runExportFile(File file) {
				// The chosen file becomes the event source; exportAll picks ID 107 for all
				// accounts and 106 for the current account.
				SystemActionHub.routeCommand(105,
						new ActionEvent(file, exportAll ? 107 : 106, null));
			}
		});

		return exportQIFMenu;
	}

	public static JMenuItem createCSVExportMenu(final boolean exportAll) {
		final JMenuItem exportCSVMenu = new JMenuItem(I18n.getString("menu.file.exportcsv", "Export to Microsoft CSV-8"));

		exportCSVMenu.addActionListener(new FileActions().new FileOpenExportAction(
				I18n.getString("menu.file.exportcsv", "Export to Microsoft CSV-8")) {

			@Override
			public FileFilter getExportFileFilter() {
				return new javax.swing.filechooser.FileFilter() {

					@Override
					public boolean accept(File f) {
						if (f.isDirectory()) {
							// we want accept already created directories
							return true;
						}
						String extension = FileUtil.getExtension(f);
						if (StringUtils.isValid(extension)) {
							if (extension.equalsIgnoreCase("csv")) {
								return true;
							}
						}

						return false;
					}

					@Override
					public String getDescription() {
						return "MS Money CSV-8: Comma Separated Value files (*.csv)";
					}

				};
			}

			@Override
			public List<String> getExportFileNameFilter() {
				ArrayList<String> extensions = new ArrayList<String>();
				extensions.add("csv");
				return extensions;
			}

			@Override
			public void runExportFile(File file) {
				// This works as in the QIF item, but uses IDs 109 for all accounts and 108 for the
				// current account, and only the csv extension passes the filter.
				SystemActionHub.routeCommand(105,
						new ActionEvent(file, exportAll ? 109 : 108, null));
			}
		});

		return exportCSVMenu;
	}

}
