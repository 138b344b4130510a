/*
 * Shows a modal dialog that asks for an existing folder and backs the database up into it.
 * createContentPanel builds a folder chooser seeded with the AutomaticBackupFolder environment
 * property, and enables the OK button only while the folder text is non-blank. Pressing OK checks
 * that the path exists and then runs DataMaintenanceCallWrapper.backupDatabase inside a LongTask.
 * On success the folder becomes the result, OK_OPTION is recorded and the dialog closes. On
 * failure an error is shown and the dialog stays open, and Cancel leaves a null result.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.FolderChooserPanel;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.DataMaintenanceCallWrapper;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Database backup dialog
 */
public class BackupDialog extends Dialog {

	/*
	 * The backup folder the database was backed up to
	 */
	String dialogResult = null;
	/**
	 * Its enabled state follows the folder text through inplaceValidateData.
	 */
	JButton okButton = ToolboxButton.createPlatformButton();
	JButton cancelButton = ToolboxButton.createPlatformButton();
	/**
	 * Created in createContentPanel; the OK action and the document listener both read its text
	 * field, so they depend on that method having run.
	 */
	FolderChooserPanel folderChooserPanel;
	
	@Override
	public String getDialogOptionsName() {
		return "BackupDialog";
	}

	 /*
     * Initializes backup dialog
     * @param v   the parent frame
     * @throws HeadlessException
     */
    public BackupDialog(MoneyView v,String recentCategory) throws HeadlessException {
        super(v, I18n.getString("dialog.backup.title", "Backup"), true);
    }

    /**
     * Creates a JComponent that represents dialog's banner
     */
	public JComponent createBannerPanel() {
		BannerPanel headerPanel = new BannerPanel(I18n.getString("dialog.backup.title", "Backup"),
					I18n.getString("dialog.backup.desc","Please provide an absolute path to backup folder. " +
						"Please note that the backup tool does not create the destination folder automatically- " +
						"backup folder must exist and be writable.\n\n" +
						"Backed up databases will be stored as " +
						"zip files in your backup folder"));
		
        headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
       
        return Office2kPanel.wrap(headerPanel);
		
	}
	 
	/**
     * Creates editor component panel
     */
	public JComponent createContentPanel() {
		/* Create the result panel */
        PanelBuilder builder = UiUtil.getFormBuilder(
                "4dlu, FILL:DEFAULT:GROW(1.0), 4dlu",
                "10dlu, pref, pref, 10dlu, pref, pref, 4dlu");
        CellConstraints cc = new CellConstraints();
        
		ArrayList<String> comboBoxItems = new ArrayList<String>();
		// The only preset choice is the configured automatic backup folder property.
		comboBoxItems.add(moneyView.getEnvironment().getProperty("AutomaticBackupFolder"));
		
		// The selection-change callback is left empty; the folder is read from the text field only
		// when OK is pressed.
		folderChooserPanel =
				new FolderChooserPanel(comboBoxItems) {
			
			@Override
			public void onFolderSelectionChanged(String newValue) {}
		};
		// Placed in column 2, the growing column between the two 4dlu margins, and in row 3, the
		// second pref row after the 10dlu top gap.
		builder.add(UiUtil.createLabeledComponent(folderChooserPanel.getFolderChooserPanel(), I18n.getString("dialog.options.general.backup.to", "Backup up to folder:"), true),
                cc.xy(2, 3));

		// Must come after folderChooserPanel is created, since the listener is attached to its
		// text field.
		inplaceValidateData(okButton);
		
		return Office2kPanel.wrap(builder.getPanel());
	}

	 /**
     * Creates button panel
     */
	public ButtonPanel createButtonPanel() {
		Office2KButtonPanel buttonPanel = new Office2KButtonPanel();
        okButton.setName("OK");
        cancelButton.setName("CANCEL");

        buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);
        

        cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                setResult(null);
                setDialogResult(JOptionPane.CLOSED_OPTION);
                dispose();
            }
        });

        okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {
            @Override
            public void actionPerformed(ActionEvent e) {
            	  // Returns early when the action is invoked while the button is disabled, such as
            	  // through the dialog's default action.
            	  if (!okButton.isEnabled()) return;
                
            	  // Surrounding whitespace is stripped, so an entry of " /backups " is checked and
            	  // used as "/backups".
            	  final String folder = StringUtils.stripToEmpty(folderChooserPanel.getTextField().getText());
                  
                 // A blank path, or one that does not exist, ends here with an error and leaves
                 // the dialog open; the folder is never created by this code.
                 if (!StringUtils.isValid(folder) ||
                		 !FileUtil.exists(folder)) {
                	 MessageBox.showError(I18n.getFormattedString("error.unabletocreatefile", "Unable to create a new file:{0}\n" +
                             "Please check your access rights and file permissions in this directory",
                             folder), moneyView);
                	 return;
                 }

                 new LongTask(moneyView) {
          			
          			@Override
          			protected Object executeCode(LongTask longTask) {
          				try { 
          					// The result, OK_OPTION and dispose are reached only if backupDatabase
          					// returns without throwing.
          					DataMaintenanceCallWrapper.backupDatabase(moneyView,longTask,folder);
          					longTask.finishTask();
          					BackupDialog.this.setResult(folder);
          					BackupDialog.this.setDialogResult(JOptionPane.OK_OPTION);
          	                BackupDialog.this.dispose();
          	                return longTask;
      					    } catch (Exception e) {
      					    	// Any exception is reported with the folder and the exception
      					    	// message; the result stays unset and the dialog stays open, so
      					    	// another folder can be tried.
      					    	MessageBox.showError(I18n.getFormattedString("error.unabletobackupdb", "Unable to backup database:{0}\n" +
      		                             "Please check your access rights and file permissions\n" +
      		                             "{1}",
      		                             folder, e.getMessage()),moneyView); 
      					    	 return null;
      					     }
          			}
                 }.run();
            }
        });

        // Registers the cancel and OK actions as the dialog's defaults and makes OK the root
        // pane's default button, which Swing presses on Enter.
        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(okButton.getAction());
        getRootPane().setDefaultButton(okButton);
        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
		
	}
	 /**
     * This method responsible for enable/disable command button
     *
     * @param co the button reference
     */
    public void inplaceValidateData(final JComponent co) {
    	// All three document events run the same test, so typing, deleting and attribute changes
    	// each update the button.
    	folderChooserPanel.getTextField().getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
                co.setEnabled(StringUtils.isValid(StringUtils.stripToNull(folderChooserPanel.getTextField().getText())));
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
            	co.setEnabled(StringUtils.isValid(StringUtils.stripToNull(folderChooserPanel.getTextField().getText())));
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
            	co.setEnabled(StringUtils.isValid(StringUtils.stripToNull(folderChooserPanel.getTextField().getText())));
            }
        });
    	// Sets the initial state from the preset folder text, since text already present fires no
    	// document event.
    	co.setEnabled(StringUtils.isValid(StringUtils.stripToNull(folderChooserPanel.getTextField().getText())));
    }
	/**
     * Sets dialog result
     * @param folder
     */
    public void setResult(String folder) {
        dialogResult = folder;
    }

    /**
     * Gets dialog result
     */
    public String getResult() {
        return dialogResult;
    }
/*
 * Gets preferred size for dialog
 */
	@Override
    public Dimension getPreferredSize() {
        // A persisted size wins; otherwise the size is 560 by 340, scaled by
        // UiUtil.adjustSizeByFont for this dialog's font.
        return getPersistedPreferredSize() != null ? getPersistedPreferredSize() :
                new Dimension(UiUtil.adjustSizeByFont(560, this), UiUtil.adjustSizeByFont(340, this));
    }

    /**
     * Static dialog launcher
     * @param v     the parent frame
     * @param recentCategory  unused
     * @param exit  passed on to showDialog
     */
    public static BackupDialog showDialog(MoneyView v,String recentCategory,boolean exit) {
        // Builds and shows the dialog, then returns it so the caller can read getResult.
        BackupDialog dialog = new BackupDialog(v,recentCategory);
        dialog.showDialog(v, exit);
        return dialog;
    }
     
    /**
     * Standalone launcher: creates an empty application view, sets up licensing, look and feel,
     * system colors and cached test data, turns on the debug flag, then shows the dialog and
     * prints its result.
     */
    public static void main(String[] args) {
    	try {
    	MoneyView mView = SwingMoneyView.createEmptyApplicationView();
    	Money.unlockJideLicense();
    	
        Money.registerLookAndFeel(mView.getEnvironment());
        Money.reRegisterSystemColors("HomeStead");
        TestDBConnector.initializeCachedData(mView);
        mView.getEnvironment().setTransientProperty("_debug_flag",Boolean.valueOf(true));//debug mode
        BackupDialog d = BackupDialog.showDialog(mView, null, true);
        System.out.println("Dialog returned result: " + d.getResult());
    	} catch (Exception e) {
    		// Any failure during setup or while showing the dialog is reported in an exception
    		// dialog.
    		ExceptionDialog.showException(e.getMessage(),e);
    	}
    }
}
