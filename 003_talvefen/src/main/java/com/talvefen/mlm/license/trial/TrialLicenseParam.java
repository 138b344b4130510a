package com.talvefen.mlm.license.trial;

import com.talvefen.mlm.DefaultCipherParam;
import com.talvefen.mlm.DefaultLicenseParam;
import com.talvefen.mlm.IKeyStoreParam;
import com.talvefen.mlm.LicenseContent;
import com.talvefen.mlm.LicenseNotary;
import com.talvefen.mlm.exception.LicenseNotaryException;
import com.talvefen.mymoney.shared.datatypes.MTHProduct;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.prefs.Preferences;

/**
 * License parameters with a trial period: besides the product's key store, a trial key store whose
 * entry issues the trial licenses. The manager decides through it whether a trial may run and
 * tells it when a trial was granted.
 */
public abstract class TrialLicenseParam extends DefaultLicenseParam {

    /**
     * Nothing in this class reads the flag; it stays false until setResetTrial is called.
     */
    private final IKeyStoreParam trialKeyStoreParam;
    private final int trialDays;
    private boolean resetTrial = false;

    public TrialLicenseParam(String subject, Preferences preferences, IKeyStoreParam keyStoreParam,
            IKeyStoreParam trialKeyStoreParam, int trialDays, DefaultCipherParam cipherParam) {
        super(subject, preferences, keyStoreParam, cipherParam);
        this.trialKeyStoreParam = trialKeyStoreParam;
        this.trialDays = trialDays;
    }

    public IKeyStoreParam geTrialKeyStoreParam() {
        return trialKeyStoreParam;
    }

    public int getTrialDays() {
        return trialDays;
    }

    public boolean isResetTrial() {
        return resetTrial;
    }

    public void setResetTrial(boolean resetTrial) {
        this.resetTrial = resetTrial;
    }

    /**
     * A new trial of the product, issued by the trial key store's entry and running for the trial
     * days from today.
     */
    public LicenseContent createTrialLicenseContent(MTHProduct product)
            throws IOException, NoSuchAlgorithmException, CertificateException, LicenseNotaryException {
        LicenseContent content = new LicenseContent();
        // The issuer is the subject of the trial key store's certificate, so a trial names the
        // trial entry as issuer, not the product's key store.
        content.setIssuer(new LicenseNotary(trialKeyStoreParam).getCertificate().getSubjectX500Principal());
        content.setSubject(product.getProductSubject());
        content.setConsumerType(LicenseContent.CONSUMER_TYPE_TRIAL);
        content.setNumberOfUsers(1);
        // The issue time is now, with the time of day kept in the expiry.
        Calendar calendar = Calendar.getInstance();
        content.setIssued(calendar.getTime());
        // Adding to DAY_OF_MONTH rolls over month and year ends, so 30 days from day 20 of a
        // 31-day month ends on day 19 of the next. Zero days expires at the issue time.
        calendar.add(Calendar.DAY_OF_MONTH, trialDays);
        content.setExpiresAt(calendar.getTime());
        // Free updates end with the trial, so an expired trial also has expired free updates.
        content.setFreeUpdatesTo(content.getExpiresAt());
        return content;
    }

    public abstract boolean isTrialEligible(LicenseContent content);

    public abstract void removeTrialEligibility();

    public abstract void trialGranted(LicenseContent content);
}
