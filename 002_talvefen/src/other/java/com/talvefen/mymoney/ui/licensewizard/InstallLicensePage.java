/*
 * A wizard page where the user supplies a license code by choosing a file, pasting clipboard text
 * or typing into a text area, and then validates it. The file button reads the chosen file into
 * the editor through runLicenseFile, and the paste button replaces the editor text with plain
 * clipboard text. Any edit to the editor disables the wizard's Finish button. The validate button
 * shows the current text in a QuickLicenseViewer; only an OK result enables Finish and stores the
 * text as validatedLicenseCode. Listeners are attached in initComponents, which
 * createPageContentPanel calls, so each build of the panel registers another set.
 */
package com.talvefen.mymoney.ui.licensewizard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.dialog.JideOptionPane;
import com.jidesoft.swing.AutoResizingTextArea;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.menu.MoneyFileSystemView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.wizard.Wizard;
import com.talvefen.mymoney.ui.dialog.wizard.WizardAbstractPage;
import com.talvefen.mymoney.ui.laf.quaqua.QuaquaTextAreaUI;

import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import sun.awt.datatransfer.DataTransferer;

public class InstallLicensePage extends WizardAbstractPage {

    /**
     * Holds the license code. The validate step and the stored code both come from this text, not
     * from the file it was loaded from.
     */
    AutoResizingTextArea editorLicenseCode = new AutoResizingTextArea();

    MJLabel labelSelectedFile = new MJLabel();

    JButton fileButton = ToolboxButton.createPlatformButton(I18n
            .getString("license.wizard.button.select", "Select License file"),
            true);

    JButton validateButton = ToolboxButton.createPlatformButton(I18n
            .getString("license.wizard.button.validate",
                    "Validate License file"), true);
    
    JButton pasteButton = ToolboxButton.createPlatformButton(I18n
            .getString("menu.popup.paste", "Paste"), true);

    /**
     * Hides Finish unless this is the wizard's last panel. It also disables Finish, so the wizard
     * cannot complete until a code has passed validation.
     */
    public InstallLicensePage(Wizard parent, ImageIcon icon, String h, String d) {
        super(parent, icon, "Center", h, d);
        if (!getWizard().onLastPanel()) {
            getWizard().getFinishButton().setVisible(false);
        }

        UiUtil.setDialogFormComponentBorder(editorLicenseCode);
        // The editor may grow from 1 to 40 rows. It starts at 20 rows by 30 columns.
        editorLicenseCode.setMinRows(1);
        editorLicenseCode.setMaxRows(40);
        editorLicenseCode.setRows(20);
        editorLicenseCode.setColumns(30);
        if (SystemUtil.isMacOs()) {
            // On macOS the editor is given the Quaqua text area UI.
            editorLicenseCode.setUI(new QuaquaTextAreaUI());
        }
        // Uses the console system font at the panel's font point size, so the characters of the
        // code line up.
        editorLicenseCode.setFont(SystemFont.CONSOLE.getFont().deriveFont(
                Font.PLAIN, UiUtil.getPanelFontPointSize()));
        getWizard().getFinishButton().setEnabled(false);
    }

    /**
     * Wires the validate, file and paste buttons and the editor's document listener, and sets the
     * button icons.
     */
    public void initComponents() {

        validateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                installButtonActionPerformed(evt);
            }
        });

        fileButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                try {
                    fileButtonActionPerformed(evt);
                } catch (Exception e) {
                    MessageBox.showError(I18n
                            .getFormattedString("error.systemlerror",
                                    "System Error: {0}", e.getMessage()));
                }
            }
        });

        // Insert, remove and attribute changes all disable Finish, so a code must be validated
        // again after any change. Text loaded by the file or paste buttons goes through setText
        // and also fires these events.
        editorLicenseCode.getDocument().addDocumentListener(
                new DocumentListener() {

                    public void changedUpdate(DocumentEvent e) {
                        getWizard().getFinishButton().setEnabled(false);
                    }

                    public void insertUpdate(DocumentEvent e) {
                        getWizard().getFinishButton().setEnabled(false);
                    }

                    public void removeUpdate(DocumentEvent e) {
                        getWizard().getFinishButton().setEnabled(false);
                    }

                });

        fileButton.setIcon(MIconsFactory
                .getImageIcon("resources/icons/appicons/16x16/mth.png"));
        
        pasteButton.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/paste.png"));
        
        pasteButton.addActionListener(new ActionListener(){

            // Reads the system clipboard and replaces the editor text only when plain text could
            // be read. Every failure path shows a message and leaves the editor unchanged.
            public void actionPerformed(ActionEvent e) {
                Toolkit toolkit = Toolkit.getDefaultToolkit();
                Clipboard clipboard = toolkit.getSystemClipboard();
                Transferable content = clipboard.getContents(null);
                // The clipboard reported no contents, so there is nothing to paste.
                if(content==null){
                    MessageBox.showMessage("Empty Clipboard, nothing to paste");
                    return;
                }
                String text =  "";
                try {
                    // Asks for ASCII plain text as an InputStream. The object returned may be the
                    // JDK's internal reencoding stream, which is read fully into a String. A
                    // String result is also accepted, and any other type is rejected.
                    DataFlavor asciiTextFlavor = new DataFlavor("text/plain; charset=ASCII; class=java.io.InputStream", "ASCII Text");
                    Object o = content.getTransferData(asciiTextFlavor);
                    if(o instanceof DataTransferer.ReencodingInputStream){
                      DataTransferer.ReencodingInputStream reader = ((DataTransferer.ReencodingInputStream)o);
                      text = StringUtils.toString(reader);
                    }else if(o instanceof String){
                        text = (String)o;
                    }else{
                        MessageBox.showMessage("Unsupported text format, please copy/paste plain text");
                        return;          
                    }
                } catch (UnsupportedFlavorException e1) {
                    MessageBox.showMessage("Unsupported text format, please copy/paste plain text");
                    return;
                } catch (IOException e1) {
                    MessageBox.showMessage(e1.getMessage());
                    return;
                }
                // Replaces the whole editor content rather than inserting at the caret.
                editorLicenseCode.setText(text);
            }
            
        });

    }

    public void next() {
        super.next();
    }

    public void back() {
        super.back();
    }

    /**
     * Moves the wizard forward by one page, for example from index 2 to index 3.
     */
    public void update() {
        getWizard().setCurrentIndex(getWizard().getCurrentIndex() + 1);
    }

    /**
     * Builds a 7-column by 11-row form in which only column 5 grows. The file button is at column
     * 2, row 2, with the file label spanning columns 4 to 6. The instructions are on row 4, the
     * paste button on row 6, the scrollable editor on row 8 across columns 2 to 5, and the
     * validate button on row 10.
     */
    public JComponent createPageContentPanel() {
        initComponents();
        CellConstraints cc = new CellConstraints();
        PanelBuilder p = UiUtil
                .getFormBuilder(
                        "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
                        "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");

        p.add(labelSelectedFile, cc.xywh(4, 2, 3, 1));
        p.add(fileButton, cc.xy(2, 2));
        p
                .add(
                        new MJLabel(
                                I18n
                                        .getString(
                                                "license.wizard.licensewindow",
                                                "If you have license code you may copy/paste it below:")),
                        cc.xywh(2, 4, 4, 1));
        
        p.add(pasteButton, cc.xy(2, 6));
        p.add(UiUtil.createSimpleScrollableField(editorLicenseCode, true, true),
                cc.xywh(2, 8, 4, 1));
        p.add(validateButton, cc.xy(2, 10));
        // An underscore label coloured like the panel background, so it stays invisible while its
        // text width still sets the preferred width of column 3.
        JLabel spacer = new JLabel("__________________________________");
        spacer.setForeground(p.getPanel().getBackground());
        p.add(spacer, cc.xy(3, 9));
        UiUtil.addFillComponents(p.getPanel(), new int[] { 1, 2, 3, 4, 5, 6, 7 },
                new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 });
        return p.getPanel();
    }

    /**
     * The viewer's dialog result decides the outcome. Only OK enables Finish and records the
     * editor text as the validated code. Any other result, or an exception (which is shown in the
     * exception dialog), leaves Finish and the stored code unchanged.
     */
    private void installButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            QuickLicenseViewer viewer = new QuickLicenseViewer(editorLicenseCode
                    .getText());
            viewer.showDialog(null, false);
            int result = viewer.getDialogResult();
            if (result == JideOptionPane.OK_OPTION) {
                getWizard().getFinishButton().setEnabled(true);
                setValidatedLicenseCode(editorLicenseCode.getText());
            }
        } catch (Exception e) {
            ExceptionDialog.showException(e);
        }
    }

    /**
     * On macOS a native AWT FileDialog is parented to the wizard's parent, cast to Dialog. getFile
     * returns null on cancel, and otherwise the file is rebuilt from the dialog's directory and
     * the file name. Elsewhere a Swing JFileChooser accepts files and directories, hides hidden
     * files and uses MoneyFileSystemView. It proceeds only on APPROVE_OPTION.
     */
    private void fileButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (SystemUtil.isMacOs()) {
            FileDialog folderChooser = new FileDialog((Dialog) getWizard()
                    .getParent(), title, FileDialog.LOAD);
            folderChooser.show();
            String selectedFile = folderChooser.getFile();

            if (selectedFile != null) {
                runLicenseFile(new File(folderChooser.getDirectory(),
                        selectedFile));
            }
        } else {
            JFileChooser folderChooser = new JFileChooser();
            folderChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            folderChooser.setFileHidingEnabled(true);
            folderChooser.setDialogTitle(title);
            folderChooser.setFileView(new MoneyFileSystemView());
            int result = folderChooser.showOpenDialog(null);
            if (result == JFileChooser.APPROVE_OPTION) {
                File selectedFile = folderChooser.getSelectedFile();
                if (selectedFile != null) {
                    runLicenseFile(selectedFile);
                }
            }
        }
    }

    /**
     * Does nothing for a null file. Otherwise it replaces the editor text with the file's contents
     * read by StringUtils.readFile. A missing file gives a short error naming the file. Any other
     * failure opens the exception dialog with the same message. In both cases the editor is left
     * as it was.
     */
    public void runLicenseFile(File file) {
        if (file == null)
            return;

        try {
            editorLicenseCode.setText(StringUtils.readFile(file
                    .getAbsolutePath(), false));
        } catch (FileNotFoundException e1) {
            MessageBox.showError(I18n.getFormattedString(
                    "license.invalidFile", "Unable to open license file: {0}",
                    file.getName()));
        } catch (Exception e) {
            ExceptionDialog.showException(I18n.getFormattedString(
                    "license.invalidFile", "Unable to open license file: {0}",
                    file.getName()), e, false, false);
        }

    }

    /**
     * Returns the last code accepted in the viewer, or null if none has been accepted on this page
     * yet.
     */
    public String getValidatedLicenseCode() {
        return validatedLicenseCode;
    }

    public void setValidatedLicenseCode(String validatedLicenseCode) {
        this.validatedLicenseCode = validatedLicenseCode;
    }

    /**
     * Public, so it can be read or set directly as well as through the accessors.
     */
    public String validatedLicenseCode;

}
