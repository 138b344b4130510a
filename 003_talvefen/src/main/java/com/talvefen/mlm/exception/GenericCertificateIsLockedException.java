package com.talvefen.mlm.exception;

/**
 * Thrown when a license certificate that has already been signed is to be signed again.
 */
public class GenericCertificateIsLockedException extends Exception {

    /**
     * Carries only a message. No cause is kept.
     */
    public GenericCertificateIsLockedException(String message) {
        super(message);
    }
}
