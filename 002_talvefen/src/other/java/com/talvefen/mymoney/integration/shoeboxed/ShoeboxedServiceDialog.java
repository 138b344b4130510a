/*
 * A modal dialog that edits and stores the FreshBooks service record: a URL field and a token
 * field written into the model's OfxURL and OfxOrg values. The constructor loads the model through
 * fiDAO before the panels are built, because createContentPanel reads it for the initial field
 * text. Document listeners on both fields rerun inplaceValidateData on every edit, so Synchronize
 * is enabled only while both fields hold text and the model is web-enabled. Test Connection copies
 * the fields into the model and calls pingFreshBooks on a SwingWorker. On success it marks the
 * model web-enabled and enables Synchronize. Synchronize persists the model and closes with result
 * 0, while Cancel nulls the result and closes with -1.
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
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.integration.freshbooks.FreshBooksSyncHandler;
import com.talvefen.mymoney.shared.datatypes.dao.fiDAO;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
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
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatterFactory;

import org.jdesktop.swingworker.SwingWorker;

public class ShoeboxedServiceDialog extends Dialog
{

    /**
     * Loaded in the constructor, replaced by setResult, and changed in place by
     * initializeFIDomainModel and by a successful connection test.
     */
    FIDomainModel freshBooksModel = null;
    /**
     * Edits the value stored as the model's OfxOrg, presented to the user as the authentication
     * token.
     */
    JFormattedTextField editorAPI_Token = new JFormattedTextField();
    /**
     * Edits the model's OfxURL; HTTPSStringFormatter supplies both its display formatter and its
     * input verifier.
     */
    JFormattedTextField editorAPI_URL = new JFormattedTextField();

    JButton syncButton = ToolboxButton.createPlatformButton();
    JButton cancelButton = ToolboxButton.createPlatformButton();
    JButton testButton;

    Color textfieldBackgroundColor = ColorUtil.getTextFieldBackgroundColor();
    FormUtils.FocusChangeHandler focusHandler;
    
    /**
     * Set by a successful test and read in the worker's done() to decide whether Synchronize is
     * enabled.
     */
    boolean connected = false;
    /**
     * Kept so dispose can cancel a test that is still running when the dialog closes.
     */
    SwingWorker backgroundConnectorWorker;

    public ShoeboxedServiceDialog (Frame owner) throws HeadlessException
        {
        super (owner, I18n.getString ("dialog.shoeboxed.title", "Synchronize with Shoeboxed.com"), true);
        try
            {
            freshBooksModel = fiDAO.resolveFreshBooksServiceModel();
            }
        catch (SQLException e)
            {
            // The SQL error is shown but not thrown, so the dialog still opens with the
            // placeholder model below.
            MessageBox.showError (I18n.getString ("error.internalerror", "Internal Error") + "\n" + e.getMessage());
            freshBooksModel = new FIDomainModel (-1L, false, "FreshBooks.com"); // NO18N
            }

        testButton = ToolboxButton.createPlatformButton (I18n.getString ("button.testconnect", "Test Connection"), true);

        UiUtil.setDialogFormComponentBorder (editorAPI_Token);
        UiUtil.setDialogFormComponentBorder (editorAPI_URL);

        // Each field gets separate formatter instances for display and for its input verifier.
        editorAPI_Token.setFormatterFactory (new DefaultFormatterFactory (new StringFormatter (editorAPI_Token)));

        editorAPI_Token.setInputVerifier ((new StringFormatter (editorAPI_Token)).new fieldVerifier());

        editorAPI_URL.setFormatterFactory (new DefaultFormatterFactory (new HTTPSStringFormatter (editorAPI_URL)));

        editorAPI_URL.setInputVerifier ((new HTTPSStringFormatter (editorAPI_URL)).new fieldVerifier());

        // Revalidating on every document change makes the buttons follow typing instead of waiting
        // for focus to leave the field.
        editorAPI_URL.getDocument().addDocumentListener (new DocumentListener()
        {
            @Override
            public void changedUpdate (DocumentEvent e)
                {
                inplaceValidateData();
                }

            @Override
            public void insertUpdate (DocumentEvent e)
                {
                inplaceValidateData();
                }

            @Override
            public void removeUpdate (DocumentEvent e)
                {
                inplaceValidateData();
                }

        });

        // Same per-keystroke revalidation for the token field, since both fields count toward the
        // result.
        editorAPI_Token.getDocument().addDocumentListener (new DocumentListener()
        {
            @Override
            public void changedUpdate (DocumentEvent e)
                {
                inplaceValidateData();
                }

            @Override
            public void insertUpdate (DocumentEvent e)
                {
                inplaceValidateData();
                }

            @Override
            public void removeUpdate (DocumentEvent e)
                {
                inplaceValidateData();
                }

        });
        }

    /**
     * Builds the header with title, description and icon, wrapped in an Office2kPanel.
     */
    public JComponent createBannerPanel()
        {
        final String title = I18n.getString ("dialog.shoeboxed.title", "Synchronize with Shoeboxed.com"); // NOI18N
        BannerPanel headerPanel = new BannerPanel (title, I18n.getString ("dialog.shoeboxed.desc", "My Money supports downloading data directly from Shoeboxed.com\n To use this service you need to setup an account with shoeboxed and provide MyMoney with the server URL and Authentication Token"), MIconsFactory.getImageIcon ("resources/icons/appicons/64x64/shoeboxed.png")); // NOI18N
        headerPanel.setBorder (UiUtil.getDialogContentBorder (2));
        return Office2kPanel.wrap (headerPanel);
        }

    @Override
    public String getDialogOptionsName()
        {
        return "ShoeboxedServiceDialog";
        }

    /**
     * Called from createContentPanel, so the test action and the input hints are attached when the
     * content is built.
     */
    private void initComponentAnnotations()
        {
        testButton.addActionListener (new testFreshBooksConnection());
        ValidationComponentUtils.setInputHint (editorAPI_URL, I18n.getString ("dialog.freshbooks.url.desc", "FreshBooks Service URL is an encrypted point of entry to FreshBooks, typical URL looks like the following: https://sample.freshbooks.com/api/2.1/xml-in"));
        ValidationComponentUtils.setInputHint (editorAPI_Token, I18n.getString ("dialog.freshbooks.token.desc", "Authentication Token is based on your FreshBooks account password. If your password changes, so will your authentication token"));
        }

    public JComponent createContentPanel()
        {        
        initComponentAnnotations();

        JPanel content = new JPanel();
        content.setLayout (new JideBoxLayout (content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder (BorderFactory.createEmptyBorder (8, 10, 8, 10));

        // Initial text comes from the model loaded in the constructor, so this needs a non-null
        // freshBooksModel.
        content.add (UiUtil.createLabeledTextField (editorAPI_URL, I18n.getString ("dialog.freshbooks.url", "FreshBooks API URL:"), freshBooksModel.getOfxURL(), 26));
        content.add (UiUtil.createLabeledTextField (editorAPI_Token, I18n.getString ("dialog.freshbooks.token", "Authentication Token:"), freshBooksModel.getOfxOrg(), 26));

        CellConstraints cc = new CellConstraints();
        // The test button sits at column 2 and row 2, which is the fill:max(p;80dlu) column, so it
        // is at least 80dlu wide.
        PanelBuilder p = UiUtil.getFormBuilder ("2dlu,fill:max(p;80dlu), 10dlu:GROW(0.5)", "2dlu, fill:pref, 2dlu,fill:pref, 2dlu,fill:pref, 2dlu ");
        p.add (testButton, cc.xy (2, 2));
        
        content.add (p.getPanel());
        content.add (Box.createVerticalGlue(), JideBoxLayout.VARY);

        setInitFocusedComponent (editorAPI_URL);
        FormUtils fu = new FormUtils (content);
        fu.updateComponentTreeMandatoryAndSeverity();
        // The handler is registered on the shared keyboardFocusManager, which is why dispose must
        // remove it through resetFocusHandling.
        focusHandler = fu.new FocusChangeHandler()
        {
            @Override
            public void inplaceValidateData()
            {
                ShoeboxedServiceDialog.this.inplaceValidateData();
            }

        };
        FormUtils.keyboardFocusManager.addPropertyChangeListener (focusHandler);
        return UiUtil.createSimpleScrollableForm (content);
        }
  

    public ButtonPanel createButtonPanel()
        {
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.addButton (syncButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton (cancelButton, ButtonPanel.CANCEL_BUTTON);

        syncButton.setAction (new AbstractAction (I18n.getString ("button.synchronize", "Synchronize"))
        {

            @Override
            public void actionPerformed (ActionEvent e)
                {

                // This action is also the dialog's default action, so the enabled check stops
                // Enter from saving while Synchronize is disabled.
                if (syncButton.isEnabled())
                    {
                    // Copies the current field text into the model before it is persisted.
                    initializeFIDomainModel();

                    fiDAO dao = new fiDAO (freshBooksModel);

                    try
                        {
                        dao.persist();
                        }
                    catch (SQLException e1)
                        {
                        MessageBox.showError (e1.toString());

                        // If persisting fails, the dialog stays open and its result is left
                        // unchanged.
                        return;
                        }
                    ShoeboxedServiceDialog.this.setDialogResult (0);

                    ShoeboxedServiceDialog.this.setVisible (false);
                    ShoeboxedServiceDialog.this.dispose();
                    }
                }

        });
        cancelButton.setAction (new AbstractAction (I18n.getString ("button.cancel", "Cancel"))
        {

            @Override
            public void actionPerformed (ActionEvent e)
                {
                // Nulling the model makes getResult return null after cancel; main prints that
                // value.
                ShoeboxedServiceDialog.this.setResult (null);
                ShoeboxedServiceDialog.this.setDialogResult (-1);

                ShoeboxedServiceDialog.this.setVisible (false);
                ShoeboxedServiceDialog.this.dispose();

                }

        });
        // Escape runs the cancel action and the default action runs the synchronize action, both
        // through the same guarded actions as the buttons.
        this.setDefaultCancelAction (cancelButton.getAction());
        this.setDefaultAction (syncButton.getAction());
        getRootPane().setDefaultButton (cancelButton);
        buttonPanel.setBorder (UiUtil.getButtonPanelBorder());
        return buttonPanel;
        }
   
    /**
     * A null model is ignored. Otherwise the caret is moved to 0 so long values show their start,
     * and validation runs to refresh the buttons.
     */
    public void initializeFIFields (FIDomainModel fiHeldAt)
        {

        if (fiHeldAt != null)
            {
            editorAPI_Token.setText (StringUtils.makeSafeString (fiHeldAt.getOfxOrg()));
            editorAPI_URL.setText (StringUtils.makeSafeString (fiHeldAt.getOfxURL()));
            UiUtil.safeSetCaretPosition (editorAPI_Token, 0);
            UiUtil.safeSetCaretPosition (editorAPI_URL, 0);
            inplaceValidateData();
            }
        }

    /**
     * Surrounding whitespace is stripped, so a field holding only spaces is stored as an empty
     * string.
     */
    public void initializeFIDomainModel()
        {
        freshBooksModel.setOfxOrg (StringUtils.stripToEmpty (editorAPI_Token.getText()));
        freshBooksModel.setOfxURL (StringUtils.stripToEmpty (editorAPI_URL.getText()));

        }

    /**
     * Replaces the model outright; Synchronize and Test then operate on the new object.
     */
    public void setResult (FIDomainModel fiHeldAt)
        {
        freshBooksModel = fiHeldAt;
        }

    public FIDomainModel getResult()
        {
        return freshBooksModel;
        }

    @Override
    public Dimension getPreferredSize()
        {
        // A persisted size wins; otherwise it is 540 by 310 scaled by the dialog's font.
        return (getPersistedPreferredSize() != null) ? getPersistedPreferredSize() : new Dimension (UiUtil.adjustSizeByFont (540, this), UiUtil.adjustSizeByFont (310, this));
        }

    @Override
    public void dispose()
        {
        // A running test is cancelled and the waiting state cleared, so a closed dialog does not
        // keep a worker pinging.
        if ((backgroundConnectorWorker != null) && !backgroundConnectorWorker.isDone())
            {
            UiUtil.setWaiting (getContentPanel(), false);
            backgroundConnectorWorker.cancel (true);
            }
        FormUtils.resetFocusHandling (focusHandler);
        super.dispose();

        }

    public boolean inplaceValidateData()
        {
        // Both fields must hold text for valid to be true; the button enabling below also depends
        // on the model's web-enabled flag.
        boolean valid = FormUtils.inplaceValidateData (testButton, StringUtils.isValid (editorAPI_Token.getText()), StringUtils.isValid (editorAPI_URL.getText()));
        if (freshBooksModel != null)
            {
            // For example, once a successful test sets web-enabled, further edits keep Synchronize
            // enabled as long as both fields still hold text.
            syncButton.setEnabled (valid && freshBooksModel.isWebEnabled());
            }
        return valid;
        }

    public static ShoeboxedServiceDialog createAndShowDialog (Frame owner, boolean exit)
        {
        ShoeboxedServiceDialog dialog = new ShoeboxedServiceDialog (owner);
        dialog.showDialog (owner, exit);
        return dialog;
        }

    public class testFreshBooksConnection extends AbstractAction
        {
        /* test connection action */

        @Override
        public void actionPerformed (ActionEvent e)
            {
            // The waiting state is set before the worker starts and cleared in done().
            UiUtil.setWaiting (getContentPanel(), true);
            backgroundConnectorWorker = new SwingWorker()
            {
                @Override
                protected Object doInBackground()
                    {
                    // Runs inside the worker so the ping uses exactly what is typed at the moment
                    // Test is pressed.
                    initializeFIDomainModel();
                    try
                        {
                        FreshBooksSyncHandler.pingFreshBooks (freshBooksModel);
                        } 
                    catch (MalformedURLException ex)
                        {
                        MessageBox.showError (ex.getMessage());
                        // Returning early leaves connected and the model's web-enabled flag as
                        // they were.
                        return null;
                        } 
                    catch (FreshBooksException ex)
                        {
                        MessageBox.showError (ex.getMessage());
                        return null;
                        } 
                    catch (IOException ex)
                        {
                        MessageBox.showError (ex.getMessage());
                        return null;
                        }
                    MessageBox.showMessage (I18n.getFormattedString ("info.connected", "Connection to {0} has been established ..", new Object[]
                            {
                            "FreshBooks"
                            }));

                    connected = true;
                    // Marking the model web-enabled lets later validation enable Synchronize, and
                    // persist stores the flag.
                    freshBooksModel.setWebEnabled (connected);
                    return connected;
                    }

                protected void done()
                    {
                    // SwingWorker runs done() on the event dispatch thread; Synchronize follows
                    // connected here, independently of field validation.
                    syncButton.setEnabled (connected);
                    UiUtil.setWaiting (getContentPanel(), false);

                    }

            };
            backgroundConnectorWorker.execute();
            }

        }

    /**
     * Standalone launcher: sets up the look and feel, translations, cached test data and the debug
     * flag, then shows the dialog and prints its result.
     */
    public static void main (String args[])
        {
        try
            {

            Money.unlockJideLicense();
            Money.registerLookAndFeel();
            Money.reRegisterSystemColors ("HomeStead"); // NOI18N

            I18n.maybeLoad();
            TestDBConnector.initializeCachedData();
            Environment.setTransientProperty ("_debug_flag", true); // NO18N
            ShoeboxedServiceDialog d = createAndShowDialog (null, true);
            System.out.println ("Dialog returned result: " + d.getResult());
            }
        catch (Exception e)

            {
            ExceptionDialog.showException (e.getMessage(), e, false);
            }
        }

}
