/*
 * Edits and stores the FreshBooks API URL and authentication token behind a dialog titled for
 * Shoeboxed. The constructor loads the stored service model and attaches formatters and change
 * listeners to the two fields; createContentPanel fills the fields from the model and wires the
 * Test Connection button. Any edit re-runs inplaceValidateData, and Synchronize is enabled only
 * when both fields are valid and the model is marked web-enabled, which a successful background
 * ping sets. Synchronize copies the fields into the model and persists it through FiDAO; Cancel
 * clears the result. dispose stops a running ping and removes the global focus listener.
 */
package com.talvefen.mymoney.integration.shoeboxed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.catalina.freshbooks.processor.FreshBooksException;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.HTTPSStringFormatter;
import com.talvefen.mymoney.adapter.StringFormatter;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.integration.freshbooks.FreshBooksSyncHandler;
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
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Collect and set Freshbooks Internet connection information
 */
public class ShoeboxedServiceDialog extends Dialog {

    /**
     * The single model edited by the fields, the test worker and the Synchronize action; setResult
     * replaces it, and cancelling sets it to null.
     */
    FIDomainModel freshBooksModel = null;
    JFormattedTextField editorAPI_Token;
    JFormattedTextField editorAPI_URL;
    /**
     * Buttons
     */
    JButton syncButton = ToolboxButton.createPlatformButton();
    JButton cancelButton = ToolboxButton.createPlatformButton();
    JButton testButton;
    Color textfieldBackgroundColor = ColorUtil.getTextFieldBackgroundColor();

    FormUtils.FocusChangeHandler focusHandler;
    /**
     * Track status
     */
    boolean connected = false;
    /**
     * Kept in a field so dispose can cancel a ping still in flight.
     */
    SwingWorker backgroundConnectorWorker;

    public ShoeboxedServiceDialog(MoneyView owner) throws HeadlessException {
        super(owner, I18n.getString("dialog.shoeboxed.title", "Synchronize with Shoeboxed.com"), true);
        /*
           Establish model
         */
        try {
            // On a database failure a blank model with id -1 is used, so the dialog still opens,
            // with its web-enabled flag false, which keeps Synchronize disabled until a test
            // succeeds.
            freshBooksModel = FiDAO.resolveFreshBooksServiceModel(moneyView);
        } catch (SQLException e) {
            MessageBox.showError(I18n.getString("error.internalerror", "Internal Error") + "\n" + e.getMessage(),
                    moneyView);
            freshBooksModel = new FIDomainModel(-1L, false, "FreshBooks.com");
        }
        testButton = ToolboxButton.createPlatformButton(I18n.getString("button.testconnect", "Test Connection"), true);
        /*
        Account Fields
         */
        editorAPI_Token = new JFormattedTextField();
        editorAPI_URL = new JFormattedTextField();
        UiUtil.setDialogFormComponentBorder(editorAPI_Token);
        UiUtil.setDialogFormComponentBorder(editorAPI_URL);
            /*
          Initialize text fields with formatters
         */
        editorAPI_Token.setFormatterFactory(new DefaultFormatterFactory(new StringFormatter(editorAPI_Token)));
        // Each field gets a verifier from a separate formatter instance; the URL field uses the
        // HTTPS formatter while the token only needs a plain string.
        editorAPI_Token.setInputVerifier((new StringFormatter(editorAPI_Token)).new fieldVerifier());
        editorAPI_URL.setFormatterFactory(new DefaultFormatterFactory(new HTTPSStringFormatter(editorAPI_URL)));
        editorAPI_URL.setInputVerifier((new HTTPSStringFormatter(editorAPI_URL)).new fieldVerifier());

        // Every insert, removal or attribute change in either field re-validates, so button states
        // follow the typing rather than waiting for a focus change.
        editorAPI_URL.getDocument().addDocumentListener(new DocumentListener() {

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

        String title = I18n.getString("dialog.shoeboxed.title", "Synchronize with Shoeboxed.com");
        BannerPanel headerPanel = new BannerPanel(title, I18n
                .getString("dialog.shoeboxed.desc", "My Money supports downloading data directly from Shoeboxed.com\n" +
                        " To use this service you need to setup an account with shoeboxed and provide MyMoney" +
                        " with the server URL and Authentication Token"),
                MIconsFactory.getImageIcon("resources/icons/appicons/64x64/shoeboxed.png"));
        headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
        return Office2kPanel.wrap(headerPanel);
    }

    @Override
    public String getDialogOptionsName() {
        return "ShoeboxedServiceDialog";
    }

    private void initComponentAnnotations() {
        // Called from createContentPanel, so the test action is attached once, when the content
        // panel is built.
        testButton.addActionListener(new testFreshBooksConnection());
        ValidationComponentUtils.setInputHint(editorAPI_URL, I18n.getString("dialog.freshbooks.url.desc",
                "FreshBooks Service URL is an encrypted point of entry to FreshBooks, typical URL looks like " +
                        "the following: https://sample.freshbooks.com/api/2.1/xml-in"));
        ValidationComponentUtils.setInputHint(editorAPI_Token, I18n.getString("dialog.freshbooks.token.desc",
                "Authentication Token is based on your FreshBooks account password. If your password changes, " +
                        "so will your authentication token"));
    }

    @Override
    public JComponent createContentPanel() {
        /* add input hints */
        initComponentAnnotations();
        JPanel content = new JPanel();
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        // The token is stored in and shown from the model's ofxOrg property, the URL from ofxURL.
        content.add(UiUtil.createLabeledTextField(editorAPI_URL, I18n
                .getString("dialog.freshbooks.url", "FreshBooks API URL:"), freshBooksModel.getOfxURL(), 26));
        content.add(UiUtil.createLabeledTextField(editorAPI_Token, I18n
                .getString("dialog.freshbooks.token", "Authentication Token:"), freshBooksModel.getOfxOrg(), 26));

        CellConstraints cc = new CellConstraints();
        // Column 2, row 2 of this grid holds the Test Connection button, at least 80dlu wide.
        PanelBuilder p = UiUtil.getFormBuilder("2dlu,fill:max(p;80dlu), 10dlu:GROW(0.5)",
                "2dlu, fill:pref, 2dlu,fill:pref, 2dlu,fill:pref, 2dlu ");
        p.add(testButton, cc.xy(2, 2));
        content.add(p.getPanel());
        content.add(Box.createVerticalGlue(), "vary");
        /* Set focus         */
        setInitFocusedComponent(editorAPI_URL);
        FormUtils fu = new FormUtils(content);
        fu.updateComponentTreeMandatoryAndSeverity();
        // Lets the shared focus machinery trigger this dialog's validation whenever keyboard focus
        // moves between fields.
        focusHandler = fu. new FocusChangeHandler() {

            @Override
            public void inplaceValidateData() {
                ShoeboxedServiceDialog.this.inplaceValidateData();
            }
        };
        // Registered on the static keyboard focus manager, so it outlives the dialog unless
        // dispose removes it.
        FormUtils.keyboardFocusManager.addPropertyChangeListener(focusHandler);

        return UiUtil.createSimpleScrollableForm(content);
    }

    @Override
    public ButtonPanel createButtonPanel() {
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.addButton(syncButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);
        syncButton.setAction(new AbstractAction(I18n.getString("button.synchronize", "Synchronize")) {
            public void actionPerformed(ActionEvent e) {
                // The isEnabled guard matters because the same action is also the dialog's default
                // action and can fire while the button is disabled.
                if (syncButton.isEnabled()) {
                    initializeFIDomainModel();
                    FiDAO dao = new FiDAO(moneyView, freshBooksModel);
                    try {
                        // On a persist failure the error is shown and the dialog stays open with
                        // the user's entries intact.
                        dao.persist();
                    } catch (SQLException e1) {
                        MessageBox.showError(e1.toString(), moneyView);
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
                // Clearing the model makes getResult return null, which callers use to detect a
                // cancel.
                setResult(null);
                setDialogResult(RESULT_CANCELLED);
                setVisible(false);
                dispose();
            }
        });
        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(syncButton.getAction());
        // The root pane's default button is Cancel, so pressing Enter in a field activates Cancel.
        getRootPane().setDefaultButton(cancelButton);
        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
    }

    /**
     * Initialize UI fields with data from the domain object
     *
     * @param fiHeldAt the model whose values are shown
     */
    public void initializeFIFields(FIDomainModel fiHeldAt) {

        // A null model leaves the fields and button state untouched.
        if (fiHeldAt != null) {
            editorAPI_Token.setText(StringUtils.makeSafeString(fiHeldAt.getOfxOrg()));
            editorAPI_URL.setText(StringUtils.makeSafeString(fiHeldAt.getOfxURL()));
            // Moving the caret to 0 shows the start of a long URL or token instead of its end.
            UiUtil.safeSetCaretPosition(editorAPI_Token, 0);
            UiUtil.safeSetCaretPosition(editorAPI_URL, 0);
            inplaceValidateData();
        }
    }

    /**
     * Initialize the domain object with data from the UI fields
     */
    public void initializeFIDomainModel() {

        // Surrounding whitespace is stripped, so a pasted token with a trailing newline is saved
        // without it; assumes freshBooksModel is non-null.
        freshBooksModel.setOfxOrg(StringUtils.stripToEmpty(editorAPI_Token.getText()));
        freshBooksModel.setOfxURL(StringUtils.stripToEmpty(editorAPI_URL.getText()));

    }

    /**
     * Set result
     */
    public void setResult(FIDomainModel fiHeldAt) {
        this.freshBooksModel = fiHeldAt;
    }

    /**
     * Get result
     */
    public FIDomainModel getResult() {
        return freshBooksModel;
    }

    @Override
    public Dimension getPreferredSize() {
        // A size persisted for this dialog wins; otherwise 540 by 310 is scaled by the current
        // font size.
        return getPersistedPreferredSize() != null ?
                getPersistedPreferredSize() :
                new Dimension(UiUtil.adjustSizeByFont(540, this), UiUtil.adjustSizeByFont(310, this));
    }

    @Override
    public void dispose() {
        // A ping still running is cancelled and the waiting state cleared so its done callback
        // does not act on a disposed dialog.
        if (backgroundConnectorWorker != null && !(backgroundConnectorWorker.isDone())) {
            UiUtil.setWaiting(getContentPanel(), false);
            backgroundConnectorWorker.cancel(true);
        }
    /*  Kill the focus handler     */
        FormUtils.resetFocusHandling(focusHandler);
        super.dispose();
    }

    public boolean inplaceValidateData() {
        // FormUtils combines the two field checks with the test button; the combined result is
        // returned.
        boolean valid = FormUtils.inplaceValidateData(testButton,
                StringUtils.isValid(editorAPI_Token.getText()),
                (StringUtils.isValid(editorAPI_URL.getText())));

        if (freshBooksModel != null) {
            // Synchronize needs both valid fields and the web-enabled flag, so editing after a
            // successful test keeps it enabled while the fields stay valid, while a failed test
            // leaves it off.
            syncButton.setEnabled((valid && freshBooksModel.isWebEnabled()));
        }
        return valid;
    }

    public static ShoeboxedServiceDialog createAndShowDialog(MoneyView moneyView, boolean exit) {
        ShoeboxedServiceDialog dialog = new ShoeboxedServiceDialog(moneyView);
        dialog.showDialog(moneyView, exit);
        return dialog;
    }


    /**
     * Runs the ping on a SwingWorker so the dialog stays responsive, with the content panel in
     * waiting mode until done.
     */
    public class testFreshBooksConnection extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            UiUtil.setWaiting(getContentPanel(), true);
            // Both flags are reset before the attempt, so a failed ping leaves Synchronize
            // disabled even after an earlier success.
            connected = false;
            freshBooksModel.setWebEnabled(false);
            backgroundConnectorWorker = new SwingWorker() {
                /*
                Execute background task
                 */
                protected Object doInBackground() {
                    // The current field text is copied into the model first, so the ping tests
                    // what is typed, not what was saved.
                    initializeFIDomainModel();
                    try {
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
                            I18n.getFormattedString("info.connected", "Connection to {0} has been established ..",
                                    "FreshBooks"), moneyView);
                    // Reached only when pingFreshBooks returned without throwing; the flag and the
                    // model's web-enabled state are set together.
                    connected = true;
                    freshBooksModel.setWebEnabled(connected);
                    return connected;
                }

                @Override
                protected void done() {
                    // Runs after the background work, whether it succeeded or returned early, and
                    // syncs the button to the outcome.
                    syncButton.setEnabled(connected);
                    UiUtil.setWaiting(getContentPanel(), false);
                }
            };
            backgroundConnectorWorker.execute();
        }
    }

    /**
     * Standalone harness: builds an empty application view, registers look and feel, language and
     * test database data, then shows the dialog and prints its result.
     */
    public static void main(String args[]) {
        try {
            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
            Money.unlockJideLicense();
            Money.registerLookAndFeel(moneyView.getEnvironment());
            Money.reRegisterSystemColors("HomeStead");
            I18n.maybeLoad();
            TestDBConnector.initializeCachedData(moneyView);
            // Sets the transient _debug_flag property before the dialog opens.
            moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
            ShoeboxedServiceDialog d = ShoeboxedServiceDialog.createAndShowDialog(moneyView, true);
            // Prints null when the dialog was cancelled, since Cancel clears the result.
            System.out.println("Dialog returned result: " + d.getResult());
        } catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e, false);
        }
    }

}
