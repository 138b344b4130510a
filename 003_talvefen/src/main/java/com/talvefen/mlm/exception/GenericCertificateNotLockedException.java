package com.talvefen.mlm.exception;

/**
 * Thrown when the content of a license certificate is read before its signature was verified.
 */
public class GenericCertificateNotLockedException extends Exception {

    /**
     * Carries only a message. No cause is kept.
     */
    public GenericCertificateNotLockedException(String message) {
        super(message);
    }
}
