package com.talvefen.mlm.exception;

/**
 * Thrown when a license certificate cannot be signed or verified with the key store.
 */
public class LicenseNotaryException extends Exception {

    public LicenseNotaryException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying key store or security exception as the cause.
     */
    public LicenseNotaryException(String message, Throwable cause) {
        super(message, cause);
    }
}
