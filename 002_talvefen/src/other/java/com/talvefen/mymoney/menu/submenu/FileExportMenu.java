/*
 * Builds a two-level Swing export menu with one branch for the current account and one for all
 * open accounts, each holding a QIF item and a CSV item. Each item's listener is an anonymous
 * subclass of FileActions.FileOpenExportAction that supplies a chooser filter, a filename filter
 * and a handler for the chosen file. That handler routes command 105 through SystemActionHub,
 * using the chosen File as the event source and an event id picked by format and by the exportAll
 * flag, so the same two factory methods serve both branches.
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
import java.io.FilenameFilter;

import javax.swing.JMenuItem;
import javax.swing.filechooser.FileFilter;

public class FileExportMenu {
	/**
	 * Create main Export menu
	 * 
	 * @return a JideMenu with list of menu. 
	 */
	public static JideMenu createExportMenu() {
		JideMenu exportMenu = new JideMenu(I18n.getString("menu.file.export", "Export Data.."));

		JideMenu submenu1 = new JideMenu(I18n.getString("menu.file.exportaccount", "Export current account"));
		JideMenu submenu2 = new JideMenu(I18n.getString("menu.file.exportall", "Export all open accounts"));
		// Passing false builds the current-account items, and the submenu2 calls below pass true
		// for the all-open-accounts branch.
		submenu1.add(createQIFExportMenu(false));
		submenu1.add(createCSVExportMenu(false));
		submenu2.add(createQIFExportMenu(true));
		submenu2.add(createCSVExportMenu(true));
		exportMenu.add(submenu1);
		exportMenu.add(submenu2);

		return exportMenu;
	}

	/**
	 * create QIF export menu.
	 * 
	 * @param exportAll specify the scope for the export data.
	 * 
	 * @return QIF export menu. 
	 */
	public static JMenuItem createQIFExportMenu(boolean exportAll) {
		JMenuItem qifMenu = new JMenuItem(I18n.getString("menu.file.exportqif", "Export QIF File"));
		// The qualified `new FileActions().new` form is needed because FileOpenExportAction is an
		// inner class that needs an enclosing FileActions instance, and each menu item gets its
		// own.
		qifMenu.addActionListener(new FileActions() .new FileOpenExportAction(I18n.getString("menu.file.exportqif", "Export to Quicken QIF")) {
			public FileFilter getExportFileFilter() {
				return new FileFilter() {
					public boolean accept(File pathname) {
						// Directories are accepted so the chooser can navigate into them, and the
						// extension test ignores case, so "Data.QIF" passes while "data.txt" is
						// rejected.
						if (pathname.isDirectory()) return true;
						String ext = FileUtil.getExtension(pathname);
						if (StringUtils.isValid(ext) && (ext.equalsIgnoreCase("qif") || ext.equalsIgnoreCase("qfo"))) {
							return true;
						}
						return false;
					}

					public String getDescription() {
						return "Quicken Interchange Format files (*.qif,*.qfo)";
					}
				};
			}

			public FilenameFilter getExportFileNameFilter() {
				return new FilenameFilter() {
					public boolean accept(File dir, String name) {
						if (StringUtils.isValid(name)) {
							String lowerName = name.toLowerCase();
							// This matches on the lowercased name's last characters rather than a
							// parsed extension, so a name such as "backupqif" is accepted too.
							if (lowerName.endsWith("qif") || lowerName.endsWith("qfo")) return true;
						}
						return false;
					}
				};
			}

			public void runExportFile(File exportedFile) {
				// exportAll is captured from the enclosing method, giving event id 107 for all
				// open accounts and 106 for the current one, with a null command string.
				SystemActionHub.routeCommand(105, new ActionEvent(exportedFile, exportAll ? 107 : 106, null));
			}
		});
		return qifMenu;
	}
	/**
	 * create CSV export menu.
	 * 
	 * @param exportAll specify the scope for the export data.
	 * 
	 * @return CSV export menu. 
	 * 
	 */
	public static JMenuItem createCSVExportMenu(boolean exportAll) {
		JMenuItem csvMenu = new JMenuItem(I18n.getString("menu.file.exportcsv", "Export to Microsoft CSV-8"));
		csvMenu.addActionListener(new FileActions() .new FileOpenExportAction(I18n.getString("menu.file.exportcsv", "Export to Microsoft CSV-8")) {
			public FileFilter getExportFileFilter() {
				return new FileFilter() {
					public boolean accept(File pathname) {
						if (pathname.isDirectory()) return true;
						String ext = FileUtil.getExtension(pathname);
						// The same directory rule applies as for QIF, but only the csv extension
						// passes, compared without regard to case.
						if (StringUtils.isValid(ext) && ext.equalsIgnoreCase("csv")) {
							return true;
						}
						return false;
					}

					public String getDescription() {
						return "MS Money CSV-8: Comma Separated Value files (*.csv)";
					}
				};
			}

			public FilenameFilter getExportFileNameFilter() {
				return new FilenameFilter() {
					public boolean accept(File dir, String name) {
						if (StringUtils.isValid(name)) {
							String lowerName = name.toLowerCase();
							if (lowerName.endsWith("csv")) return true;
						}
						return false;
					}
				};
			}

			public void runExportFile(File exportedFile) {
				// The CSV ids 109 (all accounts) and 108 (current account) differ from the QIF
				// pair, so the receiver of command 105 can tell both format and scope from the id
				// alone.
				SystemActionHub.routeCommand(105, new ActionEvent(exportedFile, exportAll ? 109 : 108, null));

			}
		});
		return csvMenu;
	}

}
