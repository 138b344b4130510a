/*
 * OFX exception subtype with no-argument, message and message-with-cause constructors; the
 * no-argument one relies on the implicit superclass call.
 */
package com.talvefen.catalina.exception;

public class CatalinaOFXNotSupported extends CatalinaOFXException {
    public CatalinaOFXNotSupported() {

    }

    public CatalinaOFXNotSupported(String message, Throwable cause) {
        super(message, cause);
    }

    public CatalinaOFXNotSupported(String message) {
        super(message);
    }

}
