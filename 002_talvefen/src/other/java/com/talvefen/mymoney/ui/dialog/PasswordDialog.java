/*
 * A password prompt that shows a fixed user name, checks the typed password on every edit and
 * hands back the stripped text, or null on cancel, through getResult. The constructor starts a
 * background timer that repaints the banner every 40 ms, and dispose cancels it. The create
 * methods build the animated banner, the form and the OK/Cancel buttons. Validation enables or
 * disables OK through FormUtils and recolours the field. The button actions record the result and
 * close the dialog, so callers read getResult only after the dialog has been shown and closed.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.curve.CurvesPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Asks to specify connection password
 */
public class PasswordDialog extends Dialog {
    /**
     * Stays null until OK stores the stripped password; Cancel sets it to null explicitly, and
     * closing any other way leaves whatever was already here.
     */
    String dialogResult = null;
    JButton okButton = ToolboxButton.createPlatformButton();
    JButton cancelButton = ToolboxButton.createPlatformButton();
    JPasswordField editorPassword = new JPasswordField();
    Timer animation;
    String userName;
    /**
     * Captured once at construction so that a valid password can restore the normal background
     * after the field was painted with the invalid colour.
     */
    Color textfieldBackgroundColor = ColorUtil.getTextFieldBackgroundColor();

    @Override
    public String getDialogOptionsName() {
        return "PasswordDialog";
    }

    public PasswordDialog(Frame owner, String userName) throws HeadlessException {
        super(owner, I18n.getString("dialog.password.title", "Connection Password"), true);
        this.userName = userName;
        UiUtil.setDialogFormComponentBorder(editorPassword);
        editorPassword.setEchoChar('*');

        // A non-daemon timer thread keeps running until dispose cancels it. Period 40 ms gives
        // about 25 repaints per second of the curves behind the banner, skipped while no banner
        // exists or it is hidden.
        animation = new java.util.Timer(false);
        animation.schedule(new java.util.TimerTask() {
            public void run() {
                if (getBannerPanel() != null){
                    if(getBannerPanel().isVisible()){
                        getBannerPanel().repaint();
                    }
                }
            }
        }, 0, 40);
    }

    /** Every way of closing disposes the dialog, the close button of its title bar too, so the timer stops here. */
    @Override
    public void dispose() {
        animation.cancel();
        super.dispose();
    }

    public JComponent createBannerPanel() {
        BannerPanel headerPanel = new BannerPanel(
                I18n.getString("dialog.password.title", "Connection Password"),
                I18n.getString("dialog.password.description", "Please enter the password to connect to the bank." +
                        "Please note that this password will no be stored in the database and will be securely discarded after connection has been established."),
                MIconsFactory.getImageIcon("resources/icons/appicons/64x64/ofx.png"));

        headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
        // Wraps the banner in a curves panel drawn from cornflower blue to a pale blue; the
        // timer's repaints are what animate it.
        return CurvesPanel.wrap(headerPanel, ColorUtil.parseHtmlColor("#6495ED"), ColorUtil.parseHtmlColor("#F0F8FF"));
    }

    public JComponent createContentPanel() {
        JPanel content = new JPanel();
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.login.userinfo", "User Information"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/user.png"), "pagePasswordUserInfo");
        // The user name is shown read-only as a label; only the password field below can be
        // edited.
        pane1.getContentPane().add(UiUtil.createLabeledLabel(new JLabel(), I18n.getString("dialog.login.username", "User Name"), userName));
        pane1.getContentPane().add(UiUtil.createLabeledTextField(editorPassword, I18n.getString("dialog.login.userpwd", "Password"), null, 20));
        content.add(pane1);

        content.add(Box.createVerticalGlue(), "vary");

        setInitFocusedComponent(editorPassword);
        // The field starts in the invalid colour because it is empty; the validation call right
        // after recomputes both this colour and the OK state.
        editorPassword.setBackground(ColorUtil.INVALID_FORM_FIELD_COLOR);
        // Runs one validation now, so OK starts disabled for an empty field, then attaches a
        // listener that revalidates on every insert, removal or attribute change.
        inplaceValidateData(okButton);
        return UiUtil.createSimpleScrollableForm(content);
    }

    public ButtonPanel createButtonPanel() {
        ButtonPanel buttonPanel = new ButtonPanel();
        okButton.setName("OK");
        cancelButton.setName("CANCEL");
        buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

        cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Cancel clears the result as well as marking the dialog cancelled, so a caller
                // sees null even if OK had set a value earlier.
                setResult(null);
                setDialogResult(RESULT_CANCELLED);
                dispose();
            }
        });

        okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The result is the stripped text, while validation counts the raw characters in
                // the field.
                String strippedName = StringUtils.stripToEmpty(editorPassword.getText());
                setResult(strippedName);
                setDialogResult(RESULT_AFFIRMED);
                dispose();
            }
        });

        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(okButton.getAction());
        // Making OK the root pane's default button lets Enter confirm, but only while OK is
        // enabled by validation.
        getRootPane().setDefaultButton(okButton);
        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
    }

    public void inplaceValidateData(final JComponent co) {
        inplaceValidateData();
        editorPassword.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
                inplaceValidateData();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                inplaceValidateData();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                inplaceValidateData();
            }
        });

    }


    /**
     * Validates the entered password, which must have at least 4 characters
     */
    public boolean inplaceValidateData() {
        // Needs at least 4 characters: "abc" has length 3 and keeps OK disabled with the invalid
        // colour, while "abcd" passes.
        boolean validPassword = editorPassword.getPassword() != null && editorPassword.getPassword().length >= 4;
        // OK's enabled state and the returned value come from FormUtils; the field colour follows
        // the password check alone.
        boolean valid = FormUtils.inplaceValidateData(okButton, validPassword);

        if (validPassword) {
            editorPassword.setBackground(textfieldBackgroundColor);
        } else {
            editorPassword.setBackground(ColorUtil.INVALID_FORM_FIELD_COLOR);
        }

        return valid;
    }

    public void setResult(String s) {
        this.dialogResult = s;
    }

    public String getResult() {
        return dialogResult;
    }

    /**
     * Override to return preferred size of Dialog,  in pixels
     */
    @Override
    public Dimension getPreferredSize() {
        // A size persisted from an earlier session wins; otherwise 400 by 280 pixels, scaled to
        // the current font.
        return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(400, this),
                UiUtil.adjustSizeByFont(280, this));
    }


    /**
     * Creates, shows and returns the dialog; main reads getResult straight after this call
     * returns.
     */
    public static PasswordDialog showDialog(Frame owner, String userName) {
        PasswordDialog dialog = new PasswordDialog(owner, userName);
        dialog.showDialog(owner, false);
        return dialog;
    }

    /**
     * Tests dialog
     */
    public static void main(String[] args) {
        // Stand-alone check: prepares the look and feel, license, colours and cached test data,
        // shows the dialog with no owner, then prints the result.
        try {
            Money.unlockJideLicense();
            Money.registerLookAndFeel();
            Money.reRegisterSystemColors("HomeStead");
            TestDBConnector.initializeCachedData();
            Environment.setTransientProperty("_debug_flag", true);
            PasswordDialog d = PasswordDialog.showDialog(null, "Some user");
            System.out.println("Dialog returned result: " + d.getResult());
        } catch (Exception e) {
            // Any failure during setup or display is shown in an exception dialog rather than
            // thrown out of main.
            ExceptionDialog.showException(e.getMessage(), e);
        }
    }
}
