/*
 * Builds the hidden email-and-password panel of the license wizard. The constructor runs setup,
 * which first loads license content (verifying a trial license when none is held, else using an
 * empty LicenseContent) and reads the registered name, then lays out the fields, an error label,
 * the confirm button and a purchase link. Clicking confirm runs confirmInput, which checks the
 * email, shows a spinner while the license manager processes the credentials, then asks for a
 * restart and closes the running application window or the enclosing RegisterDialog.
 */
package com.talvefen.mymoney.ui.licensewizard;

import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mlm.LicenseContent;
import com.talvefen.mlm.LicenseManager;
import com.talvefen.mlm.SafePropertiesReader;
import com.talvefen.mlm.exception.LicenseContentException;
import com.talvefen.mlm.license.mymoney.AzureLicenseManager;
import com.talvefen.mlm.license.trial.TrialLicenseManager;
import com.talvefen.mymoney.auth.AuthException;
import com.talvefen.mymoney.components.html.BrowserLauncher;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.components.wait.rabbit.SpinningDialWaitIndicator;
import com.talvefen.mymoney.shared.datatypes.MTHProduct;
import com.talvefen.mymoney.shared.datatypes.domain.DBLicenseDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.TopFrameActions;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.RegisterDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class RegisterPanelSecondary extends Office2kPanel{
    
    /**
     * Set only in hasErrors, as the trial manager whose verify result fills licenseContent.
     */
    LicenseManager manager;
    LicenseContent licenseContent;
    MoneyView moneyView;
    
    JTextField email = new JTextField();
    JPasswordField password = new JPasswordField();
    
    SafePropertiesReader licenseProperties;
    MTHProduct product;
    
    JButton addLicenseButton = ToolboxButton.createPlatformButton();
    
    JLabel errorLabel = new JLabel();
        
    /**
     * Filled by initData from REG_NAME, or from FIRSTNAME and LASTNAME joined by a space when
     * REG_NAME fails StringUtils.isValid.
     */
    String userName;
    String nonExpiring;
    
    /**
     * The view must be stored before setup, because hasErrors reaches the environment through it.
     */
    RegisterPanelSecondary(MoneyView moneyView){
        this.moneyView = moneyView;
        setup();
    }
    
    public void setup() {
        setLayout(new JideBoxLayout(this, JideBoxLayout.Y_AXIS, 8));
        setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
        // If no content could be verified, an empty LicenseContent is used so that initData always
        // has an object to read properties from.
        if (hasErrors()) {
            licenseContent = new LicenseContent();
        }
        initData();
        
        /* Error message */
        errorLabel.setText("Please enter a Valid credentials");
        errorLabel.setForeground(new Color(255, 0, 0));
        errorLabel.setBorder(BorderFactory.createEmptyBorder());
        // Stays hidden until confirmInput finds an invalid email, which also replaces this text.
        errorLabel.setVisible(false);
        
        /* Login Info */
        
        int columns = 20;
        // Indexes 0 to 3 fix the vertical order: email, password, error label, confirm button. The
        // strut added with "vary" takes the spare height above the link that is added last.
        add(UiUtil.createLabeledTextField(email, I18n.getString("license.email", "Email:"), null, columns),0);
        add(UiUtil.createLabeledTextField(password, I18n.getString("license.password", "Password:"), null, columns), 1);
        add(errorLabel,2);
        add(confimButton(),3);
        add(Box.createVerticalStrut(6), "vary");
        
        

                JButton buttonPurchaseLicense = NavigatorLinkButton.createHyperlinkButton(
                        I18n.getString("license.purchase.appstore",
                                "Purchase or upgrade licenses from App Store"),
                        MIconsFactory.getImageIcon("resources/icons/appicons/32x32/appstore.png"), null);
                buttonPurchaseLicense.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        try {
                            // Opens the catalog address from the environment in the system
                            // browser. An IOException is caught and no message is shown.
                            BrowserLauncher.openURL(moneyView.getEnvironment().getMTHCatalogAccessStamped());
                        } catch (IOException e1) {
                        }
                    }
                });
                add(buttonPurchaseLicense);
        
        // The panel starts hidden, so it is drawn only once the component holding it makes it
        // visible.
        setVisible(false);
    }
    
    /**
     * Returns true when no license content is available after the attempt. Verification runs only
     * while licenseContent is null. The product is looked up once and then reused. Any exception
     * from creating the manager or from verify leaves licenseContent null.
     */
    private boolean hasErrors() {
        if (licenseContent == null) {
            try {
                if (product == null) {
                    product = moneyView.getEnvironment().getProduct();
                }
                manager = new TrialLicenseManager(product,moneyView);
                licenseContent = manager.verify();
            } catch (Exception e) {
            }
        }
        return (licenseContent == null);
    }
    
    private void initData() {
        // Needs licenseContent to be non-null, which setup ensures by calling hasErrors first.
        licenseProperties = licenseContent.readLicenseProperties();
        userName = licenseProperties.getProperty("REG_NAME");
        if (!StringUtils.isValid(userName)) {
            // Example: an empty REG_NAME with FIRSTNAME "Ann" and LASTNAME "Lee" gives userName
            // "Ann Lee".
            userName = licenseProperties.getProperty("FIRSTNAME") + " " + licenseProperties.getProperty("LASTNAME");
        }
        nonExpiring = I18n.getString("license.nonexpiring", "non-expiring license");
    }
    
   /**
   * This method initializes addLicenseButton
   *
   * @return the button panel holding addLicenseButton
   */
    
    @SuppressWarnings("serial")
    private Office2KButtonPanel confimButton() {
        // Setting an Action gives the button the text "Confirm..." and sends its clicks to
        // confirmInput.
        addLicenseButton.setAction(new AbstractAction("Confirm..."){
            public void actionPerformed(ActionEvent e){
                confirmInput();
            }
        });
        
        Office2KButtonPanel buttonPanel = new Office2KButtonPanel(4, 1);
        // The border adds 8 pixels above and 40 to the right, and the button is at least 150
        // pixels wide.
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 40));
        buttonPanel.setMinButtonWidth(150);
        buttonPanel.add(addLicenseButton);
        
        return buttonPanel;
    }
    
    //What to do when confirm button clicked 
    private void confirmInput(){
        
        
        String _email = email.getText();
        String _password = password.getText();
        
        try{
            // validateHolder reports a bad email by throwing. The method then returns before any
            // spinner or license processing starts.
            DBLicenseDomainModel.validateHolder(_email);
        }catch(LicenseContentException e){
            errorLabel.setText("Please Enter a Valid Email");
            errorLabel.setVisible(true);
            return; 
        }
        
       
        // Clears an error from an earlier attempt once the email passes.
        errorLabel.setVisible(false);
        
        SpinningDialWaitIndicator spinner = null;
        try {
            spinner = UiUtil.startWaiting(this);
            AzureLicenseManager alm = new AzureLicenseManager(moneyView);
            // The model takes the entered email and password, with an empty string and zero as its
            // other two arguments.
            DBLicenseDomainModel ldm = new DBLicenseDomainModel(_email,_password,"",0);
            alm.processAzureLicenseWithLDM(ldm);
            // Reached only when processing threw nothing. The environment's product name fills the
            // {0} placeholder.
            MessageBox.showMessage(I18n.getFormattedString("info.restart",
                    "Notice: Please restart {0} to apply the changes", moneyView.getEnvironment().getProductName()),
                      moneyView);
              
              // With a running application instance, its main window goes through the normal
              // closing path. Otherwise the enclosing RegisterDialog gets result 0 and is hidden
              // and disposed.
              if(moneyView.getAppInstance()!=null){
                  TopFrameActions.windowClosing(moneyView.getAppInstance(), moneyView.getAppInstance().getMainFrameListener(), null);
              }else{
                  RegisterDialog regDialog = getRegisterDialogObject();
                  regDialog.setDialogResult(0);
                  regDialog.setVisible(false);
                  regDialog.dispose();
              }
        }
        catch (AuthException e) {
            // Authentication failures get their own dialog, while other exceptions end the method
            // silently.
            ExceptionDialog.showAuthExceptionDialog(e);
            
            return;
        }
        catch (Exception e) {
            return;
        }
        finally {
            // Runs on every exit, including the returns in the catch blocks. If startWaiting
            // threw, spinner is still null here.
            UiUtil.stopWaiting(spinner);
        }
        
    }
    
    
    /**
     * Walks up the parents until one's class is exactly RegisterDialog, so a subclass would not
     * match. The panel must sit inside such a dialog.
     */
    private RegisterDialog getRegisterDialogObject(){
         Component comp = this.getParent();
         while(!comp.getClass().equals(RegisterDialog.class)){
             comp = comp.getParent();
         }
         return (RegisterDialog)comp;
     }
}
