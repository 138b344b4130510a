/*
 * A modal dialog for editing the OFX login and bank connection settings of one financial
 * institution. It keeps a working FIDomainModel in fiHeldAt. Picking a bank from the list replaces
 * that model and refills the fields. Typing or focus changes re-run inplaceValidateData. The Test
 * Connection action copies the fields back into the model and asks for the account list on a
 * SwingWorker. Save is enabled only while the fields are valid and a test has returned at least
 * one account. Save copies the fields into the model, which callers read through getResult. Cancel
 * sets the result to null.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.AutoResizingTextArea;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.catalina.ofx.processor.OFXProcessor;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.OfxLoginNameStringFormatter;
import com.talvefen.mymoney.adapter.SQL92StringFormatter;
import com.talvefen.mymoney.adapter.StringFormatter;
import com.talvefen.mymoney.components.list.FinancialInstitutionsList;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.AutosyncHandler;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedFI;
import com.talvefen.mymoney.shared.datatypes.domain.AddressDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.MsnFIModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatterFactory;

import org.jdesktop.swingworker.SwingWorker;

public class OFXServiceSetupDialog extends Dialog {
	/**
	 * Working model for the whole dialog. A list selection replaces it, and
	 * initializeFIDomainModel writes the edited fields into it on Save and on each test. Cancel
	 * sets it to null, so getResult is null after a cancel.
	 */
	FIDomainModel fiHeldAt = null;
	// if checked, passwords are remembered
	JCheckBox boxSavePasswords = new JCheckBox();

	JFormattedTextField editorUserName = new JFormattedTextField();
	JPasswordField editorPassword = new JPasswordField();

	JFormattedTextField editorFID = new JFormattedTextField();
	JFormattedTextField editorORG = new JFormattedTextField();
	JTextField editorServerURL = new JFormattedTextField();
	JTextField editorAppVer = new JFormattedTextField();
	JTextField editorAppId = new JFormattedTextField();
	JButton saveButton = ToolboxButton.createPlatformButton();
	JButton cancelButton = ToolboxButton.createPlatformButton();
	JButton testButton;
	Color textfieldBackgroundColor = ColorUtil.getTextFieldBackgroundColor();
	FinancialInstitutionsList editorFiList;
	FormUtils.FocusChangeHandler focusHandler;
	/**
	 * Set to true only by the test worker, when the download returns a non-empty account list.
	 * Nothing in this class sets it back to false, so one successful test keeps it true while the
	 * dialog is open. Save needs it together with valid fields.
	 */
	boolean connected = false;
	/**
	 * Kept so that dispose can cancel a test that is still running when the dialog closes.
	 */
	SwingWorker backgroundConnectorWorker;

	/**
	 * Read from the environment property "_debug_flag". When it is true, a passthrough text area
	 * is added to the connection pane and the test posts its raw text instead of requesting the
	 * account list.
	 */
	boolean isDebugMode = false;
	AutoResizingTextArea debugOFXMessage = new AutoResizingTextArea();

	/**
	 * Creates a new instance of the modal <code>OFXServiceSetupDialog</code>
	 * with the specified parent.
	 */
	public OFXServiceSetupDialog(MoneyView owner, FIDomainModel fi) throws HeadlessException {
		super(owner, I18n.getString("dialog.ofx.title", "Setting up OFX Connection"), true);
		if (fi != null)
			fiHeldAt = new FIDomainModel(fi);
		else
			fiHeldAt = new FIDomainModel(-1L);

		testButton = ToolboxButton.createPlatformButton(I18n.getString("button.testconnect", "Test Connection"), true);
		editorFiList = new FinancialInstitutionsList(true, false, moneyView) {
			@Override
			public void onFiSelectionChanged(MsnFIModel newSelection) {
				OFXServiceSetupDialog.this.fiHeldAt = newSelection;
				OFXServiceSetupDialog.this.initializeFIFields(OFXServiceSetupDialog.this.fiHeldAt);
			}
		};
		UiUtil.setDialogFormComponentBorder(editorUserName);
		UiUtil.setDialogFormComponentBorder(editorPassword);
		UiUtil.setDialogFormComponentBorder(editorFID);
		UiUtil.setDialogFormComponentBorder(editorORG);
		UiUtil.setDialogFormComponentBorder(editorServerURL);
		UiUtil.setDialogFormComponentBorder(editorFiList);
		UiUtil.setDialogFormComponentBorder(editorAppId);
		UiUtil.setDialogFormComponentBorder(editorAppVer);

		// User name and FID each get a formatter and a separate input verifier, and each is a new
		// formatter instance bound to the same field. ORG uses the plain StringFormatter. Server
		// URL, AppId and AppVer get no formatter.
		editorUserName.setFormatterFactory(new DefaultFormatterFactory(new OfxLoginNameStringFormatter(editorUserName)));
		editorUserName.setInputVerifier((new OfxLoginNameStringFormatter(editorUserName)).new fieldVerifier());

		editorFID.setFormatterFactory(new DefaultFormatterFactory(new SQL92StringFormatter(editorFID)));
		editorORG.setFormatterFactory(new DefaultFormatterFactory(new StringFormatter(editorORG)));

		editorFID.setInputVerifier((new SQL92StringFormatter(editorFID)).new fieldVerifier());
		editorORG.setInputVerifier((new StringFormatter(editorORG)).new fieldVerifier());

		editorPassword.setEchoChar('*');
		isDebugMode = moneyView.getEnvironment().getBooleanProperty("_debug_flag", false);
		// In debug mode the passthrough text area starts at one row and grows to at most four.
		if (isDebugMode) {
			debugOFXMessage.setMinRows(1);
			debugOFXMessage.setMaxRows(4);
			debugOFXMessage.setRows(1);
			debugOFXMessage.setColumns(16);
		}
	}

	public JComponent createBannerPanel() {
		String title = I18n.getString("dialog.ofx.title", "Setting up OFX Connection");
		BannerPanel headerPanel = new BannerPanel(title, I18n
				.getString("dialog.ofx.description",
						"My Money supports downloading account data directly from banks by utilizing "
								+ "Open Financial Exchange (OFX) connections."
								+ "To use OFX you need to entroll for online banking through your bank,in some "
								+ "cases you may be charged a bank service fee."), MIconsFactory
				.getImageIcon("resources/icons/appicons/64x64/ofx.png"));
		headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
		return Office2kPanel.wrap(headerPanel);
	}

	@Override
	public String getDialogOptionsName() {
		return "OfxSetupDialog"; //$NON-NLS-1$
	}

	private void initComponentAnnotations() {
		// The fields are filled before the listeners below are added, so these setText calls do
		// not trigger them. initializeFIFields still runs one validation pass at the end.
		initializeFIFields(fiHeldAt);
		// to clear error hint when user starts to type in same field again
		editorUserName.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				inplaceValidateData();
			}

			public void insertUpdate(DocumentEvent e) {
				inplaceValidateData();
			}

			public void removeUpdate(DocumentEvent e) {
				inplaceValidateData();
			}
		});

		editorPassword.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				inplaceValidateData();
			}

			public void insertUpdate(DocumentEvent e) {
				inplaceValidateData();
			}

			public void removeUpdate(DocumentEvent e) {
				inplaceValidateData();
			}
		});

		// The checkbox state is stored at once as a Y/N environment property. Any exception is
		// swallowed. The Save action later reads this property to decide whether to keep the
		// password in the result.
		boxSavePasswords.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					moneyView.getEnvironment().setProperty("RememberPasswords",
							StringUtils.convertBooleanToYN(boxSavePasswords.isSelected()));
				} catch (Exception notrethro) {
					// ignored
				}
			}
		});

		// The Test Connection button runs the background account-list request defined in
		// ofxGetAccountList.
		testButton.addActionListener(new ofxGetAccountList());

		ValidationComponentUtils.setInputHint(editorFiList, I18n.getString(
				"dialog.account.heldat.description.onlline", "Please select a financial institution where "
						+ "the account is held from the list of known banks. If your bank does not appear on "
						+ "the list you can attempt to contact them directly to try to resolve their online settings."));

		ValidationComponentUtils
				.setInputHint(
						editorUserName,
						I18n
								.getString(
										"dialog.ofx.userid.description",
										"UserID is assigned by a bank when account is enabled for OFX services, it is normally "
												+ "between 4 and 32 characters in length and may not contain spaces and special characters. To ensure "
												+ "security and help prevent identity fraud, banks are generally discouraged from using Social Security "
												+ "Numbers for User ID or PIN/Password."));

		ValidationComponentUtils.setInputHint(editorPassword, I18n.getString("dialog.ofx.password.description",
				"Similar to UserIDs, initial passwords are assigned by a bank. You may need to pick a permanent "
						+ "password after finishing signup process for online services. The maximum clear text length of a password is 32 "
						+ "characters."));

		ValidationComponentUtils.setInputHint(boxSavePasswords, I18n.getString("dialog.ofx.savepassword.description",
				"If you prefer, My Money can save this password in the database. Passwords are always encrypted "
						+ "regardless of whether the database is encrypted or not."));

		ValidationComponentUtils.setInputHint(editorORG, I18n.getString("dialog.ofx.org.desc",
				"Financial Institution defining this OFX connection. "
						+ "This is a unique name assigned to a bank and it is required for OFX Connection. "
						+ "Please click 'Test Connection' to validate this name."));

		ValidationComponentUtils.setInputHint(editorFID, I18n.getString("dialog.ofx.fid.desc",
				"Financial Institution ID. " + "Please click 'Test Connection' to validate this id."));

		ValidationComponentUtils.setInputHint(editorServerURL, I18n.getString("dialog.ofx.url.desc",
				"My Money will send OFX Requests to this address. "
						+ "Please click 'Test Connection' to validate this information."));

		ValidationComponentUtils.setInputHint(editorAppId, I18n.getString("dialog.ofx.appiddesc",
				"AppId and AppVersion are used to identify the application that is communicating "
						+ "with the bank\n\nPlease see wiki for full list of possible values."));
	}

	/**
	 * Creates and initializes the main content pane.
	 */
	public JComponent createContentPanel() {
		// This must run before the form is built, so the fields already hold the model's values
		// and have their listeners and hints.
		initComponentAnnotations();
		JPanel content = new JPanel();
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
		content.add(UiUtil.createLabeledComboBox(editorFiList, I18n.getString("dialog.account.heldat",
				"Account held at:"), fiHeldAt));
		CollapsiblePane pane = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.login.userinfo",
				"User Information"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/user.png"), "pageOFXUser");
		// Each labeled field gets its starting text from fiHeldAt, and 20 is passed as the field
		// width. The password field is filled from the stored OFX password.
		pane.getContentPane().add(
				UiUtil.createLabeledTextField(editorUserName, I18n.getString("dialog.login.username", "User Name"),
						fiHeldAt.getOfxUser(), 20));
		pane.getContentPane().add(
				UiUtil.createLabeledTextField(editorPassword, I18n.getString("dialog.login.userpwd", "Password"),
						fiHeldAt.getOfxPassword(), 20));
		// The checkbox starts from the RememberPasswords property and defaults to true when it is
		// unset.
		pane.getContentPane().add(
				UiUtil.createLabeledCheckbox(boxSavePasswords, I18n.getString("dialog.login.savepassword",
						"Remember passwords"), moneyView.getEnvironment().getBooleanProperty(
						"RememberPasswords", true)));
		content.add(pane);

		CollapsiblePane pane2 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.ofx.connect",
				"Bank Connection Settings"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/bank_go.png"),
				"pageOFXBankInfo");
		pane2.getContentPane().add(
				UiUtil.createLabeledTextField(editorORG, I18n.getString("dialog.ofx.org", "ORG"), fiHeldAt.getOfxOrg(),
						20));
		pane2.getContentPane().add(
				UiUtil.createLabeledTextField(editorFID, I18n.getString("dialog.ofx.fid", "FID"), fiHeldAt.getOfxFID(),
						20));
		pane2.getContentPane().add(
				UiUtil.createLabeledTextField(editorServerURL, I18n.getString("dialog.ofx.url", "OFX Server"),
						fiHeldAt.getOfxURL(), 20));
		// AppId and AppVer are not part of the model. They come from environment properties and
		// default to "QWIN" and "1700".
		pane2.getContentPane().add(
				UiUtil.createLabeledTextField(editorAppId, I18n.getString("dialog.ofx.appid", "AppId"),
						moneyView.getEnvironment().getProperty("OfxAppId", "QWIN"), 10));
		pane2.getContentPane().add(
				UiUtil.createLabeledTextField(editorAppVer, I18n.getString("dialog.ofx.appver", "AppVer"),
						moneyView.getEnvironment().getProperty("OfxAppVer", "1700"), 10));
		if (this.isDebugMode)
			pane2.getContentPane().add(
					UiUtil.createLabeledComponent(debugOFXMessage, "Passtrough Message to Test", true));
		content.add(pane2);

		CellConstraints cc = new CellConstraints();
		// The grid has a 2dlu gap column, then a button column at least 80dlu wide. The test
		// button sits in cell (2,2).
		PanelBuilder p = UiUtil.getFormBuilder("2dlu,fill:max(p;80dlu), 10dlu:GROW(0.5)",
				"2dlu, fill:pref, 2dlu,fill:pref, 2dlu,fill:pref, 2dlu ");
		p.add(testButton, cc.xy(2, 2));

		content.add(p.getPanel());
		content.add(Box.createVerticalGlue(), "vary");
		setInitFocusedComponent(editorUserName);
		FormUtils fu = new FormUtils(content);
		fu.updateComponentTreeMandatoryAndSeverity();
		// The focus handler only forwards to this dialog's validation. It is registered on the
		// shared keyboard focus manager, so dispose must remove it through
		// FormUtils.resetFocusHandling.
		focusHandler = fu.new FocusChangeHandler() {

			@Override
			public void inplaceValidateData() {
				OFXServiceSetupDialog.this.inplaceValidateData();
			}

		};

		FormUtils.keyboardFocusManager.addPropertyChangeListener(focusHandler);

		return UiUtil.createSimpleScrollableDialogForm(content);
	}

	/**
	 * Creates and initialize the button panel to be put onto the dialog
	 */
	public ButtonPanel createButtonPanel() {
		Office2KButtonPanel buttonPanel = new Office2KButtonPanel();
		buttonPanel.addButton(saveButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

		saveButton.setAction(new AbstractAction(I18n.getString("button.save", "Save")) {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The save action can also be fired as the dialog's default action. This check
				// makes it do nothing while the button is disabled.
				if (saveButton.isEnabled()) {
					initializeFIDomainModel();
					// The fields are copied into the model first. Then the password is set to null
					// if the user chose not to remember passwords (the property defaults to true).
					if (!moneyView.getEnvironment()
							.getBooleanProperty("RememberPasswords", Boolean.TRUE)) {
						fiHeldAt.setOfxPassword(null);
					}
					setDialogResult(RESULT_AFFIRMED);
					setVisible(false);
					dispose();
				}
			}

		});

		cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Clearing the model makes getResult return null, so callers can tell a cancel
				// apart from a save.
				setResult(null);
				setDialogResult(RESULT_CANCELLED);
				setVisible(false);
				dispose();
			}

		});

		setDefaultCancelAction(cancelButton.getAction());
		setDefaultAction(saveButton.getAction());
		// Pressing Enter triggers the cancel button, which is the root pane's default button. Save
		// is registered separately through setDefaultAction.
		this.getRootPane().setDefaultButton(cancelButton);
		buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
		return buttonPanel;
	}

	// Initialize the Field Entry Panel
	public void initializeFIFields(FIDomainModel fiHeldAt) {
		// A null model leaves the fields as they are. makeSafeString turns null getters into field
		// text. AppId and AppVer are not touched here.
		if (fiHeldAt != null) {
			editorUserName.setText(StringUtils.makeSafeString(fiHeldAt.getOfxUser()));
			editorPassword.setText(StringUtils.makeSafeString(fiHeldAt.getOfxPassword()));
			editorFID.setText(StringUtils.makeSafeString(fiHeldAt.getOfxFID()));
			editorORG.setText(StringUtils.makeSafeString(fiHeldAt.getOfxOrg()));
			editorServerURL.setText(StringUtils.makeSafeString(fiHeldAt.getOfxURL()));

			// The caret is moved to the start so long values, such as server URLs, show their
			// beginning.
			UiUtil.safeSetCaretPosition(editorUserName, 0);
			UiUtil.safeSetCaretPosition(editorPassword, 0);
			UiUtil.safeSetCaretPosition(editorFID, 0);
			UiUtil.safeSetCaretPosition(editorORG, 0);
			UiUtil.safeSetCaretPosition(editorServerURL, 0);

			// The fields are re-validated after loading, so the hints and the Save state match the
			// new bank.
			inplaceValidateData();
		}
	}

	/**
	 * Copies the five login and connection fields into fiHeldAt. It is called from Save and from
	 * the test worker's background thread. AppId and AppVer are stored as environment properties,
	 * not in the model.
	 */
	public void initializeFIDomainModel() {
		fiHeldAt.setOfxUser(editorUserName.getText());
		fiHeldAt.setOfxFID(editorFID.getText());
		fiHeldAt.setOfxOrg(editorORG.getText());
		fiHeldAt.setOfxURL(editorServerURL.getText());
		fiHeldAt.setOfxPassword(new String(editorPassword.getPassword()));
	}

	public void setResult(FIDomainModel fiHeldAt) {
		this.fiHeldAt = fiHeldAt;
	}

	public FIDomainModel getResult() {
		return fiHeldAt;
	}

	/**
	 * Handles Test Connection. It stores AppId and AppVer, marks the content panel as waiting, and
	 * starts a worker. The worker's done method lifts the waiting state and sets Save from the
	 * connected flag.
	 */
	public class ofxGetAccountList extends AbstractAction {

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				// Blank fields fall back to the defaults. For example, an empty AppVer field
				// stores "1700". Failures while storing are ignored so the test still runs.
				moneyView.getEnvironment().setProperty("OfxAppId",
						StringUtils.isValid(editorAppId.getText()) ? editorAppId.getText() : "QWIN"); //$NON-NLS-1$
				moneyView.getEnvironment().setProperty("OfxAppVer",
						StringUtils.isValid(editorAppVer.getText()) ? editorAppVer.getText() : "1700"); //$NON-NLS-1$
			} catch (Exception notrethro) {
				// ignored
			}
			UiUtil.setWaiting(getContentPanel(), true);
			backgroundConnectorWorker = new SwingWorker() {
				protected Object doInBackground() {
					// The model is refreshed from the fields, so the request uses what is on
					// screen, not what was last saved.
					initializeFIDomainModel();
					// debug mode only: post the raw message to the server
					if (isDebugMode && (!isDebugMode || StringUtils.isValid(debugOFXMessage.getText()))) {
						if (debugOFXMessage != null && StringUtils.isValid(debugOFXMessage.getText())) {
							StringBuffer response = new StringBuffer();
							try {
								OFXProcessor test1 = new OFXProcessor(moneyView);
								test1.getConnection().postOfxMessage(fiHeldAt.getOfxURL(), debugOFXMessage.getText(),
										response);
							} catch (Exception e) {
								MessageBox.showError(I18n.getFormattedString("error.ofxdownloaderrorarg",
										"Unable to download OFX data\n{0}", e.getMessage()), moneyView);
							}

						}
						return null;
					}
					// The normal path asks for the account list, passing the model, true, and the
					// date one day before now. A null or empty list leaves connected unchanged.
					// For example, a list of two accounts sets it to true.
					Vector<AccountValueModel> downloadedAccounts = AutosyncHandler.getOfxAccountList(
							SwingMoneyView.singleInstance, fiHeldAt, true, DateUtil.getRelativeDay(new Date(), -1));
					if (downloadedAccounts != null && downloadedAccounts.size() > 0)
						connected = true;
					return downloadedAccounts;
				}

				// done runs on the event thread after the worker ends, so the button and the
				// waiting state are changed there. Save is enabled from connected alone here; the
				// next validation pass combines it with field validity again.
				protected void done() {
					saveButton.setEnabled(connected);
					UiUtil.setWaiting(getContentPanel(), false);
				}

			};
			backgroundConnectorWorker.execute();
		}
	};

	/**
	 * Shows an <code>OFXServiceSetupDialog</code> for the supplied owner and returns it.
	 */
	public static OFXServiceSetupDialog showDialog(MoneyView owner, FIDomainModel fi, boolean exit) {
		OFXServiceSetupDialog dialog = new OFXServiceSetupDialog(owner, fi);
		dialog.showDialog(owner, exit);
		return dialog;
	}

	@Override
	public void dispose() {
		// A test still in progress is cancelled with interruption, and the waiting state is
		// cleared, because done may not be reached normally.
		if (backgroundConnectorWorker != null && backgroundConnectorWorker.isDone() == false) {
			UiUtil.setWaiting(getContentPanel(), false);
			backgroundConnectorWorker.cancel(true);
		}
		// The focus handler is removed from the shared focus manager before the window is
		// released.
		FormUtils.resetFocusHandling(focusHandler);
		super.dispose();
	}

	public boolean inplaceValidateData() {
		boolean valid;
		// A user name must pass isValid and isPrintable and have 4 to 32 characters. For example,
		// "abc" fails on length and "abcd" passes.
		boolean validName = (StringUtils.isValid(editorUserName.getText())
				&& StringUtils.isPrintable(editorUserName.getText()) && editorUserName.getText().length() >= 4 && editorUserName
				.getText().length() <= 32);
		// A password needs at least 4 characters. There is no upper limit checked here.
		boolean validPassword = editorPassword.getPassword() != null && editorPassword.getPassword().length >= 4;
		// The five field checks are handed to FormUtils together with the test button. Its result
		// is the overall validity returned by this method.
		valid = FormUtils.inplaceValidateData(testButton, validName, validPassword, StringUtils.isValid(editorFID
				.getText()), StringUtils.isValid(editorORG.getText()),
				StringUtils.isValid(editorServerURL.getText()));

		// reset background color on the password
		if (validPassword) {
			editorPassword.setBackground(textfieldBackgroundColor);
		} else {
			editorPassword.setBackground(ColorUtil.INVALID_FORM_FIELD_COLOR);
		}

		// Save requires both valid fields and a successful earlier test. Editing a field after a
		// test can disable Save again.
		saveButton.setEnabled((valid && connected));
		return valid;
	}

	/**
	 * Returns the preferred size of the <code>OFXServiceSetupDialog</code> dialog box. If a persisted size exists,
	 * that size is returned.
	 */
	@Override
	public Dimension getPreferredSize() {
		// A persisted size is used when one exists. Otherwise the size is 480 by 600, scaled for
		// the current font.
		return (getPersistedPreferredSize() != null) ? getPersistedPreferredSize() : new Dimension(UiUtil
				.adjustSizeByFont(480, this), UiUtil.adjustSizeByFont(600, this));
	}

	/**
	 * Starts the dialog standalone with cached test data and debug mode on. The debug flag is set
	 * both before and after loading the environment, so it is on during the load and remains on
	 * afterwards.
	 */
	public static void main(String[] args) {
		try {
			MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
			Money.unlockJideLicense();
			Money.registerLookAndFeel(moneyView.getEnvironment());
			Money.reRegisterSystemColors("HomeStead");
			I18n.maybeLoad();
			TestDBConnector.initializeCachedData(moneyView);
			moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
			moneyView.getEnvironment().maybeLoad();
			moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
			CachedFI cf = CachedFI.getInstance(moneyView);
			// Institution 1 from the cache gets a sample address and sample OFX FID, ORG and URL
			// before the dialog opens.
			FIDomainModel fivm = cf.get(1L);
			AddressDomainModel address = new AddressDomainModel(-12L);
			address.setAddress("aaaaaa asaasas ");
			fivm.setAddress(address);
			fivm.setOfxFID("3101");
			fivm.setOfxOrg("AMEX");
			fivm.setOfxURL("https://www99.americanexpress.com/myca/ofxdl/us/download?request_type=nl_desktopdownload");
			showDialog(moneyView, fivm, true);
		} catch (Exception ex) {
			System.out.println(ex);
		}
	}
}
