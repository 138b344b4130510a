/*
 * Builds the "Import Data" submenu with four items: OFX, QIF, MS Money CSV and MS Money investment
 * CSV. Each item's listener is an anonymous FileOpenImportAction that supplies a chooser
 * FileFilter, a FilenameFilter and a runImportedFile hook for its format. OFX and QIF files first
 * pass through an ImportTransactionsDialog and are routed through SystemActionHub only on a
 * confirmed, non-null result. Both CSV items skip the dialog and route the chosen File directly
 * under command 103, told apart only by the event's command string.
 */
package com.talvefen.mymoney.menu.submenu;

import com.jidesoft.swing.JideMenu;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.menu.actions.FileActions;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.dialog.ImportTransactionsDialog;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class FileImportMenu {

	/**
	 * Static and stateless, so each call returns a new menu with new FileActions instances.
	 * FileMenu calls it every time its popup is rebuilt.
	 */
	public static JideMenu createImportMenu() {
        JideMenu menu =  new JideMenu(I18n.getString("menu.file.import", "Import Data.."));

        JMenuItem item;
        item = new JMenuItem(I18n.getString("menu.file.importofx", "Import OFX File"));
        // FileOpenImportAction is an inner class of FileActions, so an enclosing FileActions
        // instance is created for each item. This subclass overrides the hooks for filtering files
        // and for handling the picked file.
        item.addActionListener((new FileActions()).new FileOpenImportAction(I18n.getString("menu.file.importofx", "Import OFX File")) {
            public FileFilter getImportFileFilter() {
                return new javax.swing.filechooser.FileFilter() {

                    public boolean accept(File f) {
                        // Directories are always accepted so the user can navigate folders in the
                        // chooser.
                        if (f.isDirectory()) {
                            return true;
                        }

                        String extension = FileUtil.getExtension(f);
                        if (StringUtils.isValid(extension)) {
                            // The comparison ignores case, so "bank.QFX" and "bank.ofx" both pass.
                            // Any other extension, or one that StringUtils.isValid rejects, is
                            // filtered out.
                            if (extension.equalsIgnoreCase("ofx") || extension.equalsIgnoreCase("off") ||
                                    extension.equalsIgnoreCase("qfx")) {
                                return true;
                            }
                        }
                        return false;
                    }

                    public String getDescription() {
                        return "OFX: Open Financial Exchange files (*.ofx,*.off,*.qfx)";
                    }
                };
            }

            public void runImportedFile(File file) {
                // The dialog gets the file's absolute path and code 100; the same code is used as
                // the command id when routing the result below.
                ImportTransactionsDialog dialog = ImportTransactionsDialog.createAndShowDialog(Money.getInstance(), file.getAbsolutePath(), 100, false);
                int result = dialog.getDialogResult();

                // Nothing is routed unless the user confirms and the dialog produced a result. The
                // dialog's result object, not the file, becomes the event source.
                if (result == JOptionPane.OK_OPTION && dialog.getResult() != null) {
                    SystemActionHub.routeCommand(
                            100,
                            new ActionEvent(dialog.getResult(), 100, null));
                }
            }


            public FilenameFilter getImportFileNameFilter() {
                return new FilenameFilter() {
                    public boolean accept(File dir, String name) {
                        // Unlike the chooser filter, this only lowercases the whole name and
                        // checks its last letters, with no dot required. "stmt.OFX" matches, a
                        // name like "myofx" would also match, and directories get no special case
                        // here.
                        if (StringUtils.isValid(name)) {
                            String s = name.toLowerCase();
                            if (s.endsWith("ofx") || s.endsWith("off") || s.endsWith("qfx")) {
                                return true;
                            }
                        }

                        return false;
                    }
                };
            }

        });
        menu.add(item);

        item = new JMenuItem(I18n.getString("menu.file.importqif", "Import QIF File"));
        // The QIF item has the same structure as the OFX item, with its own extensions and dialog
        // code 101.
        item.addActionListener((new FileActions()).new FileOpenImportAction(I18n.getString("menu.file.importqif", "Import QIF File")) {
            public FileFilter getImportFileFilter() {
                return new javax.swing.filechooser.FileFilter() {
                    public boolean accept(File f) {
                        if (f.isDirectory()) {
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

                    public String getDescription() {
                        return "Quicken Interchange Format files (*.qif,*.qfo)";
                    }
                };
            }

            public FilenameFilter getImportFileNameFilter() {
                return new FilenameFilter() {
                    public boolean accept(File dir, String name) {
                        if (StringUtils.isValid(name)) {
                            String s = name.toLowerCase();
                            if (s.endsWith("qif") || s.endsWith("qfo")) {
                                return true;
                            }
                        }

                        return false;
                    }
                };
            }

            public void runImportedFile(File file) {
                // Code 101 is passed both to the dialog and to the routed command, just as 100 is
                // for OFX.
                ImportTransactionsDialog dialog = ImportTransactionsDialog.createAndShowDialog(Money.getInstance(), file.getAbsolutePath(), 101, false);
                int result = dialog.getDialogResult();

                if (result == JOptionPane.OK_OPTION && dialog.getResult() != null) {
                    SystemActionHub.routeCommand(
                        101,
                            new ActionEvent(dialog.getResult(), 101, null)
                    );
                }
            }

        });
        menu.add(item);

        item = new JMenuItem(I18n.getString("menu.file.importcvsbatch", "Import CSV File (MS Money format)"));
        // The CSV items have no confirmation dialog here; runImportedFile hands the file straight
        // to the command hub.
        item.addActionListener((new FileActions()).new FileOpenImportAction(I18n.getString("menu.file.importcvsbatch", "Import CSV File (MS Money format)")) {
            public FileFilter getImportFileFilter() {
                return new javax.swing.filechooser.FileFilter() {

                    public boolean accept(File f) {
                        if (f.isDirectory()) {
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

                    public String getDescription() {
                        return "MS Money CSV: Comma Separated Value files (*.csv)";
                    }
                };
            }

            public FilenameFilter getImportFileNameFilter() {
                return new FilenameFilter() {
                    public boolean accept(File dir, String name) {
                        if (StringUtils.isValid(name)) {
                            String s = name.toLowerCase();
                            if (s.endsWith("csv")) {
                                return true;
                            }
                        }

                        return false;
                    }
                };
            }


            public void runImportedFile(File file) {
                // The File itself is the event source, and the command string "103" matches the
                // command id.
                SystemActionHub.routeCommand(
                        103,
                        new ActionEvent(file, 103, "103")
                );
            }

        });
        menu.add(item);

        item = new JMenuItem(I18n.getString("menu.file.importcvsinvest", "Import CSV-12 File (MS Money Investments)"));
        // This item's filters are the same as the previous CSV item's; only the description and
        // the routed command string differ.
        item.addActionListener((new FileActions()).new FileOpenImportAction(I18n.getString("menu.file.importcvsinvest", "Import CSV-12 File (MS Money Investments)")) {
            public FileFilter getImportFileFilter() {
                return new javax.swing.filechooser.FileFilter() {

                    public boolean accept(File f) {
                        if (f.isDirectory()) {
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

                    public String getDescription() {
                        return "MS Money Investment CSV: Comma Separated Value files (*.csv)";
                    }
                };
            }

            public FilenameFilter getImportFileNameFilter() {
                return new FilenameFilter() {
                    public boolean accept(File dir, String name) {
                        if (StringUtils.isValid(name)) {
                            String s = name.toLowerCase();
                            if (s.endsWith("csv")) {
                                return true;
                            }
                        }

                        return false;
                    }
                };
            }


            public void runImportedFile(File file) {
                // Routed through the CSV import command; the command string selects the investments format
                SystemActionHub.routeCommand(
                        103,
                        new ActionEvent(file, 103, "110"));
            }

        });
        menu.add(item);

        return menu;
	}
}
