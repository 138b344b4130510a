/*
 * Holds the FreshBooks service settings in an FIDomainModel that fiDAO loads when the dialog is
 * built. The dialog shows the model's URL and token in two fields, and every edit re-runs
 * inplaceValidateData. The test button pings FreshBooks on a SwingWorker and sets the model's
 * web-enabled flag from the outcome; the Synchronize button follows that flag. Synchronize copies
 * the trimmed field text into the model, persists it and closes with OK_OPTION. Cancel clears the
 * result. dispose stops a running test and removes the global focus listener that
 * createContentPanel registers.
 */
package com.talvefen.mymoney.integration.freshbooks;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.catalina.freshbooks.processor.FreshBooksException;
import com.talvefen.mymoney.adapter.HTTPSStringFormatter;
import com.talvefen.mymoney.adapter.StringFormatter;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.shared.datatypes.dao.fiDAO;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatterFactory;

import org.jdesktop.swingworker.SwingWorker;

/**
 * This dialog lets the user configure the FreshBooks service URL and
 * authentication token, test the connection and store the settings.
 */
@SuppressWarnings("serial")
public class FreshBooksServiceDialog extends Dialog {

	/**
	 * Shared by the field-copy methods, the background test and the persist step. setResult can
	 * set it to null, and inplaceValidateData then leaves the sync button alone.
	 */
	FIDomainModel freshBooksModel = null;

	JFormattedTextField editorAPI_Token = new JFormattedTextField();
	JFormattedTextField editorAPI_URL = new JFormattedTextField();
	JButton syncButton = ToolboxButton.createPlatformButton();
	JButton cancelButton = ToolboxButton.createPlatformButton();

	JButton testButton;

	Color textfieldBackgroundColor = ColorUtil.getTextFieldBackgroundColor();
	FormUtils.FocusChangeHandler focusHandler;
	/**
	 * Outcome of the latest connection test. The worker thread writes it and done() reads it on
	 * the event thread; each test resets it to false before pinging.
	 */
	boolean connected = false;

	/**
	 * Holds only the most recently started test, because each click of the test button replaces
	 * it; dispose cancels it if it is still running.
	 */
	SwingWorker backgroundConnectorWorker;

	public FreshBooksServiceDialog(Frame owner) throws HeadlessException {
		super(owner, I18n.getString("dialog.freshbooks.title", "Synchronize FreshBooks invoices, expenses and payments"), true);

		try {
			// If loading fails, the fallback model has id -1 and web access off, so Synchronize
			// stays disabled until a test succeeds.
			this.freshBooksModel = fiDAO.resolveFreshBooksServiceModel();
		}
		catch (SQLException e) {
			MessageBox.showError(I18n.getString("error.internalerror", "Internal Error") + "\n" + e.getMessage());
			this.freshBooksModel = new FIDomainModel(-1L, false, "FreshBooks.com");
		}

		testButton = ToolboxButton.createPlatformButton(I18n.getString("button.testconnect", "Test Connection"), true);

		// set the dialog form border of the editors
		UiUtil.setDialogFormComponentBorder(editorAPI_Token);
		UiUtil.setDialogFormComponentBorder(editorAPI_URL);

		// set formatters and verifiers to the token and URL fields
		editorAPI_Token.setFormatterFactory(new DefaultFormatterFactory(new StringFormatter(editorAPI_Token)));
		// The verifier is an inner class of the formatter, so a formatter instance is built just
		// to host it.
		editorAPI_Token.setInputVerifier((new StringFormatter(editorAPI_Token)).new fieldVerifier());

		editorAPI_URL.setFormatterFactory(new DefaultFormatterFactory(new HTTPSStringFormatter(editorAPI_URL)));
		editorAPI_URL.setInputVerifier((new HTTPSStringFormatter(editorAPI_URL)).new fieldVerifier());

		// assign external state (dirty checker)
		editorAPI_URL.getDocument().addDocumentListener(new DocumentListener() {

			// Each of the three callbacks revalidates, so the buttons follow every keystroke,
			// paste or deletion rather than waiting for a focus change.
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

		// assign external state (dirty checker)
		editorAPI_Token.getDocument().addDocumentListener(new DocumentListener() {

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

	@Override
	public JComponent createBannerPanel() {
		String title = I18n.getString("dialog.freshbooks.title", "Synchronize FreshBooks invoices, expenses and payments");
		String desc = I18n
				.getString(
						"dialog.freshbooks.desc",
						"My Money supports downloading data directly from FreshBooks.com."
								+ "To use this service you need to setup an account with FreshBooks and provide MyMoney with the server URL and Authentication Token");

		BannerPanel headerPanel = new BannerPanel(title, desc, MIconsFactory.getImageIcon("resources/icons/appicons/64x64/freshbooks.png"));
		headerPanel.setBorder(UiUtil.getDialogContentBorder(2));

		return Office2kPanel.wrap(headerPanel);
	}

	@Override
	public String getDialogOptionsName() {
		return "FreshBooksServiceDialog";
	}

	/**
	 * Called from createContentPanel; each call adds another listener to the test button, so it
	 * must run once per dialog.
	 */
	private void initComponentAnnotations() {

		testButton.addActionListener(new testFreshBooksConnection());

		ValidationComponentUtils
				.setInputHint(
						editorAPI_URL,
						I18n.getString("dialog.freshbooks.url.desc",
								"FreshBooks Service URL is an encrypted point of entry to FreshBooks, typical URL looks like the following: https://sample.freshbooks.com/api/2.1/xml-in"));

		ValidationComponentUtils
				.setInputHint(
						editorAPI_Token,
						I18n.getString("dialog.freshbooks.token.desc",
								"Authentication Token is based on your FreshBooks account password. If your password changes, so will your authentication token"));
	}

	/**
	 * The fields start from the model's OFX fields: the URL from getOfxURL and the token from
	 * getOfxOrg, the same pairing initializeFIDomainModel writes back.
	 */
	public JComponent createContentPanel() {
		// attach the test action and input hints
		initComponentAnnotations();

		JPanel content = new JPanel();
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));

		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

		// insert the URL components
		content.add(UiUtil.createLabeledTextField(editorAPI_URL, I18n.getString("dialog.freshbooks.url", "FreshBooks API URL:"),
				freshBooksModel.getOfxURL(), 26));
		// insert the token components
		content.add(UiUtil.createLabeledTextField(editorAPI_Token, I18n.getString("dialog.freshbooks.token", "Authentication Token:"),
				freshBooksModel.getOfxOrg(), 26));

		CellConstraints cc = new CellConstraints();
		// Three columns and seven rows; the test button sits in column 2, row 2, which is at least
		// 80dlu wide.
		PanelBuilder p = UiUtil.getFormBuilder("2dlu,fill:max(p;80dlu), 10dlu:GROW(0.5)",
				"2dlu, fill:pref, 2dlu,fill:pref, 2dlu,fill:pref, 2dlu ");
		p.add(testButton, cc.xy(2, 2));
		content.add((p.getPanel()));

		// The "vary" constraint lets this glue take the leftover height, keeping the fields at the
		// top.
		content.add(Box.createVerticalGlue(), "vary");

		setInitFocusedComponent(editorAPI_URL);

		FormUtils fu = new FormUtils(content);
		fu.updateComponentTreeMandatoryAndSeverity();

		// enable/disable components on the fly
		focusHandler = fu.new FocusChangeHandler() {
			@Override
			public void inplaceValidateData() {

				FreshBooksServiceDialog.this.inplaceValidateData();
			}
		};
		// This listener is registered on the application-wide keyboard focus manager, so it
		// outlives the dialog unless dispose resets it.
		FormUtils.keyboardFocusManager.addPropertyChangeListener(focusHandler);

		return UiUtil.createSimpleScrollableForm(content);
	}

	public ButtonPanel createButtonPanel() {
		ButtonPanel buttonPanel = new ButtonPanel();

		buttonPanel.addButton(syncButton, "AFFIRMATIVE");
		buttonPanel.addButton(cancelButton, "CANCEL");

		syncButton.setAction(new AbstractAction(I18n.getString("button.synchronize", "Synchronize")) {

			public void actionPerformed(ActionEvent e) {
				// Guards against the action firing while the button is disabled, for example
				// through the default action set below. If persist fails, an error is shown and
				// the dialog stays open, but the model already holds the new text.
				if (syncButton.isEnabled()) {
					initializeFIDomainModel();
					fiDAO dao = new fiDAO(freshBooksModel);
					try {
						dao.persist();
					}
					catch (SQLException e1) {
						MessageBox.showError(e1.toString());
						return;
					}
					setDialogResult(JOptionPane.OK_OPTION);
					setVisible(false);
					dispose();
				}
			}
		});

		cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {

			public void actionPerformed(ActionEvent e) {
				// Nulling the model makes getResult return null after a cancel, and -1 marks the
				// dialog result as neither OK nor cancel option.
				setResult(null);
				setDialogResult(-1);
				setVisible(false);
				dispose();
			}
		});

		setDefaultCancelAction(cancelButton.getAction());
		setDefaultAction(syncButton.getAction());
		getRootPane().setDefaultButton(cancelButton);
		buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
		return buttonPanel;
	}
	
	/**
	 * Copies the model's values into the fields, replacing null values via makeSafeString. The
	 * caret goes to 0 so long values show their start. A null argument changes nothing and skips
	 * revalidation.
	 */
	public void initializeFIFields(FIDomainModel fiHeldAt) {

		if (fiHeldAt != null) {
			editorAPI_Token.setText(StringUtils.makeSafeString(fiHeldAt.getOfxOrg()));
			editorAPI_URL.setText(StringUtils.makeSafeString(fiHeldAt.getOfxURL()));

			UiUtil.safeSetCaretPosition(editorAPI_Token, 0);
			UiUtil.safeSetCaretPosition(editorAPI_URL, 0);

			inplaceValidateData();
		}
	}


	/**
	 * Copies trimmed field text into the current model, token into OfxOrg and URL into OfxURL. It
	 * runs before persisting and before each ping, so both use what is on screen.
	 */
	public void initializeFIDomainModel() {

		freshBooksModel.setOfxOrg(StringUtils.stripToEmpty(editorAPI_Token.getText()));
		freshBooksModel.setOfxURL(StringUtils.stripToEmpty(editorAPI_URL.getText()));
	}

	public void setResult(FIDomainModel fiHeldAt) {
		this.freshBooksModel = fiHeldAt;
	}

	public FIDomainModel getResult() {
		return freshBooksModel;
	}

	public Dimension getPreferredSize() {
		// Uses the persisted size when one exists; otherwise it uses 540 by 310, scaled by the
		// dialog's font.
		return (getPersistedPreferredSize() != null) ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(540, this),
				UiUtil.adjustSizeByFont(310, this));
	}

	@Override
	public void dispose() {
		// cancel(true) may interrupt a ping in progress; the waiting state is cleared here because
		// done() may not have run yet.
		if (backgroundConnectorWorker != null && !backgroundConnectorWorker.isDone()) {
			// contain the scope of blocking to this dialog, assumes that any
			// other dialog/frame has handled its own logic
			UiUtil.setWaiting(getContentPanel(), false);
			backgroundConnectorWorker.cancel(true);
		}
		// remove the global listeners from application
		FormUtils.resetFocusHandling(focusHandler);
		super.dispose();
	}

	/**
	 * Valid means both fields pass StringUtils.isValid. Sync needs that and a web-enabled model.
	 * Example: with both fields filled on the fallback model before any test, valid is true but
	 * the model's web-enabled flag is false, so Synchronize stays disabled. Editing after a
	 * successful test does not clear the flag.
	 */
	public boolean inplaceValidateData() {

		// request validation
		boolean valid = FormUtils.inplaceValidateData(testButton, StringUtils.isValid(editorAPI_Token.getText()),
				StringUtils.isValid(editorAPI_URL.getText()));

		if (freshBooksModel != null) {
			syncButton.setEnabled(valid && freshBooksModel.isWebEnabled());
		}

		return valid;
	}

	/**
	 * Create and show the FreshBooks service dialog
	 * 
	 * @param owner
	 *            parent frame owner
	 * @param exit
	 *            passed on to showDialog
	 *            
	 * @return the shown dialog
	 */
	public static FreshBooksServiceDialog showFreshBookDialog(Frame owner, boolean exit) {
		// Builds the dialog, which loads the stored model, and passes exit on to showDialog.
		FreshBooksServiceDialog dialog = new FreshBooksServiceDialog(owner);
		dialog.showDialog(owner, exit);
		return dialog;
	}
	
	
	public class testFreshBooksConnection extends AbstractAction {
		public void actionPerformed(ActionEvent e) {

			// Marks the content panel as waiting until done() clears it.
			UiUtil.setWaiting(getContentPanel(), true);

			backgroundConnectorWorker = new SwingWorker() {
				protected Object doInBackground() {
					initializeFIDomainModel();
					// Clearing the flag first means a failed or thrown ping leaves the model
					// disabled, whatever the previous test found.
					connected = false;
					freshBooksModel.setWebEnabled(connected);

					try {
						FreshBooksSyncHandler.pingFreshBooks(freshBooksModel);

					}
					catch (MalformedURLException e) {
						// Each failure shows its message and returns null, so connected stays
						// false.
						MessageBox.showError(e.getMessage());
						return null;
					}
					catch (FreshBooksException e) {
						MessageBox.showError(e.getMessage());
						return null;
					}
					catch (IOException e) {
						MessageBox.showError(e.getMessage());
						return null;
					}
					MessageBox.showMessage(I18n.getFormattedString("info.connected", "Connection to {0} has been established ..",
							"FreshBooks"));

					// Reached only when the ping returned without an exception; the model is then
					// marked web enabled, so a later persist stores it that way.
					connected = true;
					freshBooksModel.setWebEnabled(connected);
					return Boolean.valueOf(connected);
				}

				// Runs on the event thread after success, failure or cancellation; the sync button
				// is set straight from connected, without rechecking the fields.
				protected void done() {
					syncButton.setEnabled(connected);
					UiUtil.setWaiting(getContentPanel(), false);
				}
			};

			backgroundConnectorWorker.execute();
		}
	}
}
