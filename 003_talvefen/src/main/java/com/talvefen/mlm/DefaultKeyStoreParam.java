package com.talvefen.mlm;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Key store read as a resource of the given class, or else as a file at the given location.
 */
public class DefaultKeyStoreParam implements IKeyStoreParam {

    private final Class<?> clazz;
    private final String resource;
    private final String alias;
    private final String storePwd;
    private final String keyPwd;

    public DefaultKeyStoreParam(Class<?> clazz, String resource, String alias, String storePwd, String keyPwd) {
        this.clazz = clazz;
        this.resource = resource;
        this.alias = alias;
        this.storePwd = storePwd;
        this.keyPwd = keyPwd;
    }

    /**
     * A missing key store gives FileNotFoundException.
     */
    @Override
    public InputStream getStream() throws IOException {
        // The class resource is tried first, so a resource of that name hides a file at the same
        // path. A name without a leading slash resolves against the class's package.
        InputStream in = clazz.getResourceAsStream(resource);
        // Each call opens a new stream that the caller must close.
        return in != null ? in : new FileInputStream(resource);
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public String getStorePwd() {
        return storePwd;
    }

    @Override
    public String getKeyPwd() {
        return keyPwd;
    }
}
