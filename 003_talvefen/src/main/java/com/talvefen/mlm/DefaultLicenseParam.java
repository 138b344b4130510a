/*
 * Fixed holder of the four values a license manager reads: the subject a license must name, the
 * Preferences node the installed key lives in, the key store parameters for the notary, and the
 * cipher password. Each getter returns its constructor argument unchanged, null included.
 */
package com.talvefen.mlm;

import java.util.prefs.Preferences;

public class DefaultLicenseParam implements ILicenseParam {

    private final String subject;
    private final Preferences preferences;
    private final IKeyStoreParam keyStoreParam;
    private final DefaultCipherParam cipherParam;

    public DefaultLicenseParam(String subject, Preferences preferences, IKeyStoreParam keyStoreParam, DefaultCipherParam cipherParam) {
        this.subject = subject;
        this.preferences = preferences;
        this.keyStoreParam = keyStoreParam;
        this.cipherParam = cipherParam;
    }

    @Override
    public String getSubject() {
        return subject;
    }

    @Override
    public Preferences getPreferences() {
        return preferences;
    }

    @Override
    public IKeyStoreParam getKeyStoreParam() {
        return keyStoreParam;
    }

    @Override
    public DefaultCipherParam getCipherParam() {
        return cipherParam;
    }
}
