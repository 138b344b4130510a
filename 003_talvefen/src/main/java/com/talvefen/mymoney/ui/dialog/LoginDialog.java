/*
 * Shows a modal dialog that asks for a user name and password, either to log in or, with a second
 * confirming password field, to add or edit a user. The constructor attaches document listeners so
 * that each edit reruns inplaceValidateData, which gates the OK action. OK stores a new User as
 * the result and Cancel stores null, and both call preDispose before dispose to stop the banner
 * timer and restore KeyEventProcessor settings. Caps Lock state comes from a global key dispatcher
 * registered in addNotify. It is checked again with a Robot keystroke test when the top window is
 * activated or regains focus.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.adapter.SQL92StringFormatter;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.panel.curve.CurvesPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.components.util.KeyEventProcessor;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.datatypes.User;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatterFactory;

/**
 * The mode is fixed at construction. It decides the banner, whether the second password field is
 * shown, whether there is a shutdown button, and whether the user name can be edited.
 */
public class LoginDialog extends Dialog {

	/**
	 * Passed to the constructor; only MODE_LOGIN hides the second password field and adds the
	 * shutdown button.
	 */
	public static final int MODE_LOGIN=0;
	public static final int MODE_ADDUSER=1;
	public static final int MODE_EDITUSER=2;

	/**
	 * Set to a new User only by the OK action and to null by Cancel; callers read it back through
	 * getResult.
	 */
	User dialogResult;
	JButton okButton=ToolboxButton.createPlatformButton();
	JButton cancelButton=ToolboxButton.createPlatformButton();
	JButton shutDownButton=ToolboxButton.createPlatformButton();

	/**
	 * Non-daemon java.util.Timer that repaints the banner; it keeps its thread alive until
	 * preDispose cancels it.
	 */
	Timer animation;
	JFormattedTextField editorUserName=new JFormattedTextField();
	JPasswordField editorPassword=new JPasswordField();
	JPasswordField editorPassword2=new JPasswordField();
	/**
	 * Captured once so inplaceValidateData can give a field its normal background back after
	 * marking it invalid.
	 */
	Color textfieldBackgroundColor=ColorUtil.getTextFieldBackgroundColor();
	
	/** Old user object in edit user configuration **/
	User oldUser;
	
	// CAPS LOCK ON SUPPORT!
	private boolean capsLockSupport=true;
	private final JLabel capsOn=new JLabel();
	private final CapsOnTest capsOnTest=new CapsOnTest();
	/**
	 * Last known Caps Lock state; capsOnListener flips it on each Caps Lock press and the Robot
	 * test sets it directly.
	 */
	private boolean caps;
	/**
	 * True from the moment the test dispatcher is installed until the synthetic backspace arrives,
	 * the test throws, or the dialog is removed; runTest returns early while it is set, so tests
	 * never overlap.
	 */
	private boolean isTestingCaps;
	private final KeyEventDispatcher capsOnListener;
	private KeyEventDispatcher capsTestDispatcher;
	/**
	 * Shares capsOnTest with the dialog, so window activation and focus events start the same
	 * test.
	 */
	private final CapsOnWinListener capsOnWinListener=new CapsOnWinListener(capsOnTest);
	private final int dialogMode;

	@Override
	public String getDialogOptionsName() {
		return "LoginDialog";
	}

	/**
	 * A null currentUser selects MODE_ADDUSER. oldUser is assigned only after the delegated
	 * constructor returns, so that constructor always sees it as null.
	 */
	public LoginDialog(MoneyView appFrame,User currentUser) {
		this(appFrame,currentUser!=null?MODE_EDITUSER:MODE_ADDUSER);
		oldUser = currentUser;
	}

	public LoginDialog(MoneyView appFrame,final int dialogMode) throws HeadlessException {
		super(appFrame, true);
		this.dialogMode=dialogMode;
		UiUtil.setDialogFormComponentBorder(editorUserName);
		UiUtil.setDialogFormComponentBorder(editorPassword);
		UiUtil.setDialogFormComponentBorder(editorPassword2);
		// The visibility set here later decides whether the second field gets a document listener,
		// a form row and a part in validation.
		editorPassword2.setVisible(dialogMode!=MODE_LOGIN);
		// The formatter shapes what is typed into the name field, and the verifier from the same
		// formatter class checks it when focus leaves the field.
		editorUserName.setFormatterFactory(new DefaultFormatterFactory(new SQL92StringFormatter(editorUserName)));
		editorUserName.setInputVerifier(new SQL92StringFormatter(editorUserName).new fieldVerifier());
		editorPassword.setEchoChar('*');
		editorPassword2.setEchoChar('*');
		animation=new Timer(false);
		// Fires every 40 ms from the start, about 25 times a second. It repaints only in login
		// mode and while the banner is visible; in other modes it still runs but does nothing.
		animation.schedule(new TimerTask(){
			@Override
			public void run() {
				if (getBannerPanel()!=null && getBannerPanel().isVisible()) {
					if (dialogMode==MODE_LOGIN)
						getBannerPanel().repaint();
				}
			}
		}, 0, 40);
		// Returning false lets every key event go on to normal dispatch. Only a Caps Lock press
		// changes anything, and it inverts the stored state rather than reading the real key
		// state.
		capsOnListener=new KeyEventDispatcher(){
			public boolean dispatchKeyEvent(KeyEvent e){
				if (e.getID()!=KeyEvent.KEY_PRESSED)
					return false;
				if (e.getKeyCode()==KeyEvent.VK_CAPS_LOCK)
					setCapsLock(!isCapsLockOn());
				return false;
			}
		};
		editorUserName.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				inplaceValidateData();
			}
			public void insertUpdate(DocumentEvent e) {
				inplaceValidateData();
			}
			public void removeUpdate(DocumentEvent e) {
				inplaceValidateData();
			}});
		editorPassword.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				inplaceValidateData();
			}
			public void insertUpdate(DocumentEvent e) {
				inplaceValidateData();
			}
			public void removeUpdate(DocumentEvent e) {
				inplaceValidateData();
			}});
		// Only a visible confirmation field is listened to, matching the visibility check in
		// inplaceValidateData.
		if (editorPassword2.isVisible())
			editorPassword2.getDocument().addDocumentListener(new DocumentListener() {
				public void changedUpdate(DocumentEvent e) {
					inplaceValidateData();
				}
				public void insertUpdate(DocumentEvent e) {
					inplaceValidateData();
				}
				public void removeUpdate(DocumentEvent e) {
					inplaceValidateData();
				}});
		enableEvents(KeyEvent.KEY_EVENT_MASK);
		// These global settings stay in effect until preDispose reverses them, so every closing
		// path must call it.
		KeyEventProcessor.setEnableEventProcessing(false);
		KeyEventProcessor.setConsumeEvents(true);
	}

	public JComponent createBannerPanel() {
		// Add and edit modes share the same title and description; only login mode uses its own.
		String title=dialogMode==MODE_LOGIN?I18n.getString("dialog.login.title", "Login"):
			I18n.getString("dialog.login.adduser.title", "Add a new User");
		String desc=dialogMode==MODE_LOGIN?I18n.getString("dialog.login.desc", "Please provide a valid user name and password to login to My Money database."):
			I18n.getString("dialog.login.newpassdesc", "Please select a user name and a password:\n"
			 		+ "User Names: must begin with a letter and contain only letters, underscore characters (_), and digits.\n"
			 		+ "Passwords: My Money requires system passwords with at least 8 characters in length");
		setTitle(title);
		BannerPanel headerPanel = new BannerPanel(title, desc, 
				dialogMode==MODE_LOGIN?MIconsFactory.getImageIcon("resources/icons/appicons/64x64/eye.png"):MIconsFactory.getImageIcon("resources/icons/appicons/64x64/login.png"));
		headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
		// Login mode wraps the banner in a CurvesPanel, which the timer keeps repainting; the
		// other modes use a plain Office2kPanel wrapper.
		return dialogMode==MODE_LOGIN?CurvesPanel.wrap(headerPanel):Office2kPanel.wrap(headerPanel);
	}

	public JComponent createContentPanel() {
		Office2kPanel content=new Office2kPanel();
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

		// User Information
		CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.login.userinfo", "User Information"), 
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/user.png"), "pageLoginUserInfo");
		// Prefills the name from oldUser when one was given; otherwise the field starts empty.
		pane1.getContentPane().add(UiUtil.createLabeledTextField(editorUserName, I18n.getString("dialog.login.username", "User Name"),oldUser!=null?oldUser.getName():null,20));
		// In edit mode an existing valid name is locked, so only the password can change.
		if (dialogMode==MODE_EDITUSER && oldUser!=null && StringUtils.isValid(oldUser.getName()))
			editorUserName.setEditable(false);
		pane1.getContentPane().add(UiUtil.createLabeledTextField(editorPassword, I18n.getString("dialog.login.userpwd", "Password"), null, 20));
		if (editorPassword2.isVisible())
			pane1.getContentPane().add(UiUtil.createLabeledTextField(editorPassword2, I18n.getString("dialog.login.userpwd2", "Password, again.."), null, 20));
		pane1.getContentPane().add(UiUtil.createLabeledLabel(capsOn,I18n.getString("button.capslock", "Caps Lock"), null));
		// Fills the Caps Lock label from the stored state; after this only setCapsLock changes its
		// text and icon.
		setCapsLock(isCapsLockOn());
		setInitFocusedComponent(editorUserName);
		content.add(pane1, "Center");

		content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);

		FormUtils fu=new FormUtils(content);
		// Runs validation once before any typing, so the OK button starts in a state that matches
		// the empty fields.
		inplaceValidateData();
		fu.updateComponentTreeMandatoryAndSeverity();
		editorPassword.setBackground(ColorUtil.INVALID_FORM_FIELD_COLOR);
		editorPassword2.setBackground(ColorUtil.INVALID_FORM_FIELD_COLOR);
		return UiUtil.createSimpleScrollableDialogForm(content);
	}
	
	public ButtonPanel createButtonPanel() {
		Office2KButtonPanel buttonPanel = new Office2KButtonPanel();
		okButton.setName("OK");
		cancelButton.setName("CANCEL");

		// Only login mode gets the shutdown button, placed on the opposite side of the panel from
		// OK and Cancel.
		if (dialogMode==MODE_LOGIN) {
			// Opposite side button(s)
			buttonPanel.addButton(shutDownButton, "HELP");
			buttonPanel.setOppositeButtonOrder("H");
			buttonPanel.setSizeConstraint(1);
			// Alignment follows text direction, right for left-to-right locales and left
			// otherwise.
			if (I18n.isLeftToRight()) {
				buttonPanel.setAlignment(SwingConstants.RIGHT);
			} else {
				buttonPanel.setAlignment(SwingConstants.LEFT);
			}
		}
		
		buttonPanel.addButton(okButton, "AFFIRMATIVE");
		buttonPanel.addButton(cancelButton, "CANCEL");

		cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")){
			public void actionPerformed(ActionEvent e) {
				LoginDialog.this.setResult(null);
				LoginDialog.this.setDialogResult(RESULT_CANCELLED);
				LoginDialog.this.preDispose();
				LoginDialog.this.dispose();
			}
		});

		// Ok button action
		okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {
			public void actionPerformed(ActionEvent e) {
				// Validates again, so a press, including one through the default action, cannot go
				// ahead with invalid input.
				if (!inplaceValidateData())
					return;
				// Surrounding whitespace is dropped from the name; the password is passed on as
				// the char array from getPassword.
				String strippedName = StringUtils.stripToEmpty(editorUserName.getText());
				LoginDialog.this.setResult(new User(strippedName,editorPassword.getPassword()));
				LoginDialog.this.setDialogResult(RESULT_AFFIRMED);
				LoginDialog.this.preDispose();
				LoginDialog.this.dispose();
			}});

		// Shutdown button action
		if (dialogMode==MODE_LOGIN)
			shutDownButton.setAction(new AbstractAction(I18n.getString("button.shutdown", "Shutdown")){
				public void actionPerformed(ActionEvent e) {
					// Shuts the database down before exiting the JVM, so the shutdown runs first.
					moneyView.getDBView().shutdownDatabase();
					System.exit(0);
				}
			});
		
		// Registers the same action objects as the dialog's default and default-cancel actions, so
		// keyboard triggers follow the same validation and cleanup as clicks.
		setDefaultCancelAction(cancelButton.getAction());
		setDefaultAction(okButton.getAction());
		getRootPane().setDefaultButton(okButton);
		buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
		return buttonPanel;
	}
	
	/**
	 * The name must pass both StringUtils checks. A password needs more than 7 characters, so
	 * "secret1" (7) fails and "secret12" (8) passes. The confirmation must also be over 7
	 * characters and equal the first password char for char, so "secret12" against "secret13"
	 * fails.
	 */
	public boolean inplaceValidateData() {
		boolean validName = StringUtils.isValid(editorUserName.getText()) && StringUtils.isSQL92IDString(editorUserName.getText());
		boolean validPassword= editorPassword.getPassword()!=null && editorPassword.getPassword().length>7;
		boolean validPassword2=validPassword && editorPassword2.getPassword()!=null && editorPassword2.getPassword().length>7 && Arrays.equals(editorPassword.getPassword(), editorPassword2.getPassword());
		// When the confirmation field is hidden, as in login mode, its flag is forced to true so
		// it cannot block OK; the result of FormUtils decides the return value.
		boolean valid=FormUtils.inplaceValidateData(okButton, validName, validPassword, editorPassword2.isVisible()?validPassword2:true);
		// Background colours follow the password flags on each call, so a field turns back to
		// normal as soon as it becomes valid.
		if (validPassword)
			editorPassword.setBackground(textfieldBackgroundColor);
		else
			editorPassword.setBackground(ColorUtil.INVALID_FORM_FIELD_COLOR);
		if (editorPassword2.isVisible())
			if (validPassword2)
				editorPassword2.setBackground(textfieldBackgroundColor);
			else
				editorPassword2.setBackground(ColorUtil.INVALID_FORM_FIELD_COLOR);
		return valid;
	}
	
	public void preDispose() {
		// Cancels the timer so its thread stops; setting the field to null makes a second call
		// skip the cancel.
		if (animation!=null) {
			animation.cancel();
		}
		animation=null;
		// Undoes the KeyEventProcessor settings made in the constructor.
		KeyEventProcessor.setEnableEventProcessing(true);
		KeyEventProcessor.setConsumeEvents(false);
	}

	public void setResult(User result) {
		this.dialogResult = result;
	}
	
	public User getResult() {
		return dialogResult;
	}

	@Override
	public Dimension getPreferredSize() {
		// A persisted size wins; otherwise the 450 by 420 default is scaled by UiUtil to the
		// dialog's font.
		return getPersistedPreferredSize()!=null?getPersistedPreferredSize():
			new Dimension(UiUtil.adjustSizeByFont(450,this),UiUtil.adjustSizeByFont(420,this));
	}
	
	/**
	 * Opens a dialog asking the user to enter a user name and password 
	 * @param owner The parent frame the dialog is associated with
	 * @param dialogMode One of MODE_LOGIN,MODE_ADDUSER,MODE_EDITUSER - Usage of login dialog to create a new user, or edit a user
	 * @param closeOnExit Passed on to the dialog's window handling
	 * @return A LoginDialog instance that you can ask about the user/password
	 */
	public static LoginDialog showDialog(MoneyView owner,int dialogMode,boolean closeOnExit) {
		// Uses the mode constructor, so oldUser stays null and the name field starts empty even in
		// edit mode.
		LoginDialog dialog=new LoginDialog(owner,dialogMode);
		dialog.showDialog(owner, closeOnExit);
		return dialog;
	}
	
	public static LoginDialog showDialog(MoneyView appFrame,String openedFileName,User currentUser,boolean closeOnExit) {
		// The mode comes from currentUser: edit when it is non-null, add otherwise.
		LoginDialog dialog=new LoginDialog(appFrame,currentUser);
		dialog.showDialog(appFrame, closeOnExit);
		return dialog;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// CAPS LOCK ON
	//
	//////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void removeNotify() {
		// Exceptions are swallowed, so super.removeNotify always runs.
		try {
			// A caps lock test whose synthetic keys never arrived ends with the dialog.
			KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(capsTestDispatcher);
			isTestingCaps=false;
			// Skipped when addNotify's setup threw and cleared capsLockSupport.
			if(capsLockSupport)
				KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(capsOnListener);
			Container c;
			// The empty loop body climbs getParent to the topmost container; the window listeners
			// are detached only if that container is a Window.
			for (c = this ; c.getParent() != null ; c = c.getParent());
			if (c instanceof Window) {
				Window w = (Window)c;
				w.removeWindowFocusListener(capsOnWinListener);
				w.removeWindowListener(capsOnWinListener);
			}
		} catch (Exception e) {
		}
		super.removeNotify();
	}

	@Override
	public void addNotify() {
		try {
			// Registered on each addNotify and removed in removeNotify, so the dispatcher lives
			// only while the dialog is displayable.
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(capsOnListener);            
			Container c;
			for (c = this ; c.getParent() != null ; c = c.getParent());
			if (c instanceof Window) {
				Window w = (Window)c;
				w.addWindowFocusListener(capsOnWinListener);
				w.addWindowListener(capsOnWinListener);
			}
		} catch (Exception e) {
			capsLockSupport=false; // caps lock detection could not be set up
		}
		super.addNotify();
	}
	
	/**
	 * Keeps the stored state and the label in step; On shows a warning icon and Off an empty one.
	 */
	private void setCapsLock(boolean b) {
		caps = b;
		capsOn.setText(caps?I18n.getString("button.on","On"):I18n.getString("button.off","Off"));
		capsOn.setIcon(caps?MIconsFactory.getImageIcon("resources/icons/appicons/16x16/warning.png"):MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"));
	}
	
	public boolean isCapsLockOn(){
		return caps;
	}
	
	public boolean isCapsLockDetectionSupported() {
		return capsLockSupport;
	}
	
	/**
	 * Inner class so it can read and set the dialog's test flag, dispatcher and caps state.
	 */
	public class CapsOnTest {
		public void runTest() {
			if (isTestingCaps) {
				return;
			}
			try {
				// The test types "a" and then backspace with a Robot, so it needs an environment
				// that allows Robot. If Robot cannot be created, no dispatcher is added.
				Robot r=new Robot();
				// This dispatcher consumes every event it sees, including non-press events, until
				// a backspace press during the test, a failure or the dialog's removal removes it.
				// Until then the synthetic keys never reach the text fields.
				capsTestDispatcher=new KeyEventDispatcher(){
					public boolean dispatchKeyEvent(KeyEvent e){
						if (e.getID()!=KeyEvent.KEY_PRESSED)
							return true;
						// Key codes 65 to 90 are VK_A to VK_Z. For the synthetic A press, an
						// upper-case character without Shift means Caps Lock is on.
						if (isTestingCaps && e.getKeyCode()>64 && e.getKeyCode()<91){
							setCapsLock(!e.isShiftDown() && Character.isUpperCase(e.getKeyChar()));
						}
						// The backspace press marks the end of the test; the dispatcher removes
						// itself, and later keys reach the fields again.
						if (isTestingCaps && e.getKeyCode()==KeyEvent.VK_BACK_SPACE) {
							isTestingCaps=false;
							KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
						}
						return true;
					}
				};
				KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(capsTestDispatcher);
				// The flag is set after the dispatcher is installed, so a key pressed in between
				// is consumed without changing the state.
				isTestingCaps=true;
				r.keyPress(KeyEvent.VK_A);r.keyRelease(KeyEvent.VK_A);
				r.keyPress(KeyEvent.VK_BACK_SPACE);r.keyRelease(KeyEvent.VK_BACK_SPACE);
			} catch (Exception e1) {
				// On failure the dispatcher is removed and the flag cleared, so a later activation
				// can try again.
				KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(capsTestDispatcher);
				isTestingCaps=false;
			}	
		}
	}
	
	/**
	 * Static, so it reaches the dialog only through the CapsOnTest it was given.
	 */
	public static class CapsOnWinListener extends WindowAdapter implements WindowFocusListener {
		private final CapsOnTest cot;
		private long stamp;

		public CapsOnWinListener(CapsOnTest cot) {
			this.cot=cot;
		}

		public void windowActivated(WindowEvent e) {
			cot.runTest();
			// Records when the last activation test started, for the check in windowGainedFocus.
			stamp=System.currentTimeMillis();
		}

		public void windowGainedFocus(WindowEvent e) {
			// A focus gain within 20 ms of the last activation is ignored, so an activation
			// followed at once by a focus gain starts only one test; later focus gains run it
			// again.
			if(stamp+20<System.currentTimeMillis())
				cot.runTest();
		}
	}


	/////////////////////////////////////////////////////////////////////////////////////////
	//
	// MAIN methods for testing.
	//
	/////////////////////////////////////////////////////////////////////////////////////////

	public static void main(String[] args) {
		try {
			// Builds an empty application view and the environment and cached data it needs before
			// the dialog is shown.
			MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
			com.talvefen.mymoney.Money.unlockJideLicense();
			com.talvefen.mymoney.Money.registerLookAndFeel(moneyView.getEnvironment());
			TestDBConnector.initializeCachedData(moneyView);
			moneyView.getEnvironment().maybeLoad();
			moneyView.getEnvironment().setTransientProperty("_debug_flag", false);
			System.out.println(" Most recent file " + moneyView.getEnvironment().getMostRecentFile());
			// Uses the mode overload, so edit mode opens with no old user and an editable name
			// field.
			LoginDialog d=showDialog(moneyView, LoginDialog.MODE_EDITUSER, true);
			System.out.println("Dialog returned result: "+d.getResult());
		} catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e);
		}
	}

}
