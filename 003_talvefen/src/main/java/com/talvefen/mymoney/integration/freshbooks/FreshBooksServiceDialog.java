/*
 * Edits the FreshBooks API URL and authentication token stored in an FIDomainModel, tests the
 * connection in a SwingWorker, and saves the model through FiDAO when Synchronize is pressed. The
 * constructor loads the model and attaches formatters, verifiers and document listeners, so every
 * edit re-runs inplaceValidateData. That method enables Synchronize only when both fields are
 * valid and the model is web-enabled, a flag that the connection test clears and then sets on
 * success. The model, the connected flag and the worker are shared between the UI thread and the
 * test worker, and dispose cancels a running worker and removes the global focus handler.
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
import com.talvefen.mymoney.shared.datatypes.dao.FiDAO;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.Dialog;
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
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatterFactory;

public class FreshBooksServiceDialog extends Dialog {

	/**
	 * The model being edited: getOfxURL/setOfxURL hold the API URL and getOfxOrg/setOfxOrg hold
	 * the token. It is replaced by setResult, and cancel sets it to null.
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
	 * Written by the worker's background thread and read in done() to enable or disable
	 * Synchronize.
	 */
	boolean connected = false;
	/**
	 * The connection test currently running, if any; dispose cancels it while it is unfinished.
	 */
	SwingWorker backgroundConnectorWorker;

    /**
     * Constructor for FreshBooksServiceDialog. 
     *
     * @param	owner MoneyView
     * @throws java.awt.HeadlessException if the GraphicsEnvironment.isHeadless() method tests true
     */
    public FreshBooksServiceDialog(MoneyView owner) throws HeadlessException {
        super(owner, I18n.getString("dialog.freshbooks.title", "Synchronize FreshBooks invoices, expenses and payments"), true);
        
        try {
			freshBooksModel = FiDAO.resolveFreshBooksServiceModel(moneyView);
		} catch (SQLException e) {
			MessageBox.showError(I18n.getString("error.internalerror", "Internal Error") + "\n" + e.getMessage(), moneyView);
			// Fallback used when loading fails, so the panels and validation still have a non-null
			// model to read.
			freshBooksModel = new FIDomainModel(-1L, false, "FreshBooks.com");
		}
		
		testButton = ToolboxButton.createPlatformButton(I18n.getString("button.testconnect", "Test Connection"), true);
		
		// set borders and data handlers for all input fields
        UiUtil.setDialogFormComponentBorder(editorAPI_Token);
		UiUtil.setDialogFormComponentBorder(editorAPI_URL);
	
		// The token field gets a StringFormatter for display and a separate StringFormatter
		// instance's verifier for focus checks; the URL field gets the same pair using
		// HTTPSStringFormatter.
		editorAPI_Token.setFormatterFactory(
				new DefaultFormatterFactory(
						new StringFormatter(
						editorAPI_Token)
						));
		editorAPI_Token.setInputVerifier(
				new StringFormatter(
				editorAPI_Token).new fieldVerifier());
		
		editorAPI_URL.setFormatterFactory(
				new DefaultFormatterFactory(
						new HTTPSStringFormatter(editorAPI_URL)
					));
		editorAPI_URL.setInputVerifier(
				new HTTPSStringFormatter(
				editorAPI_URL).new fieldVerifier());
		
	    // All three document events map to the same revalidation, so typing, deleting or pasting
	    // in the URL field immediately updates the button states.
	    editorAPI_URL.getDocument().addDocumentListener(new DocumentListener() {

	    	public void changedUpdate(DocumentEvent e) {
		        FreshBooksServiceDialog.this.inplaceValidateData();
		    }

		    public void insertUpdate(DocumentEvent e) {
		    	FreshBooksServiceDialog.this.inplaceValidateData();
		    }

		    public void removeUpdate(DocumentEvent e) {
		    	FreshBooksServiceDialog.this.inplaceValidateData();
		    }
	    });
	    
	    // Same revalidation wiring for the token field, so both fields feed inplaceValidateData.
	    editorAPI_Token.getDocument().addDocumentListener(new DocumentListener() {

	    	public void changedUpdate(DocumentEvent e) {
		        FreshBooksServiceDialog.this.inplaceValidateData();
		    }

		    public void insertUpdate(DocumentEvent e) {
		    	FreshBooksServiceDialog.this.inplaceValidateData();
		    }

		    public void removeUpdate(DocumentEvent e) {
		    	FreshBooksServiceDialog.this.inplaceValidateData();
		    }
	    });
    }

    /**
     * Create banner panel.
     *
     * @return JComponent
     */
    public JComponent createBannerPanel() {
        String title = I18n.getString("dialog.freshbooks.title", "Synchronize FreshBooks invoices, expenses and payments"); // ns:freshbooks 
        BannerPanel headerPanel = new BannerPanel(title,
                I18n.getString("dialog.freshbooks.desc",
                	"My Money supports downloading data directly from FreshBooks.com." +
                       	"To use this service you need to setup an account with FreshBooks and provide MyMoney with the server URL and Authentication Token"// ns:freshbooks 
                ),
                MIconsFactory.getImageIcon("resources/icons/appicons/64x64/freshbooks.png") // $NON-NLS-1$
        );
        
        headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
        return Office2kPanel.wrap(headerPanel);
    }
    
    public String getDialogOptionsName() {
    	return "FreshBooksServiceDialog"; // $NON-NLS-1$
    }
    
    private void initComponentAnnotations() {
    	// The test action runs the ping in the background; the input hints below describe the
    	// expected URL form and the token.
    	testButton.addActionListener(new testFreshBooksConnection());
    	ValidationComponentUtils.setInputHint(editorAPI_URL, I18n.getString("dialog.freshbooks.url.desc", // ns:freshbooks 
    			"FreshBooks Service URL is an encrypted point of entry to FreshBooks, typical URL looks like the following: https://sample.freshbooks.com/api/2.1/xml-in"));
    	ValidationComponentUtils.setInputHint(editorAPI_Token, I18n.getString("dialog.freshbooks.token.desc", // ns:freshbooks 
    			"Authentication Token is based on your FreshBooks account password. If your password changes, so will your authentication token"));
    }

	/** Create content panel. */
    public JComponent createContentPanel() {
    	// Attaches the listener and hints before the fields are placed into the form.
    	initComponentAnnotations();
		
        // content panel
        JPanel content = new JPanel();
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        

        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        // Both fields start from the model's stored values, the URL from getOfxURL and the token
        // from getOfxOrg.
        content.add(UiUtil.createLabeledTextField(editorAPI_URL,
                I18n.getString("dialog.freshbooks.url", "FreshBooks API URL:"), freshBooksModel.getOfxURL(), 26));// ns:freshbooks 
        content.add(UiUtil.createLabeledTextField(editorAPI_Token,
                    I18n.getString("dialog.freshbooks.token","Authentication Token:"), freshBooksModel.getOfxOrg(), 26));// ns:freshbooks 
        CellConstraints cc = new CellConstraints();
        // Three columns and seven rows; the test button sits at column 2, row 2, the column sized
        // to at least 80dlu.
        PanelBuilder p = UiUtil.getFormBuilder(
    			"2dlu,fill:max(p;80dlu), 10dlu:GROW(0.5)", // $NON-NLS-1$ 
    			"2dlu, fill:pref, 2dlu," +	 // $NON-NLS-1$
    				"fill:pref, 2dlu," + // $NON-NLS-1$
    				"fill:pref, 2dlu "); // $NON-NLS-1$
    	
        p.add(testButton, cc.xy(2, 2));
		
        content.add(p.getPanel());
   	 
        content.add(Box.createVerticalGlue(), "vary"); // $NON-NLS-1$

        setInitFocusedComponent(editorAPI_URL);
        
    	FormUtils fu = new FormUtils(content);
    	// Marks mandatory fields and severities across the whole content tree after all fields are
    	// added.
    	fu.updateComponentTreeMandatoryAndSeverity(); 
    	
        // Focus changes anywhere trigger this dialog's validation; the handler is registered on
        // the shared keyboardFocusManager, which is why dispose must reset it.
        focusHandler = fu.new FocusChangeHandler() {
        	
        	// @overridden
            public void inplaceValidateData() {
            	FreshBooksServiceDialog.this.inplaceValidateData();
            }
        };
        
        FormUtils.keyboardFocusManager.addPropertyChangeListener(focusHandler);
        
        return UiUtil.createSimpleScrollableForm(content);
    }

    /** Create the button panel. */
    public ButtonPanel createButtonPanel() {
    	ButtonPanel buttonPanel = new ButtonPanel();
        
    	buttonPanel.addButton(syncButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);
        
        syncButton.setAction(new AbstractAction(I18n.getString("button.synchronize", "Synchronize")) { // ns:freshbooks 
        	public void actionPerformed(ActionEvent e) {
        		
        		// The action checks the button state itself because it is also installed as the
        		// dialog's default action below, so it can be invoked without a click on the
        		// button.
        		if (syncButton.isEnabled()) {
	        		// Copies the edited fields into the model before persisting; if persist
	        		// throws, the error is shown and the dialog stays open with no result set.
	        		initializeFIDomainModel();
	        		FiDAO dao = new FiDAO(FreshBooksServiceDialog.this.moneyView, freshBooksModel);
	        		try {
						dao.persist();
					} catch (SQLException e1) {
						MessageBox.showError(e1.toString(), moneyView);
						return;
					}
	        		setDialogResult(RESULT_AFFIRMED);
	                setVisible(false);
	                dispose();
        		}
            }
        });
        
        cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) { // $NON-NLS-1$ 
        	public void actionPerformed(ActionEvent e) {
                // Clearing the model makes getResult return null after a cancel.
                setResult(null);
                setDialogResult(RESULT_CANCELLED);
                setVisible(false);
                dispose();
            }
        });

        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(syncButton.getAction());
        // Enter maps to the cancel button rather than Synchronize.
        getRootPane().setDefaultButton(cancelButton);
        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
    }
    
	/**
	 * Fills both fields from the given model, with null values made safe, moves the carets to the
	 * start and revalidates; a null model is ignored.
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
	 * Stores trimmed field text back into the model; both Synchronize and the connection test call
	 * it first, so each works with the current input.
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
    
    @Override
    public Dimension getPreferredSize() {
        // Uses a persisted size when one exists, otherwise 540 by 310 scaled to the current font.
        return (getPersistedPreferredSize() != null) ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(540, this), UiUtil.adjustSizeByFont(310, this));
    }

    public void dispose() {
    	
    	// Stops a test that is still running and clears the waiting state, since done() may not
    	// get to do so after the dialog is gone.
    	if (backgroundConnectorWorker != null && !backgroundConnectorWorker.isDone()) {
    		UiUtil.setWaiting(getContentPanel(), false);
            backgroundConnectorWorker.cancel(true);
        }
    	
    	FormUtils.resetFocusHandling(focusHandler);
    	super.dispose();
    }
    
    /**
     * Verify field input while user is still inputing
     * 
     * @return	boolean if data fields are valid
     */
    public boolean inplaceValidateData() {
    	// Both fields must be non-empty. Example: if the URL and token are filled in but the model
    	// is not web-enabled, valid is true yet Synchronize stays disabled.
    	boolean valid = FormUtils.inplaceValidateData(testButton, StringUtils.isValid(editorAPI_Token.getText()), StringUtils.isValid(editorAPI_URL.getText()));
    	// The null check covers the window after a cancel, when setResult(null) has cleared the
    	// model.
    	if (freshBooksModel != null) {
    		syncButton.setEnabled(valid && freshBooksModel.isWebEnabled());
    	}
    	return valid;
    }
    
    /**
     * Creates and shows a new FreshBooksServiceDialog.
     * 
     * @return FreshBooksServiceDialog
     */
    public static FreshBooksServiceDialog showFreshBookDialog(MoneyView owner, boolean exit) {
    	FreshBooksServiceDialog dialog = new FreshBooksServiceDialog(owner);
        dialog.showDialog(owner, exit);
        return dialog;
    }
    
    public class testFreshBooksConnection extends AbstractAction {
    	
    	// @overridden
		public void actionPerformed(ActionEvent e) {
			// Shows the waiting state until done() or dispose clears it.
			UiUtil.setWaiting(getContentPanel(), true);
			backgroundConnectorWorker = new SwingWorker() {
				
				// @Overridden
				protected Object doInBackground() {

					// Runs off the event thread; it reads the fields into the model and clears the
					// web-enabled flag first, so a failed ping leaves Synchronize unusable.
					FreshBooksServiceDialog.this.initializeFIDomainModel();
					connected = false;
					freshBooksModel.setWebEnabled(connected);
					
					try {
						// Any failure shows an error and returns early, so connected stays false.
						FreshBooksSyncHandler.pingFreshBooks(freshBooksModel);
					} catch (MalformedURLException e) {
						MessageBox.showError(e.getMessage(), moneyView);
						return null;
					} catch (FreshBooksException e) {
						MessageBox.showError(e.getMessage(), moneyView);
						return null;
					} catch (IOException e) {
						MessageBox.showError(e.getMessage(), moneyView);
						return null;
					}
					
					MessageBox.showMessage(
							I18n.getFormattedString("info.connected", "Connection to {0} has been established ..", "FreshBooks"), // $NON-NLS-1$ // ns:freshbooks 
							moneyView
					);
					
					// Only reached when the ping throws nothing; setting the flag here is what
					// later lets inplaceValidateData enable Synchronize.
					connected = true;
					freshBooksModel.setWebEnabled(connected);

					return connected;
                }
				
				// @Overridden
				@Override
				protected void done() {
					// Runs on the event thread after success, failure or cancellation and sets
					// Synchronize from the test outcome alone, without rechecking the fields.
					syncButton.setEnabled(connected);
					UiUtil.setWaiting(getContentPanel(), false);
                }
            };
            backgroundConnectorWorker.execute();
		}
	}
}
