package com.talvefen.mlm.exception;

/**
 * Thrown when the content of a license does not fit the product or its parameters.
 */
public class LicenseContentException extends Exception {

    /**
     * Carries only a message. decrypt drops the underlying cause when it throws this.
     */
    public LicenseContentException(String message) {
        super(message);
    }

}
