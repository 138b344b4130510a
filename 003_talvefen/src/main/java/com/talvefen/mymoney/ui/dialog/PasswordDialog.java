/*
 * Shows a password prompt for a given user name and stores the entered text as a result the caller
 * reads back. While the dialog exists, a java.util.Timer repaints the banner so its header keeps
 * animating. The content panel shows the user name next to a masked password field. Each edit to
 * that field re-runs validation, which checks for at least four characters, colors the field and
 * passes the outcome to FormUtils together with the OK button. OK stores the field text without
 * its outer whitespace and Cancel stores null. Both record the dialog result and dispose, which
 * also cancels the timer.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.curve.CurvesPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.awt.Dimension;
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

public class PasswordDialog extends Dialog {

	/**
	 * Null until OK is pressed, and set back to null by Cancel, so null marks a cancelled or
	 * unfinished prompt.
	 */
	String					dialogResult			= null;

	JButton					okButton				= ToolboxButton.createPlatformButton();
	JButton					cancelButton			= ToolboxButton.createPlatformButton();

	JPasswordField			editorPassword			= new JPasswordField();

	Timer					animation;
	String					userName;
	/**
	 * Read once at construction; it is the background a field gets back when its password becomes
	 * valid.
	 */
	Color					textfieldBackgroundColor	= ColorUtil.getTextFieldBackgroundColor();

	@Override
	public String getDialogOptionsName() {
		return "PasswordDialog";
	}

	public PasswordDialog(MoneyView owner, String userName) throws HeadlessException {
		// The same localized title is reused by the banner panel.
		super(owner, I18n.getString("dialog.password.title", "Connection Password"), true);
		this.userName = userName;
		UiUtil.setDialogFormComponentBorder(editorPassword);
		editorPassword.setEchoChar('*');
		// The timer uses a non-daemon thread and fires every 40 ms, about 25 repaints per second,
		// to animate the banner. dispose cancels it.
		animation = new Timer(false);
		animation.schedule(new TimerTask() {

			@Override
			public void run() {
				// Runs on the timer's own thread; it only repaints once the banner panel exists
				// and is visible, so ticks before the dialog is built do nothing.
				if (getBannerPanel() != null && getBannerPanel().isVisible()) {
					// Update the header animation by repainting it only
					getBannerPanel().repaint();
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

	@Override
	public JComponent createBannerPanel() {
		BannerPanel headerPanel = new BannerPanel(
				I18n.getString("dialog.password.title", "Connection Password"),
				I18n.getString("dialog.password.description", "Please enter the password to connect to the bank."
						+ "Please note that this password will no be stored in the database and will be securely discarded"
						+ " after connection has been established."),
				MIconsFactory.getImageIcon("resources/icons/appicons/64x64/ofx.png"));
		headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
		// The banner is wrapped in a CurvesPanel drawn with two colors parsed from HTML hex
		// strings.
		return CurvesPanel.wrap(headerPanel, ColorUtil.parseHtmlColor("#6495ED"), ColorUtil.parseHtmlColor("#F0F8FF"));
	}

	@Override
	public JComponent createContentPanel() {
		JPanel content = new JPanel();
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

		CollapsiblePane userInfoPanel = UiUtil.createPersistedCollpasiblePane(
				I18n.getString("dialog.login.userinfo", "User Information"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/user.png"), "pagePasswordUserInfo");
		userInfoPanel.getContentPane().add(
				UiUtil.createLabeledLabel(new JLabel(), I18n.getString("dialog.login.username", "User Name"), userName));
		userInfoPanel.getContentPane()
				.add(UiUtil.createLabeledTextField(editorPassword, I18n.getString("dialog.login.userpwd",
						"Password"), null, 20));
		content.add(userInfoPanel);

		// Push everything up
		content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);

		// The password field gets the first focus, so the user can type at once.
		setInitFocusedComponent(editorPassword);

		editorPassword.setBackground(ColorUtil.INVALID_FORM_FIELD_COLOR);
		// Runs validation once for the empty field and then adds a listener; calling this again
		// would add a second listener.
		inplaceValidateData(okButton);

		return UiUtil.createSimpleScrollableDialogForm(content);
	}

	public ButtonPanel createButtonPanel() {
		Office2KButtonPanel buttonPanel = new Office2KButtonPanel();

		okButton.setName("OK");
		cancelButton.setName("CANCEL");

		buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

		cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
			public void actionPerformed(ActionEvent e) {
				// Clearing the result lets callers tell a cancel apart from any typed password.
				setResult(null);
				setDialogResult(RESULT_CANCELLED);
				dispose();
			}
		});

		okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {
			public void actionPerformed(ActionEvent e) {
				// Only outer whitespace is stripped, after validation counted the raw length. For
				// example, "  ab  " has six characters, so it passes and the result is "ab"; four
				// spaces also pass and give an empty result.
				String strippedName = StringUtils.stripToEmpty(editorPassword.getText());
				setResult(strippedName);
				setDialogResult(RESULT_AFFIRMED);
				dispose();
			}
		});

		setDefaultCancelAction(cancelButton.getAction());
		setDefaultAction(okButton.getAction());
		// Enter in the password field triggers OK through the root pane default button.
		getRootPane().setDefaultButton(okButton);

		buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
		return buttonPanel;
	}

	/**
	 * Each of the three document events, insert, remove and attribute change, re-runs the same
	 * check, so the OK state follows every keystroke.
	 */
	public void inplaceValidateData(JComponent co) {
		inplaceValidateData();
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

	}

	public boolean inplaceValidateData() {
		// The rule is four or more characters, counted before any stripping: "abc" fails and
		// "abcd" passes.
		boolean validPassword = editorPassword.getPassword() != null && editorPassword.getPassword().length >= 4;
		// The button and the length check go to FormUtils, and its answer is what this method
		// returns; the field color depends only on the length check.
		boolean valid = FormUtils.inplaceValidateData(okButton, validPassword);
		if (validPassword) {
			editorPassword.setBackground(textfieldBackgroundColor);
		} else {
			editorPassword.setBackground(ColorUtil.INVALID_FORM_FIELD_COLOR);
		}
		return valid;
	}

	public void setResult(String s) {
		dialogResult = s;
	}

	public String getResult() {
		return dialogResult;
	}

	@Override
	public Dimension getPreferredSize() {
		// Without a persisted size the dialog asks for 460 by 280, each side scaled by the font.
		return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(460, this),
				UiUtil.adjustSizeByFont(280, this));
	}

	/**
	 * Callers read getResult once showDialog returns, as main does.
	 */
	public static PasswordDialog showDialog(MoneyView owner, String userName) {
		PasswordDialog dialog = new PasswordDialog(owner, userName);
		dialog.showDialog(owner, false);
		return dialog;
	}

	public static void main(String[] args) {
		try {
			MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();

			Money.unlockJideLicense();
			Money.registerLookAndFeel(moneyView.getEnvironment());
			Money.reRegisterSystemColors("HomeStead");
			TestDBConnector.initializeCachedData(moneyView);
			moneyView.getEnvironment().setTransientProperty("_debug_flag", Boolean.TRUE);

			// Passing a null owner opens the dialog without a parent view.
			PasswordDialog d = PasswordDialog.showDialog(null, "Some user");
			System.out.println("Dialog returned result: " + d.getResult());

		} catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e);
		}
	}
}
