/*
 * Creates, opens and reopens MyMoney database folders, and offers abstract file pickers for import
 * and export. On macOS, creating, importing and exporting use the native AWT FileDialog; elsewhere
 * they use a JFileChooser subclass whose approveSelection override decides which selections may
 * close the dialog. Creating and opening a database both publish a DatabaseLoaderEvent carrying 1,
 * call DBConnector.getInstance().asyncOpenConnection and record the folder with
 * Environment.saveRecentFile; if an exception is thrown they publish one carrying 2 instead. The
 * action classes are inner (non-static) classes, so each needs an enclosing FileActions instance;
 * FileOpenAction and FastOpenAction both hand their chosen name to the outer openMoneyDBFile.
 */
package com.talvefen.mymoney.menu.actions;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.menu.MoneyFileSystemView;
import com.talvefen.mymoney.shared.datatypes.User;
import com.talvefen.mymoney.shared.event.DatabaseLoaderEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.LoginDialog;
import com.talvefen.mymoney.ui.dialog.SampleCategoriesDialog;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.bushe.swing.event.EventBus;

public class FileActions {

    /**
     * Action listener for new Money Database. This will specify new folder to be created.
     * 
     */
    public class FileNewAction implements ActionListener {

        /**
         * On macOS a save-mode FileDialog lets the user type a new name, and getFile returns null
         * on cancel, so nothing happens then; otherwise a customised JFileChooser is shown and its
         * approved selection goes to createNewDatabase.
         */
        public void actionPerformed(ActionEvent e) {
            JFileChooser folderChooser = null;
            if (SystemUtil.isMacOs()) {
                FileDialog folderChooser1 = new FileDialog(MoneyView.getAppFrame(), I18n.getString("dialog.file.newdbdesc",
                        "Create a new MyMoney database folder"), FileDialog.SAVE);
                folderChooser1.setVisible(true);
                String f = folderChooser1.getFile();
                if (f != null) {
                    createNewDatabase(new File(folderChooser1.getDirectory(), f));
                }
            }
            else {
                // If building the chooser throws, the error is shown and folderChooser stays null,
                // which makes the following null check return without showing any dialog.
                try {
                    folderChooser = new JFileChooser() {

                        // An existing directory is accepted at once. An existing plain file is
                        // accepted only after the user confirms the overwrite prompt. A missing
                        // path is created with mkdirs and accepted only if it then exists, so a
                        // failed mkdirs leaves the dialog open. The folder is created here, before
                        // createNewDatabase asks its own questions.
                        public void approveSelection() {
                            File selectedFile = getSelectedFile();
                            if (selectedFile.exists() && selectedFile.isDirectory()) {
                                super.approveSelection();
                                return;
                            }
                            if (selectedFile.exists()) {
                                int overwrite = MessageBox.showConfirmDialog(I18n.getFormattedString("error.fileexists",
                                        "File {0} already exists\nWould you like to completely overwrite it ?", selectedFile));
                                if (overwrite != JOptionPane.YES_OPTION) return;
                            }
                            else {
                                selectedFile.mkdirs();
                            }
                            if (selectedFile.exists()) super.approveSelection();
                        }
                    };
                }
                catch (Exception e1) {
                    MessageBox.showError(I18n.getFormattedString("error.systemlerror", "System Error: {0}", e1.getMessage()));
                }
                if (folderChooser == null) return;

                folderChooser.setApproveButtonText(I18n.getString("dialog.file.newdb", "Create New"));
                folderChooser.setApproveButtonToolTipText(I18n.getString("dialog.file.newdbdesc", "Create a new MyMoney database folder"));
                folderChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
                folderChooser.setFileHidingEnabled(true);
                folderChooser.setFileView(new MoneyFileSystemView());
                folderChooser.setDialogTitle(I18n.getString("dialog.file.newdbdesc", "Create a new MyMoney database folder"));

                // The chooser is pre-positioned on the most recently used database when that path
                // still exists.
                String recentFileName = Environment.getMostRecentFile();
                if (FileUtil.exists(recentFileName)) {
                    folderChooser.setSelectedFile(new File(recentFileName));
                }

                int result = folderChooser.showOpenDialog(Money.getInstance().getLayeredPane());
                if (result == JFileChooser.APPROVE_OPTION) {
                    File selectedFile = folderChooser.getSelectedFile();
                    if (selectedFile != null) createNewDatabase(selectedFile);
                }
            }
        }

        /**
         * If the folder already holds a valid database, the user must confirm the overwrite first.
         * An optional password prompt follows; OK_OPTION and YES_OPTION are both 0 in JOptionPane,
         * so answering yes opens the LoginDialog, and a null result from it aborts. The
         * seed-category dialog must return 0 before the new database is opened asynchronously with
         * its first flag set to true.
         */
        protected void createNewDatabase(File selectedFile) {
            String fileName = selectedFile.toString();
            if (DBConnector.isValidDBFolder(fileName)) {
                int overwrite = MessageBox
                        .showConfirmDialog(I18n
                                .getFormattedString(
                                        "error.dbexists",
                                        "MyMoney database file {0} already exists\nWould you like to completely overwrite it ?\nPlease note that this action can not be undone, all records and ledgers will be wiped out",
                                        fileName));
                if (overwrite != JOptionPane.YES_OPTION) return;
            }
            try {
                User newDbUser = null;
                int result = MessageBox.showConfirmDialog(I18n.getString("dialog.login.addpassword",
                        "Would you like to protect this database with a password  ?"));
                if (result == JOptionPane.OK_OPTION) {
                    LoginDialog d = LoginDialog.showDialog(MoneyView.getAppFrame(), selectedFile.toString(), 1, false);
                    newDbUser = d.getResult();
                    if (newDbUser == null) return;
                }
                SampleCategoriesDialog seedDataLocale = SampleCategoriesDialog
                        .createAndShowDialog(MoneyView.getAppFrame(), true, false);
                // Any other result from the seed-category dialog ends creation without opening a
                // connection or recording the folder as recent.
                if (seedDataLocale.getDialogResult() == 0) {

                    // The event carries the name of the database open before the switch, not the
                    // folder being created.
                    EventBus.publish(new DatabaseLoaderEvent(this, DBConnector.getInstance().getOpenedFileName(), 1));

                    DBConnector.getInstance().asyncOpenConnection(true, false, selectedFile.toString(), newDbUser,
                            seedDataLocale.getResult());

                    Environment.saveRecentFile(fileName);
                }
            }
            catch (Exception e1) {
                // Clears the global waiting state, shows the error with the exception message, and
                // publishes the event carrying 2 with the still-open database name.
                UiUtil.stopGlobalWaiting();
                MessageBox
                        .showError(I18n
                                .getFormattedString("error.unabletocreatefile",
                                        "Unable to create a new file:{0}\nPlease check your access rights and file permissions in this directory",
                                        e1.getMessage()));
                EventBus.publish(new DatabaseLoaderEvent(this, DBConnector.getInstance().getOpenedFileName(), 2));
            }
        }
    }

    /**
     * Action Listener for File Open action. A folder needs to be specified in order to proceed. This folder is selected via JFileChooser.
     * 
     */
    public class FileOpenAction implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // approveSelection only lets the dialog close on a path DBConnector accepts as a valid
            // database folder; for any other selection the click is ignored and the dialog stays
            // open.
            JFileChooser folderChooser = new JFileChooser() {

                public void approveSelection() {
                    File selectedFile = getSelectedFile();
                    if (DBConnector.isValidDBFolder(selectedFile.getAbsolutePath())) {
                        super.approveSelection();
                    }
                }
            };
            folderChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            folderChooser.setFileHidingEnabled(true);
            folderChooser.setDialogTitle(I18n.getString("dialog.file.opendbdesc", "Open existing MyMoney database folder"));
            folderChooser.setApproveButtonText(I18n.getString("button.open", "Open"));
            folderChooser.setApproveButtonToolTipText(I18n.getString("dialog.file.opendbdesc", "Open existing MyMoney database folder"));

            // The chooser starts in the user's home directory when that directory exists.
            if (FileUtil.exists(FileUtil.getUserHome())) {
                folderChooser.setSelectedFile(new File(FileUtil.getUserHome()));
            }
            folderChooser.setFileView(new MoneyFileSystemView());
            int result;
            // Both branches run the same JFileChooser steps, so unlike the other actions this one
            // does not switch to FileDialog on macOS.
            if (SystemUtil.isMacOs()) {
                result = folderChooser.showOpenDialog(Money.getInstance().getLayeredPane());
                if (result == JFileChooser.APPROVE_OPTION) {
                    File selectedFile = folderChooser.getSelectedFile();
                    if (selectedFile != null) {
                        openMoneyDBFile(selectedFile.toString());
                    }
                }
            }
            else {

                result = folderChooser.showOpenDialog(Money.getInstance().getLayeredPane());
                if (result == JFileChooser.APPROVE_OPTION) {
                    File selectedFile = folderChooser.getSelectedFile();
                    if (selectedFile != null) {
                        openMoneyDBFile(selectedFile.toString());
                    }
                }
            }
        }
    }

    /**
     * Opens a database folder whose name is fixed when the action is constructed, without showing
     * any chooser.
     */
    public class FastOpenAction implements ActionListener {

        String fileName;

        public FastOpenAction(String fileName) {
            this.fileName = fileName;
        }

        public void actionPerformed(ActionEvent e) {
            // Given the preceding isValid check, the inner disjunction reduces to a
            // case-insensitive name comparison. For example, with "C:\Data\Home" open and fileName
            // "c:\data\home", the user gets the already-open message and no reopen happens; with
            // no database open, the file is opened.
            if (DBConnector.getInstance().isDBOpened()
                    && StringUtils.isValid(DBConnector.getInstance().getOpenedFileName())
                    && (!StringUtils.isValid(DBConnector.getInstance().getOpenedFileName()) || DBConnector.getInstance()
                            .getOpenedFileName().equalsIgnoreCase(fileName))) {
                MessageBox.showMessage(I18n.getFormattedString("error.filealreadyopen", "File: {0} already open", fileName));
            }
            else {
                openMoneyDBFile(fileName);
            }
        }
    }

    /**
     * A folder that passes isValidDBFolder is saved as recent and then opened asynchronously with
     * no user and no seed data. A folder that fails the check produces the corrupt-database error
     * and is removed from the recent list, so a stale entry does not stay there.
     */
    public void openMoneyDBFile(String fileName) {
        if (DBConnector.isValidDBFolder(fileName)) {
            Environment.saveRecentFile(fileName);

            try {
                EventBus.publish(new DatabaseLoaderEvent(this, DBConnector.getInstance().getOpenedFileName(), 1));
                UiUtil.startGlobalWaiting();
                DBConnector.getInstance().asyncOpenConnection(false, false, fileName, null, null);
                Environment.saveRecentFile(fileName);
            }
            catch (Exception e1) {
                // Undoes the startGlobalWaiting call above, so the UI does not remain in its
                // waiting state when asyncOpenConnection throws.
                UiUtil.stopGlobalWaiting();
                ExceptionDialog.showException(e1.getMessage(), e1, false);
                EventBus.publish(new DatabaseLoaderEvent(this, DBConnector.getInstance().getOpenedFileName(), 2));

            }
        }
        else {
            MessageBox.showError(I18n.getString("error.corruptdb", "Database has not been opened properly or it is possibly corrupted"));
            Environment.removeRecentFile(fileName);
        }
    }

    /**
     * Template for import commands: subclasses supply the Swing filter, the AWT filename filter
     * and the handler that receives the chosen file. The title serves as the dialog title and as
     * the tooltip of the Import button.
     */
    public abstract class FileOpenImportAction implements ActionListener {

        protected String title;

        public FileOpenImportAction(String title) {
            this.title = title;
        }

        public abstract javax.swing.filechooser.FileFilter getImportFileFilter();

        public abstract FilenameFilter getImportFileNameFilter();

        public abstract void runImportedFile(File file);

        public void actionPerformed(ActionEvent e) {
            int result;
            // MacOS
            if (SystemUtil.isMacOs()) {
                FileDialog folderChooser = new FileDialog(MoneyView.getAppFrame(), title, FileDialog.LOAD);
                folderChooser.setFilenameFilter(getImportFileNameFilter());
                folderChooser.show();
                String f = folderChooser.getFile();
                if (f != null) {
                    runImportedFile(new File(folderChooser.getDirectory(), f));
                }
            }
            else {
                // This override is the reverse of the open chooser's: a path that is a valid
                // database folder is refused and the dialog stays open, while any other selection
                // is accepted.
                JFileChooser folderChooser = new JFileChooser() {

                    public void approveSelection() {
                        File selectedFile = getSelectedFile();
                        if (DBConnector.isValidDBFolder(selectedFile.getAbsolutePath())) {
                            return;
                        }
                        super.approveSelection();
                    }
                };

                // FILES_ONLY keeps directories from being returned as the import source.
                folderChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                folderChooser.setFileHidingEnabled(true);
                folderChooser.setDialogTitle(title);
                folderChooser.setFileFilter(getImportFileFilter());
                folderChooser.setFileView(new MoneyFileSystemView());
                folderChooser.setApproveButtonText(I18n.getString("button.import", "Import"));
                folderChooser.setApproveButtonToolTipText(title);

                result = folderChooser.showOpenDialog(Money.getInstance().getLayeredPane());
                if (result == JFileChooser.APPROVE_OPTION) {
                    File selectedFile = folderChooser.getSelectedFile();
                    if (selectedFile != null) {
                        runImportedFile(selectedFile);
                    }
                }
            }
        }
    }

    /**
     * Same structure as the import action, but the FileDialog uses SAVE mode and the JFileChooser
     * is set up as a save dialog, so the user can name a file that does not exist yet.
     */
    public abstract class FileOpenExportAction implements ActionListener {

        protected String title;

        public FileOpenExportAction(String title) {
            this.title = title;
        }

        public abstract javax.swing.filechooser.FileFilter getExportFileFilter();

        public abstract FilenameFilter getExportFileNameFilter();

        public abstract void runExportFile(File file);

        public void actionPerformed(ActionEvent e) {
            int result;
            if (SystemUtil.isMacOs()) {
                FileDialog folderChooser = new FileDialog(MoneyView.getAppFrame(), title, FileDialog.SAVE);
                folderChooser.setFilenameFilter(getExportFileNameFilter());
                folderChooser.show();
                String f = folderChooser.getFile();
                if (f != null) {
                    runExportFile(new File(folderChooser.getDirectory(), f));
                }
            }
            else {
                // Valid database folders are refused here as well, so an export cannot be aimed at
                // a database folder.
                JFileChooser folderChooser = new JFileChooser() {

                    public void approveSelection() {
                        File selectedFile = getSelectedFile();
                        if (DBConnector.isValidDBFolder(selectedFile.getAbsolutePath())) {
                            return;
                        }
                        super.approveSelection();
                    }
                };

                folderChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                folderChooser.setFileHidingEnabled(true);
                folderChooser.setDialogTitle(title);
                folderChooser.setFileFilter(getExportFileFilter());
                folderChooser.setFileView(new MoneyFileSystemView());
                folderChooser.setApproveButtonText(I18n.getString("button.export", "Export"));
                folderChooser.setApproveButtonToolTipText(title);
                folderChooser.setDialogType(JFileChooser.SAVE_DIALOG);

                // showDialog with explicit button text shows the dialog with "Export" as the
                // approve label, matching the button text set above.
                result = folderChooser.showDialog(Money.getInstance().getLayeredPane(), I18n.getString("button.export", "Export"));
                if (result == JFileChooser.APPROVE_OPTION) {
                    File selectedFile = folderChooser.getSelectedFile();

                    if (selectedFile != null) {
                        runExportFile(selectedFile);
                    }
                }
            }
        }
    }
}
