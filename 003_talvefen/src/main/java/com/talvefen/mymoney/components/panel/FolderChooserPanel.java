/*
 * Pairs a text field with a Select Folder button for picking a folder, using a native dialog on
 * macOS and a JIDE FolderChooser on other platforms. The class keeps its own recent-folder list,
 * most recent first, and the field starts with the first entry. A successful pick moves that path
 * to the front, shows it in the field, and calls the abstract onFolderSelectionChanged with the
 * field text. The class is not itself a component; getFolderChooserPanel builds the visible panel
 * from the field and button.
 */
package com.talvefen.mymoney.components.panel;

import com.jidesoft.swing.FolderChooser;
import com.talvefen.mymoney.cocoa.io.MacResourceBookmark;
import com.talvefen.mymoney.cocoa.ui.NativeFileDialog;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class FolderChooserPanel {
    /**
     * The constructor creates only one of these two choosers, chosen by platform, so the other
     * stays null. The button listener therefore calls only the browse method that matches the
     * platform.
     */
    FolderChooser folderChooser_Win;
    NativeFileDialog folderChooser_Mac;
    JTextField textField = new JTextField(30);
    ArrayList<String> recentList;
    JButton buttonBrowse;
    /**
     * This is the starting directory for the non-macOS dialog, carried over between runs when the
     * text field is empty.
     */
    File currentFolder = null;

    public abstract void onFolderSelectionChanged(String folderPath);

    public FolderChooserPanel(ArrayList<String> passedRecentList) {
        if (SystemUtil.isMacOs()) {
            folderChooser_Mac = new NativeFileDialog(I18n.getString("dialog.options.general.backup.to", "Backup up to folder:"), FileDialog.LOAD);
            folderChooser_Mac.setCanChooseDirectories(true);
            folderChooser_Mac.setCanCreateDirectories(true);
            folderChooser_Mac.setCanChooseFiles(false); // this should make it a folder-only chooser
            folderChooser_Mac.setPrompt(I18n.getString("button.select", "Select"));
        } else {
            folderChooser_Win = new FolderChooser();
            folderChooser_Win.setNavigationFieldVisible(true);
        }
        // The shallow copy lets reordering leave the caller's list unchanged; the String entries
        // are shared. A null argument throws here.
        recentList = (ArrayList<String>) passedRecentList.clone();
        // set the text field from the recent list, if there is one
        if (recentList.size() > 0) textField.setText(recentList.get(0));
        buttonBrowse = ToolboxButton.createPlatformButton(I18n.getString("button.selectfolder", "Select Folder"), true);
        buttonBrowse.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (SystemUtil.isMacOs()) runMacFileBrowser();
                else runWindowsFileBrowser();
            }
        });
    }

    /**
     * The chosen path is read right after the dialog is shown. An invalid or empty choice clears
     * the field and does not call onFolderSelectionChanged.
     */
    protected void runMacFileBrowser() {
        // begin open dialog
        folderChooser_Mac.setVisible(true);
        String selectedFileName = folderChooser_Mac.getFile();

        // now handle file choice
        if (StringUtils.isValid(selectedFileName)) {
            // Removing before inserting at 0 moves a re-picked folder to the front instead of
            // adding a duplicate. For example, [A, B, C] with B picked becomes [B, A, C].
            if (recentList.contains(selectedFileName)) recentList.remove(selectedFileName);
            recentList.add(0, selectedFileName);

            // The recent list keeps the raw name, while the field and the callback get the result
            // of FileUtil.terminatePath.
            textField.setText(FileUtil.terminatePath(selectedFileName));
            if (SystemUtil.isMacResourceBookmarkEnabled())
                MacResourceBookmark.registerResourceBookmark(SwingMoneyView.singleInstance, selectedFileName);

            onFolderSelectionChanged(textField.getText());
        } else {
            textField.setText("");
        }
    }

    /**
     * The dialog opens at the folder typed in the field, or at the last currentFolder when the
     * field is empty; on the first run that is null. If the dialog is not approved, the field and
     * the recent list stay unchanged and no callback runs.
     */
    protected void runWindowsFileBrowser() {
        if (textField.getText().length() > 0) {
            currentFolder = folderChooser_Win.getFileSystemView().createFileObject(textField.getText());
        }
        folderChooser_Win.setCurrentDirectory(currentFolder);
        // The list is passed on every run so the chooser shows the current order.
        folderChooser_Win.setRecentList(recentList);
        folderChooser_Win.setFileHidingEnabled(true);
        // The dialog is parented to the button's top-level window.
        int result = folderChooser_Win.showOpenDialog(buttonBrowse.getTopLevelAncestor());
        if (result == FolderChooser.APPROVE_OPTION) {
            currentFolder = folderChooser_Win.getSelectedFile();
            if (recentList.contains(currentFolder.toString())) recentList.remove(currentFolder.toString());
            recentList.add(0, currentFolder.toString());
            File selectedFile = folderChooser_Win.getSelectedFile();
            if (selectedFile != null) {
                textField.setText(selectedFile.toString());
            } else {
                textField.setText("");
            }
            onFolderSelectionChanged(textField.getText());
        }
    }

    /**
     * Each call builds a new panel around the same field and button. A second call moves them into
     * the newer panel, because a Swing component has only one parent.
     */
    public JComponent getFolderChooserPanel() {
        JPanel panel = new JPanel(new BorderLayout(6, 6));
        panel.add(textField, BorderLayout.CENTER);
        panel.add(buttonBrowse, BorderLayout.LINE_END);
        panel.setOpaque(false);
        return panel;
    }

    public JTextField getTextField() {
        return textField;
    }

    /**
     * Panels already built keep the old field, while later browse runs and getTextField use the
     * new one.
     */
    public void setTextField(JTextField textField) {
        this.textField = textField;
    }
}
