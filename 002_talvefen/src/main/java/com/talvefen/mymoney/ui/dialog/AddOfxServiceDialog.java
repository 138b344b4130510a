/*
 * A modal dialog for entering and testing a bank's OFX connection settings and login, edited on an
 * FIDomainModel held in fiHeldAt. When the content panel is built, the editors are filled from the
 * model and listeners are attached that rerun inplaceValidateData on every edit or focus change.
 * The Test Connection button copies the editors back into the model and fetches the account list
 * in a SwingWorker; a non-empty list sets connected. Save is enabled only when the form validates
 * and connected is true, and it writes the editors into the model before closing, while Cancel
 * leaves getResult returning null.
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
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.AutosyncHandler;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedFI;
import com.talvefen.mymoney.shared.datatypes.domain.AddressDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.MsnFIModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.core.SwingMoneyView;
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

public class AddOfxServiceDialog extends Dialog
{
	/**
	 * Model that the editors read from and write into; it is replaced outright when another
	 * institution is picked, and getResult hands it to the caller.
	 */
	FIDomainModel fiHeldAt = null;
	
	//editor components
	JCheckBox					boxSavePasswords = new JCheckBox();	
	JFormattedTextField			editorUserName = new JFormattedTextField();
	JPasswordField				editorPassword = new JPasswordField();
	
	//bank OFX setting Unit
	JFormattedTextField			editorFID = new JFormattedTextField(); //Financial Institution ID
	JFormattedTextField			editorORG = new JFormattedTextField(); //Financial Organization Name
	JTextField					editorServerURL = new JFormattedTextField();
	JTextField					editorAppVer = new JFormattedTextField(); //My Money application Version
	JTextField					editorAppId = new JFormattedTextField(); //My Money application ID 
	
	JButton 					saveButton = ToolboxButton.createPlatformButton();
	JButton 					cancelButton = ToolboxButton.createPlatformButton();
	JButton						testButton;
	/**
	 * Normal background captured once, so inplaceValidateData can restore the password field after
	 * it was painted with the invalid colour.
	 */
	Color 						textfieldBackgroundColor = ColorUtil.getTextFieldBackgroundColor();
	
	FinancialInstitutionsList	editorFiList;

	FormUtils.FocusChangeHandler	focusHandler;
	/**
	 * Only ever set to true, after a test connection returns at least one account; Save stays
	 * disabled until then.
	 */
	boolean						connected=false;
	/**
	 * Worker from the last Test Connection click, kept so dispose can cancel it while it is still
	 * running.
	 */
	SwingWorker					backgroundConnectorWorker;
	
	boolean						isDebugMode = false;
	/**
	 * Passthrough text area, added to the form only in debug mode.
	 */
	AutoResizingTextArea		debugOFXMessage = new AutoResizingTextArea();
	
	public AddOfxServiceDialog(MoneyView owner, FIDomainModel fi)
			throws HeadlessException
	{
		super(owner, I18n.getString("dialog.ofx.title", "Setting up OFX Connection"), true);
		
		// A new FIDomainModel is built from the given one, so later setter calls go to that new
		// object rather than the caller's instance; with no institution, a model with id -1 is
		// used.
		if ( fi != null )
			fiHeldAt = new FIDomainModel(fi);
		else
			fiHeldAt = new FIDomainModel(-1L);
		
		testButton = ToolboxButton.createPlatformButton(I18n.getString("button.testconnect", "Test Connection"), true);

		editorFiList = new FinancialInstitutionsList(true, false, moneyView) {
			@Override
			public void onFiSelectionChanged(MsnFIModel newSelection) {
				// The selected model replaces fiHeldAt, so edits made for the previous institution
				// are dropped and the editors are refilled from the new one. A null selection sets
				// fiHeldAt to null, and initializeFIFields then leaves the editors unchanged.
				fiHeldAt = newSelection;
				initializeFIFields(fiHeldAt);
			}
		};
		
		//validation coloring 
		UiUtil.setDialogFormComponentBorder(editorUserName);
		UiUtil.setDialogFormComponentBorder(editorPassword);
		UiUtil.setDialogFormComponentBorder(editorFID);
		UiUtil.setDialogFormComponentBorder(editorORG);
		UiUtil.setDialogFormComponentBorder(editorServerURL);
		UiUtil.setDialogFormComponentBorder(editorFiList);
		UiUtil.setDialogFormComponentBorder(editorAppId);
		UiUtil.setDialogFormComponentBorder(editorAppVer);
		
		// The formatter and the input verifier each get their own formatter instance bound to the
		// same field.
		editorUserName.setFormatterFactory(new DefaultFormatterFactory(new OfxLoginNameStringFormatter(editorUserName)));
		editorUserName.setInputVerifier((new OfxLoginNameStringFormatter(editorUserName)).new fieldVerifier());
		
		editorFID.setFormatterFactory(new DefaultFormatterFactory(new SQL92StringFormatter(editorFID)));
		editorORG.setFormatterFactory(new DefaultFormatterFactory(new StringFormatter(editorORG)));
		
		editorFID.setInputVerifier((new SQL92StringFormatter(editorFID)).new fieldVerifier());
		editorORG.setInputVerifier((new StringFormatter(editorORG)).new fieldVerifier());
		
		editorPassword.setEchoChar('*');
		
		// The debug flag decides whether the passthrough message area is sized here and added to
		// the bank settings pane.
		isDebugMode =  Environment.getBooleanProperty("_debug_flag", false);
				
		if (isDebugMode){
			// The area starts one row high and grows up to four rows as text is entered.
			debugOFXMessage.setMinRows(1);
			debugOFXMessage.setMaxRows(4);
			debugOFXMessage.setRows(1);
			debugOFXMessage.setColumns(16);
		}
		
	}//AddOfxServiceDialog

	public JComponent createBannerPanel() 
	{
		String title = I18n.getString("dialog.ofx.title", "Setting up OFX Connection");
		String description = I18n.getString("dialog.ofx.description", 
				"My Money supports downloading account data directly from banks by utilizing Open Financial Exchange (OFX) connections." +
				"To use OFX you need to entroll for online banking through your bank,in some cases you may be " +
				"charged a bank service fee.");
		BannerPanel headerPanel = new BannerPanel(title, description, MIconsFactory.getImageIcon("resources/icons/appicons/64x64/ofx.png"));

		headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
		return Office2kPanel.wrap(headerPanel);
	}//createBannerPanel
	
	public String getDialogOptionsName() {  return "OfxSetupDialog";  }
	
	//	=====================================================================================
	// 	annotations
	//	=====================================================================================
	private void initComponentAnnotations()
	{
		// The editors are filled before any listener is attached, so this first fill runs
		// validation once, at the end of initializeFIFields, instead of once per text change.
		initializeFIFields(fiHeldAt);
		editorUserName.getDocument().addDocumentListener(new DocumentListener() {
				public void changedUpdate(DocumentEvent e) { inplaceValidateData(); }
				public void insertUpdate(DocumentEvent e) { inplaceValidateData(); }
				public void removeUpdate(DocumentEvent e) { inplaceValidateData(); }
		});
		editorPassword.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) { inplaceValidateData(); }
			public void insertUpdate(DocumentEvent e) { inplaceValidateData(); }
			public void removeUpdate(DocumentEvent e) { inplaceValidateData(); }
		});
		
		boxSavePasswords.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					// The choice is stored as a Y/N property, and the Save action reads it back to
					// decide whether to keep the password; failures to store it are ignored.
					Environment.setProperty("RememberPasswords", StringUtils.convertBooleanToYN(boxSavePasswords.isSelected()));
				} catch (Exception exc) { }
			}
		});
		
		// Each click runs a new ofxGetAccountList action, which copies the editors into the model
		// and tests the connection in the background.
		testButton.addActionListener(new ofxGetAccountList());
		//---- OFX Tooltips tips
		ValidationComponentUtils.setInputHint(editorFiList,
				I18n.getString("dialog.account.heldat.description.onlline", "Please select a financial institution where the account is held from the list of known banks. " +
				"If your bank does not appear on the list you can attempt to contact them directly to try to resolve their online settings.") ); 
		
		ValidationComponentUtils.setInputHint(editorUserName, 
				I18n.getString("dialog.ofx.userid.description",
				"UserID is assigned by a bank when account is enabled for OFX services, it is normally between 4 and 32 characters in length " +
				"and may not contain spaces and special characters. To ensure security and help prevent identity fraud, banks are generally discouraged " +
				"from using Social Security Numbers for User ID or PIN/Password." ) );

		ValidationComponentUtils.setInputHint(editorPassword,
				I18n.getString("dialog.ofx.password.description",
				"Similar to UserIDs, initial passwords are assigned by a bank. You may need to pick a permanent password after finishing signup process " +
				"for online services. The maximum clear text length of a password is 32 characters.") );

		ValidationComponentUtils.setInputHint(boxSavePasswords,
				I18n.getString("dialog.ofx.savepassword.description",
				"If you prefer, My Money can save this password in the database. Passwords are always encrypted regardless " +
				"of whether the database is encrypted or not."));

		ValidationComponentUtils.setInputHint(editorORG,
				I18n.getString("dialog.ofx.org.desc", "Financial Institution defining this OFX connection. This is a unique name assigned to a bank and it is required for OFX Connection. " +
				"Please click 'Test Connection' to validate this name." ));
		
		ValidationComponentUtils.setInputHint(editorFID,
				I18n.getString("dialog.ofx.fid.desc", "Financial Institution ID. Please click 'Test Connection' to validate this id."));
		
		ValidationComponentUtils.setInputHint(editorServerURL,
				I18n.getString("dialog.ofx.url.desc", "My Money will send OFX Requests to this address. Please click 'Test Connection' to validate this information."));
		
		ValidationComponentUtils.setInputHint(editorAppId,
				I18n.getString("dialog.ofx.appiddesc", "AppId and AppVersion are used to identify the application that is communicating with the bank\n\n" +
						"Please see wiki for full list of possible values."));
	}//initComponentAnnotations
	
	public JComponent createContentPanel()
	{
		// Annotations go first, because they fill the editors from fiHeldAt and wire the listeners
		// before the panes are built.
		initComponentAnnotations();

		JPanel contentPanel  = new JPanel();
		contentPanel.setLayout(new JideBoxLayout(contentPanel, JideBoxLayout.Y_AXIS, 2));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(8,10, 8, 10));
		
		contentPanel.add( UiUtil.createLabeledComboBox(editorFiList, 
				I18n.getString("dialog.account.heldat", "Account held at:"),
				fiHeldAt));

		//user info
		CollapsiblePane loginPane = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.login.userinfo", "User Information"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/user.png"),
				"pageOFXUser"); 
		
		loginPane.getContentPane().add ( UiUtil.createLabeledTextField(editorUserName, 
				I18n.getString("dialog.login.username", "User Name"), fiHeldAt.getOfxUser(), 20) );
		
		loginPane.getContentPane().add( UiUtil.createLabeledTextField(editorPassword, 
				I18n.getString("dialog.login.userpwd", "Password"), fiHeldAt.getOfxPassword(), 20));
		
		loginPane.getContentPane().add(UiUtil.createLabeledCheckbox(boxSavePasswords, 
				I18n.getString("dialog.login.savepassword", "Remember passwords"), 
				Environment.getBooleanProperty("RememberPasswords", true)));
		
		contentPanel.add( loginPane );
		
		//bank OFX settings
		CollapsiblePane bankSettingsPane = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.ofx.connect", "Bank Connection Settings"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/bank_go.png"),
				"pageOFXBankInfo");
		
		bankSettingsPane.getContentPane().add (UiUtil.createLabeledTextField(editorORG, 
				I18n.getString("dialog.ofx.org", "ORG"), fiHeldAt.getOfxOrg(), 20) );
		
		bankSettingsPane.getContentPane().add (UiUtil.createLabeledTextField(editorFID, 
				I18n.getString("dialog.ofx.fid", "FID"), fiHeldAt.getOfxFID(), 20) );
		
		bankSettingsPane.getContentPane().add (UiUtil.createLabeledTextField(editorServerURL, 
				I18n.getString("dialog.ofx.url", "OFX Server"), fiHeldAt.getOfxURL(), 20));
		
		// AppId and AppVer come from environment properties, with "Money" and "1600" as defaults;
		// they are not part of fiHeldAt and are not checked by inplaceValidateData.
		bankSettingsPane.getContentPane().add (UiUtil.createLabeledTextField(editorAppId, 
				I18n.getString("dialog.ofx.appid", "AppId"), Environment.getProperty("OfxAppId", "Money"), 10));

		bankSettingsPane.getContentPane().add (UiUtil.createLabeledTextField(editorAppVer, 
				I18n.getString("dialog.ofx.appver", "AppVer"), Environment.getProperty("OfxAppVer", "1600"), 10));
		
		if ( isDebugMode )
			bankSettingsPane.getContentPane().add(UiUtil.createLabeledComponent(debugOFXMessage, "Passtrough Message to Test", true));
		
		contentPanel.add( bankSettingsPane );
			
		CellConstraints cc = new CellConstraints();
		// Three columns and seven rows; the test button sits in column 2, row 2, which is at least
		// 80dlu wide.
		PanelBuilder p = UiUtil.getFormBuilder("2dlu,fill:max(p;80dlu), 10dlu:GROW(0.5)", 
				"2dlu, fill:pref, 2dlu,fill:pref, 2dlu,fill:pref, 2dlu ");
		p.add(testButton, cc.xy(2,2));
		
		contentPanel.add(p.getPanel());
		// The "vary" constraint gives this glue the spare height, so the panes stay at the top.
		contentPanel.add(Box.createVerticalGlue(), "vary");
		
		
		setInitFocusedComponent(editorUserName);
		FormUtils fu = new FormUtils(contentPanel);
		fu.updateComponentTreeMandatoryAndSeverity();
		
		// The handler forwards focus changes to this dialog's validation. It is registered on the
		// shared keyboard focus manager, so dispose must remove it.
		focusHandler = fu.new FocusChangeHandler() 
			{
				public void inplaceValidateData() { AddOfxServiceDialog.this.inplaceValidateData(); }
			};
		FormUtils.keyboardFocusManager.addPropertyChangeListener (focusHandler);
		
		
		return  UiUtil.createSimpleScrollableForm(contentPanel);
		
	}//createContentPanel
	
	public ButtonPanel createButtonPanel() 
	{
		ButtonPanel buttonPanel = new ButtonPanel();
		
		buttonPanel.addButton(saveButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);		

		saveButton.setAction(new AbstractAction(I18n.getString("button.save", "Save")) { 
				public void actionPerformed(ActionEvent e) 
				{
				    // The action object stays enabled when only the button is disabled, so this
				    // check keeps a key binding to the default action from saving before a
				    // successful test.
				    if ( saveButton.isEnabled())
				    {
				    	initializeFIDomainModel();
				    	//if we do not save password, we clear it
				    	if (!Environment.getBooleanProperty("RememberPasswords", true))
				    		fiHeldAt.setOfxPassword(null);
				    	
				        setDialogResult(RESULT_AFFIRMED);
				        setVisible(false);
				        dispose();				        
				    }
				}//actionPerformed
		});
		cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) { 
			public void actionPerformed(ActionEvent e) 
			{
			    // Clearing the result makes getResult return null after Cancel, so callers can
			    // tell it apart from Save.
			    setResult(null);
			    setDialogResult(RESULT_CANCELLED);
		        setVisible(false);
		        dispose();
			}//actionPerformed
		});			
		
		setDefaultCancelAction(cancelButton.getAction());
		setDefaultAction(saveButton.getAction());
		// The root pane's default button is Cancel, so a plain Enter press closes the dialog
		// without saving.
		getRootPane().setDefaultButton(cancelButton);
		buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
		
	    return buttonPanel;
	}//createButtonPanel
	
	/**
	 * Null values in the model become safe strings, so the editors never receive null. The caret
	 * is moved to 0 so the start of long values such as the server URL is visible, and validation
	 * runs last so the buttons match the new text. AppId and AppVer are left untouched.
	 */
	public void initializeFIFields(FIDomainModel fi)
	{
		if (fi != null)
		{
			editorUserName.setText(StringUtils.makeSafeString(fi.getOfxUser()));
			editorPassword.setText(StringUtils.makeSafeString(fi.getOfxPassword()));
			editorFID.setText(StringUtils.makeSafeString(fi.getOfxFID()));
			editorORG.setText(StringUtils.makeSafeString(fi.getOfxOrg()));
			editorServerURL.setText(StringUtils.makeSafeString(fi.getOfxURL()));

			UiUtil.safeSetCaretPosition(editorUserName, 0);
			UiUtil.safeSetCaretPosition(editorPassword, 0);
			UiUtil.safeSetCaretPosition(editorFID, 0);
			UiUtil.safeSetCaretPosition(editorORG, 0);
			UiUtil.safeSetCaretPosition(editorServerURL, 0);
			
			inplaceValidateData();
		}
	}//initializeFIFields
	
	/**
	 * The reverse of initializeFIFields for the five OFX values. It runs both before a connection
	 * test and on Save, so the model always matches what was last typed; the password char array
	 * becomes a String here.
	 */
	public void initializeFIDomainModel()
	{
		fiHeldAt.setOfxUser(editorUserName.getText());
		fiHeldAt.setOfxFID(editorFID.getText());
		fiHeldAt.setOfxOrg(editorORG.getText());
		fiHeldAt.setOfxURL(editorServerURL.getText());
		fiHeldAt.setOfxPassword(new String(editorPassword.getPassword()));
	}//initializeFIDomainModel	

	
	public void setResult(FIDomainModel fi) { fiHeldAt = fi; }
	public FIDomainModel getResult() { return fiHeldAt; }
	
	
	@Override
	public Dimension getPreferredSize() 
	{
		// A size persisted from an earlier session takes precedence; otherwise the size is 460 by
		// 600, scaled by the dialog's font.
		return (getPersistedPreferredSize() != null ? getPersistedPreferredSize() :
				new Dimension(UiUtil.adjustSizeByFont(460, this), UiUtil.adjustSizeByFont(600, this)));
	}//getPreferredSize
	
	@Override
	public void dispose()
	{
		// A test still in progress is cancelled with interruption, and the wait cursor is cleared
		// here.
		if (backgroundConnectorWorker != null && !backgroundConnectorWorker.isDone())
		{
			UiUtil.setWaiting(getContentPanel(), false);
			backgroundConnectorWorker.cancel(true);
		}
		
		// Removes the focus handler that createContentPanel added to the shared focus manager,
		// before the base dialog is disposed.
		FormUtils.resetFocusHandling (focusHandler);
		super.dispose();
	}
	
	public boolean inplaceValidateData()
	{
		// The user name must be valid, printable and 4 to 32 characters long: "abc" fails at
		// length 3, while "abcd" passes.
		boolean userNameValid = (StringUtils.isValid(editorUserName.getText()) 
								 && StringUtils.isPrintable(editorUserName.getText()) 
								 && editorUserName.getText().length() >=4 
								 && editorUserName.getText().length() <=32);
		
		// A missing password, or one shorter than 4 characters, is invalid; "abc" fails and the
		// field is painted with the invalid colour below.
		boolean passwordValid = (editorPassword.getPassword()==null || editorPassword.getPassword().length < 4) ? false : true;
		// the connection is the bank's, chosen in "Account held at"; an account with none has an unnamed one
		boolean result = FormUtils.inplaceValidateData(testButton, fiHeldAt != null && StringUtils.isValid(fiHeldAt.getName()), userNameValid, passwordValid,
													StringUtils.isValid(editorFID.getText()),
													StringUtils.isValid(editorORG.getText()),
													StringUtils.isValid(editorServerURL.getText()));
		
		if ( passwordValid )
			editorPassword.setBackground(textfieldBackgroundColor); 
		else
			editorPassword.setBackground(ColorUtil.INVALID_FORM_FIELD_COLOR);
		
		// Save needs both a valid form and an earlier successful test. If the user clears the
		// password after a successful test, Save turns off again.
		saveButton.setEnabled(result && connected);
		
		return result;
	}//inplaceValidateData
	
	/**
	 * Action for the Test Connection button. It stores the app identifiers, shows the wait cursor
	 * and starts a SwingWorker that fetches the account list with the values currently in the
	 * editors.
	 */
	public class ofxGetAccountList extends AbstractAction
	{
		public void actionPerformed(ActionEvent e) {
			
			// setting app ids - if not we can set them for later
			try 
			{
				// Empty AppId or AppVer fields fall back to "Money" and "1600", so the stored
				// properties are never empty; failures to store them are ignored.
				Environment.setProperty("OfxAppId", StringUtils.isValid(editorAppId.getText()) ?  editorAppId.getText() : "Money");
				Environment.setProperty("OfxAppVer", StringUtils.isValid(editorAppVer.getText()) ? editorAppVer.getText() : "1600");
			} 
			catch (Exception  exc) { }

			//--- Start background job
			UiUtil.setWaiting(getContentPanel(), true);
			
			backgroundConnectorWorker = new SwingWorker() {
					protected Object doInBackground()
					{
						// The model is refreshed from the editors first, so the request uses the
						// values on screen and not the ones last loaded.
						initializeFIDomainModel();
						
						//in debug mode a non-empty passthrough message is posted as is instead of requesting the account list
						if (isDebugMode && StringUtils.isValid(debugOFXMessage.getText()))
						{
							if (debugOFXMessage != null && StringUtils.isValid(debugOFXMessage.getText()))
							{
								StringBuffer response = new StringBuffer();
								
								try { 
									new OFXProcessor(moneyView).getConnection().postOfxMessage( fiHeldAt.getOfxURL(), debugOFXMessage.getText(), response);
								} catch (Exception exc) { MessageBox.showError(I18n.getFormattedString("error.ofxdownloaderrorarg", "Unable to download OFX data\n{0}",exc.getMessage()), moneyView); }
							}
							return null;
						}
						//-------- Core Workers that return AccountValueModel vector ----- 					
						Vector<AccountValueModel> downloadedAccounts = AutosyncHandler.getOfxAccountList(moneyView, fiHeldAt, true, DateUtil.getRelativeDay(new Date(), -1));
						// A null or empty list leaves connected as it was.
						if (downloadedAccounts != null && downloadedAccounts.size() > 0)
							connected = true;
						return downloadedAccounts;
					}//doInBackground
					
					protected void done() 
					{
						// Save is set from connected alone here; the next inplaceValidateData call
						// combines it again with the form checks.
						saveButton.setEnabled(connected);

						//--- JOB Done stop using wait cursor
						UiUtil.setWaiting(getContentPanel(), false);
					}//done
			};
			
			backgroundConnectorWorker.execute();
			//------- end of  background job
			
		}//actionPerformed
	}//ofxGetAccountList
	
	/**
	 * Stand-alone launcher for the dialog. It sets up look and feel, translations and cached test
	 * data, turns on the debug flag, fills the cached institution with id 1 with sample OFX values
	 * and opens the dialog.
	 */
	public static void main(String[] args) 
	{
	    try 
	    {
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
		    // The institution with id 1 is taken from the cache built by
		    // TestDBConnector.initializeCachedData.
		    FIDomainModel fivm = cf.get(1L);
			
		    AddressDomainModel address = new AddressDomainModel(-12L);
			address.setAddress("aaaaaa asaasas ");
			
			fivm.setAddress(address);
			fivm.setOfxFID("3101");
			fivm.setOfxOrg("AMEX");
			fivm.setOfxURL("https://www99.americanexpress.com/myca/ofxdl/us/download?request_type=nl_desktopdownload");
			
			AddOfxServiceDialog.showDialog(moneyView, fivm,true);
			
	    }catch (Exception exc) { System.out.println(exc); }
	}//main


	/**
	 * Builds the dialog for the given institution and shows it, optionally centred. The dialog is
	 * returned so the caller can read getResult, which is null after Cancel and the edited model
	 * after Save.
	 */
	public static AddOfxServiceDialog showDialog(MoneyView owner, FIDomainModel fi, boolean center) 
	{
		AddOfxServiceDialog dialog = new AddOfxServiceDialog(owner, fi);
		dialog.showDialog(owner, center);
		return dialog;
	}
	
}//class AddOfxServiceDialog
