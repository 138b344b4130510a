/*
 * Keeps the application's license in step with an online license service, using the holder email
 * and password stored in the local license properties. A database-loader event of type 0 supplies
 * the view, refreshes the cached license content and queues run on the Swing event thread. run
 * re-validates with saved credentials when the license was flagged expired, then asks the view's
 * license manager to verify and installs a new edition if the service reports a different one. It
 * finally publishes a LicenseEvent. Auth and license failures are shown to the user, and some of
 * them also open the registration dialog.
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

public class AzureLicenseManager implements Runnable,
		EventSubscriber<DatabaseLoaderEvent> {

	private MoneyView moneyView;

	/**
	 * One instance is shared by validateLicense and validateLicenseEdition, and each call
	 * overwrites its email, password and product id before contacting the service.
	 */
	private AzureLicense azureLicense = new AzureLicense("", "", 0);

	private LicenseContent licenseContent = null;

	private boolean licenseExpired = false;

	public AzureLicenseManager(MoneyView moneyView) {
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

	/**
	 * Leaves licenseContent unchanged when the view or its app instance is null, so it stays null
	 * until a usable view arrives.
	 */
	private void initLicenseContent() {
		if (moneyView != null && moneyView.getAppInstance() != null) {
			licenseContent = moneyView.getAppInstance()
					.getLicenseContent();
		}
	}

	public void processAzureLicenseWithSavedCredentials()
			throws LicenseContentException, AuthException, IOException {

		DBLicenseDomainModel ldm = getLicenseUserNamePassword();

		/* no DB license credentials -- start trial */
		if (ldm == null) {
			throw new LicenseContentException("Trial License: Please Register Online");
		}

		/*
		 * exceptions caught upstream in run()
		 */ 
		String licenseContentString = validateLicense(ldm);

		installAzureLicense(ldm, licenseContentString);

	}

	public void processAzureLicenseWithLDM(DBLicenseDomainModel ldm)
			throws LicenseContentException, AuthException, IOException {

		/*
		 * exceptions caught upstream in run()
		 */ 
		String licenseContentString = validateLicense(ldm);

		installAzureLicense(ldm, licenseContentString);
	}

	/**
	 * Requires licenseContent to be set. Properties are read before the trial check, and a trial
	 * license yields null instead of credentials.
	 */
	public DBLicenseDomainModel getLicenseUserNamePassword() throws LicenseContentException {

		SafePropertiesReader licenseProperties = licenseContent.readLicenseProperties();
		
		if(licenseContent.isTrialLicense()) {
			return null;
		}

		String holderEmail = licenseProperties.getProperty("EMAIL");
		String holderPassword = licenseProperties.getProperty("HOLDER_PASSWORD");
		
		return new DBLicenseDomainModel(holderEmail, holderPassword, null, MTHProduct.MYMONEY.getProductId());

	}

	public String validateLicense(DBLicenseDomainModel ldm)
			throws LicenseContentException, IOException, AuthException {

		azureLicense.setHolderEmail(ldm.getHolder());
		azureLicense.setHolderPassword(ldm.getPassword());
		azureLicense.setProductID(ldm.getProductId());
		
		azureLicense.validateAzureLicense();

		return azureLicense.getLicenseContent();
	}

	/**
	 * Stores the validated content string on the model before installing, since installLicense
	 * runs on that model.
	 */
	public void installAzureLicense(DBLicenseDomainModel ldm,
			String licenseContentString) {
		
		ldm.setContent(licenseContentString);
		ldm.installLicense(moneyView, MTHProduct.MYMONEY);

	}

	public void maybeInstallNewLicenseEdition(LicenseContent licenseContent)
			throws LicenseContentException, AuthException, IOException {

		DBLicenseDomainModel ldm = getLicenseUserNamePassword();
		
		/* no DB license credentials -- start trial */
		if (ldm == null) {
			return;
		} 
		
		// A tier id of -1 skips the edition check. Otherwise the tier id is checked first, and on
		// a mismatch a full validate-and-install runs with product id 0.
		if (licenseContent.getMyMoneyTierID() != -1) {
			
			ldm.setProductId(licenseContent.getMyMoneyTierID());

			boolean editionNeedsUpdate = !validateLicenseEdition(ldm);
			if (editionNeedsUpdate) {
				ldm.setProductId(0);
				processAzureLicenseWithLDM(ldm);
			}

		}
	}

	public boolean validateLicenseEdition(DBLicenseDomainModel ldm)
			throws AuthException, LicenseContentException, IOException {

		azureLicense.setHolderEmail(ldm.getHolder());
		azureLicense.setHolderPassword(ldm.getPassword());
		azureLicense.setProductID(ldm.getProductId());

		azureLicense.validateAzureLicenseEdition();

		return !azureLicense.editionNeedsUpdate();
	}

	/* scheduled on the event dispatch thread via SwingUtilities.invokeLater */	
	@Override
	public void run() {
		try {

			// The flag is cleared only after re-validation succeeds, so any exception leaves it
			// set and the next run retries.
			if (licenseExpired) {
				processAzureLicenseWithSavedCredentials();
				licenseExpired = false;
			}
			
			maybeInstallNewLicenseEdition(moneyView.getLicenseManager().verify());
			
			// Publishes the content cached by initLicenseContent, not the value returned by
			// verify.
			EventBus.publish(new LicenseEvent(this, licenseContent));

		} catch (AuthException e) {

			MessageBox.showError(e.getClientMessage(), moneyView);

			// Only these three auth errors reopen registration (argument false). Other auth errors
			// just show the message.
			if(e.getError() == Constants.AuthCases.AUTH0_WRONG_PASSWORD || 
					e.getError() == Constants.AuthCases.AUTH0_USER_NOT_REGISTERED || 
					e.getError() == Constants.AuthCases.STRIPE_USER_NOT_FOUND) {

				RegisterDialog.show(SwingMoneyView.singleInstance, false);

			}
		} catch (LicenseContentException e) {

			MessageBox.showError(e.getMessage(), moneyView);
			// A license content error, including the trial message thrown for missing credentials,
			// always shows the registration dialog with argument true.
			RegisterDialog.show(SwingMoneyView.singleInstance, true);		

		} catch (Exception e) {

			MessageBox.showError(e.getMessage(), SwingMoneyView.singleInstance);
		}
	}

	@Override
	public void onEvent(DatabaseLoaderEvent e) {
		// Only type 0 triggers a refresh. The event source must be a MoneyView, because it is cast
		// without a check.
		if (e.getEventType() == 0) {

			setMoneyView((MoneyView) e.getSource());

			SwingUtilities.invokeLater(this);

		}
	}

}
