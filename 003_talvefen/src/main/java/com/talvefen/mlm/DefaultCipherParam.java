package com.talvefen.mlm;

/**
 * Password of the cipher that encrypts license keys.
 */
public class DefaultCipherParam {

    /**
     * Stored as given; this class does no checking of it.
     */
    private final String keyPwd;

    public DefaultCipherParam(String keyPwd) {
        this.keyPwd = keyPwd;
    }

    public String getKeyPwd() {
        return keyPwd;
    }
}
