/*
 * OFX exception subtype with no-argument, message, and message-with-cause constructors, each
 * delegating straight to CatalinaOFXException.
 */
package com.talvefen.catalina.exception;

public class CatalinaOFXCorruptException extends CatalinaOFXException {
    public CatalinaOFXCorruptException() {
        super();
    }

    public CatalinaOFXCorruptException(String message, Throwable cause) {
        super(message, cause);
    }

    public CatalinaOFXCorruptException(String message) {
        super(message);
    }

}
