package com.talvefen.mlm.exception;

/**
 * Thrown when an installed license cannot be stored or removed.
 */
public class PersistenceServiceException extends Exception {

    public PersistenceServiceException(String message) {
        super(message);
    }

    /**
     * Keeps the BackingStoreException as the cause.
     */
    public PersistenceServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
