/*
 * Manages a license that a reseller ships beside the installation. It keeps its own preferences
 * node and uses the product's syndicated key store entry, but it borrows the store password and
 * cipher parameters of the product's main license manager. verify returns null instead of running
 * the inherited verification when no key was stored. checkFirstRun installs the shipped license
 * file and records a per-product flag, so later starts skip the file.
 */
package com.talvefen.mlm.license.syndicated;

import com.talvefen.mlm.DefaultKeyStoreParam;
import com.talvefen.mlm.DefaultLicenseParam;
import com.talvefen.mlm.LicenseContent;
import com.talvefen.mlm.LicenseManager;
import com.talvefen.mlm.exception.GenericCertificateIntegrityException;
import com.talvefen.mlm.exception.GenericCertificateIsLockedException;
import com.talvefen.mlm.exception.GenericCertificateNotLockedException;
import com.talvefen.mlm.exception.LicenseContentException;
import com.talvefen.mlm.exception.LicenseExpiredException;
import com.talvefen.mlm.exception.LicenseNotaryException;
import com.talvefen.mlm.exception.NoLicenseInstalledException;
import com.talvefen.mlm.exception.PersistenceServiceException;
import com.talvefen.mlm.license.mymoney.MTHLicenseManager;
import com.talvefen.mlm.license.trial.TrialLicenseManager;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.datatypes.MTHProduct;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.util.prefs.Preferences;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * License of a product sold through a reseller: the reseller ships it with the installation, and
 * it is installed on the first run. It is signed by the product's syndicated key store entry.
 */
public class SyndicatedLicenseManager extends LicenseManager {

    public SyndicatedLicenseManager(MTHProduct product, MoneyView moneyView) {
        super(product, moneyView);
        // A main license manager is built only to read its key store password and cipher
        // parameters; the syndicated key store entry is opened with that password.
        MTHLicenseManager mlm = new MTHLicenseManager(product, moneyView);
        // The preferences node is this class's package node, which is separate from the nodes of
        // the main and trial managers, so the syndicated license key is stored and removed on its
        // own; the last key store argument is passed as null.
        setLicenseParam(new DefaultLicenseParam(
                product.getProductSubject(),
                Preferences.userNodeForPackage(SyndicatedLicenseManager.class),
                new DefaultKeyStoreParam(SyndicatedLicenseManager.class, getPublicKeystoreLocation(),
                        product.getProductSyndicatedSubject(), mlm.getKeyStoreParam().getStorePwd(), null),
                mlm.getCipherParam()));
    }

    /**
     * The installed syndicated license, or null when none was installed.
     */
    @Override
    public synchronized LicenseContent verify() throws GenericCertificateNotLockedException,
            InvalidKeyException, NullPointerException,
            GenericCertificateIsLockedException, SignatureException,
            GenericCertificateIntegrityException, LicenseNotaryException,
            CertificateException, NoSuchAlgorithmException,
            IllegalBlockSizeException, BadPaddingException,
            PersistenceServiceException, NoLicenseInstalledException,
            PropertyVetoException, IOException, LicenseContentException,
            LicenseExpiredException {
        // A missing stored key means nothing was installed, so null comes back before the
        // inherited verification runs, and callers must check for null rather than catch an
        // exception.
        if (getLicenseKey() == null)
            return null;
        return super.verify();
    }

    /**
     * On the first run of the view's product, installs the syndicated license that came with the
     * installation in its configuration folder, if there is one.
     */
    public static void checkFirstRun(MoneyView moneyView) throws Exception {
        MTHProduct product = moneyView.getEnvironment().getProduct();
        Preferences preferences = Preferences.userNodeForPackage(SyndicatedLicenseManager.class);
        // The flag key is built from the syndicated subject, so each product keeps its own
        // first-run flag: for a subject S the key is "S.firstRun".
        String firstRunKey = product.getProductSyndicatedSubject() + ".firstRun";
        // Once the flag is set the method returns at once, so the shipped file is not read again
        // even if it later changes.
        if (preferences.getBoolean(firstRunKey, false))
            return;
        // The shipped file sits in the system configuration root and is named after the syndicated
        // subject with ".lic" appended.
        File license = new File(Environment.getSystemConfigRoot(), product.getProductSyndicatedSubject() + ".lic");
        if (license.exists()) {
            SyndicatedLicenseManager manager = new SyndicatedLicenseManager(product, moneyView);
            // The file holds the license as Base64 text; it is read as UTF-8, decoded with the
            // trial manager's helper and installed with this manager's own notary. If any of this
            // throws, the flag below is not set and the next start tries again.
            manager.install(TrialLicenseManager.decodeBase64License(new String(Files.readAllBytes(license.toPath()), "UTF-8")),
                    manager.getLicenseNotary());
        }
        // The flag is set whether or not a file was found, so an installation without a license
        // file is not checked again; flush writes it to the backing store at once and throws if
        // that fails.
        preferences.putBoolean(firstRunKey, true);
        preferences.flush();
    }
}
