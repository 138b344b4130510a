/*
 * Modal dialog that asks for an existing backup folder and runs a database backup into it.
 * createContentPanel builds a folder chooser seeded with the AutomaticBackupFolder setting and
 * attaches a listener that enables OK from the folder text; it must run before the OK action can
 * read the chooser. On OK the folder is checked to exist, then
 * DataMaintenanceCallWrapper.backupDatabase runs inside a LongTask. Success stores the folder as
 * the result, marks the dialog affirmed and closes it, while a failure shows the exception and
 * leaves the dialog open. Cancel clears the result.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.FolderChooserPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.DataMaintenanceCallWrapper;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class BackupDialog extends Dialog {

    /**
     * Backup folder path after a successful backup; null otherwise, including after Cancel.
     */
    String dialogResult = null;

    JButton okButton = ToolboxButton.createPlatformButton();
    JButton cancelButton = ToolboxButton.createPlatformButton();

    /**
     * Built in createContentPanel; both the enabling listener and the OK action read its text
     * field.
     */
    FolderChooserPanel folderChooserPanel;

    @Override
    public String getDialogOptionsName() {
        return "BackupDialog";
    }

    public BackupDialog(Frame owner, String option) throws HeadlessException {
        super(owner, I18n.getString("dialog.backup.title", "Backup"), true);
    }

    public JComponent createBannerPanel() {
        BannerPanel headerPanel = new BannerPanel(I18n.getString("dialog.backup.title", "Backup"),
                I18n.getString("dialog.backup.desc", "Please provide an absolute path to backup folder. Please note that the backup tool does not create the destination folder automatically- backup folder must exist and be writable.\n\nBacked up databases will be stored as zip files in your backup folder"));

        headerPanel.setBorder(UiUtil.getDialogContentBorder(2));

        return Office2kPanel.wrap(headerPanel);
    }

    public JComponent createContentPanel() {

        PanelBuilder builder = UiUtil.getFormBuilder("4dlu, pref, 4dlu", "10dlu, pref, pref, 4dlu");

        CellConstraints cc = new CellConstraints();

        ArrayList<String> recentList = new ArrayList<String>();

        // The configured automatic backup folder is the only recent entry offered.
        recentList.add(Environment.getProperty("AutomaticBackupFolder"));

        // Selection changes are not acted on here; the folder is read from the text field when OK
        // fires.
        folderChooserPanel = new FolderChooserPanel(recentList) {
            public void onFolderSelectionChanged(String selectedFolderPath) {
            }
        };

        builder.add(UiUtil.createLabeledComponent(folderChooserPanel.getFolderChooserPanel(), I18n.getString("dialog.options.general.backup.to", "Backup up to folder:"), true), cc.xy(2, 3));

        // Called after folderChooserPanel exists, since the listener is attached to its text
        // field.
        inplaceValidateData(okButton);
        return builder.getPanel();
    }

    public ButtonPanel createButtonPanel() {

        ButtonPanel buttonPanel = new ButtonPanel();

        okButton.setName("OK");
        cancelButton.setName("CANCEL");

        buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

        cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
            public void actionPerformed(ActionEvent e) {
                setResult(null);
                setDialogResult(RESULT_CANCELLED);
                dispose();
            }
        });

        okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {
            public void actionPerformed(ActionEvent e) {

                // The action is also registered as the dialog's default action, so it checks the
                // button's enabled state itself.
                if (!okButton.isEnabled())
                    return;

                // Surrounding whitespace is stripped first, so " /backups " is checked as
                // "/backups".
                final String folder = StringUtils.stripToEmpty(folderChooserPanel.getTextField().getText());


                //Check that the folder exists
                if (!StringUtils.isValid(folder) || !FileUtil.exists(folder)) {

                    // For a blank or missing folder only an error is shown, and the dialog stays
                    // open for another try.
                    MessageBox.showError(I18n.getFormattedString("error.unabletocreatefile", "Unable to create a new file:{0}\nPlease check your access rights and file permissions in this directory", folder));

                } else {

                    new LongTask() {
                        protected Object executeCode(LongTask longTask) {
                            try {
                                // Result and affirmed state are set only after backupDatabase
                                // returns without throwing; on an exception the task is cancelled,
                                // the error shown, and dialogResult keeps its previous value.
                                DataMaintenanceCallWrapper.backupDatabase(longTask, folder);
                                longTask.finishTask();
                                BackupDialog.this.setResult(folder);
                                BackupDialog.this.setDialogResult(RESULT_AFFIRMED);
                                BackupDialog.this.dispose();
                                return longTask;
                            } catch (Exception e1) {
                                longTask.cancelTask();
                                ExceptionDialog.showException(e1);
                                return null;
                            }
                        }
                    }.run();
                }
            }

        });

        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(okButton.getAction());
        getRootPane().setDefaultButton(okButton);

        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;

    }

    public void inplaceValidateData(final JComponent co) {
        folderChooserPanel.getTextField().getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                co.setEnabled(StringUtils.isValid(StringUtils.stripToNull(folderChooserPanel.getTextField().getText())));
            }

            public void insertUpdate(DocumentEvent e) {
                co.setEnabled(StringUtils.isValid(StringUtils.stripToNull(folderChooserPanel.getTextField().getText())));
            }

            public void removeUpdate(DocumentEvent e) {
                co.setEnabled(StringUtils.isValid(StringUtils.stripToNull(folderChooserPanel.getTextField().getText())));
            }
        });

        // Listeners fire only on later edits, so this call sets the initial state for text already
        // in the field; the text is stripped to null before the check, so surrounding whitespace
        // does not count.
        co.setEnabled(StringUtils.isValid(StringUtils.stripToNull(folderChooserPanel.getTextField().getText())));


    }


    public void setResult(String s) {
        dialogResult = s;
    }

    public String getResult() {
        return dialogResult;
    }

    public Dimension getPreferredSize() {
        // Uses the persisted size when one exists, otherwise 480 by 300 adjusted to the font.
        return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(480, this), UiUtil.adjustSizeByFont(300, this));
    }


    /**
     * Returns the dialog so the caller can read getResult after showDialog returns.
     */
    public static BackupDialog showDialog(Frame owner, String option, boolean closeOnExit) {
        BackupDialog dialog = new BackupDialog(owner, option);
        dialog.showDialog(owner, closeOnExit);
        return dialog;
    }


    /**
     * Standalone harness: sets up the license, look and feel and cached test data, sets the debug
     * flag, shows the dialog and prints the chosen folder or null.
     */
    public static void main(String[] args) {
        try {
            Money.unlockJideLicense();
            Money.registerLookAndFeel();
            Money.reRegisterSystemColors("HomeStead");
            TestDBConnector.initializeCachedData();

            Environment.setTransientProperty("_debug_flag", true);

            BackupDialog d = showDialog(null, null, true);
            System.out.println("Dialog returned result: " + d.getResult());

        } catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e);
        }


    }
}
