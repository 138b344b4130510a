/*
 * Modal Swing dialog that collects a user name and password, either to log in (mode 0) or to
 * define a new or edited user (modes 1 and 2, which add a repeat-password field). Each edit to the
 * name or password fields reruns inplaceValidateData, which colours the password fields and feeds
 * FormUtils. OK reruns it and only then stores a User as the result, while Cancel stores null.
 * While the dialog is open a timer repaints the login banner and KeyEventProcessor handling is
 * switched off; preDispose undoes both and runs before dispose. Caps Lock state is cached in a
 * field, flipped by a global key dispatcher and re-probed with a Robot keystroke when the window
 * is activated.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.SQL92StringFormatter;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.panel.curve.CurvesPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.components.util.KeyEventProcessor;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.shared.datatypes.User;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Login Dialog
 *
 */
public class LoginDialog extends Dialog {

    /**
     * Modes are consecutive ints: login 0, add user 1, edit user 2. Apart from the name lock in
     * createContentPanel, every branch tests only for MODE_LOGIN, so add and edit share texts,
     * buttons and layout.
     */
    public final static int MODE_LOGIN = 0;
    public final static int MODE_ADDUSER = MODE_LOGIN + 1;
    public final static int MODE_EDITUSER = MODE_ADDUSER + 1;

    /**
     * Set only through setResult: null after Cancel, a new User after a valid OK.
     */
    User dialogResult;

    JButton okButton = ToolboxButton.createPlatformButton();
    JButton cancelButton = ToolboxButton.createPlatformButton();
    JButton shutDownButton = ToolboxButton.createPlatformButton();
    String dbName;

    /**
     * Started in the constructor; cancelled and cleared by preDispose.
     */
    Timer animation;
    JFormattedTextField editorUserName = new JFormattedTextField();
    JPasswordField editorPassword = new JPasswordField();
    JPasswordField editorPassword2 = new JPasswordField();
    JTextArea viewerDBName = new JTextArea();
    /**
     * Captured once at construction and used to restore a password field's background once its
     * value becomes valid.
     */
    Color textfieldBackgroundColor = ColorUtil.getTextFieldBackgroundColor();

    /**
     * User being edited; null in add mode and when the int-mode constructor is used. It supplies
     * the initial name in createContentPanel.
     */
    User oldUser;
    /**
     * Cleared when addNotify fails to register the Caps Lock listeners; removeNotify then skips
     * removing the key dispatcher.
     */
    private boolean capsLockSupport = true;
    private final JLabel capsOn = new JLabel();
    private final CapsOnTest capsOnTest = new CapsOnTest();
    /**
     * Cached Caps Lock state, changed only through setCapsLock, either by the Caps Lock key
     * dispatcher or by the Robot probe.
     */
    private boolean caps;
    /**
     * True while a CapsOnTest probe is running; it keeps a second probe from starting and tells
     * the probe's dispatcher to read the synthetic keys.
     */
    private boolean isTestingCaps;

    private final java.awt.KeyEventDispatcher capsOnListener;
    /**
     * The same listener instance is added in addNotify and removed in removeNotify, so removal
     * detaches exactly what was attached.
     */
    private final CapsOnWinListener capsOnWinListener = new CapsOnWinListener(capsOnTest);
    private final int dialogMode;

    @Override
    public String getDialogOptionsName() {
        return "LoginDialog";
    }

    /**
     * Chooses edit mode when a user is given and add mode otherwise. The chained constructor never
     * reads oldUser, so assigning it afterwards is enough for createContentPanel.
     */
    public LoginDialog(JFrame appFrame, String openedFileName, User user) {
        this(appFrame, openedFileName, (user != null) ? MODE_EDITUSER : MODE_ADDUSER);
        oldUser = user;
    }

    public LoginDialog(java.awt.Frame owner, String dbName, int dialogMode) throws HeadlessException {
        super(owner, true);
        this.dbName = dbName;
        this.dialogMode = dialogMode;
        UiUtil.setDialogFormComponentBorder(editorUserName);
        UiUtil.setDialogFormComponentBorder(editorPassword);
        UiUtil.setDialogFormComponentBorder(editorPassword2);
        UiUtil.setDialogFormComponentBorder(viewerDBName);
        // The repeat-password field is shown only outside login mode; its visibility is later used
        // as the mode test for listeners, layout and validation.
        editorPassword2.setVisible(dialogMode != MODE_LOGIN);
        // Formatting and the focus-leaving check of the name field use two separate
        // SQL92StringFormatter instances bound to the same field.
        editorUserName.setFormatterFactory(new DefaultFormatterFactory(new SQL92StringFormatter(editorUserName)));
        editorUserName.setInputVerifier((new SQL92StringFormatter(editorUserName)).new fieldVerifier());
        editorPassword.setEchoChar('*');
        editorPassword2.setEchoChar('*');
        viewerDBName.setEditable(true);
        viewerDBName.setFocusable(true);
        viewerDBName.setOpaque(true);
        viewerDBName.setWrapStyleWord(false);
        viewerDBName.setLineWrap(true);
        viewerDBName.setFont(viewerDBName.getFont().deriveFont(Font.BOLD, 11.0f));
        viewerDBName.setForeground(ColorUtil.POSTIT_BLUE);
        // java.util.Timer, not a Swing timer: run executes on the timer thread and only requests a
        // banner repaint, every 40 ms (25 times a second), in login mode. Timer(false) starts a
        // non-daemon thread, which lives until preDispose cancels it.
        animation = new Timer(false);
        animation.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        if (getBannerPanel() != null && getBannerPanel().isVisible() && dialogMode == LoginDialog.MODE_LOGIN) {
                            getBannerPanel().repaint();
                        }
                    }
                },
                0,
                40);
        // Global dispatcher registered in addNotify: each Caps Lock press flips the cached state,
        // and returning false leaves the event to normal dispatch.
        capsOnListener = new java.awt.KeyEventDispatcher() {
            public boolean dispatchKeyEvent(KeyEvent e) {
                if (e.getID() != KeyEvent.KEY_PRESSED) {
                    return false;
                }
                if (e.getKeyCode() == KeyEvent.VK_CAPS_LOCK) {
                    setCapsLock(!isCapsLockOn());
                }
                return false;
            }
        };

        // Every edit in the name, password or repeat field revalidates at once, so field colours
        // and the FormUtils state follow each keystroke.
        editorUserName.getDocument().addDocumentListener(
                new DocumentListener() {
                    public void changedUpdate(DocumentEvent e) {
                        inplaceValidateData();
                    }

                    public void insertUpdate(DocumentEvent e) {
                        inplaceValidateData();
                    }

                    public void removeUpdate(DocumentEvent e) {
                        inplaceValidateData();
                    }
                }
        );

        editorPassword.getDocument().addDocumentListener(
                new DocumentListener() {
                    public void changedUpdate(DocumentEvent e) {
                        inplaceValidateData();
                    }

                    public void insertUpdate(DocumentEvent e) {
                        inplaceValidateData();
                    }

                    public void removeUpdate(DocumentEvent e) {
                        inplaceValidateData();
                    }
                }
        );

        // The repeat field gets its listener only when visible, matching the later visibility
        // checks.
        if (editorPassword2.isVisible()) {
            editorPassword2.getDocument().addDocumentListener(
                    new DocumentListener() {
                        public void changedUpdate(DocumentEvent e) {
                            inplaceValidateData();
                        }

                        public void insertUpdate(DocumentEvent e) {
                            inplaceValidateData();
                        }

                        public void removeUpdate(DocumentEvent e) {
                            inplaceValidateData();
                        }
                    }
            );
        }

        // KeyEventProcessor is disabled and set to consume events while the dialog is open;
        // preDispose sets both flags back.
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        KeyEventProcessor.setEnableEventProcessing(false);
        KeyEventProcessor.setConsumeEvents(true);
    }

    /**
     * Edit mode reuses the add-user title and text because only MODE_LOGIN is tested. Login mode
     * wraps the banner in CurvesPanel, the other modes in Office2kPanel.
     */
    public JComponent createBannerPanel() {
        String title, desc;

        title = dialogMode == MODE_LOGIN ? I18n.getString("dialog.login.title", "Login") : I18n.getString("dialog.login.adduser.title", "Add a new User");

        desc = dialogMode == MODE_LOGIN ? I18n.getString("dialog.login.desc", "Please provide a valid user name and password to login to My Money database.") : I18n.getString("dialog.login.newpassdesc", "Please select a user name and a password:\nUser Names: must begin with a letter and contain only letters, underscore characters (_), and digits.\nPasswords: My Money requires system passwords with at least 8 characters in length");

        setTitle(title);
        BannerPanel p = new BannerPanel(title, desc, dialogMode == MODE_LOGIN ? MIconsFactory.getImageIcon("resources/icons/appicons/64x64/eye.png") : MIconsFactory.getImageIcon("resources/icons/appicons/64x64/login.png"));
        p.setBorder(UiUtil.getDialogContentBorder(2));
        return dialogMode == MODE_LOGIN ? CurvesPanel.wrap(p) : Office2kPanel.wrap(p);
    }

    public JComponent createContentPanel() {
        JPanel content = new JPanel();
        content.setLayout(new JideBoxLayout(content, BoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.login.userinfo", "User Information"),
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/user.png"),
                "pageLoginUserInfo");

        // The name row starts with the edited user's name, or empty when there is no old user.
        pane1.getContentPane().add(UiUtil.createLabeledTextField(editorUserName, I18n.getString("dialog.login.username", "User Name"),
                oldUser != null ? oldUser.getName() : null, 20));

        // In edit mode an existing valid name is locked, so only the password can change; with no
        // old user or an invalid name the field stays editable.
        if (dialogMode == MODE_EDITUSER && oldUser != null && StringUtils.isValid(oldUser.getName())) {
            editorUserName.setEditable(false);
        }

        pane1.getContentPane().add(UiUtil.createLabeledTextField(editorPassword, I18n.getString("dialog.login.userpwd", "Password"),
                null, 20));

        if (editorPassword2.isVisible()) {
            pane1.getContentPane().add(UiUtil.createLabeledTextField(editorPassword2, I18n.getString("dialog.login.userpwd2", "Password, again.."),
                    null, 20));
        }

        pane1.getContentPane().add(UiUtil.createLabeledTextField(viewerDBName, I18n.getString("dialog.login.dbname", "Database"),
                dbName, 20));

        // The Caps Lock row is filled from the cached state right away, before any probe has run.
        pane1.getContentPane().add(UiUtil.createLabeledLabel(capsOn, I18n.getString("button.capslock", "Caps Lock"), null));
        setCapsLock(isCapsLockOn());

        this.setInitFocusedComponent(editorUserName);
        content.add(pane1, BorderLayout.CENTER);
        content.add(Box.createVerticalGlue(), "vary");
        FormUtils fu = new FormUtils(content);
        // Validation runs once before the FormUtils pass, so the initial state reflects the empty
        // fields.
        inplaceValidateData();
        fu.updateComponentTreeMandatoryAndSeverity();
        // Both password fields start empty and fail the 8-character rule, so they are painted
        // invalid after the FormUtils pass; the repeat field is coloured even when hidden.
        editorPassword.setBackground(ColorUtil.INVALID_FORM_FIELD_COLOR);
        editorPassword2.setBackground(ColorUtil.INVALID_FORM_FIELD_COLOR);

        return UiUtil.createSimpleScrollableForm(content);
    }

    /**
     * In login mode a Shutdown button goes in the help slot, ordered opposite the others and
     * aligned right for left-to-right text, left otherwise. OK and Cancel are added in every mode.
     */
    public ButtonPanel createButtonPanel() {
        ButtonPanel buttonPanel = new ButtonPanel();
        okButton.setName("OK");
        cancelButton.setName("CANCEL");

        if (dialogMode == MODE_LOGIN) {
            buttonPanel.addButton(shutDownButton, ButtonPanel.HELP_BUTTON);

            buttonPanel.setOppositeButtonOrder("H");

            buttonPanel.setSizeConstraint(1);

            if (I18n.isLeftToRight()) {
                buttonPanel.setAlignment(AbstractButton.RIGHT);
            } else {
                buttonPanel.setAlignment(AbstractButton.LEFT);
            }
        }

        buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

        cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
            public void actionPerformed(ActionEvent e) {
                // Cancel stores null and the cancelled code, then calls preDispose before dispose
                // so the timer stops and key handling is restored.
                setResult(null);
                setDialogResult(RESULT_CANCELLED);
                preDispose();
                dispose();
            }
        }
        );

        okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {
            public void actionPerformed(ActionEvent e) {
                // OK validates again and keeps the dialog open while any field is invalid, also
                // when reached through the default action.
                if (!inplaceValidateData()) {
                    return;
                }
                // Surrounding whitespace is stripped from the name before the User is built; the
                // password goes in as the field's char array.
                String strippedName = StringUtils.stripToEmpty(editorUserName.getText());
                setResult(new User(strippedName, editorPassword.getPassword()));
                setDialogResult(RESULT_AFFIRMED);
                preDispose();
                dispose();
            }
        }
        );

        if (dialogMode == MODE_LOGIN) {
            shutDownButton.setAction(new AbstractAction(I18n.getString("button.shutdown", "Shutdown")) {
                public void actionPerformed(ActionEvent e) {
                    // Shutdown stops the database and ends the JVM without setting a result.
                    DBConnector.getInstance().shutdownDatabase();
                    System.exit(0);
                }
            }
            );
        }

        // Cancel and OK become the dialog's default cancel and default actions, and OK the root
        // pane's default button.
        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(okButton.getAction());
        getRootPane().setDefaultButton(okButton);
        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());

        return buttonPanel;
    }

    /**
     * The name must pass StringUtils.isValid and be an SQL92 identifier. A password needs length >
     * 7, so 7 chars fail and 8 pass. The repeat must also be 8 or more chars, equal char by char,
     * and counts only if the first is valid; for example abcdefgh against abcdefgH gives
     * validPassword true and validPassword2 false. A hidden repeat field is passed as true, so
     * login needs only name and password.
     */
    public boolean inplaceValidateData() {
        boolean validName = StringUtils.isValid(editorUserName.getText()) && StringUtils.isSQL92IDString(editorUserName.getText());
        boolean validPassword = editorPassword.getPassword() != null && editorPassword.getPassword().length > 7;
        boolean validPassword2 = validPassword && editorPassword2.getPassword() != null
                && editorPassword2.getPassword().length > 7
                && java.util.Arrays.equals(editorPassword.getPassword(), editorPassword2.getPassword());

        boolean valid = FormUtils.inplaceValidateData(okButton,
                validName, validPassword, (editorPassword2.isVisible() ? validPassword2 : true));

        if (validPassword) {
            editorPassword.setBackground(textfieldBackgroundColor);
        } else {
            editorPassword.setBackground(ColorUtil.INVALID_FORM_FIELD_COLOR);
        }
        if (editorPassword2.isVisible()) {
            if (validPassword2) {
                editorPassword2.setBackground(textfieldBackgroundColor);
            } else {
                editorPassword2.setBackground(ColorUtil.INVALID_FORM_FIELD_COLOR);
            }
        }
        return valid;
    }

    /**
     * A null timer is skipped and the field is cleared, so a second call leaves the timer alone;
     * the KeyEventProcessor flags are reset on every call.
     */
    public void preDispose() {
        if (animation != null) {
            animation.cancel();
        }
        animation = null;
        KeyEventProcessor.setEnableEventProcessing(true);
        KeyEventProcessor.setConsumeEvents(false);
    }

    public void setResult(User result) {
        dialogResult = result;
    }

    public User getResult() {
        return dialogResult;
    }

    /**
     * A size saved for this dialog wins; otherwise 450 by 420, each scaled by
     * UiUtil.adjustSizeByFont for the current font.
     */
    @Override
    public Dimension getPreferredSize() {
        return getPersistedPreferredSize() != null ? getPersistedPreferredSize()
                : new Dimension(UiUtil.adjustSizeByFont(450, this),
                UiUtil.adjustSizeByFont(420, this));
    }

    /**
     * Builds and shows a dialog in an explicit mode, then returns it so the caller can read
     * getResult.
     */
    public static LoginDialog showDialog(java.awt.Frame owner, String dbName, int mode, boolean closeOnExit) {
        LoginDialog dialog = new LoginDialog(owner, dbName, mode);
        dialog.showDialog(owner, closeOnExit);
        return dialog;
    }

    /**
     * Same, but the mode follows currentUser: edit when given, add when null, never login.
     */
    public static LoginDialog showDialog(final JFrame appFrame,
                                         String openedFileName,
                                         User currentUser,
                                         boolean closeOnExit) {
        LoginDialog dialog = new LoginDialog(appFrame, openedFileName, currentUser);
        dialog.showDialog(appFrame, closeOnExit);
        return dialog;
    }

    /**
     * Removes the global dispatcher if it was added and detaches the window listener from the
     * topmost container. Exceptions are swallowed so super.removeNotify is always reached.
     */
    @Override
    public void removeNotify() {
        try {
            if (capsLockSupport) {
                KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(capsOnListener);
            }
            java.awt.Container c;
            // Empty loop body: it only walks parents up to the root container.
            for (c = this; c.getParent() != null; c = c.getParent()) {
            }

            if (c instanceof java.awt.Window) {
                java.awt.Window w = (java.awt.Window) c;
                w.removeWindowFocusListener(capsOnWinListener);
                w.removeWindowListener(capsOnWinListener);
            }
        } catch (Exception exc) {
        }

        super.removeNotify();
    }

    /**
     * Registers the global Caps Lock dispatcher and, on the top-level window, the listener that
     * probes Caps Lock on activation and focus. Any failure turns capsLockSupport off, and
     * super.addNotify still runs.
     */
    @Override
    public void addNotify() {
        try {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(capsOnListener);
            java.awt.Container c;

            for (c = this; c.getParent() != null; c = c.getParent()) {
            }

            if (c instanceof java.awt.Window) {
                java.awt.Window w = (java.awt.Window) c;
                w.addWindowFocusListener(capsOnWinListener);
                w.addWindowListener(capsOnWinListener);
            }
        } catch (Exception exc) {
            capsLockSupport = false;
        }

        super.addNotify();
    }

    /**
     * Single place that updates the cached flag and the On/Off label with its warning or blank
     * icon.
     */
    private void setCapsLock(boolean capsLock) {
        caps = capsLock;
        capsOn.setText(caps ? I18n.getString("button.on", "On") : I18n.getString("button.off", "Off"));
        capsOn.setIcon(caps ? MIconsFactory.getImageIcon("resources/icons/appicons/16x16/warning.png") : MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"));
    }

    public boolean isCapsLockOn() {
        return caps;
    }

    public boolean isCapsLockDetectionSupported() {
        return capsLockSupport;
    }

    /**
     * Probes the real Caps Lock state by sending a synthetic a and backspace through Robot. A
     * temporary dispatcher reads the a: an uppercase char without Shift means Caps Lock is on. It
     * returns true for every key event while installed, so the synthetic keys don't reach the
     * focused field, and it removes itself on the backspace press.
     */
    public class CapsOnTest {
        public void runTest() {
            // A probe still waiting for its backspace blocks new probes.
            if (isTestingCaps) {
                return;
            }
            try {
                java.awt.Robot r = new java.awt.Robot();
                KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(
                        new java.awt.KeyEventDispatcher() {
                            public boolean dispatchKeyEvent(KeyEvent e) {
                                if (e.getID() != KeyEvent.KEY_PRESSED) {
                                    return true;
                                }
                                // Key codes 65 to 90 are VK_A to VK_Z.
                                if (isTestingCaps && e.getKeyCode() > 64 && e.getKeyCode() < 91) {
                                    setCapsLock(!e.isShiftDown() && Character.isUpperCase(e.getKeyChar()));
                                }
                                if (isTestingCaps && e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                                    isTestingCaps = false;
                                    KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
                                }
                                return true;
                            }
                        }
                );
                // The flag is set after the dispatcher is installed and before the keys are sent,
                // so the dispatcher treats these keys as the probe.
                isTestingCaps = true;
                r.keyPress(KeyEvent.VK_A);
                r.keyRelease(KeyEvent.VK_A);
                r.keyPress(KeyEvent.VK_BACK_SPACE);
                r.keyRelease(KeyEvent.VK_BACK_SPACE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs the probe when its window is activated and when it gains focus. The timestamp skips the
     * focus probe within 20 ms of an activation: activated at 1000 ms, focused at 1015 ms gives
     * 1020 < 1015, false, so no second probe.
     */
    public static class CapsOnWinListener extends java.awt.event.WindowAdapter implements java.awt.event.WindowFocusListener {
        private final CapsOnTest cot;
        private long stamp;

        public CapsOnWinListener(CapsOnTest cot) {
            this.cot = cot;
        }

        @Override
        public void windowActivated(java.awt.event.WindowEvent e) {
            cot.runTest();
            stamp = System.currentTimeMillis();
        }

        @Override
        public void windowGainedFocus(java.awt.event.WindowEvent e) {
            if (stamp + 20 < System.currentTimeMillis()) {
                cot.runTest();
            }
        }
    }

    /**
     * Manual test entry: prepares look and feel, cached test data and environment, then opens the
     * dialog in edit-user mode with no owner for the most recent file and prints the result.
     */
    public static void main(String[] args) {
        try {
            Money.unlockJideLicense();
            Money.registerLookAndFeel();
            TestDBConnector.initializeCachedData();
            Environment.maybeLoad();
            Environment.setTransientProperty("_debug_flag", false);
            System.out.println(" Most recent file " + Environment.getMostRecentFile());
            LoginDialog d = showDialog(null, Environment.getMostRecentFile(), LoginDialog.MODE_EDITUSER, true);
            System.out.println("Dialog returned result: " + d.getResult());
        } catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e);
        }
    }
}
