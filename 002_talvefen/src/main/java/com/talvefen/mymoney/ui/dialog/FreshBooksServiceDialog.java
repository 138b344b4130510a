/*
 * Runs a modal dialog where the user enters a FreshBooks API URL and authentication token, tests
 * the connection and saves the settings. The constructor loads the model through fiDAO; the URL is
 * kept in the model's OFX URL field and the token in its OFX org field. Editing either field
 * re-runs inplaceValidateData, which enables Synchronize only when both fields are valid and the
 * model is web enabled. Test Connection copies the fields into the model, pings FreshBooks on a
 * SwingWorker and sets the web-enabled flag from the outcome. Synchronize persists the model and
 * closes the dialog, Cancel clears the result, and dispose stops a running test and detaches the
 * focus listener.
 */
package com.talvefen.mymoney.ui.dialog;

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
import com.talvefen.mymoney.core.FreshBooksSyncHandler;
import com.talvefen.mymoney.shared.datatypes.dao.fiDAO;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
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
import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatterFactory;

import org.jdesktop.swingworker.SwingWorker;

public class FreshBooksServiceDialog extends Dialog{

	/**
	 * Shared by the constructor, the test worker, the Synchronize action and getResult. Cancel
	 * sets it to null, which is why inplaceValidateData checks it before use.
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
	 * Written by the background worker and read in done() to decide whether Synchronize is
	 * enabled.
	 */
	boolean connected = false;
	/**
	 * Kept in a field so dispose can cancel a test that is still running.
	 */
	SwingWorker backgroundConnectorWorker;
	public class testFreshBooksConnection extends AbstractAction{
		public void actionPerformed(ActionEvent e) {
			UiUtil.setWaiting(getContentPanel(), true);

			backgroundConnectorWorker = new SwingWorker() {
				protected Object doInBackground() {

					// Copies the fields into the model first, so the ping uses what the user has
					// typed.
					initializeFIDomainModel();
					// Clears the flag before pinging, so any failure leaves the model not web
					// enabled and Synchronize disabled.
					connected = false;
					freshBooksModel.setWebEnabled(connected);
					try {
						FreshBooksSyncHandler.pingFreshBooks(freshBooksModel);
					} catch (MalformedURLException e) {
						MessageBox.showError(e.getMessage(), moneyView);
						// Each failure path shows the error and returns null, skipping the success
						// steps. done() still runs afterwards and clears the waiting state.
						return null;
					} catch (FreshBooksException e) {
						MessageBox.showError(e.getMessage(), moneyView);
						return null;
					} catch (IOException e) {
						MessageBox.showError(e.getMessage(), moneyView);
						return null;
					}
					MessageBox.showMessage(I18n.getFormattedString("info.connected", "Connection to {0} has been established .." , "FreshBooks"), moneyView);
					connected = true;
					freshBooksModel.setWebEnabled(connected);
					return connected;
				}

				protected void done() {
					// Enables Synchronize from the field, not from the worker's return value.
					syncButton.setEnabled(connected);
					UiUtil.setWaiting(getContentPanel(), false);
				}
			};
			backgroundConnectorWorker.execute();
		}
	}
	public FreshBooksServiceDialog(MoneyView owner)
	throws HeadlessException {
		super(owner,I18n.getString("dialog.freshbooks.title", "Synchronize FreshBooks invoices, expenses and payments"),true);
		try{
			// On a database failure the dialog still opens. It then works with a newly built model
			// constructed from -1, false and "FreshBooks.com".
			freshBooksModel = fiDAO.resolveFreshBooksServiceModel();
		} catch (SQLException evt){
			MessageBox.showError(I18n.getString("error.internalerror", "Internal Error")+"\n"+evt.getMessage(), moneyView);
			freshBooksModel = new FIDomainModel(-1,false,"FreshBooks.com");
		}
		testButton     = ToolboxButton.createPlatformButton(I18n.getString("button.testconnect", "Test Connection") , true);
		UiUtil.setDialogFormComponentBorder(editorAPI_Token);
		UiUtil.setDialogFormComponentBorder(editorAPI_URL);

		// The token field gets a plain string formatter and the URL field an HTTPS formatter. Each
		// verifier is created from its own separate formatter instance.
		editorAPI_Token.setFormatterFactory(new DefaultFormatterFactory(new StringFormatter(editorAPI_Token)));
		editorAPI_Token.setInputVerifier((new StringFormatter(editorAPI_Token)).new fieldVerifier());
		editorAPI_URL.setFormatterFactory(new DefaultFormatterFactory(new HTTPSStringFormatter(editorAPI_URL)));
		editorAPI_URL.setInputVerifier((new HTTPSStringFormatter(editorAPI_URL)).new fieldVerifier());

		// Every insert, removal or change re-validates the fields, so the Test and Synchronize
		// buttons track the user's typing.
		editorAPI_URL.getDocument().addDocumentListener(  new DocumentListener() {
			public void changedUpdate(DocumentEvent e) { inplaceValidateData(); }
			public void insertUpdate(DocumentEvent e) { inplaceValidateData(); }
			public void removeUpdate(DocumentEvent e) { inplaceValidateData(); }});
		editorAPI_Token.getDocument().addDocumentListener(  new DocumentListener() {
			public void changedUpdate(DocumentEvent e) { inplaceValidateData(); }
			public void insertUpdate(DocumentEvent e) { inplaceValidateData(); }
			public void removeUpdate(DocumentEvent e) { inplaceValidateData(); }});

	}

	public JComponent createBannerPanel() {
		String title =  I18n.getString("dialog.freshbooks.title", "Synchronize FreshBooks invoices, expenses and payments");
		BannerPanel headerPanel = new BannerPanel(title, I18n.getString("dialog.freshbooks.desc", "My Money supports downloading data directly from FreshBooks.com." +
				"To use this service you need to setup an account with FreshBooks and provide MyMoney with the server URL and Authentication Token"),
				MIconsFactory.getImageIcon("resources/icons/appicons/64x64/freshbooks.png"));
		headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
		return Office2kPanel.wrap(headerPanel);
	}

	public String getDialogOptionsName() { return "FreshBooksServiceDialog"; }

	private void initComponentAnnotations() {
		// Called from createContentPanel, so the test listener is attached when the content panel
		// is built.
		testButton.addActionListener(new testFreshBooksConnection());

		ValidationComponentUtils.setInputHint(editorAPI_URL,  I18n.getString("dialog.freshbooks.url.desc", "FreshBooks Service URL is an encrypted point of entry to " +
				"FreshBooks, typical URL looks like the following: https://sample.freshbooks.com/api/2.1/xml-in"));
		ValidationComponentUtils.setInputHint(editorAPI_Token, I18n.getString("dialog.freshbooks.token.desc", "Authentication Token is based on your FreshBooks account password. If your password changes, so will your authentication token"));
	}

	public JComponent createContentPanel() {
        initComponentAnnotations();

		JPanel content = new JPanel();
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

		// The initial text comes from the model: the URL field from getOfxURL and the token field
		// from getOfxOrg. This matches what initializeFIDomainModel writes back.
		content.add(UiUtil.createLabeledTextField(editorAPI_URL,  I18n.getString("dialog.freshbooks.url", "FreshBooks API URL:"), freshBooksModel.getOfxURL(),26 ));
		content.add(UiUtil.createLabeledTextField(editorAPI_Token,I18n.getString("dialog.freshbooks.token", "Authentication Token:"), freshBooksModel.getOfxOrg(),26));
		CellConstraints cc = new CellConstraints();
		// The test button goes in column 2, row 2 of this form, a column at least 80dlu wide.
		PanelBuilder p = UiUtil.getFormBuilder("2dlu,fill:max(p;80dlu), 10dlu:GROW(0.5)",
				"2dlu, " +
				"fill:pref, 2dlu,"   +
				"fill:pref, 2dlu,"+
				"fill:pref, 2dlu ");
		p.add(testButton, cc.xy(2, 2));
		content.add(p.getPanel());

		// The glue takes up leftover height, so the fields stay at the top of the panel.
		content.add(Box.createVerticalGlue(), "vary");
		setInitFocusedComponent(editorAPI_URL);

		FormUtils fu = new FormUtils(content) ; 
		fu.updateComponentTreeMandatoryAndSeverity();
		// Focus changes re-run this dialog's validation. The handler is registered on the shared
		// keyboard focus manager, so dispose must remove it.
		focusHandler = fu.new FocusChangeHandler(){
			public void inplaceValidateData() { FreshBooksServiceDialog.this.inplaceValidateData();	}
		};
		FormUtils.keyboardFocusManager.addPropertyChangeListener(focusHandler);
		return UiUtil.createSimpleScrollableForm(content);
	}
	
	public ButtonPanel createButtonPanel() {
		ButtonPanel buttonPanel = new ButtonPanel();

		buttonPanel.addButton(syncButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonPanel.addButton(cancelButton,ButtonPanel.CANCEL_BUTTON);

		syncButton.setAction(new AbstractAction(I18n.getString("button.synchronize", "Synchronize")) {
			public void actionPerformed(ActionEvent e) {
				// This guard is needed because the same action is also the dialog's default
				// action, which can fire without a click while the button is disabled.
				if (syncButton.isEnabled()){
					initializeFIDomainModel();
					fiDAO dao = new fiDAO(freshBooksModel);
					try{
						// If persisting fails, the error is shown and the dialog stays open. Only
						// a successful persist sets RESULT_AFFIRMED and closes the dialog.
						dao.persist();
					} catch (SQLException evt){
						MessageBox.showError(evt.toString(), moneyView); return;
					}
					setDialogResult(RESULT_AFFIRMED);
					setVisible(false);
					dispose();
				}
			}
		});

		cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
			public void actionPerformed(ActionEvent e) {
				// Clearing the model makes getResult return null after Cancel.
				setResult(null);
				setDialogResult(RESULT_CANCELLED);
				setVisible(false);
				dispose();
			}
		});

		setDefaultCancelAction(cancelButton.getAction());
		this.setDefaultAction(syncButton.getAction());
		// The root pane's default button is Cancel, while the dialog's default action is the
		// Synchronize action.
		getRootPane().setDefaultButton(cancelButton);

		buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
		return buttonPanel;
	}

	public void initializeFIFields(FIDomainModel fiHeldAt){
		if (fiHeldAt !=null){
			editorAPI_Token.setText(StringUtils.makeSafeString(fiHeldAt.getOfxOrg()));
			editorAPI_URL.setText(StringUtils.makeSafeString(fiHeldAt.getOfxURL()));
			// Moving the caret to 0 keeps the start of long values visible.
			editorAPI_Token.setCaretPosition(0); editorAPI_URL.setCaretPosition(0);
			// A null argument leaves the fields and buttons unchanged.
			inplaceValidateData();
		}
	}
	public void initializeFIDomainModel(){
		// Stores the field values trimmed, with empty text in place of whitespace-only input.
		freshBooksModel.setOfxOrg(StringUtils.stripToEmpty(editorAPI_Token.getText()));
		freshBooksModel.setOfxURL(StringUtils.stripToEmpty(editorAPI_URL.getText()));
	}

	public void setResult(FIDomainModel  fiHeldAt){
		freshBooksModel = fiHeldAt;
	}

	public  FIDomainModel getResult(){ return freshBooksModel; }

	public Dimension getPreferredSize(){
		// A persisted size takes priority; otherwise the size is 540 by 310, scaled by
		// adjustSizeByFont.
		return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new
			Dimension(UiUtil.adjustSizeByFont(540,this),UiUtil.adjustSizeByFont(310,this));
	}
	public void dispose() {
		// If a test has not finished, clears the waiting state and cancels the worker with
		// interruption.
		if (backgroundConnectorWorker != null && backgroundConnectorWorker.isDone() == false) {
			UiUtil.setWaiting(getContentPanel(), false);
			backgroundConnectorWorker.cancel(true);
		}
		// Removes the focus handler from the shared focus manager before the dialog itself is
		// disposed.
		FormUtils.resetFocusHandling(focusHandler);
		super.dispose();
	}
	public boolean inplaceValidateData(){
		// The fields are valid only when both the token and URL texts pass StringUtils.isValid.
		// The test button is passed to FormUtils along with both results.
		boolean valid = FormUtils.inplaceValidateData(testButton, StringUtils.isValid(editorAPI_Token.getText()) , StringUtils.isValid(editorAPI_URL.getText()) );
		// Example: with both fields valid but the model not web enabled, Synchronize stays
		// disabled until a test succeeds.
		if (freshBooksModel != null) syncButton.setEnabled(valid && freshBooksModel.isWebEnabled());
		return valid;	
	}
	/**
	 * Builds the dialog and shows it, passing exit through to showDialog. The caller reads the
	 * outcome from the returned dialog through getResult.
	 */
	public static FreshBooksServiceDialog showFreshBookDialog(MoneyView owner,boolean exit) {
		FreshBooksServiceDialog dialog = new FreshBooksServiceDialog(owner);
		dialog.showDialog(owner,exit);
		return dialog;
	}
}
