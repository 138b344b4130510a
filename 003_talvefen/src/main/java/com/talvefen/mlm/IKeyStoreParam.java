package com.talvefen.mlm;

import java.io.IOException;
import java.io.InputStream;

/**
 * Where a key store is found, the alias of the entry to use and the passwords that open it.
 */
public interface IKeyStoreParam {

    /**
     * Returns a stream for the caller to read and close.
     */
    public InputStream getStream() throws IOException;

    public String getAlias();

    public String getStorePwd();

    /**
     * The password of the private key; null when the key store is only used to verify.
     */
    public String getKeyPwd();
}
