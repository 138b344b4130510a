package com.talvefen.mlm.exception;

/**
 * Thrown when the signature of a license certificate does not match its content.
 */
public class GenericCertificateIntegrityException extends LicenseNotaryException {

    /**
     * A subclass of LicenseNotaryException, so catching that one also catches this.
     */
    public GenericCertificateIntegrityException(String message) {
        super(message);
    }

}
