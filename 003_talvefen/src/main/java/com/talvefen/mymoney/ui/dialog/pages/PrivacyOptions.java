/*
 * Builds the privacy options page, which covers lock-screen settings, encryption choices and user
 * management. initComponents creates and fills every widget, and createContentPanel then places
 * them into two collapsible panes, so initComponents must run first or the fields are still null.
 * createContentPanel ends by calling initEventHandling. That method writes lock-screen changes
 * back to the environment as "LockScreen" and "LockScreenWait", and attaches the add, edit and
 * remove user actions, which call the database view. The enabled state of the user buttons is
 * worked out once, when the panel is built.
 */
package com.talvefen.mymoney.ui.dialog.pages;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.adapter.IntegerFormatter;
import com.talvefen.mymoney.adapter.SimpleTextFieldAdapter;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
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
import javax.swing.text.DefaultFormatterFactory;

/**
 * User configurable PrivacyOptions
 */

public class PrivacyOptions extends AbstractOptionPage {
	/**
	 * The three combo boxes get their fixed item lists in initComponents, and createContentPanel
	 * resets each of them to its first entry.
	 */
	ReadOnlyComboBox viewerInstalledCiphers;
	ReadOnlyComboBox viewerPasswordEncryptionStrength;
	JCheckBox boxLockScreen;
	ReadOnlyComboBox viewerInstalledScreenSavers;
	/**
	 * Holds the lock wait in minutes; each accepted edit is stored as the "LockScreenWait"
	 * environment property.
	 */
	JFormattedTextField editorScreenSaverWait;

	/**
	 * Whether these are enabled depends on whether the database is open and whether a user is
	 * logged in, checked in initEventHandling.
	 */
	JButton editUser, addUser, removeUsers;
	
	JLabel currentUser;

	/**
	 * Calls the environment's maybeLoad after the superclass is set up, before createContentPanel
	 * reads environment properties; anything that call throws leaves the constructor.
	 */
	public PrivacyOptions(String name,Icon icon,MoneyView moneyView) throws Exception {
		super(name,icon,moneyView);

		moneyView.getEnvironment().maybeLoad();
	}

	/**
	 * Uses the shared SwingMoneyView instance and passes null as the first argument; unlike the
	 * other constructor it does not call maybeLoad.
	 */
	public PrivacyOptions() {
		super(null, SwingMoneyView.singleInstance);

	}

	/**
	 * Assigns every field the page uses, then hands off to the superclass last, once all
	 * components exist.
	 */
	public void initComponents(MoneyView moneyView) {
		this.moneyView = moneyView;

		viewerInstalledCiphers = new ReadOnlyComboBox(moneyView);
		viewerPasswordEncryptionStrength = new ReadOnlyComboBox(moneyView);

		boxLockScreen = new JCheckBox();
		viewerInstalledScreenSavers = new ReadOnlyComboBox(moneyView);
		editorScreenSaverWait = new JFormattedTextField();

		currentUser = new JLabel();
		
		UiUtil.setDialogFormComponentBorder(viewerInstalledCiphers, 1,4);
		UiUtil.setDialogFormComponentBorder(viewerPasswordEncryptionStrength, 1,4);
		UiUtil.setDialogFormComponentBorder(viewerInstalledScreenSavers, 1,4);

		UiUtil.setDialogFormComponentBorder(boxLockScreen);
		UiUtil.setDialogFormComponentBorder(editorScreenSaverWait);

		// The formatter factory and the input verifier are two separate IntegerFormatter instances
		// bound to the same field; the document listener asks the verifier before it commits an
		// edit.
		editorScreenSaverWait.setFormatterFactory(new DefaultFormatterFactory(new IntegerFormatter(
				editorScreenSaverWait, moneyView)));
		editorScreenSaverWait.setInputVerifier(new IntegerFormatter(editorScreenSaverWait, moneyView)
			.new fieldVerifier());

		// Cipher names are fixed and not localized; each combo's preferred size is recalculated
		// after setModel so it fits the new entries.
		Vector<String> ciphers = new Vector<String>();
		ciphers.add("Adaptable Blowfish (eksblowfish)");
		ciphers.add("Rijndael (AES) block cipher");

		viewerInstalledCiphers.setModel(new DefaultComboBoxModel(ciphers));
		viewerInstalledCiphers.recalcEditorComponentPrefferedSize();

		// Index 0, "Weak but fast", is the entry selected when the panel is built.
		Vector<String> passwordStrength = new Vector<String>();
		passwordStrength.add(I18n.getString("dialog.options.privacy.strength.1", "Weak but fast"));
		passwordStrength.add(I18n.getString("dialog.options.privacy.strength.2", 
				"Medium and average"));
		passwordStrength.add(I18n.getString("dialog.options.privacy.strength.3", "Strong but slow"));
		passwordStrength.add(I18n.getString("dialog.options.privacy.strength.4", 
				"Unlimited - extremely slow"));

		viewerPasswordEncryptionStrength
				.setModel(new DefaultComboBoxModel(passwordStrength));
		viewerPasswordEncryptionStrength.recalcEditorComponentPrefferedSize();

		
		Vector<String> installedScreenSavers = new Vector<String>();
		installedScreenSavers.add("Matrix");
		viewerInstalledScreenSavers.setModel(new DefaultComboBoxModel(installedScreenSavers));
		viewerInstalledScreenSavers.recalcEditorComponentPrefferedSize();

		editUser = ToolboxButton.createPlatformButton(I18n.getString("dialog.options.privacy.edituser",
			"Change User info"), true);
		addUser = ToolboxButton.createPlatformButton(I18n.getString("dialog.options.privacy.adduser",
			"Add a new User"), true);
		removeUsers = ToolboxButton.createPlatformButton(I18n.getString(
			"dialog.options.privacy.removeusers", "Remove all users"), true);

		// Called only after all fields above are assigned, so the superclass sees fully built
		// components.
		super.initComponents(moneyView);

	}

	/**
	 * Lays out two collapsible panes, "pagePrivacy" for security options and "pageUsers" for user
	 * management, stacked vertically, and returns the panel with its listeners attached.
	 */
	public JComponent createContentPanel() throws HeadlessException {

		Office2kPanel content = new Office2kPanel();
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

		CollapsiblePane pane1 = com.talvefen.mymoney.ui.UiUtil.createPersistedCollpasiblePane(I18n
				.getString("dialog.options.privacy.general", "Security and Encryption Options"),
			MIconsFactory.getImageIcon("resources/icons/appicons/16x16/lock.png"), "pagePrivacy");
		pane1
		.getContentPane()
		.add(
		UiUtil.createLabeledComboBox(viewerInstalledCiphers, I18n.getString(
		"dialog.options.privacy.ciphers", "Installed Ciphers"), null));

		pane1
		.getContentPane()
		.add(
		UiUtil.createLabeledComboBox(viewerPasswordEncryptionStrength, I18n
				.getString("dialog.options.privacy.strength", "Encryption Strength"), null));
		// The checkbox starts checked or unchecked from the boolean "LockScreen" environment
		// property.
		pane1.getContentPane().add(
			UiUtil.createLabeledCheckbox(boxLockScreen, I18n.getString(
				"dialog.options.privacy.usessaver", "Lock Screen after inactivity"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/screenlock.png"),
				moneyView.getEnvironment().getBooleanProperty("LockScreen")));

		pane1.getContentPane().add(
			UiUtil.createLabeledComboBox(viewerInstalledScreenSavers, I18n.getString(
				"dialog.options.privacy.installedsavers", "Installed Screen Lockers"), null));
		// Initial text comes from "LockScreenWait", or "20" when that property is absent; the
		// field is 6 columns wide.
		pane1.getContentPane().add(
			UiUtil.createLabeledTextField(editorScreenSaverWait, I18n.getString(
					"dialog.options.privacy.ssaverwait", "Screen Lock Wait (min)"), moneyView
					.getEnvironment().getProperty("LockScreenWait", "20"), 6));

		// The stored settings are not read back here, so every build shows the first cipher, "Weak
		// but fast" and "Matrix".
		viewerInstalledCiphers.setSelectedIndex(0);
		viewerPasswordEncryptionStrength.setSelectedIndex(0);
		viewerInstalledScreenSavers.setSelectedIndex(0);

		CollapsiblePane pane2 = UiUtil.createPersistedCollpasiblePane(I18n.getString(
			"dialog.options.privacy.users", "User Management"), null, "pageUsers");
		// Shows the current user's name, or the localized "Not logged in" when getCurrentUser
		// returns null.
		pane2.getContentPane().add(
			UiUtil.createLabeledLabel(currentUser, I18n.getString(
					"dialog.options.privacy.currentuser", "Current user:"), moneyView.getDBView()
					.getCurrentUser() != null ? moneyView.getDBView().getCurrentUser().getName()
					: I18n.getString("dialog.options.privacy.emptyuser", "Not logged in")));

		CellConstraints cc = new CellConstraints();
		// Column 2 is at least 80dlu wide and holds the buttons, and rows 2, 4 and 6 are
		// pref-height rows separated by 2dlu gaps, which is why the buttons go at xy(2,2), (2,4)
		// and (2,6).
		PanelBuilder p = UiUtil.getFormBuilder("2dlu,fill:max(p;80dlu), 10dlu:GROW(0.5)",
			"2dlu, " +
					"fill:pref, 2dlu," +
					"fill:pref, 2dlu," +
					"fill:pref, 2dlu ");
		p.add(editUser, cc.xy(2, 2));
		p.add(addUser, cc.xy(2, 4));
		p.add(removeUsers, cc.xy(2, 6));
		pane2.getContentPane().add(p.getPanel());

		content.add(pane1, "Center");
		content.add(pane2, "Center");
		// The glue takes up the leftover height, which keeps both panes at the top.
		content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);

		//set border and color for mandatory fields
		FormUtils fu = new FormUtils(content);
		// Runs after every component is added so the whole tree is covered.
		fu.updateComponentTreeMandatoryAndSeverity();

		// Wired last so the initial enabled state reads the checkbox after its value has been set
		// from "LockScreen".
		initEventHandling(this);

		return content;
	}


	/**
	 * Adds listeners that store lock-screen changes and keep the dependent controls enabled in
	 * step with the checkbox, then sets up the user buttons.
	 */
	private void initEventHandling(AbstractOptionPage page) {

		// Syncs the enabled state once up front; the item listener only reacts to later toggles.
		viewerInstalledScreenSavers.setEnabled(boxLockScreen.isSelected());
		editorScreenSaverWait.setEnabled(boxLockScreen.isSelected());
		boxLockScreen.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {

				// Stores the checkbox state through StringUtils.convertBooleanToYN, then enables
				// or disables the screen-locker combo and the wait field to match.
				fireEnvironmentPropertyChange(page, "LockScreen",
					StringUtils.convertBooleanToYN(boxLockScreen.isSelected()));
				viewerInstalledScreenSavers.setEnabled(boxLockScreen.isSelected());
				editorScreenSaverWait.setEnabled(boxLockScreen.isSelected());
			}

		});
		editorScreenSaverWait.getDocument().addDocumentListener(new SimpleTextFieldAdapter() {

			public void onValueChanged() {

				// Edits the verifier rejects are neither stored nor trigger a recalculation; if
				// commitEdit throws or the committed value is null, "20" is stored instead.
				if (editorScreenSaverWait.getInputVerifier().verify(editorScreenSaverWait)) {
					String s = null;
					try {
						editorScreenSaverWait.commitEdit();
						if (editorScreenSaverWait.getValue() != null)
							s = new IntegerFormatter().valueToString(editorScreenSaverWait.getValue());

					} catch (ParseException e) {

						//ignored, falls back to the default wait
					}

					fireEnvironmentPropertyChange(PrivacyOptions.this,
						"LockScreenWait", s != null ? s : "20");
					// Marks the view for a cache recalculation after each accepted wait change.
					moneyView.setNeedCacheRecalc(true);
				}

			}

		});
		editUser.addActionListener(new changeUserInfo());
		addUser.addActionListener(new addUser());
		removeUsers.addActionListener(new removeAllUsers());
		// With no open database all three buttons are disabled; with an open database but no
		// current user only "Add a new User" stays enabled.
		if (!moneyView.getDBView().isDBOpened()) {
			addUser.setEnabled(false);
			editUser.setEnabled(false);
			removeUsers.setEnabled(false);
		} else {

			if (moneyView.getDBView().getCurrentUser() == null) {
				editUser.setEnabled(false);
				removeUsers.setEnabled(false);
			}
		}

		return;
	}
	/**
	 * Opens the login dialog pre-filled with the opened file name and the current user; a null
	 * result counts as a cancel, otherwise the current user is replaced through modifyDbUser.
	 */
	public class changeUserInfo extends AbstractAction {

		public void actionPerformed(ActionEvent e) {

			/*
			 * The current user information pre-fills the login dialog.
			 */

			LoginDialog d = LoginDialog.showDialog(moneyView, moneyView
					.getDBView().getOpenedFileName(), moneyView.getDBView()
					.getCurrentUser(), false);
			//at this point,the dialog must already be shown and closed. Now see if we have a result


			User newDbUser = d.getResult();
			if (newDbUser == null) {
				return;
			}

			try {

				moneyView.getDBView().modifyDbUser(moneyView.getDBView().getCurrentUser(), newDbUser);
			} catch (SQLException e1) {
				// A database failure is reported in an exception dialog and not rethrown.
				com.talvefen.mymoney.ui.dialog.ExceptionDialog.showException(I18n.getFormattedString(
					"error.dbgeneralerror", "Database error: {0}", e1.getMessage()), e1);
			}

		}

	}
	/**
	 * Collects a new user from the login dialog and adds it through addDbUser; a null result ends
	 * the action with nothing saved.
	 */
	public class addUser extends AbstractAction {

		public void actionPerformed(ActionEvent e) {

			LoginDialog d = com.talvefen.mymoney.ui.dialog.LoginDialog.showDialog(moneyView,
				1, false);

			User newDbUser = d.getResult();
			if (newDbUser == null) {
				return;
			}
			try {

				// If the view or its database view is null, the new user is silently dropped.
				if(moneyView != null && moneyView.getDBView() != null)
					moneyView.getDBView().addDbUser(newDbUser);
			} catch (SQLException e1) {
				ExceptionDialog.showException(I18n.getFormattedString("error.dbgeneralerror",
					"Database error: {0}", e1.getMessage()), e1);
			}

		}

	}
	/**
	 * Removes every named user, but only after a confirmation; any answer other than YES_OPTION
	 * does nothing.
	 */
	public class removeAllUsers extends AbstractAction {

		public void actionPerformed(ActionEvent e) {

			int result = MessageBox
					.showConfirmDialog(
						I18n
								.getString(
									"dialog.options.privacy.removeusers.info",
									"This will remove all named users from the system\nIn other words, you will not need a user name and password to login\nAre you sure you want to do that?"),
						moneyView);
			if (result == JOptionPane.YES_OPTION) {
				try {
					moneyView.getDBView().removeAllUsers();
				} catch (SQLException e1) {
					ExceptionDialog.showException(I18n.getFormattedString("error.dbgeneralerror",
						"Database error: {0}", e1.getMessage()), e1);
				}
			}

		}

	}
	
}
