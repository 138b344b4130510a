/*
 * Provides the listeners behind the file commands: creating a database, opening one through a
 * chooser or from a path given up front, and abstract bases for import and export. Each chooser
 * action branches on macOS: a NativeFileDialog that hands back a path string, or else a
 * JFileChooser subclass whose approveSelection override vets the selection before the dialog may
 * close. Chosen database paths go to createNewDatabase or openMoneyDBFile. These publish a
 * DatabaseLoaderEvent, ask the main view's DBView to open a connection with asyncOpenConnection,
 * and record the path as a recent file. If those calls throw, they clear the global waiting state,
 * report the error and publish a second DatabaseLoaderEvent. All shared state is reached through
 * SwingMoneyView.singleInstance.
 */
package com.talvefen.mymoney.menu.actions;

import com.talvefen.mymoney.cocoa.io.MacResourceBookmark;
import com.talvefen.mymoney.cocoa.io.MacResourceBookmarkList;
import com.talvefen.mymoney.cocoa.ui.NativeFileDialog;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.derby.DBView;
import com.talvefen.mymoney.menu.MoneyFileSystemView;
import com.talvefen.mymoney.shared.datatypes.User;
import com.talvefen.mymoney.shared.event.DatabaseLoaderEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.LoginDialog;
import com.talvefen.mymoney.ui.dialog.SampleCategoriesDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.bushe.swing.event.EventBus;

/**
 * The action classes are non-static inner classes, so callers build them as new FileActions().new
 * FileNewAction(); the outer instance carries no fields of its own.
 */
public class FileActions {

    /**
     * Lets the user pick a target location for a new database and passes it to createNewDatabase.
     */
    public class FileNewAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {

            if (SystemUtil.isMacOs()) {

                String selectedFileName = null;
                // The native dialog allows creating directories and other file types, so the user
                // can name a location that does not exist yet.
                final NativeFileDialog folderChooser = new NativeFileDialog(I18n.getString("dialog.file.newdbdesc", "Create a new Database"), 1);
                folderChooser.setCanCreateDirectories(true);
                folderChooser.setExtensionHidden(false);
                folderChooser.setTreatsFilePackagesAsDirectories(false);
                folderChooser.setAllowsOtherFileTypes(true);

                folderChooser.setPrompt(I18n.getString("dialog.file.newdb", "Create New"));
                folderChooser.setVisible(true);

                // Only a name that passes StringUtils.isValid is turned into a File and used;
                // otherwise nothing is created.
                selectedFileName = folderChooser.getFile();

                if (StringUtils.isValid(selectedFileName)) {

                    File selectedFile = new File(selectedFileName);
                    if (selectedFileName != null) {
                        createNewDatabase(selectedFile);
                    }
                }
            } else {
                JFileChooser folderChooser = null;
                try {

                    // The override decides whether the dialog may close: an existing directory is
                    // accepted at once, an existing file needs an overwrite confirmation, and a
                    // missing path is first created as directories, with approval only if the path
                    // exists afterwards.
                    folderChooser = new JFileChooser() {

                        @Override
                        public void approveSelection() {

                            File f = getSelectedFile();

                            // An existing folder passes here without a prompt; whether it already
                            // holds a database is checked later in createNewDatabase.
                            if (f.exists() && f.isDirectory()) {
                                super.approveSelection();
                                return;
                            }

                            // Any answer other than yes returns without approving, which leaves
                            // the chooser open for another choice.
                            if (f.exists()) {
                                int response = MessageBox.showConfirmDialog(I18n.getFormattedString("error.fileexists", "File {0} already exists\nWould you like to completely overwrite it ?", f), SwingMoneyView.singleInstance);
                                if (response != JOptionPane.YES_OPTION) {
                                    return;
                                }
                            } else {
                                // A path that does not exist is created as a whole directory
                                // chain, so typing a/b/newdb under the current folder creates all
                                // three levels.
                                f.mkdirs();
                            }

                            // If mkdirs could not create the path, f still does not exist,
                            // approval is skipped and the dialog stays open without a message.
                            if (f.exists()) {

                                super.approveSelection();

                            }
                        }
                    };
                } catch (final Exception e1) {
                    // When construction throws, the error is shown and folderChooser stays null,
                    // which the next check turns into a quiet return.
                    MessageBox.showError(I18n.getFormattedString("error.systemlerror", "System Error: {0}", e1.getMessage()), SwingMoneyView.singleInstance);
                }

                if (folderChooser == null) {
                    return;
                }

                folderChooser.setApproveButtonText(I18n.getString("dialog.file.newdb", "Create New"));
                folderChooser.setApproveButtonToolTipText(I18n.getString("dialog.file.newdbdesc", "Create a new Database"));
                // Allowing files and directories lets the user select an existing folder or type a
                // new name.
                folderChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

                folderChooser.setFileHidingEnabled(true);
                folderChooser.setFileView(new MoneyFileSystemView());
                folderChooser.setDialogTitle(I18n.getString("dialog.file.newdbdesc", "Create a new Database"));

                // Starts the chooser at the most recent file when that path still exists;
                // otherwise the chooser keeps its default location.
                String mostRecentFile = SwingMoneyView.singleInstance.getEnvironment().getMostRecentFile();
                if (FileUtil.exists(mostRecentFile)) {
                    folderChooser.setSelectedFile(new File(mostRecentFile));
                }

                // The chooser is shown over the main window's layered pane, and only an approved
                // selection leads to creation; cancel or error does nothing.
                int returnVal = folderChooser.showOpenDialog(SwingMoneyView.singleInstance.getAppInstance().getLayeredPane());
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    final File selectedFile = folderChooser.getSelectedFile();
                    if (selectedFile != null) {
                        createNewDatabase(selectedFile);
                    }
                }
            }
        }

        /**
         * Runs the creation steps in order: overwrite confirmation if the path already holds a
         * database, an optional password, a seed-data dialog, then the asynchronous open in create
         * mode. Returning at any prompt leaves the current database and the recent-file list
         * unchanged.
         */
        protected void createNewDatabase(File selectedFile) {

            String fileName = selectedFile.toString();

            // The overwrite warning appears only when DBView recognises the path as a database
            // folder; a plain or empty folder goes straight on.
            if (DBView.isValidDBFolder(SwingMoneyView.singleInstance, fileName)) {
                int response = MessageBox.showConfirmDialog(I18n.getFormattedString("error.dbexists", "MyMoney database file {0} already exists\nWould you like to completely overwrite it ?\nPlease note that this action can not be undone, all records and ledgers will be wiped out", fileName), SwingMoneyView.singleInstance);
                if (response != JOptionPane.YES_OPTION) {
                    return;
                }
            }

            try {
                try {

                    User newDbUser = null;

                    // Declining leaves newDbUser null, so the database is created without a user;
                    // accepting and then getting no result from the login dialog abandons the
                    // whole creation.
                    int result = MessageBox.showConfirmDialog(I18n.getString("dialog.login.addpassword", "Would you like to protect this database with a password  ?"), SwingMoneyView.singleInstance);
                    if (result == JOptionPane.YES_OPTION) {
                        LoginDialog d = LoginDialog.showDialog(SwingMoneyView.singleInstance, 1, false);
                        newDbUser = d.getResult();
                        if (newDbUser == null) {
                            return;
                        }
                    }

                    // Creation continues only when this dialog ends with OK, and its result is
                    // passed to asyncOpenConnection as the seed data.
                    SampleCategoriesDialog seedDataLocale = SampleCategoriesDialog.createAndShowDialog(SwingMoneyView.singleInstance, true, false);
                    if (seedDataLocale.getDialogResult() == JOptionPane.OK_OPTION) {

                        // The event carries the name of the database opened before this call, not
                        // the new path.
                        EventBus.publish(new DatabaseLoaderEvent(this, SwingMoneyView.singleInstance.getDBView().getOpenedFileName(), 1));
                        // The first argument is true here and false in openMoneyDBFile; together
                        // with the user and seed data it is what separates creating from opening.
                        SwingMoneyView.singleInstance.getDBView().asyncOpenConnection(true, false, selectedFile.toString(), newDbUser, seedDataLocale.getResult());
                        SwingMoneyView.singleInstance.getEnvironment().saveRecentFile(fileName);
                    }

                } catch (Exception e1) {

                    // For any exception thrown by the calls above, the global waiting state is
                    // cleared, the message is shown with an access-rights hint, and a loader event
                    // with code 2 is published for the currently opened file name.
                    UiUtil.stopGlobalWaiting();
                    MessageBox.showError(I18n.getFormattedString("error.unabletocreatefile", "Unable to create a new file:{0}\nPlease check your access rights and file permissions in this directory", e1.getMessage()), SwingMoneyView.singleInstance);
                    EventBus.publish(new DatabaseLoaderEvent(this, SwingMoneyView.singleInstance.getDBView().getOpenedFileName(), 2));

                }
            } finally {
            }
        }
    }

    /**
     * Lets the user pick an existing database folder and passes it to openMoneyDBFile.
     */
    public class FileOpenAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {

            if (SystemUtil.isMacOs()) {

                String selectedFileName = null;
                final NativeFileDialog folderChooser = new NativeFileDialog(I18n.getString("dialog.file.opendbdesc", "Open existing Database"), 0);
                // The native dialog accepts folders only, and no new folders, since a database is
                // recognised as a folder by DBView.isValidDBFolder.
                folderChooser.setCanChooseDirectories(true);
                folderChooser.setCanCreateDirectories(false);
                folderChooser.setCanChooseFiles(false);
                folderChooser.setExtensionHidden(true);
                folderChooser.setTreatsFilePackagesAsDirectories(false);

                folderChooser.setPrompt(I18n.getString("button.open", "Open"));
                folderChooser.setVisible(true);

                selectedFileName = folderChooser.getFile();

                if (StringUtils.isValid(selectedFileName)) {

                    File selectedFile = new File(selectedFileName);
                    // No check is made here; openMoneyDBFile validates the folder and reports an
                    // error itself.
                    openMoneyDBFile(selectedFile.toString());
                }
            } else {

                // Approval goes through only for a folder DBView accepts as a database, so
                // pressing Open on anything else leaves the dialog open.
                final JFileChooser folderChooser = new JFileChooser() {

                    @Override
                    public void approveSelection() {

                        File folder = getSelectedFile();
                        if (DBView.isValidDBFolder(SwingMoneyView.singleInstance, folder.getAbsolutePath())) {
                            super.approveSelection();
                        }
                    }
                };
                folderChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
                folderChooser.setFileHidingEnabled(true);

                folderChooser.setDialogTitle(I18n.getString("dialog.file.opendbdesc", "Open existing Database"));
                folderChooser.setApproveButtonText(I18n.getString("button.open", "Open"));
                folderChooser.setApproveButtonToolTipText(I18n.getString("dialog.file.opendbdesc", "Open existing Database"));
                // The chooser starts at the user's home directory when it exists.
                if (FileUtil.exists(FileUtil.getUserHome())) {
                    folderChooser.setSelectedFile(new File(FileUtil.getUserHome()));
                }

                folderChooser.setFileView(new MoneyFileSystemView());

                int returnVal = folderChooser.showOpenDialog(SwingMoneyView.singleInstance.getAppInstance().getLayeredPane());
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    final File selectedFile = folderChooser.getSelectedFile();
                    if (selectedFile != null) {
                        openMoneyDBFile(selectedFile.toString());
                    }
                }
            }
        }
    }

    /**
     * Opens a database whose path is fixed when the listener is constructed, without showing a
     * chooser.
     */
    public class FastOpenAction implements ActionListener {

        /**
         * Set once by the constructor and used both for the already-open check and for the path to
         * open.
         */
        String fileName = null;

        public FastOpenAction(String fileName) {

            this.fileName = fileName;
        }

        @Override
        public void actionPerformed(ActionEvent e) {

            // If that same path is the open database, compared ignoring case, only a message is
            // shown; for example, with C:\Data\Money open and fileName c:\data\money, nothing is
            // reopened.
            if (SwingMoneyView.singleInstance.getDBView().isDBOpened() && StringUtils.isValid(SwingMoneyView.singleInstance.getDBView().getOpenedFileName())) {
                if (!StringUtils.isValid(SwingMoneyView.singleInstance.getDBView().getOpenedFileName())
                        || SwingMoneyView.singleInstance.getDBView().getOpenedFileName().equalsIgnoreCase(fileName)) {
                    MessageBox.showMessage(I18n.getFormattedString("error.filealreadyopen", "File: {0} already open", fileName), SwingMoneyView.singleInstance);
                    return;
                }
            }

            // On macOS with resource bookmarks enabled, a bookmark stored under this file name is
            // started and recorded as current before opening. An IOException is ignored and the
            // open still goes ahead.
            if (SystemUtil.isMacOs() && SystemUtil.isMacResourceBookmarkEnabled()) {
                try {
                    MacResourceBookmarkList bookmarkList = SwingMoneyView.singleInstance.getEnvironment().safeGetResourceBookmarks();
                    MacResourceBookmark bookmark = bookmarkList.findByName(fileName);
                    if (bookmark != null) {
                        bookmark.startAccessing();
                        SwingMoneyView.singleInstance.getEnvironment().setCurrentResourceBookmark(bookmark);
                    }
                } catch (IOException e1) {
                }
            }
            
            // Reached whenever the path is not the database already open.
            openMoneyDBFile(fileName);
        }
    }

    /**
     * Shared by the open actions: a valid database folder is recorded as recent, announced with a
     * loader event and opened with create false and null user and seed data. An invalid path shows
     * an error and is removed from the recent list, so a moved or deleted database drops out of
     * it.
     */
    public void openMoneyDBFile(String fileName) {

        if (DBView.isValidDBFolder(SwingMoneyView.singleInstance, fileName)) {

            SwingMoneyView.singleInstance.getEnvironment().saveRecentFile(fileName);

            try {
                try {

                    EventBus.publish(new DatabaseLoaderEvent(this, SwingMoneyView.singleInstance.getDBView().getOpenedFileName(), 1));
                    // The waiting state started here is cleared in the catch block if opening
                    // throws.
                    UiUtil.startGlobalWaiting();

                    SwingMoneyView.singleInstance.getDBView().asyncOpenConnection(false, false, fileName, null, null);
                    SwingMoneyView.singleInstance.getEnvironment().saveRecentFile(fileName);

                } catch (Exception e1) {

                    UiUtil.stopGlobalWaiting();
                    ExceptionDialog.showException(e1.getMessage(), e1, false);
                    EventBus.publish(new DatabaseLoaderEvent(this, SwingMoneyView.singleInstance.getDBView().getOpenedFileName(), 2));

                }
            } finally {
            }
        } else {
            
            // Reached when the path is not a database folder DBView accepts, including a path that
            // no longer exists.
            MessageBox.showError(I18n.getString("error.corruptdb", "Database has not been opened properly or it is possibly corrupted"), SwingMoneyView.singleInstance);
            SwingMoneyView.singleInstance.getEnvironment().removeRecentFile(fileName);
        }
    }

    /**
     * Template for import commands: subclasses supply the file filters and runImportedFile, and
     * actionPerformed handles choosing the file on both platforms.
     */
    public abstract class FileOpenImportAction implements ActionListener {

        /**
         * Used as the dialog title and as the approve button's tooltip.
         */
        protected String title;

        public FileOpenImportAction(String title) {
            this.title = title;
        }

        public abstract FileFilter getImportFileFilter();

        public abstract List<String> getImportFileNameFilter();

        public abstract void runImportedFile(File selectedFile);

        @Override
        public void actionPerformed(ActionEvent e) {

            if (SystemUtil.isMacOs()) {

                String selectedFileName = null;
                final NativeFileDialog folderChooser = new NativeFileDialog(title, 0);
                folderChooser.setCanChooseDirectories(false);
                folderChooser.setCanCreateDirectories(false);
                folderChooser.setCanChooseFiles(true);
                folderChooser.setExtensionHidden(false);
                folderChooser.setTreatsFilePackagesAsDirectories(true);

                // The native dialog is limited to the subclass's file types only when it returns a
                // list; null leaves every file type selectable.
                if (getImportFileNameFilter() != null) {
                    folderChooser.setAllowedFileTypes(getImportFileNameFilter());
                }

                folderChooser.setPrompt(I18n.getString("button.import", "Import"));
                folderChooser.setVisible(true);

                selectedFileName = folderChooser.getFile();

                if (StringUtils.isValid(selectedFileName)) {

                    File selectedFile = new File(selectedFileName);
                    if (selectedFileName != null) {
                        runImportedFile(selectedFile);
                    }
                }
            } else {

                final JFileChooser folderChooser = new JFileChooser() {

                    @Override
                    public void approveSelection() {

                        File folder = getSelectedFile();

                        // A null selection leaves the dialog open, and so does a selection DBView
                        // accepts as a database folder, so a database is never handed to
                        // runImportedFile through this chooser.
                        if (folder != null) {

                            if (DBView.isValidDBFolder(SwingMoneyView.singleInstance, folder.getAbsolutePath())) {
                                return;
                            }
                            super.approveSelection();
                        }
                    }
                };
                // Only files can be chosen, narrowed further by the subclass's FileFilter.
                folderChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                folderChooser.setFileHidingEnabled(true);
                folderChooser.setDialogTitle(title);
                folderChooser.setFileFilter(getImportFileFilter());
                folderChooser.setFileView(new MoneyFileSystemView());
                folderChooser.setApproveButtonText(I18n.getString("button.import", "Import"));
                folderChooser.setApproveButtonToolTipText(title);

                int returnVal = folderChooser.showOpenDialog(SwingMoneyView.singleInstance.getAppInstance().getLayeredPane());
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    final File selectedFile = folderChooser.getSelectedFile();
                    if (selectedFile != null) {
                        runImportedFile(selectedFile);
                    }
                }
            }
        }
    }

    /**
     * Template for export commands: subclasses supply the filters and runExportFile, and
     * actionPerformed lets the user choose or name the destination file.
     */
    public abstract class FileOpenExportAction implements ActionListener {

        protected String title;

        public FileOpenExportAction(String title) {
            this.title = title;
        }

        public abstract FileFilter getExportFileFilter();

        public abstract List<String> getExportFileNameFilter();

        public abstract void runExportFile(File selectedFile);

        @Override
        public void actionPerformed(ActionEvent e) {

            if (SystemUtil.isMacOs()) {

                String selectedFileName = null;
                final NativeFileDialog folderChooser = new NativeFileDialog(title, 1);

                folderChooser.setCanCreateDirectories(true);
                folderChooser.setExtensionHidden(false);
                folderChooser.setTreatsFilePackagesAsDirectories(false);
                // Only the types returned by getExportFileNameFilter are allowed, passed on
                // unchanged.
                folderChooser.setAllowsOtherFileTypes(false);
                folderChooser.setAllowedFileTypes(getExportFileNameFilter());
                folderChooser.setPrompt(I18n.getString("button.export", "Export"));
                folderChooser.setVisible(true);

                selectedFileName = folderChooser.getFile();

                if (StringUtils.isValid(selectedFileName)) {

                    File selectedFile = new File(selectedFileName);
                    if (selectedFileName != null) {
                        runExportFile(selectedFile);
                    }
                }
            } else {

                final JFileChooser folderChooser = new JFileChooser() {

                    @Override
                    public void approveSelection() {

                        File folder = getSelectedFile();

                        // A destination DBView accepts as a database folder is refused, so an
                        // export cannot be written over an existing database through this chooser.
                        if (DBView.isValidDBFolder(SwingMoneyView.singleInstance, folder.getAbsolutePath())) {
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
                // Making it a save dialog and showing it with the Export label lets the user type
                // a file name that does not exist yet.
                folderChooser.setDialogType(JFileChooser.SAVE_DIALOG);

                int returnVal = folderChooser.showDialog(SwingMoneyView.singleInstance.getAppInstance().getLayeredPane(), I18n.getString("button.export", "Export"));
                // Only an approved selection is exported; cancel or error does nothing.
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    final File selectedFile = folderChooser.getSelectedFile();
                    if (selectedFile != null) {
                        runExportFile(selectedFile);
                    }
                }
            }
        }
    }
}
