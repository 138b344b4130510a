/*
 * Builds a privacy options page with two collapsible sections. One holds security settings
 * (cipher, strength, database encryption, and the screen lock with its wait time); the other holds
 * user management buttons. initComponents creates the controls and fills the combo boxes with
 * fixed lists. createContentPanel lays them out, seeds values from Environment and the database
 * connector, and then wires listeners. The lock checkbox and the wait field write LockScreen and
 * LockScreenWait through environment property changes, while the three buttons open dialogs or
 * confirmations that change database users through DBConnector.
 */
package com.talvefen.mymoney.ui.dialog.pages;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.adapter.IntegerFormatter;
import com.talvefen.mymoney.adapter.SimpleTextFieldAdapter;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.shared.datatypes.User;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.AbstractOptionPage;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.LoginDialog;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.DefaultFormatterFactory;

public class PrivacyOptions extends AbstractOptionPage {
	/**
	 * These members are assigned in initComponents; createContentPanel and the listeners
	 * dereference them, so initComponents must run first.
	 */
	ReadOnlyComboBox viewerInstalledCiphers;
	ReadOnlyComboBox viewerPasswordEncryptionStrength;
	JCheckBox boxLockScreen;

	ReadOnlyComboBox viewerInstalledScreenSavers;
	JFormattedTextField editorScreenSaverWait;

	JCheckBox encryptDatabase;

	JButton editUser;
	JButton addUser;
	JButton removeUsers;
	JLabel currentUser;

	public PrivacyOptions(String caption, Icon icon) throws Exception {
		super(caption, icon);
		Environment.maybeLoad();
	}

	/**
	 * This form passes a null caption and icon and, unlike the other constructor, does not call
	 * Environment.maybeLoad.
	 */
	public PrivacyOptions() {
		super(null, null);
	}

	public void initComponents() {
		viewerInstalledCiphers = new ReadOnlyComboBox();
		viewerPasswordEncryptionStrength = new ReadOnlyComboBox();
		boxLockScreen = new JCheckBox();

		viewerInstalledScreenSavers = new ReadOnlyComboBox();
		editorScreenSaverWait = new JFormattedTextField();

		encryptDatabase = new JCheckBox();
		currentUser = new JLabel();

		// The three combo boxes get the border call with the extra arguments 1 and 4; the checkbox
		// and the text field use the plain form.
		UiUtil.setDialogFormComponentBorder(viewerInstalledCiphers,1,4);
		UiUtil.setDialogFormComponentBorder(viewerPasswordEncryptionStrength,1,4);
		UiUtil.setDialogFormComponentBorder(viewerInstalledScreenSavers,1,4);

		UiUtil.setDialogFormComponentBorder(boxLockScreen);
		UiUtil.setDialogFormComponentBorder(editorScreenSaverWait);
		// The field both formats through IntegerFormatter and checks input with its fieldVerifier;
		// the document listener below tests that verifier before committing.
		editorScreenSaverWait.setFormatterFactory(new DefaultFormatterFactory(new IntegerFormatter(editorScreenSaverWait)));
		editorScreenSaverWait.setInputVerifier((new IntegerFormatter(editorScreenSaverWait)).new fieldVerifier());

		// The lists are fixed: two cipher names, four localized strength levels and one screen
		// locker, so every model has an index 0 for createContentPanel to select.
		Vector<String> ciphers = new Vector<String>();
		ciphers.add("Adaptable Blowfish (eksblowfish)");
		ciphers.add("Rijndael (AES) block cipher");
		viewerInstalledCiphers.setModel(new DefaultComboBoxModel<String>(ciphers));
		viewerInstalledCiphers.recalcEditorComponentPrefferedSize();

		Vector<String> passwordStrength = new Vector<String>();
		passwordStrength.add(I18n.getString("dialog.options.privacy.strength.1", "Weak but fast"));
		passwordStrength.add(I18n.getString("dialog.options.privacy.strength.2", "Medium and average"));
		passwordStrength.add(I18n.getString("dialog.options.privacy.strength.3", "Strong but slow"));
		passwordStrength.add(I18n.getString("dialog.options.privacy.strength.4", "Unlimited - extremely slow"));
		viewerPasswordEncryptionStrength.setModel(new DefaultComboBoxModel<String>(passwordStrength));
		viewerPasswordEncryptionStrength.recalcEditorComponentPrefferedSize();

		Vector<String> installedScreenSavers = new Vector<String>();
		installedScreenSavers.add("Matrix");
		viewerInstalledScreenSavers.setModel(new DefaultComboBoxModel<String>(installedScreenSavers));
		viewerInstalledScreenSavers.recalcEditorComponentPrefferedSize();

		// Database encryption is shown unchecked and cannot be toggled.
		encryptDatabase.setSelected(false);
		encryptDatabase.setEnabled(false);

		editUser = ToolboxButton.createPlatformButton(I18n.getString("dialog.options.privacy.edituser", "Change User info"), true);
		addUser = ToolboxButton.createPlatformButton(I18n.getString("dialog.options.privacy.adduser", "Add a new User"), true);
		removeUsers = ToolboxButton.createPlatformButton(I18n.getString("dialog.options.privacy.removeusers", "Remove all users"), true);

		super.initComponents();
	}

	@Override
	public JComponent createContentPanel() throws HeadlessException {
		//common panel
		JPanel result = new JPanel();

		// Axis 1 with gap 2 stacks the two panes vertically, inside an empty margin of 8 pixels
		// top and bottom and 10 pixels left and right.
		result.setLayout(new JideBoxLayout(result, 1, 2));
		result.setBorder(BorderFactory.createEmptyBorder(8, 10, 8 , 10));

		//content
		CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.options.privacy.general", "Security and Encryption Options"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/lock.png"), "pagePrivacy");
		pane1.getContentPane().add(UiUtil.createLabeledComboBox(viewerInstalledCiphers, I18n.getString("dialog.options.privacy.ciphers", "Installed Ciphers"), null));
		pane1.getContentPane().add(UiUtil.createLabeledComboBox(viewerPasswordEncryptionStrength, I18n.getString("dialog.options.privacy.strength", "Encryption Strength"), null));
		pane1.getContentPane().add(UiUtil.createLabeledCheckbox(encryptDatabase, I18n.getString("dialog.options.privacy.encryptdb", "Encrypt Database"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/lock_add.png"),false));
		// The lock checkbox starts from the LockScreen property; the wait field starts from
		// LockScreenWait, or from 20 when that property yields nothing, and is six columns wide.
		pane1.getContentPane().add(UiUtil.createLabeledCheckbox(boxLockScreen,I18n.getString("dialog.options.privacy.usessaver", "Lock Screen after inactivity"),MIconsFactory.getImageIcon("resources/icons/appicons/16x16/screenlock.png"), Environment.getBooleanProperty("LockScreen")));
		pane1.getContentPane().add(UiUtil.createLabeledComboBox(viewerInstalledScreenSavers, I18n.getString("dialog.options.privacy.installedsavers", "Installed Screen Lockers"), null));
		pane1.getContentPane().add(UiUtil.createLabeledTextField(editorScreenSaverWait,  I18n.getString("dialog.options.privacy.ssaverwait", "Screen Lock Wait (min)"), Environment.getProperty("LockScreenWait", "20"), 6));

		//defaults
		viewerInstalledCiphers.setSelectedIndex(0);
		viewerPasswordEncryptionStrength.setSelectedIndex(0);
		viewerInstalledScreenSavers.setSelectedIndex(0);

		CollapsiblePane pane2 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.options.privacy.users", "User Management"), null, "pageUsers");
		// Shows the current user's name, or the localized "Not logged in" text when the connector
		// has no current user.
		pane2.getContentPane().add(UiUtil.createLabeledLabel(currentUser, I18n.getString("dialog.options.privacy.currentuser", "Current user:"), DBConnector.getInstance().getCurrentUser() != null ? DBConnector.getInstance().getCurrentUser().getName() : I18n.getString("dialog.options.privacy.emptyuser", "Not logged in")));

		CellConstraints cc = new CellConstraints();
		// Column 2 is at least 80dlu wide, between a 2dlu gap and a growing spacer; rows 2, 4 and
		// 6 are preferred-height rows separated by 2dlu gaps, so cc.xy(2,2), (2,4) and (2,6) stack
		// the three buttons in one column.
		PanelBuilder p = UiUtil.getFormBuilder("2dlu,fill:max(p;80dlu), 10dlu:GROW(0.5)", "2dlu, fill:pref, 2dlu,fill:pref, 2dlu,fill:pref, 2dlu ");

		p.add(editUser, cc.xy(2, 2));
		p.add(addUser, cc.xy(2, 4));
		p.add(removeUsers, cc.xy(2, 6));
		pane2.getContentPane().add(p.getPanel());

		result.add(pane1, "Center");
		result.add(pane2, "Center");
		result.add(Box.createVerticalGlue(), JideBoxLayout.VARY);

		// The mandatory and severity pass runs on the whole tree after both panes are added, so it
		// reaches every control.
		FormUtils fu = new FormUtils(result);
		fu.updateComponentTreeMandatoryAndSeverity();

		// Listeners are attached after the values are seeded, so seeding fires no property
		// changes.
		initEventHandling(this);

		return result;
	}

	private void initEventHandling(final AbstractOptionPage page) {
		// Listeners fire only on later changes, so the enabled state is first synced with the
		// checkbox's starting value; an unchecked box disables the locker choice and the wait
		// field.
		viewerInstalledScreenSavers.setEnabled(boxLockScreen.isSelected());
		editorScreenSaverWait.setEnabled(boxLockScreen.isSelected());

		boxLockScreen.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Each toggle writes LockScreen, then enables or disables the two lock-related
				// controls to match.
				fireEnvironmentPropertyChange(page, "LockScreen", StringUtils.convertBooleanToYN(boxLockScreen.isSelected()));
				viewerInstalledScreenSavers.setEnabled(boxLockScreen.isSelected());
				editorScreenSaverWait.setEnabled(boxLockScreen.isSelected());
			}
		});

		editorScreenSaverWait.getDocument().addDocumentListener(new SimpleTextFieldAdapter() {
			public void onValueChanged() {
				// Nothing is written while the verifier rejects the text; otherwise the edit is
				// committed and the value is formatted back to text. A null value or a
				// ParseException leaves s null, so 20 is written; typing 15, for example, commits
				// 15 and fires LockScreenWait with that text.
				if (editorScreenSaverWait.getInputVerifier().verify(editorScreenSaverWait)) {
					String s = null;
					try {
						editorScreenSaverWait.commitEdit();
						if (editorScreenSaverWait.getValue() != null) {
							s = new IntegerFormatter().valueToString(editorScreenSaverWait.getValue());
						}
					} catch (ParseException e) {
						// invalid input falls back to the default below
					}
					fireEnvironmentPropertyChange(PrivacyOptions.this, "LockScreenWait", (s != null ? s : "20"));//set to default 20 if empty
					// Marks the main view's cache for recalculation after each accepted change to
					// the wait time.
					MoneyView.getInstance().setNeedCacheRecalc(true);
				}
			}
		});

		editUser.addActionListener(new changeUserInfo());
		addUser.addActionListener(new addUser());
		removeUsers.addActionListener(new removeAllUsers());

		// With no database open, all three user buttons are disabled; with a database open but no
		// current user, only Add stays enabled, since editing and removal act on the current user.
		if (!DBConnector.getInstance().isDBOpened()) {
			addUser.setEnabled(false);
			editUser.setEnabled(false);
			removeUsers.setEnabled(false);
		} else 	if (DBConnector.getInstance().getCurrentUser() == null) {
			editUser.setEnabled(false);
			removeUsers.setEnabled(false);
		}
	}

	/**
	 * Opens the login dialog with the current user; a non-null result replaces that user through
	 * modifyDbUser, and a null result changes nothing. SQL errors are shown in a dialog.
	 */
	public class changeUserInfo extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			LoginDialog d = LoginDialog.showDialog(MoneyView.getAppFrame(), DBConnector.getInstance().getOpenedFileName(), DBConnector.getInstance().getCurrentUser(), false);
			User newDbUser = d.getResult();
			if (newDbUser == null) {
				return;
			}

			try {
				DBConnector.getInstance().modifyDbUser(DBConnector.getInstance().getCurrentUser(), newDbUser);
			}  catch (SQLException e1) {
				ExceptionDialog.showException(I18n.getFormattedString("error.dbgeneralerror", "Database error: {0}", e1.getMessage()), e1);
			}
		}
	}

	/**
	 * Opens the login dialog for the opened file and adds a non-null result through addDbUser; a
	 * null result changes nothing, and SQL errors are shown in a dialog.
	 */
	public class addUser extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			LoginDialog d = LoginDialog.showDialog(MoneyView.getAppFrame(), DBConnector.getInstance().getOpenedFileName(), 1, false);
			User newDbUser = d.getResult();
			if (newDbUser == null) {
				return;
			}

			try {
		        DBConnector.getInstance().addDbUser(newDbUser);
			} catch (SQLException e1) {
				ExceptionDialog.showException(I18n.getFormattedString("error.dbgeneralerror", "Database error: {0}", e1.getMessage()), e1);
			}
		}
	}

	/**
	 * Removes every database user only when the confirm dialog returns YES_OPTION; any other
	 * answer leaves the users unchanged.
	 */
	public class removeAllUsers extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			int result = MessageBox.showConfirmDialog(
					I18n.getString("dialog.options.privacy.removeusers.info", "This will remove all named users from the system\nIn other words, you will not need a user name and password to login\nAre you sure you want to do that?"));

			if (result == JOptionPane.YES_OPTION) {
				try {
					DBConnector.getInstance().removeAllUsers();
				} catch (SQLException e1) {
					ExceptionDialog.showException(I18n.getFormattedString("error.dbgeneralerror", "Database error: {0}", e1.getMessage()), e1);
				}
			}
		}
	}
}
