/*
 * Signs and checks license content against one key store entry. The key store is loaded from the
 * parameters on first use and kept. sign needs the entry's private key and key password, while
 * verify needs only its certificate. The signed form written by sign and read by verify is the
 * algorithm name as writeUTF, a 4-byte content length, the content, a 4-byte signature length and
 * the signature. verify takes the algorithm named in the data, but the key always comes from the
 * key store's certificate.
 */
package com.talvefen.mlm;

import com.talvefen.mlm.exception.GenericCertificateIntegrityException;
import com.talvefen.mlm.exception.LicenseNotaryException;
import com.talvefen.mymoney.shared.i18n.I18n;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * Signs license content with the private key of a key store entry and verifies signed content
 * with the certificate of that entry. A signed certificate holds the signature algorithm, the
 * content and the signature.
 */
public class LicenseNotary {

    private final IKeyStoreParam keyStoreParam;
    /**
     * Null until the first successful load; a failed load leaves it null, so the next call tries
     * again.
     */
    private KeyStore keyStore;

    public LicenseNotary(IKeyStoreParam keyStoreParam) {
        if (keyStoreParam == null)
            throw new NullPointerException(I18n.getString("license.invalidParameter", "Invalid License Parameter"));
        this.keyStoreParam = keyStoreParam;
    }

    public IKeyStoreParam getKeyStoreParam() {
        return keyStoreParam;
    }

    /**
     * Loads the key store once; a missing key store gives FileNotFoundException.
     */
    protected synchronized KeyStore getKeyStore() throws IOException, NoSuchAlgorithmException, CertificateException, LicenseNotaryException {
        if (keyStore == null) {
            InputStream in = keyStoreParam.getStream();
            try {
                // Uses the platform default key store type; a null store password loads the store
                // without checking its integrity.
                KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
                String storePwd = keyStoreParam.getStorePwd();
                ks.load(in, storePwd != null ? storePwd.toCharArray() : null);
                keyStore = ks;
            } catch (KeyStoreException e) {
                throw new LicenseNotaryException(e.getMessage(), e);
            } finally {
                // The stream is closed whether the load succeeds or throws.
                in.close();
            }
        }
        return keyStore;
    }

    public X509Certificate getCertificate() throws IOException, NoSuchAlgorithmException, CertificateException, LicenseNotaryException {
        try {
            // An unknown alias gives null, which fails the instanceof test and becomes
            // LicenseNotaryException.
            Certificate certificate = getKeyStore().getCertificate(keyStoreParam.getAlias());
            if (!(certificate instanceof X509Certificate))
                throw new LicenseNotaryException(I18n.getFormattedString("license.nocertificate", "No certificate for {0} in the key store", keyStoreParam.getAlias()));
            return (X509Certificate) certificate;
        } catch (KeyStoreException e) {
            throw new LicenseNotaryException(e.getMessage(), e);
        }
    }

    public byte[] sign(byte[] content) throws IOException, NoSuchAlgorithmException, CertificateException, LicenseNotaryException, InvalidKeyException, SignatureException {
        // Without a key password the store is taken as verify-only, and signing stops before the
        // key store is opened.
        if (keyStoreParam.getKeyPwd() == null)
            throw new LicenseNotaryException(I18n.getFormattedString("license.noprivatekey", "No private key for {0}: the key store can only verify licenses", keyStoreParam.getAlias()));
        Key key;
        try {
            // A wrong key password or an unreadable entry surfaces as LicenseNotaryException.
            key = getKeyStore().getKey(keyStoreParam.getAlias(), keyStoreParam.getKeyPwd().toCharArray());
        } catch (GeneralSecurityException e) {
            throw new LicenseNotaryException(e.getMessage(), e);
        }
        if (!(key instanceof PrivateKey))
            throw new LicenseNotaryException(I18n.getFormattedString("license.noprivatekey", "No private key for {0}: the key store can only verify licenses", keyStoreParam.getAlias()));
        // The algorithm is the certificate's own signature algorithm name. It is written into the
        // output so that verify uses the same one.
        String algorithm = getCertificate().getSigAlgName();
        Signature signature = Signature.getInstance(algorithm);
        signature.initSign((PrivateKey) key);
        signature.update(content);
        byte[] signed = signature.sign();

        // A 13-character name takes 2+13 bytes, so 300 content bytes and a 256-byte signature give
        // 15+4+300+4+256 = 579 bytes.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(algorithm);
        out.writeInt(content.length);
        out.write(content);
        out.writeInt(signed.length);
        out.write(signed);
        out.close();
        return bytes.toByteArray();
    }

    /**
     * Returns the content of a signed certificate once its signature is found to be made by this
     * key store's entry.
     */
    public byte[] verify(byte[] certificate) throws IOException, NoSuchAlgorithmException, CertificateException, LicenseNotaryException, InvalidKeyException, SignatureException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(certificate));
        // Fields are read in the order sign wrote them; data cut short makes readInt or readFully
        // throw EOFException.
        String algorithm = in.readUTF();
        byte[] content = new byte[in.readInt()];
        in.readFully(content);
        byte[] signed = new byte[in.readInt()];
        in.readFully(signed);

        Signature signature = Signature.getInstance(algorithm);
        // The public key comes from the key store's certificate, not from the data, so only
        // content signed by this entry's private key passes.
        signature.initVerify(getCertificate());
        signature.update(content);
        if (!signature.verify(signed))
            throw new GenericCertificateIntegrityException(I18n.getString("license.integrity", "The license certificate was not signed for this product"));
        return content;
    }
}
