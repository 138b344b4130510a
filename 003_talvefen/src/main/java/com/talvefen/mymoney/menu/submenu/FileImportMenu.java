/*
 * Builds the File > Import menu with five items, each a FileOpenImportAction subclass that
 * supplies a chooser filter, an extension list and the import step for one format. OFX and QIF
 * files first go through ImportTransactionsDialog. Only a confirmed dialog with a non-null result
 * is routed through SystemActionHub, with that result as the event source. The two CSV items skip
 * the dialog and route the file itself under the same batch command, differing only in the command
 * string they pass. The data-folder item routes the file under the literal command 111.
 */
package com.talvefen.mymoney.menu.submenu;

import com.jidesoft.swing.JideMenu;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.menu.actions.FileActions;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.ImportTransactionsDialog;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.filechooser.FileFilter;

/**
 * MainMenuBar File>Import
 *
 */
public class FileImportMenu {
    /**
     * Items are added in a fixed order (OFX, QIF, CSV, investment CSV, then data folder), and that
     * is the order the menu shows.
     */
    public static JideMenu createImportMenu() {
        final JideMenu menu = new JideMenu(I18n.getString("menu.file.import", "Import Data.."));
        //"file.importofx"
        final JMenuItem ofxImportView = new JMenuItem(I18n.getString("menu.file.importofx", "Import OFX File"));
        // FileOpenImportAction is an inner class, so each item creates its own FileActions to
        // serve as the enclosing instance of its listener.
        ofxImportView.addActionListener(new FileActions().new FileOpenImportAction(I18n.getString("menu.file.importofx", "Import OFX File")) {

            @Override
            public void runImportedFile(File file) {
                // The dialog receives the absolute path and the OFX command constant, the same
                // constant that is routed below once the dialog is confirmed.
                ImportTransactionsDialog dialog = ImportTransactionsDialog.createAndShowDialog(SwingMoneyView.singleInstance, file.getAbsolutePath(), Constants.MenuActions.CMD_DOWNLOAD_OFX, false);
                int result = dialog.getDialogResult();
                // Nothing is routed unless the dialog was affirmed and returned a non-null result.
                // The result object, not the file, becomes the event source, and the same constant
                // serves as both command and event ID.
                if (result == Dialog.RESULT_AFFIRMED && dialog.getResult() != null)
                    SystemActionHub.
                            routeCommand(Constants.MenuActions.CMD_DOWNLOAD_OFX, new ActionEvent(dialog.getResult(), Constants.MenuActions.CMD_DOWNLOAD_OFX, null));
            }

            @Override
            public List<String> getImportFileNameFilter() {
                // These three extensions match the ones the chooser filter accepts below.
                ArrayList<String> extensions = new ArrayList<String>();
                extensions.add("ofx");
                extensions.add("off");
                extensions.add("qfx");
                return extensions;
            }

            @Override
            public FileFilter getImportFileFilter() {
                return new FileFilter() {

                    @Override
                    public boolean accept(File f) {
                        // Directories always pass so the chooser can browse into them. Other files
                        // must carry ofx, off or qfx in any letter case: BANK.QFX passes and
                        // bank.txt does not. An extension that StringUtils.isValid rejects is
                        // refused before any comparison.
                        if (f.isDirectory()) {
                            // we want accept already created directories
                            return true;
                        }
                        String extension = FileUtil.getExtension(f);
                        if (StringUtils.isValid(extension)) {
                            if (extension.equalsIgnoreCase("ofx") || extension.equalsIgnoreCase("off") ||
                                    extension.equalsIgnoreCase("qfx")) {
                                return true;
                            }
                        }

                        return false;
                    }

                    @Override
                    public String getDescription() {
                        return "OFX: Open Financial Exchange files (*.ofx,*.off,*.qfx)";
                    }

                };
            }
        });

        menu.add(ofxImportView);

        //"file.importqif"
        final JMenuItem qifImportView = new JMenuItem(I18n.getString("menu.file.importqif", "Import QIF File"));
        // The QIF item mirrors the OFX item but uses the QIF command constant, and its filter
        // accepts qif and qfo.
        qifImportView.addActionListener(new FileActions().new FileOpenImportAction(I18n.getString("menu.file.importqif", "Import QIF File")) {

            @Override
            public FileFilter getImportFileFilter() {
                return new FileFilter() {

                    @Override
                    public boolean accept(File f) {
                        if (f.isDirectory()) {
                            // we want accept already created directories
                            return true;
                        }
                        String extension = FileUtil.getExtension(f);
                        if (StringUtils.isValid(extension)) {
                            // The comparison ignores case, so DATA.QIF and data.qfo both match.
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
            public List<String> getImportFileNameFilter() {
                ArrayList<String> extensions = new ArrayList<String>();
                extensions.add("qif");
                extensions.add("qfo");
                return extensions;
            }

            @Override
            public void runImportedFile(File file) {
                // The QIF command constant is handed to the dialog and reused below as both the
                // routed command and the event ID.
                ImportTransactionsDialog dialog = ImportTransactionsDialog.createAndShowDialog(SwingMoneyView.singleInstance, file.getAbsolutePath(), Constants.MenuActions.CMD_DOWNLOAD_QIF, false);
                int result = dialog.getDialogResult();
                // As with OFX, a cancelled dialog or a null result routes nothing.
                if (result == Dialog.RESULT_AFFIRMED && dialog.getResult() != null)
                    SystemActionHub.routeCommand(Constants.MenuActions.CMD_DOWNLOAD_QIF, new ActionEvent(dialog.getResult(), Constants.MenuActions.CMD_DOWNLOAD_QIF, null));
            }

        });

        menu.add(qifImportView);

        //"file.importcvsbatch"
        final JMenuItem csvImport = new JMenuItem(I18n.getString("menu.file.importcvsbatch", "Import CSV File (MS Money format)"));

        // Unlike the OFX and QIF items, the CSV items show no dialog before routing.
        csvImport.addActionListener(new FileActions().new FileOpenImportAction(
                I18n.getString("menu.file.importcvsbatch", "Import CSV File (MS Money format)")) {

            @Override
            public FileFilter getImportFileFilter() {
                return new FileFilter() {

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
                        return "MS Money CSV: Comma Separated Value files (*.csv)";
                    }

                };
            }

            @Override
            public List<String> getImportFileNameFilter() {
                ArrayList<String> extensions = new ArrayList<String>();
                extensions.add("csv");
                return extensions;
            }

            @Override
            public void runImportedFile(File file) {
                // The file itself is the event source. The command string "103" is what separates
                // this batch import from the investment import, which routes the same constant
                // with "110".
                SystemActionHub.routeCommand(Constants.MenuActions.CMD_DOWNLOAD_CSVBATCH, new ActionEvent(file,
                        Constants.MenuActions.CMD_DOWNLOAD_CSVBATCH, "103"));
            }
        });

        menu.add(csvImport);

        // This item shares the batch command constant, the csv filter and the extension list with
        // the item above; only its labels, description and command string differ.
        final JMenuItem csvInvstment = new JMenuItem(I18n.getString("menu.file.importcvsinvest", "Import CSV-12 File (MS Money Investments)"));

        csvInvstment.addActionListener(new FileActions().new FileOpenImportAction(
                I18n.getString("menu.file.importcvsinvest", "Import CSV-12 File (MS Money Investments)")) {

            @Override
            public FileFilter getImportFileFilter() {
                return new FileFilter() {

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
                        return "MS Money Investment CSV: Comma Separated Value files (*.csv)";
                    }

                };
            }

            @Override
            public List<String> getImportFileNameFilter() {
                ArrayList<String> extensions = new ArrayList<String>();
                extensions.add("csv");
                return extensions;
            }

            @Override
            public void runImportedFile(File file) {
                // Same route as the batch CSV import above, told apart only by the command string
                // "110".
                SystemActionHub.routeCommand(Constants.MenuActions.CMD_DOWNLOAD_CSVBATCH, new ActionEvent(file,
                        Constants.MenuActions.CMD_DOWNLOAD_CSVBATCH, "110"));
            }
        });

        menu.add(csvInvstment);

        final JMenuItem qemImport = new JMenuItem(I18n.getString("menu.file.importqem", "Import Quicken Essentials for Mac data"));

        qemImport.addActionListener(new FileActions().new FileOpenImportAction(
                I18n.getString("menu.file.importqem", "Import Quicken Essentials for Mac data")) {

            @Override
            public FileFilter getImportFileFilter() {
                return new FileFilter() {

                    @Override
                    public boolean accept(File f) {
                        if (f.isDirectory()) {
                            // we want accept already created directories
                            return true;
                        }
                        String extension = FileUtil.getExtension(f);
                        if (StringUtils.isValid(extension)) {
                            // Besides directories, only names whose extension is quickendata pass,
                            // in any letter case.
                            if (extension.equalsIgnoreCase("quickendata")) {
                                return true;
                            }
                        }

                        return false;
                    }

                    @Override
                    public String getDescription() {
                        return "QEM Data Folder: file.quickendata";
                    }

                };
            }

            @Override
            public List<String> getImportFileNameFilter() {
                return null;
            }

            @Override
            public void runImportedFile(File file) {

                // The literal 111 serves as both command and event ID, with "111" as the command
                // string, instead of a Constants entry; the chosen file is the event source.
                SystemActionHub.routeCommand(111, new ActionEvent(file,
                        111, "111"));


            }
        });

        menu.add(qemImport);

        return menu;
    }
}
