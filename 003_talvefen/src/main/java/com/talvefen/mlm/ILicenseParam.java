package com.talvefen.mlm;

import java.util.prefs.Preferences;

/**
 * What a license manager needs: the licensed subject, where the license key is stored, the key
 * store that verifies it and the cipher that protects it.
 */
public interface ILicenseParam {

    public String getSubject();

    public Preferences getPreferences();

    public IKeyStoreParam getKeyStoreParam();

    /**
     * Typed as the concrete DefaultCipherParam, so any other cipher settings must use that class.
     */
    public DefaultCipherParam getCipherParam();
}
