/*
 * Message-only OFX exception subtype.
 */
package com.talvefen.catalina.exception;

public class CatalinaOFXSignUpException extends CatalinaOFXException {
    public CatalinaOFXSignUpException(String message) {
        super(message);
        // Re-records the current stack once the superclass constructor has run.
        fillInStackTrace();
    }
}
