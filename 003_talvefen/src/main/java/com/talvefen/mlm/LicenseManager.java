/*
 * Creates, installs and checks license keys for one product, always through the parameters given
 * to setLicenseParam, which must be called first. create fills and validates content, has the
 * notary sign its encoding, and encrypts the result. install and the verify methods go the other
 * way: they decrypt, check the signature, decode and validate. The installed key lives in the
 * parameters' Preferences under the product's preference key. The notary built from the
 * parameters' key store is cached until new parameters are set.
 */
package com.talvefen.mlm;

import com.talvefen.mlm.exception.GenericCertificateIntegrityException;
import com.talvefen.mlm.exception.GenericCertificateIsLockedException;
import com.talvefen.mlm.exception.GenericCertificateNotLockedException;
import com.talvefen.mlm.exception.LicenseContentException;
import com.talvefen.mlm.exception.LicenseExpiredException;
import com.talvefen.mlm.exception.LicenseNotaryException;
import com.talvefen.mlm.exception.NoLicenseInstalledException;
import com.talvefen.mlm.exception.PersistenceServiceException;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.datatypes.MTHProduct;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.beans.PropertyVetoException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.prefs.BackingStoreException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Installs and verifies the license of a product. A license key is a certificate signed by the
 * notary's key store entry, compressed and encrypted with the cipher password; the installed key
 * is kept in the preferences of the license parameters under the product's preference key.
 */
public class LicenseManager {

    /**
     * A license key is a random salt of SALT_LENGTH bytes followed by the ciphertext, and
     * ITERATIONS is the PBE iteration count. A key only decrypts with the same algorithm, count
     * and password it was made with.
     */
    private static final String CIPHER_ALGORITHM = "PBEWithMD5AndDES";
    private static final int SALT_LENGTH = 8;
    private static final int ITERATIONS = 2005;

    protected MTHProduct product;
    protected MoneyView moneyView;
    private ILicenseParam licenseParam;
    private LicenseNotary licenseNotary;

    public LicenseManager(MTHProduct product, MoneyView moneyView) {
        this.product = product;
        this.moneyView = moneyView;
    }

    public MTHProduct getProduct() {
        return product;
    }

    public MoneyView getMoneyView() {
        return moneyView;
    }

    public synchronized ILicenseParam getLicenseParam() {
        return licenseParam;
    }

    /**
     * Dropping the cached notary makes the next getLicenseNotary build one from the new key store
     * parameters.
     */
    public synchronized void setLicenseParam(ILicenseParam param) throws NullPointerException {
        if (param == null)
            throw new NullPointerException(I18n.getString("license.invalidParameter", "Invalid License Parameter"));
        this.licenseParam = param;
        this.licenseNotary = null;
    }

    protected synchronized LicenseNotary getLicenseNotary() {
        // The notary is built on first use from the current parameters. If setLicenseParam was
        // never called, getLicenseParam returns null and this throws NullPointerException.
        if (licenseNotary == null) {
            licenseNotary = new LicenseNotary(getLicenseParam().getKeyStoreParam());
        }
        return licenseNotary;
    }

    /**
     * The key store with the product's certificates, installed with the application in its
     * configuration folder.
     */
    public String getPublicKeystoreLocation() {
        // With a profile name of app, this gives the config root, the platform's separator and
        // app.keystore.
        return Environment.getSystemConfigRoot() + File.separator + product.getAppProfileName() + ".keystore";
    }

    /**
     * The installed license key, or null when none is installed.
     */
    protected synchronized byte[] getLicenseKey() {
        // Keying by product lets several products keep their keys in one Preferences node.
        return getLicenseParam().getPreferences().getByteArray(product.getProductPreferenceKey(), null);
    }

    protected synchronized void setLicenseKey(byte[] key) throws PersistenceServiceException {
        try {
            // A null key uninstalls the license. flush then pushes the change to the backing store
            // at once, and a flush failure becomes PersistenceServiceException.
            if (key == null)
                getLicenseParam().getPreferences().remove(product.getProductPreferenceKey());
            else
                getLicenseParam().getPreferences().putByteArray(product.getProductPreferenceKey(), key);
            getLicenseParam().getPreferences().flush();
        } catch (BackingStoreException e) {
            throw new PersistenceServiceException(e.getMessage(), e);
        }
    }

    /**
     * Creates the license key for the content, signed by the notary. This needs the private key
     * of the notary's key store entry.
     */
    public synchronized byte[] create(LicenseContent content, LicenseNotary notary) throws IOException, InvalidKeyException,
            NoSuchAlgorithmException, CertificateException, SignatureException, LicenseNotaryException,
            LicenseContentException, LicenseExpiredException, IllegalBlockSizeException, BadPaddingException,
            GenericCertificateIsLockedException, PropertyVetoException {
        // initialize runs first so that a missing subject, date, type or user count is filled in.
        // It does not fill the holder, so the caller must set one or validate fails. The issuer
        // comes from the notary's certificate and is set before encode, so it is part of the
        // signed bytes.
        initialize(content);
        content.setIssuer(notary.getCertificate().getSubjectX500Principal());
        validate(content);
        return encrypt(notary.sign(content.encode()));
    }

    /**
     * Verifies the key with the notary and installs it as the product's license.
     */
    public synchronized LicenseContent install(byte[] key, LicenseNotary notary) throws IOException, InvalidKeyException,
            NoSuchAlgorithmException, CertificateException, SignatureException, LicenseNotaryException,
            LicenseContentException, LicenseExpiredException, PersistenceServiceException, NoLicenseInstalledException {
        // The key is stored as given only after unlock and validate pass, so a rejected key leaves
        // any installed key in place.
        LicenseContent content = unlock(key, notary);
        validate(content);
        setLicenseKey(key);
        return content;
    }

    /**
     * Verifies the installed license.
     */
    public synchronized LicenseContent verify() throws GenericCertificateNotLockedException,
            InvalidKeyException, NullPointerException,
            GenericCertificateIsLockedException, SignatureException,
            GenericCertificateIntegrityException, LicenseNotaryException,
            CertificateException, NoSuchAlgorithmException,
            IllegalBlockSizeException, BadPaddingException,
            PersistenceServiceException, NoLicenseInstalledException,
            PropertyVetoException, IOException, LicenseContentException,
            LicenseExpiredException {
        // Uses the cached notary, which is the key store of the current parameters.
        return verify(getLicenseNotary());
    }

    protected synchronized LicenseContent verify(LicenseNotary notary) throws GenericCertificateNotLockedException,
            InvalidKeyException, NullPointerException,
            GenericCertificateIsLockedException, SignatureException,
            GenericCertificateIntegrityException, LicenseNotaryException,
            CertificateException, NoSuchAlgorithmException,
            IllegalBlockSizeException, BadPaddingException,
            PersistenceServiceException, NoLicenseInstalledException,
            PropertyVetoException, IOException, LicenseContentException,
            LicenseExpiredException {
        // unlockContent lets an expired trial through, but validate checks expiry for every
        // license. Here an expired trial still ends in LicenseExpiredException, which carries the
        // content.
        LicenseContent content = unlockContent(notary);
        validate(content);
        return content;
    }

    /**
     * Verifies a license key without installing it.
     */
    public synchronized LicenseContent verify(byte[] key) throws InvalidKeyException, SignatureException,
            LicenseNotaryException, CertificateException, NoSuchAlgorithmException, IOException,
            LicenseContentException, LicenseExpiredException {
        // Nothing is read from or written to the preferences.
        LicenseContent content = unlock(key, getLicenseNotary());
        validate(content);
        return content;
    }

    /**
     * Reads the installed license through the notary. The content of a trial is returned even when
     * it has expired, since its trial parameters decide what happens then.
     */
    protected synchronized LicenseContent unlockContent(LicenseNotary notary) throws NoLicenseInstalledException,
            InvalidKeyException, SignatureException, LicenseNotaryException, CertificateException,
            NoSuchAlgorithmException, IOException, LicenseContentException, LicenseExpiredException {
        // A product with no stored key throws NoLicenseInstalledException naming the product.
        byte[] key = getLicenseKey();
        if (key == null)
            throw new NoLicenseInstalledException(I18n.getFormattedString("license.notinstalled", "No license is installed for {0}", product.getText()));
        LicenseContent content = unlock(key, notary);
        if (!content.isTrialLicense())
            checkExpiration(content);
        return content;
    }

    private LicenseContent unlock(byte[] key, LicenseNotary notary) throws InvalidKeyException, SignatureException,
            LicenseNotaryException, CertificateException, NoSuchAlgorithmException, IOException, LicenseContentException {
        // The order is fixed: decrypt the bytes to the signed certificate, let the notary check
        // the signature and return the content bytes, then decode them. No field is read before
        // the signature passes.
        return LicenseContent.decode(notary.verify(decrypt(key)));
    }

    /**
     * Fills what a new license leaves open.
     */
    protected synchronized void initialize(LicenseContent content) {
        // Only unset fields change; a user count of 0 or -3 becomes 1, while a count of 5 stays.
        if (content.getSubject() == null)
            content.setSubject(getLicenseParam().getSubject());
        if (content.getIssued() == null)
            content.setIssued(new Date());
        if (content.getConsumerType() == null)
            content.setConsumerType(LicenseContent.CONSUMER_TYPE_USER);
        if (content.getNumberOfUsers() <= 0)
            content.setNumberOfUsers(1);
    }

    /**
     * A license must be made for this product's subject, have a holder and not have expired.
     */
    protected synchronized void validate(LicenseContent content) throws LicenseContentException, LicenseExpiredException {
        // A content subject of null never equals the parameters' subject and is rejected. The
        // message names the license's product through getProduct, and also names this manager's
        // product.
        if (!getLicenseParam().getSubject().equals(content.getSubject()))
            throw new LicenseContentException(I18n.getFormattedString("license.incorrectproduct", "Incorrect Product: The license is valid for {0} , not {1}", content.getProduct(moneyView), product.getText()));
        if (content.getHolder() == null)
            throw new LicenseContentException(I18n.getString("license.noholder", "The license has no holder"));
        checkExpiration(content);
    }

    private void checkExpiration(LicenseContent content) throws LicenseExpiredException {
        // The test is strictly before now: a license whose expiry equals the current millisecond
        // still passes, and a null expiry never fails.
        if (content.getExpiresAt() != null && content.getExpiresAt().before(new Date()))
            throw new LicenseExpiredException(I18n.getFormattedString("license.licenseHasExpired", "License has expired on: {0}", content.getExpiresAt()), content);
    }

    // -- license key cipher ------------------------------------------------------

    private byte[] encrypt(byte[] certificate) throws IOException {
        try {
            // A fresh random salt for each key means the same certificate encrypts to a different
            // key on each call.
            byte[] salt = new byte[SALT_LENGTH];
            new SecureRandom().nextBytes(salt);
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            // The certificate is gzipped before encryption; closing the stream writes the gzip
            // trailer that decrypt's reader needs.
            GZIPOutputStream gzip = new GZIPOutputStream(zipped);
            gzip.write(certificate);
            gzip.close();
            byte[] encrypted = getCipher(Cipher.ENCRYPT_MODE, salt).doFinal(zipped.toByteArray());
            // The layout is salt then ciphertext: 8 salt bytes and 96 ciphertext bytes give a
            // 104-byte key.
            byte[] key = new byte[SALT_LENGTH + encrypted.length];
            System.arraycopy(salt, 0, key, 0, SALT_LENGTH);
            System.arraycopy(encrypted, 0, key, SALT_LENGTH, encrypted.length);
            return key;
        } catch (GeneralSecurityException e) {
            // Cipher setup and encryption failures reach the caller as IOException, with the
            // original as cause.
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * A key that was not made with this product's cipher is not a valid license.
     */
    private byte[] decrypt(byte[] key) throws LicenseContentException {
        // A key of 8 or fewer bytes has no ciphertext after the salt, so it is rejected before any
        // cipher work.
        if (key == null || key.length <= SALT_LENGTH)
            throw new LicenseContentException(I18n.getString("license.invalidlicense", "License is not valid"));
        try {
            byte[] salt = new byte[SALT_LENGTH];
            System.arraycopy(key, 0, salt, 0, SALT_LENGTH);
            // The salt read from the first 8 bytes rebuilds the same PBE key that encrypt used.
            // The rest of the key is decrypted, then gunzipped.
            byte[] zipped = getCipher(Cipher.DECRYPT_MODE, salt).doFinal(key, SALT_LENGTH, key.length - SALT_LENGTH);
            InputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped));
            try {
                return in.readAllBytes();
            } finally {
                in.close();
            }
        } catch (GeneralSecurityException | IOException e) {
            // A wrong password, bad padding and broken gzip data all end in the same
            // LicenseContentException.
            throw new LicenseContentException(I18n.getString("license.invalidlicense", "License is not valid"));
        }
    }

    private Cipher getCipher(int mode, byte[] salt) throws GeneralSecurityException {
        // Encryption and decryption both derive the key from the cipher parameter's password. A
        // null cipher parameter or password throws NullPointerException.
        char[] password = getLicenseParam().getCipherParam().getKeyPwd().toCharArray();
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(mode, SecretKeyFactory.getInstance(CIPHER_ALGORITHM).generateSecret(new PBEKeySpec(password)),
                new PBEParameterSpec(salt, ITERATIONS));
        return cipher;
    }
}
