/*
 * Format-specific CatalinaException subtype with the same four constructor forms; it extends
 * CatalinaException directly, so catching CatalinaQEMException does not catch it.
 */
package com.talvefen.catalina.exception;

public class CatalinaQEMFormatException extends CatalinaException {
    public CatalinaQEMFormatException() {

    }

    public CatalinaQEMFormatException(String message, Throwable cause) {
        super(message, cause);
    }

    public CatalinaQEMFormatException(String message) {
        super(message);
    }

    public CatalinaQEMFormatException(Throwable cause) {
        super(cause);
    }
}
