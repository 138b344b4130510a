package com.talvefen.mlm.exception;

/**
 * Thrown when no license is installed for the product.
 */
public class NoLicenseInstalledException extends Exception {

    /**
     * Carries only a message, which names the product.
     */
    public NoLicenseInstalledException(String message) {
        super(message);
    }

}
