/*
 * Pairs a 40-column text field with a platform browse button and a JIDE FolderChooser, tracking
 * recently chosen folders in a private copy of the caller's list. The constructor fills the field
 * from that list and wires the button; getFolderChooserPanel lays field and button side by side.
 * When a folder is approved, its path moves to the front of the recent list, is written into the
 * field and is handed to the abstract onFolderSelectionChanged that subclasses implement.
 */
package com.talvefen.mymoney.components.panel;

import com.jidesoft.swing.FolderChooser;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.shared.i18n.I18n;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A text field with a browse button for choosing a folder, keeping a list of
 * recently chosen folders.
 */
abstract public class FolderChooserPanel {

    FolderChooser folderChooser = new FolderChooser();
    JTextField textField = new JTextField(40);
    ArrayList<String> recentList;
    JButton buttonBrowse;
    /**
     * Null until the field has text or a folder has been approved; it becomes the chooser's start
     * directory.
     */
    File currentFolder = null;

    abstract public void onFolderSelectionChanged(String path);

    public FolderChooserPanel(ArrayList<String> passedRecentList) {

        // Work on a copy of the incoming list.
        recentList = (ArrayList) passedRecentList.clone();
        // The initial text is the list's last element, while approved choices are inserted at
        // index 0.
        if (recentList.size() > 0) {
            textField.setText(recentList.get(recentList.size() - 1));
        }
        // turn on quick access navigation
        folderChooser.setNavigationFieldVisible(true);

        buttonBrowse = ToolboxButton.createPlatformButton(
                I18n.getString("button.selectfolder", "Select Folder"), true);

        buttonBrowse.addActionListener(new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // deal with default location
                if (textField.getText().length() > 0) {
                    // Typed text takes precedence; with an empty field the previously chosen
                    // folder, or null, is kept as the start point.
                    currentFolder =
                            folderChooser.getFileSystemView().
                            createFileObject(textField.getText());
                }

                folderChooser.setCurrentDirectory(currentFolder);
                // pass in recentList
                folderChooser.setRecentList(recentList);
                folderChooser.setFileHidingEnabled(true);
                int result = folderChooser.showOpenDialog(buttonBrowse.getTopLevelAncestor());

                if (result == FolderChooser.APPROVE_OPTION) {
                    currentFolder = folderChooser.getSelectedFile();
                    // Removing before inserting keeps each path once: with [A, B], choosing B
                    // gives [B, A].
                    if (recentList.contains(currentFolder.toString())) {
                        recentList.remove(currentFolder.toString());
                    }
                    recentList.add(0, currentFolder.toString());
                    File selectedFile = folderChooser.getSelectedFile();
                    // Guards the field against a null selection by clearing it.
                    if (selectedFile != null) {
                        textField.setText(selectedFile.toString());
                    } else {
                        textField.setText("");
                    }

                    // Subclasses receive the field's text, the same path just placed at the head
                    // of the recent list.
                    onFolderSelectionChanged(textField.getText());
                }
            }
        });


    }

    /**
     * A new wrapper panel is made on each call but holds the same field and button, so a second
     * call moves them into it, since a Swing component has only one parent.
     */
    public JComponent getFolderChooserPanel() {
        JPanel panel = new JPanel(new BorderLayout(6, 6));
        panel.add(textField, BorderLayout.CENTER);
        panel.add(buttonBrowse, BorderLayout.AFTER_LINE_ENDS);
        return panel;
    }

    public JTextField getTextField() {
        return textField;
    }

    /**
     * The browse action reads this field through the enclosing object, so it uses the replacement;
     * panels already built keep showing the old field.
     */
    public void setTextField(JTextField textField) {
        this.textField = textField;
    }
}
