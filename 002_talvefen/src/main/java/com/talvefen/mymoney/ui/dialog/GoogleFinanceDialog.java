/*
 * A modal Swing dialog that collects a Google email and password for a financial-institution
 * record, tests them with a background login and hands the record back as its result. The
 * constructor takes the given model or looks one up through FiDAO. createContentPanel fills the
 * fields from that model and wires document and focus listeners so that every edit re-runs
 * inplaceValidateData. The test button starts a SwingWorker that copies the fields into the model,
 * calls GoogleSyncHandler.login and records the outcome in the shared connected flag. Save is
 * enabled only when the fields are valid and that flag is true. dispose cancels any running
 * worker.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.OfxLoginNameStringFormatter;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.GoogleSyncHandler;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.datatypes.dao.FiDAO;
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
import java.awt.event.ActionEvent;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatterFactory;

import org.jdesktop.swingworker.SwingWorker;

public class GoogleFinanceDialog
  extends Dialog
{
  /**
   * The model being edited, which is also the dialog's result; Cancel and Unlink set it to null,
   * so callers get null from getResult in those cases.
   */
  FIDomainModel fiGoogle = null;
  JFormattedTextField editorUserName = new JFormattedTextField();
  JPasswordField editorPassword = new JPasswordField();
  JButton saveButton = ToolboxButton.createPlatformButton();
  JButton cancelButton = ToolboxButton.createPlatformButton();
  /**
   * Created in the constructor with its label; the other buttons get their labels from the actions
   * set in createButtonPanel.
   */
  JButton testButton;
  JButton unlinkButton = ToolboxButton.createPlatformButton();
  
  /**
   * The normal background, captured at construction so inplaceValidateData can restore it after
   * showing the invalid-field color.
   */
  Color textfieldBackgroundColor = 
    ColorUtil.getTextFieldBackgroundColor();
  /**
   * Registered on the shared keyboardFocusManager in createContentPanel and released in dispose,
   * so it must outlive the content panel.
   */
  FormUtils.FocusChangeHandler focusHandler;
  /**
   * Written by the background login and read by inplaceValidateData and the worker's done();
   * together with valid fields it gates the Save button.
   */
  boolean connected = false;
  /**
   * The test-connection worker, null until the first test; dispose cancels it if it is still
   * running.
   */
  SwingWorker backgroundConnectorWorker;
  
  public GoogleFinanceDialog(MoneyView owner, FIDomainModel fivm)
  {
    super(owner, I18n.getString(
      "dialog.ofx.title", 
      "Setting up OFX Connection"), 
      true);
    // A null model falls back to a database lookup; if that lookup throws SQLException, the
    // exception is swallowed and fiGoogle stays null.
    if (fivm != null) {
      this.fiGoogle = fivm;
    } else {
      try
      {
        this.fiGoogle = FiDAO.resolveGoogleFI(this.moneyView);
      }
      catch (SQLException localSQLException) {}
    }
    this.testButton = ToolboxButton.createPlatformButton(I18n.getString("button.testconnect", "Test Connection"), true);
    
    UiUtil.setDialogFormComponentBorder(this.editorUserName);
    UiUtil.setDialogFormComponentBorder(this.editorPassword);
    
    // The formatter and the input verifier both come from OfxLoginNameStringFormatter bound to
    // this field; fieldVerifier is an inner class, so it needs an enclosing formatter instance.
    this.editorUserName.setFormatterFactory(new DefaultFormatterFactory(new OfxLoginNameStringFormatter(this.editorUserName)));
    
    this.editorUserName.setInputVerifier(new OfxLoginNameStringFormatter(this.editorUserName).new fieldVerifier());
    
    this.editorPassword.setEchoChar('*');
  }
  
  public JComponent createBannerPanel()
  {
    String title = I18n.getString("dialog.google.title", "Setting up Google Connection");
    
    BannerPanel headerPanel = new BannerPanel(title, 
      I18n.getFormattedString(
      "dialog.google.description", 
      "{0} can synchronize your Portfolios with Google Finance. Simply sign in to Google Finance with your Google Account and your Investment data will be synced up automatically and accurately", new Object[] {
      this.moneyView.getEnvironment().getProductName() }), 
      MIconsFactory.getImageIcon("resources/icons/appicons/64x64/google.png"));
    
    headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
    return Office2kPanel.wrap(headerPanel);
  }
  
  public String getDialogOptionsName()
  {
    return "GoogleFinanceDialog";
  }
  
  /**
   * initializeFIFields runs before the listeners are attached, so its setText calls do not fire
   * them; it calls inplaceValidateData once itself instead.
   */
  private void initComponentAnnotations()
  {
    initializeFIFields(this.fiGoogle);
    this.editorUserName.getDocument().addDocumentListener(new DocumentListener()
    {
      public void changedUpdate(DocumentEvent e)
      {
        GoogleFinanceDialog.this.inplaceValidateData();
      }
      
      public void insertUpdate(DocumentEvent e)
      {
        GoogleFinanceDialog.this.inplaceValidateData();
      }
      
      public void removeUpdate(DocumentEvent e)
      {
        GoogleFinanceDialog.this.inplaceValidateData();
      }
    });
    this.editorPassword.getDocument().addDocumentListener(new DocumentListener()
    {
      public void changedUpdate(DocumentEvent e)
      {
        GoogleFinanceDialog.this.inplaceValidateData();
      }
      
      public void insertUpdate(DocumentEvent e)
      {
        GoogleFinanceDialog.this.inplaceValidateData();
      }
      
      public void removeUpdate(DocumentEvent e)
      {
        GoogleFinanceDialog.this.inplaceValidateData();
      }
    });
    // The test button's only behavior is this login handler.
    this.testButton.addActionListener(new googleLoginHandler());
  }
  
  public JComponent createContentPanel()
  {
    // Listeners and initial field values must be set up before the labeled fields are built below.
    initComponentAnnotations();
    
    JPanel content = new JPanel();
    content.setLayout(new JideBoxLayout(content, 1, 2));
    content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
    
    content.add(UiUtil.createLabeledTextField(this.editorUserName, 
      I18n.getString("dialog.google.userid", "Google email"), 
      this.fiGoogle.getOfxUser(), 20));
    
    content.add(UiUtil.createLabeledTextField(this.editorPassword, 
      I18n.getString("dialog.login.userpwd", "Password"), 
      this.fiGoogle.getOfxPassword(), 20));
    
    CellConstraints cc = new CellConstraints();
    // Three columns and seven rows; the test button sits at column 2, row 2, with a 10-pixel
    // vertical strut at row 4 below it.
    PanelBuilder p = UiUtil.getFormBuilder("2dlu,fill:max(p;80dlu), 10dlu:GROW(0.5)", "2dlu, fill:pref, 2dlu, fill:pref, 2dlu, fill:pref, 2dlu ");
    
    p.add(this.testButton, cc.xy(2, 2));
    p.add(Box.createVerticalStrut(10), cc.xy(2, 4));
    content.add(p.getPanel());
    
    // The "vary" constraint lets this glue take any extra height, so the fields stay at the top.
    content.add(Box.createVerticalGlue(), "vary");
    
    setInitFocusedComponent(this.editorUserName);
    
    FormUtils fu = new FormUtils(content);
    fu.updateComponentTreeMandatoryAndSeverity();
    // The anonymous subclass routes FormUtils' focus-change validation to this dialog's own
    // inplaceValidateData.
    this.focusHandler = (fu.new FocusChangeHandler()
    {
      public void inplaceValidateData()
      {
        GoogleFinanceDialog.this.inplaceValidateData();
      }
    });
    FormUtils.keyboardFocusManager.addPropertyChangeListener(this.focusHandler);
    
    return UiUtil.createSimpleScrollableDialogForm(content);
  }
  
  public ButtonPanel createButtonPanel()
  {
    Office2KButtonPanel buttonPanel = new Office2KButtonPanel();
    buttonPanel.addButton(this.saveButton, "AFFIRMATIVE");
    buttonPanel.addButton(this.cancelButton, "CANCEL");
    buttonPanel.addButton(this.unlinkButton, "ALTERNATIVE");
    
    // The enabled check matters because this action is also installed as the dialog's default
    // action, which can be invoked without clicking the button.
    this.saveButton.setAction(new AbstractAction(
      I18n.getString("button.save", "Save"))
    {
      public void actionPerformed(ActionEvent e)
      {
        if (GoogleFinanceDialog.this.saveButton.isEnabled()) {
          GoogleFinanceDialog.this.initializeFIDomainModel();
          
          // Drop the password unless the user wants passwords remembered
          if (!GoogleFinanceDialog.this.moneyView.getEnvironment().getBooleanProperty("RememberPasswords", true)) {
            GoogleFinanceDialog.this.fiGoogle.setOfxPassword(null);
          }
          GoogleFinanceDialog.this.setDialogResult(RESULT_AFFIRMED);
          GoogleFinanceDialog.this.setVisible(false);
          GoogleFinanceDialog.this.dispose();
        }
      }
    });
    this.cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel"))
    {
      public void actionPerformed(ActionEvent e)
      {
        // Clearing the result means getResult returns null after Cancel.
        GoogleFinanceDialog.this.setResult(null);
        GoogleFinanceDialog.this.setDialogResult(RESULT_CANCELLED);
        GoogleFinanceDialog.this.setVisible(false);
        GoogleFinanceDialog.this.dispose();
      }
    });
    this.unlinkButton.setAction(new AbstractAction(I18n.getString("button.unlink", "Unlink"), 
      MIconsFactory.getImageIcon("resources/icons/appicons/16x16/delete.png"))
    {
      public void actionPerformed(ActionEvent e)
      {
        try
        {
          // Removes the stored Google link; any SQLException is swallowed, and the dialog then
          // closes with the same null result and cancelled status as Cancel.
          FiDAO.unlinkGoogleFI(GoogleFinanceDialog.this.moneyView);
        }
        catch (SQLException localSQLException) {}
        GoogleFinanceDialog.this.setResult(null);
        GoogleFinanceDialog.this.setDialogResult(RESULT_CANCELLED);
        GoogleFinanceDialog.this.setVisible(false);
        GoogleFinanceDialog.this.dispose();
      }
    });
    // Escape maps to Cancel and the default action to Save, while the root pane's default button
    // is Cancel.
    setDefaultCancelAction(this.cancelButton.getAction());
    setDefaultAction(this.saveButton.getAction());
    getRootPane().setDefaultButton(this.cancelButton);
    
    buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
    return buttonPanel;
  }
  
  /**
   * A null model leaves the fields untouched; null user or password values are passed through
   * makeSafeString before display, and the carets are moved to 0 so each field shows the start of
   * its text.
   */
  public void initializeFIFields(FIDomainModel fiHeldAt)
  {
    if (fiHeldAt != null)
    {
      this.editorUserName.setText(StringUtils.makeSafeString(fiHeldAt.getOfxUser()));
      this.editorPassword.setText(StringUtils.makeSafeString(fiHeldAt.getOfxPassword()));
      UiUtil.safeSetCaretPosition(this.editorUserName, 0);
      UiUtil.safeSetCaretPosition(this.editorPassword, 0);
      inplaceValidateData();
    }
  }
  
  /**
   * Copies the typed name and password into fiGoogle; both the test login and Save call it, so
   * each uses what is currently typed.
   */
  public void initializeFIDomainModel()
  {
    this.fiGoogle.setOfxUser(this.editorUserName.getText());
    this.fiGoogle.setOfxPassword(new String(this.editorPassword.getPassword()));
  }
  
  public void setResult(FIDomainModel fiHeldAt)
  {
    this.fiGoogle = fiHeldAt;
  }
  
  public FIDomainModel getResult()
  {
    return this.fiGoogle;
  }
  
  /**
   * A persisted size wins; otherwise the size is 460 by 300 scaled by the dialog's font.
   */
  public Dimension getPreferredSize()
  {
    return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : 
      new Dimension(
      UiUtil.adjustSizeByFont(460, this), 
      UiUtil.adjustSizeByFont(300, this));
  }
  
  /**
   * A running test is interrupted and the wait indicator is cleared right away, before the focus
   * handler is released and the window is disposed.
   */
  public void dispose()
  {
    if ((this.backgroundConnectorWorker != null) && (!this.backgroundConnectorWorker.isDone()))
    {
      UiUtil.setWaiting(getContentPanel(), false);
      this.backgroundConnectorWorker.cancel(true);
    }
    FormUtils.resetFocusHandling(this.focusHandler);
    
    super.dispose();
  }
  
  public boolean inplaceValidateData()
  {
    boolean validName = (StringUtils.isValid(this.editorUserName.getText())) && 
      (StringUtils.isPrintable(this.editorUserName.getText())) && 
      (this.editorUserName.getText().length() >= 4) && 
      (this.editorUserName.getText().length() <= 32);
    
    boolean validPassword = (this.editorPassword.getPassword() != null) && (this.editorPassword.getPassword().length >= 4);
    
    boolean valid = FormUtils.inplaceValidateData(this.testButton, validName, validPassword);
    if (validPassword) {
      this.editorPassword.setBackground(this.textfieldBackgroundColor);
    } else {
      this.editorPassword.setBackground(ColorUtil.INVALID_FORM_FIELD_COLOR);
    }
    // Saving is only allowed after a successful test connection
    this.saveButton.setEnabled((valid) && (this.connected));
    
    return valid;
  }
  
  /**
   * Builds the dialog and shows it through the inherited showDialog, then returns it so the caller
   * can read getResult.
   */
  public static GoogleFinanceDialog showDialog(MoneyView owner, FIDomainModel fivm, boolean exit)
  {
    GoogleFinanceDialog dialog = new GoogleFinanceDialog(owner, fivm);
    dialog.showDialog(owner, exit);
    return dialog;
  }
  
  public class googleLoginHandler
    extends AbstractAction
  {
    public googleLoginHandler() {}
    
    public void actionPerformed(ActionEvent e)
    {
      // The wait state is set before the worker starts; done() always clears it in its finally
      // block.
      UiUtil.setWaiting(GoogleFinanceDialog.this.getContentPanel(), true);
      
      GoogleFinanceDialog.this.backgroundConnectorWorker = new SwingWorker()
      {
        protected Object doInBackground()
        {
          // Runs on the worker thread, and the model is refreshed from the fields first so the
          // login uses the current input.
          GoogleFinanceDialog.this.initializeFIDomainModel();
          if (GoogleSyncHandler.login(GoogleFinanceDialog.this.moneyView, GoogleFinanceDialog.this.fiGoogle, false)) {
            GoogleFinanceDialog.this.connected = true;
          } else {
            GoogleFinanceDialog.this.connected = false;
          }
          return Boolean.valueOf(GoogleFinanceDialog.this.connected);
        }
        
        // done() runs on the event dispatch thread after doInBackground returns or the worker is
        // cancelled.
        protected void done()
        {
          try
          {
            // A login cancelled by Cancel or Unlink closing the dialog reports nothing.
            if (isCancelled()) {
              return;
            }
            get();
            GoogleFinanceDialog.this.saveButton.setEnabled(GoogleFinanceDialog.this.connected);
          }
          catch (Exception e)
          {
            MessageBox.showError(I18n.getFormattedString("error.connecterror", 
              "Unable to connect to {0}\nError Code {1}", new Object[] {GoogleFinanceDialog.this.fiGoogle
              
              .getName(), e.getMessage() }), GoogleFinanceDialog.this.moneyView);
            return;
          }
          finally
          {
            UiUtil.setWaiting(GoogleFinanceDialog.this.getContentPanel(), false);
          }
        }
      };
      GoogleFinanceDialog.this.backgroundConnectorWorker.execute();
    }
  }
  
  /**
   * A standalone launcher that takes an email and a password, builds an empty application view,
   * sets up the look and feel, strings and test data, then shows the dialog for a Google model
   * made from the arguments.
   */
  public static void main(String[] args)
  {
    try
    {
      if (args.length != 2)
      {
        System.out.println("Sample usage: GoogleFinanceClient user@gmail.com password");
        System.exit(0);
      }
      String userEmail = args[0];
      String userPassword = args[1];
      
      MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
      Money.unlockJideLicense();
      Money.registerLookAndFeel(moneyView.getEnvironment());
      Money.reRegisterSystemColors("HomeStead");
      
      I18n.maybeLoad();
      
      TestDBConnector.initializeCachedData(moneyView);
      // The debug property is set both before and after the environment load.
      moneyView.getEnvironment().setTransientProperty("_debug_flag", Boolean.valueOf(true));
      moneyView.getEnvironment().maybeLoad();
      moneyView.getEnvironment().setTransientProperty("_debug_flag", Boolean.valueOf(true));
      
      FIDomainModel fivm = FIDomainModel.createGoogleFI(userEmail, userPassword);
      showDialog(null, fivm, true);
    }
    catch (Exception e)
    {
      System.out.println(e);
    }
  }
}
