/*
 * Drives license renewal for the app from a database-loaded event. onEvent takes the MoneyView
 * from the event, reloads the installed LicenseContent from it, and queues run on the Swing event
 * thread. run re-validates with the credentials saved in the license properties when the license
 * was flagged as expired. It then checks whether the verified license's edition still matches the
 * account, downloads and installs it again if not, and finally publishes a LicenseEvent. All
 * remote work goes through one AzureLicense whose credentials are overwritten on each call, and
 * failures are shown in message boxes, some followed by the registration dialog.
 */
package com.talvefen.mlm.license.mymoney;

import com.talvefen.mlm.LicenseContent;
import com.talvefen.mlm.SafePropertiesReader;
import com.talvefen.mlm.exception.LicenseContentException;
import com.talvefen.mymoney.auth.AuthException;
import com.talvefen.mymoney.auth.Constants;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.datatypes.MTHProduct;
import com.talvefen.mymoney.shared.datatypes.domain.DBLicenseDomainModel;
import com.talvefen.mymoney.shared.event.DatabaseLoaderEvent;
import com.talvefen.mymoney.shared.event.LicenseEvent;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.dialog.RegisterDialog;

import java.io.IOException;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * Validates and installs the MyMoney license through the Azure license service.
 */
public class AzureLicenseManager implements Runnable, EventSubscriber<DatabaseLoaderEvent> {

    private MoneyView moneyView;
    /**
     * Starts with empty credentials. validateLicense and validateLicenseEdition overwrite all
     * three fields before each post.
     */
    private AzureLicense al = new AzureLicense("", "", 0);
    /**
     * Stays null until a MoneyView with an app instance is supplied. getLicenseUserNamePassword
     * dereferences it, so it must be set before that method is called.
     */
    private LicenseContent licenseContent = null;
    private boolean licenseExpired = false;

    public AzureLicenseManager(MoneyView moneyView)
    {
        this.moneyView = moneyView;
        initLicenseContent();
    }

    private void setMoneyView(MoneyView resolvedMoneyView) {
        this.moneyView = resolvedMoneyView;
        initLicenseContent();
    }

    public void setLicenseExpired(boolean licenseExpired) {
        this.licenseExpired = licenseExpired;
    }

    private void initLicenseContent() {
        // A null view or a null app instance leaves the previous value in place.
        if (moneyView != null) {
            if (moneyView.getAppInstance() != null) {
                licenseContent = moneyView.getAppInstance().getLicenseContent();
            }
        }
    }

    public void processAzureLicenseWithSavedCredentials() throws LicenseContentException, AuthException, IOException {

        DBLicenseDomainModel ldm = getLicenseUserNamePassword();
        if (ldm == null) {
            // A null model means a trial license with no saved credentials, so the user is sent to
            // register.
            throw new LicenseContentException("Trial License: Please Register Online");
        }
        String licenseContentString = validateLicense(ldm);
        installAzureLicense(ldm, licenseContentString);
    }

    public void processAzureLicenseWithLDM(DBLicenseDomainModel ldm) throws LicenseContentException, AuthException, IOException {
        String licenseContentString = validateLicense(ldm);
        installAzureLicense(ldm, licenseContentString);
    }

    public DBLicenseDomainModel getLicenseUserNamePassword() throws LicenseContentException {
        SafePropertiesReader licenseProperties = licenseContent.readLicenseProperties();
        if (licenseContent.isTrialLicense())
            return null;

        // Credentials come from the EMAIL and HOLDER_PASSWORD properties. The product is always
        // MYMONEY, and the third argument is left null.
        String holderEmail = licenseProperties.getProperty("EMAIL");
        String holderPassword = licenseProperties.getProperty("HOLDER_PASSWORD");
        return new DBLicenseDomainModel(holderEmail, holderPassword, null, MTHProduct.MYMONEY.getProductId());
    }

    public String validateLicense(DBLicenseDomainModel ldm) throws LicenseContentException, IOException, AuthException {
        al.setHolderEmail(ldm.getHolder());
        al.setHolderPassword(ldm.getPassword());
        al.setProductID(ldm.getProductId());
        // A failed post throws before any content is read, and getLicenseContent then throws for a
        // nonzero authCode.
        al.validateAzureLicense();
        return al.getLicenseContent();
    }

    public void installAzureLicense(DBLicenseDomainModel ldm, String licenseContentString) {
        // The content must be set on the model before installLicense runs.
        ldm.setContent(licenseContentString);
        ldm.installLicense(moneyView, MTHProduct.MYMONEY);
    }

    /**
     * The parameter shadows the licenseContent field, so the tier check uses the license passed in
     * rather than the stored one.
     */
    public void maybeInstallNewLicenseEdition(LicenseContent licenseContent) throws LicenseContentException, AuthException, IOException {

        DBLicenseDomainModel ldm = getLicenseUserNamePassword();

        boolean editionNeedsUpdate;

        if (ldm == null)
            return; // trial license, no saved user name and password

        // re-download the license when the installed tier no longer matches the account
        if(licenseContent.getMyMoneyTierID() != -1)
        {
            // The tier ID is sent as the product ID for the edition check. On a mismatch, the
            // product ID is reset to 0 before the full license is fetched and installed again.
            ldm.setProductId(licenseContent.getMyMoneyTierID());
            editionNeedsUpdate = !validateLicenseEdition(ldm);
            if (editionNeedsUpdate) {
                ldm.setProductId(0);
                processAzureLicenseWithLDM(ldm);
            }
        }
        else
        {
            return;
        }
    }

    public boolean validateLicenseEdition(DBLicenseDomainModel ldm) throws AuthException, LicenseContentException, IOException {
        al.setHolderEmail(ldm.getHolder());
        al.setHolderPassword(ldm.getPassword());
        al.setProductID(ldm.getProductId());
        al.validateAzureLicenseEdition();
        // True means the edition matches. Auth errors other than a mismatch propagate from
        // editionNeedsUpdate.
        return !al.editionNeedsUpdate();
    }

    @Override
    public void run() {
        try {

            // Re-validation with saved credentials happens only after setLicenseExpired(true) has
            // been called.
            if (licenseExpired) {
                processAzureLicenseWithSavedCredentials();
            }

            maybeInstallNewLicenseEdition(moneyView.getLicenseManager().verify());

            // Publishes the content loaded by initLicenseContent, not the value returned by
            // verify().
            EventBus.publish(new LicenseEvent(this, licenseContent));

        } catch (AuthException e) {
            MessageBox.showError(e.getClientMessage(), moneyView);

            // Only these three account or credential errors open the registration dialog, with
            // false. Other auth errors only show the message.
            if (e.getError() == Constants.AuthCases.AUTH0_WRONG_PASSWORD ||
                e.getError() == Constants.AuthCases.AUTH0_USER_NOT_REGISTERED ||
                e.getError() == Constants.AuthCases.STRIPE_USER_NOT_FOUND
               )
                RegisterDialog.show(SwingMoneyView.singleInstance, false);
        }
        catch (LicenseContentException e) {
            MessageBox.showError(e.getMessage(), moneyView);
            // Content errors, including the trial case, open the dialog with true instead of
            // false.
            RegisterDialog.show(SwingMoneyView.singleInstance, true);
        } catch (Exception e) {
            MessageBox.showError(e.getMessage(), SwingMoneyView.singleInstance);
        }
    }

    @Override
    public void onEvent(DatabaseLoaderEvent e) {
        // Only event type 0 triggers the check. invokeLater defers run to the Swing event thread
        // after the view has been set.
        if(e.getEventType() == 0){
            setMoneyView((MoneyView) e.getSource());
            SwingUtilities.invokeLater(this);
        }
    }

}
