/*
 * Presents a wizard page where the user loads a license code from a file, pastes it from the
 * clipboard or types it, and then validates it before Finish is allowed. Finish starts disabled.
 * Only an OK result from the QuickLicenseViewer dialog enables it and records the current text as
 * validatedLicenseCode, and any later edit to the text area disables it again.
 * createPageContentPanel must run for the buttons to work, because it calls initComponents before
 * laying out the form. Failures while reading files or the clipboard are reported to the user in
 * dialogs rather than thrown.
 */
package com.talvefen.mymoney.ui.licensewizard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.swing.AutoResizingTextArea;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.menu.MoneyFileSystemView;
import com.talvefen.mymoney.shared.datatypes.MTHProduct;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.wizard.Wizard;
import com.talvefen.mymoney.ui.dialog.wizard.WizardAbstractPage;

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
import java.io.InputStream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class InstallLicensePage extends WizardAbstractPage {

    /**
     * Holds the code being entered; every document change to it disables Finish.
     */
    AutoResizingTextArea editorLicenseCode = new AutoResizingTextArea();

    MJLabel labelSelectedFile = new MJLabel();

    JButton fileButton = ToolboxButton.createPlatformButton((I18n.getString("license.wizard.button.select", "Select License file")), true);

    JButton validateButton = ToolboxButton.createPlatformButton((I18n.getString("license.wizard.button.validate", "Validate License file")), true);

    JButton pasteButton = ToolboxButton.createPlatformButton((I18n.getString("menu.popup.paste", "Paste")), true);

    /**
     * The product the code is checked against when validation opens QuickLicenseViewer.
     */
    MTHProduct product;

    /**
     * The text that last passed validation. It stays null until a validation returns OK, and later
     * edits do not clear it, even though they disable Finish.
     */
    public String validatedLicenseCode;

    public InstallLicensePage(Wizard wizard, ImageIcon logo, String title,
                              String description, MTHProduct product, MoneyView moneyView) {
        super(wizard, logo, "Center", title, description, moneyView);
        this.product = product;
        // Finish stays hidden unless this is the wizard's last panel.
        if (!getWizard().onLastPanel()) {
            getWizard().getFinishButton().setVisible(false);
        }
        UiUtil.setDialogFormComponentBorder(editorLicenseCode);
        editorLicenseCode.setMinRows(1);
        editorLicenseCode.setMaxRows(40);
        // The area starts at 20 rows and is allowed to resize between 1 and 40 rows.
        editorLicenseCode.setRows(20);
        editorLicenseCode.setColumns(30);
        if (SystemUtil.isMacOs()) {
            editorLicenseCode.setBorder(UiUtil.getDialogFormComponentBorder());
        }
        // Uses the console font from SystemFontEnum, in plain style at the panel's point size.
        editorLicenseCode.setFont(SystemFontEnum.CONSOLE.getFont().deriveFont(Font.PLAIN, UiUtil.getPanelFontPointSize()));
        // Finish stays disabled until a validation succeeds.
        getWizard().getFinishButton().setEnabled(false);
    }

    /**
     * Wires the three buttons and the document listener; createPageContentPanel calls this before
     * building the layout.
     */
    public void initComponents() {
        validateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                installButtonActionPerformed(evt);
            }
        });
        // Any exception that escapes fileButtonActionPerformed, such as the Dialog cast on macOS,
        // is shown here as a system-error message.
        fileButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                try {
                    fileButtonActionPerformed(evt);
                } catch (Exception e) {
                    MessageBox.showError(I18n.getFormattedString("error.systemlerror", "System Error: {0}", e.getMessage()), moneyView);
                }
            }
        });
        // any edit invalidates a previous validation
        editorLicenseCode.getDocument().addDocumentListener(new DocumentListener() {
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
        fileButton.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/mth.png"));
        pasteButton.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/paste.png"));
        // A paste replaces the whole text rather than inserting at the caret, and each early
        // return leaves the editor unchanged.
        pasteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
                Transferable content = cb.getContents(null);
                if (content == null) {
                    MessageBox.showMessage("Empty Clipboard, nothing to paste", moneyView);
                    return;
                }
                String text = "";
                try {
                    // Requests the clipboard contents as an ASCII InputStream; a String result is
                    // also accepted, and anything else is rejected with a message.
                    DataFlavor df = new DataFlavor("text/plain; charset=ASCII; class=java.io.InputStream", "ASCII Text");
                    Object o = content.getTransferData(df);
                    if (o instanceof InputStream) {
                        InputStream is = (InputStream) o;
                        text = StringUtils.toString(is);
                    } else if (o instanceof String) {
                        text = (String) o;
                    } else {
                        MessageBox.showMessage("Unsupported text format, please copy/paste plain text", moneyView);
                        return;
                    }
                } catch (UnsupportedFlavorException e1) {
                    MessageBox.showMessage("Unsupported text format, please copy/paste plain text", moneyView);
                    return;
                } catch (IOException e1) {
                    MessageBox.showMessage(e1.getMessage(), moneyView);
                    return;
                }
                // setText fires the document listener, so a paste always disables Finish until the
                // code is validated again.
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
     * Advances the wizard's current index by exactly one.
     */
    public void update() {
        getWizard().setCurrentIndex(getWizard().getCurrentIndex() + 1);
    }

    public JComponent createPageContentPanel() {
        initComponents();
        CellConstraints cc = new CellConstraints();
        // The form has seven columns, of which only the fifth grows, and eleven centre-aligned
        // rows. Most components sit on even rows, leaving the odd rows as gaps.
        PanelBuilder p = UiUtil.getFormBuilder("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE," +
                "FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
                        "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
                        "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        p.add(labelSelectedFile, cc.xywh(4, 2, 3, 1));
        p.add(fileButton, cc.xy(2, 2));
        p.add(new MJLabel(I18n.getString("license.wizard.licensewindow", "If you have license code you may copy/paste it below:")), cc.xywh(2, 4, 4, 1));
        p.add(pasteButton, cc.xy(2, 6));
        p.add(UiUtil.createSimpleScrollableField(editorLicenseCode, true), cc.xywh(2, 8, 4, 1));
        p.add(validateButton, cc.xy(2, 10));
        // An underscore label painted in the panel's background colour, so it is invisible but
        // reserves width in column 3.
        JLabel spacer = new JLabel("__________________________________");
        spacer.setForeground(p.getPanel().getBackground());
        p.add(spacer, cc.xy(3, 9));
        UiUtil.addFillComponents(p.getPanel(), new int[]{1, 2, 3, 4, 5, 6, 7}, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9});
        // Everything is made non-opaque so that the parent's background shows through the form.
        JideSwingUtilities.setOpaqueRecursively(p.getPanel(), false);

        return p.getPanel();
    }

    /**
     * Only an OK_OPTION result enables Finish and stores the current text; any other result
     * changes nothing, and any exception goes to ExceptionDialog.
     */
    private void installButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            QuickLicenseViewer viewer = new QuickLicenseViewer(product, editorLicenseCode.getText(), moneyView);
            viewer.showDialog(moneyView, false);
            int result = viewer.getDialogResult();
            if (result == JOptionPane.OK_OPTION) {
                getWizard().getFinishButton().setEnabled(true);
                this.setValidatedLicenseCode(editorLicenseCode.getText());
            }
        } catch (Exception e) {
            ExceptionDialog.showException(e);
        }
    }

    private void fileButtonActionPerformed(java.awt.event.ActionEvent evt) {

        if (SystemUtil.isMacOs()) {
            // On macOS the native AWT FileDialog is used. The cast requires the wizard's parent to
            // be a Dialog, and getFile returns null when the user cancels.
            FileDialog folderChooser = new FileDialog((Dialog) getWizard().getParent(), title, FileDialog.LOAD);
            folderChooser.show();
            String selectedFile = folderChooser.getFile();

            if (selectedFile != null) {

                runLicenseFile(new File(folderChooser.getDirectory(), selectedFile));
            }
        } else {
            // Other platforms use a Swing chooser that hides hidden files and uses the
            // application's file view; a directory can also be chosen and is passed on like a
            // file.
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
     * Replaces the editor text with the file's contents, which also disables Finish through the
     * document listener. A missing file gets a short error and any other failure gets the
     * exception dialog; in both cases the text is left as it was, because setText is never
     * reached.
     */
    public void runLicenseFile(File file) {
        if (file == null) return;
        try {
            editorLicenseCode.setText(StringUtils.readFile(file.getAbsolutePath(), false));
        } catch (FileNotFoundException e1) {
            MessageBox.showError(I18n.getFormattedString("license.invalidFile", "Unable to open license file: {0}", file.getName()), moneyView);
        } catch (Exception e) {
            ExceptionDialog.showException(I18n.getFormattedString("license.invalidFile", "Unable to open license file: {0}", file.getName()),
                    e, false, false);
        }
    }

    public String getValidatedLicenseCode() {
        return validatedLicenseCode;
    }

    public void setValidatedLicenseCode(String validatedLicenseCode) {
        this.validatedLicenseCode = validatedLicenseCode;
    }
}
